/*
 * Holds one discharge care detail record as public mutable fields with no accessors or validation.
 * Code that builds or reads a record works on the fields directly, and toString gives a one-line
 * text form of it.
 */
package ca.ralvivio.dsq.service.sommhosp.get;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU_SH;
import ca.ralvivio.dsq.domain.ValueWithUnit2;
import ca.ralvivio.util1.date.LocalDate;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PatientDischargeCareDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public NIU_SH	id;
	public String	version;
	public Code	code;
	public String	title;
	public Code	status;
	/**
	 * Full timestamp kept as a Calendar rather than the LocalDate type used by the other date
	 * fields; toString formats it down to the second.
	 */
	public Calendar	creationDateTime;
	public LocalDate	fixEffectiveTime;
	public Code	fixReasonCode;
	public IProvider	author; 
	public Code	authorSignatureCode;
	public LocalDate	authorSignatureDate;
	public ILocation	location;
	public Id	custodian;
	public Code	type;
	public LocalDate effectiveTimeStart;
	public LocalDate effectiveTimeEnd;
	public ValueWithUnit2	lengthOfStayQuantity;
	public PatientDischargeCareDetailDocument	document;
	@Override
	public String toString() {
		// A new SimpleDateFormat is made on each call, so no formatter state is shared between
		// threads. The Date is formatted in the JVM default time zone, not the Calendar's own
		// zone. A null creationDateTime prints as null, and the document shows only as
		// documentIsNotNull, never with its text.
		return "PatientDischargeCareDetail [id=" + id + ", version=" + version + ", code=" + code + ", title=" + title + ", status=" + status + ", creationDateTime=" + (creationDateTime == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(creationDateTime.getTime())) + ", fixEffectiveTime=" + fixEffectiveTime + ", fixReasonCode=" + fixReasonCode
				+ ", author=" + author + ", authorSignatureCode=" + authorSignatureCode + ", authorSignatureDate=" + authorSignatureDate + ", location=" + location + ", custodian=" + custodian + ", type=" + type + ", effectiveTimeStart=" + effectiveTimeStart + ", effectiveTimeEnd=" + effectiveTimeEnd + ", lengthOfStayQuantity=" + lengthOfStayQuantity + ", documentIsNotNull=" + (document != null) + "]";
	}
	
	
	
}
