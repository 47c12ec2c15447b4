/*
 * Checks the value rules of the domain types through their constructors, equality and lookups.
 * Address upper-cases its fields and fills in defaults, Code and Application refuse malformed
 * input, equality compares the values themselves, each enum lookup matches only the exact string,
 * and a request awaiting approval turns into an approved one. Each test builds its own values and
 * shares no state with the others.
 */
package ca.ralvivio.dsq.domain;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.signature.Signature;

import org.junit.jupiter.api.Test;

class DomainValuesTest {

	@Test
	void addressIsUpperCasedWithQuebecCanadaDefaults() {
		// The three-argument form upper-cases street, postal code and city, fills in the default
		// state and country, and leaves telecom null.
		Address a = new Address("1 rue Principale", "h1h 1h1", "Laval");
		assertEquals("1 RUE PRINCIPALE", a.street);
		assertEquals("H1H 1H1", a.postalCode);
		assertEquals("QC", a.state);
		assertEquals("CANADA", a.country);
		assertNull(a.telecom);
		// In the six-argument form the given state and country are upper-cased but never replaced,
		// so an empty country stays empty instead of taking the default.
		Address b = new Address("x", "y", "z", "on", "", "tel");
		assertEquals("ON", b.state);
		assertEquals("", b.country);
		// Equality follows the upper-cased values, so lower-case and upper-case input give equal
		// addresses.
		assertEquals(a, new Address("1 RUE PRINCIPALE", "H1H 1H1", "LAVAL"));
	}

	@Test
	void codeAndApplicationRejectBadValues() {
		assertThrows(NullPointerException.class, () -> new Code(null));
		assertThrows(IllegalArgumentException.class, () -> new Code(" ", "2.16", "t"));
		// Two codes with the same code value are equal even when their system and text differ.
		assertEquals(new Code("A", "x"), new Code("A", "sys", "y"));

		// The optional fourth argument is the version, and it must be digits only: "012", "1.2"
		// and "-3" are all refused below.
		assertEquals("12", new Application("1.2.3", "Outil", "Outil de signatures", "12").version);
		// A second argument of 21 characters is refused.
		assertThrows(IllegalArgumentException.class, () -> new Application("1", "123456789012345678901", "n"));
		assertThrows(IllegalArgumentException.class, () -> new Application(" ", "s", "n"));
		assertThrows(IllegalArgumentException.class, () -> new Application("1", "s", "n", "012"));
		assertThrows(IllegalArgumentException.class, () -> new Application("1", "s", "n", "1.2"));
		assertThrows(IllegalArgumentException.class, () -> new Application("1", "s", "n", "-3"));
	}

	@Test
	void valuesWithCollidingHashCodesDiffer() {
		// "AP" and "B1", like "Aa" and "BB", share a String hash code.
		assertNotEquals(new Address("1 rue AP", "H1H 1H1", "Laval"), new Address("1 rue B1", "H1H 1H1", "Laval"));
		assertNotEquals(new Code("Aa"), new Code("BB"));
		assertNotEquals(new Application("1.2.3", "Outil", "Outil Aa"), new Application("1.2.3", "Outil", "Outil BB"));
	}

	@Test
	void lookupsMatchTheExactValueOrGiveNull() {
		// College.from matches the exact identifier string and gives null for null. The status
		// codes are lower-case and DispenseStatus, PrescriptionStatus and TreatmentTypeCode all
		// match case-sensitively, so "Completed", "Active" and "chron" give null.
		assertEquals(College.Ordre_des_pharmaciens_du_Quebec, College.from("2.16.840.1.113883.4.298"));
		assertNull(College.from(null));
		assertEquals(DispenseStatus.Nullified, DispenseStatus.from("nullified"));
		assertNull(DispenseStatus.from("Completed"));
		assertEquals(PrescriptionStatus.Aborted, PrescriptionStatus.from("aborted"));
		// toCode gives back the same lower-case string that from accepts.
		assertEquals("active", PrescriptionStatus.Active.toCode().code);
		assertNull(PrescriptionStatus.from("Active"));
		assertEquals(TreatmentTypeCode.CHRON, TreatmentTypeCode.from("CHRON"));
		assertNull(TreatmentTypeCode.from("chron"));
	}

	@Test
	void approvingARequestCopiesEveryFieldAndAddsTheSignature() {
		// A null fifth argument, the XML, is refused when the request is built.
		assertThrows(NullPointerException.class, () -> new ToBeApprovedRequest<String>("T", "1", 5L, "h", null, "c"));
		ToBeApprovedRequest<String> r = new ToBeApprovedRequest<String>("PORX", "E1", 5L, "abc", "<xml/>", "criteria");
		// An empty anonymous subclass is enough here, because the test only checks that the same
		// instance is passed on.
		Signature signature = new Signature() {
			private static final long serialVersionUID = 1L;
		};
		ApprovedRequest<String> a = r.toApprovedRequest(signature);
		assertEquals("PORX", a.eventType);
		assertEquals("E1", a.eventId);
		assertEquals(5L, a.eventTime);
		assertEquals("abc", a.hash);
		assertEquals("<xml/>", a.xml);
		assertEquals("criteria", a.criteria);
		assertSame(signature, a.signature);
	}
}
