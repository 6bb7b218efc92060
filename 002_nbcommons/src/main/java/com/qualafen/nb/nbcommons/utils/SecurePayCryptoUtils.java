package com.qualafen.nb.nbcommons.utils;

import jakarta.annotation.PostConstruct;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Symmetric encryption used for merchant keys, webhook and payout payloads, stored passwords and
 * tokens.
 *
 * Text is encrypted with AES/GCM (128-bit tag) under a fresh random 12-byte IV; the result is
 * Base64 of IV followed by cipher text, so encrypting the same text twice gives different
 * results. A key is either a Base64 AES key of 16, 24 or 32 bytes (as SecureKeyStoreManager and
 * generateMerchantKey produce) or any other text, which is hashed with SHA-256 into a 256-bit key.
 * Failures are thrown as IllegalStateException.
 */
@Component
public class SecurePayCryptoUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Value("${pgSecretSalt}")
    private String pgSecretSalt;

    private static String PG_SECRET_SALT;

    /**
     * Copies the injected secret into the static field read by the static helpers. Until this bean
     * is initialised, the PgSecretSalt methods have no key and fail.
     */
    @PostConstruct
    public void init() {
        PG_SECRET_SALT = pgSecretSalt;
    }

    public static String encrypt(String plainText, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, toAesKey(key), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder()
                    .encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * Reverses encrypt with the same key. A wrong key or altered text fails the GCM tag check.
     */
    public static String decrypt(String cipherText, String key) {
        try {
            byte[] data = Base64.getDecoder().decode(cipherText);
            if (data.length <= IV_LENGTH)
                throw new IllegalStateException("Decryption failed: cipher text too short");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, toAesKey(key), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("Decryption failed", e);
        }
    }

    /**
     * Encrypts with the configured PG secret salt (setting pgSecretSalt).
     */
    public static String encryptByPgSecretSalt(String plainText) {
        return encrypt(plainText, PG_SECRET_SALT);
    }

    /**
     * Decrypts text made by encryptByPgSecretSalt, or by a client holding the same secret.
     */
    public static String decryptByPgSecretSalt(String cipherText) {
        return decrypt(cipherText, PG_SECRET_SALT);
    }

    /**
     * A new random 256-bit AES key as Base64, for a merchant to encrypt and decrypt its payloads.
     */
    public static String generateMerchantKey() {
        return SecureKeyStoreManager.generateAndInsertRandomAesKey();
    }

    private static SecretKey toAesKey(String key) throws GeneralSecurityException {
        if (key == null || key.isEmpty())
            throw new IllegalStateException("No encryption key given");
        try {
            byte[] raw = Base64.getDecoder().decode(key);
            if (raw.length == 16 || raw.length == 24 || raw.length == 32)
                return new SecretKeySpec(raw, "AES");
        } catch (IllegalArgumentException e) {
            // not Base64: treated as a passphrase below
        }
        byte[] hashed = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hashed, "AES");
    }
}
