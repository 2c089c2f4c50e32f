/*
 * Drives the generic endpoints through MockMvc. count reads the size of the /getAll array, save
 * posts to /save and requires status 200, and filtro posts to /filtro and turns a 404 "No hay
 * datos para ese filtro" into an empty array. saveListDelete checks that one save adds exactly one
 * row and that deleting it brings the count back. The tests cover save, list and delete on each
 * path, refusal of duplicates, current accounts opened for suppliers and listed customers, and the
 * keys each filter takes. The tag keeps the names of created rows apart from other runs.
 */
package com.melreno.grupopignataro.rest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.ApiTest;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVentaRepository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.MvcResult;

/**
 * The extension injects CapturedOutput, which lets the first test check the request log line.
 */
@ExtendWith(OutputCaptureExtension.class)
class RestControllerTest extends ApiTest {

    @Autowired
    private FacturasVentaRepository facturasVentaRepository;

    /**
     * Taken once per instance from System.nanoTime, so every name created in one test shares it.
     */
    private final String tag = Long.toString(System.nanoTime());

    private int count(String path) throws Exception {
        // size() is the number of elements because getAll answers a JSON array.
        return json.readTree(mvc.perform(get("/" + path + "/getAll")).andReturn().getResponse().getContentAsString()).size();
    }

    private JsonNode save(String path, Object body) throws Exception {
        MvcResult r = postJson("/" + path + "/save", body);
        // as(path) labels a failure with the endpoint that gave it.
        assertThat(r.getResponse().getStatus()).as(path).isEqualTo(200);
        return json.readTree(r.getResponse().getContentAsString());
    }

    private JsonNode filtro(String path, Object filtro) throws Exception {
        MvcResult r = postJson("/" + path + "/filtro", filtro);
        // A 404 is accepted only with this exact body, so any other 404 still fails the test.
        if (r.getResponse().getStatus() == 404) {
            assertThat(r.getResponse().getContentAsString()).isEqualTo("No hay datos para ese filtro");
            return json.createArrayNode();
        }
        return json.readTree(r.getResponse().getContentAsString());
    }

    private void saveListDelete(String path, Object body) throws Exception {
        // The before and after counts assume no other writer changes the table during the test.
        int before = count(path);
        JsonNode saved = save(path, body);
        assertThat(count(path)).as(path).isEqualTo(before + 1);
        // The saved response, id included, is posted back as the delete body.
        assertThat(postJson("/" + path + "/delete", saved).getResponse().getStatus()).isEqualTo(200);
        assertThat(count(path)).as(path).isEqualTo(before);
    }

    @Test
    void everyPathSavesListsAndDeletes(CapturedOutput output) throws Exception {
        // One body serves every path, with the descriptive field of each entity in it. listar N
        // keeps a customer from opening a current account, as
        // suppliersAndListedCustomersOpenTheirCurrentAccount shows.
        Map<String, String> body = Map.of("descripcion", "d" + tag, "razonsocial", "r" + tag,
                "apellidoynombre", "a" + tag, "username", "u" + tag, "listar", "N", "aprobar_modificacion", "N");
        for (String path : List.of("cajas", "cierrecaja", "articulos", "proveedores", "rubros", "subrubros", "clientes",
                "facturasCompra", "notasalida", "cheques", "conceptosafip", "condicioniva", "depositos", "efectivos",
                "estadostock", "mediosdepago", "puntosventas", "stockhist", "tarjetacredito", "tipodocumento",
                "tipocomprobante", "transferencias", "unidadmedida", "login", "perfiles")) {
            saveListDelete(path, body);
        }
        // A stock row needs an existing state and depot, so both are saved first and referenced by
        // id.
        int estado = save("estadostock", Map.of("descripcion", "e" + tag)).get("idestadostock").asInt();
        int deposito = save("depositos", Map.of("descripcion", "p" + tag)).get("iddepositos").asInt();
        saveListDelete("stock", Map.of("idstock", 1, "cantidad", 3,
                "estado", Map.of("idestadostock", estado), "deposito", Map.of("iddepositos", deposito)));
        // The current-account id is not generated by the endpoint, so a varying one, kept apart
        // from other runs, is sent; tipocuenta is passed as given.
        saveListDelete("ctacte", Map.of("idctacte", 900000 + (int) (System.nanoTime() % 90000), "tipocuenta", 3));
        // Sales invoices are only listed here, and the list size must equal the repository's row
        // count.
        assertThat(count("facturasVenta")).isEqualTo(facturasVentaRepository.count());
        // The captured output must hold the log line for the ctacte delete, in the form method,
        // path, arrow, status.
        assertThat(output).contains("POST /ctacte/delete -> 200");
    }

