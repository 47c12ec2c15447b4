/*
 * Checks the status model: how Status severities compare, how MultiStatus combines children into
 * the worst severity and a joined message, Java serialization of a MultiStatus, and
 * StatusException raised from results that cannot proceed. roundTrip writes an object with
 * ObjectOutputStream and reads it back from the same bytes.
 */
package ca.ralvivio.ofys.status;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ca.ralvivio.ofys.status.IStatus.Severity;

import org.junit.jupiter.api.Test;

class StatusTest {

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(T o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T) in.readObject();
		}
	}

	@Test
	void resultsCarrySeverityCodeAndMessage() throws Exception {
		Status warning = new Status.Builder().setSeverity(Severity.WARNING).setCode("W1").setMessage("Attention").build();
		assertFalse(warning.isOK());
		// A WARNING is not OK but still lets the caller proceed, and it ranks below ERROR.
		assertTrue(warning.isOkToProceed());
		assertSame(warning, warning.getStatus("W1"));
		assertTrue(warning.isLessSevereThan(Severity.ERROR));

		MultiStatus multi = new MultiStatus("Connexion");
		multi.add(Status.OK_STATUS);
		multi.add(warning);
		MultiStatus nested = new MultiStatus();
		nested.add(new Status("E1", Severity.ERROR, "Refusé"));
		multi.add(nested);

		// The nested ERROR sets the parent's severity even though it sits one level down.
		assertEquals(Severity.ERROR, multi.getSeverity());
		assertFalse(multi.isOK());
		assertFalse(multi.isOkToProceed());
		// Parts are joined with CRLF, label first; the empty segment between the label and
		// Attention sits where OK_STATUS comes.
		assertEquals("Connexion\r\n\r\nAttention\r\nRefusé", multi.getMessage());
		assertEquals("Refusé", multi.getStatus("E1").getMessage());
		assertSame(Status.OK_STATUS, multi.getStatus(Severity.OK));
		// After flattening, only the warning and the nested error are non-OK, giving 2.
		assertEquals(2, multi.getFlattenedNonOKChildren().size());

		MultiStatus back = roundTrip(multi);
		// After deserialization the first child is the OK_STATUS singleton itself, not an equal
		// copy.
		assertSame(Status.OK_STATUS, back.getChildren()[0]);

		StatusException e = assertThrows(StatusException.class, () -> StatusException.throwNonOkToProceed(multi));
		assertSame(multi, e.getStatus());
		assertTrue(e.getMessage().startsWith("ERROR : Connexion"));
		// A warning passes without throwing.
		StatusException.throwNonOkToProceed(warning);
	}

	@Test
	void refusedChildrenNullCodesAndBugs() {
		MultiStatus multi = new MultiStatus();
		assertTrue(multi.isOK());
		// add refuses null and the status itself, and a lookup by null code is rejected.
		assertThrows(IllegalArgumentException.class, () -> multi.add(null));
		assertThrows(IllegalArgumentException.class, () -> multi.add(multi));
		assertThrows(IllegalArgumentException.class, () -> multi.getStatus((String) null));
		// Two statuses without a code are not equal by code.
		assertFalse(new Status(Severity.INFO).equalsByCode(new Status(Severity.INFO)));
		StatusException bug = assertThrows(StatusException.class, () -> StatusException.throwNewBug("oups"));
		assertEquals(Severity.BUG, bug.getStatus().getSeverity());
	}
}
