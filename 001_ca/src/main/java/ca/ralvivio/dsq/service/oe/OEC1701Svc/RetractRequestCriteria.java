/*
 * Immutable criteria that name an earlier event to retract, by event type, reference OID and
 * reference extension, for a given candidate. The constructor rejects a null in any of the four
 * arguments, so every getter returns a non-null value.
 */
package ca.ralvivio.dsq.service.oe.OEC1701Svc;

import ca.ralvivio.dsq.domain.ICandidate;

import java.io.Serializable;

public final class RetractRequestCriteria implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    
    private final String eventType;
    private final String eventReferenceOID;
    private final String eventReferenceExtension;
    private final ICandidate candidate;
	
	/**
	 * Each check runs before any field is assigned, so a failing call throws NullPointerException
	 * naming the argument and produces no object; empty or blank strings are accepted.
	 */
	public RetractRequestCriteria(String eventType, String eventReferenceOID, String eventReferenceExtension, ICandidate candidate){
        if (candidate == null) throw new NullPointerException("candidate");
        if (eventType == null) throw new NullPointerException("eventType");

        if (eventReferenceOID == null) throw new NullPointerException("eventReferenceOID");
        if (eventReferenceExtension == null) throw new NullPointerException("eventReferenceExtension");

        this.eventType = eventType;
        this.eventReferenceOID = eventReferenceOID;
        this.eventReferenceExtension = eventReferenceExtension;
        this.candidate = candidate;
	}

    public String getEventReferenceOID() {
        return this.eventReferenceOID;
    }

    public String getEventReferenceExtension() {
        return this.eventReferenceExtension;
    }

    public ICandidate getCandidate() {
        return this.candidate;
    }

    public String getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        // Prints the fields in alphabetical order, using the candidate's own toString.
        return String.format("RetractRequestCriteria [candidate=%s, eventReferenceExtension=%s, eventReferenceOID=%s, eventType=%s]", candidate, eventReferenceExtension, eventReferenceOID, eventType);
    }
}
