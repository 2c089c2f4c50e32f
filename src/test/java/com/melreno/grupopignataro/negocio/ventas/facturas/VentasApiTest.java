/*
 * Builds the sales fixtures that sales tests share, on top of ApiTest. The helpers reuse or create
 * reference rows, create a depot, articles with a STOCK row and a customer, and assemble the JSON
 * invoice that /facturasVenta/save takes. notaDeSalida chains them: a fresh depot, two articles, a
 * saved invoice, then a copy of that invoice carrying per-line withdrawal quantities, posted to
 * /facturasVenta/guardarNotaSalida. cantidad reads a stock row back by article, state name and
 * depot, so tests can check what each step moved.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.melreno.grupopignataro.ApiTest;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.negocio.producto.stock.StockRepository;
import com.melreno.grupopignataro.negocio.ventas.cliente.Clientes;
import com.melreno.grupopignataro.negocio.ventas.cliente.ClientesRepository;
import com.melreno.grupopignataro.negocio.caja.Cajas;
import com.melreno.grupopignataro.negocio.caja.CajasRepository;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.depositos.DepositosRepository;
import com.melreno.grupopignataro.referenciales.mediosdepago.MediosDePago;
import com.melreno.grupopignataro.referenciales.mediosdepago.MediosDePagoRepository;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobanteRepository;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedida;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedidaRepository;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Data for the sales tests: reference rows are reused when present (their descriptions are looked up
 * as single rows by the program), everything else is made with unique names.
 */
public abstract class VentasApiTest extends ApiTest {

    @Autowired protected StockRepository stockRepo;
    @Autowired protected FacturasVentaRepository facturasRepo;
    @Autowired private DepositosRepository depositosRepo;
    @Autowired private ArticulosRepository articulosRepo;
    @Autowired private UnidadMedidaRepository unidadRepo;
    @Autowired private TiposComprobanteRepository tiposRepo;
    @Autowired private MediosDePagoRepository mediosRepo;
    @Autowired private ClientesRepository clientesRepo;
    @Autowired private CajasRepository cajasRepo;

    /**
     * The first eight characters of a random UUID, drawn once per instance; rows this instance
     * creates carry it in their names, which keeps them apart from rows left by other runs.
     */
    protected final String uid = UUID.randomUUID().toString().substring(0, 8);

    protected MediosDePago medio(String d) {
        // Loads every payment method and compares descriptions in memory with equals, so the match
        // is exact and case-sensitive and d must not be null; the first match wins, otherwise a
        // new row is saved.
        return mediosRepo.findAll().stream().filter(m -> d.equals(m.getDescripcion())).findFirst().orElseGet(() -> {
            MediosDePago m = new MediosDePago();
            m.setDescripcion(d);
            return mediosRepo.save(m);
        });
    }

    protected TiposComprobante tipo(String d, String corta) {
        // The first row findByDescripcion returns is reused; corta and the starting
        // numero_comprobante of ONE only apply when the type has to be created.
        return tiposRepo.findByDescripcion(d).stream().findFirst().orElseGet(() -> {
            TiposComprobante t = new TiposComprobante();
            t.setDescripcion(d);
            t.setDescripcionCorta(corta);
            t.setNumero_comprobante(BigDecimal.ONE);
            return tiposRepo.save(t);
        });
    }

    /**
     * Every call saves a new depot, but they all share one description per instance, so two depots
     * made in one test differ only by id.
     */
    protected Depositos deposito() {
        Depositos d = new Depositos();
        d.setDescripcion("Deposito " + uid);
        return depositosRepo.save(d);
    }

    /** A register opened today, so sales paid today are linked to it. */
    protected void cajaDeHoy() {
        // A register is created only when the query for the current date returns nothing; how
        // closely that date has to match is up to the repository query.
        if (cajasRepo.findByFechaApertura(new Date()).isEmpty()) {
            Cajas c = new Cajas();
            c.setFecha_apertura(new Date());
            cajasRepo.save(c);
        }
    }

    /** An article of the given unit with its STOCK row in the depot. */
    protected Articulos articulo(String unidad, String porCaja, Depositos dep, String stock) {
        // Units are shared across tests by description; only the article and its stock row are new
        // on each call.
        UnidadMedida um = unidadRepo.findByDescripcion(unidad).stream().findFirst().orElseGet(() -> {
            UnidadMedida u = new UnidadMedida();
            u.setDescripcion(unidad);
            return unidadRepo.save(u);
        });
        Articulos a = new Articulos();
        // nanoTime is appended so that two articles of the same unit in one test still get
        // different descriptions.
        a.setDescripcion(unidad + " " + uid + " " + System.nanoTime());
        a.setUnidadMedida(um);
        // porCaja is the amount of the unit in one box, for example 1.44 m2; a string that is not
        // a number throws NumberFormatException here.
        a.setUnidadCaja(new BigDecimal(porCaja));
        a = articulosRepo.save(a);
        Stock s = new Stock();
        // The STOCK row takes the article's id as its own id, so there is one such row per
        // article.
        s.setIdstock(a.getIdarticulos());
        s.setEstado(estado("STOCK"));
        s.setDeposito(dep);
        s.setCantidad(new BigDecimal(stock));
        stockRepo.save(s);
        // The returned values are dropped; these calls are made only for their effect on these two
        // state rows, before any sale is posted.
        estado("RESERVADA");
        estado("FACTURADO VENTA");
        return a;
    }

