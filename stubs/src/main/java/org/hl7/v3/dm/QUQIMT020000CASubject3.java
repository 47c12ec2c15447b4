// Stand-in for org.hl7.v3.dm.QUQIMT020000CASubject3, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class QUQIMT020000CASubject3 {
}
