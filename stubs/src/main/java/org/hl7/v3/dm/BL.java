// Stand-in for org.hl7.v3.dm.BL, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class BL extends ANY {
}
