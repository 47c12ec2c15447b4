// Stand-in for org.hl7.v3.dm.COCTMT260030CADetectedIssueEvent, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

import java.util.ArrayList;
import java.util.List;

public class COCTMT260030CADetectedIssueEvent {
	protected CV code;
	protected CS statusCode;
	protected CS priorityCode;
	protected ST text;
	protected List<COCTMT260030CASubject2> subject;
	protected List<COCTMT260030CAMitigates> mitigatedBy;
	protected COCTMT260030CASubject1 subjectOf;
	protected PORXMT060340CAActEvent instantiation;

	/**
	 * This stub has getters only; xjc-generated classes also have setters for every property that
	 * is not a list.
	 */
	public CV getCode() { return code; }
	public CS getStatusCode() { return statusCode; }
	public CS getPriorityCode() { return priorityCode; }
	public ST getText() { return text; }
	public List<COCTMT260030CASubject2> getSubject() { if (subject == null) { subject = new ArrayList<>(); } return subject; }
	public List<COCTMT260030CAMitigates> getMitigatedBy() { if (mitigatedBy == null) { mitigatedBy = new ArrayList<>(); } return mitigatedBy; }
	public COCTMT260030CASubject1 getSubjectOf() { return subjectOf; }
	public PORXMT060340CAActEvent getInstantiation() { return instantiation; }
}
