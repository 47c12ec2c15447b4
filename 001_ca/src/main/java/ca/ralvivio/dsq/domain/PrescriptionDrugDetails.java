/*
 * Holds the full record of one drug prescription as public fields filled in from outside. These
 * cover identity and status, prescriber and medication, the previous prescription, dosage, trial
 * and substitution settings, supply request data, refusals, dispense data, issues, status history
 * and annotations. It acts as its own detail: getDetail returns this and setDetail does nothing.
 * Unlike the summary rows, it works out hasIssues and hasAnnotations from the issue and annotation
 * lists. toString builds a formatted text in two passes, and if that throws it falls back to plain
 * concatenation headed by the exception and its stack trace.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class PrescriptionDrugDetails  implements Serializable, IPrescriptionDetails
{
	@Override
	public IPrescriptionDetails getDetail() {
		return this;
	}

	@Override
	public void setDetail(IPrescriptionDetails detail) {
	}
	
	private static final long serialVersionUID = 1L;
	
	// PRESCRIPTION RECORD
	public String id;
	public String version;
	// prescription Status
	public Code status;

	// Prescription code
	public Code code;
	// Creation/validity date.
	public Long datetime;
	

	public ILocation location;
	
	public IProvider prescriber;

	public Medication medication;
	//optional
	public List<ReferenceProtocol> referenceProtocols;
	
	// Previous prescription
	public String previousPrescriptionId;
	public String previousPrescriptionVersion;
	public Code previousPrescriptionCode;
	

	public ArrayList<TherapeuticIntent> reasons;

	public Boolean electronicVersionHasAuthority;

	//success, part, serie M, Code null
	public String derivedFromCode;
	

	public ArrayList<QuantityObservation> patientMesures;
	//Quad section, comprend, list, optional
	public ArrayList<DosageInstruction> dosageInstructions;
	
	public Boolean notEligibleForTrial;
	public Code trialSupplyPermissionCode;

	public String supplyRequestStatusCode;
	public Long supplyRequestAllowedPeriodLowDate;
	public Long supplyRequestAllowedPeriodHighDate;
	public Duration supplyRequestAllowedPeriodDuration;
	public ILocation supplyRequestLocation;
	public Long supplyRequestLocationPickupDate;
	public Code supplyRequestLocationSubstitutionConditionCode;
	public ArrayList<SupplyRequestItem> supplyRequestItems;


	public Code substitutionPermissionCode;
	public Boolean substitutionNotAllowedIndicator;
	public Code substitutionNotAllowedReasonCode;

	public ArrayList<Refusal> refusalsToFill;


	//List optional
	public ArrayList<Annotation> annotations;
	public ArrayList<DetectedIssueEvent> detectedIssueEvents;
	
	public Code treatmentTypeCode;
	
	public SupplyEventSummary supplyEventSummary;
	public MedicationDispense medicationDispense;


	public ArrayList<HistoryStatusChange> historyStatusChanges;
	
	public PrescriptionDrugDetails() {
		super();
	}

	
	/**
	 * Catches Exception only. A failure inside normalToString, such as a list element whose own
	 * toString throws, therefore yields the fallback text instead of escaping, while Errors still
	 * propagate.
	 */
	@Override
	public String toString() {
		try {
			return normalToString();
		} catch (Exception e) {
			return failedToString(e);
		}
		
	}



	/**
	 * Builds the readable text in two passes: positional formatting first, then list expansion
	 * into brace markers. Any exception is left for toString to catch.
	 */
	private String normalToString() {
		String format = "PrescriptionDrugDetails [id=%s, version=%s, status=%s, code=%s, date=%s(%s), \n%s,\n%s\n%s,\n%s,\nPrevious prescription id=%s, version=%s, code=%s,\nPrescribed because of %s\nElectronic Version Has Authority %s\nDerivedFrom code=%s\nPatient mesures{patientMesures}\nDosage instructions (posology){posology}\nNotEligibleForTrial?  %s, %s,\nSubstitutionPermission?  indicator=%s, code=%s, notAllowedReasonCode=%s\nTreatment type %s\nSupply Request\n  statusCode=%s, \n  allowedPeriodLowDate=%s(%s), allowedPeriodHighDate=%s(%s), allowedPeriodDuration=%s\n  location=%s, pickupDate=%s(%s), substitutionConditionCode=%s{items},\nRefusals To Fill{refusals}\nSupplyEventSummary\n%s\nMedicationDispense\n%s\nDetected Issue Events{events}\nHistory Status Change{history}\nAnnotations{annotations}";

		// First pass: String.format fills the 34 %s slots strictly by position with the 34
		// arguments below. Adding a field therefore means inserting its slot and its argument at
		// matching places, and a missing argument throws and sends toString to the fallback.
		// Markers such as {items} are not format specifiers, so they pass through untouched. The
		// main date uses formatFULLDATETIME, the three supply request dates use formatFULLDATE,
		// and each is printed next to its raw Long.
		String result = String.format(format,
				id, version, status, code, datetime, Helper.formatFULLDATETIME(datetime),
				
				prescriber, location,
				
				
				medication, referenceProtocols,
				
				previousPrescriptionId, previousPrescriptionVersion, previousPrescriptionCode,
				
				reasons,
				electronicVersionHasAuthority,
				derivedFromCode,


				notEligibleForTrial, trialSupplyPermissionCode,
				
				substitutionNotAllowedIndicator, substitutionPermissionCode,
				substitutionNotAllowedReasonCode,
				
				treatmentTypeCode,



				supplyRequestStatusCode,
				supplyRequestAllowedPeriodLowDate, 	Helper.formatFULLDATE(supplyRequestAllowedPeriodLowDate),
				supplyRequestAllowedPeriodHighDate,Helper.formatFULLDATE(supplyRequestAllowedPeriodHighDate),
				supplyRequestAllowedPeriodDuration, supplyRequestLocation,
				supplyRequestLocationPickupDate, Helper.formatFULLDATE(supplyRequestLocationPickupDate), supplyRequestLocationSubstitutionConditionCode,
				
				supplyEventSummary, medicationDispense);
		
		// Second pass: each list becomes one line per element, each preceded by a newline, and
		// replaces its marker. A null or empty list gives an empty string, so the marker simply
		// disappears. Patient measures and posology get no heading line.
		String listText = "";
		if(patientMesures != null)
			for (int i = 0; i < patientMesures.size(); i++)			
				listText += "\n" + patientMesures.get(i) ;
		result = result.replace("{patientMesures}", listText);
		
		listText = "";
		if(dosageInstructions != null)
			for (int i = 0; i < dosageInstructions.size(); i++)			
				listText += "\n" + dosageInstructions.get(i) ;
		result = result.replace("{posology}", listText);
		
		listText = "";
		if(supplyRequestItems != null)
			for (int i = 0; i < supplyRequestItems.size(); i++){
				// The heading is added only before the first element, so an empty list prints no
				// heading. For example, two items a and b give "\nitems=\na\nb".
				if(i == 0)
					listText +=  "\nitems=";
				listText += "\n" + supplyRequestItems.get(i) ;
			}
		result = result.replace("{items}", listText);


		listText = "";
		if(refusalsToFill != null)
			for (int i = 0; i < refusalsToFill.size(); i++){
				if(i == 0)
					listText +=  "\nrefusals=";
				listText += "\n" + refusalsToFill.get(i) ;
			}
		result = result.replace("{refusals}", listText);
		
		listText = "";
		if(detectedIssueEvents != null)
			for (int i = 0; i < detectedIssueEvents.size(); i++){
				if(i == 0)
					listText +=  "\nEvent=";
				listText += "\n" + detectedIssueEvents.get(i) ;
			}
		result = result.replace("{events}", listText);

		listText = "";
		if(historyStatusChanges != null)
			for (int i = 0; i < historyStatusChanges.size(); i++){
				if(i == 0)
					listText +=  "\nHistoryStatusChanges=";
				listText += "\n" + historyStatusChanges.get(i) ;
			}
		result = result.replace("{history}", listText);
		
		listText = "";
		if(annotations != null)
			for (int i = 0; i < annotations.size(); i++){
				if(i == 0)
					listText +=  "\nAnnotation=";
				listText += "\n" + annotations.get(i) ;
			}
		result = result.replace("{annotations}", listText);

		return result;
	}


	/**
	 * Fallback text: the exception and its full stack trace come first. The fields follow, joined
	 * by plain string appends that avoid String.format and Helper, so dates show as raw Long
	 * values and lists appear through their own toString. Medication dispense and status history
	 * are not included here.
	 */
	private String failedToString(Exception e) {
		StringBuilder b = new StringBuilder(2000);
  		b.append("normal toString failed with \n");
  		b.append(e.toString());
  		// The stack trace is written into a StringWriter through a PrintWriter, which is flushed
  		// before its buffer is read so that no text is left behind.
  		StringWriter stringWriter = new StringWriter();
  		PrintWriter printWriter = new PrintWriter(stringWriter);
  		e.printStackTrace(printWriter);
  		printWriter.flush();
  		printWriter.close();
  		b.append(stringWriter.getBuffer());
  		b.append("\n\n");
  		b.append("PrescriptionDrugDetails [");

  		b.append("id=");b.append(id);
  		b.append(", version=");b.append(version);
  		b.append(", status=");b.append(status);
  		b.append(", code=");b.append(code);
  		b.append(", date=");  b.append(datetime);  // have to format date.
  		b.append("\n"+prescriber+", "); 
  		b.append("\n"+location+", "); 
  		b.append("\n"+medication+", "); 
  		b.append("\n"+referenceProtocols+", "); 
		
  		b.append("\nPrevious prescription ");  b.append("id="); b.append(previousPrescriptionId);  
  		b.append(", version=");b.append(previousPrescriptionVersion);  
  		b.append(", code=");b.append(previousPrescriptionCode);  


		b.append("\nPrescribed because of  "); b.append(reasons);  
		b.append("\nElectronic Version Has Authority ");b.append(electronicVersionHasAuthority);  
		b.append("\nDerivedFrom code=");b.append(derivedFromCode);  
		b.append("\nPatient mesures"); b.append(patientMesures);  
		b.append("\nDosage instructions (posology)");   b.append(dosageInstructions); 

		b.append("\nNotEligibleForTrial? "+ notEligibleForTrial +", "+ trialSupplyPermissionCode);
		b.append("\nSubstitutionPermission?  indicator=" + substitutionNotAllowedIndicator);
		b.append(", code="+ substitutionPermissionCode);
		b.append(", notAllowedReasonCode="+ substitutionNotAllowedReasonCode);

		b.append("\nTreatment type "+ treatmentTypeCode);


		b.append("\nSupply Request ");
		b.append("\n statusCode=" + supplyRequestStatusCode);

		b.append("\n allowedPeriodLowDate=" + supplyRequestAllowedPeriodLowDate);
		b.append(" allowedPeriodHighDate=" + supplyRequestAllowedPeriodHighDate);
		b.append(" allowedPeriodDuration=" +   supplyRequestAllowedPeriodDuration);
		b.append("\n location= " +   supplyRequestLocation);
		b.append(" pickupDate=" +   supplyRequestLocationPickupDate);
		b.append(" substitutionConditionCode= " +   supplyRequestLocationSubstitutionConditionCode);

		b.append("\nSupply Request Items= " +   supplyRequestItems);

		b.append("\nRefusals To Fill= " +   refusalsToFill);

		b.append("\n=SupplyEventSummary " +   supplyEventSummary);

		b.append("\nDetected Issue Events= " +   detectedIssueEvents);

		b.append("\nAnnotations= " +   annotations);
		return b.toString();
	}


	@Override
	public Long getDatetime() {
		return datetime;
	}

	@Override
	public Boolean getElectronicVersionHasAuthority() {
		return electronicVersionHasAuthority;
	}

	/**
	 * True only when the annotation list exists and holds at least one entry; null and empty both
	 * give false.
	 */
	@Override
	public Boolean getHasAnnotations() {
		return (annotations != null && !annotations.isEmpty());
	}

	/**
	 * Same rule over detectedIssueEvents: null or empty gives false, and one or more events gives
	 * true.
	 */
	@Override
	public Boolean getHasIssues() {
		return (detectedIssueEvents != null && !detectedIssueEvents.isEmpty());
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public IProvider getPrescriber() {
		return prescriber;
	}

	@Override
	public ArrayList<TherapeuticIntent> getReasons() {
		return reasons;
	}

	@Override
	public ArrayList<Refusal> getRefusalsToFill() {
		return refusalsToFill;
	}

	@Override
	public Code getStatus() {
		return status;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public ArrayList<Annotation> getAnnotations() {
		return annotations;
	}

	@Override
	public ArrayList<DetectedIssueEvent> getDetectedIssueEvents() {
		return detectedIssueEvents;
	}

	@Override
	public ILocation getLocation() {
		return location;
	}

	@Override
	public String getPreviousPrescriptionId() {
		return previousPrescriptionId;
	}

	@Override
	public String getPreviousPrescriptionVersion() {
		return previousPrescriptionVersion;
	}

	

	@Override
	public ILocation getSupplyRequestLocation() {
		return supplyRequestLocation;
	}


	
	

}
