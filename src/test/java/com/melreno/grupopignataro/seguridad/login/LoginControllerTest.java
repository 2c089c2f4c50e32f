package com.melreno.grupopignataro.seguridad.login;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.melreno.grupopignataro.ApiTest;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

class LoginControllerTest extends ApiTest {

    @Value("${jwt.secret}")
    private String secret;

    @Test
    void authenticateAnswersTheUserWithASignedToken() throws Exception {
        String username = "vendedor" + System.nanoTime();
        postJson("/login/save", Map.of("username", username));
        JsonNode user = postRead("/login/authenticate", Map.of("username", username));
        assertThat(user.get("username").asText()).isEqualTo(username);
        String subject = Jwts.parser().verifyWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8))).build()
                .parseSignedClaims(user.get("token").asText()).getPayload().getSubject();
        assertThat(subject).isEqualTo(username);
    }
}
