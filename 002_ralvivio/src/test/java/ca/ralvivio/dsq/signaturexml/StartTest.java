/*
 * Starts the application through the shared ServerSessionTest.start helper and checks that the
 * first window shows the connect button and an alias combo that holds a single placeholder entry
 * and is disabled.
 */
package ca.ralvivio.dsq.signaturexml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** The program's own start path shows the login form (run under Xvfb). */
class StartTest {

	@Test
	void startShowsTheLoginForm() throws Exception {
		Stage stage = ServerSessionTest.start();
		try {
			Parent root = stage.getScene().getRoot();
			assertTrue(stage.isShowing());
			assertEquals("Se connecter", ((Button) root.lookup("#btnConnect")).getText());
			// The alias list must hold exactly one placeholder item, that same item must be
			// selected, and the combo must be disabled so nothing else can be chosen.
			ComboBox<?> alias = (ComboBox<?>) root.lookup("#comboAlias");
			assertEquals(List.of("Non supporté (Mac)"), alias.getItems());
			assertEquals("Non supporté (Mac)", alias.getValue());
			assertTrue(alias.isDisabled());
		} finally {
			// Hiding sits in finally so a failed assertion still closes the window; the lambda
			// returns null because the helper takes a value-returning callback.
			ServerSessionTest.fx(() -> {
				stage.hide();
				return null;
			});
		}
	}
}
