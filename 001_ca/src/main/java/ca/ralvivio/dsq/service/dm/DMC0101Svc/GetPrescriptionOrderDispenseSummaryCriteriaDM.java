/*
 * Holds the criteria for a prescription order dispense summary lookup: a candidate, that
 * candidate's consent directive and a prescription object. The constructor rejects any null
 * argument and any directive whose hasAccepted returns false, so every instance carries accepted
 * consent. There are no setters, so these three values stay as they were passed in.
 */
package ca.ralvivio.dsq.service.dm.DMC0101Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.NIU_PRESCRIPTION_DM;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;

import java.io.Serializable;

public final class GetPrescriptionOrderDispenseSummaryCriteriaDM implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ICandidate candidate;

	private final CandidateConsentDirective consentDirective;
	
	private NIU_PRESCRIPTION_DM niu;
	
	public GetPrescriptionOrderDispenseSummaryCriteriaDM (ICandidate candidate, CandidateConsentDirective consentDirective, NIU_PRESCRIPTION_DM niu) {
		super();
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		if (consentDirective == null) {
			throw new NullPointerException("consentDirective");
		}
		// The consent check comes after the directive's null check, so hasAccepted is never called
		// on null. A refused directive throws IllegalArgumentException before niu is checked, so a
		// call with refused consent and a null niu reports the consent error.
		if (!consentDirective.hasAccepted()) {
			throw new IllegalArgumentException("candidate has refused consent to his data");
		}
		if (niu == null) {
			throw new NullPointerException("niu");
		}
		
		this.candidate = candidate;
		this.consentDirective = consentDirective;
		this.niu = niu;
	}

	
	public ICandidate getCandidate() {
		return candidate;
	}

	public NIU_PRESCRIPTION_DM getNiu() {
		return niu;
	}

	public CandidateConsentDirective getConsentDirective() {
		return consentDirective;
	}


	@Override
	public String toString() {
		return "GetPrescriptionOrderDispenseSummaryCriteriaDM [candidate=" + candidate + 
				", consentDirective=" + consentDirective 
				+ ", niu " + niu + "]";
	}

}
