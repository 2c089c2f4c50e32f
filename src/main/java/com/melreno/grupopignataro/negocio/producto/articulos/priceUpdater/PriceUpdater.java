/*
 * Contract for recomputing an article's stored prices in place from a new price given as text.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;

public interface PriceUpdater {

        public void updatePrice(Articulos articulo, String newPrice)
                        throws Exception;
}
