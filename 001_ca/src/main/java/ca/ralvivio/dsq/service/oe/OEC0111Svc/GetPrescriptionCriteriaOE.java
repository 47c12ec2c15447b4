/*
 * Identification of one prescription for a candidate, made of a candidate, a prescription number
 * and a version, all required non-null and fixed after construction. Two mutable boolean flags are
 * added on top; both default to false until their setters are called.
 */
package ca.ralvivio.dsq.service.oe.OEC0111Svc;

import ca.ralvivio.dsq.domain.ICandidate;

import java.io.Serializable;

public final class GetPrescriptionCriteriaOE implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ICandidate candidate;

    private final String prescriptionNumber;

    private final String prescriptionVersion;

    /**
     * Defaults to false and can be changed after construction, unlike the three identifying
     * fields.
     */
    private boolean includeIssuesIndicator;

    private boolean includeNotesIndicator;

    /**
     * Checks the arguments in the order candidate, number, version and throws NullPointerException
     * naming the first null one; empty strings pass, since only null is rejected.
     */
    public GetPrescriptionCriteriaOE(ICandidate candidate, String prescriptionNumber, String prescriptionVersion) {
        if (candidate == null) {
            throw new NullPointerException("candidate");
        }
        if (prescriptionNumber == null) {
            throw new NullPointerException("prescriptionNumber");
        }
        if (prescriptionVersion == null) {
            throw new NullPointerException("prescriptionVersion");
        }
        this.candidate = candidate;
        this.prescriptionNumber = prescriptionNumber;
        this.prescriptionVersion = prescriptionVersion;
    }

    public ICandidate getCandidate() {
        return candidate;
    }

    public String getPrescriptionNumber() {
        return prescriptionNumber;
    }

    public String getPrescriptionVersion() {
        return prescriptionVersion;
    }

    public boolean getIncludeIssuesIndicator() {
        return includeIssuesIndicator;
    }

    public void setIncludeIssuesIndicator(boolean includeIssuesIndicator) {
        this.includeIssuesIndicator = includeIssuesIndicator;
    }

    public boolean getIncludeNotesIndicator() {
        return includeNotesIndicator;
    }

    public void setIncludeNotesIndicator(boolean includeNotesIndicator) {
        this.includeNotesIndicator = includeNotesIndicator;
    }

    @Override
    public String toString() {
        // Includes both flags, so two criteria for the same prescription print differently when
        // their flags differ.
        return "GetPrescriptionCriteriaOE [candidate=" + candidate + ", prescriptionNumber=" + prescriptionNumber + ", prescriptionVersion=" + prescriptionVersion
                + ", includeIssuesIndicator=" + includeIssuesIndicator + ", includeNotesIndicator=" + includeNotesIndicator + "]";
    }


}
