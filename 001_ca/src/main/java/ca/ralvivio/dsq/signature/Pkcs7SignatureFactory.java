/*
 * Signs byte blocks as base-64 PKCS#7 (CMS) signed data, with Bouncy Castle building the
 * structure. The private key and certificate come from the Windows-MY key store through the
 * SunMSCAPI provider. Callers use the shared instance from getInstance, which setInstance can
 * replace. sign keeps the CMSSignedDataGenerator built for the last alias and reuses it for later
 * calls with that alias. dumpAsStringBase64 turns a result back into an ASN.1 text dump.
 */
package ca.ralvivio.dsq.signature;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.util.ASN1Dump;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class Pkcs7SignatureFactory {
	
	private static final Logger logger = Logger.getLogger(Pkcs7SignatureFactory.class.getName());
	private static Pkcs7SignatureFactory instance = new Pkcs7SignatureFactory(); 
	
	private String oldAlias;
	private CMSSignedDataGenerator signedDataGenerator;

	public static Pkcs7SignatureFactory getInstance() {
		return instance;
	}

	public static void setInstance(Pkcs7SignatureFactory instance) {
		Pkcs7SignatureFactory.instance = instance;
	}
	
	/**
	 * <p>Signe le bloc de données et retourne une signature PKCS#7 encodée en base 64</p>
	 * @param alias
	 * @param password
	 * @param data : le bloc de données
	 * @param forceResetCache
	 * @return
	 * @throws Exception
	 */
	public String sign(String alias, String password, byte[] data, boolean forceResetCache) throws Exception {
		if (data == null) {
			throw new NullPointerException("data");
		}
		if (alias == null) {
			throw new NullPointerException("alias");
		}
		
		if (logger.isLoggable(Level.FINE)) {
			logger.fine(String.format("Signing with alias %s following data : \n%s", alias, new String(data)));
		}
		
		// The cache is used only when the call is not forced and the alias equals the last one.
		// After sign("A", ..., false) builds a generator, a second "A" call reuses it, while "B"
		// rebuilds and replaces it. The password is not read on this path.
		if (forceResetCache == false && oldAlias != null && oldAlias.equals(alias)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("using cached CMSSignedDataGenerator");
			}
		} else {
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("using new CMSSignedDataGenerator");
			}
			// Bouncy Castle is registered once per JVM, because the CertStore below is requested
			// from the BC provider.
			if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
				Security.addProvider(new BouncyCastleProvider());
			}
			
			KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
			keyStore.load(null, null);
			// A null password is sent as the literal nopassword. getEntry returns null for an
			// unknown alias, and the next check turns that into a KeyStoreException.
			KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(alias, new KeyStore.PasswordProtection(password == null ? "nopassword".toCharArray() : password.toCharArray()));
			if (entry == null) {
				throw new KeyStoreException("alias " + alias + " cannot be found in keyStore Windows-MY");
			}
			PrivateKey privateKey = entry.getPrivateKey();

			Certificate[] chain = keyStore.getCertificateChain(alias);
			
			// Only the first certificate of the chain goes into the CMS output, and it also acts
			// as the signer certificate.
			CertStore certsAndCRLs = CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(
		                    new Certificate[] { chain[0] })), "BC");
			
			X509Certificate cert = (X509Certificate) chain[0];
			signedDataGenerator = new CMSSignedDataGenerator();
		    signedDataGenerator.addSigner(privateKey, cert, CMSSignedDataGenerator.DIGEST_SHA1);
			signedDataGenerator.addCertificatesAndCRLs(certsAndCRLs);
			
			oldAlias = alias;
		}
	    
	    CMSProcessable cmsData = new CMSProcessableByteArray(data);
	    // true encapsulates the data, so the output carries the signed content along with the
	    // signature; SunMSCAPI performs the signing because the key lives in its store.
	    CMSSignedData signedData = signedDataGenerator.generate(cmsData, true, "SunMSCAPI");
	    byte[] encodedSignature = signedData.getEncoded();

	    encodedSignature = Base64.encode(encodedSignature);
	    
	    // Base-64 output is ASCII, so reading it as UTF-8 loses nothing.
	    return new String(encodedSignature, "UTF-8");
	}
	
	/**
	 * Reverses the encoding done by sign: decodes the base-64, parses the first ASN.1 object and
	 * returns a verbose text dump of it.
	 */
	public static String dumpAsStringBase64(String signature) throws Exception {
		byte[] decoded = Base64.decode(signature.getBytes("UTF-8"));
		ASN1StreamParser parser = new ASN1StreamParser(decoded);
		return ASN1Dump.dumpAsString(parser.readObject(), true);
	}
	
	/**
	 * Signs an empty block with alias Sample Signer and an empty password, forcing a fresh
	 * generator, and prints the base-64 result.
	 */
	public static void main(String[] args) throws Exception {
		String s = new Pkcs7SignatureFactory().sign("Sample Signer", "", new byte[] {}, true);
		System.out.println(s);
	}
}
