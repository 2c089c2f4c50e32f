/*
 * Maps a payment-method name to the IMedioPago object that handles it. The map is filled once in
 * the constructor, and getMedio only reads from it, so every lookup of a name returns the same
 * object.
 */
package com.melreno.grupopignataro.factories.mediospagos;

import com.melreno.grupopignataro.referenciales.efectivos.Efectivos;
import com.melreno.grupopignataro.referenciales.tarjetacredito.TarjetaCredito;
import com.melreno.grupopignataro.referenciales.transferencias.Transferencias;

import java.util.HashMap;

public class MedioPagoFactory {

  private HashMap<String, IMedioPago> medioPagoHashMap;

  public MedioPagoFactory() {
    medioPagoHashMap = new HashMap<>();
    medioPagoHashMap.put("Efectivo", new Efectivos());
    medioPagoHashMap.put("Transferencia", new Transferencias());
    medioPagoHashMap.put("Tarjeta Debito", new TarjetaCredito());
    medioPagoHashMap.put("Tarjeta Credito", new TarjetaCredito());
  }

  /**
   * Keys must match exactly, including case and spaces. An unknown name or null returns null.
   */
  public IMedioPago getMedio(String medio) {
    return medioPagoHashMap.get(medio);
  }
}
