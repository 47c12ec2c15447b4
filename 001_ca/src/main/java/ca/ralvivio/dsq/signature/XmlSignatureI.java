/*
 * XML signature under actor IntervenantOrigine whose token is the current UTC timestamp from
 * TimestampSignatureIFactory, optionally followed by niu with no separator. The three-argument
 * constructor rebuilds one from previously serialized XML.
 */
package ca.ralvivio.dsq.signature;

public class XmlSignatureI extends XmlSignature {

    private static final long serialVersionUID = 1L;

    public XmlSignatureI() {
        super(TimestampSignatureIFactory.computeNowTimestamp(), "IntervenantOrigine");
    }

    public XmlSignatureI(String niu) {
        super(TimestampSignatureIFactory.computeNowTimestamp() + niu, "IntervenantOrigine");
    }

    /**
     * Here the caller supplies the token, so token and niu are simply concatenated.
     */
    public XmlSignatureI(String token, String niu) {
        super(token + niu, "IntervenantOrigine");
    }

    public XmlSignatureI(String token, String actor, String xmlSignature) {
        super(token, null, actor, xmlSignature);
    }

    public static void main(String[] args) throws Exception {
        signWithXml();
    }

    private static void signWithXml() throws Exception {

        final XmlSignatureI xmlSignatureI = new XmlSignatureI();
        final String password = "";
        final String alias = "Example Signer";

        final XmlSignatureCore core = new XmlSignatureCore();

        core.init(alias, password);
        xmlSignatureI.sign(core);
        xmlSignatureI.sign(core);

        xmlSignatureI.sign(core);

        // The alias and password match the init above, so no reload occurs, and each sign still
        // replaces the previous Document.
        core.initOnChange(alias, password);
        xmlSignatureI.sign(core);
        xmlSignatureI.sign(core);
        xmlSignatureI.sign(core);
    }

}
