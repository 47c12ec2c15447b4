/*
 * An immutable measurement. The time, the code naming what was measured, and the quantity are
 * fixed at construction, and any of them may be null.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;

/**
 * A measure of the patient (height, weight...) taken at a time.
 */
public final class QuantityObservation implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Long         effectiveTime;
    public final Code         code;
    public final Quantity     quantity;

    public QuantityObservation(Long effectiveTime, Code code, Quantity quantity) {
        this.effectiveTime = effectiveTime;
        this.code = code;
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        // effectiveTime prints as a raw Long, and quantity prints as its value followed by its
        // unit.
        return "QuantityObservation [effectiveTime=" + effectiveTime + ", code=" + code + ", quantity=" + quantity + "]";
    }
}
