/*
 * Exposes PuntosVenta entities over the puntosventas request path by plugging the entity and
 * PuntosVentaRepository into the generic RestController base, which receives the two overridden
 * hooks for key checking and filter building.
 */
package com.melreno.grupopignataro.referenciales.puntosventa;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "puntosventas")

public class PuntosVentaController extends RestController<PuntosVenta, PuntosVentaRepository>{

	@Override
	protected boolean validarPK(PuntosVenta entidad) {
		return false;
	}

	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		return null;
	}
	
}
