/*
 * Boots the Spring Boot application, whose component scanning picks up the interceptor
 * configuration and token controller below it.
 */
package com.qualafen.nb;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class AuthServiceNbApplication {



	public static void main(String[] args) {
		SpringApplication.run(AuthServiceNbApplication.class, args);
	}

}
