/*
 * Serializable mutable record of a substitution: the substitution code and product-selection
 * reason code, plus the substituting person's identifier, provider and candidate.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

public class SubstitutionMade implements Serializable {
	private static final long serialVersionUID = 1L;

	public Code substitutionCode;
	public Code productSelectionReasonCode;
	public NIU substitutingPersonIdentifier;

	public IProvider substitutingProvider;
	
	public ICandidate substitutingCandidate;

	/**
	 * Prints only the two codes and the identifier; substitutingProvider and substitutingCandidate
	 * are left out of the text.
	 */
	public @Override String toString() {
		return String.format("SubstitutionMade [substitutionCode=%s, productSelectionReasonCode=%s, substitutingPersonIdentifier=%s]", substitutionCode,
				productSelectionReasonCode, substitutingPersonIdentifier);
	}
}