    @Test
    void duplicatesAreRefused() throws Exception {
        // Saves one original per entity; the loop below then posts each one again.
        JsonNode rubro = save("rubros", Map.of("descripcion", "Rubro " + tag));
        save("articulos", Map.of("descripcion", "Art " + tag));
        save("proveedores", Map.of("razonsocial", "Prov " + tag));
        save("clientes", Map.of("apellidoynombre", "Cli " + tag, "listar", "S"));
        // For subrubros, the duplicate is the saved row itself, id included, and it is still
        // refused.
        JsonNode sub = save("subrubros", Map.of("descripcion", "Sub " + tag, "rubro", rubro));
        for (Object[] dup : new Object[][] {
                {"rubros", Map.of("descripcion", "Rubro " + tag)},
                {"articulos", Map.of("descripcion", "Art " + tag)},
                {"proveedores", Map.of("razonsocial", "Prov " + tag)},
                {"clientes", Map.of("apellidoynombre", "Cli " + tag, "listar", "S")},
                {"subrubros", sub}}) {
            MvcResult r = postJson("/" + dup[0] + "/save", dup[1]);
            // A duplicate answers 404 with the body "Registro ya existe", not a conflict status.
            assertThat(r.getResponse().getStatus()).as((String) dup[0]).isEqualTo(404);
            assertThat(r.getResponse().getContentAsString()).isEqualTo("Registro ya existe");
        }
        // a customer not listed is saved again under the same name
        save("clientes", Map.of("apellidoynombre", "Cli " + tag, "listar", "N"));
    }

    @Test
    void suppliersAndListedCustomersOpenTheirCurrentAccount() throws Exception {
        // The supplier's observacion is expected to be copied into its current account.
        int prov = save("proveedores", Map.of("razonsocial", "Cta " + tag, "observacion", "obs " + tag)).get("idproveedores").asInt();
        int cli = save("clientes", Map.of("apellidoynombre", "Cta " + tag, "listar", "S")).get("idclientes").asInt();
        int noListado = save("clientes", Map.of("apellidoynombre", "Otro " + tag, "listar", "N")).get("idclientes").asInt();
        save("clientes", Map.of("apellidoynombre", "Sin " + tag)); // no listar at all
        // The test pairs tipocuenta 1 with the supplier's id and tipocuenta 2 with customer ids.
        JsonNode cuenta = filtro("ctacte", Map.of("idctacte", prov, "tipocuenta", 1));
        assertThat(cuenta).hasSize(1);
        assertThat(cuenta.get(0).get("observacion").asText()).isEqualTo("obs " + tag);
        // A newly opened account starts with zero debt.
        assertThat(cuenta.get(0).get("totaldeuda").decimalValue()).isZero();
        assertThat(filtro("ctacte", Map.of("idctacte", cli, "tipocuenta", 2))).hasSize(1);
        // A customer with listar N gets no account, so filtro turns the 404 into an empty array.
        assertThat(filtro("ctacte", Map.of("idctacte", noListado, "tipocuenta", 2))).isEmpty();
        // editing a listed customer keeps the account it has
        save("ctacte", Map.of("idctacte", cli, "tipocuenta", 2, "totaldeuda", 150));
        save("clientes", Map.of("idclientes", cli, "apellidoynombre", "Cta " + tag, "listar", "S", "observaciones", "editado"));
        // isEqualByComparingTo ignores scale, so 150 and 150.00 both pass.
        assertThat(filtro("ctacte", Map.of("idctacte", cli, "tipocuenta", 2)).get(0).get("totaldeuda").decimalValue()).isEqualByComparingTo("150");
    }

