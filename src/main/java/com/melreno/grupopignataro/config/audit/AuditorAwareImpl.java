package com.melreno.grupopignataro.config.audit;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;

/**
 * The back end has no signed-in user in its requests, so every change is recorded as "system".
 */
public class AuditorAwareImpl implements AuditorAware<String> {

    @Override
    public Optional<String> getCurrentAuditor() {
        return Optional.of("system");
    }
}
