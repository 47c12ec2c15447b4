package ca.ralvivio.util1.encryption;

/**
 * Thrown when a text cannot be encrypted.
 */
public class EncryptionException extends Exception {
	private static final long serialVersionUID = 1L;

	public EncryptionException(String message, Throwable cause) {
		super(message, cause);
	}
}
