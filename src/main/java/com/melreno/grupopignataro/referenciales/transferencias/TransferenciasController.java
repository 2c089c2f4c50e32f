/*
 * Serves transfer records under the "transferencias" path through the shared RestController base,
 * typed with Transferencias and its repository, and fills in the base's key check and filter
 * hooks.
 */
package com.melreno.grupopignataro.referenciales.transferencias;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "transferencias")
public class TransferenciasController extends RestController<Transferencias, TransferenciasRepository> {
    @Override
    protected boolean validarPK(Transferencias registro) {
        // Returns false for every record, whatever its fields hold.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        // Maps no Filtros value to filter entries and returns null.
        return null;
    }
}
