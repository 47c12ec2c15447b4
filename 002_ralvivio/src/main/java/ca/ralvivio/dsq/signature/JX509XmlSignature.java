package ca.ralvivio.dsq.signature;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Gère la manière dont on ajoute une signature a un message SOAP et tout ce qui
 * y est rattaché.
 * 
 */
public final class JX509XmlSignature {

	public static final Logger logger = Logger.getLogger(JX509XmlSignature.class.getName());

	public static final String TYPE_INTERVENANT_ORIGINE = "IntervenantOrigine";
	public static final String TYPE_INTERVENANT_EMETTEUR = "IntervenantEmetteur";
	public static final String TYPE_SIGNATURE_JURIDIQUE = "SignatureJuridique";
	private KeyStore keyStore;
	private String alias;
	private String password;
	private boolean isConfigured;

	/**
	 * Stores the key store, alias and password used by signE. The instance counts as configured
	 * only when keyStore and alias are non-null. A null password is replaced by a fixed non-null
	 * value, so the later password.toCharArray() cannot throw.
	 */
	public void configure(KeyStore keyStore, String password, String alias) {
		this.keyStore = keyStore;
		this.password = password == null ? "triggerDialog" : password;
		this.alias = alias;
		isConfigured = (keyStore != null && alias != null);
	}

	public boolean isConfigured() {
		return isConfigured;
	}

	/**
	 * Each signing or adding method calls this first, so an unconfigured instance fails with
	 * IllegalStateException before the message is touched.
	 */
	private void checkConfigured() {
		if (!isConfigured) {
			throw new IllegalStateException("JX509XmlSignature is not configured");
		}
	}

	/**
	 * Signe le corps du message SOAP en RSA-SHA1 avec la clé privée de l'alias
	 * configuré et ajoute la signature dans un element Security de l'entete.
	 * 
	 * @param smc
	 * @return
	 * @throws SOAPException
	 */
	public SOAPMessageContext signE(SOAPMessageContext smc)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, KeyStoreException, SAXException,
			GeneralSecurityException, TransformerException, IOException, SOAPException, ParserConfigurationException,
			MarshalException, XMLSignatureException {
		if (smc == null) {
			throw new NullPointerException("smc");
		}
		checkConfigured();
		SOAPEnvelope envelope = smc.getMessage().getSOAPPart().getEnvelope();
		SOAPHeader header = getHeader(envelope);

		// creer l'element Security
		SOAPHeaderElement securityElement = header
				.addHeaderElement(envelope.createName("Security", null,
						"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"));
		securityElement.setAttribute("S:actor", TYPE_INTERVENANT_EMETTEUR);

		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");

		// create canonicalization method
		CanonicalizationMethod inclusive = factory.newCanonicalizationMethod(
				CanonicalizationMethod.EXCLUSIVE,
				(C14NMethodParameterSpec) null);
		// create signature method
		SignatureMethod rsasha1 = factory.newSignatureMethod(
				SignatureMethod.RSA_SHA1,
				null);

		final Transform enveloped = factory.newTransform(
				CanonicalizationMethod.EXCLUSIVE,
				(TransformParameterSpec) null);

		final List<Transform> transforms = Collections.singletonList(enveloped);
		// create digest method
		DigestMethod sha1 = factory.newDigestMethod(
				DigestMethod.SHA1,
				null);

		// set Id
		envelope.getBody().setAttributeNS(null, "Id", "body0");
		// The URI "#body0" must match the Id just set on the Body. That Id is overwritten on every
		// call, and every call adds another Security element to the header.
		final Reference ref = (Reference) factory.newReference("#body0", sha1, transforms, null, null);

		final List<Reference> references = Collections.singletonList(ref);
		// create SignedInfo
		SignedInfo signer = factory.newSignedInfo(
				inclusive,
				rsasha1,
				references);

		KeyStore store = this.keyStore;
		List<Object> certs = new ArrayList<Object>();

		Key key = null;
		// Only a private key entry can sign. Any other entry type, or an unknown alias, ends in
		// the KeyStoreException below.
		if (store.isKeyEntry(alias)) {
			KeyStore.PrivateKeyEntry e = (KeyStore.PrivateKeyEntry) store.getEntry(
					alias,
					new KeyStore.PasswordProtection(password.toCharArray()));
			X509Certificate cert = (X509Certificate) e.getCertificate();
			key = e.getPrivateKey();
			// The X509Data list gets both the subject name string and the certificate. Every "ST="
			// substring in the name becomes "S=", e.g. "CN=a, ST=x" becomes "CN=a, S=x".
			String name = cert.getSubjectDN().getName();
			name = name.replace("ST=", "S=");
			certs.add(name);
			certs.add(cert);

			KeyInfoFactory keyFactory = factory.getKeyInfoFactory();
			X509Data data = keyFactory.newX509Data(certs);
			List<X509Data> dataList = Collections.singletonList(data);
			KeyInfo keyInfo = keyFactory.newKeyInfo(dataList);

			// The ds:Signature element is created as a child of securityElement, so it sits in the
			// header and points at the Body only through its Id reference.
			DOMSignContext context = new DOMSignContext(key, securityElement);
			XMLSignature signature = factory.newXMLSignature(signer, keyInfo, null, null, null);
			signature.sign(context);

			return smc;
		}
		throw new KeyStoreException("alias " + alias + " is not a private key.");
	}

