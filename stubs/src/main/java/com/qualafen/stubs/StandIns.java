// Starts the stand-ins for the outside servers that the program and its library call, which are
// not part of this code: see the README for each one.
package com.qualafen.stubs;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * One process for every stand-in, on the port that 001_nb names in webClientDAO.port.
 */
@SpringBootApplication
public class StandIns {

	/**
	 * Reads stand-ins.properties, not application.properties, so that it keeps its own settings
	 * when it runs beside the program.
	 */
	public static void main(String[] args) {
		start(args);
	}

	public static ConfigurableApplicationContext start(String... args) {
		return new SpringApplicationBuilder(StandIns.class).properties("spring.config.name=stand-ins").run(args);
	}
}
