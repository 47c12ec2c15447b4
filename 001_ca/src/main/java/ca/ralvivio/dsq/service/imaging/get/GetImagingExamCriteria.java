/*
 * Mutable, serializable pair of a candidate and an Id, filled through the two-argument constructor
 * or through the no-argument constructor plus setters. Neither path checks for null, so callers
 * are expected to call valid() once both fields are set and before the values are used.
 */
package ca.ralvivio.dsq.service.imaging.get;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.Id;

import java.io.Serializable;

public class GetImagingExamCriteria implements Serializable{

    private static final long serialVersionUID = 1L;

    private ICandidate candidate;

    private Id studyIdentifier;

    public GetImagingExamCriteria(ICandidate candidate, Id studyIdentifier) {
        this.candidate = candidate;
        this.studyIdentifier = studyIdentifier;
    }

    public GetImagingExamCriteria() {
    }

    public ICandidate getCandidate() {
        return candidate;
    }

    public void setCandidate(ICandidate candidate) {
        this.candidate = candidate;
    }

    /**
     * Throws NullPointerException naming the first missing field, checking candidate before
     * studyIdentifier, and returns normally when both are set.
     */
    public void valid() throws RuntimeException {
        if (this.candidate == null) {
            throw new NullPointerException("candidate");
        }
        if (this.studyIdentifier == null) {
            throw new NullPointerException("studyIdentifier");
        }
    }

    public Id getStudyIdentifier() {
        return studyIdentifier;
    }

    public void setStudyIdentifier(Id studyIdentifier) {
        this.studyIdentifier = studyIdentifier;
    }

    @Override
    public String toString() {
        return "GetImagingExamCriteria [candidate=" + candidate + ", studyIdentifier=" + studyIdentifier + "]";
    }

}
