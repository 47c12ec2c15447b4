package ca.ralvivio.dsq.signaturexml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.junit.jupiter.api.Test;
import org.tbee.javafx.scene.layout.MigPane;

/** Job "start": the program's own start path shows the login form (run under Xvfb). */
class StartTest {

	@Test
	void startShowsTheLoginForm() throws Exception {
		Stage stage = ServerSessionTest.fx(() -> {
			new DsqToolApplication().start(new Stage());
			return (Stage) Window.getWindows().stream()
					.filter(w -> w instanceof Stage && "Outil de signatures DSQ".equals(((Stage) w).getTitle()))
					.findFirst().orElseThrow();
		});
		try {
			Parent root = stage.getScene().getRoot();
			assertTrue(stage.isShowing());
			MigPane rootPane = (MigPane) root.lookup("#rootPane");
			assertInstanceOf(VBox.class, rootPane.getParent());
			assertInstanceOf(TextField.class, root.lookup("#txtIdentifiant"));
			assertInstanceOf(PasswordField.class, root.lookup("#txtPassword"));
			assertInstanceOf(PasswordField.class, root.lookup("#txtCodeClient"));
			assertInstanceOf(Label.class, root.lookup("#messageLabel"));
			assertInstanceOf(MigPane.class, root.lookup("#mpConnection"));
			assertEquals("Se connecter", ((Button) root.lookup("#btnConnect")).getText());
			ComboBox<?> alias = (ComboBox<?>) root.lookup("#comboAlias");
			assertEquals(List.of("Non supporté (Mac)"), alias.getItems());
			assertEquals("Non supporté (Mac)", alias.getValue());
			assertTrue(alias.isDisabled());
		} finally {
			ServerSessionTest.fx(() -> {
				stage.hide();
				return null;
			});
		}
	}

	@Test
	void defaultLog4jConfigurationGivesAnAppender() {
		LogManager.resetConfiguration();
		PropertyConfigurator.configure(MainApp.class.getResourceAsStream("/log4j.default.xml"));
		assertTrue(LogManager.getRootLogger().getAllAppenders().hasMoreElements());
	}

	@Test
	void workDialogClosesAndReportsWhenTheTaskThrows() throws Exception {
		CompletableFuture<Integer> end = new CompletableFuture<Integer>();
		Stage owner = ServerSessionTest.fx(() -> {
			Stage s = new Stage();
			s.show();
			WorkIndicatorDialog<String> wd = new WorkIndicatorDialog<String>(s, "...");
			wd.addTaskEndNotification(end::complete);
			wd.exec("123", p -> {
				throw new IllegalStateException("réseau");
			});
			return s;
		});
		assertNull(end.get(30, TimeUnit.SECONDS));
		assertFalse(ServerSessionTest.fx(() -> Window.getWindows().stream().anyMatch(w -> w != owner && w.getScene().getRoot().lookup(".progress-indicator") != null)));
		ServerSessionTest.fx(() -> {
			owner.hide();
			return null;
		});
	}
}
