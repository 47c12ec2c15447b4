/*
 * Tests the XML signature classes. XmlSignatureI signs a token made of the current timestamp and a
 * participant's NIU, XmlSignatureS signs a hash, and each yields a Security node whose actor names
 * the role. All tests share one XmlSignatureCore initialised once with the test alias. They also
 * check validation of a saved signature, its JSON form, Java serialisation and the message for an
 * unknown alias.
 */
package ca.ralvivio.dsq.signature;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStoreException;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class XmlSignatureTest {

	/**
	 * Shared by every test; built once in key(), after the key file exists.
	 */
	private static XmlSignatureCore core;

	@BeforeAll
	static void key() throws Exception {
		TestKeys.windowsMy();
		core = new XmlSignatureCore().init(TestKeys.ALIAS, TestKeys.PASSWORD);
	}

	/**
	 * Writes the XML under target/ because XmlSignature.validate reads a file path.
	 */
	private static Path save(String xml) throws Exception {
		Path file = Files.createTempFile(Path.of("target"), "sig", ".xml");
		Files.writeString(file, xml);
		return file;
	}

	@Test
	void signsTokenValidatesAndGivesJson() throws Exception {
		XmlSignatureI sig = new XmlSignatureI("NIU123");
		sig.sign(core);
		String xml = sig.getXmlSignature();
		Element security = (Element) sig.getSecurityNode();
		assertEquals("Security", security.getLocalName());
		assertEquals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", security.getNamespaceURI());
		assertEquals("IntervenantOrigine", security.getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "actor"));
		// The signature uses RSA with SHA-1 and embeds the token as element text.
		assertTrue(xml.contains("rsa-sha1") && xml.contains(">" + sig.getToken() + "<"));
		// The token is a UTC timestamp with milliseconds, followed directly by the NIU.
		assertTrue(sig.getToken().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}ZNIU123"));

		assertTrue(XmlSignature.validate(TestKeys.ALIAS, null, save(xml).toString()));
		// Replacing the token in the text breaks the signature, so validation must return false
		// rather than throw.
		String tampered = xml.replace(sig.getToken(), "2000-01-01T00:00:00.000ZNIU123");
		assertFalse(XmlSignature.validate(TestKeys.ALIAS, null, save(tampered).toString()));

		// The JSON carries the actor, the token, an isXml flag and the XML text encoded in base 64
		// from UTF-8.
		JsonObject json = JsonParser.parseString(sig.toJsonSignatureRs()).getAsJsonObject();
		assertEquals("IntervenantOrigine", json.get("xmlActor").getAsString());
		assertEquals(sig.getToken(), json.get("xmlToken").getAsString());
		assertTrue(json.get("isXml").getAsBoolean());
		assertEquals(xml, new String(Base64.getDecoder().decode(json.get("xmlSignatureBase64").getAsString()),
				StandardCharsets.UTF_8));
	}

	@Test
	void legalSignatureOfHashCarriesItsActor() throws Exception {
		// The hash string is signed as it stands.
		XmlSignatureS sig = new XmlSignatureS("a94a8fe5ccb19ba61c4c0873d391e987982fbbd3");
		sig.sign(core);
		assertEquals("SignatureJuridique", ((Element) sig.getSecurityNode())
				.getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "actor"));
	}

	/**
	 * Round-trips a signature through Java serialisation.
	 */
	private static XmlSignature copy(XmlSignature sig) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(sig);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (XmlSignature) in.readObject();
		}
	}

	@Test
	void serializationKeepsActorAndSignature() throws Exception {
		XmlSignatureI signed = new XmlSignatureI("NIU123");
		signed.sign(core);
		XmlSignature copy = copy(signed);
		assertEquals("IntervenantOrigine", copy.getActor());
		assertEquals(signed.getXmlSignature(), copy.getXmlSignature());

		// A signature built from a hash, an actor and a text keeps that text through
		// serialisation.
		XmlSignature rebuilt = copy(new XmlSignatureS("hash", "SignatureJuridique", signed.getXmlSignature()));
		assertEquals(signed.getXmlSignature(), rebuilt.getXmlSignature());
	}

	@Test
	void unknownAliasNamedInKeyStoreException() {
		// The message names both the alias and the Windows-MY store type.
		KeyStoreException e = assertThrows(KeyStoreException.class, () -> new XmlSignatureCore().initOnChange("absent", null));
		assertEquals("alias absent cannot be found in keyStore Windows-MY", e.getMessage());
	}
}
