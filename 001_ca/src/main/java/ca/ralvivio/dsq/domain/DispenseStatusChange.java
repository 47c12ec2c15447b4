/*
 * Mutable record of one dispense status change: a status code, a reason code, an IProvider author,
 * and a start time with an optional end time.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;

public final class DispenseStatusChange implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String reasonCode;
    public IProvider author;
    public Long startdate, enddate;

    public DispenseStatusChange() {}

    /**
     * startdate is a primitive long, so objects built here always have a start time; enddate may
     * be null.
     */
    public DispenseStatusChange(String code, long startdate, Long enddate, String reasonCode, IProvider author) {
        this.code = code;
        this.startdate = startdate;
        this.enddate = enddate;
        this.reasonCode = reasonCode;
        this.author = author;
    }

    @Override
    public String toString() {
        // Formats enddate only when it is set and prints null otherwise. Both dates show the raw
        // value first, then Helper.formatFULLDATE.
        return String.format(
                "DispenseStatusChange [code=%s, reasonCode=%s, startdate=%s(%s), enddate=%s(%s), author=%s]", code,
                reasonCode, startdate, Helper.formatFULLDATE(startdate),
                enddate, enddate == null ? null : Helper.formatFULLDATE(enddate), author);
    }

}
