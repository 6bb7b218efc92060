/*
 * Turns a configured secret into an HMAC signing key when the Spring component starts, then issues
 * and checks signed tokens through static methods that any caller can reach without the bean. The
 * key lives in one static field, so init must have run before either static method is called.
 * generateJWSToken puts the user id in the subject with an issued-at time and an expiry 20 minutes
 * later. validateToken parses with the same key and turns the subject into an authentication, or
 * answers null when parsing fails.
 */
package com.qualafen.nb.controller;

import com.qualafen.nb.nbcommons.beans.IJWTInfo;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import jakarta.annotation.PostConstruct;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import javax.crypto.SecretKey;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Signs and checks the session JWTs. The subject is the user_id and a token expires after the
 * same 20 minutes that the controller stores on the session.
 */
@Slf4j
@Component
public class JWTAuthService {

    /**
     * Used for the token's expiry; 20 minutes gives 1,200,000 ms added to the issue time.
     */
    public static final Duration TOKEN_VALIDITY = Duration.ofMinutes(20);

    /**
     * Taken from the jwt.secret property; it is read only once, in init.
     */
    @Value("${jwt.secret}")
    private String jwtSecret;

    /**
     * Shared by every instance and by the static helpers; each init call overwrites it, and it
     * stays null until the first one.
     */
    private static SecretKey SIGNING_KEY;

    /**
     * Copies the injected secret into the static key that the static helpers use.
     */
    @PostConstruct
    public void init() {
        // hmacShaKeyFor needs at least 32 bytes (256 bits) of UTF-8 secret and throws otherwise,
        // so a short secret stops the context from starting.
        SIGNING_KEY = Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The token carries only the user id as subject, plus iat and exp; any other field of IJWTInfo
     * is left out of it.
     */
    public static String generateJWSToken(IJWTInfo iJwtinfo) {
        // The same instant is used for issuedAt and as the base of the expiry, so exp minus iat is
        // exactly TOKEN_VALIDITY.
        Date now = new Date();
        return Jwts.builder()
                .subject(iJwtinfo.getUser_id())
                .issuedAt(now)
                .expiration(new Date(now.getTime() + TOKEN_VALIDITY.toMillis()))
                .signWith(SIGNING_KEY)
                .compact();
    }

    /**
     * Returns an authentication for the token's subject when the signature and expiry hold, and
     * null for any other input: tampered, expired, malformed or blank.
     */
    public static UsernamePasswordAuthenticationToken validateToken(String token) {
        // Null, empty and whitespace-only input returns null here, before the parser runs.
        if (!StringUtils.hasText(token)) {
            return null;
        }
        try {
            // parseSignedClaims checks the signature against SIGNING_KEY and rejects an expired
            // exp with ExpiredJwtException, which is a JwtException; an unsigned token is also
            // refused.
            String user_id = Jwts.parser().verifyWith(SIGNING_KEY).build().parseSignedClaims(token).getPayload()
                    .getSubject();
            // The three-argument constructor marks the token as authenticated; the principal is
            // the subject string, there are no credentials and there are no authorities.
            return new UsernamePasswordAuthenticationToken(user_id, null, Collections.emptyList());
        } catch (JwtException | IllegalArgumentException e) {
            // Logs only the exception message at info level, with no stack trace, and the caller
            // receives null just as it does for blank input.
            log.info("Token refused: {}", e.getMessage());
            return null;
        }
    }
}
