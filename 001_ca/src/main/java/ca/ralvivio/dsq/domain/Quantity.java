package ca.ralvivio.dsq.domain;

/**
 * An amount, e.g. 30 tablets or 5 ml.
 */
public final class Quantity extends ValueWithUnit {

    private static final long serialVersionUID = 1L;

    public Quantity(Number value, String unit) {
        super(value, unit);
    }
}
