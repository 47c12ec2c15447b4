/*
 * Serves only the Windows-MY key store and SHA1withRSA, while the JDK's SunMSCAPI also serves
 * Windows-ROOT, other RSA signatures and an RSA Cipher. Keys here are read from the PKCS12 file,
 * so engineGetKey returns ordinary RSA private keys rather than the Windows key handles the real
 * provider returns.
 */
package stubs.mscapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Stand-in for the Windows certificate store provider "SunMSCAPI" (Windows only). It serves the key
 * store type "Windows-MY" from a PKCS12 file made with keytool, and the "SHA1withRSA" signature,
 * done by the JDK's own. The file and its password are the system properties windowsMy.keyStore
 * (default ~/connect_oscarqc/windows-my.p12) and windowsMy.password (default "changeit"). Registered
 * through stubs/mscapi.java.security, passed with -Djava.security.properties=...
 */
public final class SunMSCAPI extends Provider {

	private static final long serialVersionUID = 1L;

	public SunMSCAPI() {
		super("SunMSCAPI", "17", "Windows-MY stand-in over a PKCS12 file");
		putService(new Service(this, "KeyStore", "Windows-MY", WindowsMy.class.getName(), null, null));
		putService(new Service(this, "Signature", "SHA1withRSA", Sha1WithRsa.class.getName(), null, null));
	}

	static File keyStoreFile() {
		return new File(System.getProperty("windowsMy.keyStore",
				System.getProperty("user.home") + "/connect_oscarqc/windows-my.p12"));
	}

	static char[] keyStorePassword() {
		return System.getProperty("windowsMy.password", "changeit").toCharArray();
	}

	/**
	 * The user's personal store. Like the Windows store, it asks no password of the caller (the one
	 * given is ignored) and changes stay in this loaded copy; an absent file is an empty store.
	 */
	public static final class WindowsMy extends KeyStoreSpi {
		private KeyStore store;

		@Override
		public void engineLoad(InputStream stream, char[] password)
				throws IOException, NoSuchAlgorithmException, CertificateException {
			try {
				store = KeyStore.getInstance("PKCS12");
			} catch (KeyStoreException e) {
				throw new IOException(e);
			}
			File file = keyStoreFile();
			if (!file.exists()) {
				store.load(null, null);
				return;
			}
			try (InputStream in = new FileInputStream(file)) {
				store.load(in, keyStorePassword());
			}
		}

		@Override
		public Key engineGetKey(String alias, char[] password)
				throws NoSuchAlgorithmException, UnrecoverableKeyException {
			try {
				return store.getKey(alias, keyStorePassword());
			} catch (KeyStoreException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return call(() -> store.getCertificateChain(alias));
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return call(() -> store.getCertificate(alias));
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return call(() -> store.getCreationDate(alias));
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
				throws KeyStoreException {
			store.setKeyEntry(alias, key, keyStorePassword(), chain);
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
			store.setKeyEntry(alias, key, chain);
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
			store.setCertificateEntry(alias, cert);
		}

		@Override
		public void engineDeleteEntry(String alias) throws KeyStoreException {
			store.deleteEntry(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return call(() -> store.aliases());
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return call(() -> store.containsAlias(alias));
		}

		@Override
		public int engineSize() {
			return call(() -> store.size());
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return call(() -> store.isKeyEntry(alias));
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return call(() -> store.isCertificateEntry(alias));
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return call(() -> store.getCertificateAlias(cert));
		}

		/** The Windows store saves its changes itself; nothing is written here. */
		@Override
		public void engineStore(OutputStream stream, char[] password) {
		}

		private interface StoreCall<T> {
			T run() throws KeyStoreException;
		}

		private static <T> T call(StoreCall<T> c) {
			try {
				return c.run();
			} catch (KeyStoreException e) {
				throw new IllegalStateException("Windows-MY not loaded", e);
			}
		}
	}

	/** SHA1withRSA with the keys of Windows-MY, signed by the JDK's own SunRsaSign. */
	public static final class Sha1WithRsa extends SignatureSpi {
		private final Signature signature;

		public Sha1WithRsa() throws Exception {
			signature = Signature.getInstance("SHA1withRSA", "SunRsaSign");
		}

		@Override
		protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
			signature.initVerify(publicKey);
		}

		@Override
		protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
			// Takes any RSA private key that SunRsaSign accepts, whereas the real SunMSCAPI
			// signature signs only with its own Windows key handles and rejects other keys.
			signature.initSign(privateKey);
		}

		@Override
		protected void engineUpdate(byte b) throws SignatureException {
			signature.update(b);
		}

		@Override
		protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
			signature.update(b, off, len);
		}

		@Override
		protected byte[] engineSign() throws SignatureException {
			return signature.sign();
		}

		@Override
		protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
			return signature.verify(sigBytes);
		}

		@Override
		@Deprecated
		protected void engineSetParameter(String param, Object value) {
			throw new UnsupportedOperationException(param);
		}

		@Override
		@Deprecated
		protected Object engineGetParameter(String param) {
			throw new UnsupportedOperationException(param);
		}
	}
}
