package ca.ralvivio.dsq.signature;

import java.io.File;
import java.nio.file.Path;
import java.security.KeyStore;

/**
 * Test support: makes the signing key with keytool into the file the key store stand-in reads
 * (windowsMy.keyStore, under target/, set by surefire) and opens the store as the code does.
 */
public final class TestKeys {
	public static final String ALIAS = "signataire test";
	public static final String PASSWORD = System.getProperty("windowsMy.password");

	public static synchronized KeyStore windowsMy() throws Exception {
		File file = new File(System.getProperty("windowsMy.keyStore"));
		if (!file.exists()) {
			Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
					"-dname", "CN=Signataire Test, ST=QC, C=CA", "-storetype", "PKCS12", "-keystore", file.getPath(),
					"-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
			if (p.waitFor() != 0) {
				throw new IllegalStateException("keytool failed");
			}
		}
		KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
		keyStore.load(null, null);
		return keyStore;
	}
}
