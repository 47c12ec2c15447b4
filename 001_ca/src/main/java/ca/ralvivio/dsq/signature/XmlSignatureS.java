/*
 * XML signature under actor SignatureJuridique whose token is the given hash; the three-argument
 * constructor restores one from stored XML.
 */
package ca.ralvivio.dsq.signature;

public class XmlSignatureS extends XmlSignature {

    private static final long serialVersionUID = 1L;

    public XmlSignatureS(String hash) {
        super(hash, "SignatureJuridique");
    }

    public XmlSignatureS(String token, String actor, String xmlSignature) {
        super(token, null, actor, xmlSignature);
    }

}
