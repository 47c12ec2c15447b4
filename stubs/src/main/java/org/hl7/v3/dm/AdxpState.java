// Stand-in for org.hl7.v3.dm.AdxpState, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class AdxpState extends ST {
}
