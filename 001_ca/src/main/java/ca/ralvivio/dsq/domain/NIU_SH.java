/*
 * Places a health institution identifier value under one constant root, which oid() returns for
 * every instance.
 */
package ca.ralvivio.dsq.domain;

/**
 * Identifier of a health institution (SH).
 */
public final class NIU_SH extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_SH(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.9.125";
    }
}
