/*
 * Recomputes an article's whole cost and price chain from a new net cost given as text.
 * updatePrice parses the text, stores it as the net cost and derives each later value from values
 * set just before it, so the order of the steps matters. The billed share, the discounts, the
 * purchase taxes and the freight build the gross cost; the margin and sale taxes then lead to the
 * list, marketplace and cash prices. Every step writes back to the article, which is changed in
 * place, and each old and new value is printed to standard output.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component("priceUpdater")
public class PignataroPriceUpdater implements PriceUpdater {

        @Override
        public void updatePrice(Articulos articulo, String newPrice)
                        throws Exception {

                // Every divide with mc keeps 16 significant digits, HALF_UP. For example 950 / 0.9
                // gives 1055.555555555556, which setScale(0) later turns into 1056.
                MathContext mc = new MathContext(16, RoundingMode.HALF_UP);
                // Parsing runs before any field is written, so a price that can't be parsed leaves
                // the article unchanged.
                BigDecimal price = parseNewPrice(articulo.getDescripcion(), newPrice);

                System.out.println("Costo neto vale: " + articulo.getCostoNeto());
                articulo.setCostoNeto(price);
                System.out.println("Costo neto actualizado vale: " + articulo.getCostoNeto());

                System.out.println("valor facturado vale: " + articulo.getValor_facturado());
                // The billed value is the share of the net cost given by porc_facturado; a net
                // cost of 1000 at 80 gives 1000 × 0.8 = 800.
                articulo.setValor_facturado(
                                articulo.getCostoNeto().multiply(
                                                articulo.getPorc_facturado().divide(new BigDecimal(100), mc)));
                System.out.println("valor facturado actualizado vale: " + articulo.getValor_facturado());

                System.out.println("valor desc pago anticipado vale: " + articulo.getValor_desc_pago_anticipado());
                // Applies the early payment discount as the factor (1 − pct/100), so 800 at 5%
                // gives 760. The type 2 discount below chains onto this result in the same way:
                // 760 at 5% gives 722.
                articulo.setValor_desc_pago_anticipado(
                                articulo.getValor_facturado().multiply(
                                                new BigDecimal(1).subtract(articulo.getPorc_desc_pago_anticipado()
                                                                .divide(new BigDecimal(100), mc))));
                System.out.println(
                                "valor desc pago anticipado actualizado vale: "
                                                + articulo.getValor_desc_pago_anticipado());

                System.out.println("valor descuento tipo2 vale: " + articulo.getValor_descuento_tipo2());
                articulo.setValor_descuento_tipo2(
                                articulo.getValor_desc_pago_anticipado().multiply(
                                                new BigDecimal(1).subtract(articulo.getPorc_descuento_tipo2()
                                                                .divide(new BigDecimal(100), mc))));
                System.out.println("valor descuento tipo2 actualizado vale: " + articulo.getValor_descuento_tipo2());

                System.out.println("valor iva compra vale: " + articulo.getValor_iva_compra());
                // Purchase VAT is a percentage of the value after both discounts, not of the net
                // cost; 722 at 21% gives 151.62.
                articulo.setValor_iva_compra(
                                articulo.getValor_descuento_tipo2().multiply(
                                                articulo.getPorc_iva_compra().divide(new BigDecimal(100), mc)));
                System.out.println("valor iva compra actualizado vale: " + articulo.getValor_iva_compra());

                System.out.println("valor iibb compra vale: " + articulo.getValor_iibb_compra());
                // Gross income tax and VAT perception are charged on the billed value, so both
                // discounts do not reduce them; 800 at 3% gives 24 each.
                articulo.setValor_iibb_compra(
                                articulo.getPorc_iibb_compra().multiply(articulo.getValor_facturado())
                                                .divide(new BigDecimal(100), mc));
                System.out.println("valor iibb compra actualizado vale: " + articulo.getValor_iibb_compra());

                System.out.println("valor perc iva vale: " + articulo.getValor_perc_iva());
                articulo.setValor_perc_iva(
                                articulo.getValor_facturado().multiply(articulo.getPorc_perc_iva())
                                                .divide(new BigDecimal(100), mc));
                System.out.println("valor perc iva actualizado vale: " + articulo.getValor_perc_iva());

                System.out.println("valor flete vale: " + articulo.getValor_flete());
                // Freight is the only surcharge taken from the net cost itself; 1000 at 5% gives
                // 50.
                articulo.setValor_flete(
                                articulo.getCostoNeto().multiply(articulo.getPorc_flete())
                                                .divide(new BigDecimal(100), mc));
                System.out.println("valor flete actualizado vale: " + articulo.getValor_flete());

                // The gross cost is the discounted value plus purchase VAT, gross income tax, VAT
                // perception and freight, so 722 + 151.62 + 24 + 24 + 50 = 971.62.
                articulo.setCostoBruto(articulo.getValor_descuento_tipo2().add(articulo.getValor_iva_compra())
                                .add(articulo.getValor_iibb_compra())
                                .add(articulo.getValor_perc_iva()).add(articulo.getValor_flete()));
                System.out.println("valor costo bruto vale: " + articulo.getCostoBruto());

                // The gross cost discount is only recorded here. costoBruto itself is left as it
                // is, and the margin step below subtracts this value.
                articulo.setValor_desc_costoBruto(articulo.getCostoBruto().multiply(articulo.getPorc_desc_costoBruto())
                                .divide(new BigDecimal(100), mc));
                System.out.println("valor costo bruto actualizado vale: " + articulo.getCostoBruto());

                System.out.println("valor margen vale: " + articulo.getValor_margen());
                // The margin price is (gross cost − gross cost discount) × (1 + margin/100); with
                // no discount and a 30% margin, 971.62 gives 1263.106.
                articulo.setValor_margen(articulo.getCostoBruto().subtract(articulo.getValor_desc_costoBruto())
                                .multiply(
                                                new BigDecimal(1).add(
                                                                articulo.getPorc_margen().divide(new BigDecimal(100),
                                                                                mc))));
                System.out.println("valor margen actualizado vale: " + articulo.getValor_margen());

                System.out.println("valor iva venta vale: " + articulo.getValor_iva_venta());
                // Sale VAT is the VAT part of the margin price, treated as if that price already
                // included VAT: price − price / (1 + pct/100). At 21%, 1210 gives 1210 − 1000 =
                // 210.
                articulo.setValor_iva_venta(articulo.getValor_margen()
                                .subtract(articulo.getValor_margen().divide(
                                                new BigDecimal(1).add(articulo.getPorc_iva_venta().divide(
                                                                new BigDecimal(100), mc)),
                                                mc)));
                System.out.println("valor iva venta actualizado vale: " + articulo.getValor_iva_venta());
                System.out.println("valor iibb venta vale: " + articulo.getValor_iibb_venta());
                // Sale gross income tax is taken on the margin price without its VAT part. It is
                // stored, but no later step in this method reads it.
                articulo.setValor_iibb_venta(
                                articulo.getPorc_iibb_venta().divide(new BigDecimal(100), mc)
                                                .multiply(articulo.getValor_margen().subtract(
                                                                articulo.getValor_iva_venta())));
                System.out.println("valor iibb venta actualizado vale: " + articulo.getValor_iibb_venta());

                System.out.println("valor venta vale: " + articulo.getValor_venta());
                // The sale value adds to the margin price the sale VAT minus the purchase VAT and
                // the VAT perception, so taxes already paid are credited: 1000 + 210 − 151.62 − 24
                // = 1034.38.
                articulo.setValor_venta(articulo.getValor_margen().add(
                                articulo.getValor_iva_venta().subtract(articulo.getValor_iva_compra())
                                                .subtract(articulo.getValor_perc_iva())));
                System.out.println("valor venta actualizado vale: " + articulo.getValor_venta());

                System.out.println("valor mercadolibre vale: " + articulo.getValor_mercadolibre());
                // The marketplace price grosses up the sale value so that the sale value is left
                // once the commission is taken off; 1000 at 20% gives 1000 / 0.8 = 1250. A 100%
                // commission divides by zero and throws ArithmeticException.
                articulo.setValor_mercadolibre(articulo.getValor_venta()
                                .divide(new BigDecimal(1)
                                                .subtract(articulo.getComision_mercadolibre()
                                                                .divide(new BigDecimal(100), mc)),
                                                mc)
                                .setScale(0, RoundingMode.HALF_UP));
                System.out.println("valor mercadolibre actualizado vale: " + articulo.getValor_mercadolibre());

                System.out.println("valor lista vale: " + articulo.getValor_lista());
                // The list price uses the same gross-up with porc_lista and is also rounded half
                // up to a whole number.
                articulo.setValor_lista(
                                articulo.getValor_venta().divide(
                                                new BigDecimal(1)
                                                                .subtract(articulo.getPorc_lista().divide(
                                                                                new BigDecimal(100), mc)),
                                                mc)
                                                .setScale(0, RoundingMode.HALF_UP));
                System.out.println("valor lista actualizado vale: " + articulo.getValor_lista());

                System.out.println("valor efectivo vale: " + articulo.getValor_efectivo());
                // The cash price instead adds its percentage on top of the sale value, so 1000 at
                // 10% gives 1100, rounded half up to whole units.
                articulo.setValor_efectivo(
                                articulo.getValor_venta().multiply(new BigDecimal(1)
                                                .add(articulo.getPorc_efectivo()
                                                                .divide(new BigDecimal(100), mc)))
                                                .setScale(0, RoundingMode.HALF_UP));
                System.out.println("valor efectivo actualizado vale: " + articulo.getValor_efectivo());

        }

        /**
         * Parses with the German number format, where a dot groups thousands and a comma marks
         * decimals, so "1.234,50" gives 1234.5. NumberFormat.parse stops at the first character it
         * cannot use and silently drops the rest of the text; only text with no number at its
         * start fails.
         */
        private BigDecimal parseNewPrice(String descripcionArticulo, String newPrice)
                        throws Exception {

                NumberFormat nf = NumberFormat.getInstance(Locale.GERMAN);
                try {
                        Number parsed = nf.parse(newPrice);
                        // The parsed Number may be a Long or a Double. Building from its string
                        // keeps the digits as printed, such as 1234.5, rather than the double's
                        // exact binary value.
                        return new BigDecimal(parsed.toString());
                } catch (ParseException e) {
                        // The parse error is printed, then replaced by a generic Exception that
                        // names the article's description and the raw price text.
                        e.printStackTrace();
                        throw new Exception(
                                        "Error parseando el precio del articulo " + descripcionArticulo + " con precio "
                                                        + newPrice);
                }
        }
}
