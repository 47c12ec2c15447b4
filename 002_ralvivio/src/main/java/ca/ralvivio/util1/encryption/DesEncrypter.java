package ca.ralvivio.util1.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts a password with DES (ECB, PKCS5 padding) under the fixed key below and gives it as
 * Base64 text. The same text always gives the same result, so the receiver checks a password by
 * encrypting its own copy the same way.
 */
public final class DesEncrypter {
	private static final byte[] KEY = { 0x3A, 0x51, 0x7C, 0x0E, 0x62, 0x29, 0x4D, 0x15 };

	private DesEncrypter() {
	}

	public static String encryptMe(String text) throws EncryptionException {
		try {
			SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(encrypted);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException("cannot encrypt", e);
		}
	}
}
