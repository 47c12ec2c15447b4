/*
 * Mutable, serializable bundle of a candidate, an Id and a Code, set through the three-argument
 * constructor or through the no-argument constructor followed by setters. No method here checks
 * any field, so any of them may be null, and toString then prints it as "null".
 */
package ca.ralvivio.dsq.service.labo.getreport;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.Id;

import java.io.Serializable;

public class GetReportCriteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private ICandidate candidate;

    private Id requestId;

    private Code reportType;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public GetReportCriteria() {

    }

    public GetReportCriteria(ICandidate candidate, Id requestId, Code reportType) {
        this.candidate = candidate;
        this.requestId = requestId;
        this.reportType = reportType;
    }

    @Override
    public String toString() {
        return "GetReportCriteria [requestId=" + requestId + ", reportType=" + reportType + ", candidate=" + candidate + "]";
    }

    public ICandidate getCandidate() {
        return candidate;
    }

    public void setCandidate(ICandidate candidate) {
        this.candidate = candidate;
    }

    public Id getRequestId() {
        return requestId;
    }

    public void setRequestId(Id requestId) {
        this.requestId = requestId;
    }

    public Code getReportType() {
        return reportType;
    }

    public void setReportType(Code reportType) {
        this.reportType = reportType;
    }

}
