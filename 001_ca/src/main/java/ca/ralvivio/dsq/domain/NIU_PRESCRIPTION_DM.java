package ca.ralvivio.dsq.domain;

/**
 * Identifier of a prescription in the drug record (DM).
 */
public final class NIU_PRESCRIPTION_DM extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_PRESCRIPTION_DM(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.3.30.4";
    }
}
