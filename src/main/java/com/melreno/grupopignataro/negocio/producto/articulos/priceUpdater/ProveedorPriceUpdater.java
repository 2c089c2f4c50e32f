/*
 * Implements the price updater with an empty body, so the new price text is neither parsed nor
 * checked and even input that can't be parsed passes without error.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;

public class ProveedorPriceUpdater implements PriceUpdater {

        @Override
        public void updatePrice(Articulos articulo, String newPrice)
                        throws Exception {
                // No modifica el articulo
        }

}
