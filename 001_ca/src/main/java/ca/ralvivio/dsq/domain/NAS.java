/*
 * Binds a social insurance number value to one constant root, which oid() returns for every
 * instance.
 */
package ca.ralvivio.dsq.domain;

/**
 * Social insurance number (NAS).
 */
public final class NAS extends NIU {

    private static final long serialVersionUID = 1L;

    public NAS(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.840.1.113883.4.272";
    }
}
