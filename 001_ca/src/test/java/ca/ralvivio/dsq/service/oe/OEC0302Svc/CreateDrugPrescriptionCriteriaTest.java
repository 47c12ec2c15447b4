/*
 * Tests that CreateDrugPrescriptionCriteria.valid() accepts a complete drug prescription and
 * rejects each broken rule with a specific message. Every test starts from the valid prescription
 * built by prescription(), breaks one field, checks the message through invalid(), then repairs
 * that field and breaks the next. Each step therefore depends on the earlier repairs staying in
 * place. Messages are matched exactly where the test pins the field path, and by prefix or
 * substring elsewhere.
 */
package ca.ralvivio.dsq.service.oe.OEC0302Svc;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.Code;
import ca.ralvivio.dsq.domain.DosageInstruction;
import ca.ralvivio.dsq.domain.DosageLine;
import ca.ralvivio.dsq.domain.Duration;
import ca.ralvivio.dsq.domain.Ingredient;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.Medication;
import ca.ralvivio.dsq.domain.NIU_LDS;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.PrescriptionDrugDetails;
import ca.ralvivio.dsq.domain.Quantity;
import ca.ralvivio.dsq.domain.SupplyRequestItem;
import ca.ralvivio.dsq.domain.ValueWithUnit;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CreateDrugPrescriptionCriteriaTest {

	/**
	 * Builds the smallest prescription valid() accepts here: a prescriber, a medication with a
	 * name and a code, one free-text dosage instruction and one supply item of 10 days. The lists
	 * are mutable ArrayLists so tests can clear or replace their entries.
	 */
	private static PrescriptionDrugDetails prescription() {
		PrescriptionDrugDetails p = new PrescriptionDrugDetails();
		p.prescriber = new BasicProvider(null, null, "Paul", "Roy");
		p.medication = new Medication();
		p.medication.name = "Amoxicilline";
		p.medication.code = new Code("02238829");
		p.dosageInstructions = new ArrayList<>(List.of(new DosageInstruction(null, "1 co 3 fois par jour", null, null,
				null, null, null, null, null, null, null, null, null)));
		SupplyRequestItem item = new SupplyRequestItem();
		item.totalDaysSupply = BigInteger.valueOf(10);
		p.supplyRequestItems = new ArrayList<>(List.of(item));
		return p;
	}

	/**
	 * Runs valid() with a fixed candidate and returns the message of the RuntimeException it must
	 * throw; the test fails if valid() returns normally.
	 */
	private static String invalid(PrescriptionDrugDetails p) {
		CreateDrugPrescriptionCriteria c = new CreateDrugPrescriptionCriteria(new Candidate(new NIU_U("1"), null, "Anne", "Roy"), p);
		return assertThrows(RuntimeException.class, c::valid).getMessage();
	}

	@Test
	void aCompletePrescriptionIsValid() {
		PrescriptionDrugDetails p = prescription();
		new CreateDrugPrescriptionCriteria(new Candidate(new NIU_U("1"), null, "Anne", "Roy"), p).valid();
		// The same prescription with a null candidate fails with a NullPointerException whose
		// message is just the field name.
		assertEquals("candidate", assertThrows(NullPointerException.class, new CreateDrugPrescriptionCriteria(null, p)::valid).getMessage());
	}

	@Test
	void medicationNeedsANameAndACodeOrFormAndPositiveAmounts() {
		PrescriptionDrugDetails p = prescription();
		// With no code and no formCode the both-null rule fires; setting formCode at the next step
		// is what lets the check move on.
		p.medication.code = null;
		assertTrue(invalid(p).contains(".formCode cant be both null"));
		p.medication.formCode = new Code("TAB");
		// A value of 0 is rejected, so package quantities must be strictly positive; null is
		// allowed, as the next step shows by clearing it.
		p.medication.packageQuantity = new Quantity(0, "TAB");
		assertEquals("prescription.medication.packageQuantity.value is not > 0", invalid(p));
		p.medication.packageQuantity = null;
		// An ingredient whose only text is a blank name fails the both-blank rule.
		p.medication.ingredients = new ArrayList<>(List.of(new Ingredient(null, " ", null, null, null)));
		assertTrue(invalid(p).contains("ingredients.name cant be both blank"));
	}

	@Test
	void dosageDatesArePairsAndStructuredLinesNeedEveryAmount() {
		PrescriptionDrugDetails p = prescription();
		DosageInstruction di = p.dosageInstructions.get(0);
		// A fromDate without a toDate fails; the two dates must be set together.
		di.fromDate = 1L;
		assertTrue(invalid(p).startsWith("dosageInstruction.fromDate and dosageInstruction.toDate"));
		di.toDate = 2L;
		// A maximum-dose numerator with no denominators is reported by the path of the missing
		// field alone.
		di.maxDoseNumerators = new ArrayList<>(List.of(new ValueWithUnit(2, "TAB")));
		assertEquals("dosageInstruction.maxDoseDenominators", invalid(p));
		// A negative denominator fails the > 0 check; the 1-day value set next passes.
		di.maxDoseDenominators = new ArrayList<>(List.of(new ValueWithUnit(-1, "d")));
		assertEquals("dosageInstruction.maxDoseDenominators.value is not > 0", invalid(p));
		di.maxDoseDenominators = new ArrayList<>(List.of(new ValueWithUnit(1, "d")));

		// All amounts on this structured line are positive except the second Quantity, which is 0,
		// so that zero is the only failure reported.
		DosageLine line = new DosageLine(BigInteger.ONE, null, 1L, 2L, BigInteger.ONE, new ValueWithUnit(1, "d"),
				new Quantity(1, "TAB"), new Quantity(0, "TAB"), null, null, null, null);
		di.dosageLines = new ArrayList<>(List.of(line));
		assertEquals("dosageLine.quantityHigh.value is not > 0", invalid(p));
		// Once the ad hoc instruction and a low rate are set, the reported failure becomes the
		// missing high rate, so the rate bounds must come as a pair.
		line.adhocInstruction = "au besoin";
		line.rateQuantityLow = new Duration(1, "h");
		assertEquals("dosageLine.rateQuantityHigh", invalid(p));
		line.rateQuantityHigh = new Duration(2, "h");
		// With both rate bounds set, the whole prescription passes again.
		new CreateDrugPrescriptionCriteria(new Candidate(new NIU_U("1"), null, "Anne", "Roy"), p).valid();
	}

	@Test
	void supplyNeedsItemsWithDaysOrQuantityAndALocationWithTelecom() {
		PrescriptionDrugDetails p = prescription();
		SupplyRequestItem item = p.supplyRequestItems.get(0);
		// With neither totalDaysSupply nor totalQuantity set, the item fails the both-null rule.
		item.totalDaysSupply = null;
		assertTrue(invalid(p).contains("cant be both null"));
		// A zero totalQuantity is enough to satisfy the both-null rule; the expected message names
		// fillQuantity, whose 0 fails the > 0 check.
		item.totalQuantity = new Quantity(0, "TAB");
		item.fillQuantity = new Quantity(0, "TAB");
		assertEquals("prescription.supplyRequestItem.fillQuantity.value is not > 0", invalid(p));
		item.fillQuantity = null;
		// A delivery location whose address has no telecom is rejected with a message naming the
		// address telecom.
		p.supplyRequestLocation = new Location2(new NIU_LDS("1"), "Pharmacie", null, new Address("1 rue A", "H1H1H1", "Laval"));
		assertEquals("prescription.supplyRequestLocation.getAddress().telecom", invalid(p));
		// A low allowed-period date without the high one fails; the location is cleared so that
		// this is the error reported.
		p.supplyRequestAllowedPeriodLowDate = 1L;
		p.supplyRequestLocation = null;
		assertTrue(invalid(p).startsWith("prescription.supplyRequestAllowedPeriodLowDate"));
		p.supplyRequestAllowedPeriodHighDate = 2L;
		// Once every other rule passes, an empty item list is the last failure.
		p.supplyRequestItems.clear();
		assertEquals("prescription.supplyRequestItems cant be empty", invalid(p));
	}
}
