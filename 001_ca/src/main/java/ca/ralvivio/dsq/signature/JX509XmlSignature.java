/*
 * Adds security headers to outgoing SOAP messages in three ways. signE builds an XML signature
 * over the body with a key from the configured KeyStore. addPkcs7Signature writes a ready base-64
 * PKCS#7 value into a Security header, and addXmlSignature imports a Security node taken from an
 * XmlSignature. configure must run first with a non-null keyStore and alias, because every public
 * signing method calls checkConfigured. Each call adds a new Security element to the message
 * header, creating the header if it is absent, and returns the same context it was given.
 */
package ca.ralvivio.dsq.signature;

import ca.ralvivio.dsq.tools.DocumentBuilderFactoryCache;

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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class JX509XmlSignature {
	public static final Logger logger = Logger.getLogger(JX509XmlSignature.class.getName());

	/**
	 * Actor value that signE sets on its Security header.
	 */
	public static final String TYPE_INTERVENANT_EMETTEUR = "IntervenantEmetteur";
	public static final String TYPE_INTERVENANT_ORIGINE = "IntervenantOrigine";
	public static final String TYPE_SIGNATURE_JURIDIQUE = "SignatureJuridique";
	
	private KeyStore keyStore;

	private String alias;

	private String password;

	/**
	 * True only when configure received both a non-null keyStore and a non-null alias; the signing
	 * methods throw IllegalStateException otherwise.
	 */
	private boolean isConfigured;

	/**
	 * <p>
	 * Configure the signer
	 * </p>
	 * @param keyStore : can be null; when null the signer is not configured. Can be loaded
	 *            once and cached for multiple signing
	 * @param password : can be null; 'triggerDialog' will be used in this case
	 * @param alias : alias in the keyStore. can be null
	 */
	public void configure(KeyStore keyStore, String password, String alias) {
		this.keyStore = keyStore;
		// A null password becomes the literal triggerDialog, so password.toCharArray() in signE
		// never meets null.
		this.password = password == null ? "triggerDialog" : password;
		this.alias = alias;
		// For example configure(ks, null, "me") counts as configured, while configure(ks, "pw",
		// null) does not.
		this.isConfigured = keyStore != null && alias != null;
	}

	public boolean isConfigured() {
		return isConfigured;
	}

	private void checkConfigured() {
		if (!isConfigured) {
			throw new IllegalStateException("JX509XmlSignature is not configured");
		}
	}

	/**
	 * 
	 * <p>
	 * Signe le message SOAP
	 * </p>
	 * 
	 * @param smc
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 * @throws KeyStoreException
	 * @throws SAXException
	 * @throws GeneralSecurityException
	 * @throws TransformerException
	 * @throws IOException
	 * @throws SOAPException
	 * @throws ParserConfigurationException
	 * @throws MarshalException
	 * @throws XMLSignatureException
	 */
	public SOAPMessageContext signE(SOAPMessageContext smc)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, KeyStoreException, SAXException,
			GeneralSecurityException, TransformerException, IOException, SOAPException, ParserConfigurationException,
			MarshalException, XMLSignatureException {
		// This check runs before checkConfigured, so a null context is reported as
		// NullPointerException even when the signer is not configured.
		if (smc == null) {
			throw new NullPointerException("smc");
		}

		checkConfigured();

		SOAPEnvelope envelope = smc.getMessage().getSOAPPart().getEnvelope();
		SOAPHeader header = getHeader(envelope);
		// Security header element in the WS-Security extension namespace; the Signature element is
		// later placed inside it.
		SOAPHeaderElement securityElement = header.addHeaderElement(
				envelope.createName("Security", null, "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd"));
		securityElement.setAttribute("S:actor", TYPE_INTERVENANT_EMETTEUR);

		XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
		// Exclusive canonicalization without inclusive-namespace parameters serves both as the
		// SignedInfo canonicalization and as the reference's only transform.
		CanonicalizationMethod exclusiveC14n = factory.newCanonicalizationMethod(
				CanonicalizationMethod.EXCLUSIVE,
				(C14NMethodParameterSpec) null);
		// RSA-SHA1 is used for the signature and SHA-1 for the body digest, so the key taken from
		// the store has to be an RSA key.
		SignatureMethod rsasha1 = factory.newSignatureMethod(SignatureMethod.RSA_SHA1, null);
		Transform exclusiveTransform = factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null);
		List<Transform> transforms = Collections.singletonList(exclusiveTransform);
		DigestMethod sha1 = factory.newDigestMethod(DigestMethod.SHA1, null);
		// The body gets an unqualified Id of body0 so that the reference URI #body0 points at it;
		// the two literals must stay in step.
		envelope.getBody().setAttributeNS(null, "Id", "body0");
		Reference ref = factory.newReference("#body0", sha1, transforms, null, null);
		List<Reference> references = Collections.singletonList(ref);

		SignedInfo si = factory.newSignedInfo(exclusiveC14n, rsasha1, references);
		KeyStore store = keyStore;
		List<Object> certs = new ArrayList<Object>();
		Key key = null;
		// Only a key entry is accepted. For a certificate-only or missing alias a
		// KeyStoreException is thrown before signing, although the empty Security header has
		// already been added to the message.
		if (store.isKeyEntry(alias)) {
			KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) store.getEntry(alias,
					new KeyStore.PasswordProtection(password.toCharArray()));
			X509Certificate cert = (X509Certificate) privateKeyEntry.getCertificate();
			key = privateKeyEntry.getPrivateKey();

			String name = cert.getSubjectDN().getName();
			// Every ST= in the subject name becomes S=, so CN=X, ST=Y, C=Z becomes CN=X, S=Y, C=Z.
			name = name.replace("ST=", "S=");
			// The X509Data content holds the subject name string first and then the certificate
			// itself.
			certs.add(name);
			certs.add(cert);
		} else
			throw new KeyStoreException("alias " + alias + " is not a private key.");

		KeyInfoFactory keyFactory = factory.getKeyInfoFactory();
		X509Data data = keyFactory.newX509Data(certs);
		List<X509Data> dataList = Collections.singletonList(data);
		KeyInfo ki = keyFactory.newKeyInfo(dataList);

		// The private key signs, and the resulting Signature element is appended as a child of the
		// Security element created above.
		DOMSignContext context = new DOMSignContext(key, securityElement);
		XMLSignature signature = factory.newXMLSignature(si, ki, null, null, null);
		signature.sign(context);
		return smc;
	}

	/**
	 * Returns the envelope's header, adding one when it is absent, so callers can always add
	 * elements to it.
	 */
	private SOAPHeader getHeader(SOAPEnvelope envelope) throws SOAPException {
		SOAPHeader header = envelope.getHeader();
		if (header == null) {
			header = envelope.addHeader();
		}
		return header;
	}

	/**
	 * <p>
	 * Ajoute la signature PKCS#7 dans un en-tête Security du message SOAP
	 * </p>
	 * @param smc
	 * @return
	 * @throws SOAPException
	 * @throws UnsupportedEncodingException
	 */
	public SOAPMessageContext addPkcs7Signature(SOAPMessageContext smc, Pkcs7Signature signature)
			throws SOAPException, UnsupportedEncodingException {
		if (signature == null) {
			throw new NullPointerException("signature");
		}
		
		if (smc == null) {
			throw new NullPointerException("smc");
		}

		// checkConfigured still applies here, so configure must have succeeded even though only
		// the given signature is written.
		checkConfigured();

		SOAPEnvelope envelope = smc.getMessage().getSOAPPart().getEnvelope();
		SOAPHeader header = getHeader(envelope);
		SOAPHeaderElement securityElement = header.addHeaderElement(
				envelope.createName("Security", null, "http://cais-icp.org/v1"));
		securityElement.setAttribute("S:actor", signature.getActor());
		// The header text becomes the base-64 value from Pkcs7Signature. That value is null unless
		// sign or the three-argument constructor set it.
		securityElement.setValue(signature.getSignature());
		return smc;
	}
	
	/**
	 * <p>
	 * Importe le noeud Security de la signature XML dans l'en-tête du message SOAP
	 * </p>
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
		Node securityNode = signature.getSecurityNode();
		if (securityNode == null) {
			throw new NullPointerException("Invalid signature. no security node");
		}
		// The node belongs to another DOM document, so it is deep-copied into the header's
		// document; appending the original directly would fail.
		Node importedSecurityNode = header.getOwnerDocument().importNode(securityNode, true);
		// The imported tree must contain SignatureValue, X509Certificate, an Object element and a
		// Signature element under that Object. getNode returns null for a missing one, and the
		// next call then throws NullPointerException.
		fixCrLf(getNode("SignatureValue", importedSecurityNode));
		fixCrLf(getNode("X509Certificate", importedSecurityNode));
		Node objectNode = getNode("Object", importedSecurityNode);
		// getNode starts at objectNode itself and searches depth-first, so the first Signature
		// element inside Object is the one used.
		Node objectSignatureNode = getNode("Signature", objectNode);
		NamedNodeMap attributes = objectSignatureNode.getAttributes();
		Node attribute = attributes.getNamedItem("xmlns");
		if (attribute == null) {
			Attr attr = objectSignatureNode.getOwnerDocument().createAttribute("xmlns");
			attr.setNodeValue("");
			objectSignatureNode.getAttributes().setNamedItem(attr);
		}
		// The imported node goes after any existing header children, including Security elements
		// added earlier by the other methods.
		header.appendChild(importedSecurityNode);

		return smc;
	}
	
	/**
	 * The node's first child must be a text node. "\r\n" is replaced before "\r" so that a CRLF
	 * pair becomes one LF, not two. For example, "AB\r\nCD\rEF" becomes "AB\nCD\nEF". The literal
	 * entity text "&#xa;" or "&#xD;" also becomes LF.
	 */
	private void fixCrLf(Node node) {
		String result = node.getFirstChild().getNodeValue();
		result = result.replace("\r\n", "\n");
		result = result.replace("\r", "\n");
		result = result.replace("&#xa;", "\n");
		result = result.replace("&#xA;", "\n");
		result = result.replace("&#xd;", "\n");
		result = result.replace("&#xD;", "\n");
		node.getFirstChild().setNodeValue(result);
	}

	/**
	 * Depth-first search in document order that returns the node itself, or its first descendant
	 * whose name equals nodeName ignoring case, or null. getNodeName includes any prefix, so
	 * ds:Object does not match Object, while OBJECT does.
	 */
	private static Node getNode(String nodeName, Node node) {
		if (nodeName.equalsIgnoreCase(node.getNodeName())) {
			return node;
		}
		NodeList childNodes = node.getChildNodes();
		if (childNodes != null && childNodes.getLength() > 0) {
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node found = getNode(nodeName, childNodes.item(j));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unused")
	private Node getRootNode(SOAPMessage soapMessage) throws SOAPException, ParserConfigurationException, SAXException, IOException {
		Node root = null;
		Source source = soapMessage.getSOAPPart().getContent();
		Document doc = null;
		if (source instanceof DOMSource) {
			root = ((DOMSource)source).getNode();
		} else if (source instanceof SAXSource) {
			InputSource inSource = ((SAXSource)source).getInputSource();
			DocumentBuilderFactory dbf = DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg().setNamespaceAware(true));
			DocumentBuilder db = null;
			db = dbf.newDocumentBuilder();
			doc = db.parse(inSource);
			root = doc.getDocumentElement();
		}
		return root;
	}

	@SuppressWarnings("unused")
	private void dumpDocument(Node root) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		transformer.setOutputProperty(OutputKeys.INDENT, "yes");

		transformer.transform(new DOMSource(root), new StreamResult(System.out));
	}
}
