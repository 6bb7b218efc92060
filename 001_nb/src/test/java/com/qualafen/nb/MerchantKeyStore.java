package com.qualafen.nb;

import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;

import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * A JCEKS key store of this test run (target/merchant-keystore.jks) holding an AES key under the
 * configured alias and passwords, and a master key encrypted with it the way MerchantService
 * decrypts masterKey.
 */
final class MerchantKeyStore {

	private static final String PATH = "target/merchant-keystore.jks";

	private static String masterKey;

	private MerchantKeyStore() {
	}

	static String path() {
		return PATH;
	}

	static synchronized String masterKey() {
		if (masterKey == null) {
			try {
				KeyGenerator aes = KeyGenerator.getInstance("AES");
				SecretKey key = aes.generateKey();
				KeyStore store = KeyStore.getInstance("JCEKS");
				store.load(null, null);
				store.setEntry("merchantKey", new KeyStore.SecretKeyEntry(key),
						new KeyStore.PasswordProtection("changeit".toCharArray()));
				try (FileOutputStream out = new FileOutputStream(PATH)) {
					store.store(out, "changeit".toCharArray());
				}
				masterKey = SecurePayCryptoUtils.encrypt(Base64.getEncoder().encodeToString(aes.generateKey().getEncoded()),
						Base64.getEncoder().encodeToString(key.getEncoded()));
			} catch (Exception e) {
				throw new IllegalStateException("Could not make the test key store", e);
			}
		}
		return masterKey;
	}
}
