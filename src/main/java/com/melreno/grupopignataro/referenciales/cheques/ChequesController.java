/*
 * Exposes Cheques through the generic RestController under the cheques path, supplying the
 * duplicate-number check and the search filters that the base class calls.
 */
package com.melreno.grupopignataro.referenciales.cheques;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "cheques")
public class ChequesController extends RestController<Cheques, ChequesRepository> {

    @Override
    protected boolean validarPK(Cheques newReg) {
        // True only when the incoming cheque has no id and a stored cheque already has the same
        // nrocheq. Creating 123 while 123 exists gives true; updating the record with id 5 gives
        // false whatever its number.
        return this.repo.findByNrocheq(newReg.getNrocheq()).size() != 0 && newReg.getIdcheques()== null;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        HashMap<String, Object> data = new HashMap<>();
        // Only non-null, non-empty nrocheq and titular values become filter entries; when neither
        // is given, the returned map is empty.
        if (filtro.getNrocheq() != null && !filtro.getNrocheq().isEmpty()) {
            data.put("nrocheq", filtro.getNrocheq());
        }
        if (filtro.getTitular() != null && !filtro.getTitular().isEmpty()) {
            data.put("titular", filtro.getTitular());
        }
        return data;
    }
}
