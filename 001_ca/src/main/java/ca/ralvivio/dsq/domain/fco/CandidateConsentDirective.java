package ca.ralvivio.dsq.domain.fco;

import ca.ralvivio.dsq.service.DSQTimeSourceProvider;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;
import java.util.TimeZone;

import org.w3c.dom.Node;

public final class CandidateConsentDirective implements Serializable {
	/**
	 * Parsed in GMT so the constant does not depend on the server's time zone. A start time equal
	 * to it does not count as a past refusal.
	 */
	private static final long MINIMUM_EFFECTIVE_START_TIME =
			Helper.parseDATETIME_NONSTRICT("20070101000000", TimeZone.getTimeZone("GMT"));

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so a deserialized instance has a null node, and valid() then throws a
	 * NullPointerException.
	 */
	private transient Node consentEventNode;

	private Long expirationDatetime;

	private Long effectiveStartTime;

	private boolean hasAccepted;

	/**
	 * Leaves effectiveStartTime null, so hasPastConsentRefusal() is false for instances built this
	 * way.
	 */
	public CandidateConsentDirective(final Node consentEventNode, final boolean hasAccepted, final Long effectiveEndTime) {
		this.consentEventNode = consentEventNode;
		this.hasAccepted = hasAccepted;
		this.expirationDatetime = effectiveEndTime;
	}

	public CandidateConsentDirective(final Node consentEventNode, final boolean hasAccepted, final Long effectiveStartTime, final Long effectiveEndTime) {
		this.consentEventNode = consentEventNode;
		this.hasAccepted = hasAccepted;
		this.expirationDatetime = effectiveEndTime;
		this.effectiveStartTime = effectiveStartTime;
	}

	/**
	 * @return true if a candidate accepted a consent
	 */
	public boolean hasAccepted() {
		return hasAccepted;
	}

	public Node getConsentEventNode() {
		return consentEventNode;
	}

	/**
	 * @return null if unbounded, otherwise a datetime in milliseconds
	 */
	public Long getExpirationDatetime() {
		return expirationDatetime;
	}

	/**
	 * @return true if an effective start time is set and differs from the minimum effective start time
	 */
	public boolean hasPastConsentRefusal() {
		// MINIMUM_EFFECTIVE_START_TIME is a primitive long, so the Long is unboxed and the values
		// are compared, not the references.
		return effectiveStartTime != null && effectiveStartTime != MINIMUM_EFFECTIVE_START_TIME;
	}

	public Long getEffectiveStartTime() {
		return effectiveStartTime;
	}

	@Override
	public String toString() {
		return String.format(
				"CandidateConsentDirective [consentEventNode=%s, expirationDatetime=%s, effectiveStartTime=%s, hasAccepted=%s, hasPastRefusal=%s]",
				consentEventNode, expirationDatetime, effectiveStartTime, hasAccepted, hasPastConsentRefusal());
	}

	/**
	 * Checks run in order: acceptance, then node, then expiry, and the first failure throws. A
	 * null expiration never expires. An expiration equal to the current time already counts as
	 * expired. The clock comes from DSQTimeSourceProvider, not from System.
	 */
	public void valid() {
		if (!hasAccepted()) {
			throw new IllegalArgumentException("candidate has not accepted");
		} else if (getConsentEventNode() == null) {
			throw new NullPointerException("consentDirective.node");
		} else if (getExpirationDatetime() != null && getExpirationDatetime() <= DSQTimeSourceProvider.currentTimeMillis()) {
			throw new IllegalArgumentException("consentDirective is expired");
		}
	}
}
