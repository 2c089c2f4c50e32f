/*
 * Integration tests of the /stock endpoints: the total for an article, an adjustment that leaves a
 * history row, the filter by recency and by a list of states, and the Excel import. Before each
 * test, datos creates a provider, one article and two depots. The stock helper then saves rows for
 * that article directly through the repository, in a chosen state and depot. Each test reads back
 * through an endpoint, the repository or the stock_hist table via JDBC. Answers are narrowed to
 * this test's article, since other rows may share the database.
 */
package com.melreno.grupopignataro.negocio.producto.stock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.ApiTest;
import com.melreno.grupopignataro.negocio.producto.articulos.Articulos;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.producto.proveedores.Proveedores;
import com.melreno.grupopignataro.negocio.producto.proveedores.ProveedoresRepository;
import com.melreno.grupopignataro.referenciales.depositos.Depositos;
import com.melreno.grupopignataro.referenciales.depositos.DepositosRepository;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

class StockControllerTest extends ApiTest {

    @Autowired StockRepository stock;
    @Autowired DepositosRepository depositos;
    @Autowired ProveedoresRepository proveedores;
    @Autowired ArticulosRepository articulos;
    @Autowired JdbcTemplate jdbc;

    /**
     * Rebuilt before every test by datos. articulo() and stock() read proveedor and articulo, so
     * datos must fill them first.
     */
    Proveedores proveedor;
    Articulos articulo;
    Depositos depA, depB;

    @BeforeEach
    void datos() {
        proveedor = new Proveedores();
        // The random suffix keeps names unique. This matters for the Excel import, whose rows name
        // provider, article and depot only by their text.
        proveedor.setRazonsocial("PROV " + UUID.randomUUID());
        proveedor = proveedores.save(proveedor);
        articulo = articulo();
        depA = deposito();
        depB = deposito();
    }

    Articulos articulo() {
        Articulos a = new Articulos();
        a.setDescripcion("ART " + UUID.randomUUID());
        a.setProveedor(proveedor);
        return articulos.save(a);
    }

    Depositos deposito() {
        Depositos d = new Depositos();
        d.setDescripcion("DEP " + UUID.randomUUID());
        return depositos.save(d);
    }

    Stock stock(String estado, Depositos deposito, String cantidad) {
        Stock s = new Stock();
        // idstock holds the article's id, so the rows of one article differ only by state and
        // depot.
        s.setIdstock(articulo.getIdarticulos());
        s.setEstado(estado(estado));
        s.setDeposito(deposito);
        s.setCantidad(new BigDecimal(cantidad));
        return stock.save(s);
    }

    /** Pairs "state@depot" of this test's article in a /stock/filtro answer. */
    List<String> filtro(Map<String, Object> filtro) throws Exception {
        List<String> l = new ArrayList<>();
        // The filter answer may hold rows of other articles, so only rows whose idstock is this
        // article's id become "state@depot" strings.
        for (JsonNode s : postRead("/stock/filtro", filtro))
            if (s.get("idstock").asInt() == articulo.getIdarticulos())
                l.add(s.get("estado").get("descripcion").asText() + "@" + s.get("deposito").get("iddepositos").asInt());
        return l;
    }

    @Test
    void getStockSumaStockDeTodosLosDepositos() throws Exception {
        stock("STOCK", depA, "3.5");
        stock("STOCK", depB, "10");
        stock("PENDIENTE", depA, "7");
        // The endpoint answers a bare number. STOCK rows count in every depot and other states do
        // not: 3.5 + 10 = 13.5, with the PENDIENTE 7 left out. compareTo ignores scale, so "13.50"
        // would pass as well.
        String total = mvc.perform(get("/stock/getStock/" + articulo.getIdarticulos())).andReturn().getResponse()
                .getContentAsString();
        assertEquals(0, new BigDecimal("13.5").compareTo(new BigDecimal(total)));
    }

    @Test
    void ajusteGuardaUnaHistoriaAjuste() throws Exception {
        estado("AJUSTE");
        Stock s = stock("STOCK", depA, "9");
        // The body is the saved STOCK row with quantity 9. The answer is a history record, whose
        // id, article and quantity must match exactly one stock_hist row.
        JsonNode h = postRead("/stock/ajuste", s);
        assertEquals("AJUSTE", h.get("estado").get("descripcion").asText());
        assertEquals(1, jdbc.queryForObject("select count(*) from stock_hist where idstock = ? and cantidad = ?"
                + " and idstockhist = ?", Integer.class, articulo.getIdarticulos(), 9, h.get("idstockhist").asInt()));
    }

