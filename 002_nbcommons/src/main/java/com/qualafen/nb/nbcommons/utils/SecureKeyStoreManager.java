/*
 * Holds one AES key in a JCEKS key store file whose path, passwords and alias come from
 * SecurePayUtilities.getPath(), and caches its Base64 form in a static AtomicReference shared by
 * all callers. getAesKey returns the cached value or loads it from the store, and insertAesKey
 * writes a given Base64 key into the store and refreshes the cache. generateAndInsertRandomAesKey
 * only creates a random 256-bit key and returns it encoded. Each failure is logged and rethrown as
 * RuntimeException.
 */
package com.qualafen.nb.nbcommons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SecureKeyStoreManager {

    private static final Logger log = LoggerFactory.getLogger(SecureKeyStoreManager.class);

    /**
     * Null or empty means nothing has been loaded yet. The check and the load in getAesKey are
     * separate steps, so concurrent first calls may each read the store, and the last set wins.
     */
    private static final AtomicReference<String> AES_KEY = new AtomicReference<>();

    /**
     * Loads an existing file with the store password. A missing file is replaced by an empty
     * store, written out at once, so the file exists after the first call.
     */
    private static KeyStore createKeyStore(String fileName, char[] password) throws Exception {
        File file = new File(fileName);
        KeyStore keyStore = KeyStore.getInstance("JCEKS");
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                keyStore.load(fis, password);
            }
        } else {
            keyStore.load(null, null);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                keyStore.store(fos, password);
            }
        }
        return keyStore;
    }

    /**
     * Decodes the Base64 text to raw bytes and wraps them as an AES key without checking their
     * length. Malformed Base64 becomes a RuntimeException.
     */
    private static SecretKey makeKey(String base64EncodedKey) {
        try {
            byte[] decoded = Base64.getDecoder().decode(base64EncodedKey);
            return new SecretKeySpec(decoded, "AES");
        } catch (IllegalArgumentException e) {
            log.error("makeKey:: Invalid Base64 input", e);
            throw new RuntimeException("Invalid AES key format", e);
        }
    }

    public static String getAesKey() {
        if (StringUtils.isNotEmpty(AES_KEY.get())) return AES_KEY.get();

        try {
            Map<String, String> props = SecurePayUtilities.getPath();

            // All four properties are required. A missing one throws NullPointerException with its
            // message, which the catch below wraps.
            String keyStoreFile = Objects.requireNonNull(props.get("keyStoreFile"), "keyStoreFile is required");
            char[] keyStorePassword = Objects.requireNonNull(props.get("keyStore"), "keyStore password is required").toCharArray();
            char[] keyPassword = Objects.requireNonNull(props.get("keyPassword"), "keyPassword is required").toCharArray();
            String alias = Objects.requireNonNull(props.get("mySecretKey"), "mySecretKey alias is required");

            // With no store file present, this creates an empty store, so the alias lookup that
            // follows fails.
            KeyStore keyStore = createKeyStore(keyStoreFile, keyStorePassword);

            KeyStore.Entry entry = keyStore.getEntry(alias, new KeyStore.PasswordProtection(keyPassword));
            // A null entry or a non-secret entry both fail this check.
            if (!(entry instanceof KeyStore.SecretKeyEntry secretKeyEntry)) {
                throw new KeyStoreException("No SecretKeyEntry found for alias: " + alias);
            }

            SecretKey key = secretKeyEntry.getSecretKey();
            String encodedKey = Base64.getEncoder().encodeToString(key.getEncoded());
            AES_KEY.set(encodedKey);
            return encodedKey;

        } catch (Exception e) {
            log.error("getAesKey:: Exception occurred", e);
            throw new RuntimeException("Failed to retrieve AES key", e);
        }
    }

    /**
     * Overwrites any entry under the alias, rewrites the whole file, caches the key and returns it
     * re-encoded from the key bytes.
     */
    public static String insertAesKey(String base64EncodedKey) {
        try {
            Map<String, String> props = SecurePayUtilities.getPath();

            String keyStoreFile = Objects.requireNonNull(props.get("keyStoreFile"), "keyStoreFile is required");
            char[] keyStorePassword = Objects.requireNonNull(props.get("keyStore"), "keyStore password is required").toCharArray();
            char[] keyPassword = Objects.requireNonNull(props.get("keyPassword"), "keyPassword is required").toCharArray();
            String alias = Objects.requireNonNull(props.get("mySecretKey"), "mySecretKey alias is required");

            KeyStore keyStore = createKeyStore(keyStoreFile, keyStorePassword);

            SecretKey secretKey = makeKey(base64EncodedKey);
            KeyStore.SecretKeyEntry keyEntry = new KeyStore.SecretKeyEntry(secretKey);

            keyStore.setEntry(alias, keyEntry, new KeyStore.PasswordProtection(keyPassword));

            // Must run after setEntry, or the file would keep the earlier contents.
            try (FileOutputStream fos = new FileOutputStream(keyStoreFile)) {
                keyStore.store(fos, keyStorePassword);
            }

            String storedKey = Base64.getEncoder().encodeToString(secretKey.getEncoded());
            AES_KEY.set(storedKey);
            return storedKey;

        } catch (Exception e) {
            log.error("insertAesKey:: Exception occurred", e);
            throw new RuntimeException("Failed to insert AES key", e);
        }
    }

    public static String  generateAndInsertRandomAesKey() {
        try{
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            // The key is returned only; it is neither written to the store nor cached.
            keyGen.init(256); // 128, 192, or 256
            SecretKey secretKey = keyGen.generateKey();
            return Base64.getEncoder().encodeToString(secretKey.getEncoded());
        }catch(Exception e){
            log.error("Error generating AES key", e);
            throw new RuntimeException("Failed to generate AES key", e);
        }

    }

    /**
     * Prints a freshly generated Base64 key to standard output.
     */
    public static void main(String[] args) {
       String aesKey = generateAndInsertRandomAesKey();
        System.out.println(aesKey);
    }

}
