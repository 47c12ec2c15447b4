/*
 * Holds one entry of a discharge care summary list as public fields. It keeps the identifying,
 * status, author, location, custodian, type and period fields of the detail record, without its
 * signature data, creation time, length of stay or document.
 */
package ca.ralvivio.dsq.service.sommhosp.list;

import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.ILocation;
import ca.ralvivio.dsq.domain.IProvider;
import ca.ralvivio.dsq.domain.Id;
import ca.ralvivio.dsq.domain.NIU_SH;
import ca.ralvivio.util1.date.LocalDate;

import java.io.Serializable;

public class PatientDischargeCareSummary implements Serializable {
	
    private static final long serialVersionUID = 1L;

	public NIU_SH	id;
	public String	version;
	public Code	code;
	public String	title;
	public Code	status;
	public IProvider	author; 
	public ILocation	location;
	public Id	custodian;
	public Code	type;
	public LocalDate effectiveTimeStart;
	public LocalDate effectiveTimeEnd;
}
