/*
 * Checks /login/authenticate against users created through /login/save. The right password returns
 * the user without its password and with a JWT whose subject is the username, signed with an HMAC
 * key built from jwt.secret. A wrong password, a missing password and an unknown user each answer
 * 401.
 */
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

    /**
     * The same secret the application signs with, so the test can verify the token's signature.
     */
    @Value("${jwt.secret}")
    private String secret;

    @Test
    void authenticateAnswersTheUserWithASignedToken() throws Exception {
        // nanoTime makes the username unique across runs, so the save does not fall foul of an
        // existing user.
        String username = "vendedor" + System.nanoTime();
        postJson("/login/save", Map.of("username", username, "password", "clave1"));
        JsonNode user = postRead("/login/authenticate", Map.of("username", username, "password", "clave1"));
        assertThat(user.get("username").asText()).isEqualTo(username);
        // The stored password must not be present in the response.
        assertThat(user.has("password")).isFalse();
        // parseSignedClaims throws if the signature does not match this key, so reaching
        // getSubject proves the signing key. Keys.hmacShaKeyFor needs at least 256 bits, which
        // means the secret must be at least 32 UTF-8 bytes.
        String subject = Jwts.parser().verifyWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8))).build()
                .parseSignedClaims(user.get("token").asText()).getPayload().getSubject();
        assertThat(subject).isEqualTo(username);
    }

    @Test
    void authenticateRefusesAWrongOrMissingPasswordAndAnUnknownUser() throws Exception {
        String username = "cajero" + System.nanoTime();
        postJson("/login/save", Map.of("username", username, "password", "clave1"));
        assertThat(postJson("/login/authenticate", Map.of("username", username, "password", "otra")).getResponse().getStatus()).isEqualTo(401);
        // A body with no password at all is refused with the same 401 as a wrong one.
        assertThat(postJson("/login/authenticate", Map.of("username", username)).getResponse().getStatus()).isEqualTo(401);
        // An unknown username gets the same 401 as a bad password, not a different status.
        assertThat(postJson("/login/authenticate", Map.of("username", "nadie" + System.nanoTime(), "password", "clave1")).getResponse().getStatus()).isEqualTo(401);
    }
}
