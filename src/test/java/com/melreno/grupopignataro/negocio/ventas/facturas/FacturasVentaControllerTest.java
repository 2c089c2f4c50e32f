/*
 * End-to-end tests of the sales invoice endpoints. They cover starting a new invoice from a point
 * of sale, and saving invoices that reserve stock and record a cash payment and an account
 * movement. They also cover clearing the modification approval on update, generating a credit note
 * once, and withdrawing goods with a nota de salida. Depots, articles with stock, invoices,
 * today's register and quantities per state come from inherited helpers. Stock is followed per
 * depot through the states STOCK, RESERVADA and FACTURADO VENTA. historias counts stock-history
 * rows to show whether an endpoint moved stock at all.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.ventas.ctacte.detalle.DetCtaCteRepository;
import com.melreno.grupopignataro.negocio.ventas.notasalida.NotaSalida;
import com.melreno.grupopignataro.negocio.ventas.notasalida.NotaSalidaRepository;
import com.melreno.grupopignataro.negocio.ventas.notasalida.detalle.NotaSalidaDetalleRepository;
import com.melreno.grupopignataro.referenciales.conceptosafip.ConceptosAfip;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.efectivos.Efectivos;
import com.melreno.grupopignataro.referenciales.efectivos.EfectivosRepository;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVenta;
import com.melreno.grupopignataro.referenciales.puntosventa.PuntosVentaRepository;
import com.melreno.grupopignataro.referenciales.stockhist.StockHistRepository;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FacturasVentaControllerTest extends VentasApiTest {

    @Autowired private PuntosVentaRepository puntosRepo;
    @Autowired private EfectivosRepository efectivosRepo;
    @Autowired private DetCtaCteRepository detCtaCteRepo;
    @Autowired private StockHistRepository histRepo;
    @Autowired private NotaSalidaRepository notasRepo;
    @Autowired private NotaSalidaDetalleRepository notaDetalleRepo;

    /**
     * Counts the stock-history rows of the article, filtered by its id under the key idstock.
     */
    private int historias(Articulos a) {
        HashMap<String, Object> f = new HashMap<>(Map.of("idstock", a.getIdarticulos()));
        return histRepo.getByFiltro(f).size();
    }

    @Test
    void inicializarNegocioTakesSellerFromPointOfSaleAndNextNumber() throws Exception {
        // A point of sale is created only when none exists. The assertions read the first one,
        // whichever it is.
        if (puntosRepo.count() == 0) {
            ConceptosAfip c = json.treeToValue(postRead("/conceptosafip/save", Map.of("descripcion", "Productos")), ConceptosAfip.class);
            PuntosVenta p = new PuntosVenta();
            p.setPunto_venta(new BigDecimal(3));
            p.setCuit("20111111112");
            p.setConceptosAfip(c);
            puntosRepo.save(p);
        }
        estado("RESERVADA");
        PuntosVenta p = puntosRepo.findAll().get(0);
        // A null id asks for a fresh invoice.
        JsonNode f = postRead("/facturasVenta/inicializarNegocio", "{\"idfacturasventas\":null}");
        assertEquals("RESERVADA", f.at("/estadoStock/descripcion").asText());
        assertEquals(p.getCuit(), f.get("cuit_vendedor").asText());
        assertEquals("V", f.get("tipo_operacion").asText());
        // numero_factura is the point padded to 5 digits followed by facturasRepo.max() padded to
        // 8. For example, point 3 and a max of 41 give "0000300000041".
        String punto = String.format("%05d", p.getPunto_venta().intValue());
        assertEquals(punto + String.format("%08d", facturasRepo.max()), f.get("numero_factura").asText());
    }

    @Test
    void saveReservesStockAndRecordsAccountAndCashPaymentInTodaysRegister() throws Exception {
        cajaDeHoy();
        Depositos dep = deposito();
        // One article sold by unit and one by m2 at 1.44 m2 per box, with 100 and 20 in STOCK of
        // dep.
        Articulos bolsa = articulo("UNIDAD", "1", dep, "100");
        Articulos piso = articulo("M2", "1.44", dep, "20");
        // Same payment mode twice and the same article in both invoices.
        JsonNode f1 = guardar(factura(dep, "Efectivo", new Date(), "600", bolsa, "10", piso, "7.20"));
        // f1 takes 10 of bolsa and 7.20 m2 of piso, which is 7.20 / 1.44 = 5 boxes. f2 takes 4
        // more of bolsa.
        JsonNode f2 = guardar(factura(dep, "Efectivo", new Date(), "200", bolsa, "4"));
        assertTrue(f2.get("idfacturasventas").isInt());
        guardar((ObjectNode) f2); // saved again, as when the front end stores the CAE: stock is reserved once
        // From a depot with no STOCK row of the article, which counts as none.
        Depositos otro = deposito();
        JsonNode f3 = guardar(factura(otro, "Efectivo", new Date(), "50", bolsa, "1"));
        assertEquals(BigDecimal.ZERO, cantidad(bolsa, "STOCK", otro));
        assertEquals(BigDecimal.ONE, cantidad(bolsa, "RESERVADA", otro));

        // For bolsa in dep, 100 - 10 - 4 = 86 stay in STOCK and 14 are reserved. So the repeated
        // save of f2 reserved nothing more, and the unit of f3 came from the other depot.
        assertEquals(new BigDecimal(86), cantidad(bolsa, "STOCK", dep));
        assertEquals(new BigDecimal(14), cantidad(bolsa, "RESERVADA", dep));
        assertEquals(new BigDecimal(15), cantidad(piso, "STOCK", dep)); // 7.20 m2 are 5 boxes
        assertEquals(new BigDecimal(5), cantidad(piso, "RESERVADA", dep));
        // Three saved invoices reserve bolsa, giving six history rows in all.
        assertEquals(6, historias(bolsa));

        // Each invoice must have one cash payment equal to its total, in a register opened today,
        // and an account movement of type FC.
        for (JsonNode f : List.of(f1, f2, f3)) {
            FacturasVenta fv = facturasRepo.findById(f.get("idfacturasventas").asInt()).get();
            Efectivos efectivo = efectivosRepo.findByFactura(fv);
            assertEquals(0, fv.getImporte_total().compareTo(efectivo.getImporte()));
            assertNotNull(efectivo.getCaja());
            // Both sides print as java.sql.Date in yyyy-mm-dd form, so only the day is compared.
            assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(), efectivo.getCaja().getFecha_apertura().toString());
            assertEquals("FC", detCtaCteRepo.findByFacturaVenta(fv.getIdfacturasventas()).getTipomov());
        }
    }

    @Test
    void autorizarModificarThenUpdateClearsTheApproval() throws Exception {
        Depositos dep = deposito();
        JsonNode f = guardar(factura(dep, "Efectivo", new Date(), "50"));
        Integer id = f.get("idfacturasventas").asInt();
        // The answer is not read; the flag is checked in the database instead.
        postJson("/facturasVenta/autorizar_modificar", Map.of("idfacturasventas", id));
        assertEquals("S", facturasRepo.findById(id).get().getAprobar_modificacion());

        // The copy asks to keep the approval "S" and changes the notes. update must store the
        // notes but reset the flag to "N", both in its answer and in the stored invoice.
        ObjectNode cambio = f.deepCopy();
        cambio.put("aprobar_modificacion", "S").put("observaciones", "entregar " + uid);
        assertEquals("N", postRead("/facturasVenta/update", cambio).get("aprobar_modificacion").asText());
        FacturasVenta guardada = facturasRepo.findById(id).get();
        assertEquals("N", guardada.getAprobar_modificacion());
        assertEquals("entregar " + uid, guardada.getObservaciones());
    }

    @Test
    void generarNotaCreditoMakesOneCreditNoteOnly() throws Exception {
        cajaDeHoy();
        Depositos dep = deposito();
        JsonNode f = guardar(factura(dep, "Efectivo", new Date(), "300", articulo("UNIDAD", "1", dep, "10"), "2"));
        // The saved invoice's JSON is posted back as it is. The result is a "Nota Credito A" with
        // the invoice's single line, a cash payment of -300 (the invoice total negated) and an
        // account movement NC.
        JsonNode nc = postRead("/facturasVenta/generarNotaCredito", f);
        assertEquals("Nota Credito A", nc.at("/tipo_comprobante/descripcion").asText());
        assertEquals(1, nc.get("facturadetalle").size());
        FacturasVenta notaCredito = facturasRepo.findById(nc.get("idfacturasventas").asInt()).get();
        assertEquals(0, new BigDecimal(-300).compareTo(efectivosRepo.findByFactura(notaCredito).getImporte()));
        assertEquals("NC", detCtaCteRepo.findByFacturaVenta(notaCredito.getIdfacturasventas()).getTipomov());

        // A second request for the same invoice answers 404, so an invoice gets only one credit
        // note.
        assertEquals(404, postJson("/facturasVenta/generarNotaCredito", f).getResponse().getStatus());

        // The invoice's own lines keep their ids; only the credit note's copies are new.
        FacturasVenta factura = facturasRepo.findById(f.get("idfacturasventas").asInt()).get();
        facturasRepo.generarNC(factura);
        assertEquals(f.at("/facturadetalle/0/idfactura_detalle_venta").asInt(), factura.getFacturadetalle().get(0).getIdfactura_detalle_venta());
    }

    @Test
    void guardarNotaSalidaMovesWithdrawnStockToFacturadoVentaAndSavesTheNote() throws Exception {
        // notaDeSalida is an inherited helper that returns the depot, the articles, the invoice
        // and the answer to a first withdrawal. The checks below show its outcome: for bolsa, 4
        // stay reserved and 6 were withdrawn; for piso, 2.5 boxes each way.
        NotaDeSalida n = notaDeSalida();
        Depositos dep = n.dep();
        Articulos bolsa = n.bolsa(), piso = n.piso();
        JsonNode f = n.factura();
        assertFalse(n.error().get("hayError").asBoolean());
        assertEquals(new BigDecimal(4), cantidad(bolsa, "RESERVADA", dep));
        assertEquals(new BigDecimal(6), cantidad(bolsa, "FACTURADO VENTA", dep));
        assertEquals(new BigDecimal("2.5"), cantidad(piso, "RESERVADA", dep));
        assertEquals(new BigDecimal("2.5"), cantidad(piso, "FACTURADO VENTA", dep));
        assertEquals(4, historias(bolsa));

        // One withdrawal gives one note, and bolsa's line in it holds the 6 units taken.
        List<NotaSalida> notas = notasRepo.obtenerPorIdFacturasVenta(f.get("idfacturasventas").asInt());
        assertEquals(1, notas.size());
        Integer idNota = notas.get(0).getIdnotasalida();
        assertEquals(0, new BigDecimal(6).compareTo(notaDetalleRepo.getCantidadNotaSalidaDetalle(bolsa.getIdarticulos(), idNota).get(0)));
        // The note keeps the line's unit: 2.5 boxes of 1.44 m2.
        assertEquals(0, new BigDecimal("3.60").compareTo(notaDetalleRepo.getCantidadNotaSalidaDetalle(piso.getIdarticulos(), idNota).get(0)));

        // A line left empty takes nothing from it.
        assertFalse(postRead("/facturasVenta/guardarNotaSalida", conSalida(f, "1", null)).get("hayError").asBoolean());
        // The second withdrawal takes 1 more of bolsa, giving 6 + 1 = 7 invoiced. piso, left null,
        // stays at 2.5.
        assertEquals(new BigDecimal(7), cantidad(bolsa, "FACTURADO VENTA", dep));
        assertEquals(new BigDecimal("2.5"), cantidad(piso, "FACTURADO VENTA", dep));
    }

    @Test
    void guardarNotaSalidaAnswersEachErrorCodeWithoutMovingStock() throws Exception {
        Depositos dep = deposito();
        // bolsa has 100 in STOCK. f reserves 10 and the second invoice 4, so 14 are reserved
        // before f withdraws 6. That leaves 8 reserved and 6 in FACTURADO VENTA.
        Articulos bolsa = articulo("UNIDAD", "1", dep, "100");
        JsonNode f = guardar(factura(dep, "Efectivo", new Date(), "500", bolsa, "10"));
        guardar(factura(dep, "Efectivo", new Date(), "200", bolsa, "4")); // reserves 4 more of the article
        // This first withdrawal is accepted and its answer is not read. historias then takes the
        // baseline that every rejected request below must keep.
        postJson("/facturasVenta/guardarNotaSalida", conSalida(f, "6"));
        int historias = historias(bolsa);

        // 1: a negative quantity, or nothing to withdraw.
        assertEquals(1, postRead("/facturasVenta/guardarNotaSalida", conSalida(f, "-1")).get("codigoError").asInt());
        assertEquals(1, postRead("/facturasVenta/guardarNotaSalida", conSalida(f, "0")).get("codigoError").asInt());
        assertEquals(1, postRead("/facturasVenta/guardarNotaSalida", conSalida(f, (String) null)).get("codigoError").asInt());

        // 3: 6 already withdrawn out of 10 bought; the depot (8 reserved) could cover 5.
        JsonNode error = postRead("/facturasVenta/guardarNotaSalida", conSalida(f, "5"));
        assertEquals(3, error.get("codigoError").asInt());
        assertEquals(bolsa.getDescripcion(), error.get("descripcionArticulo").asText());
        // cantidadRetirada reports what the invoice has already given out, not the 5 asked for.
        assertEquals(6, error.get("cantidadRetirada").asInt());

        // 2: withdrawn from a depot where nothing of it is reserved.
        ObjectNode otroDeposito = conSalida(f, "3");
        // The depot object is replaced by one holding only the id of a new depot with nothing in
        // it.
        otroDeposito.putObject("deposito").put("iddepositos", deposito().getIddepositos());
        error = postRead("/facturasVenta/guardarNotaSalida", otroDeposito);
        assertEquals(2, error.get("codigoError").asInt());
        assertEquals(bolsa.getDescripcion(), error.get("descripcionArticulo").asText());
        // cantidadDeposito is what the chosen depot has reserved of the article, 0 here.
        assertEquals(0, error.get("cantidadDeposito").asInt());

        // After every rejected request, stock, history and the count of notes still match the
        // state after the first withdrawal: 8 reserved, 6 invoiced and one note.
        assertEquals(new BigDecimal(8), cantidad(bolsa, "RESERVADA", dep));
        assertEquals(new BigDecimal(6), cantidad(bolsa, "FACTURADO VENTA", dep));
        assertEquals(historias, historias(bolsa));
        assertEquals(1, notasRepo.obtenerPorIdFacturasVenta(f.get("idfacturasventas").asInt()).size());
    }
}
