/*
 * Tags an electronic prescription identifier with a fixed root, so NIU.toString prints it as
 * NIU_PRESCRIPTION [value, oid=root].
 */
package ca.ralvivio.dsq.domain;

/**
 * Identifier of an electronic prescription (OE).
 */
public final class NIU_PRESCRIPTION extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_PRESCRIPTION(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.3.30.6";
    }
}
