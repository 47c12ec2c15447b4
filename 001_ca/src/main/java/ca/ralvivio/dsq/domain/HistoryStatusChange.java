/*
 * Has no explicit constructor, so each instance starts with every field null and is filled by
 * direct assignment. toString prints the fields for logs.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * One change of status in a record's history. Every field is public and nullable.
 */
public final class HistoryStatusChange implements Serializable {

    private static final long serialVersionUID = 1L;

    public Code               changeType;
    public Long               changeEffectivePeriodStart, changeEffectivePeriodEnd;
    public Code               changeReason;
    public IProvider          changeBy;
    public Long               changeTimestamp;
    /**
     * applicationId is an NIU, so it prints with its class name, value and oid.
     */
    public NIU                applicationId;
    public String             applicationName;

    @Override
    public String toString() {
        // The period prints as start-end, so a missing end shows as something like "5-null".
        return String.format("HistoryStatusChange [changeType=%s, period=%s-%s, changeReason=%s, changeBy=%s, changeTimestamp=%s, applicationId=%s, applicationName=%s]",
                changeType, changeEffectivePeriodStart, changeEffectivePeriodEnd, changeReason, changeBy, changeTimestamp,
                applicationId, applicationName);
    }
}
