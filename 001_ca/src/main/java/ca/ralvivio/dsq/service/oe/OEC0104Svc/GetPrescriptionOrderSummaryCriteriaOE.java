/*
 * Serializable criteria for one required candidate plus optional filters: an administration period
 * given as two Long timestamps, an onlyActive flag and a nullable limit. The candidate is fixed at
 * construction and must be non-null. The period can only be set as a pair through
 * setAdministrationEffectivePeriod, which keeps both ends null together, or both set with start
 * not after end.
 */
package ca.ralvivio.dsq.service.oe.OEC0104Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class GetPrescriptionOrderSummaryCriteriaOE implements Serializable {

    private static final long serialVersionUID = 2L;

    private final ICandidate candidate;

    /**
     * Null until setAdministrationEffectivePeriod sets it, and null exactly when the end is null.
     */
    private Long administrationEffectivePeriodStart;

    private Long administrationEffectivePeriodEnd;

    private boolean onlyActive;

    /**
     * Stored without any range check, so null, zero or negative values are kept as given.
     */
    private Integer limit;


    public GetPrescriptionOrderSummaryCriteriaOE(ICandidate candidate) {
        if (candidate == null) {
            throw new NullPointerException("candidate");
        }
        this.candidate = candidate;
    }

    public Long getAdministrationEffectivePeriodStart() {
        return administrationEffectivePeriodStart;
    }

    public Long getAdministrationEffectivePeriodEnd() {
        return administrationEffectivePeriodEnd;
    }

    public boolean getOnlyActive() {
        return onlyActive;
    }

    public void setOnlyActive(boolean onlyActive) {
        this.onlyActive = onlyActive;
    }

    /**
     * Both parameter can either be null simultaneously, or not null simultaneously. If they are not null, start must not be after end.
     */
    public void setAdministrationEffectivePeriod(Long administrationEffectivePeriodStart, Long administrationEffectivePeriodEnd) {
        if (administrationEffectivePeriodStart == null && administrationEffectivePeriodEnd == null) {
            // Passing two nulls clears a previously set period.
            this.administrationEffectivePeriodStart = administrationEffectivePeriodStart;
            this.administrationEffectivePeriodEnd = administrationEffectivePeriodEnd;
        } else if (administrationEffectivePeriodStart == null || administrationEffectivePeriodEnd == null) {
            // Reached when exactly one end is null, e.g. (null, 100).
            throw new IllegalArgumentException("both start and end must be null or not null");
        } else if (administrationEffectivePeriodStart > administrationEffectivePeriodEnd) {
            // Reached when start exceeds end as unboxed longs, e.g. (200, 100); equal ends such as
            // (100, 100) fall through and are stored.
            throw new IllegalArgumentException("start must be < end");
        } else {
            this.administrationEffectivePeriodStart = administrationEffectivePeriodStart;
            this.administrationEffectivePeriodEnd = administrationEffectivePeriodEnd;
        }
    }

    public ICandidate getCandidate() {
        return candidate;
    }


    @Override
    public String toString() {
        // Passes each possibly null end straight to Helper.formatFULLDATETIME, next to its raw
        // value.
        return String.format(
                "PrescriptionsNeverDispensedCriteria [administrationEffectivePeriodEnd=%s(%s), administrationEffectivePeriodStart=%s(%s), candidate=%s, onlyActive=%s, limit=%s]",
                Helper.formatFULLDATETIME(administrationEffectivePeriodEnd), administrationEffectivePeriodEnd,
                Helper.formatFULLDATETIME(administrationEffectivePeriodStart), administrationEffectivePeriodStart, candidate, onlyActive, limit);
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

}
