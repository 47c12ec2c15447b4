/*
 * Carries the candidate, the drug prescription details and an optional DUPTHPYIssueManagement for
 * one prescription creation request, and checks that request in valid(). The prescription is fixed
 * at construction, while the candidate and the issue management can be replaced through setters.
 * valid() walks the candidate, the prescriber, the medication, the reasons, the dosage
 * instructions and the supply data in a fixed order and stops at the first problem. Medication
 * checks are shared by the prescribed medication and any instruction consumable through the
 * valid(String, Medication) overload.
 */
package ca.ralvivio.dsq.service.oe.OEC0302Svc;

import static ca.ralvivio.dsq.tools.Helper.isBlank;
import static ca.ralvivio.dsq.tools.Helper.isNonNullAndLowerOrEqualsZero;
import static ca.ralvivio.dsq.tools.Helper.isNonNullAndLowerThanZero;

import ca.ralvivio.dsq.domain.DosageInstruction;
import ca.ralvivio.dsq.domain.DosageLine;
import ca.ralvivio.dsq.domain.ICandidate;
import ca.ralvivio.dsq.domain.Ingredient;
import ca.ralvivio.dsq.domain.Medication;
import ca.ralvivio.dsq.domain.PrescriptionDrugDetails;
import ca.ralvivio.dsq.domain.SupplyRequestItem;
import ca.ralvivio.dsq.domain.TherapeuticIntent;
import ca.ralvivio.dsq.domain.ValueWithUnit;

import java.io.Serializable;

