/*
 * Immutable record of an approved request: its event type, id and time, a hash, the XML text, its
 * Signature and the criteria it was approved for. The constructor refuses null for every reference
 * argument, so readers of the public fields never see null. Because the criteria type is bounded
 * by Serializable, the whole record stays serializable.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.signature.Signature;

import java.io.Serializable;

public final class ApprovedRequest<C extends Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String       eventType, eventId, hash, xml;
    public final long         eventTime;
    public final Signature    signature;
    public final C            criteria;

    public ApprovedRequest(String eventType, String eventId, long eventTime, String hash, String xml, Signature signature,
            C approvedCriteria) {
        // Each check throws NullPointerException naming the argument before any field is set.
        // eventTime is a primitive and needs no check.
        if (signature == null) throw new NullPointerException("signature");
        if (hash == null) throw new NullPointerException("hash");
        if (xml == null) throw new NullPointerException("xml");
        if (approvedCriteria == null) throw new NullPointerException("approvedCriteria");
        if (eventId == null) throw new NullPointerException("eventId");
        if (eventType == null) throw new NullPointerException("eventType");
        this.eventType = eventType;
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.hash = hash;
        this.signature = signature;
        this.criteria = approvedCriteria;
        this.xml = xml;
    }

    @Override
    public String toString() {
        return String.format(
                "ApprovedRequest [eventType=%s, eventId=%s, eventTime=%s, hash=%s, xml=%s, signature=%s, criteria=%s]",
                eventType, eventId, eventTime, hash, xml, signature, criteria);
    }

}
