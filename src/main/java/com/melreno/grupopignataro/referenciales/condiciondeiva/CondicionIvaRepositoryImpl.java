/*
 * Declares getByFiltro, which builds a CondicionIva list from a map of conditions, with the
 * repository interface's signature.
 */
package com.melreno.grupopignataro.referenciales.condiciondeiva;

import java.util.HashMap;
import java.util.List;

public class CondicionIvaRepositoryImpl {

    public List<CondicionIva> getByFiltro(HashMap<String, Object> condiciones) {
        return null;
    }

}
