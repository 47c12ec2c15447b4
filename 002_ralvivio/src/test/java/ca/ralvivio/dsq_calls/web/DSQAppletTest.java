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

	@Test
	void hostedAppletPrintsPkcs7Json() throws Throwable {
		TestKeys.windowsMy();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			DSQAppletHost.main(new String[] { "getSignatureIPkcs7", TestKeys.ALIAS, TestKeys.PASSWORD, "NIU7" });
		} finally {
			System.setOut(stdout);
		}
		JsonObject json = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
		assertTrue(json.get("isPkcs7").getAsBoolean());
		assertEquals("IntervenantOrigine", json.get("pkcs7Actor").getAsString());
		assertTrue(json.get("pkcs7Data").getAsString().endsWith("NIU7"));
		assertEquals(json.get("pkcs7Data").getAsString(),
				new String(TestKeys.verifiedContent(json.get("pkcs7Signature").getAsString())));
	}
}
