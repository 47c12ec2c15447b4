/*
 * Carries one device prescription as a summary row. Its public fields are set either one by one
 * after the no-arg constructor, or all at once by the full constructor. A detail link can be
 * attached later through setDetail. The IPrescriptionSummary getters hand back the stored values
 * as they are, and the issue and annotation flags are kept as given rather than worked out from
 * any list. toString renders the fields over several lines and formats the pickup date through
 * Helper.
 */
package ca.ralvivio.dsq.domain;

import ca.ralvivio.dsq.tools.Helper;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;

public final class PrescriptionDeviceSummary implements Serializable, IPrescriptionSummary
{
	private static final long serialVersionUID = 1L;
	//Row Details sequence or rank
	public  int sequence;

	// PRESCRIPTION RECORD

 //Quad id with ns root="" extension=""/>
	public String id;
	// era of a prescription with the same id
	public String version;
	
  //Active or completed for Supply request/fill
	public Code status;
	
	// Creation/validity date.
	public Long datetime;

	public IProvider prescriber;
	
	public Device device;
	
	public ArrayList<TherapeuticIntent> reasons;

	public Boolean electronicVersionHasAuthority;
	public String usageInstructions;

	public ILocation supplyRequestLocation;
	public Long supplyRequestLocationPickupDate;
	public BigInteger supplyRequestTotalQuantity;
	
	public ArrayList<Refusal>  refusalsToFill;
	
	//True if has issues detection defined in prescription
	public Boolean hasIssues;
	//True if has annotations text added to prescription
	public Boolean hasAnnotations;

	
	/**
	 * Link to the full details object. Neither constructor sets it, so it stays null until
	 * setDetail runs, and getDetail returns whatever was last set.
	 */
	public IPrescriptionDetails detail;



	@Override
	public IPrescriptionDetails getDetail() {
		return detail;
	}





	public void setDetail(IPrescriptionDetails detail) {
		this.detail = detail;
	}





	/**
	 * Leaves every reference field null and sequence at 0, so callers fill the fields themselves.
	 */
	public PrescriptionDeviceSummary() {
		super();
	}

	
	
	/**
	 * Copies each argument into its field, while sequence keeps its default of 0 and detail stays
	 * null. The lists are kept as the same references that were passed in, so changes the caller
	 * makes to them later show up here.
	 */
	public PrescriptionDeviceSummary(String prescriptionId, String version, 
			Code status, Long datetime,
			IProvider prescriber,  ArrayList<TherapeuticIntent> reason, 
			Boolean electronicVersionHasAuthority,	String usageInstructions,
			Device device, 
			BigInteger totalQuantity, ILocation location, Long pickupDate, 
			ArrayList<Refusal>  refusalsToFill,
			Boolean hasIssues, Boolean hasAnnotations) {
		super();
		this.id = prescriptionId;
		this.version = version;
		this.status = status;
		this.datetime = datetime;
		this.prescriber = prescriber;
		this.reasons = reason;
		this.usageInstructions = usageInstructions;
		this.device = device;
		this.electronicVersionHasAuthority = electronicVersionHasAuthority;
		this.supplyRequestLocationPickupDate =pickupDate;
		this.supplyRequestLocation=location;
		this.supplyRequestTotalQuantity=totalQuantity;
		this.refusalsToFill = refusalsToFill;
				
		this.hasIssues = hasIssues;
		this.hasAnnotations=hasAnnotations;
		
	}


	@Override
	public String toString() {
		// The pickup date fills two slots: the raw Long and the text Helper.formatFULLDATETIME
		// makes of it. Sequence, usageInstructions and detail have no slot in this text.
		return String.format("PrescriptionDeviceSummary [id=%s, version=%s, status=%s, date=%s, \nPrescriber %s\nReasons %s\nElectronic Version Has Authority %s,\nDevice %s\nSupplyRequest totalQuantity=%s, location=%s, pickupDate=%s(%s)\nRefusalToFill %s\nhasIssues=%s, hasAnnotations=%s]",
				id, version, status, datetime, prescriber, reasons, 
				electronicVersionHasAuthority,  device, 
				
				supplyRequestTotalQuantity, supplyRequestLocation, supplyRequestLocationPickupDate, Helper.formatFULLDATETIME(supplyRequestLocationPickupDate),
				refusalsToFill,
				
				
				hasIssues, hasAnnotations);
	}

	public Long getDatetime() {
		return datetime;
	}

	public Boolean getElectronicVersionHasAuthority() {
		return electronicVersionHasAuthority;
	}

	public Boolean getHasAnnotations() {
		return hasAnnotations;
	}

	public Boolean getHasIssues() {
		return hasIssues;
	}

	public String getId() {
		return id;
	}

	public IProvider getPrescriber() {
		return prescriber;
	}


	public ArrayList<TherapeuticIntent> getReasons() {
		return reasons;
	}

	public ArrayList<Refusal> getRefusalsToFill() {
		return refusalsToFill;
	}

	public Code getStatus() {
		return status;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public ILocation getSupplyRequestLocation() {
		return supplyRequestLocation;
	}

}
