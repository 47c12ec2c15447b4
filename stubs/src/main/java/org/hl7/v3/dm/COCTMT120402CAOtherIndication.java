// Stand-in for org.hl7.v3.dm.COCTMT120402CAOtherIndication, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class COCTMT120402CAOtherIndication {
	protected CV code;
	protected ST text;

	public CV getCode() { return code; }
	public ST getText() { return text; }
}
