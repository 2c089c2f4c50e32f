/*
 * By Spring Data's Impl naming convention, supplies the custom getByFiltro for
 * PuntosVentaRepository.
 */
package com.melreno.grupopignataro.referenciales.puntosventa;

import java.util.HashMap;
import java.util.List;

public class PuntosVentaRepositoryImpl {
	public List<PuntosVenta> getByFiltro(HashMap<String, Object> conditions) {
		return null;
	}
}
