/*
 * Runs the applet through a command-line host and checks the JSON it prints, once for a PKCS#7
 * signature and once for an XML signature. The hosted helper installs the test keys, captures
 * standard output while the host runs and returns the trimmed text, which each test then parses
 * with Gson.
 */
package ca.ralvivio.dsq_calls.web;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ca.ralvivio.dsq.signature.TestKeys;
import stubs.applet.DSQAppletHost;

/** Needs a display (xvfb-run): the applet is a Swing JApplet. */
class DSQAppletTest {

	private static String hosted(String... args) throws Throwable {
		TestKeys.windowsMy();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is swapped for a UTF-8 buffer with autoflush so everything the host
		// prints lands in the buffer; the finally puts the real stream back even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			DSQAppletHost.main(args);
		} finally {
			System.setOut(stdout);
		}
		// Trimming drops the trailing line break so the text parses as a single JSON value.
		return out.toString("UTF-8").trim();
	}

	@Test
	void hostedAppletPrintsPkcs7Json() throws Throwable {
		JsonObject json = JsonParser.parseString(hosted("getSignatureIPkcs7", TestKeys.ALIAS, TestKeys.PASSWORD, "NIU7")).getAsJsonObject();
		assertTrue(json.get("isPkcs7").getAsBoolean());
		assertEquals("IntervenantOrigine", json.get("pkcs7Actor").getAsString());
		assertTrue(json.get("pkcs7Data").getAsString().endsWith("NIU7"));
		// The content recovered from the PKCS#7 signature must equal the data field, so the
		// signature covers exactly that text.
		assertEquals(json.get("pkcs7Data").getAsString(),
				new String(TestKeys.verifiedContent(json.get("pkcs7Signature").getAsString())));
	}

	@Test
	void xmlSignatureLineBreaksAreEscapedInTheJson() throws Throwable {
		String text = hosted("getSignatureI", TestKeys.ALIAS, TestKeys.PASSWORD);
		// Every character must be at or above a space; a raw newline from the XML would fail this,
		// so line breaks must arrive escaped inside the JSON string.
		assertTrue(text.chars().allMatch(c -> c >= ' '), text);
		String xml = JsonParser.parseString(text).getAsJsonObject().get("xmlSignature").getAsString();
		// Once parsed, the escaped break is a real newline again, right after the XML declaration.
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Security "), xml);
	}
}
