/*
 * Carries the inputs for fetching one patient's discharge care detail: a record id, the candidate,
 * a consent directive and an optional history flag. Callers fill it through setters and then call
 * valid(). valid() throws NullPointerException for the first missing field, checking recordId,
 * then candidate, then consentDirective, and finally runs the directive's own valid().
 */
package ca.ralvivio.dsq.service.sommhosp.get;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.NIU_SH;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;

import java.io.Serializable;

public class GetPatientDischargeCareDetailCriteria implements Serializable {

	private static final long serialVersionUID = 1L;
	private ICandidate	candidate;
	private CandidateConsentDirective consentDirective;
	/**
	 * Nullable Boolean that valid() does not check, so it may still be null after validation.
	 */
	private Boolean	includeHistory;
	private NIU_SH	recordId;
	
	

	public ICandidate getCandidate() {
		return candidate;
	}

	public void setCandidate(ICandidate candidate) {
		this.candidate = candidate;
	}

	public CandidateConsentDirective getConsentDirective() {
		return consentDirective;
	}

	public void setConsentDirective(CandidateConsentDirective consentDirective) {
		this.consentDirective = consentDirective;
	}

	public Boolean getIncludeHistory() {
		return includeHistory;
	}

	public void setIncludeHistory(Boolean includeHistory) {
		this.includeHistory = includeHistory;
	}

	public NIU_SH getRecordId() {
		return recordId;
	}

	public void setRecordId(NIU_SH recordId) {
		this.recordId = recordId;
	}

	public void valid() throws RuntimeException {
		if (recordId == null) {
			throw new NullPointerException("recordId is required but is null");
		}
		if (candidate == null) {
			throw new NullPointerException("candidate is required");
		}
		
		if (consentDirective == null) {
			throw new NullPointerException("consentDirective");
		}
		consentDirective.valid();
	}

	@Override
	public String toString() {
		// Only whether consentDirective is set is printed, so the directive's content never
		// appears in the string.
		return "GetPatientCareSummaryCriteria [candidate=" + candidate + ", consentDirectiveNotNull=" + (consentDirective != null) + ", includeHistory=" + includeHistory + ", recordId=" + recordId + "]";
	}
	
	
}
