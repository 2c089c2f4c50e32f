package com.melreno.grupopignataro.referenciales.unidadMedida;

import java.util.HashMap;
import java.util.List;

/**
 * Filter-map lookup for units of measure: it reads no entries and returns null.
 */
public class UnidadMedidaRepositoryImpl {

    public List<UnidadMedida> getByFiltro(HashMap<String, Object> filtro) {
        return null;
    }
}
