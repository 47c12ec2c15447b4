/*
 * Serializable holder of a single NIU_LDS value that must be non-null; the constructor throws
 * NullPointerException otherwise, and nothing here reassigns the value after construction.
 */
package ca.ralvivio.dsq.service.odslds;

import ca.ralvivio.dsq.domain.NIU_LDS;

import java.io.Serializable;

public final class GetServiceDeliveryLocationDetailCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private NIU_LDS niu;

    public GetServiceDeliveryLocationDetailCriteria(NIU_LDS niu) {
        if (niu == null) {
            throw new NullPointerException("niu");
        }
        this.niu = niu;
    }

    @Override
    public String toString() {
        return "GetServiceDeliveryLocationDetailCriteria [niu=" + niu + "]";
    }

    public NIU_LDS getNiu() {
        return niu;
    }

}
