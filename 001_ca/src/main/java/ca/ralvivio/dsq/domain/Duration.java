package ca.ralvivio.dsq.domain;

/**
 * A length of time, e.g. 30 d.
 */
public final class Duration extends ValueWithUnit {

    private static final long serialVersionUID = 1L;

    public Duration(Number value, String unit) {
        super(value, unit);
    }
}
