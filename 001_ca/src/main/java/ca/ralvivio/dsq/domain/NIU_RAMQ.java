/*
 * Places a RAMQ-issued identifier value under one constant root, which oid() returns for every
 * instance.
 */
package ca.ralvivio.dsq.domain;

/**
 * Identifier given by the RAMQ.
 */
public final class NIU_RAMQ extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_RAMQ(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.105";
    }
}
