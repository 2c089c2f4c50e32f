package com.melreno.grupopignataro.referenciales.tiposComprobante;

import java.util.HashMap;
import java.util.List;

/**
 * Filter-map lookup for comprobante types: it ignores the map and returns null.
 */
public class TiposComprobanteRepositoryImpl {

    public List<TiposComprobante> getByFiltro(HashMap<String, Object> filtro) {
        return null;
    }
}
