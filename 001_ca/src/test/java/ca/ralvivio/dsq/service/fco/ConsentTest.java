/*
 * Checks when a consent directive is valid, against a clock fixed through DSQTimeSourceProvider,
 * and when it records a past refusal.
 */
package ca.ralvivio.dsq.service.fco;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.domain.fco.CandidateConsentDirective;
import ca.ralvivio.dsq.service.DSQTimeSourceProvider;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class ConsentTest {

	/**
	 * Clearing the source after each test brings back the normal clock, so the fixed time does not
	 * carry over to other tests.
	 */
	@AfterEach
	void systemClock() {
		DSQTimeSourceProvider.setSource(null);
	}

	@Test
	void directiveIsValidWhenAcceptedPresentAndNotExpired() throws Exception {
		Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("consentEvent");
		DSQTimeSourceProvider.setSource(() -> 1000L);
		new CandidateConsentDirective(node, true, null).valid();
		// With the clock at 1000 an end of 1001 is valid but 1000 has already expired, so the end
		// must be strictly after now. A null end never expires.
		new CandidateConsentDirective(node, true, 1001L).valid();
		assertThrows(IllegalArgumentException.class, () -> new CandidateConsentDirective(node, true, 1000L).valid());
		assertThrows(IllegalArgumentException.class, () -> new CandidateConsentDirective(node, false, null).valid());
		// A missing node fails with NullPointerException, even when the consent is accepted.
		assertThrows(NullPointerException.class, () -> new CandidateConsentDirective(null, true, null).valid());
	}

	@Test
	void aPastRefusalIsAStartTimeOtherThanTheMinimum() {
		long minimum = java.time.Instant.parse("2007-01-01T00:00:00Z").toEpochMilli();
		assertFalse(new CandidateConsentDirective(null, true, 5L).hasPastConsentRefusal());
		assertFalse(new CandidateConsentDirective(null, true, minimum, null).hasPastConsentRefusal());
		// Only the four-argument form takes a start time. It counts as a past refusal only when it
		// differs from the minimum start time, and the three-argument form never has one.
		assertTrue(new CandidateConsentDirective(null, true, minimum + 1, null).hasPastConsentRefusal());
	}
}
