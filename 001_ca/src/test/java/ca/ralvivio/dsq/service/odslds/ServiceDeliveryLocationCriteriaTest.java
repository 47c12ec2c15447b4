/*
 * Checks that the three location numbers each have a fixed digit count and that at most one of
 * them is set at a time.
 */
package ca.ralvivio.dsq.service.odslds;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ServiceDeliveryLocationCriteriaTest {

	@Test
	void numbersHaveTheirDigitCountAndOnlyOneOfTheThreeIsSet() {
		ServiceDeliveryLocationCriteria c = new ServiceDeliveryLocationCriteria();
		// The tests show that the RAMQ facility number has 5 digits, the MSSS number 8 digits and
		// the drug store number 6 digits, all of them digits only.
		assertThrows(IllegalArgumentException.class, () -> c.setFacilityNumberRamq("0001"));
		assertThrows(IllegalArgumentException.class, () -> c.setFacilityNumberMsss("1016412a"));
		assertThrows(IllegalArgumentException.class, () -> c.setCommunityDrugStoreBillingNumberRamq("1234567"));

		c.setFacilityNumberRamq("00001");
		assertEquals("00001", c.getFacilityNumberRamq());
		// Once one number is set, setting another is refused until the first is cleared with null.
		assertThrows(IllegalArgumentException.class, () -> c.setFacilityNumberMsss("10164124"));
		assertThrows(IllegalArgumentException.class, () -> c.setCommunityDrugStoreBillingNumberRamq("123456"));
		c.setFacilityNumberRamq(null);
		c.setFacilityNumberMsss("10164124");
		assertEquals("10164124", c.getFacilityNumberMsss());
		c.setFacilityNumberMsss(null);
		c.setCommunityDrugStoreBillingNumberRamq("123456");
		assertThrows(IllegalArgumentException.class, () -> c.setFacilityNumberRamq("00001"));
	}
}
