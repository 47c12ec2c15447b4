/*
 * Carries one drug prescription as a summary row of public fields. These hold identity, status,
 * prescriber and medication, dosage text and code, supply request quantity, status, location and
 * substitution condition, refusals and treatment type. The single constructor sets most of them at
 * once, and a full details object can be linked afterwards through setDetail. The getters return
 * the stored values, including the issue and annotation flags exactly as they were passed in.
 * toString renders the row over several lines.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public final class PrescriptionDrugSummary implements Serializable, IPrescriptionSummary
{
	private static final long serialVersionUID = 1L;
	
	//Row Details sequence or rank
	public  int sequence;

	// PRESCRIPTION RECORD

 //Quad id with ns root="" extension=""/>
	public String id;
	// era of a prescription with the same id
	public String version;


	//Prescription code
	public Code code;
	
  //Active or completed for Supply request/fill
	public Code status;
	
	// Creation/validity date.
	public Long datetime;

	public IProvider prescriber;

	public Medication medication;
	
	public ArrayList<TherapeuticIntent> reasons;

	public Boolean electronicVersionHasAuthority;


	public String dosageText;
	public Code dosageCode;
	
	public Quantity supplyRequestQuantity;
	public Code supplyRequestStatusCode;
	public ILocation supplyRequestLocation;
	public Code supplyRequestSubstitutionConditionCode;

	public ArrayList<Refusal>  refusalsToFill;
	
	public Code treatmentTypeCode;
	
	public Boolean hasIssues;
	public Boolean hasAnnotations;
	public SupplyEventSummary supplyEventSummary;

	
	
	/**
	 * Null after construction until setDetail runs; getDetail returns it unchanged.
	 */
	public IPrescriptionDetails detail;





	@Override
	public IPrescriptionDetails getDetail() {
		return detail;
	}





	@Override
	public void setDetail(IPrescriptionDetails detail) {
		this.detail = detail;
	}





	/**
	 * Stores each argument directly, while sequence keeps 0 and supplyEventSummary and detail stay
	 * null, so those must be assigned afterwards if needed. There is no no-arg constructor, so
	 * every instance goes through this one.
	 */
	public PrescriptionDrugSummary(String prescriptionId, String version,
			Code prescriptionCode,
			Code status, Long datetime, IProvider provider, Medication medication,
			ArrayList<TherapeuticIntent> therapeuticIntents,
			Boolean eleVerAuthority, String dosageText,Code dosageCode,
			Quantity supplyRequestQuantity, Code reqsStatus ,ILocation loc, Code substCond, 
			ArrayList<Refusal> refusals,
			Code treatmentTypeCode,
			Boolean hasIssues, Boolean hasAnnotations) {
		super();
		this.id = prescriptionId;
		this.version = version;
		this.code= prescriptionCode;
		this.status = status;
		this.datetime = datetime;
		this.prescriber = provider;
		this.medication = medication;
		this.reasons = therapeuticIntents;
		this.electronicVersionHasAuthority = eleVerAuthority;
		this.dosageText = dosageText;
		this.dosageCode=dosageCode;
		this.supplyRequestQuantity = supplyRequestQuantity;
		this.supplyRequestStatusCode=reqsStatus;
		this.supplyRequestLocation= loc;
		this.supplyRequestSubstitutionConditionCode = substCond;
		this.refusalsToFill = refusals;
		this.treatmentTypeCode = treatmentTypeCode;
		
		this.hasIssues = hasIssues;
		this.hasAnnotations = hasAnnotations;
	}

	@Override
	public String toString() {
		// The 20 %s slots map by position to the 20 arguments, and the SupplyRequest value slot
		// takes the request status code. The date prints both as a raw Long and as
		// formatFULLDATETIME text. There is no try/catch here, so any exception during formatting
		// reaches the caller.
		return String.format("PrescriptionDrugSummary [id=%s, version=%s, code=%s, status=%s, date=%s(%s), \nReasons %s\nMedication %s\nElectronic Version Has Authority %s,\nDosage code=%s, text=%s\nSupplyRequest value=%s, quantity=%s\n    Location %s\n    SubstitutionCondition value=%s,\nSupplyEventSummary\n %s\nRefusalToFill %s\nPrescriber %s\nHasIssues=%s, HasAnnotations=%s]",
				id, version, code, status, datetime, Helper.formatFULLDATETIME(datetime),
				reasons, medication,
				electronicVersionHasAuthority, dosageCode, dosageText,
				supplyRequestStatusCode, supplyRequestQuantity,
				supplyRequestLocation,
				supplyRequestSubstitutionConditionCode,
				
				supplyEventSummary,refusalsToFill,
				prescriber, hasIssues, hasAnnotations);
	}

	@Override
	public Long getDatetime() {
		return datetime;
	}

	@Override
	public Boolean getElectronicVersionHasAuthority() {
		return electronicVersionHasAuthority;
	}

	@Override
	public Boolean getHasAnnotations() {
		return hasAnnotations;
	}

	@Override
	public Boolean getHasIssues() {
		return hasIssues;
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
	public ILocation getSupplyRequestLocation() {
		return supplyRequestLocation;
	}

}
