/*
 * Tests PKCS#7 signing from the factory and from the token classes. Each result is decoded as CMS,
 * verified against the test certificate, and its signed content is compared with the input.
 */
package ca.ralvivio.dsq.signature;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Pkcs7SignatureTest {

	/**
	 * Creates the test key file once, before any test uses the alias.
	 */
	@BeforeAll
	static void key() throws Exception {
		TestKeys.windowsMy();
	}

	@Test
	void signsBytesAndTokensAsCms() throws Exception {
		byte[] data = "données à signer".getBytes(StandardCharsets.UTF_8);
		String b64 = Pkcs7SignatureFactory.getInstance().sign(TestKeys.ALIAS, TestKeys.PASSWORD, data, true);
		assertArrayEquals(data, TestKeys.verifiedContent(b64));
		// The dump of the signature contains the PKCS#7 signed-data object identifier.
		assertTrue(Pkcs7SignatureFactory.dumpAsStringBase64(b64).contains("1.2.840.113549.1.7.2"));

		// Pkcs7SignatureI signs the text that getData returns.
		Pkcs7Signature i = new Pkcs7SignatureI("NIU9").sign(TestKeys.ALIAS, null, false);
		assertEquals(i.getData(), new String(TestKeys.verifiedContent(i.getSignature())));

		// Pkcs7SignatureS signs the string it is given, as it stands.
		Pkcs7Signature s = new Pkcs7SignatureS("cafe01").sign(TestKeys.ALIAS, null, false);
		assertEquals("cafe01", new String(TestKeys.verifiedContent(s.getSignature())));
	}

	@Test
	void cachedSignerServesOnlyItsOwnAlias() throws Exception {
		Pkcs7SignatureFactory factory = new Pkcs7SignatureFactory();
		// The first call caches a signer for this alias; a different alias is refused with
		// KeyStoreException, yet the cached alias still signs afterwards.
		factory.sign(TestKeys.ALIAS, null, new byte[] { 1 }, false);
		assertThrows(KeyStoreException.class, () -> factory.sign("absent", null, new byte[] { 1 }, false));
		assertArrayEquals(new byte[] { 2 },
				TestKeys.verifiedContent(factory.sign(TestKeys.ALIAS, null, new byte[] { 2 }, false)));
	}
}
