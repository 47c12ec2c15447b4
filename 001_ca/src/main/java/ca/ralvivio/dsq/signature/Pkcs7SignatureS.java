/*
 * Passes the given hash to Pkcs7Signature under the fixed label SignatureJuridique.
 */
package ca.ralvivio.dsq.signature;

public class Pkcs7SignatureS extends Pkcs7Signature {

    private static final String SIGNATURE_JURIDIQUE = "SignatureJuridique";
    private static final long serialVersionUID = 1L;

    public Pkcs7SignatureS(String hash) {
        super(SIGNATURE_JURIDIQUE, hash);
    }

}
