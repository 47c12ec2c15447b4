/*
 * Holds one structured dosage step as a mutable bean. The constructor copies its twelve arguments
 * into public fields, and toString prints them all in declaration order.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * One step of a structured dosage: numerator/denominator dose, quantity range and rate range.
 */
public final class DosageLine implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BigInteger leaves the sequence number unbounded, and nothing in this class orders lines by
     * it.
     */
    public BigInteger         sequenceNumber;
    public String             adhocInstruction;
    /**
     * Both date bounds may be null, and no check keeps dateLow before dateHigh.
     */
    public Long               dateLow, dateHigh;
    /**
     * Only the denominator carries a unit; the numerator is a bare count.
     */
    public BigInteger         numerator;
    public ValueWithUnit      denominator;
    public Quantity           quantityLow, quantityHigh;
    /**
     * The rate bounds are Durations, so each one prints as its value followed by its unit.
     */
    public Duration           rateQuantityLow, rateQuantityHigh;
    public String             condition;
    public String             additionalInstructions;

    public DosageLine(BigInteger sequenceNumber, String adhocInstruction, Long dateLow, Long dateHigh, BigInteger numerator,
            ValueWithUnit denominator, Quantity quantityLow, Quantity quantityHigh, Duration rateQuantityLow,
            Duration rateQuantityHigh, String condition, String additionalInstructions) {
        this.sequenceNumber = sequenceNumber;
        this.adhocInstruction = adhocInstruction;
        this.dateLow = dateLow;
        this.dateHigh = dateHigh;
        this.numerator = numerator;
        this.denominator = denominator;
        this.quantityLow = quantityLow;
        this.quantityHigh = quantityHigh;
        this.rateQuantityLow = rateQuantityLow;
        this.rateQuantityHigh = rateQuantityHigh;
        this.condition = condition;
        this.additionalInstructions = additionalInstructions;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString, so a quantity bound shows as something
        // like "5 ml".
        return String.format("DosageLine [sequenceNumber=%s, adhocInstruction=%s, dateLow=%s, dateHigh=%s, numerator=%s, denominator=%s, quantityLow=%s, quantityHigh=%s, rateQuantityLow=%s, rateQuantityHigh=%s, condition=%s, additionalInstructions=%s]",
                sequenceNumber, adhocInstruction, dateLow, dateHigh, numerator, denominator, quantityLow, quantityHigh,
                rateQuantityLow, rateQuantityHigh, condition, additionalInstructions);
    }
}
