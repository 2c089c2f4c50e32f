/*
 * Checks through MockMvc that RequestLoggingFilter writes one line per request with the final
 * status.
 */
package com.melreno.grupopignataro.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.melreno.grupopignataro.ApiTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * OutputCaptureExtension records System.out for the test, which is where the console log appender
 * writes.
 */
@ExtendWith(OutputCaptureExtension.class)
class FilterConfigTest extends ApiTest {

    @Test
    void everyRequestIsLoggedWithItsStatus(CapturedOutput output) throws Exception {
        // Any endpoint that answers 200 works here; the response itself is not checked.
        mvc.perform(get("/rubros/getAll"));
        // Expects the filter's method, path and status format.
        assertThat(output.getOut()).contains("GET /rubros/getAll -> 200");
    }
}
