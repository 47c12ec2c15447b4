/*
 * Holds the criteria for fetching one drug dispense by its number, for a candidate and on behalf
 * of a provider, once consent has been accepted. The constructor validates all four values and the
 * class has getters only, so an instance does not change once built.
 */
package ca.ralvivio.dsq.service.dm.DMC0103Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;

import java.io.Serializable;

public final class GetDrugDispenseDetailCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private String dispenseNumber;
	private ICandidate candidate;
	private IProvider provider;
	private CandidateConsentDirective consentDirective;

	public GetDrugDispenseDetailCriteria(String dispenseNumber, ICandidate candidate, IProvider provider,
			CandidateConsentDirective consentDirective) {
		super();
		if (dispenseNumber == null) {
			throw new NullPointerException("dispenseNumber");
		}
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		if (provider == null) {
			throw new NullPointerException("provider");
		}
		if (consentDirective == null) {
			throw new NullPointerException("consentDirective");
		}
		// The consent check runs after every null check. A missing argument therefore reports
		// NullPointerException even when the directive also refuses consent.
		if (!consentDirective.hasAccepted()) {
			throw new IllegalArgumentException("candidate has refused consent to his data");
		}


		this.dispenseNumber = dispenseNumber;
		this.candidate = candidate;
		this.provider = provider;
		this.consentDirective = consentDirective;
	}

	public String getDispenseNumber() {
		return dispenseNumber;
	}

	public ICandidate getCandidate() {
		return candidate;
	}

	public IProvider getProvider() {
		return provider;
	}

	public CandidateConsentDirective getConsentDirective() {
		return consentDirective;
	}

	@Override
	public String toString() {
		// The values are printed in a different order from the constructor's parameters:
		// candidate, consent, dispense number, then provider.
		return String.format(
				"CandidateSingleDrugDispenseCriteria [candidate=%s, consentDirective=%s, dispenseNumber=%s, provider=%s]",
				candidate, consentDirective,  dispenseNumber, provider);
	}
}
