/*
 * Exposes TarjetaCredito payments under the tarjetacredito path by binding the entity and
 * TarjetaCreditoRepository to the generic RestController base and its two hook methods.
 */
package com.melreno.grupopignataro.referenciales.tarjetacredito;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "tarjetacredito")
public class TarjetaCreditoController extends RestController<TarjetaCredito, TarjetaCreditoRepository> {

	@Override
	protected boolean validarPK(TarjetaCredito entidad) {
		return false;
	}

	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		return null;
	}

}