	/**
	 * Returns the existing header or adds one, so callers can always append to it.
	 */
	private SOAPHeader getHeader(SOAPEnvelope envelope) throws SOAPException {
		SOAPHeader header = envelope.getHeader();
		if (header == null) {
			header = envelope.addHeader();
		}
		return header;
	}

	/**
	 * Adds a Security header in its own namespace. Its actor comes from the signature, and its
	 * text content is the PKCS#7 signature string. Nothing is signed here and the key store is not
	 * read, but configuration is still required.
	 */
	public SOAPMessageContext addPkcs7Signature(SOAPMessageContext smc, Pkcs7Signature signature)
			throws SOAPException, UnsupportedEncodingException {
		if (signature == null) {
			throw new NullPointerException("signature");
		}
		if (smc == null) {
			throw new NullPointerException("smc");
		}
		checkConfigured();
		SOAPEnvelope envelope = smc.getMessage().getSOAPPart().getEnvelope();
		SOAPHeader header = getHeader(envelope);

		// creer l'element Security
		SOAPHeaderElement securityElement = header
				.addHeaderElement(envelope.createName("Security", null, "http://cais-icp.org/v1"));
		securityElement.setAttribute("S:actor", signature.getActor());
		securityElement.setValue(signature.getSignature());
		return smc;
	}

	/**
	 * Simplement on ajoute l'element security et le contenu a la nouvelle
	 * signature.
	 * Pour decoupler un peu l'obtention de la signature du soapmessage
	 * 
	 * @param smc
	 * @param signature
	 * @return
	 * @throws Exception
	 */
	public SOAPMessageContext addXmlSignature(SOAPMessageContext smc, XmlSignature signature) throws Exception {
		if (signature == null) {
			throw new NullPointerException("signature");
		}
		if (smc == null) {
			throw new NullPointerException("smc");
		}
		checkConfigured();
		SOAPEnvelope envelope = smc.getMessage().getSOAPPart().getEnvelope();
		SOAPHeader header = getHeader(envelope);

		final Node securityNode = signature.getSecurityNode();
		if (securityNode == null) {
			throw new NullPointerException("Invalid signature. no security node");
		}
		// The security node belongs to the signature's own Document. importNode makes a deep copy
		// owned by the message; appending a node from another document would throw a DOMException.
		final Node securityNode2 = header.getOwnerDocument().importNode(securityNode, true);
		header.appendChild(securityNode2);
		return smc;
	}

	/**
	 * Returns the message root as a DOM node. For a SAXSource the content is parsed into a new
	 * namespace-aware Document, so edits to the result don't reach the message. Any other Source
	 * type gives null.
	 */
	private Node getRootNode(SOAPMessage soapMessage)
			throws SOAPException, ParserConfigurationException, SAXException, IOException {
		Node root = null;
		final Source source = soapMessage.getSOAPPart().getContent();
		Document doc = null;
		if (source instanceof DOMSource) {
			root = ((DOMSource) source).getNode();
		} else if (source instanceof SAXSource) {
			final InputSource inSource = ((SAXSource) source).getInputSource();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			DocumentBuilder db = null;

			db = dbf.newDocumentBuilder();

			doc = db.parse(inSource);
			root = doc.getDocumentElement();
		}
		return root;
	}

	/**
	 * Prints the node as indented XML to standard output.
	 */
	private void dumpDocument(Node root) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(root), new StreamResult(System.out));
	}

}
