/*
 * Named after PerfilesRepository and holds its getByFiltro method for Perfiles.
 */
package com.melreno.grupopignataro.seguridad.perfiles;

import java.util.HashMap;
import java.util.List;

public class PerfilesRepositoryImpl {

    public List<Perfiles> getByFiltro(HashMap<String, Object> conditions) {
        return null;
    }
}
