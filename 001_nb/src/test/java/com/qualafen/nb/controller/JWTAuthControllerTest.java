/*
 * Drives the token endpoints over HTTP against the running program. It checks the issued token,
 * the stored session row, the logged request id and the session expiry. It then validates the
 * token, shows that a one-character change is refused, and checks the reply when requestData is
 * missing.
 */
package com.qualafen.nb.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;
import com.qualafen.nb.nbcommons.persistence.entityService.User_Auth_DetailsService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/**
 * The program's two jobs through its own context, against the persistence-server stand-in.
 */
@ExtendWith(OutputCaptureExtension.class)
class JWTAuthControllerTest extends WithStandIns {

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private User_Auth_DetailsService sessions;

	/**
	 * Posts a JSON body with an optional request_id header and reads the reply as a raw Map; the
	 * raw Map.class is why the cast is unchecked.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> post(String path, String body, String requestId) {
		HttpHeaders headers = new HttpHeaders();
		headers.add(HttpHeaders.CONTENT_TYPE, "application/json");
		if (requestId != null) {
			headers.add("request_id", requestId);
		}
		return rest.postForObject(path, new HttpEntity<>(body, headers), Map.class);
	}

	@Test
	void generatedTokenIsStoredAndValidates(CapturedOutput output) throws Exception {
		// Here requestData is a JSON object, while the validation calls below send it as a string
		// that holds JSON.
		Map<String, Object> generated = post("/jwtauth/generatetoken",
				"{\"requestData\": {\"user_id\": \"u-1\", \"login_input\": \"user@example.com\","
						+ " \"domain\": \"portal.example.com\", \"usersBean\": \"{}\"}}",
				"req-42");
		assertThat(generated).containsEntry("status", "OK").containsEntry("userMessage", "success");
		// responseData is itself a JSON string and is parsed a second time to reach the token
		// fields.
		JsonObject jwt = JsonParser.parseString((String) generated.get("responseData")).getAsJsonObject();
		assertThat(jwt.get("user_id").getAsString()).isEqualTo("u-1");
		// user_name echoes the login_input that was sent.
		assertThat(jwt.get("user_name").getAsString()).isEqualTo("user@example.com");
		String token = jwt.get("token").getAsString();

		// Finds the session by the exact token, so the token stored on the session row is the one
		// handed to the client.
		User_Auth_Details session = sessions.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("token", token)));
		assertThat(session.getDomain()).isEqualTo("portal.example.com");
		assertThat(session.isStatus()).isTrue();
		// The request_id header shows up in the log followed by a space; the captured output
		// proves it reached the logging context.
		assertThat(output).contains("request_id=req-42 ");
		// Expiry is set at request time plus 20 minutes, and some time has passed since then, so
		// the remaining span falls inside the inclusive 19–20 minute range.
		assertThat(Duration.between(LocalDateTime.now(), session.getExpiry_time()))
				.isBetween(Duration.ofMinutes(19), Duration.ofMinutes(20));

		// Body is {"requestData": "{\"token\": \"<token>\"}"}: an escaped JSON string inside the
		// outer JSON.
		Map<String, Object> valid = post("/jwtauth/validateSessionToken",
				"{\"requestData\": \"{\\\"token\\\": \\\"" + token + "\\\"}\"}", null);
		assertThat(valid).containsEntry("status", "OK").containsEntry("userMessage", "valid");

		// Changes the third-from-last character, inside the signature segment, to A (or to B if it
		// already is A), so the token always differs. The last base64url character can hold unused
		// bits, and changing it might not alter the decoded signature.
		String altered = token.substring(0, token.length() - 3) + (token.charAt(token.length() - 3) == 'A' ? 'B' : 'A')
				+ token.substring(token.length() - 2);
		Map<String, Object> refused = post("/jwtauth/validateSessionToken",
				"{\"requestData\": \"{\\\"token\\\": \\\"" + altered + "\\\"}\"}", null);
		// A refused token gives status UNAUTHORIZED with the fixed timeout message, not an error
		// status.
		assertThat(refused).containsEntry("status", "UNAUTHORIZED")
				.containsEntry("userMessage", "Unauthorized - Access denied or session timed out!");
	}

	@Test
	void requestWithoutRequestDataAnswersThroughTheEmptyListHandler() {
		// An empty JSON object has no requestData at all, which gives BAD_REQUEST with the
		// "RequestData is null" message.
		Map<String, Object> reply = post("/jwtauth/generatetoken", "{}", null);
		assertThat(reply).containsEntry("status", "BAD_REQUEST").containsEntry("errorMessage", "RequestData is null")
				.containsEntry("userMessage", "Something went wrong");
	}
}
