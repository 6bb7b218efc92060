/*
 * Tests the static token helpers without Spring. The secret is injected by reflection and init is
 * called by hand to set the shared key. The tests then check a round trip and show that tampered,
 * expired, foreign-key, malformed, blank and null tokens all come back as null.
 */
package com.qualafen.nb.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.nbcommons.beans.IJWTInfo;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class JWTAuthServiceTest {

	/**
	 * 43 ASCII bytes, above the 32 bytes that hmacShaKeyFor needs, so init succeeds.
	 */
	private static final String SECRET = "a-test-secret-that-is-long-enough-for-hs256";

	/**
	 * SIGNING_KEY is static, so one init before all tests serves every test, and the instance is
	 * then discarded.
	 */
	@BeforeAll
	static void key() {
		JWTAuthService service = new JWTAuthService();
		// No context injects @Value here, so the field is set directly before init reads it.
		ReflectionTestUtils.setField(service, "jwtSecret", SECRET);
		service.init();
	}

	@Test
	void validTokenGivesItsUser() {
		IJWTInfo info = new IJWTInfo();
		info.setUser_id("u-7");
		String token = JWTAuthService.generateJWSToken(info);
		// The principal is the subject string that the token was generated with.
		assertThat(JWTAuthService.validateToken(token).getPrincipal()).isEqualTo("u-7");
	}

	@Test
	void refusesTamperedExpiredForeignMalformedAndBlankTokens() {
		IJWTInfo info = new IJWTInfo();
		info.setUser_id("u-7");
		String token = JWTAuthService.generateJWSToken(info);
		// A compact JWS splits into header, payload and signature.
		String[] parts = token.split("\\.");
		// A payload properly signed with the same secret but carrying subject admin; grafted
		// between the original header and signature, it no longer matches that signature.
		String otherPayload = Jwts.builder().subject("admin").expiration(new Date(System.currentTimeMillis() + 60000))
				.signWith(Keys.hmacShaKeyFor(SECRET.getBytes(StandardCharsets.UTF_8))).compact().split("\\.")[1];
		// Expired one second ago. The parser in validateToken allows no clock skew, so this is
		// refused.
		String expired = Jwts.builder().subject("u-7").expiration(new Date(System.currentTimeMillis() - 1000))
				.signWith(Keys.hmacShaKeyFor(SECRET.getBytes(StandardCharsets.UTF_8))).compact();
		// Well formed and unexpired, but signed with another secret, so the signature check fails.
		String foreign = Jwts.builder().subject("u-7").expiration(new Date(System.currentTimeMillis() + 60000))
				.signWith(Keys.hmacShaKeyFor("another-secret-that-is-long-enough-for-hs256".getBytes(StandardCharsets.UTF_8)))
				.compact();

		assertThat(JWTAuthService.validateToken(parts[0] + "." + otherPayload + "." + parts[2])).isNull();
		assertThat(JWTAuthService.validateToken(expired)).isNull();
		assertThat(JWTAuthService.validateToken(foreign)).isNull();
		// Not three dot-separated parts, so the parser throws and the catch returns null; the
		// blank and null cases below stop at the hasText check instead.
		assertThat(JWTAuthService.validateToken("not-a-token")).isNull();
		assertThat(JWTAuthService.validateToken(" ")).isNull();
		assertThat(JWTAuthService.validateToken(null)).isNull();
	}
}
