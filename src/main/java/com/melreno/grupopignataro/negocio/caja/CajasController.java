/*
 * Connects Cajas to the shared RestController by supplying a primary-key check and the filter map
 * used when cajas are queried.
 */
package com.melreno.grupopignataro.negocio.caja;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 Esta clase es un controlador para la entidad Cajas.
 */
@Controller
@RequestMapping(path = "cajas")
public class CajasController extends RestController<Cajas, CajasRepository> {

  /**
   * Always returns false, whatever the Cajas holds.
   */
  @Override
  protected boolean validarPK(Cajas cajas) {
    return false;
  }

  @Override
  protected HashMap<String, Object> setearFiltros(Filtros filtro) {
    // Only fecha_apertura is copied, under the key "fecha_apertura", and only when it is non-null.
    // With no date the map stays empty.
    HashMap<String, Object> data = new HashMap<>();
    if(filtro.getFecha_apertura() != null) {
      data.put("fecha_apertura", filtro.getFecha_apertura());
    }
    return data;
  }
}
