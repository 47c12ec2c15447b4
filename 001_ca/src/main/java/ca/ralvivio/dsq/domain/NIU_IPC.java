/*
 * Wraps an IPC identifier value under one constant root, which oid() returns and toString reports.
 */
package ca.ralvivio.dsq.domain;

/**
 * IPC identifier.
 */
public final class NIU_IPC extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_IPC(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.840.1.113883.3.40.2.8";
    }
}
