package com.melreno.grupopignataro.factories.mediospagos;

import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;

import java.math.BigDecimal;

/**
 * Both methods hand back an IMedioPago, so calls can be chained.
 */
public interface IMedioPago {
  public IMedioPago getRegistros(FacturasVenta facturasVenta, Cajas caja);
  public IMedioPago getUpdateRegistros(FacturasVenta facturasVenta, Cajas caja);

  /**
   * The amount a payment records for the invoice: a credit note's is negative, so an importe_total
   * of 1500.00 whose descripcion contains "Credito" gives -1500.00. The match is case-sensitive.
   */
  default BigDecimal importeDe(FacturasVenta facturasVenta) {
    if (facturasVenta.getTipo_comprobante().getDescripcion().contains("Credito"))
      return facturasVenta.getImporte_total().multiply(new BigDecimal(-1));
    return facturasVenta.getImporte_total();
  }
}
