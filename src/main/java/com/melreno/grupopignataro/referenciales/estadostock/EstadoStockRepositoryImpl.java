/*
 * Supplies getByFiltro for stock states, and it returns null for every conditions map.
 */
package com.melreno.grupopignataro.referenciales.estadostock;

import java.util.HashMap;
import java.util.List;

public class EstadoStockRepositoryImpl {
	public List<EstadoStock> getByFiltro(HashMap<String, Object> conditions){
    	return null;
    }
}
