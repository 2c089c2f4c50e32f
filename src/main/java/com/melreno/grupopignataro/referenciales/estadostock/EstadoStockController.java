/*
 * Serves stock state rows under the estadostock path through the generic RestController, filling
 * its two hooks with fixed results.
 */
package com.melreno.grupopignataro.referenciales.estadostock;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path="estadostock")
public class EstadoStockController extends RestController<EstadoStock, EstadoStockRepository>{

	/**
	 * Returns false for every entity, whatever it holds.
	 */
	@Override
	protected boolean validarPK(EstadoStock estadoStock) {
		return false;
	}

	/**
	 * Returns null for any filter.
	 */
	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		return null;
	}
}
