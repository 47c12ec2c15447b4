/*
 * Flattens lab results into one row per pairing of a result's request with one of its observation
 * reports. Each row copies the result's id, status and effective time and holds the paired request
 * and report header. LaboReportPdf takes one such row as its reportHeader.
 */
package ca.ralvivio.dsq.domain.labo.getreport.pdf;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.labo.getlist.LaboReportHeader;
import ca.ralvivio.dsq.domain.labo.getlist.LaboRequest;
import ca.ralvivio.dsq.domain.labo.getlist.LaboResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LaboReportHeaderFlat  implements Serializable {
	private static final long serialVersionUID = 1L;
	public NIU_U niu_u;
	public Id laboResultId;
	public Code laboResultStatus;
	public Long laboResultEffectiveTime;
	public LaboReportHeader laboReportHeader;
	public LaboRequest laboRequest;
	
	/**
	 * Builds the cross product inside each result: 2 requests and 3 reports give 6 rows, all
	 * sharing that result's id, status and time. A result with no requests or no reports adds no
	 * rows, and niu_u is not set here.
	 */
	public static List<LaboReportHeaderFlat> from(List<LaboResult> results) {
		List<LaboReportHeaderFlat> list = new ArrayList<LaboReportHeaderFlat>();
		for (final LaboResult res: results) {
			for (final LaboRequest req: res.inFulfillmentOfRequests) {
				for (final LaboReportHeader rep: res.observationReports) {
					LaboReportHeaderFlat row = new LaboReportHeaderFlat();
					row.laboResultId = res.id;
					row.laboResultStatus = res.status;
					row.laboResultEffectiveTime = res.effectiveTime;
					row.laboRequest = req;
					row.laboReportHeader = rep;
					list.add(row);
				}
			}
		}
		return list;
	}
}
