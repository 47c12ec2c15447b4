package ca.ralvivio.dsq.domain;

/**
 * RAMQ billing number of a service delivery location.
 */
public final class NIU_LDS_RAMQ_FACTURATION extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_LDS_RAMQ_FACTURATION(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.103";
    }
}
