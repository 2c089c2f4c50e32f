package com.melreno.grupopignataro.referenciales.depositos;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Inherits its endpoints from RestController, typed to Depositos rows stored through
 * DepositosRepository.
 */
@Controller // This means that this class is a Controller
@RequestMapping(path = "depositos") // This means URL's start with /depositos (after Application path)
public class DepositosController extends RestController<Depositos, DepositosRepository> {

    @Override
    protected boolean validarPK(Depositos depositos) {
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        return null;
    }
}
