// Stand-in for org.hl7.v3.dm.PN, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class PN extends EN {
}
