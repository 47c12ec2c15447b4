/*
 * Extends the prescription summary with the location, the previous prescription's id and version,
 * the annotations and the detected issue events.
 */
package ca.ralvivio.dsq.domain;

import java.util.ArrayList;

/**
 * The full record of a prescription.
 */
public interface IPrescriptionDetails extends IPrescriptionSummary {

    ILocation getLocation();

    String getPreviousPrescriptionId();

    String getPreviousPrescriptionVersion();

    ArrayList<Annotation> getAnnotations();

    ArrayList<DetectedIssueEvent> getDetectedIssueEvents();
}
