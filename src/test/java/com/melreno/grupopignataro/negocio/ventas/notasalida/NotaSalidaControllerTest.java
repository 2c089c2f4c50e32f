/*
 * Tests the exit-note endpoints on the fixture from notaDeSalida. Deleting a note must return its
 * withdrawn quantities to the depot's STOCK rows and remove the note and its lines, and a second
 * delete of the same note must answer false. The filter must find the note by voucher type alone
 * and by type together with invoice number.
 */
package com.melreno.grupopignataro.negocio.ventas.notasalida;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.negocio.ventas.facturas.VentasApiTest;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalleRepository;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class NotaSalidaControllerTest extends VentasApiTest {

    @Autowired private NotaSalidaRepository notasRepo;
    @Autowired private NotaSalidaDetalleRepository notaDetalleRepo;

    private Integer notaDe(JsonNode factura) {
        // Takes the first note recorded for the invoice; if there is none, get(0) throws.
        return notasRepo.obtenerPorIdFacturasVenta(factura.get("idfacturasventas").asInt()).get(0).getIdnotasalida();
    }

    @Test
    void borrarNotaSalidaGivesItsQuantitiesBackToTheDepotsStock() throws Exception {
        // Stock before the delete is 100 − 10 − 6 = 84 bags and 20 − 5 − 2.5 = 12.5 boxes.
        NotaDeSalida n = notaDeSalida();
        Integer nota = notaDe(n.factura());

        assertEquals("true", postJson("/notasalida/borrarNotaSalida", Map.of("idnotasalida", nota)).getResponse().getContentAsString());
        assertEquals(new BigDecimal(96), cantidad(n.bolsa(), "STOCK", n.dep())); // 90 left after the sale, plus 6
        assertEquals(new BigDecimal("17.5"), cantidad(n.piso(), "STOCK", n.dep())); // 3.60 m2 back as 2.5 boxes
        assertTrue(notasRepo.findById(nota).isEmpty());
        // Checking the bag line is enough to show the note's detail rows were deleted along with
        // the note.
        assertTrue(notaDetalleRepo.getCantidadNotaSalidaDetalle(n.bolsa().getIdarticulos(), nota).isEmpty());

        // Once the note is gone, the same request answers false instead of failing.
        assertEquals("false", postJson("/notasalida/borrarNotaSalida", Map.of("idnotasalida", nota)).getResponse().getContentAsString());
    }

    @Test
    void filtroFindsNotesByVoucherTypeAndInvoiceNumber() throws Exception {
        JsonNode f = notaDeSalida().factura();
        Integer nota = notaDe(f);
        // The type id is read through a JSON pointer into the saved invoice's nested
        // tipo_comprobante.
        int tipo = f.at("/tipo_comprobante/idtipos_comprobante").asInt();

        JsonNode porTipo = postRead("/notasalida/filtro", Map.of("idtiposComprobante", tipo));
        assertTrue(porTipo.findValues("idnotasalida").stream().anyMatch(n -> n.asInt() == nota));
        // Notes name the field tipocomprobante, while invoices name it tipo_comprobante; every
        // result must carry the requested type.
        porTipo.forEach(n -> assertEquals(tipo, n.at("/tipocomprobante/idtipos_comprobante").asInt()));

        // The invoice number is the fixed value from factura, so notes from earlier runs can match
        // too; the test only requires this note to be among the results.
        JsonNode ambos = postRead("/notasalida/filtro", Map.of("idtiposComprobante", tipo, "numeroFactura", f.get("numero_factura").asText()));
        assertTrue(ambos.findValues("idnotasalida").stream().anyMatch(n -> n.asInt() == nota));
    }
}
