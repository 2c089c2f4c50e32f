package com.melreno.grupopignataro.factories.mediospagos;

import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;

/**
 * Both methods hand back an IMedioPago, so calls can be chained.
 */
public interface IMedioPago {
  public IMedioPago getRegistros(FacturasVenta facturasVenta, Cajas caja);
  public IMedioPago getUpdateRegistros(FacturasVenta facturasVenta, Cajas caja);
}
