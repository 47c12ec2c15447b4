package ca.ralvivio.dsq.domain;

/**
 * Identifier of an other medication in the drug record (DM). value() is the id under oid(); the version is sent under
 * oid() + ".1".
 */
public final class NIU_OTHER_MEDICATION_DM extends NIU {

    private static final long serialVersionUID = 1L;

    public final String       version;

    public NIU_OTHER_MEDICATION_DM(String id, String version) {
        super(id);
        this.version = version;
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.3.30.10";
    }

    @Override
    public String toString() {
        return super.toString() + " version=" + version;
    }
}
