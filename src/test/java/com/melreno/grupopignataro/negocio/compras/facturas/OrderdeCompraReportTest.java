/*
 * Posts purchase-order JSON to the order save endpoint and checks the text of the PDF that comes
 * back through the inherited postPdfText, or checks that a malformed number makes the request
 * fail. linea builds one detail line whose article has unidadCaja 2 and 48 boxes per pallet, which
 * the report uses to fill its box and m2 columns.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.melreno.grupopignataro.config.reports.PdfApiTest;

import jakarta.servlet.ServletException;

import org.junit.jupiter.api.Test;

class OrderdeCompraReportTest extends PdfApiTest {

    /**
     * With unidadCaja 2 and cantidadEmbalaje 48 on every article, 3 pallets give 144 boxes and
     * 288, and 15 boxes give 30.
     */
    private static String linea(String unidad, String cantidad, String cod, String descripcion) {
        return "{\"unidadMedida\":{\"descripcion\":\"" + unidad + "\"},\"cantidad\":" + cantidad + ",\"articulo\":{\"codproveedor\":\""
                + cod + "\",\"descripcion\":\"" + descripcion + "\",\"unidadCaja\":2,\"cantidadEmbalaje\":48}}";
    }

    /** A stored order (estadoStock set) is printed again: one line per unit branch. */
    @Test
    void ordenDeCompraEsUnPdfConProveedorNumeroYCadaUnidad() throws Exception {
        String orden = "{\"numerofactura\":\"0007-00004521\",\"fechafactura\":\"2026-12-10T12:00:00.000+00:00\","
                + "\"estadoStock\":{\"descripcion\":\"PENDIENTE\"},\"proveedor\":{\"razonsocial\":\"Quilmar OC Report\"},\"facturaDetalle\":["
                + linea("PALLETS", "3", "PGR6060", "Porcelanato Gris") + "," + linea("CAJAS", "15", "CB3", "Ceramica Blanca") + ","
                + linea("M2", "37.5", "RV", "Revestimiento Piedra") + "," + linea("Unidad", "11", "KL", "Pegamento Klaukol") + "]}";

        String text = postPdfText("/facturasCompra/saveOrdendeCompra", orden);

        // The number's two parts appear without the dash, and each unit fills a different set of
        // columns, with - where a column stays empty.
        assertThat(text).containsIgnoringWhitespaces("Orden de Compra: Quilmar OC Report", "0007 00004521", "Fecha Orden 10-12-2026",
                "PGR Porcelanato Gris 3 144 288",    // PALLETS: 3 x 48 boxes, x 2 m2 per box
                "CB3 Ceramica Blanca - 15 30",       // CAJAS: 15 boxes, x 2 m2 per box
                "RV Revestimiento Piedra - - 37.5",  // M2
                "KL Pegamento Klaukol - - - 11");    // Unidad
    }

    /** A number too short for its two parts gives an error, not an empty PDF. */
    @Test
    void ordenConNumeroCortoNoDaUnPdfVacio() {
        String orden = "{\"numerofactura\":\"7-45\",\"estadoStock\":{\"descripcion\":\"PENDIENTE\"},"
                + "\"proveedor\":{\"razonsocial\":\"Quilmar OC Report\"},\"facturaDetalle\":[]}";
        // The handler's exception reaches MockMvc as a ServletException, so the request fails
        // instead of returning a PDF.
        assertThrows(ServletException.class, () -> postJson("/facturasCompra/saveOrdendeCompra", orden));
    }
}
