/*
 * Tests FindCandidateCriteria's constructors, builder and parent-name setters. Each narrow
 * constructor needs every part of its search key. The builder sets only the fields it is given and
 * leaves the rest null. Each parent-name setter takes a first and a last name together.
 */
package ca.ralvivio.dsq.service.ru;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.Gender;
import ca.ralvivio.dsq.domain.NAM;
import ca.ralvivio.dsq.domain.NIU_U;

import org.junit.jupiter.api.Test;

class FindCandidateCriteriaTest {

	@Test
	void narrowConstructorsNeedTheirWholeKeyAndTheBuilderCopiesEveryField() {
		// Each constructor rejects a null key part with NullPointerException, including the birth
		// date or the gender of the name search.
		assertThrows(NullPointerException.class, () -> new FindCandidateCriteria((NAM) null));
		assertThrows(NullPointerException.class, () -> new FindCandidateCriteria((NIU_U) null));
		assertThrows(NullPointerException.class, () -> new FindCandidateCriteria("Anne", "Roy", 0L, null));
		assertThrows(NullPointerException.class, () -> new FindCandidateCriteria("Anne", "Roy", null, Gender.F));
		assertEquals("Roy", new FindCandidateCriteria("Anne", "Roy", 0L, Gender.F).getLastName());

		NAM nam = new NAM("ROYA80010112");
		// The builder copies each field that was set; fields never set, such as the NIU, stay
		// null, and an empty builder gives a null NAM.
		FindCandidateCriteria c = FindCandidateCriteria.builder().setNam(nam).setFirstName("Anne")
				.setMotherMaidenFirstName("Marie").setMotherMaidenLastName("Gagnon").build();
		assertSame(nam, c.getNam());
		assertEquals("Anne", c.getFirstName());
		assertEquals("Gagnon", c.getMotherMaidenLastName());
		assertNull(c.getNiu());
		assertNull(FindCandidateCriteria.builder().build().getNam());
	}

	@Test
	void nameParentsArePairsCheckedOnTheArguments() {
		FindCandidateCriteria c = new FindCandidateCriteria(new NIU_U("1"));
		// Setting only one half of a pair is refused and leaves the earlier values untouched.
		assertThrows(IllegalArgumentException.class, () -> c.setMotherMaidenName("Anne", null));
		assertThrows(IllegalArgumentException.class, () -> c.setMotherMaidenName(null, "Roy"));
		assertNull(c.getMotherMaidenFirstName());
		c.setMotherMaidenName("Anne", "Roy");
		assertEquals("Roy", c.getMotherMaidenLastName());
		// Passing null for both halves clears the pair.
		c.setMotherMaidenName(null, null);
		assertNull(c.getMotherMaidenFirstName());

		// The father's name follows the same pair rule.
		assertThrows(IllegalArgumentException.class, () -> c.setFatherName("Paul", null));
		c.setFatherName("Paul", "Roy");
		assertEquals("Paul", c.getFatherFirstName());
	}
}
