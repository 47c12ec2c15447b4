/*
 * An immutable holder for a number and its unit, and the base class of Quantity and Duration.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A number with its unit, e.g. 5 mg.
 */
public class ValueWithUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Number       value;
    public final String       unit;

    public ValueWithUnit(Number value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Concatenation prints null as "null", so a missing unit gives "5 null".
        return value + " " + unit;
    }
}
