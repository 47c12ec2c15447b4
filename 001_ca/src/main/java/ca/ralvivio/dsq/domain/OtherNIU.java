package ca.ralvivio.dsq.domain;

/**
 * Identifier under a root that has no class of its own.
 */
public final class OtherNIU extends NIU {

    private static final long serialVersionUID = 1L;

    private final String      oid;

    public OtherNIU(String value, String oid) {
        super(value);
        this.oid = oid;
    }

    @Override
    public String oid() {
        return oid;
    }
}
