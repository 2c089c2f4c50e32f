/*
 * Checks PignataroPriceUpdater's price chain, PatternMatcher's reading of a price-list row and
 * PriceUpdaterFactory on articles built directly, with no Spring context or database. articulo
 * zeroes every BigDecimal field of Articulos by reflection and then sets the named percentages;
 * ArticulosControllerTest reuses it. eq compares by value, so scales such as 170.1 and 170.10
 * count as equal, and each expected amount is traced from the percentages in its test.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PosicionArticulo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class PriceUpdaterTest {

    /** An article with the given percentages (field name, value pairs) and every other amount at zero. */
    public static Articulos articulo(Object... porcentajes) throws Exception {
        // Every BigDecimal field, private ones included, starts at zero so the price chain never
        // meets a null.
        Articulos a = new Articulos();
        for (Field f : Articulos.class.getDeclaredFields()) {
            if (f.getType() == BigDecimal.class) {
                f.setAccessible(true);
                f.set(a, BigDecimal.ZERO);
            }
        }
        // Arguments come in pairs, a declared field name then an Integer; an unknown name throws
        // NoSuchFieldException and a non-Integer value a ClassCastException.
        for (int i = 0; i < porcentajes.length; i += 2) {
            Field f = Articulos.class.getDeclaredField((String) porcentajes[i]);
            f.setAccessible(true);
            f.set(a, new BigDecimal((Integer) porcentajes[i + 1]));
        }
        a.setDescripcion("ARTICULO DE PRUEBA");
        return a;
    }

    /**
     * compareTo ignores scale, so 170.1 equals 170.10; the message shows both values on failure.
     */
    static void eq(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual), "expected " + expected + " but was " + actual);
    }

    @Test
    void patternMatcherJoinsTheIdColumnsAndCleansThePrice() throws Exception {
        PosicionArticulo pos = new PosicionArticulo();
        // Columns count from 1: columns 1 and 3 are ACME and TORN 6, joined by a space, and the
        // price loses the $ sign and the c/u suffix but keeps its thousands dot and decimal comma.
        pos.setIdColumns(List.of(1, 3));
        pos.setPriceColumn(4);
        String[] data = {"ACME", "", "TORN 6", "$ 1.234,50 c/u"};
        assertEquals(Map.of("nombreArticulo", "ACME TORN 6", "newPrice", "1.234,50"),
            new PatternMatcher().searchValues(data, pos));
        // Taking the empty column 2 as well leaves two spaces, since empty parts are still joined.
        pos.setIdColumns(List.of(1, 2, 3));
        assertEquals("ACME  TORN 6", new PatternMatcher().searchValues(data, pos).get("nombreArticulo"));
    }

    @Test
    void purchaseChainStacksDiscountsAndChargesOnTheirBases() throws Exception {
        // The dot in 2.000 is a thousands separator, so the cost is 2000; 50% invoiced is 1000,
        // 10% off 900, another 10% off 810, VAT 21% of 810 is 170.10, IIBB 3% and perception 2% of
        // 1000 are 30 and 20, freight 5% of 2000 is 100, and gross cost is 810 + 170.10 + 30 + 20
        // + 100 = 1130.10.
        Articulos a = articulo("porc_facturado", 50, "porc_desc_pago_anticipado", 10, "porc_descuento_tipo2", 10,
            "porc_iva_compra", 21, "porc_iibb_compra", 3, "porc_perc_iva", 2, "porc_flete", 5);
        new PignataroPriceUpdater().updatePrice(a, "2.000");
        eq("2000", a.getCostoNeto());
        eq("1000", a.getValor_facturado());
        eq("900", a.getValor_desc_pago_anticipado());
        eq("810", a.getValor_descuento_tipo2());      // second discount on the early-payment value
        eq("170.10", a.getValor_iva_compra());        // VAT on the value after both discounts
        eq("30", a.getValor_iibb_compra());           // IIBB and perception on the invoiced value
        eq("20", a.getValor_perc_iva());
        eq("100", a.getValor_flete());                // freight on the whole net cost
        eq("1130.10", a.getCostoBruto());
    }

    @Test
    void saleChainAppliesMarginVatAndListGrossUps() throws Exception {
        // Cost 1000 fully invoiced, 10% off gives 900, VAT 10% is 90, IIBB and perception 3% of
        // 1000 are 30 each and freight is 50, so gross cost is 900 + 90 + 30 + 30 + 50 = 1100.
        Articulos a = articulo("porc_facturado", 100, "porc_descuento_tipo2", 10, "porc_iva_compra", 10,
            "porc_iibb_compra", 3, "porc_perc_iva", 3, "porc_flete", 5, "porc_desc_costoBruto", 20, "porc_margen", 25,
            "porc_iva_venta", 25, "porc_iibb_venta", 10, "comision_mercadolibre", 20, "porc_lista", 25,
            "porc_efectivo", 5);
        new PignataroPriceUpdater().updatePrice(a, "1000");
        eq("1100", a.getCostoBruto());
        eq("220", a.getValor_desc_costoBruto());
        eq("1100", a.getValor_margen());              // (1100 - 220) * 1.25
        eq("220", a.getValor_iva_venta());            // 1100 - 1100 / 1.25
        eq("88", a.getValor_iibb_venta());            // 10% of the margin price without VAT
        eq("1200", a.getValor_venta());               // 1100 + 220 - 90 purchase VAT - 30 perception
        eq("1500", a.getValor_mercadolibre());        // 1200 / 0.8
        eq("1600", a.getValor_lista());               // 1200 / 0.75
        eq("1260", a.getValor_efectivo());            // 1200 * 1.05
        // Only the list gross-up is set, so the sale value is the 950 cost itself.
        Articulos b = articulo("porc_facturado", 100, "porc_lista", 10);
        new PignataroPriceUpdater().updatePrice(b, "950");
        eq("1056", b.getValor_lista());               // 950 / 0.9 = 1055.56, rounded to the unit
    }

    @Test
    void priceTextAndUpdaterTypeRules() throws Exception {
        Articulos a = articulo();
        // Dot as thousands separator and comma as decimal give 1234.56.
        new PignataroPriceUpdater().updatePrice(a, "1.234,56");
        eq("1234.56", a.getCostoNeto());
        // Text that is not a price throws with the article's description and the raw text in the
        // message.
        Exception e = assertThrows(Exception.class, () -> new PignataroPriceUpdater().updatePrice(a, "sin precio"));
        assertEquals("Error parseando el precio del articulo ARTICULO DE PRUEBA con precio sin precio", e.getMessage());
        // The factory returns the Pignataro updater for its PIGNATARO key and throws for a name it
        // does not define, such as EMPRESA DEMO.
        assertInstanceOf(PignataroPriceUpdater.class, PriceUpdaterFactory.createPriceUpdater(PriceUpdaterFactory.PIGNATARO));
        e = assertThrows(Exception.class, () -> PriceUpdaterFactory.createPriceUpdater("EMPRESA DEMO"));
        assertEquals("No esta definido el criterio de actualizacion de precios", e.getMessage());
    }
}
