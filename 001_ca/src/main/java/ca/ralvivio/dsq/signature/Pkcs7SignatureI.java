package ca.ralvivio.dsq.signature;

/**
 * The signature string is the timestamp, or that timestamp followed directly by niu with
 * no separator.
 */
public class Pkcs7SignatureI extends Pkcs7Signature {

    private static final String INTERVENANT_ORIGINE = "IntervenantOrigine";
    private static final long serialVersionUID = 1L;

    public Pkcs7SignatureI() {
        super(INTERVENANT_ORIGINE, TimestampSignatureIFactory.computeNowTimestamp());
    }
    
    public Pkcs7SignatureI(String niu) {
        super(INTERVENANT_ORIGINE, TimestampSignatureIFactory.computeNowTimestamp() + niu);
    }

    public Pkcs7SignatureI(long timestamp, String niu) {
        super(INTERVENANT_ORIGINE, TimestampSignatureIFactory.computeTimestamp(timestamp) + niu);
    }

}
