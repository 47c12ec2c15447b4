/*
 * Names the five prescription states, each paired with the lowercase text used to look it up and
 * to build its Code.
 */
package ca.ralvivio.dsq.domain;

import java.util.EnumSet;

public enum PrescriptionStatus 
{
	Active("active"), 
	Completed("completed"), 
	Aborted("aborted"), 
	Nullified("nullified"),
	Obsolete("obsolete");
	
	public final String value;
    /**
     * Set holding Active and Completed, for membership checks such as contains(status).
     */
    public static EnumSet<PrescriptionStatus> Active_or_Completed = EnumSet.of(Active, Completed);
    
	private PrescriptionStatus(String val) {
		this.value = val;
	}
	
	public Code toCode(){
		return new Code(value);
	}
	
	// Looks up the status by its value; null if none matches.
	public static PrescriptionStatus from(String name) {
	    // Compares against value case-sensitively, so "Active" finds nothing, and a null name also
	    // ends with null.
	    for(PrescriptionStatus d : PrescriptionStatus.values()) {
	        if(d.value.equals(name)) { return d; }
	    }
	    return null;
	}
}
