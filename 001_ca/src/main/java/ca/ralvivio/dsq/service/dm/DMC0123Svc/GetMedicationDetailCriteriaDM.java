/*
 * Carries the criteria for a medication detail query, built the same way as the summary criteria.
 * The constructor requires a non-null candidate and a non-null, accepted consent directive;
 * everything else is optional and set afterwards. The optional parts are an administration period
 * and an amendment range, each written as a pair, a NIU_OTHER_MEDICATION_DM value, a flag for
 * including issues, and an issue filter code. Unset optional values stay null and the flag stays
 * false.
 */
package ca.ralvivio.dsq.service.dm.DMC0123Svc;

import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.NIU_OTHER_MEDICATION_DM;
import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;

import java.io.Serializable;

import org.hl7.v3.dm2.IssueFilterCode;

public final class GetMedicationDetailCriteriaDM implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Not final, but no setter exists, so it keeps the value given to the constructor.
   */
  private ICandidate candidate;

  private CandidateConsentDirective consentDirective;

  private Long administrationEffectivePeriodStart;

  private Long administrationEffectivePeriodEnd;

  private Long amendedInTimeRangeStart;

  private Long amendedInTimeRangeEnd;

  /**
   * Null until setNiu is called, and the setter also accepts null.
   */
  private NIU_OTHER_MEDICATION_DM niu;
  
  /**
   * Primitive, so false unless setIncludesIssues(true) is called. It is set independently of
   * issueFilterCode, and nothing here ties the two together.
   */
  private boolean includesIssues;
  
  private IssueFilterCode issueFilterCode;

  public GetMedicationDetailCriteriaDM(
      final ICandidate candidate,
      final CandidateConsentDirective consentDirective) {
    super();
    if (candidate == null) {
      throw new NullPointerException("candidate");
    }
    if (consentDirective == null) {
      throw new NullPointerException("consentDirective");
    }
    // The null check above must come first so that hasAccepted is never invoked on null. Refused
    // consent throws IllegalArgumentException.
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

  /**
   * Writes both bounds together. Passing null for one bound clears whatever that bound held
   * before.
   */
  public void setAdministrationEffectivePeriod(
      final Long administrationEffectivePeriodStart,
      final Long administrationEffectivePeriodEnd) {
    this.administrationEffectivePeriodStart = administrationEffectivePeriodStart;
    this.administrationEffectivePeriodEnd = administrationEffectivePeriodEnd;
  }

  public Long getAmendedInTimeRangeStart() {
    return this.amendedInTimeRangeStart;
  }

  /**
   * Overwrites both amendment bounds in one call, with no check that start precedes end.
   */
  public void setAmendedInTimeRange(final Long amendedInTimeRangeStart, final Long amendedInTimeRangeEnd) {
    this.amendedInTimeRangeStart = amendedInTimeRangeStart;
    this.amendedInTimeRangeEnd = amendedInTimeRangeEnd;
  }

  public Long getAmendedInTimeRangeEnd() {
    return this.amendedInTimeRangeEnd;
  }

  public IssueFilterCode getIssueFilterCode() {
    return this.issueFilterCode;
  }

  public void setIssueFilterCode(final IssueFilterCode issueFilterCode) {
    this.issueFilterCode = issueFilterCode;
  }

  public boolean getIncludesIssues() {
    return this.includesIssues;
  }

  public void setIncludesIssues(final boolean includesIssues) {
    this.includesIssues = includesIssues;
  }

  public NIU_OTHER_MEDICATION_DM getNiu() {
    return this.niu;
  }

  public void setNiu(NIU_OTHER_MEDICATION_DM niu) {
    this.niu = niu;
  }

  /**
   * Prints the candidate and directive through their own toString, and prints niu before the
   * ranges.
   */
  @Override
  public String toString() {
    return "GetMedicationDetailCriteriaDM [candidate=" + this.candidate + ", consentDirective="
        + this.consentDirective + ", niu=" + this.niu + ", administrationEffectivePeriodStart="
        + this.administrationEffectivePeriodStart + ", administrationEffectivePeriodEnd="
        + this.administrationEffectivePeriodEnd + ", amendedInTimeRangeStart="
        + this.amendedInTimeRangeStart + ", amendedInTimeRangeEnd=" + this.amendedInTimeRangeEnd
        + ", includesIssues=" + this.includesIssues + ", issueFilterCode=" + this.issueFilterCode
        + "]";
  }

}
