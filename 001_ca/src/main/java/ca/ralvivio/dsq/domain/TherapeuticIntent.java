/*
 * Serializable mutable reason for a therapy, ranked by priority. The reason is given either as an
 * observed problem (type and code) or as another indication in text and code. The three
 * constructors fill none, some or all of these fields.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

public final class TherapeuticIntent implements Serializable {
	private static final long serialVersionUID = 1L;

	public Integer priority;

	public Code observationProblemType;
	public Code observationProblemCode;

	public String otherIndicationText;
	public Code otherIndicationCode;

	/**
	 * Leaves every field null, for callers that set the public fields afterwards.
	 */
	public TherapeuticIntent() {
	}

	/**
	 * Text-only indication: otherIndicationCode stays null along with both problem codes.
	 */
	public TherapeuticIntent(final Integer priority, final String otherIndicationText) {
		this.priority = priority;
		this.otherIndicationText = otherIndicationText;
		observationProblemCode = null;
		observationProblemType = null;
	}

	public TherapeuticIntent(final Integer priority, final Code observationProblemType, final Code observationProblemCode, 
			final String otherIndicationText, final Code otherIndicationCode) {
		this.priority = priority;
		this.observationProblemType = observationProblemType;
		this.observationProblemCode = observationProblemCode;
		this.otherIndicationText = otherIndicationText;
		this.otherIndicationCode = otherIndicationCode;
	}

	public @Override String toString() {
		return String.format("TherapeuticIntent [priority=%s, observationProblemType=%s, observationProblemCode=%s, otherIndicationText=%s, otherIndicationCode=%s]",
							 priority,
							 observationProblemType,
							 observationProblemCode,
							 otherIndicationText,
							 otherIndicationCode);
	}
}
