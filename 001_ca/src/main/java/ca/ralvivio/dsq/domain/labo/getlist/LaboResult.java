/*
 * One lab result returned by a list query: the candidate identifier, result id, status and time,
 * the requests it fulfils and the headers of its observation reports.
 */
package ca.ralvivio.dsq.domain.labo.getlist;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU;

import java.io.Serializable;
import java.util.List;

public class LaboResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public NIU niu_u;
	public Id id;
	public Code status;
	public Long effectiveTime;
	public List<LaboRequest> inFulfillmentOfRequests;
	public List<LaboReportHeader> observationReports;

	@Override
	public String toString() {
		// Both lists print through List.toString, inline and using each element's own toString.
		return "LaboResult [niu_u=" + niu_u + ", id=" + id + ", status=" + status + ", effectiveTime=" + effectiveTime
				+ ", inFulfillmentOfRequests=" + inFulfillmentOfRequests + ", observationReports=" + observationReports
				+ "]";
	}
}
