/*
 * Starts the Spring Boot application from a standalone launch, reusing the servlet initializer it
 * extends for deployment inside a servlet container.
 */
package com.melreno.grupopignataro;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GrupopignataroApplication extends ServletInitializer {
	public static void main(String[] args) {	
		SpringApplication.run(GrupopignataroApplication.class, args);
	}
}
