package com.melreno.grupopignataro.referenciales.tipodocumentos;

import java.util.HashMap;
import java.util.List;

/**
 * Filter-map lookup for document types: it reads no entries and returns null.
 */
public class TiposDocumentosRepositoryImpl {

    public List<TiposDocumentos> getByFiltro(HashMap<String, Object> filtro) {
        return null;
    }
}
