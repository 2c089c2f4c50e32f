/*
 * Picks a price updater by searching a type string for a keyword, ignoring case. pignataro is
 * tested first, so a string that holds both words gets the Pignataro updater.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater;

public class PriceUpdaterFactory {

        public static final String PIGNATARO = "pignataro";
        private static final String PROVEEDOR = "proveedor";

        public static PriceUpdater createPriceUpdater(String type)
                        throws Exception {

                if (type.toLowerCase().contains(PIGNATARO)) {

                        return new PignataroPriceUpdater();

                } else if (type.toLowerCase().contains(PROVEEDOR)) {

                        return new ProveedorPriceUpdater();

                } else {

                        // An unmatched type throws here, and a null type throws
                        // NullPointerException at toLowerCase.
                        throw new Exception("No esta definido el criterio de actualizacion de precios");
                }
        }

}
