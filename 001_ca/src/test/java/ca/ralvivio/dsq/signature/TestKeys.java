package ca.ralvivio.dsq.signature;

import java.io.File;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.encoders.Base64;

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

	/** Checks a base 64 CMS signature against the test key's certificate and gives its signed content. */
	public static byte[] verifiedContent(String base64) throws Exception {
		CMSSignedData cms = new CMSSignedData(Base64.decode(base64));
		X509Certificate cert = (X509Certificate) windowsMy().getCertificate(ALIAS);
		SignerInformation signer = (SignerInformation) cms.getSignerInfos().getSigners().iterator().next();
		if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
			throw new AssertionError("CMS signature does not verify");
		}
		return (byte[]) cms.getSignedContent().getContent();
	}
}
