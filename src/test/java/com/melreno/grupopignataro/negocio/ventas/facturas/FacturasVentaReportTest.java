/*
 * Checks the PDFs that the sales invoice endpoints render from a posted invoice: the invoice, the
 * remito and the return receipt. It also checks the QR link and the failures when a document
 * cannot be built. Before each test, puntoDeVenta sets company data on the first point of sale.
 * factura builds one invoice JSON with a fixed glue line, optionally preceded by another line.
 * postPdfText posts that JSON and returns the PDF's text for searching. The return endpoint also
 * stores returned quantities, so its lines need real ids.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.melreno.grupopignataro.config.reports.PdfApiTest;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalle;
import com.melreno.grupopignataro.negocio.ventas.facturas.detalle.FacturasVentaDetalleRepository;

import com.melreno.grupopignataro.referenciales.condiciondeiva.CondicionIva;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVenta;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVentaRepository;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FacturasVentaReportTest extends PdfApiTest {

    @Autowired
    private FacturasVentaDetalleRepository detalleRepo;

    @Autowired
    private PuntosVentaRepository puntosRepo;

    /** The company box of the invoice and the remito reads the first point of sale. */
    @BeforeEach
    void puntoDeVenta() throws Exception {
        CondicionIva iva = json.treeToValue(postRead("/condicioniva/save", "{\"descripcion\":\"Responsable Inscripto\"}"), CondicionIva.class);
        // Reuses the first point of sale if there is one, otherwise a new one. Its data is
        // overwritten so the company box shows known values.
        PuntosVenta punto = puntosRepo.findAll().stream().findFirst().orElseGet(PuntosVenta::new);
        punto.setPunto_venta(new BigDecimal(3));
        punto.setCuit("30712345678");
        punto.setInicio_actividad(new Date());
        punto.setRazon_social("Materiales Delta SRL");
        punto.setCondicion_iva(iva);
        puntosRepo.save(punto);
    }

    private static String factura(String detalle) {
        // detalle is pasted in front of the fixed line inside facturadetalle, so it must be empty
        // or end with a comma. The header totals match the two lines: 1190.08 + 60.00 = 1250.08
        // net, and 1440.00 + 72.60 = 1512.60 total.
        return "{\"idfacturasventas\":9001,\"numero_factura\":\"1542\",\"punto_venta\":3,\"fecha_factura\":\"2026-12-01T12:00:00.000+00:00\","
                + "\"cuit_vendedor\":\"30712345678\",\"cae\":\"74123456789012\",\"fecha_vto_cae\":\"2026-12-27T12:00:00.000+00:00\","
                + "\"apellidoynombre\":\"Fernandez Laura\",\"transporte\":\"Expreso Sur\",\"bultos\":\"11\",\"observacionesremito\":\"Por la tarde\","
                + "\"tipo_comprobante\":{\"numero_comprobante\":1,\"descripcion\":\"Factura A\"},"
                + "\"cliente\":{\"apellidoynombre\":\"Fernandez Laura\",\"nro_documento\":\"27301234567\",\"tipodocumento\":{\"idtiposdocumentos\":80,\"descripcion\":\"CUIT\"},"
                + "\"condicion_iva\":{\"descripcion\":\"Responsable Inscripto\"}},"
                + "\"importe_gravado\":1250.08,\"importe_iva\":262.52,\"importe_iibb\":0,\"importe_total\":1512.60,\"facturadetalle\":[" + detalle
                + "{\"articulo\":{\"descripcion\":\"Pegamento Klaukol\",\"unidadMedida\":{\"descripcion\":\"Unidad\"}},\"cantidad\":3,"
                + "\"importe_gravado\":60.00,\"importe_total\":72.60,\"descuento_incremento\":-2.00,\"devueltos\":1}]}";
    }

    /**
     * 14.40 m2 at 1.44 m2 per box is 10 boxes, printed as "10.00 CAJAS". The unit price 1190.08 /
     * 10 = 119.008 shows as 119.01.
     */
    private static final String PORCELANATO = "{\"articulo\":{\"descripcion\":\"Porcelanato Gris\",\"unidadCaja\":1.44,"
            + "\"unidadMedida\":{\"descripcion\":\"M2\"}},\"cantidad\":14.40,\"importe_gravado\":1190.08,\"importe_total\":1440.00,\"devueltos\":2},";

    @Test
    void facturaEsUnPdfConSusDatosYElCodigoDelCae() throws Exception {
        String text = postPdfText("/facturasVenta/generarReporte/facturaventa", factura(PORCELANATO));

        // The point is padded to 5 digits and the number to 8, and ISO dates print as
        // day-month-year. The glue line's 20.67 matches (60.00 + 2.00) / 3, the net before its
        // -2.00. The tile line has no discount and shows +0.
        assertThat(text).containsIgnoringWhitespaces("Factura A", "00003", "00001542", "Fernandez Laura", "27301234567", "Materiales Delta SRL",
                "10.00 CAJAS Porcelanato Gris 119.01 +0 1190.08", "3 UNIDAD Pegamento Klaukol 20.67 -2.00 60.00",
                "1250.08", "262.52", "1512.60", "Fecha 01-12-2026", "Fecha Vto Cae 27-12-2026",
                "30712345678001000037412345678901220261227");
    }

    /** A point of sale other than the first one shows its own company data. */
    @Test
    void facturaDeOtroPuntoDeVentaMuestraSusDatos() throws Exception {
        // condicion_iva is borrowed from the first point, which puntoDeVenta has just set.
        PuntosVenta norte = new PuntosVenta();
        norte.setPunto_venta(new BigDecimal(7));
        norte.setCuit("30777777777");
        norte.setRazon_social("Sucursal Norte SA");
        norte.setInicio_actividad(new Date());
        norte.setCondicion_iva(puntosRepo.findAll().get(0).getCondicion_iva());
        puntosRepo.save(norte);

        // Only punto_venta changes in the body, to 7, and the company box must follow it.
        String text = postPdfText("/facturasVenta/generarReporte/facturaventa", factura(PORCELANATO).replace("\"punto_venta\":3", "\"punto_venta\":7"));

        assertThat(text).containsIgnoringWhitespaces("Sucursal Norte SA", "CUIT 30777777777").doesNotContain("Materiales Delta SRL");
    }

    @Test
    void remitoEsUnPdfConCantidadesYTransporte() throws Exception {
        String text = postPdfText("/facturasVenta/generarReporte/remito", factura(PORCELANATO));

        // The remito prints quantities without prices: the 10.00 boxes of tile and the 3 units of
        // glue.
        assertThat(text).containsIgnoringWhitespaces("Remito", "00001542", "Fernandez Laura", "10.00 Porcelanato Gris", "3 Pegamento Klaukol",
                "Fecha 01-12-2026", "Transporte: Expreso Sur", "Bultos: 11", "Observaciones: Por la tarde", "Recibi conforme",
                "30712345678001000037412345678901220261227");
    }

    /** The return endpoint first stores the returned quantities, so its lines must exist. */
    @Test
    void devolucionEsUnPdfConLoDevuelto() throws Exception {
        // Two empty detail lines are saved only to obtain real ids.
        int id1 = detalleRepo.save(new FacturasVentaDetalle()).getIdfactura_detalle_venta();
        int id2 = detalleRepo.save(new FacturasVentaDetalle()).getIdfactura_detalle_venta();
        // The first replace runs on the tile line before it is pasted in, so it cannot touch the
        // glue line. The second replace then tags the glue line within the whole body.
        String body = factura(PORCELANATO.replace("{\"articulo\"", "{\"idfactura_detalle_venta\":" + id1 + ",\"articulo\""))
                .replace("{\"articulo\":{\"descripcion\":\"Pegamento", "{\"idfactura_detalle_venta\":" + id2 + ",\"articulo\":{\"descripcion\":\"Pegamento");

        String text = postPdfText("/facturasVenta/generarDevolucion", body);

        // The receipt lists the returned units with each line's total and the invoice total. The
        // stored devueltos must match the posted 2 and 1.
        assertThat(text).containsIgnoringWhitespaces("Recibo de Devolucion", "9001", "Fernandez Laura", "2 Porcelanato Gris 1440.00",
                "1 Pegamento Klaukol 72.60", "Monto Total: 1512.60");
        assertThat(detalleRepo.findById(id1).get().getDevueltos()).isEqualByComparingTo("2");
        assertThat(detalleRepo.findById(id2).get().getDevueltos()).isEqualByComparingTo("1");
    }

    /** The QR link carries, in p, the Base64 of the voucher's JSON with plain numbers and the CAE as codAut. */
    @Test
    void codigoQrLlevaElJsonDelComprobanteEnBase64() throws Exception {
        // The invoice JSON is read into FacturasVenta, and the link is built by the entity itself.
        String qr = json.readValue(factura(PORCELANATO), FacturasVenta.class).obtenerCodigoQR();

        assertThat(qr).startsWith("https://www.afip.gob.ar/fe/qr/?p=");
        // Decodes the Base64 after "?p=" (3 characters) and compares JSON trees. Key order and
        // spacing do not matter, but numbers must be numbers: cuit, nroDocRec and codAut are not
        // strings. tipoDocRec 80 is the customer's document type id.
        assertThat(json.readTree(Base64.getDecoder().decode(qr.substring(qr.indexOf("?p=") + 3)))).isEqualTo(json.readTree(
                "{\"ver\":1,\"fecha\":\"2026-12-01\",\"cuit\":30712345678,\"ptoVta\":3,\"tipoCmp\":1,\"nroCmp\":1542,\"importe\":1512.60,"
                + "\"moneda\":\"PES\",\"ctz\":1,\"tipoDocRec\":80,\"nroDocRec\":27301234567,\"tipoCodAut\":\"E\",\"codAut\":74123456789012}"));
    }

    /** A document that cannot be built (a customer without IVA condition, a line without returned quantity) fails instead of answering an empty PDF. */
    @Test
    void reporteQueNoSePuedeArmarFallaEnVezDeDarUnPdfVacio() throws Exception {
        // Drops the customer's IVA condition; both the invoice and the remito must then throw,
        // with messages naming the document.
        String sinIva = factura(PORCELANATO).replace(",\"condicion_iva\":{\"descripcion\":\"Responsable Inscripto\"}", "");
        assertThatThrownBy(() -> postJson("/facturasVenta/generarReporte/facturaventa", sinIva)).hasMessageContaining("Factura de Venta generacion de PDF");
        assertThatThrownBy(() -> postJson("/facturasVenta/generarReporte/remito", sinIva)).hasMessageContaining("Remito de Venta generacion de PDF");

        int id = detalleRepo.save(new FacturasVentaDetalle()).getIdfactura_detalle_venta();
        // factura("") leaves only the glue line. That line gets a real id and loses devueltos, and
        // the return receipt must then throw.
        String sinDevueltos = factura("").replace("{\"articulo\"", "{\"idfactura_detalle_venta\":" + id + ",\"articulo\"").replace(",\"devueltos\":1", "");
        assertThatThrownBy(() -> postJson("/facturasVenta/generarDevolucion", sinDevueltos)).hasMessageContaining("Recibo De Devolucion generacion de PDF");
    }
}
