/*
 * Builds an XML digital signature that wraps a token inside a WS-Security Security element, and
 * keeps it as a DOM Document, as its serialized string, or both. sign() fills documentSignature
 * from the factory, SignedInfo, KeyInfo and private key supplied by XmlSignatureCore.
 * getXmlSignature() and writeObject() turn that Document into the xmlSignature string, while
 * readObject() and getSecurityNode() rebuild a Document from the string. The static validate() is
 * separate: it reads a signed file from disk and checks it against a certificate from the Windows
 * personal certificate store.
 */
package ca.ralvivio.dsq.signature;

import ca.ralvivio.dsq.JsonBuilder;
import ca.ralvivio.dsq.tools.DocumentBuilderFactoryCache;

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

import org.apache.commons.codec.binary.Base64;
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

/**
 * XML DSIG signature wrapped in a WS-Security "Security" element.
 */
public class XmlSignature implements Signature {

    /**
     * Returns the core validity of the first Signature element in the file, checked with the
     * public key of the certificate stored under alias; a null password is replaced by a fixed one
     * before the store lookup.
     */
    public static Boolean validate(String alias, String password, String filename) throws Exception {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(false);
        // pas de resolution d'entites externes
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // With these features off, neither external entities nor an external DTD are fetched while
        // the file is parsed.
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        final DocumentBuilder builder = dbf.newDocumentBuilder();
        final Document doc = builder.parse(filename);

        // getElementsByTagName matches on the tag name, not the namespace, and walks the tree in
        // document order, so the outermost element named Signature that appears first is the one
        // validated.
        Node signatureNode = doc.getElementsByTagName("Signature").item(0);

        // The SunMSCAPI provider reads the current user's Windows store, so load takes no stream
        // and no password.
        final KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        keyStore.load(null, null);
        // getEntry returns null for an unknown alias, which the next check turns into a
        // KeyStoreException; an entry that is not a private key entry fails the cast instead.
        final KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias,
                new KeyStore.PasswordProtection(password == null
                        ? "nopassword".toCharArray() : password.toCharArray()));
        if (entry == null) {
            throw new KeyStoreException("alias " + alias + " cannot be found in keyStore Windows-MY");
        }
        // The key comes from the local certificate, not from any KeyInfo inside the document, so a
        // signature made with another key fails validation.
        final PublicKey publicKey = entry.getCertificate().getPublicKey();
        final DOMValidateContext valContext
                = new DOMValidateContext(publicKey, signatureNode);

// unmarshal the XMLSignature
        final XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");

        final XMLSignature signature = factory.unmarshalXMLSignature(valContext);

        // Core validation checks the signature value over SignedInfo and also recomputes the
        // digest of every Reference.
        boolean coreValidity = signature.validate(valContext);
        return coreValidity;
    }

    private static final long serialVersionUID = 1L;

    private boolean lazyDeseralize = true;

    private String token;
    private String actor;
    /**
     * A DOM Document is not serializable, so writeObject and readObject carry it as the
     * xmlSignature string instead.
     */
    private transient Document documentSignature;
    private String xmlSignature;

    public XmlSignature(String token, String actor) {
        this.token = token;
        this.actor = actor;
    }

    /**
     * Ignore digestValue.
     */
    public XmlSignature(String token, String digestValue, String actor) {
        this.token = token;
        this.actor = actor;
    }

    public XmlSignature(String token, String digestValue, String actor, String xmlSignature) {
        this.token = token;
        this.actor = actor;
        this.xmlSignature = xmlSignature;
    }

    /**
     * Retourne le premier enfant du documentSignature. S'il est absent et que
     * lazy est actif, il est recree a partir de xmlSignature. Sinon null.
     */
    public Node getSecurityNode() throws Exception {
        // When both fields are null, or lazy rebuilding is off and no Document exists, this
        // returns null.
        if (documentSignature == null && lazyDeseralize) {
            documentSignature = stringToDocUsingLSParser(xmlSignature);
        }
        if (documentSignature != null) {
            // For a Document built by sign() the first child is the Security element, with the
            // enveloped signature inside it.
            return this.documentSignature.getFirstChild();
        } else {
            return null;
        }
    }

    Document getDocumentSignature() {
        return documentSignature;
    }

    public void sign(XmlSignatureCore xmlSignatureCore) throws Exception, NoSuchProviderException {

// DOM XMLSignatureFactory used to generate the enveloped signature.
        final XMLSignatureFactory factory = xmlSignatureCore.getFactory();
        final SignedInfo signedInfo = xmlSignatureCore.newSignedInfo();
        final KeyInfo keyInfo = xmlSignatureCore.getKeyInfo();

        final PrivateKey privateKey = xmlSignatureCore.getPrivateKey();
        final DocumentBuilderFactory dfactory = DocumentBuilderFactoryCache.getInstance(
                new DocumentBuilderFactoryCache.DocumentBuilderFactoryArg().setNamespaceAware(true).setValidating(true));
        final DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
        // Each call starts a fresh Document and replaces any earlier one held by this object.
        this.documentSignature = documentBuilder.newDocument();

        Element securityElement = this.documentSignature
                .createElementNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                        "Security");
        // The actor goes in the SOAP envelope namespace under the S prefix.
        securityElement.setAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "S:actor", this.actor);

        this.documentSignature.appendChild(securityElement);
        final Element tokenElement = this.documentSignature.createElementNS(null, "Signature");
        // The explicit empty default namespace stops the unqualified token element from taking on
        // a default namespace declared by the enclosing dsig Object element.
        tokenElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "");
        final Text tokenTextNode = this.documentSignature.createTextNode(this.token);
        tokenElement.appendChild(tokenTextNode);
        // The token is carried as a dsig Object with Id Signature_I, the identifier a
        // same-document Reference would use to cover it.
        final XMLObject tokenObject = factory.newXMLObject(Collections.singletonList(new DOMStructure(tokenElement)),
                "Signature_I", null, null);

