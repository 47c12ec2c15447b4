package ca.ralvivio.dsq.domain;

import java.util.ArrayList;

/**
 * The full record of an other medication: the summary plus dosage, issues and history.
 */
public final class OtherMedicationDetail extends OtherMedicationSummary {

    private static final long             serialVersionUID = 1L;

    public ArrayList<DosageInstruction>   dosageInstructions;
    public ArrayList<DetectedIssueEvent>  detectedIssueEvents;
    public ArrayList<HistoryStatusChange> historyStatusChanges;

    @Override
    public String toString() {
        return super.toString() + "\nDosage instructions " + dosageInstructions + "\nDetected Issue Events "
                + detectedIssueEvents + "\nHistory Status Change " + historyStatusChanges;
    }
}
