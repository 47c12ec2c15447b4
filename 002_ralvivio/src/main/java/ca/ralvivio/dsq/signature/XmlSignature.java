package ca.ralvivio.dsq.signature;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Collections;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSParser;
import org.w3c.dom.ls.LSSerializer;

public class XmlSignature implements Signature {
	/**
	 * Checks the first element named "Signature" in the file against the public key of the
	 * certificate under alias in the Windows-MY store. A signature that doesn't verify gives
	 * false. A file with no such element fails with an exception instead.
	 */
	public static Boolean validate(String alias, String password, String filename) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(false);
		// pas de resolution d'entites externes
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Document doc = builder.parse(filename);
		Node signatureNode = doc.getElementsByTagName("Signature").item(0);
		// SunMSCAPI exposes the Windows user certificate store. load(null, null) must run before
		// any entry can be read.
		KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
		keyStore.load(null, null);
		KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(
				alias,
				new KeyStore.PasswordProtection(password == null ? "nopassword".toCharArray() : password.toCharArray()));
		// getEntry returns null for an unknown alias.
		if (entry == null) {
			throw new KeyStoreException("alias " + alias + " cannot be found in keyStore Windows-MY");
		}
		PublicKey publicKey = entry.getCertificate().getPublicKey();
		DOMValidateContext valContext = new DOMValidateContext(publicKey, signatureNode);
		// unmarshal the XMLSignature
		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		XMLSignature signature = factory.unmarshalXMLSignature(valContext);

