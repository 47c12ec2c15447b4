package ca.ralvivio.dsq.domain;

/**
 * Licence number within a professional order. The oid is kept as given, so a root that no College
 * knows is still carried.
 */
public final class NIU_COLLEGE extends NIU {

    private static final long serialVersionUID = 1L;

    private final String      oid;

    public NIU_COLLEGE(College college, String value) {
        this(college.codeOID, value);
    }

    public NIU_COLLEGE(String oid, String value) {
        super(value);
        this.oid = oid;
    }

    @Override
    public String oid() {
        return oid;
    }
}
