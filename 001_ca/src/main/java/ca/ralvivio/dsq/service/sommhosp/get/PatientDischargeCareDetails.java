/*
 * Groups detail results with warning messages; both lists start empty rather than null, with small
 * initial capacities.
 */
package ca.ralvivio.dsq.service.sommhosp.get;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientDischargeCareDetails implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public ArrayList<PatientDischargeCareDetail> 	list = new ArrayList<>(6);
	public ArrayList<String>	warnings = new ArrayList<>(3);
}
