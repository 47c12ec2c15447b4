package ca.ralvivio.dsq.domain;

/**
 * Unique identifier of a patient (NIU-U).
 */
public final class NIU_U extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_U(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.840.1.113883.4.56";
    }
}
