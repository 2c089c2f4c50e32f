/*
 * Controller under the "ctacte" path that exposes current accounts through the generic
 * RestController base. It supplies optional filters on account id and account type.
 */
package com.melreno.grupopignataro.negocio.ventas.ctacte;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "ctacte")
public class CtaCteController extends RestController<Ctacte, CtaCteRepository> {
    @Override
    protected boolean validarPK(Ctacte ctacte) {
        // Always false, so saves through the base never reject a record as a duplicate.
        return  false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        var data=new HashMap<String, Object>();
        // Each filter is added only when set; with neither set, the map is empty and the query is
        // unrestricted.
        if (filtro.getIdctacte()!= null) {
            data.put("idctacte",filtro.getIdctacte());
        }
        if (filtro.getTipocuenta()!= null) {
            data.put("tipocuenta",filtro.getTipocuenta());
        }
        return data;
    }
}
