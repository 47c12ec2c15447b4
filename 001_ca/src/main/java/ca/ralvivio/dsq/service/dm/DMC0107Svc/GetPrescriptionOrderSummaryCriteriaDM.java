/*
 * Holds the criteria for a candidate's prescription order summary. Only the candidate and an
 * accepted consent directive are required, and the constructor checks them the same way as the
 * sibling criteria classes. Every other filter is optional and is added after construction. These
 * filters are an administration period, whose setter enforces pairing and order, amended-time
 * bounds that are set independently, a list of dispense filter codes, an issue filter code and a
 * limit.
 */
package ca.ralvivio.dsq.service.dm.DMC0107Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;
import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hl7.v3.dm2.IssueFilterCode;
import org.hl7.v3.dm2.PrescriptionDispenseFilterCode;

public final class GetPrescriptionOrderSummaryCriteriaDM implements Serializable {
	private static final long serialVersionUID = 2L;

	private final ICandidate candidate;
	private final CandidateConsentDirective consentDirective;

	/**
	 * These two fields are only ever written together, by setAdministrationEffectivePeriod. They
	 * are either both null or both set with start not after end.
	 */
	private Long administrationEffectivePeriodStart;
	private Long administrationEffectivePeriodEnd;

	//amendedInTimeRange@low and @high
	private Long amendedInTimeRangeStart;
	/**
	 * Each amended bound has its own setter, with no pairing or ordering check. Either bound may
	 * be set alone, and start may exceed end.
	 */
	private Long amendedInTimeRangeEnd;

	/**
	 * The list starts empty, not null. There is no setter, and the getter returns this same list,
	 * so entries added through the returned list change this criteria.
	 */
	private List<PrescriptionDispenseFilterCode> rxDispenseIndicators = new ArrayList<PrescriptionDispenseFilterCode>();
	
	/**
	 * This stays null until setIssueFilterCode is called, because the constructor sets only the
	 * candidate and the consent directive.
	 */
	private IssueFilterCode issueFilterCode;
	
	/**
	 * Like the issue filter, the limit stays null until its setter is called.
	 */
	private Integer limit;

	public GetPrescriptionOrderSummaryCriteriaDM(ICandidate candidate, CandidateConsentDirective consentDirective) {
		super();
		if (candidate == null) {
			throw new NullPointerException("candidate");
		}
		if (consentDirective == null) {
			throw new NullPointerException("consentDirective");
		}
		if (!consentDirective.hasAccepted()) {
			throw new IllegalArgumentException("candidate has refused consent to his data");
		}
		this.candidate = candidate;
		this.consentDirective = consentDirective;

	}

	public Long getAdministrationEffectivePeriodStart() {
		return administrationEffectivePeriodStart;
	}

	public Long getAdministrationEffectivePeriodEnd() {
		return administrationEffectivePeriodEnd;
	}

	/**
	 * There are three cases. (null, null) clears both fields. Exactly one null throws. Two values
	 * must satisfy start <= end: (1000, 1000) is stored, while (2000, 1000) throws and leaves the
	 * previous period untouched, because the check runs before either field is written.
	 */
	public void setAdministrationEffectivePeriod(Long administrationEffectivePeriodStart, Long administrationEffectivePeriodEnd) {
		if (administrationEffectivePeriodStart == null && administrationEffectivePeriodEnd == null) {
			// ok
			this.administrationEffectivePeriodStart = administrationEffectivePeriodStart;
			this.administrationEffectivePeriodEnd = administrationEffectivePeriodEnd;
		} else if (administrationEffectivePeriodStart == null || administrationEffectivePeriodEnd == null) {
			throw new IllegalArgumentException("both start and end must be null or not null");
		} else {
			// ok
			if (administrationEffectivePeriodStart > administrationEffectivePeriodEnd) {
				throw new IllegalArgumentException("start must be < end");
			}
			this.administrationEffectivePeriodStart = administrationEffectivePeriodStart;
			this.administrationEffectivePeriodEnd = administrationEffectivePeriodEnd;
		}
	}

	public ICandidate getCandidate() {
		return candidate;
	}

	/**
	 * The administration period is printed end first, then start. Each value appears in the form
	 * Helper formats, followed by the raw value in parentheses.
	 */
	@Override
	public String toString() {
		return "PrescriptionsNeverDispensedCriteria [administrationEffectivePeriodEnd=" 
		+ Helper.formatFULLDATETIME(administrationEffectivePeriodEnd) + "(" + administrationEffectivePeriodEnd + ")" 
		+ ", administrationEffectivePeriodStart=" + Helper.formatFULLDATETIME(administrationEffectivePeriodStart) + "(" + administrationEffectivePeriodStart + ")" 
		+ ", [amendedInTimeRangeStart=" + Helper.formatFULLDATETIME(amendedInTimeRangeStart) + "(" + amendedInTimeRangeStart + ")"  
		+ ", amendedInTimeRangeEnd=" + Helper.formatFULLDATETIME(amendedInTimeRangeEnd) + "(" + amendedInTimeRangeEnd + ")"
		+ ", candidate=" + candidate + ", rxDispenseIndicator=" + rxDispenseIndicators + "issueFilterCode=" + issueFilterCode + "limit=" + limit + "]";
	}

	/**
	 * This returns the live list, not a copy, so callers can modify the filter codes through it.
	 */
	public List<PrescriptionDispenseFilterCode> getRxDispenseIndicators() {
		return rxDispenseIndicators;
	}

	public CandidateConsentDirective getConsentDirective() {
		return consentDirective;
	}

	public IssueFilterCode getIssueFilterCode() {
		return issueFilterCode;
	}

	public void setIssueFilterCode(IssueFilterCode issueFilterCode) {
		this.issueFilterCode = issueFilterCode;
	}

	public Long getAmendedInTimeRangeEnd() {
		return amendedInTimeRangeEnd;
	}

	public void setAmendedInTimeRangeEnd(Long amendedInTimeRangeEnd) {
		this.amendedInTimeRangeEnd = amendedInTimeRangeEnd;
	}

	public Long getAmendedInTimeRangeStart() {
		return amendedInTimeRangeStart;
	}

	public void setAmendedInTimeRangeStart(Long amendedInTimeRangeStart) {
		this.amendedInTimeRangeStart = amendedInTimeRangeStart;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}
	
}
