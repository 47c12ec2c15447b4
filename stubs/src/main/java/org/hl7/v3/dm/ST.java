// Stand-in for org.hl7.v3.dm.ST, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class ST extends ED {
	public String getText() { return value; }
	public void setText(String text) { value = text; }
}
