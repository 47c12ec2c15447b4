package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A value with its unit where the value is a number or a text (String).
 */
public final class ValueWithUnit2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Object       value;
    public final String       unit;

    public ValueWithUnit2(Object value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return unit == null ? String.valueOf(value) : value + " " + unit;
    }
}
