/*
 * Saves four history rows for one random stock id around a single day and checks that filtering by
 * fechaestado returns only that day's two rows, latest time first.
 */
package com.melreno.grupopignataro.referenciales.stockhist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.ApiTest;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class StockHistControllerTest extends ApiTest {

    @Autowired StockHistRepository historias;

    void historia(int idstock, String fecha, String cantidad) {
        StockHist h = new StockHist();
        h.setIdstock(idstock);
        h.setFechaestado(Timestamp.valueOf(fecha));
        h.setCantidad(new BigDecimal(cantidad));
        historias.save(h);
    }

    @Test
    void filtroPorFechaestadoDaLasFilasDeEseDia() throws Exception {
        // A random id from a wide range keeps rows saved by earlier runs out of the result.
        int id = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
        // The rows just before midnight on the day before and exactly at midnight on the day after
        // test both day boundaries.
        historia(id, "2020-03-09 23:59:00", "1");
        historia(id, "2020-03-10 08:15:00", "2");
        historia(id, "2020-03-10 18:40:00", "3");
        historia(id, "2020-03-11 00:00:00", "4");
        JsonNode l = postRead("/stockhist/filtro", Map.of("idstock", id, "fechaestado", "2020-03-10"));
        assertEquals(2, l.size());
        // The 18:40 row comes before the 08:15 row, so the order is by time, descending.
        assertEquals(3, l.get(0).get("cantidad").asInt());
        assertEquals(2, l.get(1).get("cantidad").asInt());
    }
}
