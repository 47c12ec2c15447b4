/*
 * Immutable, serializable pair of a NIU_U value and a UTC timestamp held as a long, built either
 * from a candidate or from the value directly. Both constructors throw NullPointerException naming
 * the argument when it is null.
 */
package ca.ralvivio.dsq.service.fco;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class CandidateConsentCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private final NIU_U niu;

    private final long datetime;

    /**
     * Only the candidate is null-checked here, so whatever its getNiu() returns is stored as is.
     * The timestamp has no range check.
     */
    public CandidateConsentCriteria(ICandidate candidate, long datetimeUTC) {
        if (candidate == null) {
            throw new NullPointerException("candidate");
        }
        this.niu = candidate.getNiu();
        this.datetime = datetimeUTC;
    }

    public CandidateConsentCriteria(NIU_U niu, long datetimeUTC) {
        if (niu == null) {
            throw new NullPointerException("niu");
        }
        this.niu = niu;
        this.datetime = datetimeUTC;
    }

    public NIU_U getNiu() {
        return niu;
    }

    public long getDatetimeUTC() {
        return datetime;
    }

    @Override
    public String toString() {
        return String.format("CandidateConsentCriteria [datetime=%s(%s), niu=%s]", Helper.formatFULLDATETIME(datetime), datetime, niu);
    }

}
