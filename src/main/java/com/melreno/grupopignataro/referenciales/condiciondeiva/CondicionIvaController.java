package com.melreno.grupopignataro.referenciales.condiciondeiva;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Inherits its endpoints from RestController, typed to CondicionIva rows stored through
 * CondicionIvaRepository.
 */
@Controller // This means that this class is a Controller
@RequestMapping(path="condicioniva") // This means URL's start with /condicioniva (after Application path)
public class CondicionIvaController extends RestController<CondicionIva, CondicionIvaRepository> {

    @Override
    protected boolean validarPK(CondicionIva condicionIva) {
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        return null;
    }
}
