/*
 * Tests CreateDevicePrescriptionCriteria.valid() by filling one empty device prescription step by
 * step and asserting at each step which check fails next. A missing required object fails with
 * NullPointerException and a bad value with IllegalArgumentException. The final state passes.
 */
package ca.ralvivio.dsq.service.oe.OEC0313Svc;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.Address;
import ca.ralvivio.dsq.domain.BasicProvider;
import ca.ralvivio.dsq.domain.Candidate;
import ca.ralvivio.dsq.domain.Device;
import ca.ralvivio.dsq.domain.Location2;
import ca.ralvivio.dsq.domain.NIU_LDS;
import ca.ralvivio.dsq.domain.NIU_U;
import ca.ralvivio.dsq.domain.PrescriptionDeviceDetails;
import ca.ralvivio.dsq.domain.TherapeuticIntent;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CreateDevicePrescriptionCriteriaTest {

	@Test
	void deviceNamePositiveCountsReasonsTextAndLocationAreChecked() {
		PrescriptionDeviceDetails p = new PrescriptionDeviceDetails();
		CreateDevicePrescriptionCriteria c = new CreateDevicePrescriptionCriteria(new Candidate(new NIU_U("1"), null, "Anne", "Roy"), p);
		// An empty prescription fails first on its prescriber, with the field path as the message.
		assertEquals("prescription.prescriber", assertThrows(NullPointerException.class, c::valid).getMessage());
		p.prescriber = new BasicProvider(null, null, "Paul", "Roy");
		// A device name made only of a space counts as blank.
		p.device = new Device(null, " ", null, null);
		assertEquals("prescription.device.name is blank", assertThrows(IllegalArgumentException.class, c::valid).getMessage());
		p.device.name = "Glucomètre";
		// A package quantity of zero is rejected as not positive.
		p.device.devicePackageQuantity = BigInteger.ZERO;
		assertThrows(IllegalArgumentException.class, c::valid);
		p.device.devicePackageQuantity = null;
		// With the package quantity and supplyRequestTotalQuantity both null, the both-null rule
		// fires.
		assertTrue(assertThrows(IllegalArgumentException.class, c::valid).getMessage().contains("cant be both null"));
		p.supplyRequestTotalQuantity = BigInteger.ONE;
		// A total quantity of 1 clears the previous rule; a fill count of zero is then rejected.
		p.supplyRequestNumberOfFills = BigInteger.ZERO;
		assertEquals("prescription.supplyRequestNumberOfFills is not > 0", assertThrows(IllegalArgumentException.class, c::valid).getMessage());
		p.supplyRequestNumberOfFills = null;
		// A reason with none of its fields set is rejected.
		p.reasons = new ArrayList<>(List.of(new TherapeuticIntent()));
		assertThrows(IllegalArgumentException.class, c::valid);
		p.reasons = null;
		// An address whose last argument is blank is rejected; the same address with a phone
		// number in that place passes.
		p.supplyRequestLocation = new Location2(new NIU_LDS("1"), "Pharmacie", null, new Address("1 rue A", "H1H1H1", "Laval", null, null, " "));
		assertThrows(IllegalArgumentException.class, c::valid);
		p.supplyRequestLocation = new Location2(new NIU_LDS("1"), "Pharmacie", null, new Address("1 rue A", "H1H1H1", "Laval", null, null, "450-555-0100"));
		c.valid();
	}
}
