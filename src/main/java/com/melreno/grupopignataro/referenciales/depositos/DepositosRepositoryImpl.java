/*
 * Declares getByFiltro, which builds a Depositos list from a map of conditions, with the
 * repository interface's signature.
 */
package com.melreno.grupopignataro.referenciales.depositos;

import java.util.HashMap;
import java.util.List;

public class DepositosRepositoryImpl {

    public List<Depositos> getByFiltro(HashMap<String, Object> condiciones) {
        return null;
    }

}
