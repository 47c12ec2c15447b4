// Stand-in for org.hl7.v3.dm.PORXIN060250CAQCV01QUQIMT020000CAQueryByParameter, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PORXIN060250CAQCV01QUQIMT020000CAQueryByParameter {
	protected II queryId;
	protected INT initialQuantity;

	public void setQueryId(II value) { queryId = value; }
	public void setInitialQuantity(INT value) { initialQuantity = value; }
}