    @Test
    void filtersMatchTheirKeysAndAnswer404OnNoMatch() throws Exception {
        // Two categories are made so that a filter with the wrong category can be shown to exclude
        // the subcategory and the article.
        JsonNode rubro = save("rubros", Map.of("descripcion", "Pisos " + tag));
        JsonNode otroRubro = save("rubros", Map.of("descripcion", "Otros " + tag));
        JsonNode sub = save("subrubros", Map.of("descripcion", "Porcelanato " + tag, "rubro", rubro));
        JsonNode prov = save("proveedores", Map.of("razonsocial", "Ceramica " + tag));
        save("articulos", Map.of("descripcion", "Piso " + tag, "codproveedor", "C" + tag, "medidas_x", "60x" + tag,
                "activo", "S", "proveedor", prov, "rubro", rubro, "subrubro", sub));
        save("cajas", Map.of("fecha_apertura", "2001-02-03"));
        save("cierrecaja", Map.of("fecha", "2099-05-06"));
        save("clientes", Map.of("apellidoynombre", "Gomez " + tag, "listar", "N"));
        save("cheques", Map.of("nrocheq", "N" + tag, "titular", "Titular " + tag));
        save("login", Map.of("username", "user" + tag));
        save("facturasCompra", Map.of("numerofactura", "FC" + tag, "fechafactura", "2030-01-02", "proveedor", prov));
        // The sales invoice is saved through the repository with today's date, which puts it
        // inside the default window of the sales filter.
        FacturasVenta venta = new FacturasVenta();
        venta.setNumero_factura("FV" + tag);
        venta.setApellidoynombre("Venta " + tag);
        venta.setFecha_factura(new Date());
        facturasVentaRepository.save(venta);

        // Text keys match inside the stored value: "isos" plus the tag finds "Pisos" plus the tag.
        assertThat(filtro("rubros", Map.of("descripcion", "isos " + tag))).hasSize(1);
        assertThat(filtro("rubros", Map.of("descripcion", "nada " + tag))).isEmpty();
        assertThat(filtro("subrubros", Map.of("descripcion", "celanato " + tag, "idrubros", rubro.get("idrubros")))).hasSize(1);
        assertThat(filtro("subrubros", Map.of("descripcion", "celanato " + tag, "idrubros", otroRubro.get("idrubros")))).isEmpty();
        assertThat(filtro("proveedores", Map.of("razonsocial", "amica " + tag))).hasSize(1);
        assertThat(filtro("clientes", Map.of("apellidoynombre", "omez " + tag))).hasSize(1);
        // The tag alone is enough to match the cheque number; the holder then decides between one
        // result and none.
        assertThat(filtro("cheques", Map.of("nrocheq", tag, "titular", "Titular"))).hasSize(1);
        assertThat(filtro("cheques", Map.of("nrocheq", tag, "titular", "Otro"))).isEmpty();
        assertThat(filtro("login", Map.of("username", "ser" + tag))).hasSize(1);
        // Opening date matches the exact day; one day later finds nothing.
        assertThat(filtro("cajas", Map.of("fecha_apertura", "2001-02-03"))).hasSize(1);
        assertThat(filtro("cajas", Map.of("fecha_apertura", "2001-02-04"))).isEmpty();
        // For cierrecaja, fechaFacturaDesde is inclusive: the day of the row matches, the next day
        // does not.
        assertThat(filtro("cierrecaja", Map.of("fechaFacturaDesde", "2099-05-06"))).hasSize(1);
        assertThat(filtro("cierrecaja", Map.of("fechaFacturaDesde", "2099-05-07"))).isEmpty();
        assertThat(filtro("facturasCompra", Map.of("numeroFactura", "FC" + tag, "idproveedores", prov.get("idproveedores"),
                "fechaFacturaDesde", "2030-01-02", "fechaFacturaHasta", "2030-01-02"))).hasSize(1);
        assertThat(filtro("facturasCompra", Map.of("numeroFactura", "FC" + tag, "fechaFacturaDesde", "2030-01-03"))).isEmpty();
        // sales: with no dates, the last two days
        assertThat(filtro("facturasVenta", Map.of("numeroFactura", "FV" + tag, "apellidoynombre", "Venta"))).hasSize(1);
        // An end date long before the invoice's date leaves nothing, even with the right number.
        assertThat(filtro("facturasVenta", Map.of("numeroFactura", "FV" + tag, "fechaFacturaHasta", "2000-01-01"))).isEmpty();

        // articles: every key narrows
        assertThat(filtro("articulos", Map.of("descripcion", tag, "codproveedor", "C" + tag, "medidas", "60x",
                "idproveedores", prov.get("idproveedores"), "idrubros", rubro.get("idrubros"),
                "idsubrubros", sub.get("idsubrubros")))).hasSize(1);
        // Each key narrows the result: the right text with the other category finds nothing.
        assertThat(filtro("articulos", Map.of("descripcion", tag, "idrubros", otroRubro.get("idrubros")))).isEmpty();
    }
}
