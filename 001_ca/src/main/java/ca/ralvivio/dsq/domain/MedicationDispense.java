/*
 * Describes one dispense as a mutable bean with no explicit constructor. Every field starts null,
 * and toString prints all eleven in declaration order.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The last dispense of a prescription. Every field is public and nullable.
 */
public final class MedicationDispense implements Serializable {

    private static final long           serialVersionUID = 1L;

    /**
     * Both values are plain strings, whereas dispenseType is a Code.
     */
    public String                       dispenseNumber, dispenseStatus;
    public IProvider                    performer;
    public ILocation                    location;
    public ArrayList<DosageInstruction> dosageInstructions;
    public SubstitutionMade             substitutionMade;
    public Long                         dispenseProcessingAndPickupDate;
    /**
     * Days supply is a Duration and the dispensed amount a Quantity; both print as a value
     * followed by a unit.
     */
    public Duration                     dispensedDaysSupply;
    public Quantity                     dispensedQuantity;
    public Code                         dispenseType;
    public Medication                   medication;

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the output contains the full
        // medication and every dosage instruction.
        return String.format("MedicationDispense [dispenseNumber=%s, dispenseStatus=%s, performer=%s, location=%s, dosageInstructions=%s, substitutionMade=%s, dispenseProcessingAndPickupDate=%s, dispensedDaysSupply=%s, dispensedQuantity=%s, dispenseType=%s, medication=%s]",
                dispenseNumber, dispenseStatus, performer, location, dosageInstructions, substitutionMade,
                dispenseProcessingAndPickupDate, dispensedDaysSupply, dispensedQuantity, dispenseType, medication);
    }
}
