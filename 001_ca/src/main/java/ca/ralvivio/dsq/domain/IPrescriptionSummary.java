package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prescription row, drug or device. getDetail gives the full record when it is known.
 */
public interface IPrescriptionSummary extends Serializable {

    IPrescriptionDetails getDetail();

    void setDetail(IPrescriptionDetails detail);

    String getId();

    String getVersion();

    Code getStatus();

    Long getDatetime();

    IProvider getPrescriber();

    ArrayList<TherapeuticIntent> getReasons();

    Boolean getElectronicVersionHasAuthority();

    ILocation getSupplyRequestLocation();

    ArrayList<Refusal> getRefusalsToFill();

    Boolean getHasIssues();

    Boolean getHasAnnotations();
}
