/*
 * Checks that FindProviderCriteria upper-cases its jurisdiction and counts a delivery address only
 * once both a city and a postal code are set; the LDS identifier is not needed.
 */
package ca.ralvivio.dsq.service.ri;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.NIU_LDS;

import org.junit.jupiter.api.Test;

class FindProviderCriteriaTest {

	@Test
	void jurisdictionIsUpperCasedAndADeliveryAddressNeedsCityAndPostalCode() {
		FindProviderCriteria c = new FindProviderCriteria("qc");
		assertEquals("QC", c.getJuridiction());
		assertFalse(c.hasDeliveryAddress());

		NIU_LDS lds = new NIU_LDS("12345");
		c.setDeliveryAddress("Laval", null, lds);
		assertFalse(c.hasDeliveryAddress());
		c.setDeliveryAddress("Laval", "H7N 1A1", null);
		assertTrue(c.hasDeliveryAddress());
	}
}
