/*
 * Posts a hand-built exit note as JSON to the report endpoint and reads back the PDF's text
 * through PdfApiTest. It checks the title, the invoice header, the customer block, the per-line
 * quantities and the signature line. A second test removes the customer's document type and
 * expects the request to fail with the endpoint's report error message.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.melreno.grupopignataro.config.reports.PdfApiTest;

import org.junit.jupiter.api.Test;

class NotaSalidaReportTest extends PdfApiTest {

    /**
     * The article JSON is reused in both the invoice lines and the note lines; unidadCaja is the
     * amount of the unit in one box.
     */
    private static final String PORCELANATO = "{\"descripcion\":\"Porcelanato Gris\",\"unidadCaja\":1.44,\"unidadMedida\":{\"descripcion\":\"M2\"}}";
    private static final String PEGAMENTO = "{\"descripcion\":\"Pegamento Klaukol\",\"unidadCaja\":1,\"unidadMedida\":{\"descripcion\":\"Unidad\"}}";
    /**
     * The note withdraws half of the floor article and two of the three units of the other
     * article.
     */
    private static final String NOTA = "{\"idnotasalida\":77,\"createdDate\":\"2026-12-18T12:00:00.000+00:00\",\"facturaventa\":{\"idfacturasventas\":9002,"
            + "\"punto_venta\":3,\"createdDate\":\"2026-12-17T12:00:00.000+00:00\",\"tipo_comprobante\":{\"descripcion\":\"Factura A\"},"
            + "\"cliente\":{\"apellidoynombre\":\"Fernandez Laura\",\"nro_documento\":\"27301234567\",\"tipodocumento\":{\"descripcion\":\"CUIT\"},"
            + "\"condicion_iva\":{\"descripcion\":\"Responsable Inscripto\"}},\"facturadetalle\":["
            + "{\"articulo\":" + PORCELANATO + ",\"cantidad\":14.40},{\"articulo\":" + PEGAMENTO + ",\"cantidad\":3}]},"
            + "\"notasdetalles\":[{\"articulo\":" + PORCELANATO + ",\"cantidad\":7.20},{\"articulo\":" + PEGAMENTO + ",\"cantidad\":2}]}";

    @Test
    void notaDeSalidaEsUnPdfConLoCompradoYLoRetirado() throws Exception {
        String text = postPdfText("/notasalida/generarReporte/notasalida", NOTA);

        // For the article sold in M2, quantities appear in boxes with two decimals: 14.40 / 1.44 =
        // 10.00 bought and 7.20 / 1.44 = 5.00 withdrawn. The unit article with unidadCaja 1 shows
        // 3 and 2. Point of sale 3 appears as "00003" and invoice id 9002 as "00008002"-style
        // eight-digit padding, "00009002". Whitespace is ignored so layout spacing does not
        // matter.
        assertThat(text).containsIgnoringWhitespaces("Nota de Salida", "18-12-2026", "Factura A", "00003", "00009002", "17-12-2026",
                "Nombre y Apellido : Fernandez Laura", "Condicion IVA : Responsable Inscripto", "CUIT : 27301234567",
                "10.00 Porcelanato Gris 5.00", "3 Pegamento Klaukol 2", "Firma Cliente");
    }

    @Test
    void notaConUnClienteSinTipoDeDocumentoNoEsUnPdfVacio() {
        // The replacement removes the whole tipodocumento object and its trailing comma, so the
        // JSON stays valid.
        String sinTipo = NOTA.replace("\"tipodocumento\":{\"descripcion\":\"CUIT\"},", "");
        // The failure surfaces as an exception from the mock request, carrying the endpoint's
        // message.
        assertThatThrownBy(() -> postJson("/notasalida/generarReporte/notasalida", sinTipo))
                .hasMessageContaining("Error problema reporte Nota de Salida");
    }
}
