/*
 * Stand-in for the signature checks of the server the signing program logs in to (see OfysServer):
 * verifies an XML signature against the certificate it carries (javax.xml.crypto dsig) and a
 * PKCS#7 signature against the certificate inside it (BouncyCastle CMSSignedData), and says so in
 * one line of text.
 */
package stubs.ofys;

import ca.ralvivio.dsq.signature.Pkcs7Signature;
import ca.ralvivio.dsq.signature.XmlSignature;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Collection;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SignatureCheck {

	private SignatureCheck() {
	}

	/** "xml=ok actor=.. signer=.. token=.." when the signature holds against its own certificate, else "xml=BAD ..". */
	public static String xml(XmlSignature signature) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(
					signature.getXmlSignature().getBytes(StandardCharsets.UTF_8)));
			Element security = doc.getDocumentElement();
			Element sig = (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
			X509Certificate[] cert = new X509Certificate[1];
			DOMValidateContext context = new DOMValidateContext(new KeySelector() {
				@Override
				public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method,
						XMLCryptoContext ctx) throws KeySelectorException {
					for (Object data : keyInfo.getContent())
						if (data instanceof X509Data)
							for (Object c : ((X509Data) data).getContent())
								if (c instanceof X509Certificate) {
									cert[0] = (X509Certificate) c;
									return () -> cert[0].getPublicKey();
								}
					throw new KeySelectorException("no X509 certificate in KeyInfo");
				}
			}, sig);
			// The program signs with RSA-SHA1, which Java 17's secure validation refuses.
			context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
			boolean ok = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
			return (ok ? "xml=ok" : "xml=BAD") + " actor=" + security.getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "actor")
					+ " signer=" + cert[0].getSubjectX500Principal().getName() + " token=" + signature.getToken();
		} catch (Exception e) {
			return "xml=BAD " + e;
		}
	}

	/** "pkcs7=ok data=.. signer=.." when every signer's signature holds against its certificate in the PKCS#7, else "pkcs7=BAD ..". */
	public static String pkcs7(Pkcs7Signature signature) {
		try {
			if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
				Security.addProvider(new BouncyCastleProvider());
			CMSSignedData signed = new CMSSignedData(Base64.decode(signature.getSignature()));
			boolean ok = true;
			String signer = null;
			for (Object o : signed.getSignerInfos().getSigners()) {
				SignerInformation si = (SignerInformation) o;
				Collection<?> certs = signed.getCertificatesAndCRLs("Collection", "BC").getCertificates(si.getSID());
				X509Certificate cert = (X509Certificate) certs.iterator().next();
				ok &= si.verify(cert, "BC");
				signer = cert.getSubjectX500Principal().getName();
			}
			String data = new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.UTF_8);
			ok &= signer != null && data.equals(signature.getData());
			return (ok ? "pkcs7=ok" : "pkcs7=BAD") + " data=" + data + " signer=" + signer;
		} catch (Exception e) {
			return "pkcs7=BAD " + e;
		}
	}
}
