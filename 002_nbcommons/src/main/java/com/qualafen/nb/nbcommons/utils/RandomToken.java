/*
 * Makes random tokens, either a bare UUID or an encrypted string of user_code, the current
 * timestamp and a UUID joined by '|'. decryptToken reverses the encryption and returns only the
 * UUID part, or null on any failure.
 */
package com.qualafen.nb.nbcommons.utils;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public  class RandomToken {

	public static String getRandomToken() {

		return UUID.randomUUID().toString();
	}

	public static String getRandomIncryptedToken(@NonNull String user_code) {

		String uuid = getRandomToken();

		String currentDate = LocalDateTime.now().toString();

		// The '|' separators are what decryptToken splits on.
		return SecurePayCryptoUtils.encryptByPgSecretSalt(user_code + "|" + currentDate + "|" + uuid);

	}

	public static String decryptToken(@NonNull String encryptedToken) {

		try {

			String decryptedText = SecurePayCryptoUtils.decryptByPgSecretSalt(encryptedToken);

			// plain token is user_code|timestamp|uuid; return the uuid part
			String[] split = decryptedText.split("\\|", 3);

			// With the limit of 3, index 2 holds everything after the second '|', and fewer
			// separators throw an exception, which the catch turns into a null result.
			return split[2];

		} catch (Exception e) {
			log.error("Exception:: {}", e.getMessage());
		}
		// Callers must handle null, since decryption or format errors are only logged.
		return null;
	}

}