    /** The quantity of the article's row in that state and depot, null when there is none. */
    protected BigDecimal cantidad(Articulos a, String estado, Depositos dep) {
        Stock s = stockRepo.getStockEstatusDeposito(a.getIdarticulos(), estado, dep.getIddepositos());
        // stripTrailingZeros lets equals compare quantities without regard to scale: a stored
        // 17.50 becomes 17.5 and 96.00 becomes 96.
        return s == null ? null : s.getCantidad().stripTrailingZeros();
    }

    /** An unsaved "Factura  A" as the front end posts it; lineas are pairs of article and quantity. */
    protected ObjectNode factura(Depositos dep, String medio, Date fecha, String total, Object... lineas) {
        // Each invoice gets its own new customer.
        Clientes c = new Clientes();
        c.setApellidoynombre("Cliente " + uid);
        c = clientesRepo.save(c);
        ObjectNode f = json.createObjectNode();
        // An explicit null id is sent, so the request describes a new invoice.
        f.putNull("idfacturasventas");
        f.put("punto_venta", 3).put("numero_factura", "0000300000000").put("aprobar_modificacion", "N");
        // The date is sent as epoch milliseconds, and the total comes from the argument string
        // instead of being summed from the lines.
        f.put("fecha_factura", fecha.getTime()).put("importe_total", new BigDecimal(total));
        f.putObject("deposito").put("iddepositos", dep.getIddepositos());
        f.putObject("cliente").put("idclientes", c.getIdclientes());
        // The whole payment-method entity is serialised into the request, not just its id.
        f.set("modo_pago", json.valueToTree(medio(medio)));
        // The description has two spaces and must match the stored type exactly for
        // findByDescripcion to reuse it.
        f.set("tipo_comprobante", json.valueToTree(tipo("Factura  A", "FA")));
        // Makes sure the credit-note type exists as well; its value is not used.
        tipo("Nota Credito A", "NCA");
        ArrayNode det = f.putArray("facturadetalle");
        // lineas alternates article and quantity string, so (bolsa, "10", piso, "7.20") gives two
        // lines. An odd length throws ArrayIndexOutOfBoundsException, and a quantity that is not a
        // String throws ClassCastException.
        for (int i = 0; i < lineas.length; i += 2) {
            // Each line is posted with importe_total 0.
            det.addObject().put("cantidad", new BigDecimal((String) lineas[i + 1])).put("importe_total", 0)
                .set("articulo", json.valueToTree(lineas[i]));
        }
        return f;
    }

    protected JsonNode guardar(ObjectNode factura) throws Exception {
        // Returns the parsed response, that is, the saved invoice with its new idfacturasventas,
        // which conSalida and the note endpoints need.
        return postRead("/facturasVenta/save", factura);
    }

    /** An invoice of 10 bags (of 100 in stock) and 7.20 m2 (5 boxes of 20) from a new depot, and its exit note of 6 bags and 2.5 boxes. */
    protected record NotaDeSalida(Depositos dep, Articulos bolsa, Articulos piso, JsonNode factura, JsonNode error) {}

    /**
     * The floor line is 7.20 m2 at 1.44 per box, so 5 boxes; the note withdraws 2.5 boxes, which
     * is 3.60 m2. The record's last component holds whatever guardarNotaSalida answers.
     */
    protected NotaDeSalida notaDeSalida() throws Exception {
        Depositos dep = deposito();
        Articulos bolsa = articulo("UNIDAD", "1", dep, "100");
        Articulos piso = articulo("M2", "1.44", dep, "20");
        JsonNode f = guardar(factura(dep, "Efectivo", new Date(), "600", bolsa, "10", piso, "7.20"));
        return new NotaDeSalida(dep, bolsa, piso, f, postRead("/facturasVenta/guardarNotaSalida", conSalida(f, "6", "2.5")));
    }

    /** The saved invoice with the quantities to withdraw per line (stock units; null = none). */
    protected ObjectNode conSalida(JsonNode factura, String... cantidades) {
        // Works on a deep copy, so the saved invoice kept in the record is left untouched.
        ObjectNode f = factura.deepCopy();
        // Quantities map to facturadetalle by position; lines past the array's end get no field,
        // and more quantities than lines ends in a NullPointerException.
        for (int i = 0; i < cantidades.length; i++) {
            ObjectNode l = (ObjectNode) f.get("facturadetalle").get(i);
            // null is written as an explicit JSON null instead of leaving the field out.
            if (cantidades[i] == null) l.putNull("cantidadSalidaStock");
            else l.put("cantidadSalidaStock", new BigDecimal(cantidades[i]));
        }
        return f;
    }
}
