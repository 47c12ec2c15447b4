/*
 * Carries the criteria for a medication summary query: a required candidate and accepted consent
 * directive, plus optional filters for an administration period, an amendment time range, an issue
 * filter code and a result limit. The constructor validates only the two required values. Every
 * optional field starts as null and is filled through setters. Each range is written through one
 * setter that sets both bounds together.
 */
package ca.ralvivio.dsq.service.dm.DMC0121Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;

import java.io.Serializable;

import org.hl7.v3.dm2.IssueFilterCode;

public final class GetMedicationSummaryCriteriaDM implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Not final, but no setter exists, so it keeps the value passed to the constructor; the same
   * holds for consentDirective.
   */
  private ICandidate candidate;

  private CandidateConsentDirective consentDirective;

  /**
   * Boxed Long, so either bound can stay null. No ordering between start and end is enforced here.
   */
  private Long administrationEffectivePeriodStart;

  private Long administrationEffectivePeriodEnd;

  private Long amendedInTimeRangeStart;

  private Long amendedInTimeRangeEnd;

  private IssueFilterCode issueFilterCode;

  /**
   * Null when no limit was set. setLimit stores any value unchecked, including zero or a negative
   * number.
   */
  private Integer limit;

  public GetMedicationSummaryCriteriaDM(
      final ICandidate candidate,
      final CandidateConsentDirective consentDirective) {
    super();
    if (candidate == null) {
      throw new NullPointerException("candidate");
    }
    if (consentDirective == null) {
      throw new NullPointerException("consentDirective");
    }
    // Checked after the null test so hasAccepted is not called on null. Refused consent stops
    // construction with IllegalArgumentException.
    if (!consentDirective.hasAccepted()) {
      throw new IllegalArgumentException("candidate has refused consent to his data");
    }
    this.candidate = candidate;
    this.consentDirective = consentDirective;
  }

  public ICandidate getCandidate() {
    return this.candidate;
  }

  public CandidateConsentDirective getConsentDirective() {
    return this.consentDirective;
  }

  public Long getAdministrationEffectivePeriodStart() {
    return this.administrationEffectivePeriodStart;
  }

  public Long getAdministrationEffectivePeriodEnd() {
    return this.administrationEffectivePeriodEnd;
  }

  public Long getAmendedInTimeRangeStart() {
    return this.amendedInTimeRangeStart;
  }

  public Long getAmendedInTimeRangeEnd() {
    return this.amendedInTimeRangeEnd;
  }

  /**
   * Replaces both bounds in one call. For example, (1000L, null) sets the start and also clears
   * any end stored earlier.
   */
  public void setAdministrationEffectivePeriod(
      final Long administrationEffectivePeriodStart,
      final Long administrationEffectivePeriodEnd) {
    this.administrationEffectivePeriodStart = administrationEffectivePeriodStart;
    this.administrationEffectivePeriodEnd = administrationEffectivePeriodEnd;
  }

  /**
   * Same pairing as the administration period: both amendment bounds are overwritten together and
   * stored as given.
   */
  public void setAmendedInTimeRange(final Long amendedInTimeRangeStart, final Long amendedInTimeRangeEnd) {
    this.amendedInTimeRangeStart = amendedInTimeRangeStart;
    this.amendedInTimeRangeEnd = amendedInTimeRangeEnd;
  }

  public IssueFilterCode getIssueFilterCode() {
    return this.issueFilterCode;
  }

  public void setIssueFilterCode(final IssueFilterCode issueFilterCode) {
    this.issueFilterCode = issueFilterCode;
  }

  public Integer getLimit() {
    return this.limit;
  }

  public void setLimit(final Integer limit) {
    this.limit = limit;
  }

  @Override
  public String toString() {
    return "GetMedicationSummaryCriteriaDM [candidate=" + this.candidate + ", consentDirective="
        + this.consentDirective + ", administrationEffectivePeriodStart="
        + this.administrationEffectivePeriodStart + ", administrationEffectivePeriodEnd="
        + this.administrationEffectivePeriodEnd + ", amendedInTimeRangeStart="
        + this.amendedInTimeRangeStart + ", amendedInTimeRangeEnd=" + this.amendedInTimeRangeEnd
        + ", issueFilterCode=" + this.issueFilterCode + ", limit=" + this.limit + "]";
  }

}
