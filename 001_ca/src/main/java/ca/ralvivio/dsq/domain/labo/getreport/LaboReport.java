/*
 * Full lab report returned by a report query. It holds fields about the originating request and
 * fields about the report itself: id, type, title, language, emitting lab, signature time,
 * prescriber and specimen times. Its attached documents can each be written to disk through
 * LaboReportDocument.createFile.
 */
package ca.ralvivio.dsq.domain.labo.getreport;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU;

import java.io.Serializable;
import java.util.List;

public class LaboReport implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The fields from candidateNiu through requestStatusProcess describe the request; the fields
	 * from id onward describe the report.
	 */
	public NIU candidateNiu;
	public Id requestId;
	public Code requestStatus;
	public Long requestAvailabilityTime;
	public Code requestStatusProcess;

	public Id id;
	public Code type;
	public String title;
	public Long effectiveTime;
	public Code language;
	public ILocation laboratoryEmitter;
	public Long legalAuthenticatorSignatureTime;
	public IProvider prescriber;
	public Long specimenStartTime;
	public Long specimenEndTime;
	public Long specimenMedianTime;
	public Long specimenReceptionTime;
	/**
	 * In toString these print through LaboReportDocument.toString, which leaves out each
	 * document's text body.
	 */
	public List<LaboReportDocument> documents;

	@Override
	public String toString() {
		return "LaboReport [candidateNiu=" + candidateNiu + ", requestId=" + requestId + ", requestStatus="
				+ requestStatus + ", requestAvailabilityTime=" + requestAvailabilityTime + ", requestStatusProcess="
				+ requestStatusProcess + ", id=" + id + ", type=" + type + ", title=" + title + ", effectiveTime="
				+ effectiveTime + ", language=" + language + ", laboratoryEmitter=" + laboratoryEmitter
				+ ", legalAuthenticatorSignatureTime=" + legalAuthenticatorSignatureTime + ", prescriber=" + prescriber
				+ ", specimenStartTime=" + specimenStartTime + ", specimenEndTime=" + specimenEndTime
				+ ", specimenMedianTime=" + specimenMedianTime + ", specimenReceptionTime=" + specimenReceptionTime
				+ ", documents=" + documents + "]";
	}
}
