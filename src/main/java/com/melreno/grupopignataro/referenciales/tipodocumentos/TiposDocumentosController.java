/*
 * Serves document-type records under the "tipodocumento" path through the shared RestController
 * base, typed with TiposDocumentos and its repository, and fills in the base's key check and
 * filter hooks.
 */
package com.melreno.grupopignataro.referenciales.tipodocumentos;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "tipodocumento")
public class TiposDocumentosController extends RestController<TiposDocumentos, TiposDocumentosRepository> {
    @Override
    protected boolean validarPK(TiposDocumentos registro) {
        // Returns false for every record and reads none of its fields.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        // Builds no filter map: any Filtros input gives null.
        return null;
    }
}
