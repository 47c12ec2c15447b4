package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A medication of the drug record that was not prescribed (over the counter, natural product...).
 * Every field is public and nullable.
 */
public class OtherMedicationSummary implements Serializable {

    private static final long      serialVersionUID = 1L;

    public NIU_OTHER_MEDICATION_DM niu;
    public Code                    status;
    public Long                    drugActivePeriodStart, drugActivePeriodEnd;
    public Duration                drugActivePeriodDuration;
    public Code                    type;
    public IProvider               author;
    public ILocation               location;
    public Medication              consumable;
    public Boolean                 hasIssues;

    @Override
    public String toString() {
        return String.format("%s [niu=%s, status=%s, period=%s-%s, duration=%s, type=%s, author=%s, location=%s, consumable=%s, hasIssues=%s]",
                getClass().getSimpleName(), niu, status, drugActivePeriodStart, drugActivePeriodEnd, drugActivePeriodDuration,
                type, author, location, consumable, hasIssues);
    }
}
