/*
 * Checks DSQApplet's signing calls against the key that TestKeys puts in the key store. The checks
 * cover that the object-returning calls cache their result per alias and per NIU, that the
 * JSON-returning calls produce valid XML and PKCS#7 signatures, and that every JSON call
 * synchronises on the applet instance.
 */
package ca.ralvivio.dsq.signaturexml;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ca.ralvivio.dsq.signature.Pkcs7SignatureI;
import ca.ralvivio.dsq.signature.TestKeys;
import ca.ralvivio.dsq.signature.XmlSignature;
import ca.ralvivio.dsq.signature.XmlSignatureI;
import ca.ralvivio.dsq.signature.XmlSignatureS;

class DSQAppletTest {
	private static final String A = TestKeys.ALIAS;

	@BeforeAll
	static void key() throws Exception {
		// Installs the test key under TestKeys.ALIAS once, before any applet looks it up.
		TestKeys.windowsMy();
	}

	private static boolean valid(String xml) throws Exception {
		// The temporary file is created under target, so that directory must already exist.
		Path file = Files.createTempFile(Path.of("target"), "applet", ".xml");
		Files.writeString(file, xml);
		// Validates the signed XML from the file against the test alias' certificate.
		return XmlSignature.validate(A, null, file.toString());
	}

	private static String decode(JsonObject json) {
		// Both the XML and the PKCS#7 JSON carry their signature Base64-encoded in the
		// xmlSignatureBase64 field; this gives it back as UTF-8 text.
		return new String(Base64.getDecoder().decode(json.get("xmlSignatureBase64").getAsString()), StandardCharsets.UTF_8);
	}

	@Test
	void signatureObjectsAreSignedAndCached() throws Exception {
		DSQApplet applet = new DSQApplet();
		XmlSignatureI i = applet.getSignatureI(A);
		// A second call with the same alias returns the very same object, so the first result is
		// cached.
		assertSame(i, applet.getSignatureI(A));

		Pkcs7SignatureI p = applet.getSignatureIPkcs7(A);
		// The PKCS#7 signature must contain, verifiably, exactly the data it reports.
		assertEquals(p.getData(), new String(TestKeys.verifiedContent(p.getSignature())));
		assertSame(p, applet.getSignatureIPkcs7(A));

		XmlSignatureI n = applet.getSignatureXmlNiu(A, "NIU1");
		// The token of a NIU signature ends with that NIU.
		assertTrue(n.getToken().endsWith("NIU1"));
		assertSame(n, applet.getSignatureXmlNiu(A, "NIU1"));
		// The cache is keyed by NIU as well: a different NIU gives a new object.
		assertNotSame(n, applet.getSignatureXmlNiu(A, "NIU2"));

		Pkcs7SignatureI c = applet.getSignaturePkcs7Niu(A, "NIU1");
		assertTrue(c.getData().endsWith("NIU1"));
		assertSame(c, applet.getSignaturePkcs7Niu(A, "NIU1"));

		XmlSignatureS s = applet.getSignatureS(A, "cafe01");
		// Signatures of a hash are not cached; each call makes a new object.
		assertNotSame(s, applet.getSignatureS(A, "cafe01"));
	}

	@Test
	void jsonSignatures() throws Exception {
		DSQApplet applet = new DSQApplet();
		String text = applet.getSignatureI(A, TestKeys.PASSWORD);
		// The JSON text is cached too: same alias and password give the same String instance.
		assertSame(text, applet.getSignatureI(A, TestKeys.PASSWORD));
		JsonObject xml = JsonParser.parseString(text).getAsJsonObject();
		assertTrue(xml.get("isXml").getAsBoolean());
		assertEquals("IntervenantOrigine", xml.get("xmlActor").getAsString());
		assertTrue(valid(decode(xml)));
		// The signed XML holds the token as an element's text content.
		assertTrue(decode(xml).contains(">" + xml.get("xmlToken").getAsString() + "<"));

		xml = JsonParser.parseString(applet.getSignatureI(A, TestKeys.PASSWORD, "NIU1")).getAsJsonObject();
		assertTrue(xml.get("xmlToken").getAsString().endsWith("NIU1"));

		JsonObject pkcs7 = JsonParser.parseString(applet.getSignatureIPkcs7(A, TestKeys.PASSWORD, "NIU1")).getAsJsonObject();
		assertTrue(pkcs7.get("isPkcs7").getAsBoolean());
		assertEquals("IntervenantOrigine", pkcs7.get("pkcs7Actor").getAsString());
		// The PKCS#7 signature's verified content must equal the pkcs7Data field, and that data
		// ends with the NIU.
		assertEquals(pkcs7.get("pkcs7Data").getAsString(), new String(TestKeys.verifiedContent(decode(pkcs7))));
		assertTrue(pkcs7.get("pkcs7Data").getAsString().endsWith("NIU1"));

		xml = JsonParser.parseString(applet.getSignatureS(A, TestKeys.PASSWORD, "cafe01")).getAsJsonObject();
		// Signing a hash uses the SignatureJuridique actor and takes the hash as the token.
		assertEquals("SignatureJuridique", xml.get("xmlActor").getAsString());
		assertEquals("cafe01", xml.get("xmlToken").getAsString());
	}

	@Test
	void jsonSignaturesWaitForTheSigningCallsLock() throws Exception {
		DSQApplet applet = new DSQApplet();
		String p = TestKeys.PASSWORD;
		// One call of each JSON-returning kind, all with the same alias and password.
		List<Callable<String>> calls = List.of(() -> applet.getSignatureI(A, p), () -> applet.getSignatureIPkcs7(A, p),
				() -> applet.getSignatureI(A, p, "NIU1"), () -> applet.getSignatureIPkcs7(A, p, "NIU1"), () -> applet.getSignatureS(A, p, "cafe01"));
		ExecutorService caller = Executors.newSingleThreadExecutor();
		try {
			for (Callable<String> call : calls) {
				// The first direct call fills any cache, so the timed call below tests locking
				// even when the result is already cached.
				call.call();
				Future<String> json;
				// While the test thread holds the applet's monitor, the submitted call must not
				// finish within 1 second. A call that did not lock on the applet would return
				// inside that second and fail the test.
				synchronized (applet) {
					json = caller.submit(call);
					assertThrows(TimeoutException.class, () -> json.get(1, TimeUnit.SECONDS));
				}
				// Once the monitor is released, the call has to finish within 10 seconds and
				// return parseable JSON.
				JsonParser.parseString(json.get(10, TimeUnit.SECONDS));
			}
		} finally {
			caller.shutdownNow();
		}
	}
}
