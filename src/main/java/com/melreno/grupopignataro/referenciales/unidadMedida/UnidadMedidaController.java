/*
 * Serves unit-of-measure records under the "unidadmedida" path through the shared RestController
 * base, typed with UnidadMedida and its repository, and fills in the base's key check and filter
 * hooks.
 */
package com.melreno.grupopignataro.referenciales.unidadMedida;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "unidadmedida")
public class UnidadMedidaController extends RestController<UnidadMedida, UnidadMedidaRepository> {
    @Override
    protected boolean validarPK(UnidadMedida registro) {
        // Returns false for every record, whatever its fields hold.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        // Builds no filter map from Filtros and returns null.
        return null;
    }
}
