package ca.ralvivio.dsq.domain;

/**
 * Identifier of a service delivery location (LDS).
 */
public final class NIU_LDS extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_LDS(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.840.1.113883.4.273";
    }
}
