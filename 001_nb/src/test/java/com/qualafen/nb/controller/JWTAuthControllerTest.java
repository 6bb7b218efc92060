package com.qualafen.nb.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.AuthServiceNbApplication;
import com.qualafen.nb.stubs.DaoServiceStub;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The program's two jobs through its own context, against the persistence-server stand-in.
 */
@SpringBootTest(classes = AuthServiceNbApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class JWTAuthControllerTest {

	private static ConfigurableApplicationContext stub;

	@Autowired
	private TestRestTemplate rest;

	@DynamicPropertySource
	static void daoServer(DynamicPropertyRegistry registry) {
		stub = new SpringApplicationBuilder(DaoServiceStub.class)
				.properties("spring.config.name=dao-service-nb-stub").run("--server.port=0");
		registry.add("webClientDAO.port", () -> ((WebServerApplicationContext) stub).getWebServer().getPort());
	}

	@AfterAll
	static void stopStub() {
		stub.close();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> post(String path, String body, String requestId) {
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.CONTENT_TYPE, "application/json");
		if (requestId != null) {
			headers.add("request_id", requestId);
		}
		return rest.postForObject(path, new HttpEntity<>(body, headers), Map.class);
	}

	@SuppressWarnings("unchecked")
	@Test
	void generatedTokenIsStoredAndValidates(CapturedOutput output) {
		Map<String, Object> generated = post("/jwtauth/generatetoken",
				"{\"requestData\": {\"user_id\": \"u-1\", \"login_input\": \"user@example.com\","
						+ " \"domain\": \"portal.example.com\", \"usersBean\": \"{}\"}}",
				"req-42");
		assertThat(generated).containsEntry("status", "OK").containsEntry("userMessage", "success");
		JsonObject jwt = JsonParser.parseString((String) generated.get("responseData")).getAsJsonObject();
		assertThat(jwt.get("user_id").getAsString()).isEqualTo("u-1");
		assertThat(jwt.get("user_name").getAsString()).isEqualTo("user@example.com");
		String token = jwt.get("token").getAsString();

		Map<String, List<?>> stored = (Map<String, List<?>>) ReflectionTestUtils.getField(stub.getBean(DaoServiceStub.class), "store");
		JsonObject session = JsonParser.parseString(stored.get("User_Auth_Details").get(0).toString()).getAsJsonObject();
		assertThat(session.get("token").getAsString()).isEqualTo(token);
		assertThat(session.get("domain").getAsString()).isEqualTo("portal.example.com");
		assertThat(session.get("status").getAsBoolean()).isTrue();
		assertThat(output).contains("request_id=req-42 ");
		assertThat(Duration.between(LocalDateTime.now(), LocalDateTime.parse(session.get("expiry_time").getAsString())))
				.isBetween(Duration.ofMinutes(19), Duration.ofMinutes(20));

		Map<String, Object> valid = post("/jwtauth/validateSessionToken",
				"{\"requestData\": \"{\\\"token\\\": \\\"" + token + "\\\"}\"}", null);
		assertThat(valid).containsEntry("status", "OK").containsEntry("userMessage", "valid");

		String altered = token.substring(0, token.length() - 3) + (token.charAt(token.length() - 3) == 'A' ? 'B' : 'A')
				+ token.substring(token.length() - 2);
		Map<String, Object> refused = post("/jwtauth/validateSessionToken",
				"{\"requestData\": \"{\\\"token\\\": \\\"" + altered + "\\\"}\"}", null);
		assertThat(refused).containsEntry("status", "UNAUTHORIZED")
				.containsEntry("userMessage", "Unauthorized - Access denied or session timed out!");
	}

	@Test
	void requestWithoutRequestDataAnswersThroughTheEmptyListHandler() {
		Map<String, Object> reply = post("/jwtauth/generatetoken", "{}", null);
		assertThat(reply).containsEntry("status", "BAD_REQUEST").containsEntry("errorMessage", "RequestData is null")
				.containsEntry("userMessage", "Something went wrong");
	}
}
