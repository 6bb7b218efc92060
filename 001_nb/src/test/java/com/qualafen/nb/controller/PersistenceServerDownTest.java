package com.qualafen.nb.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.AuthServiceNbApplication;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * With no persistence server listening, issuing a token fails through the catch-all handler.
 */
@SpringBootTest(classes = AuthServiceNbApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PersistenceServerDownTest {

	@Autowired
	private TestRestTemplate rest;

	@DynamicPropertySource
	static void closedPort(DynamicPropertyRegistry registry) throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			int port = socket.getLocalPort();
			registry.add("webClientDAO.port", () -> port);
		}
	}

	@Test
	void generateTokenAnswersTheCatchAllReply() {
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.CONTENT_TYPE, "application/json");
		Map<?, ?> reply = rest.postForObject("/jwtauth/generatetoken",
				new HttpEntity<>("{\"requestData\": {\"user_id\": \"u-1\"}}", headers), Map.class);
		assertThat(reply.get("status")).isEqualTo("INTERNAL_SERVER_ERROR");
		assertThat(reply.get("userMessage")).isEqualTo("Something went wrong");
	}
}
