/*
 * Tests JX509XmlSignature, which writes WS-Security headers into a SOAP message reached through a
 * SOAPMessageContext. The test calls signE first, which signs the body and adds the sender's
 * Security header. addPkcs7Signature and addXmlSignature then append prepared signatures as
 * further headers. The message is serialised and each ds:Signature is validated as a receiver
 * would, with the public key of the store's test alias. configure must be given a store and an
 * alias that the store holds before signing can succeed.
 */
package ca.ralvivio.dsq.signature;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.PublicKey;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class JX509XmlSignatureTest {
	/**
	 * SOAP 1.1 envelope namespace, used to build the message and to find the Body and the actor
	 * attributes.
	 */
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private static SOAPMessage message() throws Exception {
		// The envelope has no Header element; the header is read only after signE has run.
		String xml = "<S:Envelope xmlns:S=\"" + ENV + "\"><S:Body><requete>donnees</requete></S:Body></S:Envelope>";
		return MessageFactory.newInstance().createMessage(null, new ByteArrayInputStream(xml.getBytes()));
	}

	/** The caller's part: JAX-WS hands the message to its handlers in a SOAPMessageContext. */
	private static SOAPMessageContext context(SOAPMessage m) {
		// Only getMessage answers and every other context method returns null, so the test relies
		// on the signer reading nothing but the message.
		return (SOAPMessageContext) Proxy.newProxyInstance(JX509XmlSignatureTest.class.getClassLoader(),
				new Class<?>[] { SOAPMessageContext.class }, (p, method, args) -> "getMessage".equals(method.getName()) ? m : null);
	}

	/** Validates the n-th ds:Signature of the message as its receiver parses it. */
	private static boolean valid(byte[] message, int n, PublicKey key) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the getElementsByTagNameNS lookups below to find
		// anything.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(message));
		DOMValidateContext context = new DOMValidateContext(key, doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(n));
		// Registers the Body's Id attribute as an XML ID so that a fragment reference to the body
		// can be dereferenced during validation.
		context.setIdAttributeNS((Element) doc.getElementsByTagNameNS(ENV, "Body").item(0), null, "Id");
		return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
	}

	@Test
	void signsBodyAndAddsPreparedSignatures() throws Exception {
		KeyStore keyStore = TestKeys.windowsMy();
		PublicKey key = keyStore.getCertificate(TestKeys.ALIAS).getPublicKey();
		JX509XmlSignature signer = new JX509XmlSignature();
		signer.configure(keyStore, TestKeys.PASSWORD, TestKeys.ALIAS);
		SOAPMessage m = message();
		SOAPMessageContext smc = context(m);

		// signE puts the sender's Security header in as the first child of the header.
		signer.signE(smc);
		SOAPHeader header = m.getSOAPHeader();
		Element emetteur = (Element) header.getFirstChild();
		assertEquals("IntervenantEmetteur", emetteur.getAttribute("S:actor"));
		assertEquals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", emetteur.getNamespaceURI());

		// A PKCS#7 signature of the NIU9 participant's data, signed with the test alias.
		Pkcs7Signature pkcs7 = new Pkcs7SignatureI("NIU9").sign(TestKeys.ALIAS, null, true);
		signer.addPkcs7Signature(smc, pkcs7);
		// The PKCS#7 signature goes into a Security header in its own namespace, carrying the
		// signature's actor and its base 64 text as content.
		Element cais = (Element) header.getElementsByTagNameNS("http://cais-icp.org/v1", "Security").item(0);
		assertEquals(pkcs7.getActor(), cais.getAttribute("S:actor"));
		assertEquals(pkcs7.getSignature(), cais.getTextContent());

		XmlSignatureI prepared = new XmlSignatureI("NIU9");
		prepared.sign(new XmlSignatureCore().init(TestKeys.ALIAS, null));
		// Rebuilding the signature from its token, actor and XML text exercises the path where the
		// signature arrives as a string.
		signer.addXmlSignature(smc, new XmlSignatureI(prepared.getToken(), prepared.getActor(), prepared.getXmlSignature()));
		// The XML signature becomes the last child of the header.
		Element origine = (Element) header.getLastChild();
		assertEquals("IntervenantOrigine", origine.getAttributeNS(ENV, "actor"));
		assertEquals(emetteur.getNamespaceURI(), origine.getNamespaceURI());
		NodeList tokens = origine.getElementsByTagName("Signature");
		// The last Signature element under it carries an empty xmlns attribute.
		assertEquals("", ((Element) tokens.item(tokens.getLength() - 1)).getAttribute("xmlns"));

		// Index 0 is the sender's signature over the body and index 1 the inserted one; both must
		// still verify once the message is written out and parsed again.
		assertTrue(valid(bytes(m), 0, key));
		assertTrue(valid(bytes(m), 1, key));

		// A signature signed in this program goes in as it is, without being rebuilt from its text.
		SOAPMessage fresh = message();
		signer.signE(context(fresh));
		signer.addXmlSignature(context(fresh), prepared);
		assertTrue(valid(bytes(fresh), 1, key));
	}

	/**
	 * saveChanges runs before writeTo so that the written bytes include the edits made through the
	 * DOM.
	 */
	private static byte[] bytes(SOAPMessage m) throws Exception {
		m.saveChanges();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.writeTo(out);
		return out.toByteArray();
	}

	@Test
	void refusesWithoutStoreOrAlias() throws Exception {
		JX509XmlSignature signer = new JX509XmlSignature();
		// A store given with no alias leaves the signer unconfigured, and signing then throws
		// IllegalStateException.
		signer.configure(TestKeys.windowsMy(), null, null);
		assertFalse(signer.isConfigured());
		assertThrows(IllegalStateException.class, () -> signer.signE(context(message())));
		// An alias missing from the store is accepted by configure but fails at signing with
		// KeyStoreException.
		signer.configure(TestKeys.windowsMy(), null, "absent");
		assertThrows(java.security.KeyStoreException.class, () -> signer.signE(context(message())));
	}
}
