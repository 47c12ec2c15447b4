/*
 * Mutable record of one dispense together with the prescription it fills. It holds the dispense
 * id, date, status, type, performer, location, quantity, expected use time and medication, then
 * the prescription's id, version, date, status, code and prescriber. It also holds annotations,
 * detected issues, status changes, dosage instructions and any substitution. The long constructor
 * copies each argument into its field by reference, and toString lays the whole record out over
 * several lines for reading.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public final class DispenseDetails implements Serializable {

    private static final long    serialVersionUID = 1L;
    
    /**
     * Fields describing the dispense itself; all are public and are left null by the no-argument
     * constructor.
     */
    public String                id;
    public Long                  date;
    public String                status;
    public Code                  type;
    public IProvider             performer;
    public ILocation             location;
    public Duration              expectedUseTime;
    public Quantity              quantity;
    public Medication            medication;
    
    /**
     * Fields taken from the prescription this dispense refers to, kept beside the dispense data
     * rather than in a separate object.
     */
    public String               prescriptionId;
    public String               prescriptionVersion;
    public Long                 prescriptionDate;
    public String               prescriptionStatus;
    public Code                 prescriptionCode;
    public IProvider            prescriptionPrescriber;

    /**
     * The lists are stored by reference, so the caller's later changes show here. A null list
     * means nothing was supplied, and String.format prints it as "null".
     */
    public ArrayList<Annotation> annotations;
    public ArrayList<DetectedIssueEvent> detectedIssueEvents;
    public ArrayList<DispenseStatusChange> dispenseStatusChanges;

    public ArrayList<DosageInstruction>  dosageInstructions;
    public SubstitutionMade      substitutionMade;

    public DispenseDetails() {}
    
    /**
     * Parameter order differs from field order: prescriber fills prescriptionPrescriber,
     * useDuration fills expectedUseTime, med fills medication, and dispenseType fills type, which
     * is assigned last.
     */
    public DispenseDetails(String id, Long date, String status, Code dispenseType,
            IProvider performer, ILocation location, 
            IProvider prescriber,
            Duration useDuration, Quantity quantity, Medication med, 
            
            String prescriptionId, String prescriptionVersion, 
            Long prescriptionDate, String prescriptionStatus, Code prescriptionCode,
            
            ArrayList<Annotation> annotations,
            ArrayList<DetectedIssueEvent> detectedIssueEvents,
            ArrayList<DispenseStatusChange> dispenseStatusChanges,
            ArrayList<DosageInstruction> dosageInstructions,
            SubstitutionMade substitutionMade) {
        this.id = id;
        this.date = date;
        this.status = status;
        this.performer = performer;
        this.location = location;
        this.prescriptionPrescriber = prescriber;
        this.expectedUseTime = useDuration;
        this.quantity = quantity;
        this.medication = med;
        this.prescriptionId = prescriptionId;
        this.prescriptionVersion = prescriptionVersion;
        this.prescriptionDate = prescriptionDate;
        this.prescriptionStatus = prescriptionStatus;
        this.prescriptionCode = prescriptionCode;
        this.annotations = annotations;
        this.detectedIssueEvents = detectedIssueEvents;
        this.dispenseStatusChanges = dispenseStatusChanges;
        this.dosageInstructions = dosageInstructions;
        this.substitutionMade = substitutionMade;
        this.type = dispenseType;
    }

    @Override
    public String toString() {
        // Builds one line per part. Both dates print as the raw value followed by
        // Helper.formatFULLDATETIME in parentheses. The dispense status and the prescription
        // status each appear under the label value, and dosageInstructions print on their own
        // unlabeled line after expectedUseTime.
        return String.format("DispenseDetail [id=%s, value=%s, date=%s(%s), %s\n" + 
                "Performer %s\n" + 
                "Location %s\n" + 
                "%s\n" + 
                "quantity=%s, expectedUseTime=%s\n" +
                "%s\n" + 
                "Prescription [id=%s, ver=%s, value=%s, date=%s(%s), code=%s]\n" +
                "Prescriber %s\n" + 
                "Annotations %s\n" + 
                "DetectedIssueEvents %s\n" + 
                "DispenseStatusChange %s\n" +
                "substitutionMade=%s]",
                id,
                status,
                date,
                Helper.formatFULLDATETIME(date),
                type,
                performer,
                location, 
                medication, 
                quantity,
                expectedUseTime,
                dosageInstructions,
                prescriptionId,
                prescriptionVersion,
                prescriptionStatus,
                prescriptionDate,
                Helper.formatFULLDATETIME(prescriptionDate),
                prescriptionCode,
                prescriptionPrescriber,
                annotations,
                detectedIssueEvents,
                dispenseStatusChanges,
                substitutionMade);
    }
}
