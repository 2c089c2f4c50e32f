/*
 * Writes one log line per request, after the rest of the filter chain and the handler have run.
 */
package com.melreno.grupopignataro.config;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Logs the method, path and answer status of every request.
 */
public class RequestLoggingFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(RequestLoggingFilter.class);

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        // The chain runs first so the status is final when logged; if something downstream throws,
        // the exception leaves before the log line.
        chain.doFilter(request, response);
        // Produces lines such as "GET /rubros/getAll -> 200", which FilterConfigTest looks for.
        log.info("{} {} -> {}", request.getMethod(), request.getRequestURI(), response.getStatus());
    }
}
