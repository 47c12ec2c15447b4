package ca.ralvivio.dsq.domain;

/**
 * Facility number given by the MSSS to a service delivery location.
 */
public final class NIU_LDS_MSSS extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_LDS_MSSS(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.101";
    }
}
