/*
 * Exercises the article endpoints: spreadsheet import, price update from a fixed layout and from a
 * supplier template, template listing, and the two article searches. Spreadsheets are built in
 * memory as .xlsx by xlsx and sent as the multipart part file by upload; articles come from
 * PriceUpdaterTest.articulo, so every amount starts at zero. Each test instance has a nanoTime
 * prefix u that keeps its descriptions, codes and category names apart from other rows in the
 * shared database, and results are read back through the repository or the response body.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.ApiTest;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplate;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdater.PriceUpdaterTest;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase.repository.PriceUpdateTemplateRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.test.web.servlet.MvcResult;

class ArticulosControllerTest extends ApiTest {

    @Autowired
    ArticulosRepository articulos;
    @Autowired
    PriceUpdateTemplateRepository templates;

    /**
     * Searches by u then match only this test's articles.
     */
    final String u = "T" + System.nanoTime();

    /** An .xlsx whose first sheet holds the rows from firstRow on; "=..." is a formula, a Number a numeric cell. */
    static byte[] xlsx(int firstRow, Object[]... rows) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet();
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(firstRow + i);
                for (int j = 0; j < rows[i].length; j++) {
                    Object v = rows[i][j];
                    // A null entry leaves the cell out, so a row can skip columns.
                    if (v == null) continue;
                    Cell c = row.createCell(j);
                    // Numbers become numeric cells, text starting with = a formula without the
                    // sign, and other text a string cell; any other type fails the String cast.
                    if (v instanceof Number n) c.setCellValue(n.doubleValue());
                    else if (((String) v).startsWith("=")) c.setCellFormula(((String) v).substring(1));
                    else c.setCellValue((String) v);
                }
            }
            // Evaluating stores each formula's computed value in the file alongside the formula.
            wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
            wb.write(out);
            return out.toByteArray();
        }
    }

    static MockMultipartHttpServletRequestBuilder upload(String path, byte[] file) {
        // The multipart part is named file, with file name f.xlsx.
        return multipart("/articulos/" + path).file(new MockMultipartFile("file", "f.xlsx", null, file));
    }

    /** A stored article with every amount and percentage at zero, so the price chain can run on it. */
    Articulos articulo(String descripcion, String codproveedor, String activo) throws Exception {
        Articulos a = PriceUpdaterTest.articulo();
        a.setDescripcion(descripcion);
        a.setCodproveedor(codproveedor);
        a.setActivo(activo);
        return articulos.save(a);
    }

    /** Import row: A rubro, B subrubro, C proveedor, D supplier code, E description, I unit, O net cost. */
    Object[] importRow(String proveedor, long cod, String desc) {
        return new Object[] {u + " RUBRO", u + " SUB", proveedor, cod, desc, null, null, null, "UN", null, null, null,
            null, null, 500};
    }

    @Test
    void procesarExcelStoresTheArticlesAndUpdatesThemOnReimport() throws Exception {
        // For example a remainder of 1234 gives cod 12349, so B's code is 12350, and the check
        // below shows it stored as the text 12350.
        long cod = System.nanoTime() % 100_000_000L * 10 + 9; // B's code ends in a zero, as many codes do
        // Row 0 is a header holding only RUBRO; the three data rows share one supplier and
        // category.
        byte[] file = xlsx(0, new Object[] {"RUBRO"}, importRow(u + " PROV", cod, u + " A"),
            importRow(u + " PROV", cod + 1, u + " B"), importRow(u + " PROV", cod + 2, u + " C"));
        // The second run imports the same file, and the single B found afterwards shows a reimport
        // updates instead of adding.
        for (int run = 0; run < 2; run++) {
            MvcResult r = mvc.perform(upload("procesarExcel", file)).andReturn();
            assertEquals(200, r.getResponse().getStatus());
            assertTrue(r.getResponse().getContentAsString().contains("Cantidad Procesados - 3"));
        }
        assertEquals(1, articulos.findByDescripcion(u + " B").size());
        Articulos b = articulos.findByDescripcion(u + " B").get(0);
        assertEquals(String.valueOf(cod + 1), b.getCodproveedor());
        assertEquals(u + " PROV", b.getProveedor().getRazonsocial());
        assertEquals(u + " SUB", b.getSubrubro().getDescripcion());
        assertEquals("S", b.getActivo());
        assertEquals(0, new BigDecimal(500).compareTo(b.getCostoNeto()));
    }

    @Test
    void procesarExcelBadRowAnswersItsCellAndStoresNoArticle() throws Exception {
        // The second data row has no supplier, which is column C of spreadsheet row 3 counting the
        // header as row 1.
        byte[] file = xlsx(0, new Object[] {"RUBRO"}, importRow(u + " PROV", 1, u + " OK"),
            importRow(null, 2, u + " SIN PROVEEDOR"));
        MvcResult r = mvc.perform(upload("procesarExcel", file)).andReturn();
        assertEquals(404, r.getResponse().getStatus());
        assertTrue(r.getResponse().getContentAsString().contains("Hubo un problema en fila 3C"));
        // The valid row before it is not stored either, so one bad row rejects the whole file.
        assertTrue(articulos.findByDescripcion(u + " OK").isEmpty());
    }

    @Test
    void actualizarPreciosUpdatesTheStoredArticle() throws Exception {
        Articulos a = articulo(u + " PRECIO", u, "S");
        // One row at index 10, spreadsheet row 11: description in C, cost 1100 in D, and E, F, G
        // as D11 times 2, 2.5 and 2.2, that is 2200, 2750 and 2420.
        byte[] file = xlsx(10, new Object[] {null, null, u + " PRECIO", 1100, "=D11*2", "=D11*2.5", "=D11*2.2"});
        MvcResult r = mvc.perform(upload("actualizarPrecios", file)).andReturn();
        assertTrue(r.getResponse().getContentAsString().contains("Cantidad Procesados - 1"));
        a = articulos.findById(a.getIdarticulos()).get();
        assertEquals(0, new BigDecimal(1100).compareTo(a.getCostoNeto()));
        assertEquals(0, new BigDecimal(2200).compareTo(a.getValor_efectivo()));
        assertEquals(0, new BigDecimal(2750).compareTo(a.getValor_mercadolibre()));
        assertEquals(0, new BigDecimal(2420).compareTo(a.getValor_lista()));
        assertTrue(a.getFecha_actualizacion_precio() != null);
    }

    @Test
    void proveedoresTemplateListsTheTemplates() throws Exception {
        PriceUpdateTemplate t = new PriceUpdateTemplate();
        // A random supplier id lets this template be picked out of the full list.
        t.setIdProveedor((int) (System.nanoTime() % 1_000_000_000L));
        t.setTemplate(1);
        t.setSheets("[{\"number\":\"0\",\"templateInfo\":{\"startingRow\":4}}]");
        templates.save(t);
        JsonNode list = json.readTree(mvc.perform(get("/articulos/proveedoresTemplate")).andReturn()
            .getResponse().getContentAsString());
        boolean found = false;
        for (JsonNode n : list) {
            // The list holds every stored template; one entry with this supplier id and sheets
            // JSON is enough.
            found |= n.get("idProveedor").asInt() == t.getIdProveedor() && n.get("sheets").asText().equals(t.getSheets());
        }
        assertTrue(found);
    }

    @Test
    void templatePriceUpdateRecomputesMatchedArticlesAndListsThem() throws Exception {
        Articulos a = articulo(u + " A", u + "-1", "S");
        Articulos b = articulo(u + " B", u + "-2", "S");
        Articulos skipped = articulo(u + " C", u + "-3", "S");
        // porc_facturado 100 and porc_efectivo 10 turn a cost of 2000 into a cash price of 2200,
        // and 1500 into 1650.
        for (Articulos x : new Articulos[] {a, b, skipped}) {
            x.setPorc_facturado(new BigDecimal(100));
            x.setPorc_efectivo(new BigDecimal(10));
            articulos.save(x);
        }
        PriceUpdateTemplate t = new PriceUpdateTemplate();
        t.setIdProveedor((int) (System.nanoTime() % 1_000_000_000L));
        t.setTemplate(1);
        // Data starts at row 3: row 0 is before startingRow, rows 1 and 2 are jumped by rowStartMovement.
        t.setSheets("[{\"number\":\"0\",\"templateInfo\":{\"startingRow\":1,\"rowStartMovement\":2,"
            + "\"posicionArticulo\":{\"idColumns\":[1],\"priceColumn\":3}}}]");
        // idColumns [1] and priceColumn 3 count columns from 1, as in PatternMatcher, so the code
        // is read from A and the price from C.
        templates.save(t);
        // Rows 3 to 5 hold u-1 priced as text with thousands dot and decimal comma, a code with no
        // article, and u-2 as a numeric cell; the u-3 row at index 1 falls inside the jump and
        // must stay untouched.
        byte[] file = xlsx(0, new Object[] {"LISTA DE PRECIOS"}, new Object[] {u + "-3", "salteada", "$ 9,00"},
            new Object[] {"CODIGO", "DESCRIPCION", "PRECIO"}, new Object[] {u + "-1", "uno", "$ 2.000,00"},
            new Object[] {u + "-NO", "sin articulo", "$ 5,00"}, new Object[] {u + "-2", "dos", 1500});

        MvcResult r = mvc.perform(upload("actualizarPreciosTemplate", file).param("idProveedor",
            t.getIdProveedor().toString())).andReturn();
        assertEquals(200, r.getResponse().getStatus());
        assertTrue(r.getResponse().getHeader("Content-Disposition").startsWith("attachment"));
        // The reply is an .xls with a header row and one row per updated article, code in cell 3
        // and new price in cell 4; the unmatched code is not listed.
        try (HSSFWorkbook xls = new HSSFWorkbook(new ByteArrayInputStream(r.getResponse().getContentAsByteArray()))) {
            Sheet s = xls.getSheetAt(0);
            assertEquals(2, s.getLastRowNum());
            assertEquals(Map.of(u + "-1", "2200", u + "-2", "1650"),
                Map.of(s.getRow(1).getCell(3).getStringCellValue(), s.getRow(1).getCell(4).getStringCellValue(),
                    s.getRow(2).getCell(3).getStringCellValue(), s.getRow(2).getCell(4).getStringCellValue()));
        }
        // a's cost is the parsed 2000, b's sale value equals its 1500 cost because only
        // porc_facturado and porc_efectivo are set, and skipped keeps its zero cost.
        assertEquals(0, new BigDecimal(2000).compareTo(articulos.findById(a.getIdarticulos()).get().getCostoNeto()));
        assertEquals(0, new BigDecimal(1500).compareTo(articulos.findById(b.getIdarticulos()).get().getValor_venta()));
        assertEquals(0, BigDecimal.ZERO.compareTo(articulos.findById(skipped.getIdarticulos()).get().getCostoNeto()));
    }

    @Test
    void buscarArticuloListsAllAndFiltroOnlyActiveByDefault() throws Exception {
        Articulos activo = articulo(u + " ACTIVO", u + "-A", "S");
        Articulos inactivo = articulo(u + " INACTIVO", u + "-I", "N");
        // buscarArticulo matches both articles whatever activo holds.
        JsonNode busca = json.readTree(mvc.perform(get("/articulos/buscarArticulo").param("descripcion", u))
            .andReturn().getResponse().getContentAsString());
        assertEquals(2, busca.size());
        // filtro with no activo returns only the active one, activo N returns the inactive one,
        // and no match answers 404.
        JsonNode filtro = postRead("/articulos/filtro", Map.of("descripcion", u));
        assertEquals(1, filtro.size());
        assertEquals(activo.getIdarticulos(), filtro.get(0).get("idarticulos").asInt());
        filtro = postRead("/articulos/filtro", Map.of("descripcion", u, "activo", "N"));
        assertEquals(inactivo.getIdarticulos(), filtro.get(0).get("idarticulos").asInt());
        assertEquals(404, postJson("/articulos/filtro", Map.of("descripcion", u + "-NADA")).getResponse().getStatus());
    }
}
