package ca.ralvivio.dsq.domain;

/**
 * Unique identifier of a provider (NIU-I). Responses also carry it under other roots; this is the root requests send.
 */
public final class NIU_I extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_I(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.840.1.113883.4.277";
    }
}
