/*
 * Serves comprobante-type records under the "tipocomprobante" path through the shared
 * RestController base, typed with TiposComprobante and its repository, and fills in the base's key
 * check and filter hooks.
 */
package com.melreno.grupopignataro.referenciales.tiposComprobante;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "tipocomprobante")
public class TiposComprobanteController extends RestController<TiposComprobante, TiposComprobanteRepository> {
    @Override
    protected boolean validarPK(TiposComprobante registro) {
        // Returns false for every record, whatever its fields hold.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtros) {
        // Turns no Filtros value into a map: the result is null.
        return null;
    }
}
