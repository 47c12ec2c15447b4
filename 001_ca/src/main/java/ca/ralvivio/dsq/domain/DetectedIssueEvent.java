/*
 * Mutable record of a detected issue: code, status and priority Codes, free text, a severity Code,
 * the management actions taken and the related substance administrations. The constructor stores
 * every argument as given, including list references, so later changes to those lists show here.
 * All fields are public and may be reassigned or left null.
 */
package ca.ralvivio.dsq.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DetectedIssueEvent implements Serializable {

    private static final long serialVersionUID = 1L;
                                                  
    public Code code, status, priority;
    public String text;
                                                  
    public ArrayList<DetectedIssueManagement> managements;
    public Code severityObeservationValue;
    /**
     * Declared as List although the constructor accepts only an ArrayList, so code that sets the
     * field directly may assign any List.
     */
    public List<SubstanceAdministration> relatedSubstanceAdministrations;

        public DetectedIssueEvent(Code code, Code status, Code priority, String text,
                ArrayList<DetectedIssueManagement> managements, Code severityObeservationValue,
                ArrayList<SubstanceAdministration> relatedSubstanceAdministrations
                ) {
            this.code = code;
            this.status = status;
            this.priority = priority;
            this.text = text;
            this.managements = managements;
            this.severityObeservationValue = severityObeservationValue;
            this.relatedSubstanceAdministrations = relatedSubstanceAdministrations;
        }

        @Override
        public String toString() {
            return String.format("DetectedIssueEvent [code=%s, status=%s, priority=%s, text=%s, relatedSubstanceAdministrations=%s, managements=%s, severityObeservationValue=%s]",
                    code, status, priority, text, relatedSubstanceAdministrations, managements,
                    severityObeservationValue);
        }
    
}
