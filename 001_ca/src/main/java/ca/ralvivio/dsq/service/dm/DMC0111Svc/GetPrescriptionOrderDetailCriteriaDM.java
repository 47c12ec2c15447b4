/*
 * Holds the inputs for fetching the detail of one prescription order: the candidate, an accepted
 * consent directive, the prescription number and version, and whether to include the last
 * dispense. Those five values are checked and fixed at construction, so no instance can exist
 * without accepted consent. The issues, notes and event-history flags are optional extras. They
 * start as false and can be switched on through their setters after construction. The class is
 * Serializable, so an instance can be passed or stored as a whole.
 */
package ca.ralvivio.dsq.service.dm.DMC0111Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;

import java.io.Serializable;

public final class GetPrescriptionOrderDetailCriteriaDM implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private final ICandidate candidate;
    
    private final CandidateConsentDirective consentDirective;

    private final String prescriptionNumber;
    
    private final String prescriptionVersion;

    /**
     * Fixed at construction, unlike the three indicator flags below, which stay mutable through
     * setters.
     */
    private final boolean includeLastDisp;

    /**
     * False until setIncludeIssuesIndicator(true) is called; the notes and event-history flags
     * start false the same way.
     */
    private boolean includeIssuesIndicator;

    private boolean includeNotesIndicator;

    private boolean includeEventHistoryIndicator;

    
    public GetPrescriptionOrderDetailCriteriaDM(
            final ICandidate candidate,
            final CandidateConsentDirective consentDirective,
            final String prescriptionNumber,
            final String prescriptionVersion,
            final boolean includeLastDisp) {
        super();
        // Null checks follow parameter order except for consentDirective, which is checked last.
        // Each check throws a NullPointerException carrying the parameter's name. Empty strings
        // pass, since only null is rejected.
        if (candidate == null) {
            throw new NullPointerException("candidate");
        }
        if (prescriptionNumber == null) {
            throw new NullPointerException("prescriptionNumber");
        }
        if (prescriptionVersion == null) {
            throw new NullPointerException("prescriptionVersion");
        }
        if (consentDirective == null) {
            throw new NullPointerException("consentDirective");
        }
        // Runs after the null check above, so hasAccepted is never called on null. A directive
        // that is present but not accepted makes construction fail with IllegalArgumentException.
        if (!consentDirective.hasAccepted()) {
            throw new IllegalArgumentException("candidate has refused consent to his data");
        }        
        this.candidate = candidate;
        this.prescriptionNumber = prescriptionNumber;
        this.prescriptionVersion = prescriptionVersion;
        this.includeLastDisp = includeLastDisp;
        this.consentDirective = consentDirective;
    }

    public ICandidate getCandidate() {
        return this.candidate;
    }

    public String getPrescriptionNumber() {
        return this.prescriptionNumber;
    }

    public String getPrescriptionVersion() {
        return this.prescriptionVersion;
    }
    
    public boolean getIncludeIssuesIndicator() {
        return this.includeIssuesIndicator;
    }
    
    public void setIncludeIssuesIndicator(final boolean includeIssuesIndicator) {
        this.includeIssuesIndicator = includeIssuesIndicator;
    }

    public boolean getIncludeEventHistoryIndicator() {
        return this.includeEventHistoryIndicator;
    }
    
    public void setIncludeEventHistoryIndicator(final boolean includeEventHistoryIndicator) {
        this.includeEventHistoryIndicator = includeEventHistoryIndicator;
    }
    public boolean getIncludeLastDisp() {
        return this.includeLastDisp;
    }

    public CandidateConsentDirective getConsentDirective() {
        return this.consentDirective;
    }

    /**
     * The candidate and consentDirective parts come from those objects' own toString.
     */
    @Override
    public String toString() {
        return String.format(
                "GetPrescriptionOrderDetailCriteriaDM [candidate=%s, consentDirective=%s, prescriptionNumber=%s, prescriptionVersion=%s, includeLastDisp=%s, includeIssuesIndicator=%s, includeEventHistoryIndicator=%s]",
                this.candidate, this.consentDirective, this.prescriptionNumber, this.prescriptionVersion,
                this.includeLastDisp, this.includeIssuesIndicator,
                this.includeEventHistoryIndicator);
    }

    public boolean getIncludeNotesIndicator() {
        return this.includeNotesIndicator;
    }
    
    public void setIncludeNotesIndicator(final boolean includeNotesIndicator) {
        this.includeNotesIndicator = includeNotesIndicator;
    }
}
