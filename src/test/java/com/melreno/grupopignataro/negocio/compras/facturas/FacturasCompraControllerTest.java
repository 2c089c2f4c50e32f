/*
 * Drives the purchase endpoints for orders, delivery notes and invoices through MockMvc and checks
 * the stored documents, stock rows, stock history and supplier account with repositories and raw
 * SQL. Each test starts from datos, which makes a new supplier, depot and three articles whose box
 * and pallet sizes turn M2, PALLETS, CAJAS and Unidad quantities into boxes. The helpers articulo,
 * unidad, compra and linea build the entities, orden posts and reloads a standard order, and
 * cantidad and historia read stock and its history back. Stock states are fetched by description
 * with the inherited estado, and the inherited postJson and postRead send the requests.
 */
package com.melreno.grupopignataro.negocio.compras.facturas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.melreno.grupopignataro.ApiTest;
import com.melreno.grupopignataro.negocio.compras.facturas.detalle.FacturasDetalleCompra;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.negocio.producto.proveedores.ProveedoresRepository;
import com.melreno.grupopignataro.negocio.producto.stock.Stock;
import com.melreno.grupopignataro.negocio.producto.stock.StockRepository;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.depositos.DepositosRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobante;
import com.melreno.grupopignataro.referenciales.tiposComprobante.TiposComprobanteRepository;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedida;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedidaRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class FacturasCompraControllerTest extends ApiTest {

    @Autowired FacturasCompraRepository compras;
    @Autowired StockRepository stock;
    @Autowired DepositosRepository depositos;
    @Autowired TiposComprobanteRepository tipos;
    @Autowired UnidadMedidaRepository unidades;
    @Autowired ProveedoresRepository proveedores;
    @Autowired ArticulosRepository articulos;
    @Autowired JdbcTemplate jdbc;

    Proveedores proveedor;
    Depositos deposito;
    Articulos m2, pallets, cajas;

    /** A supplier, a purchase depot (and depot 1 for pending stock) and three articles, all new. */
    @BeforeEach
    void datos() {
        // insert ignore skips depot 1 when it already exists instead of failing on its key;
        // pending stock from orders is read in depot 1, while received and invoiced stock lands in
        // the purchase's own depot.
        jdbc.update("insert ignore into depositos (iddepositos, descripcion) values (?, ?)", 1, "CENTRAL");
        proveedor = new Proveedores();
        // The random suffix gives each test its own supplier and depot names, since every test
        // makes new ones.
        proveedor.setRazonsocial("PROV " + UUID.randomUUID());
        proveedor = proveedores.save(proveedor);
        deposito = new Depositos();
        deposito.setDescripcion("DEP " + UUID.randomUUID());
        deposito = depositos.save(deposito);
        // Arguments are unidadCaja, boxes per pallet, net cost and purchase VAT: an m2 line of
        // 14.4 becomes 14.4 / 1.44 = 10 boxes, and a pallets line of 2 becomes 2 × 40 = 80 boxes.
        m2 = articulo("1.44", "1", "100", "21");
        pallets = articulo("1", "40", "20", "0");
        cajas = articulo("2", "60", "50", "0");
    }

    /**
     * Saves an article for the test supplier; its supplier code is COD plus the cost, so m2's is
     * COD100.
     */
    Articulos articulo(String unidadCaja, String embalaje, String costo, String iva) {
        Articulos a = new Articulos();
        a.setDescripcion("ART " + UUID.randomUUID());
        a.setCodproveedor("COD" + costo);
        a.setProveedor(proveedor);
        a.setUnidadCaja(new BigDecimal(unidadCaja));
        a.setCantidadEmbalaje(new BigDecimal(embalaje));
        a.setCostoNeto(new BigDecimal(costo));
        a.setValor_iva_compra(new BigDecimal(iva));
        return articulos.save(a);
    }

    /**
     * Reuses the first stored unit with that description and creates one only when none exists, so
     * repeated lines share a single UnidadMedida row.
     */
    UnidadMedida unidad(String descripcion) {
        List<UnidadMedida> l = unidades.findByDescripcion(descripcion);
        if (!l.isEmpty()) return l.get(0);
        UnidadMedida u = new UnidadMedida();
        u.setDescripcion(descripcion);
        return unidades.save(u);
    }

    /**
     * Builds an unsaved document of the given type; only its new TiposComprobante is saved here,
     * so the caller decides whether to post it or save it directly. The number is 0001- plus the
     * first 8 characters of a random UUID, so each call gets a different number.
     */
    FacturasCompra compra(String tipo, String corta, List<FacturasDetalleCompra> detalle) {
        TiposComprobante t = new TiposComprobante();
        t.setDescripcion(tipo);
        t.setDescripcionCorta(corta);
        FacturasCompra f = new FacturasCompra();
        f.setTiposComprobante(tipos.save(t));
        f.setProveedor(proveedor);
        f.setDeposito(deposito);
        f.setNumerofactura("0001-" + UUID.randomUUID().toString().substring(0, 8));
        f.setFechafactura(new Date());
        f.setAjustetotalrecibido(BigDecimal.ZERO);
        f.setFacturaDetalle(detalle);
        return f;
    }

    /**
     * A detail line with nothing received yet; the delivery-note test fills cantidadrecibida
     * later.
     */
    FacturasDetalleCompra linea(Articulos a, String unidad, String cantidad) {
        FacturasDetalleCompra d = new FacturasDetalleCompra();
        d.setArticulo(a);
        d.setUnidadMedida(unidad(unidad));
        d.setCantidad(new BigDecimal(cantidad));
        d.setCantidadrecibida(BigDecimal.ZERO);
        return d;
    }

    /** Saves an order of 14.4 m2 (10 boxes), 2 pallets (80 boxes), 20 boxes and 5 units. */
    FacturasCompra orden() throws Exception {
        // PENDIENTE is fetched before posting, as the order and its pending stock take that state.
        estado("PENDIENTE");
        FacturasCompra oc = compra("Orden de Compra", "OC", new ArrayList<>(List.of(linea(m2, "M2", "14.4"),
                linea(pallets, "PALLETS", "2"), linea(cajas, "CAJAS", "20"), linea(cajas, "Unidad", "5"))));
        // Only the status is checked; the new id is read back by the document number, and the
        // entity is reloaded so the test sees the totals and state the server stored.
        assertEquals(200, postJson("/facturasCompra/saveOrdendeCompra", oc).getResponse().getStatus());
        Integer id = jdbc.queryForObject("select idfacturascompras from facturas_compra where numerofactura = ?",
                Integer.class, oc.getNumerofactura());
        return compras.findById(id).get();
    }

    /**
     * The article's stock row for that state and depot, or null when there is none.
     */
    BigDecimal cantidad(Articulos a, String estado, Integer deposito) {
        Stock s = stock.getStockEstatusDeposito(a.getIdarticulos(), estado, deposito);
        return s == null ? null : s.getCantidad();
    }

    /**
     * Counts stock_hist rows for the article whose state has that description and whose
     * comprobante matches; idstock is compared with the article id.
     */
    int historia(Articulos a, String estado, String comprobante) {
        return jdbc.queryForObject("select count(*) from stock_hist h join estado_stock e on e.idestadostock = "
                + "h.estado_idestadostock where h.idstock = ? and e.descripcion = ? and h.comprobante = ?",
                Integer.class, a.getIdarticulos(), estado, comprobante);
    }

    /**
     * Totals are per box: m2 10 × 100 = 1000, pallets 80 × 20 = 1600, cajas 20 × 50 = 1000 plus 5
     * × 50 = 250, so net 3850; only m2 has VAT, 21% of 1000 = 210, giving 4060. Pending stock
     * lands in depot 1 as box counts, and cajas gets one history row for each of its two lines.
     */
    @Test
    void ordenDeCompraQuedaPendienteConMontosYStockPendienteEnDeposito1() throws Exception {
        FacturasCompra oc = orden();
        assertEquals("PENDIENTE", oc.getEstadoStock().getDescripcion());
        assertEquals(0, new BigDecimal("3850").compareTo(oc.getTotalNeto()));
        assertEquals(0, new BigDecimal("210").compareTo(oc.getTotalIva()));
        assertEquals(0, new BigDecimal("4060").compareTo(oc.getTotal()));
        assertEquals(0, new BigDecimal("10").compareTo(cantidad(m2, "PENDIENTE", 1)));
        assertEquals(0, new BigDecimal("80").compareTo(cantidad(pallets, "PENDIENTE", 1)));
        assertEquals(0, new BigDecimal("25").compareTo(cantidad(cajas, "PENDIENTE", 1))); // 20 boxes and 5 units
        assertEquals(1, historia(m2, "PENDIENTE", oc.buildComprobante()));
        assertEquals(2, historia(cajas, "PENDIENTE", oc.buildComprobante()));
    }

    @Test
    void remitoIngresaStockEnSuDepositoYDescuentaPendiente() throws Exception {
        // The delivery note's state and the received stock state are fetched before the order is
        // made.
        estado("INGRESADA");
        estado("STOCK");
        FacturasCompra oc = orden();
        // Every line is received in full except the CAJAS one, which gets 15 of 20, so cajas
        // enters 15 + 5 = 20 and keeps 5 pending, while m2 enters its 10 boxes and leaves 0.
        for (FacturasDetalleCompra d : oc.getFacturaDetalle())
            d.setCantidadrecibida(d.getUnidadMedida().getDescripcion().equals("CAJAS") ? new BigDecimal("15")
                    : d.getCantidad());
        // the pallets have no pending row left: they are taken in all the same
        jdbc.update("delete from stock where idstock = ? and deposito_iddepositos = ?", pallets.getIdarticulos(), 1);
        // The delivery note reuses the order's detail lines with their received quantities, as a
        // new document in the test depot.
        FacturasCompra rc = compra("Remito de Compra", "RC", oc.getFacturaDetalle());
        assertEquals("INGRESADA", postRead("/facturasCompra/saveRemitodeCompra", rc).get("estadoStock")
                .get("descripcion").asText());
        assertEquals(0, new BigDecimal("10").compareTo(cantidad(m2, "STOCK", deposito.getIddepositos())));
        assertEquals(0, new BigDecimal("20").compareTo(cantidad(cajas, "STOCK", deposito.getIddepositos())));
        assertEquals(0, BigDecimal.ZERO.compareTo(cantidad(m2, "PENDIENTE", 1)));
        assertEquals(0, new BigDecimal("5").compareTo(cantidad(cajas, "PENDIENTE", 1)));
        // Pallets still enter 2 × 40 = 80 boxes with one STOCK history row, though no pending row
        // was left to reduce.
        assertEquals(1, historia(pallets, "STOCK", rc.buildComprobante()));
        assertEquals(0, new BigDecimal("80").compareTo(cantidad(pallets, "STOCK", deposito.getIddepositos())));
        // Not all of it came, so the order stays pending.
        assertEquals("PENDIENTE", compras.findById(oc.getIdfacturascompras()).get().getEstadoStock().getDescripcion());
    }

    @Test
    void facturaSumaFacturadoCompraYAsientaLaCuentaDelProveedor() throws Exception {
        // Only the invoice's state is fetched here; FACTURADO COMPRA comes from the estado call in
        // the stock row below.
        estado("FACTURADA");
        // A prior FACTURADO COMPRA row of 4 for m2 in the test depot, which the invoice should add
        // to.
        Stock facturado = new Stock();
        facturado.setIdstock(m2.getIdarticulos());
        facturado.setEstado(estado("FACTURADO COMPRA"));
        facturado.setDeposito(deposito);
        facturado.setCantidad(new BigDecimal("4"));
        stock.save(facturado);
        // 14.4 M2 is 10 boxes, so m2 goes 4 + 10 = 14; the supplier is credited 10 × 100 plus 21%
        // = 1210 and 3 × 50 = 150, 1360 in all.
        FacturasCompra fa = compra("Factura de Compra", "FA", new ArrayList<>(List.of(linea(m2, "M2", "14.4"), linea(cajas, "CAJAS", "3"))));
        fa.setAjustetotalrecibido(null); // sent without an adjustment
        var body = postRead("/facturasCompra/saveFacturadeCompra", fa);
        assertEquals("FACTURADA", body.get("estadoStock").get("descripcion").asText());
        assertEquals(0, new BigDecimal("14").compareTo(cantidad(m2, "FACTURADO COMPRA", deposito.getIddepositos())));
        assertEquals(1, historia(m2, "FACTURADO COMPRA", fa.buildComprobante()));
        // with no FACTURADO COMPRA row yet, the invoice makes one
        assertEquals(0, new BigDecimal("3").compareTo(cantidad(cajas, "FACTURADO COMPRA", deposito.getIddepositos())));
        // The entry is found by the invoice id taken from the response body together with the
        // supplier's account.
        BigDecimal haber = jdbc.queryForObject("select haber from detctacte where facturacompra_idfacturascompras = ?"
                + " and idctacte = ? and tipocuenta = ?", BigDecimal.class, body.get("idfacturascompras").asInt(),
                proveedor.getIdproveedores(), 1);
        assertEquals(0, new BigDecimal("1360").compareTo(haber), haber.toString());
        // editing the supplier leaves its account and the invoice's entry as they are
        String cuenta = "select totaldeuda from ctacte where idctacte = ? and tipocuenta = ?";
        BigDecimal deuda = jdbc.queryForObject(cuenta, BigDecimal.class, proveedor.getIdproveedores(), 1);
        proveedor.setObservacion("editado");
        // Saving the same supplier again through its endpoint must neither change totaldeuda nor
        // add a second entry for this invoice.
        assertEquals(200, postJson("/proveedores/save", proveedor).getResponse().getStatus());
        assertEquals(deuda, jdbc.queryForObject(cuenta, BigDecimal.class, proveedor.getIdproveedores(), 1));
        assertEquals(1, jdbc.queryForObject("select count(*) from detctacte where facturacompra_idfacturascompras = ?"
                + " and idctacte = ?", Integer.class, body.get("idfacturascompras").asInt(), proveedor.getIdproveedores()));
    }

    @Test
    void proveedorNuevoCuyaCuentaFallaNoQuedaGuardado() throws Exception {
        // A unique name lets the final count see only this attempt.
        String nombre = "SIN CUENTA " + UUID.randomUUID();
        // The trigger makes every insert into ctacte fail, so creating the supplier's account
        // fails and the endpoint answers with its error text.
        jdbc.execute("create trigger ctacte_falla before insert on ctacte for each row signal sqlstate '45000'");
        try {
            assertEquals("Error al crear cuenta corriente", postJson("/proveedores/save", Map.of("razonsocial", nombre))
                    .getResponse().getContentAsString());
        } finally {
            jdbc.execute("drop trigger ctacte_falla");
        }
        // No supplier row means the supplier insert was undone along with the failed account.
        assertEquals(0, jdbc.queryForObject("select count(*) from proveedores where razonsocial = ?", Integer.class, nombre));
    }

    @Test
    void validarRecepcionDiceSiHayStockDeLaCompraEnEseEstado() throws Exception {
        // validarRecepcion is checked against a stock row whose idstock is this purchase's id, in
        // one of two fresh random states.
        FacturasCompra f = compras.save(compra("Remito de Compra", "RC", new ArrayList<>()));
        EstadoStock con = estado("RECIBIDO " + UUID.randomUUID()), sin = estado("RECIBIDO " + UUID.randomUUID());
        Stock s = new Stock();
        s.setIdstock(f.getIdfacturascompras());
        s.setEstado(con);
        s.setDeposito(deposito);
        s.setCantidad(BigDecimal.ONE);
        stock.save(s);
        try {
            f.setEstadoStock(con);
            // True for the state that has a stock row for the purchase, false for the state with
            // none.
            assertTrue(postRead("/facturasCompra/validarRecepcion", f).asBoolean());
            f.setEstadoStock(sin);
            assertFalse(postRead("/facturasCompra/validarRecepcion", f).asBoolean());
        } finally {
            // Its idstock names no article, which would break listing recent stock.
            stock.delete(s);
        }
    }

    @Test
    void getMaxDaElSiguienteNumero() throws Exception {
        // The answer must be the just-saved purchase's id plus one, the next number.
        FacturasCompra f = compras.save(compra("Orden de Compra", "OC", new ArrayList<>()));
        String max = mvc.perform(get("/facturasCompra/getMax")).andReturn().getResponse().getContentAsString();
        assertEquals(f.getIdfacturascompras() + 1, Integer.parseInt(max));
    }

    @Test
    void reversarBorraLaCompraConSuDetalleYElAsientoDeLaFactura() throws Exception {
        // Reversing an order removes the purchase and all its detail rows.
        FacturasCompra oc = orden();
        assertEquals(200, postJson("/facturasCompra/reversar", oc).getResponse().getStatus());
        assertTrue(compras.findById(oc.getIdfacturascompras()).isEmpty());
        assertEquals(0, jdbc.queryForObject("select count(*) from facturas_detalle_compra where idfacturascompras = ?",
                Integer.class, oc.getIdfacturascompras()));

        // Then an invoice for 3 boxes is posted and reversed; as the supplier is new, its account
        // debt goes back to zero only if the invoice's entry is gone.
        estado("FACTURADA");
        estado("FACTURADO COMPRA");
        var fa = postRead("/facturasCompra/saveFacturadeCompra", compra("Factura de Compra", "FA", new ArrayList<>(List.of(linea(cajas, "CAJAS", "3")))));
        assertEquals(200, postJson("/facturasCompra/reversar", fa).getResponse().getStatus());
        assertTrue(compras.findById(fa.get("idfacturascompras").asInt()).isEmpty());
        assertEquals(0, BigDecimal.ZERO.compareTo(jdbc.queryForObject("select totaldeuda from ctacte where idctacte = ?"
                + " and tipocuenta = ?", BigDecimal.class, proveedor.getIdproveedores(), 1)));
    }
}
