package com.melreno.grupopignataro.referenciales.conceptosafip;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Inherits its endpoints from RestController, typed to ConceptosAfip rows stored through
 * ConceptosAfipRepository.
 */
@Controller // This means that this class is a Controller
@RequestMapping(path="conceptosafip") // This means URL's start with /conceptosafip (after Application path)
public class ConceptosAfipController extends RestController<ConceptosAfip, ConceptosAfipRepository> {

    @Override
    protected boolean validarPK(ConceptosAfip conceptosAfip) {
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        return null;
    }
}
