package ca.ralvivio.dsq.domain;

/**
 * Identifier of a service delivery organisation (ODS).
 */
public final class NIU_ODS extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_ODS(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.840.1.113883.4.274";
    }
}
