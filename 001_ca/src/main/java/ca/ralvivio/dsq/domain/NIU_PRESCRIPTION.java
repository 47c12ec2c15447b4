package ca.ralvivio.dsq.domain;

/**
 * Identifier of an electronic prescription (OE). value() is the id under oid(); the version is sent under
 * oid() + ".1".
 */
public final class NIU_PRESCRIPTION extends NIU {

    private static final long serialVersionUID = 1L;

    public final String       version;

    public NIU_PRESCRIPTION(String id, String version) {
        super(id);
        this.version = version;
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.3.30.6";
    }

    @Override
    public String toString() {
        return super.toString() + " version=" + version;
    }
}
