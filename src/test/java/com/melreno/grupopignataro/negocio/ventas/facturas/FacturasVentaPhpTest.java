/*
 * Sends a saved invoice to /facturasVenta/php and checks two things: the authorisation results
 * that come back from the invoicing service on localhost port 80, and the Log_WSFE row the call
 * leaves. Before all tests, servicio makes sure something answers on that port, launching a Python
 * script if needed. Each test builds an invoice for a customer with a fresh document number and
 * posts it. It then reads FeDetResp/FECAEDetResponse from the answer and finds the log row by that
 * number.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.ApiTest;
import com.melreno.grupopignataro.negocio.ventas.cliente.Clientes;
import com.melreno.grupopignataro.negocio.ventas.cliente.ClientesRepository;
import com.melreno.grupopignataro.referenciales.tipodocumentos.TiposDocumentos;
import com.melreno.grupopignataro.referenciales.tipodocumentos.TiposDocumentosRepository;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobanteRepository;

import java.math.BigDecimal;
import java.net.Socket;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** /facturasVenta/php against the invoicing-service stand-in (stubs/afip), started here if port 80 is not answering. */
class FacturasVentaPhpTest extends ApiTest {

    @Autowired FacturasVentaRepository facturas;
    @Autowired TiposComprobanteRepository tipos;
    @Autowired TiposDocumentosRepository tiposDoc;
    @Autowired ClientesRepository clientes;
    @Autowired Log_WSFERepository logs;

    @BeforeAll
    static void servicio() throws Exception {
        // Makes up to 50 attempts 200 ms apart, about 10 s in all, and returns on the first
        // connection. The script starts only after the first failed attempt, so retries never
        // launch a second copy, and its output is discarded. If nothing ever answers, the loop
        // ends without an error.
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket("localhost", 80)) {
                return;
            } catch (Exception e) {
                if (i == 0) new ProcessBuilder("python3", "stubs/afip/facturaElectronicaAfipWeb.py")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Thread.sleep(200);
            }
        }
    }

    /** Saves a Factura A of 1000 + 21% IVA at the given point of sale for a new customer; gravado overrides the net. */
    private FacturasVenta factura(int punto, String doc, int gravado) {
        TiposComprobante tc = new TiposComprobante();
        tc.setNumero_comprobante(new BigDecimal(1));
        tc.setDescripcion("Factura  A");
        TiposDocumentos td = new TiposDocumentos();
        td.setDescripcion("CUIT");
        Clientes c = new Clientes();
        c.setApellidoynombre("Cliente " + doc);
        c.setTipodocumento(tiposDoc.save(td));
        c.setNro_documento(doc);
        FacturasVenta f = new FacturasVenta();
        f.setTipo_comprobante(tipos.save(tc));
        f.setCliente(clientes.save(c));
        f.setPunto_venta(new BigDecimal(punto));
        f.setConcepto(1);
        f.setFecha_factura(new Date());
        f.setImporte_gravado(new BigDecimal(1000));
        f.setImporte_iva21(new BigDecimal(210));
        f.setImporte_iibb(BigDecimal.ZERO);
        // inicializarMontos runs while the net is still 1000, and both tests expect a total of
        // 1210. Only afterwards is the net replaced by gravado. With 900, the total stays 1210
        // while 900 + 210 = 1110, so the amounts no longer add up.
        f.inicializarMontos();
        f.setImporte_gravado(new BigDecimal(gravado));
        return facturas.save(f);
    }

    private Log_WSFE log(String doc) {
        // Takes the last log row in findAll order whose outgoing request holds DocNro= this
        // document. It throws when there is none.
        return logs.findAll().stream().filter(l -> l.salida.contains("DocNro=" + doc)).reduce((a, b) -> b).orElseThrow();
    }

    /** The service's results come back as they are, and the log keeps the request sent, the CUIT and the results. */
    @Test
    void autorizaYDevuelveElCaeQueQuedaEnElLog() throws Exception {
        // An 11-digit number: 20000000000 plus nanoTime modulo 10^9, so each run uses a new
        // customer and the log lookup finds this call. A remainder of 123456789 gives 20123456789.
        String doc = String.valueOf(20000000000L + System.nanoTime() % 1000000000L);
        JsonNode a = postRead("/facturasVenta/php", factura(5, doc, 1000)).at("/FeDetResp/FECAEDetResponse");
        assertEquals("A", a.get("Resultado").asText(), a.toString());
        Log_WSFE l = log(doc);
        assertEquals("20111111112", l.cuit);
        // 1000 + 210 = 1210 is sent as ImpTotal, together with point of sale 5.
        assertTrue(l.salida.contains("PtoVta=5") && l.salida.contains("ImpTotal=1210.0"), l.salida);
        // The CAE in the answer must also appear in the logged response.
        assertTrue(l.entrada.contains("CAE=" + a.get("CAE").asText()), l.entrada);
    }

    @Test
    void rechazaImportesQueNoSuman() throws Exception {
        String doc = String.valueOf(27000000000L + System.nanoTime() % 1000000000L);
        // A net of 900 with IVA of 210 is sent against a total of 1210.
        JsonNode r = postRead("/facturasVenta/php", factura(7, doc, 900)).at("/FeDetResp/FECAEDetResponse");
        assertEquals("R", r.get("Resultado").asText());
        // A rejection comes with an empty CAE and an observation naming the total, and the log
        // records Resultado=R.
        assertEquals("", r.get("CAE").asText());
        assertTrue(r.at("/Observaciones/Obs").toString().contains("El importe total 1210.00 no es igual"), r.toString());
        assertTrue(log(doc).entrada.contains("Resultado=R"));
    }
}
