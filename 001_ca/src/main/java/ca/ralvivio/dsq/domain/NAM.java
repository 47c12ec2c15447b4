/*
 * Binds a health insurance number value to one fixed identifier root, which oid() returns for
 * every instance.
 */
package ca.ralvivio.dsq.domain;

/**
 * Health insurance number (NAM).
 */
public final class NAM extends NIU {

    private static final long serialVersionUID = 1L;

    public NAM(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.100";
    }
}
