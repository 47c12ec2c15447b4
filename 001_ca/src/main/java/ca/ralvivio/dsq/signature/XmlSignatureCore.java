/*
 * Holds the key material and XML-DSig building blocks for one certificate alias in the Windows-MY
 * store; XmlSignature.sign fetches them through package-private getters. init must run first,
 * because before it factory is null and newSignedInfo throws a NullPointerException. init loads
 * the private key and certificate and prepares an exclusive-canonicalization transform, a SHA-1
 * digest and RSA-SHA1 signing. newSignedInfo then builds a fresh SignedInfo pointing at the object
 * with Id Signature_I on each call. initOnChange reloads only when the alias or password differs
 * from the last successful init.
 */
package ca.ralvivio.dsq.signature;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class XmlSignatureCore {

    private String alias;
    private String password;

    private PrivateKey privateKey;
    private KeyInfo keyInfo;

    private XMLSignatureFactory factory;
    private DigestMethod sha1;
    private CanonicalizationMethod exclusiveC14n;
    private SignatureMethod rsasha1;
    private List<Transform> transforms;

    public void initOnChange(String alias, String password) throws Exception {
        if (alias == null) {
            throw new NullPointerException("alias");
        }

        // Password check: identical references, including both null, count as unchanged. Otherwise
        // a null new password, or one not equal to the cached value, forces init. On the first
        // call this.alias is null, so equals fails and init runs.
        if (!alias.equals(this.alias)
                || (password != this.password && (password == null || !password.equals(this.password)))) {
            init(alias, password);
        }
    }

    public XmlSignatureCore init(String alias, String password) throws Exception {
        if (alias == null) {
            throw new NullPointerException("alias");
        }

        // The provider is added only when none with this name is installed yet.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }

        final KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
        keyStore.load(null, null);

        // A null password is replaced with the literal nopassword, as in XmlSignature.validate. A
        // missing alias yields a null entry and the KeyStoreException below.
        final KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias,
                new KeyStore.PasswordProtection(password == null
                        ? "nopassword".toCharArray() : password.toCharArray()));
        if (entry == null) {
            throw new KeyStoreException("alias " + alias + " cannot be found in keyStore Windows-MY");
        }
        this.privateKey = entry.getPrivateKey();

        final Certificate[] chain = keyStore.getCertificateChain(alias);

        // The first chain element is the signer's own certificate. Its subject name and the
        // certificate itself both go into the X509Data of KeyInfo.
        final X509Certificate cert = (X509Certificate) chain[0];

        final List<Object> certs = new ArrayList<Object>();
        certs.add(cert.getSubjectDN().getName());
        certs.add(cert);

        this.factory = XMLSignatureFactory.getInstance("DOM");

        // Transforms applied to the referenced object before digesting
        this.transforms = new ArrayList<Transform>();
        final Transform exclusiveTransform = this.factory.newTransform(
                CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null);
        transforms.add(exclusiveTransform);
        this.sha1 = this.factory.newDigestMethod(DigestMethod.SHA1, null);

        this.exclusiveC14n = this.factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE,
                (C14NMethodParameterSpec) null);

        this.rsasha1 = this.factory.newSignatureMethod(SignatureMethod.RSA_SHA1, null);

        final KeyInfoFactory keyFactory = this.factory.getKeyInfoFactory();
        final X509Data data = keyFactory.newX509Data(certs);
        final List<X509Data> dataList = Collections.singletonList(data);
        this.keyInfo = keyFactory.newKeyInfo(dataList);
        // alias and password are recorded only after every step above succeeds, so the next
        // initOnChange retries a failed init.
        this.alias = alias;
        this.password = password;
        return this;
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }

    SignedInfo newSignedInfo() {
        final Reference ref = this.factory.newReference("#Signature_I", // URI of the object to sign
                this.sha1, // digest method used to create the digest
                this.transforms,
                null,
                null // optional
        );
        final List<Reference> references = Collections.singletonList(ref);
        return this.factory.newSignedInfo(this.exclusiveC14n, // canonicalization method applied to SignedInfo
                this.rsasha1, // signature algorithm
                references);
    }

    KeyInfo getKeyInfo() {
        return this.keyInfo;
    }

    XMLSignatureFactory getFactory() {
        return factory;
    }
}
