/*
 * Exposes the generic getAll, save, delete and filtro endpoints under perfiles for Perfiles
 * records through PerfilesRepository.
 */
package com.melreno.grupopignataro.seguridad.perfiles;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path="perfiles")
public class PerfilesController extends RestController<Perfiles,PerfilesRepository> {
    @Override
    protected boolean validarPK(Perfiles perfiles) {
        // Always false, so save never rejects a profile as a duplicate.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        return null;
    }
}
