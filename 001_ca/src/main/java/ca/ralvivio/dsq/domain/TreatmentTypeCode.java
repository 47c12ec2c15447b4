/*
 * Treatment-type codes whose value is the constant name; from matches it case-sensitively, so
 * "CHRON" gives CHRON while "chron" or null gives null.
 */
package ca.ralvivio.dsq.domain;

public enum TreatmentTypeCode {
	PRN, CHRON, ONET, ACU;

	public final String value;

	TreatmentTypeCode() {
		value = name();
	}
	
	public static TreatmentTypeCode from(final String value) {
		for (TreatmentTypeCode d : values()) {
			if (d.value.equals(value)) return d;
		}
		return null;
	}
}
