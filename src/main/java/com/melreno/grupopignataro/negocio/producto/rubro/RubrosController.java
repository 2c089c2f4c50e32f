/*
 * Rubros endpoints built on the shared RestController, which supplies the repo field. This class
 * only decides what counts as an existing rubro and which filter fields are passed on.
 */
package com.melreno.grupopignataro.negocio.producto.rubro;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "rubros")
public class RubrosController extends RestController<Rubros, RubrosRepository> {

    @Override
    protected boolean validarPK(Rubros rubros) {
        // True when at least one stored rubro already has this descripcion. The id is not checked,
        // so a stored rubro sent back with the same descripcion also matches.
        return this.repo.findByDescripcion(rubros.getDescripcion()).size() != 0;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        HashMap<String, Object> data = new HashMap<>();
        // Only a non-null descripcion becomes a filter; without one the returned map is empty.
        if (filtro.getDescripcion() != null) {
            data.put("descripcion", filtro.getDescripcion());
        }
        return data;
    }

}
