/*
 * Tells a servlet container which Spring configuration class to load when the packaged application
 * is deployed there instead of run through main.
 */
package com.melreno.grupopignataro;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(GrupopignataroApplication.class);
	}
}
