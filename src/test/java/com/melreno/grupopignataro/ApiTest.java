package com.melreno.grupopignataro;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStock;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Base of the tests: the whole program as Spring joins it, against the MariaDB test database.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTest {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    private EstadoStockRepository estadoRepo;

    protected final ObjectMapper json = new ObjectMapper();

    /** The stock state of that description, made when missing: the program looks states up as single rows. */
    protected EstadoStock estado(String descripcion) {
        EstadoStock e = estadoRepo.findByDescripcion(descripcion);
        if (e != null) return e;
        e = new EstadoStock();
        e.setDescripcion(descripcion);
        return estadoRepo.save(e);
    }

    /** Posts a JSON body and returns the answer. */
    protected MvcResult postJson(String path, Object body) throws Exception {
        String content = body instanceof String s ? s : json.writeValueAsString(body);
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(content)).andReturn();
    }

    /** Posts a JSON body and reads the answer as JSON. */
    protected JsonNode postRead(String path, Object body) throws Exception {
        return json.readTree(postJson(path, body).getResponse().getContentAsString());
    }
}
