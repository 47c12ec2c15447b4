/*
 * Immutable, serializable record of a consent refusal event: its id, status code, the lower and
 * upper bounds of its effective period, and its reason code.
 */
package ca.ralvivio.dsq.domain.fco;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class CandidateConsentRefusalEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String id;
	public final String statusCode;
	public final Long effectiveTimeLow;
	public final Long effectiveTimeHigh;
	public final Code reasonCode;

	public CandidateConsentRefusalEvent(final String id, final String statusCode, final Long effectiveTimeLow,
			final Long effectiveTimeHigh, final Code reasonCode) {
		super();
		this.id = id;
		this.statusCode = statusCode;
		this.effectiveTimeLow = effectiveTimeLow;
		this.effectiveTimeHigh = effectiveTimeHigh;
		this.reasonCode = reasonCode;
	}

	@Override
	public String toString() {
		// Turns both period bounds into readable date-times through Helper.formatFULLDATETIME
		// instead of printing raw numbers.
		return String.format(
				"CandidataConsentEvent [id=%s, statusCode=%s, effectiveTimeLow=%s, effectiveTimeHigh=%s, reasonCode=%s]",
				id, statusCode, Helper.formatFULLDATETIME(effectiveTimeLow), Helper.formatFULLDATETIME(effectiveTimeHigh), reasonCode);
	}
}
