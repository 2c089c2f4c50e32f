/*
 * Exposes StockHist rows under the stockhist path through the generic RestController, supplying
 * the filter map that the repository's getByFiltro consumes.
 */
package com.melreno.grupopignataro.referenciales.stockhist;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "stockhist")
public class StockHistController extends RestController<StockHist, StockHistRepository> {

	@Override
	protected boolean validarPK(StockHist entidad) {
		return false;
	}

	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		// Only non-null values are copied, under exactly the keys
		// StockHistRepositoryImpl.getByFiltro switches on; an all-null Filtros gives an empty map,
		// which returns every row.
		final HashMap<String, Object> data = new HashMap<>();

		if (filtro.getIdstock() != null) {
			data.put("idstock", filtro.getIdstock());
		}
		
		if (filtro.getFechaestado() != null) {
			data.put("fechaestado", filtro.getFechaestado());
		}

		return data;
	}
}