// Create the XMLSignature (but don't sign it yet)
        final XMLSignature signature
                = factory.newXMLSignature(signedInfo, keyInfo, Collections.singletonList(tokenObject), null, null);

// Create a DOMSignContext and specify the RSA PrivateKey and
// location of the resulting XMLSignature's parent element
        final DOMSignContext context = new DOMSignContext(privateKey, securityElement);

// Marshal, generate, and sign the enveloped signature

        signature.sign(context);

    }

    /**
     * Writes token, then a presence flag, then the XML string (from the Document when there is
     * one, which caches it in xmlSignature, else the xmlSignature given), then the actor.
     * readObject must read in this same order. lazyDeseralize is not written.
     */
    private void writeObject(ObjectOutputStream out) throws Exception {
        out.writeObject(this.token);
        // The flag is true if either form exists, so a following string is present exactly when
        // the flag is true.
        out.writeBoolean(this.documentSignature != null || this.xmlSignature != null);

        if (this.documentSignature != null) {
            this.xmlSignature = docToStringUsingLSSerializer(this.documentSignature);
        }
        if (this.xmlSignature != null) {
            out.writeObject(this.xmlSignature);
        }
        out.writeObject(this.actor);
    }

    private void readObject(ObjectInputStream in) throws Exception {
        this.token = (String) in.readObject();
        // The reads mirror writeObject one for one: token, flag, an optional string, then actor.
        // Any change to either method must keep this order, or later reads would take the wrong
        // objects from the stream.
        boolean hasDocumentSignature = in.readBoolean();
        if (hasDocumentSignature) {
            String xml = (String) in.readObject();
            this.xmlSignature = xml;
            if (!lazyDeseralize) {
                this.documentSignature = stringToDocUsingLSParser(xml);
            }
        }
        this.actor = (String) in.readObject();

    }

    /**
     * The serializer is looked up through the DOM Level 3 Load and Save registry; it writes to a
     * StringWriter, so the UTF-8 setting is given to the serializer as the output encoding but the
     * result is a Java String, not bytes.
     */
    static String docToStringUsingLSSerializer(Document doc) throws Exception {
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
     * This is the inverse of docToStringUsingLSParser's counterpart above: a null string gives a
     * null Document, and otherwise the text is parsed synchronously into a new Document.
     */
    static Document stringToDocUsingLSParser(String s) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, ClassCastException {
        if (s == null) {
            return null;
        }
        DOMImplementationRegistry reg = DOMImplementationRegistry.newInstance();
        DOMImplementationLS impl = (DOMImplementationLS) reg.getDOMImplementation("LS");
        LSParser parser = impl.createLSParser(DOMImplementationLS.MODE_SYNCHRONOUS, null);
        LSInput input = impl.createLSInput();
        input.setEncoding("UTF-8");
        input.setStringData(s);
        return parser.parse(input);
    }

    /**
     * Si vrai, le documentSignature n'est recree a partir de xmlSignature qu'a
     * l'appel de getSecurityNode(); sinon il l'est des la deserialisation.
     */
    public void setLazyDeseralize(boolean lazyDeseralize) {
        this.lazyDeseralize = lazyDeseralize;
    }

    /**
     * The string is produced once and cached, so later changes to the Document are not reflected
     * while xmlSignature is non-null.
     */
    public String getXmlSignature() throws Exception {
        if (this.documentSignature != null && this.xmlSignature == null) {
            this.xmlSignature = docToStringUsingLSSerializer(this.documentSignature);
        }
        return xmlSignature;
    }

    public String getToken() {
        return token;
    }

    public String getActor() {
        return actor;
    }

    public String toJsonSignatureRs() throws Exception {
        // The XML is encoded as UTF-8 bytes and then as Base64. If neither the Document nor the
        // string exists, getXmlSignature returns null and getBytes throws a NullPointerException.
        String xmlSignatureBase64 = new String(new Base64().encode(this.getXmlSignature().getBytes("UTF-8")), "UTF-8");

        JsonBuilder json = new JsonBuilder();
        json.put("xmlActor", this.getActor());
        json.put("xmlToken", this.getToken());
        json.put("xmlSignatureBase64", xmlSignatureBase64);
        json.put("isXml", true);
        return json.toString();
    }

}
