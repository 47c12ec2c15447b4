// Stand-in for org.hl7.v3.dm.AdxpCity, the JAXB class the DSQ schemas would generate.
package org.hl7.v3.dm;

public class AdxpCity extends ST {
}
