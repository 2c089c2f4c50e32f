/*
 * Issues signed JWTs. The constructor turns the configured secret into an HMAC key once, and each
 * call to generateToken sets the subject, issue time and expiry on a new token, then signs it and
 * serializes it to a compact string.
 */
package com.melreno.grupopignataro.config;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Issues HMAC-signed tokens for the users that log in.
 */
@Service
public class JwtTokenService {

    private final SecretKey key;
    private final long expiration;

    public JwtTokenService(@Value("${jwt.secret}") String secret, @Value("${jwt.expiration-ms}") long expiration) {
        // hmacShaKeyFor rejects keys shorter than 256 bits, so jwt.secret must be at least 32
        // UTF-8 bytes or the bean cannot be created.
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.expiration = expiration;
    }

    public String generateToken(String username) {
        Date now = new Date();
        // Expiry is the issue time plus jwt.expiration-ms: with 3600000, a token issued at 10:00
        // expires at 11:00. signWith picks the HMAC strength from the key length.
        return Jwts.builder()
                .subject(username)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + expiration))
                .signWith(key)
                .compact();
    }
}
