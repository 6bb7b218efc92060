package com.qualafen.nb.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * With no persistence server listening, issuing a token fails through the catch-all handler.
 */
class PersistenceServerDownTest extends WithStandIns {

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private WebClientConfiguration webClientConfiguration;

	@Test
	void generateTokenAnswersTheCatchAllReply() throws Exception {
		// Kept as the raw field value so that the finally block restores exactly what was there.
		Object daoPort = ReflectionTestUtils.getField(webClientConfiguration, "daoPort");
		// Binding port 0 finds a free port; closing the socket at the end of this block leaves
		// nothing listening on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			ReflectionTestUtils.setField(webClientConfiguration, "daoPort", String.valueOf(socket.getLocalPort()));
		}
		try {
			HttpHeaders headers = new HttpHeaders();
			headers.add(HttpHeaders.CONTENT_TYPE, "application/json");
			Map<?, ?> reply = rest.postForObject("/jwtauth/generatetoken",
					new HttpEntity<>("{\"requestData\": {\"user_id\": \"u-1\"}}", headers), Map.class);
			assertThat(reply.get("status")).isEqualTo("INTERNAL_SERVER_ERROR");
			assertThat(reply.get("userMessage")).isEqualTo("Something went wrong");
		} finally {
			// Spring reuses this context for other test classes, so a leftover dead port would
			// break them.
			ReflectionTestUtils.setField(webClientConfiguration, "daoPort", daoPort);
		}
	}
}
