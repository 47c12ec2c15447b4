package ca.ralvivio.dsq.domain;

/**
 * Facility number given by the RAMQ to a service delivery location.
 */
public final class NIU_LDS_RAMQ extends NIU {

    private static final long serialVersionUID = 1L;

    public NIU_LDS_RAMQ(String value) {
        super(value);
    }

    @Override
    public String oid() {
        return "2.16.124.10.101.1.60.104";
    }
}
