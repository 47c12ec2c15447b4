/*
 * Serializable mutable holder for one substance administration: its identifier, status code, start
 * and end of the effective time kept as strings, and the medication, all of which toString prints.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

public class SubstanceAdministration implements Serializable{
	private static final long serialVersionUID = 1L;

	public NIU niu;
	public Code status;
	public String effectiveTimeStart;
	public String effectiveTimeEnd;
	
	public Medication medication;
	public @Override String toString() {
		return "SubstanceAdministration [niu=" + niu + ", status=" + status + ", effectiveTimeStart="
				+ effectiveTimeStart + ", effectiveTimeEnd=" + effectiveTimeEnd + ", medication=" + medication + "]";
	}
}
