/*
 * Dispense states keyed by lower-case text. from() matches exactly, so "completed" gives Completed
 * while "Completed" or null gives null.
 */
package ca.ralvivio.dsq.domain;

public enum DispenseStatus {

    Completed("completed"), Nullified("nullified");

    public final String value;

    private DispenseStatus(String value) {
        this.value = value;
    }

    public static DispenseStatus from(String value) {
        for (DispenseStatus d : values())
            if (d.value.equals(value)) return d;
        return null;
    }

}
