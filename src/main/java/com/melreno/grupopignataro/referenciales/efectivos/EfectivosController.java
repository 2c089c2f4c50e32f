/*
 * Serves cash payment records under the efectivos path through the generic RestController,
 * supplying its two hooks with fixed results.
 */
package com.melreno.grupopignataro.referenciales.efectivos;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path="efectivos")
public class EfectivosController extends RestController<Efectivos, EfectivosRepository>{

	/**
	 * Returns false for every entity, whatever its fields hold.
	 */
	@Override
	protected boolean validarPK(Efectivos efectivos) {
		return false;
	}

	/**
	 * Returns null rather than a map, for any filter.
	 */
	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		return null;
	}
}
