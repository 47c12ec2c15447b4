/*
 * Immutable, serializable request awaiting signature: it holds the event type, id and time, a
 * hash, the XML payload and typed criteria. toApprovedRequest turns it into an ApprovedRequest
 * once a Signature is available.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.signature.Signature;

import java.io.Serializable;

public final class ToBeApprovedRequest<C extends Serializable> implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String eventType;
	public final String eventId;
	public final long eventTime;
	public final String hash;
	public final C criteria;
	public final String xml;

	/**
	 * Rejects null in the order eventId, eventType, hash, xml, criteria, and throws a
	 * NullPointerException named after the first one found; eventTime is a primitive and needs no
	 * check.
	 */
	public ToBeApprovedRequest(final String eventType, final String eventId, final long eventTime, final String hash,
			final String xml, final C criteria) {
		if (eventId == null) {
			throw new NullPointerException("eventId");
		}
		if (eventType == null) {
			throw new NullPointerException("eventType");
		}
		if (hash == null) {
			throw new NullPointerException("hash");
		}
		if (xml == null) {
			throw new NullPointerException("xml");
		}
		if (criteria == null) {
			throw new NullPointerException("criteria");
		}
		this.eventType = eventType;
		this.eventId = eventId;
		this.eventTime = eventTime;
		this.hash = hash;
		this.criteria = criteria;
		this.xml = xml;
	}

	public ApprovedRequest<C> toApprovedRequest(final Signature signature) {
		// Copies every field unchanged; the target constructor takes xml before signature and
		// criteria.
		return new ApprovedRequest<C>(eventType, eventId, eventTime, hash, xml, signature, criteria);
	}

	public @Override String toString() {
		// Leaves xml out of the text.
		return String.format("NonApprovedRequest [eventType=%s, eventId=%s, eventTime=%s, hash=%s, criteria=%s]",
				eventType, eventId, eventTime, hash, criteria);
	}
}
