/*
 * Holds one dosage instruction as a mutable bean. The constructor copies its thirteen arguments
 * into public fields of the same name, and toString prints every field in declaration order.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How a medication is taken (posology). The lists are kept as given, null included.
 */
public final class DosageInstruction implements Serializable {

    /**
     * A fixed serialVersionUID: if fields change while this stays the same, older serialized
     * instances may deserialize with some fields left at default values.
     */
    private static final long         serialVersionUID = 1L;

    public Code                       code;
    public String                     text;
    /**
     * Either bound may be null, and nothing here checks that fromDate comes before toDate.
     */
    public Long                       fromDate, toDate;
    public Duration                   duration;
    public String                     additionalInstructions;
    /**
     * Maximum-dose numerators and denominators are kept as two separate lists, and nothing pairs
     * them or compares their sizes.
     */
    public ArrayList<ValueWithUnit>   maxDoseNumerators, maxDoseDenominators;
    public Code                       routeCode, administrationUnitCode;
    public ArrayList<Code>            approachSiteCodes;
    public Medication                 consumable;
    public ArrayList<DosageLine>      dosageLines;

    public DosageInstruction(Code code, String text, Long fromDate, Long toDate, Duration duration, String additionalInstructions,
            ArrayList<ValueWithUnit> maxDoseNumerators, ArrayList<ValueWithUnit> maxDoseDenominators, Code routeCode,
            Code administrationUnitCode, ArrayList<Code> approachSiteCodes, Medication consumable, ArrayList<DosageLine> dosageLines) {
        this.code = code;
        this.text = text;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.duration = duration;
        this.additionalInstructions = additionalInstructions;
        // The lists are stored by reference, so a caller's later changes to them show through this
        // object.
        this.maxDoseNumerators = maxDoseNumerators;
        this.maxDoseDenominators = maxDoseDenominators;
        this.routeCode = routeCode;
        this.administrationUnitCode = administrationUnitCode;
        this.approachSiteCodes = approachSiteCodes;
        this.consumable = consumable;
        this.dosageLines = dosageLines;
    }

    @Override
    public String toString() {
        // %s prints a null field as "null" and prints lists through their own toString, so each
        // DosageLine in dosageLines appears in full.
        return String.format("DosageInstruction [code=%s, text=%s, fromDate=%s, toDate=%s, duration=%s, additionalInstructions=%s, maxDoseNumerators=%s, maxDoseDenominators=%s, routeCode=%s, administrationUnitCode=%s, approachSiteCodes=%s, consumable=%s, dosageLines=%s]",
                code, text, fromDate, toDate, duration, additionalInstructions, maxDoseNumerators, maxDoseDenominators, routeCode,
                administrationUnitCode, approachSiteCodes, consumable, dosageLines);
    }
}
