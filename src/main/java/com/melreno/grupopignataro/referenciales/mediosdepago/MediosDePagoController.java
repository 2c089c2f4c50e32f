/*
 * Serves payment method rows under the mediosdepago path through the generic RestController,
 * filling its two hooks with fixed results.
 */
package com.melreno.grupopignataro.referenciales.mediosdepago;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path="mediosdepago")
public class MediosDePagoController extends RestController<MediosDePago, MediosDePagoRepository>{

	/**
	 * Returns false for every entity, whatever its fields hold.
	 */
	@Override
	protected boolean validarPK(MediosDePago mediosDePago) {
		return false;
	}

	/**
	 * Returns null for any filter passed in.
	 */
	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		return null;
	}
}
