/*
 * Declares getByFiltro, which builds a ConceptosAfip list from a map of conditions, with the
 * repository interface's signature.
 */
package com.melreno.grupopignataro.referenciales.conceptosafip;

import java.util.HashMap;
import java.util.List;

public class ConceptosAfipRepositoryImpl {

    public List<ConceptosAfip> getByFiltro(HashMap<String, Object> condiciones) {
        return null;
    }

}