    @Test
    void filtroSinCondicionDaLoModificadoEnLosUltimos30Dias() throws Exception {
        stock("STOCK", depA, "1");
        stock("STOCK", depB, "2");
        // Ages only the depB row, by 40 days, past the 30-day window. An empty filter must then
        // return the depA row alone. Article and depot pick a single row here because both rows
        // share the STOCK state.
        jdbc.update("update stock set last_modified_date = now() - interval ? day where idstock = ?"
                + " and deposito_iddepositos = ?", 40, articulo.getIdarticulos(), depB.getIddepositos());
        assertEquals(List.of("STOCK@" + depA.getIddepositos()), filtro(Map.of()));
    }

    @Test
    void filtroPorListaDeEstados() throws Exception {
        stock("STOCK", depA, "1");
        stock("PENDIENTE", depA, "2");
        stock("FACTURADO COMPRA", depA, "3");
        // With idstock and a state list, the STOCK row is left out. Order is not fixed, hence the
        // size check together with containsAll.
        List<String> l = filtro(Map.of("idstock", articulo.getIdarticulos(),
                "estado_list", List.of("PENDIENTE", "FACTURADO COMPRA")));
        assertEquals(2, l.size());
        assertTrue(l.containsAll(List.of("PENDIENTE@" + depA.getIddepositos(),
                "FACTURADO COMPRA@" + depA.getIddepositos())));
    }

    /**
     * Builds an .xlsx in memory and posts it as the multipart part "file". Row 0 is a header, and
     * each entry of filas becomes the next row: provider name, article description, quantity and
     * depot description in columns A to D. The casts are String, String, Double, String, so any
     * other type throws ClassCastException.
     */
    MockHttpServletResponse importar(Object[]... filas) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet hoja = wb.createSheet();
            hoja.createRow(0).createCell(0).setCellValue("Proveedor");
            for (int i = 0; i < filas.length; i++) {
                Row r = hoja.createRow(i + 1);
                r.createCell(0).setCellValue((String) filas[i][0]);
                r.createCell(1).setCellValue((String) filas[i][1]);
                r.createCell(2).setCellValue((Double) filas[i][2]);
                r.createCell(3).setCellValue((String) filas[i][3]);
            }
            // Written inside the try so the bytes are complete before the workbook closes; out is
            // read only afterwards.
            wb.write(out);
        }
        return mvc.perform(multipart("/stock/procesarExcel")
                .file(new MockMultipartFile("file", "stock.xlsx", null, out.toByteArray()))).andReturn().getResponse();
    }

    @Test
    void importarExcelGuardaStockPorDeposito() throws Exception {
        estado("STOCK");
        Articulos otro = articulo();
        String p = proveedor.getRazonsocial();
        // The third row names an article that does not exist. The answer is still 200 and counts 2
        // processed rows, so that row is passed over rather than failing the import.
        MockHttpServletResponse r = importar(new Object[] {p, articulo.getDescripcion(), 25.0, depA.getDescripcion()},
                new Object[] {p, otro.getDescripcion(), 40.0, depB.getDescripcion()},
                new Object[] {p, "NO EXISTE " + UUID.randomUUID(), 1.0, depA.getDescripcion()});
        assertEquals(200, r.getStatus());
        assertTrue(r.getContentAsString().contains("Proceso Correctamente : Cantidad Procesados - 2"));
        // Each imported row ends up in the STOCK state of its own depot, with the quantity from
        // the sheet.
        assertEquals(0, new BigDecimal("25").compareTo(
                stock.getStockEstatusDeposito(articulo.getIdarticulos(), "STOCK", depA.getIddepositos()).getCantidad()));
        assertEquals(0, new BigDecimal("40").compareTo(
                stock.getStockEstatusDeposito(otro.getIdarticulos(), "STOCK", depB.getIddepositos()).getCantidad()));
    }

    @Test
    void importarExcelConDepositoDesconocidoNoGuardaNada() throws Exception {
        estado("STOCK");
        String p = proveedor.getRazonsocial();
        MockHttpServletResponse r = importar(new Object[] {p, articulo.getDescripcion(), 25.0, depA.getDescripcion()},
                new Object[] {p, articulo.getDescripcion(), 5.0, "DEP " + UUID.randomUUID()});
        assertEquals(404, r.getStatus());
        assertTrue(r.getContentAsString().contains("Hubo un problema en fila 3D"));
        // The valid first row was not saved either, since the article has no stock at all. The
        // import writes nothing when any depot is unknown.
        assertEquals(null, stock.getStock(articulo.getIdarticulos()));
    }
}
