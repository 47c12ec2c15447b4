/*
 * Drives the failure dialog the applet shows when an alias is missing from the key store. Each
 * applet call runs on a separate single-thread executor, because the dialog blocks the caller
 * until a button is pressed. The test thread meanwhile finds the showing JDialog, clicks a button
 * on the Swing thread and checks which exception the blocked call ends with.
 */
package ca.ralvivio.dsq.signaturexml;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ca.ralvivio.dsq.signature.TestKeys;
import ca.ralvivio.dsq_calls.web.CancelException;
import ca.ralvivio.dsq_calls.web.DeactivateException;

/** Needs a display (xvfb-run): the failure dialog is a Swing JOptionPane. */
class DSQAppletFailureDialogTest {

	/**
	 * Polls every 100 ms, up to 100 times (about 10 seconds), for a showing JDialog.
	 */
	private static JDialog shownDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		// fail always throws; the return is only there so the method compiles.
		return fail("no dialog shown");
	}

	/**
	 * Depth-first search of the component tree. A null text matches any component of the type;
	 * otherwise the component is cast to AbstractButton, so a text is only given when looking for
	 * buttons.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void choose(String button) throws Exception {
		AbstractButton b = find(shownDialog(), AbstractButton.class, button);
		// The click runs on the Swing event thread, and invokeAndWait waits until its handlers
		// have run.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	@Test
	void unknownAliasAsksRetryDeactivateOrCancel() throws Exception {
		TestKeys.windowsMy();
		DSQApplet applet = new DSQApplet();
		ExecutorService caller = Executors.newSingleThreadExecutor();
		try {
			// Runs on the executor thread, because the call does not return until the dialog is
			// answered.
			Future<?> call = caller.submit(() -> applet.getSignatureI("absent"));
			JOptionPane pane = find(shownDialog(), JOptionPane.class, null);
			assertTrue(pane.getMessage().toString().startsWith("L'alias absent"));
			// Retrying with the same missing alias fails again, so a new dialog appears, and that
			// one is cancelled.
			choose("Réessayer");
			choose("Annuler");
			// The applet's exception comes back wrapped in ExecutionException. The 10-second limit
			// keeps a call that never returns from hanging the test.
			ExecutionException e = assertThrows(ExecutionException.class, () -> call.get(10, TimeUnit.SECONDS));
			assertInstanceOf(CancelException.class, e.getCause());

			Future<?> pkcs7 = caller.submit(() -> applet.getSignatureIPkcs7("absent", null, "NIU1"));
			choose("Désactiver pour cette session");
			e = assertThrows(ExecutionException.class, () -> pkcs7.get(10, TimeUnit.SECONDS));
			assertInstanceOf(DeactivateException.class, e.getCause());

			Future<?> xmlNiu = caller.submit(() -> applet.getSignatureXmlNiu("absent", "NIU1"));
			choose("Annuler");
			e = assertThrows(ExecutionException.class, () -> xmlNiu.get(10, TimeUnit.SECONDS));
			assertInstanceOf(CancelException.class, e.getCause());
		} finally {
			// Interrupts any call still blocked on a dialog after a failed assertion.
			caller.shutdownNow();
		}
	}
}
