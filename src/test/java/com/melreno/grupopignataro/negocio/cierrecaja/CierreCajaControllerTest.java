/*
 * Integration tests of the cash-closing endpoints. Each test instance picks a random far-future
 * day, so rows from other tests fall on other days. The tests create invoices, closings and
 * movements through the REST layer, then read them back through the query endpoints, checking sums
 * and that one closing is kept per day. The last test checks that resaving an invoice and its
 * credit note leaves the account at zero and records a negative payment for each payment method.
 */
package com.melreno.grupopignataro.negocio.cierrecaja;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.facturas.VentasApiTest;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.efectivos.EfectivosRepository;
import com.melreno.grupopignataro.referenciales.tarjetacredito.TarjetaCreditoRepository;
import com.melreno.grupopignataro.referenciales.transferencias.TransferenciasRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CierreCajaControllerTest extends VentasApiTest {

    /**
     * Used only to read the payment row of each credit note by its invoice.
     */
    @Autowired private EfectivosRepository efectivosRepo;
    @Autowired private TransferenciasRepository transferenciasRepo;
    @Autowired private TarjetaCreditoRepository tarjetasRepo;

    /** A day no other test uses, as the JSON date the front end posts. */
    private final LocalDate dia = LocalDate.of(2040, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(20000));
    /**
     * Quoted so postJson, which passes Strings through unchanged, sends a JSON string such as
     * "2045-03-10".
     */
    private final String diaJson = "\"" + dia + "\"";

    @Test
    void ingresosHoySumsTheDaysCashInvoicesLessCashCreditNotes() throws Exception {
        Depositos dep = deposito();
        // Noon in local time keeps time-zone shifts from moving the invoice to another day.
        Date mediodia = Date.from(dia.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        // Only f1 is kept, so a credit note can be generated from it.
        JsonNode f1 = guardar(factura(dep, "Efectivo", mediodia, "600"));
        guardar(factura(dep, "Efectivo", mediodia, "200"));
        // A transfer, so it stays out of the cash income.
        guardar(factura(dep, "Transferencia", mediodia, "50"));
        // Exactly 24 hours later, which falls on the next day and is excluded.
        guardar(factura(dep, "Efectivo", Date.from(mediodia.toInstant().plusSeconds(86400)), "70"));
        // Creates a credit note for the 600 invoice.
        JsonNode nc = postRead("/facturasVenta/generarNotaCredito", f1);
        // The credit note is dated today: move it to that day too.
        postJson("/facturasVenta/update", ((ObjectNode) nc).put("fecha_factura", mediodia.getTime()));

        // Cash 600 + 200 = 800, less the 600 credit note, gives 200. The 50 transfer and the
        // next-day 70 are left out. compareTo ignores scale, so 200.00 still equals 200.
        assertEquals(0, new BigDecimal(200).compareTo(postRead("/cierrecaja/ingresosHoy", diaJson).decimalValue()));
    }

    @Test
    void guardarKeepsOneClosingPerDayAndCajaAyerReadsIt() throws Exception {
        // The first closing of the day.
        JsonNode primero = postRead("/cierrecaja/guardar", Map.of("fecha", dia.toString(), "ingresos", 500, "total", 400));
        // The same day with a new total, which must update the first row instead of adding one.
        JsonNode segundo = postRead("/cierrecaja/guardar", Map.of("fecha", dia.toString(), "ingresos", 500, "total", 350));
        // Equal ids show that the second save overwrote the first.
        assertEquals(primero.get("idcierre_caja"), segundo.get("idcierre_caja"));
        JsonNode ayer = postRead("/cierrecaja/cajaAyer", diaJson);
        assertEquals(primero.get("idcierre_caja"), ayer.get("idcierre_caja"));
        // 350 shows the latest total was kept.
        assertEquals(350, ayer.get("total").asInt());
    }

    @Test
    void guardarMovimientoIsListedByGetHistoricoByFecha() throws Exception {
        Date hora = Date.from(dia.atTime(15, 30).atZone(ZoneId.systemDefault()).toInstant());
        // A 15:30 movement on the test day; the date is sent as epoch milliseconds.
        JsonNode mov = postRead("/cierrecaja/guardarMovimiento", Map.of("origen", "caja_1", "destino", "caja_2", "monto", 250, "fecha", hora.getTime()));
        JsonNode lista = postRead("/cierrecaja/getHistoricoByFecha", diaJson);
        // One row, because no other test uses this day.
        assertEquals(1, lista.size());
        assertEquals(mov.get("idcierre_caja_hist"), lista.get(0).get("idcierre_caja_hist"));
        // The next day must return nothing, so the lookup is bounded to one day.
        assertEquals(0, postRead("/cierrecaja/getHistoricoByFecha", "\"" + dia.plusDays(1) + "\"").size());
    }

    /** Saved again, as when the front end stores the CAE: the account counts each row once, a credit note pays back. */
    @Test
    void resavedInvoiceAndCreditNoteKeepAccountAndPayments() throws Exception {
        // Called first, before any invoice is saved.
        cajaDeHoy();
        Depositos dep = deposito();
        // The same round is run for each of the three payment methods.
        for (String medio : List.of("Efectivo", "Transferencia", "Tarjeta Credito")) {
            JsonNode f = guardar(factura(dep, medio, new Date(), "300"));
            // A second save of the same invoice must not count it twice on the account.
            guardar((ObjectNode) f);
            // The credit note is generated, then saved like any invoice.
            JsonNode nc = guardar((ObjectNode) postRead("/facturasVenta/generarNotaCredito", f));

            JsonNode cuenta = postRead("/ctacte/filtro", Map.of("idctacte", f.at("/cliente/idclientes").asInt(), "tipocuenta", 2));
            // The 300 invoice and the -300 credit note cancel out, so the debt is zero only if
            // each row counted once.
            assertEquals(0, BigDecimal.ZERO.compareTo(cuenta.get(0).get("totaldeuda").decimalValue()), medio);
            FacturasVenta notaCredito = facturasRepo.findById(nc.get("idfacturasventas").asInt()).get();
            BigDecimal pago = switch (medio) {
                case "Efectivo" -> efectivosRepo.findByFactura(notaCredito).getImporte();
                case "Transferencia" -> transferenciasRepo.findByFactura(notaCredito).getImporte();
                default -> tarjetasRepo.findByFactura(notaCredito).getImporte();
            };
            // The credit note's payment row carries -300, the negative of the invoice amount.
            assertEquals(0, new BigDecimal(-300).compareTo(pago), medio);
        }
    }
}
