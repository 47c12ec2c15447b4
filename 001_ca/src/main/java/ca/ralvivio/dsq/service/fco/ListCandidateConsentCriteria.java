/*
 * Immutable, serializable holder of a single NIU_U value, taken from a candidate or given
 * directly; a null argument to either constructor throws NullPointerException.
 */
package ca.ralvivio.dsq.service.fco;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.NIU_U;

import java.io.Serializable;

public final class ListCandidateConsentCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final NIU_U niu;

    /**
     * Only the candidate is checked, so its getNiu() result is stored without a null check.
     */
    public ListCandidateConsentCriteria(ICandidate candidate) {
        if (candidate == null) {
            throw new NullPointerException("candidate");
        }
        this.niu = candidate.getNiu();
    }

    public ListCandidateConsentCriteria(NIU_U niu) {
        if (niu == null) {
            throw new NullPointerException("niu");
        }
        this.niu = niu;
    }

    public NIU_U getNiu() {
        return niu;
    }

    @Override
    public String toString() {
        return String.format("ListCandidateConsentCriteria [niu=%s]", niu);
    }



}