		return signature.validate(valContext);
	}
	private static final long serialVersionUID = 1L;
	private boolean lazyDeseralize = true;
	private String token;
	private String actor;
	private transient Document documentSignature;
	private String xmlSignature;

	public XmlSignature(String token, String actor) {
		this.token = token;
		this.actor = actor;
	}

	/**
	 * Ignore digestValue.
	 * 
	 * @param token
	 * @param digestValue
	 * @param actor
	 */
	public XmlSignature(String token, String digestValue, String actor) {
		this.token = token;
		this.actor = actor;
	}

	/**
	 * Only this constructor sets xmlSignature, so getSecurityNode can build the Document from it
	 * without sign() being called. digestValue is ignored here as well.
	 */
	public XmlSignature(String token, String digestValue, String actor, String xmlSignature) {
		this.token = token;
		this.actor = actor;
		this.xmlSignature = xmlSignature;
	}

	/**
	 * Retourne le premier enfant du documentSignature. S'il est absent et que
	 * lazy est actif, il est recree a partir de xmlSignature. Sinon null.
	 * 
	 * @return
	 * @throws Exception
	 */
	public Node getSecurityNode() throws Exception {
		if (documentSignature == null && lazyDeseralize) {
			// reconvertit
			documentSignature = stringToDocUsingLSParser(xmlSignature);
		}

		if (documentSignature != null) {
			// The first child is the Security element that sign() creates as the root.
			return documentSignature.getFirstChild();
		}
		return null;
	}

	Document getDocumentSignature() {
		return documentSignature;
	}

	/**
	 * Replaces any previous Document with a fresh one whose root is a Security element carrying
	 * the actor. The token is wrapped in an unqualified Signature element inside an Object with Id
	 * "Signature_I". The resulting ds:Signature becomes a child of Security.
	 */
	public void sign(XmlSignatureCore xmlSignatureCore) throws Exception, NoSuchProviderException {
		XMLSignatureFactory factory = xmlSignatureCore.getFactory();
		SignedInfo signer = xmlSignatureCore.newSignedInfo();
		KeyInfo keyInfo = xmlSignatureCore.getKeyInfo();
		PrivateKey privateKey = xmlSignatureCore.getPrivateKey();

		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		dfactory.setNamespaceAware(true);
		dfactory.setValidating(true);

		DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();

		documentSignature = documentBuilder.newDocument();

		Element securityElement = documentSignature.createElementNS(
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wsswssecurity-secext-1.0.xsd", "Security");
		securityElement.setAttributeNS(
				"http://schemas.xmlsoap.org/soap/envelope/", "S:actor", actor);

		documentSignature.appendChild(securityElement);

		Element tokenElement = documentSignature.createElement("Signature");
		// The empty default-namespace declaration keeps the token element out of any default
		// namespace it would otherwise inherit when serialized.
		tokenElement.setAttribute("xmlns", "");
		Text tokenTextNode = documentSignature.createTextNode(token);

		tokenElement.appendChild(tokenTextNode);

		final XMLObject object = factory.newXMLObject(Collections.singletonList(new DOMStructure(tokenElement)),
				"Signature_I", null, null);

		XMLSignature signature = factory.newXMLSignature(signer, keyInfo, Collections.singletonList(object), null, null);
		// create DOMSignContext
		final DOMSignContext context = new DOMSignContext(privateKey, securityElement);
		signature.sign(context);
	}

	/**
	 * Writes token, then a presence flag, then the Document as an XML string, and caches that
	 * string in xmlSignature. readObject must read in this same order. Actor and lazyDeseralize
	 * are not written.
	 */
	private void writeObject(ObjectOutputStream out)
			throws Exception {
		out.writeObject(token);
		out.writeBoolean(documentSignature != null);
		if (documentSignature != null) {
			String xml = docToStringUsingLSSerializer(documentSignature);
			xmlSignature = xml;
			out.writeObject(xml);
		}
	}

	private void readObject(ObjectInputStream in)
			throws Exception {
		token = (String) in.readObject();
		if (in.readBoolean()) {
			String xml = (String) in.readObject();
			xmlSignature = xml;
			// With lazy mode off the Document is parsed now. Otherwise getSecurityNode parses it
			// on first use.
			if (!lazyDeseralize) {
				documentSignature = stringToDocUsingLSParser(xml);
			}
		}
	}

	/**
	 * This method uses "LS" for DOM serialization. It is "Load" "Save" specification for DOM.
	 */
	static String docToStringUsingLSSerializer(Document doc) throws Exception {
		// A null Document gives null, not an empty string.
		if (doc == null) {
			return null;
		}
		DOMImplementationRegistry reg = DOMImplementationRegistry.newInstance();

		DOMImplementationLS impl = (DOMImplementationLS) reg.getDOMImplementation("LS");
		LSSerializer serializer = impl.createLSSerializer();

		LSOutput lsOutput = impl.createLSOutput();
		lsOutput.setEncoding("UTF-8");
		Writer stringWriter = new StringWriter(2000);
		lsOutput.setCharacterStream(stringWriter);
		serializer.write(doc, lsOutput);
		return stringWriter.toString();
	}

	/**
	 * This method uses "LS" for Dom parsing. It is "Load" "Save" specification for DOM.
	 */
	static Document stringToDocUsingLSParser(String s)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, ClassCastException {
		// Get an instance of the DOMImplementation registry
		if (s == null) {
			return null;
		}
		DOMImplementationRegistry reg = DOMImplementationRegistry.newInstance();

		// Get DOM Implementation using DOM Registry
		DOMImplementationLS impl = (DOMImplementationLS) reg.getDOMImplementation("LS");

		// Synchronous mode makes parse return the complete Document.
		LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);

		LSInput input = impl.createLSInput();
		input.setEncoding("UTF-8");
		input.setStringData(s);
		Document doc = (Document) parser.parse(input);
		return doc;
	}

	/**
	 * Si vrai, le documentSignature n'est recree a partir de xmlSignature qu'a
	 * l'appel de getSecurityNode(); sinon il l'est des la deserialisation.
	 * 
	 * @param lazyDeseralize
	 */
	public void setLazyDeseralize(boolean lazyDeseralize) {
		this.lazyDeseralize = lazyDeseralize;
	}

	public String getXmlSignature() throws Exception {
		// Serializes once and caches the result. A string already set by the constructor or by
		// deserialization is returned as is.
		if (documentSignature != null && xmlSignature == null) {
			xmlSignature = docToStringUsingLSSerializer(documentSignature);
		}
		return xmlSignature;
	}

	public String getToken() {
		return token;
	}

	public String getActor() {
		return actor;
	}

}
