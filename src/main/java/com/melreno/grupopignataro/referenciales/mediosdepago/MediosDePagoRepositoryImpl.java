/*
 * Supplies getByFiltro for payment methods, and it returns null whatever conditions are passed.
 */
package com.melreno.grupopignataro.referenciales.mediosdepago;

import java.util.HashMap;
import java.util.List;

public class MediosDePagoRepositoryImpl {
	public List<MediosDePago> getByFiltro(HashMap<String, Object> conditions){	    	
	    return null;
    }
}