public final class CreateDrugPrescriptionCriteria implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not final so setCandidate can swap it after construction; it is only checked when valid()
	 * runs.
	 */
	private ICandidate					candidate;
	/**
	 * Set once by the constructor; valid() reads its fields directly without first checking the
	 * reference itself.
	 */
	private final PrescriptionDrugDetails	prescription;
	/**
	 * Stays null until setIssueManagement is called, and valid() does not inspect it.
	 */
	private DUPTHPYIssueManagement issueManagement;
	
	public CreateDrugPrescriptionCriteria(final ICandidate candidate, final PrescriptionDrugDetails prescription) {
		this.candidate = candidate;
		this.prescription = prescription;
	}
	
	public void setCandidate(final ICandidate candidate) { this.candidate = candidate; }
	
	/**
	 * Returns normally only when every check passes. A missing required part throws
	 * NullPointerException whose message is the path of that part, and a bad value throws
	 * IllegalArgumentException, so the caller learns only the first failure.
	 */
	void valid() throws NullPointerException, IllegalArgumentException {
		if (candidate == null) { throw new NullPointerException("candidate"); }
		if (candidate.getNiu() == null) { throw new NullPointerException("candidate.getNiu()"); }
		if (candidate.getFirstName() == null) { throw new NullPointerException("candidate.getFirstName()"); }
		if (candidate.getLastName() == null) { throw new NullPointerException("candidate.getLastName()"); }
		
		if (prescription.prescriber == null) { throw new NullPointerException("prescription.prescriber"); }
		if (prescription.prescriber.getFirstName() == null) { throw new NullPointerException("prescription.prescriber.getFirstName()"); }
		if (prescription.prescriber.getLastName() == null) { throw new NullPointerException("prescription.prescriber.getLastName()"); }
		if (prescription.medication == null) { throw new NullPointerException("prescription.medication"); }
		
		// Medication rules live in the overload below, with the path used as the message prefix.
		valid("prescription.medication", prescription.medication); 
		// Reasons are optional: a null list or an empty list passes, but each entry present must
		// be non-null and have non-blank otherIndicationText.
		if (prescription.reasons != null) { 
			for (TherapeuticIntent reason: prescription.reasons) {
				if (reason == null) { throw new NullPointerException("reason"); }
				if (isBlank(reason.otherIndicationText)) { throw new IllegalArgumentException("reason.text is blank"); }
			}
		}
		if (prescription.dosageInstructions == null) { throw new NullPointerException("prescription.dosageInstructions"); }
		// At least one instruction is required, unlike reasons.
		if (prescription.dosageInstructions.isEmpty()) { throw new IllegalArgumentException("prescription.dosageInstructions must contains at least 1 item"); }
		for (DosageInstruction dosageInstruction: prescription.dosageInstructions) {
			if (isBlank(dosageInstruction.text)) { throw new IllegalArgumentException("dosageInstruction.text is blank"); }
			// From and to dates must be both null or both set. For example, fromDate set with
			// toDate null falls to the else branch at the end of this loop body and throws
			// NullPointerException before any max dose or line check for that instruction.
			if (dosageInstruction.fromDate == null && dosageInstruction.toDate == null || dosageInstruction.fromDate != null && dosageInstruction.toDate != null) {
				// Max dose lists are all-or-nothing and must pair up by position. For example, two
				// numerators with three denominators throw IllegalArgumentException naming size 2.
				if (dosageInstruction.maxDoseNumerators != null || dosageInstruction.maxDoseDenominators != null) {
					if (dosageInstruction.maxDoseNumerators == null) { throw new NullPointerException("dosageInstruction.maxDoseNumerators"); }
					if (dosageInstruction.maxDoseDenominators == null) { throw new NullPointerException("dosageInstruction.maxDoseDenominators"); }
					final int size = dosageInstruction.maxDoseNumerators.size();
					if (dosageInstruction.maxDoseDenominators.size() != size) { throw new IllegalArgumentException("dosageInstruction.maxDoseDenominatorUnits must have size " + size); }
					for (final ValueWithUnit maxDoseNumerator: dosageInstruction.maxDoseNumerators) { if (isNonNullAndLowerOrEqualsZero(maxDoseNumerator)) { throw new IllegalArgumentException("dosageInstruction.maxDoseNumerators.value is not > 0"); } }
					for (final ValueWithUnit maxDoseDenominator: dosageInstruction.maxDoseDenominators) { if (isNonNullAndLowerOrEqualsZero(maxDoseDenominator)) { throw new IllegalArgumentException("dosageInstruction.maxDoseDenominators.value is not > 0"); } }
				}
				
				// A consumable is optional, but when present it must meet the same rules as
				// prescription.medication.
				if (dosageInstruction.consumable != null) { valid("dosageInstruction.consumable", dosageInstruction.consumable); }
				
				if (dosageInstruction.dosageLines != null) {
					for (final DosageLine dosageLine: dosageInstruction.dosageLines) {
						// Every line needs a sequence number, whether or not it carries ad hoc
						// text.
						if (dosageLine.sequenceNumber == null) { throw new NullPointerException("dosageLine.sequenceNumber"); }
						if (isNonNullAndLowerOrEqualsZero(dosageLine.sequenceNumber)) { throw new IllegalArgumentException("dosageLine.sequenceNumber is not > 0"); }
						
						// A blank adhocInstruction means the line is structured, so both dates,
						// the quantity range and the numerator and denominator become required,
						// and each value also goes through the positivity helper. When ad hoc text
						// is present, none of these fields is checked.
						if (isBlank(dosageLine.adhocInstruction)) {
							if (dosageLine.dateLow == null) { throw new NullPointerException("dosageLine.dateLow"); }
							if (dosageLine.dateHigh == null) { throw new NullPointerException("dosageLine.dateHigh"); }
							if (dosageLine.quantityLow == null) { throw new NullPointerException("dosageLine.quantityLow"); }
							if (isNonNullAndLowerOrEqualsZero(dosageLine.quantityLow)) { throw new IllegalArgumentException("dosageLine.quantityLow.value is not > 0"); }
							if (dosageLine.quantityHigh == null) { throw new NullPointerException("dosageLine.quantityHigh"); }
							if (isNonNullAndLowerOrEqualsZero(dosageLine.quantityHigh)) { throw new IllegalArgumentException("dosageLine.quantityHigh.value is not > 0"); }
							if (dosageLine.numerator == null) { throw new NullPointerException("dosageLine.numerator"); }
							if (isNonNullAndLowerOrEqualsZero(dosageLine.numerator)) { throw new IllegalArgumentException("dosageLine.numerator is not > 0"); }
							if (dosageLine.denominator == null) { throw new NullPointerException("dosageLine.denominator"); }
							if (isNonNullAndLowerOrEqualsZero(dosageLine.denominator)) { throw new IllegalArgumentException("dosageLine.denominator.value is not > 0"); }
						}
						// Rate quantities are all-or-nothing and are checked even on ad hoc lines.
						if (dosageLine.rateQuantityLow != null || dosageLine.rateQuantityHigh != null) {
							if (dosageLine.rateQuantityLow == null) { throw new NullPointerException("dosageLine.rateQuantityLow"); }
							if (dosageLine.rateQuantityHigh == null) { throw new NullPointerException("dosageLine.rateQuantityHigh"); }
							if (isNonNullAndLowerOrEqualsZero(dosageLine.rateQuantityLow)) { throw new IllegalArgumentException("dosageLine.rateQuantityLow.value is not > 0"); }
							if (isNonNullAndLowerOrEqualsZero(dosageLine.rateQuantityHigh)) { throw new IllegalArgumentException("dosageLine.rateQuantityHigh.value is not > 0"); }
						}
					} // for DosageLine
				} // if dosageLines		
			} else { throw new NullPointerException("dosageInstruction.fromDate and dosageInstruction.toDate should both be null or both be not null"); }
		} // for DosageInstruction
		
		// The supply location is optional. When it is given, its NIU, name, address and address
		// telecom must all be present.
		if (prescription.supplyRequestLocation != null) {
			if (prescription.supplyRequestLocation.getNIU() == null) { throw new NullPointerException("prescription.supplyRequestLocation.getNIU()"); }
			if (prescription.supplyRequestLocation.getName() == null) { throw new NullPointerException("prescription.supplyRequestLocation.getName()"); }
			if (prescription.supplyRequestLocation.getAddress() == null) { throw new NullPointerException("prescription.supplyRequestLocation.getAddress()"); }
			if (prescription.supplyRequestLocation.getAddress().telecom == null) { throw new NullPointerException("prescription.supplyRequestLocation.getAddress().telecom"); }
		}
		
		// The same both-or-neither rule as the instruction dates applies here. In either accepted
		// case the items list is still required and must not be empty.
		if (prescription.supplyRequestAllowedPeriodLowDate == null && prescription.supplyRequestAllowedPeriodHighDate == null || prescription.supplyRequestAllowedPeriodLowDate != null && prescription.supplyRequestAllowedPeriodHighDate != null) {
			if (prescription.supplyRequestItems == null) { throw new NullPointerException("prescription.supplyRequestItems"); }
			if (prescription.supplyRequestItems.isEmpty()) { throw new IllegalArgumentException("prescription.supplyRequestItems cant be empty"); }
			for (final SupplyRequestItem supplyRequestItem: prescription.supplyRequestItems) {
				// Each item must state a duration, a quantity or both.
				if (supplyRequestItem.totalDaysSupply == null && supplyRequestItem.totalQuantity == null) { throw new IllegalArgumentException("prescription.supplyRequestItem.totalDaysSupply and prescription.supplyRequestItem.totalQuantity cant be both null"); }
				// These two use the lower-than-zero helper, so their messages allow zero, whereas
				// the fill fields below use the lower-or-equals helper with "> 0" messages. A null
				// value passes all of these checks.
				if (isNonNullAndLowerThanZero(supplyRequestItem.totalDaysSupply)) { throw new IllegalArgumentException("prescription.supplyRequestItem.totalDaysSupply is not >= 0"); }
				if (isNonNullAndLowerThanZero(supplyRequestItem.totalQuantity)) { throw new IllegalArgumentException("prescription.supplyRequestItem.totalQuantity.value is not >= 0"); }
				if (isNonNullAndLowerOrEqualsZero(supplyRequestItem.numberOfFills)) { throw new IllegalArgumentException("prescription.supplyRequestItem.numberOfFills is not > 0"); }
				if (isNonNullAndLowerOrEqualsZero(supplyRequestItem.dispenseInterval)) { throw new IllegalArgumentException("prescription.supplyRequestItem.dispenseInterval.value is not > 0"); }
				if (isNonNullAndLowerOrEqualsZero(supplyRequestItem.fillExpectedUseTime)) { throw new IllegalArgumentException("prescription.supplyRequestItem.fillExpectedUseTime.value is not > 0"); }
				if (isNonNullAndLowerOrEqualsZero(supplyRequestItem.fillQuantity)) { throw new IllegalArgumentException("prescription.supplyRequestItem.fillQuantity.value is not > 0"); }
				
				if (isNonNullAndLowerOrEqualsZero(supplyRequestItem.firstFillExpectedUseTime)) { throw new IllegalArgumentException("prescription.supplyRequestItem.firstFillExpectedUseTime.value is not > 0"); }
				if (isNonNullAndLowerOrEqualsZero(supplyRequestItem.firstFillQuantity)) { throw new IllegalArgumentException("prescription.supplyRequestItem.firstFillQuantity.value is not > 0"); }
			}
		} else { throw new NullPointerException("prescription.supplyRequestAllowedPeriodLowDate and prescription.supplyRequestAllowedPeriodHighDate should both be null or both be not null"); }
	} // valid()
	
	/**
	 * The field argument only prefixes error messages. For example, a blank consumable name yields
	 * "dosageInstruction.consumable.name is blank".
	 */
	void valid(final String field, final Medication medication) {
		if (isBlank(medication.name)) { throw new IllegalArgumentException(field + ".name is blank"); }
		// A code counts as absent when it is null or its code text is blank, and only then is
		// formCode required.
		if (medication.code == null || isBlank(medication.code.code)) {
			if (medication.formCode == null) { throw new IllegalArgumentException(field + ".code and " +  field + ".formCode cant be both null"); }
		}
		
		if (medication.packageQuantity != null && isNonNullAndLowerOrEqualsZero(medication.packageQuantity)) { throw new IllegalArgumentException(field + ".packageQuantity.value is not > 0"); }
		
		if (medication.ingredients != null) {
			for (final Ingredient ingredient: medication.ingredients) {
				// Each ingredient must be identified by non-blank code text or, failing that, a
				// non-blank name.
				if (ingredient.code == null || isBlank(ingredient.code.code)) {
					if (isBlank(ingredient.name)) { throw new IllegalArgumentException(field + ".ingredients.code and " +  field + ".ingredients.name cant be both blank"); }
				}
				
				if (isNonNullAndLowerOrEqualsZero(ingredient.quantity)) { throw new IllegalArgumentException(field + ".ingredients.quantity is not > 0"); }
			}
		}
	}
	
	public ICandidate getCandidate() { return candidate; }
	public PrescriptionDrugDetails getPrescriptionDetails() { return prescription; }
	public DUPTHPYIssueManagement getIssueManagement() { return issueManagement; }
	public void setIssueManagement(final DUPTHPYIssueManagement issueManagement) { this.issueManagement = issueManagement; }
	
	@Override public String toString() {
		return "CreateDrugPrescriptionCriteria [candidate=" + candidate + ", prescription=" + prescription + ", issueManagement=" + issueManagement + "]";
	}
}
