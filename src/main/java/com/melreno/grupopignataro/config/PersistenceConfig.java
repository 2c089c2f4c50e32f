/*
 * Turns on Spring Data JPA auditing and supplies the bean that tells it which user to record.
 */
package com.melreno.grupopignataro.config;

import com.melreno.grupopignataro.config.audit.AuditorAwareImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.domain.AuditorAware;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;

@Configuration
@EnableJpaAuditing
public class PersistenceConfig {
    @Bean
    AuditorAware<String> auditorProvider() {
        return new AuditorAwareImpl();
    }
}
