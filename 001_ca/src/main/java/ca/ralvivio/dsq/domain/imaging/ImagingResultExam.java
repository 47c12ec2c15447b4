/*
 * Serializable mutable imaging exam result: the exam id, code and status, the exam time, the
 * facility that performed it, the requesting prescriber, the modalities, the anatomic code and its
 * reports.
 */
package ca.ralvivio.dsq.domain.imaging;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.Organisation;

import java.io.Serializable;
import java.util.List;

public class ImagingResultExam implements Serializable {
	private static final long serialVersionUID = 1L;

	public Id id;
	public Code code;

	public Code status;
	public Long effectiveTime;
	
	public Organisation performerODS; // Facility of exam
	public IProvider prescriber; // RequestingClinician
	
	public List<Code> modality;
	
	public Code anatomicCode;
	
	public List<ImagingResultExamReport> report;

	@Override
	public String toString() {
		// Includes the report list, where each ImagingResultExamReport prints only its effective
		// time and code.
		return "ImagingResultExam [id=" + id + ", code=" + code + ", status=" + status + ", effectiveTime="
				+ effectiveTime + ", performerODS=" + performerODS + ", prescriber=" + prescriber + ", modality="
				+ modality + ", anatomicCode=" + anatomicCode + ", report=" + report + "]";
	}
}
