/*
 * Runs the signing tool's JavaFX window against an OfysServer started in this JVM on a free port
 * and a local RabbitMQ. Static setup makes a PKCS12 key file under the alias the program offers on
 * Linux, and points the program's system properties at that file and at the server. Each test
 * shows a fresh window, drives it on the FX thread through fx, and reads the server's printed
 * events and the broker's bindings. The last two tests instead launch a child JVM through this
 * class's main, which starts the program via MainApp.main, logs in and closes the window.
 */
package ca.ralvivio.dsq.signaturexml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import ca.ralvivio.util1.Pair;

import com.sun.jersey.api.client.ClientHandlerException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.ofys.OfysServer;

/**
 * Connect, sign, disconnect and quit in the window the program's start shows, against the server
 * stand-in (in this JVM, on a free port) and RabbitMQ on 127.0.0.1:5672 (run under Xvfb).
 */
class ServerSessionTest {

	/**
	 * Shared by all tests. Its events queue receives each line the server prints.
	 */
	static OfysServer server;
	/**
	 * The windowsMy.keyStore value before the tests, put back afterwards when it had one.
	 */
	static String keyStore;
	/** False in the program of the last test, where MainApp.main starts JavaFX. */
	static boolean startsFx = true;
	/**
	 * The window shown for the current test, and its root node, where ids are looked up.
	 */
	Stage stage;
	Parent form;

	/**
	 * Runs c on the JavaFX thread and waits up to 30 seconds for its result. An exception thrown
	 * by c comes back wrapped in ExecutionException.
	 */
	static <T> T fx(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<T>();
		Runnable r = () -> {
			try {
				f.complete(c.call());
			} catch (Throwable e) {
				f.completeExceptionally(e);
			}
		};
		try {
			if (!startsFx)
				throw new IllegalStateException();
			// The first call starts the toolkit; later calls get IllegalStateException here and
			// fall back to runLater. With startsFx false the start is skipped, because
			// MainApp.main starts JavaFX itself.
			Platform.startup(() -> {
				// Keeps the toolkit alive after each test hides its window; otherwise the next
				// test's window could not be shown.
				Platform.setImplicitExit(false);
				r.run();
			});
		} catch (IllegalStateException started) {
			Platform.runLater(r);
		}
		return f.get(30, TimeUnit.SECONDS);
	}

	/** The key under the alias the program offers on Linux, in a key file of its own for the key store stand-in. */
	@BeforeAll
	static void startServer() throws Exception {
		File keys = new File(Files.createTempDirectory("windows-my").toFile(), "windows-my.p12");
		String password = System.getProperty("windowsMy.password", "changeit");
		// keytool makes a 2048-bit RSA key pair valid for 30 days under the alias "Non supporté
		// (Mac)". A non-zero exit fails the whole class.
		assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-alias", "Non supporté (Mac)", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname",
				"CN=Alice Test, ST=QC, C=CA", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", password,
				"-keypass", password).inheritIO().start().waitFor());
		// deleteOnExit deletes in reverse order of registration, so the file goes first and the
		// directory is empty when its turn comes.
		keys.getParentFile().deleteOnExit();
		keys.deleteOnExit();
		keyStore = System.getProperty("windowsMy.keyStore");
		System.setProperty("windowsMy.keyStore", keys.getPath());
		// Port 0 lets the server pick a free port, which the client then reads from ofysURLClient.
		server = new OfysServer(0, Path.of("stubs/users.txt"));
		System.setProperty("ofysURLClient", "http://127.0.0.1:" + server.getPort() + "/");
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.stop();
		System.clearProperty("ofysURLClient");
		// Restored only when it was set before; otherwise the temporary path stays in place.
		if (keyStore != null)
			System.setProperty("windowsMy.keyStore", keyStore);
	}

	/** Runs the program's start on the FX thread; returns the window it shows. */
	static Stage start() throws Exception {
		return fx(() -> {
			new DsqToolApplication().start(new Stage());
			// Window.getWindows lists only showing windows, so hidden windows from earlier tests
			// do not match the title. Without a match, orElseThrow fails the call.
			return (Stage) Window.getWindows().stream()
					.filter(w -> w instanceof Stage && "Outil de signatures DSQ".equals(((Stage) w).getTitle()))
					.findFirst().orElseThrow();
		});
	}

	@BeforeEach
	void showForm() throws Exception {
		// Drops lines left from the previous test so that event() only sees this test's.
		server.events.clear();
		stage = start();
		form = stage.getScene().getRoot();
	}

	@AfterEach
	void closeForm() throws Exception {
		// If the test left the tool connected, it disconnects and waits until the server session
		// is closed, so the next test starts from a logged-out state.
		if ("Se déconnecter".equals(text("#btnConnect"))) {
			fire();
			awaitText("#btnConnect", "Se connecter");
		}
		fx(() -> {
			stage.hide();
			return null;
		});
	}

	String text(String id) throws Exception {
		return fx(() -> {
			Node n = form.lookup(id);
			// Only Label, Button and TextField are handled; any other node type throws
			// ClassCastException.
			return n instanceof Label ? ((Label) n).getText() : n instanceof Button ? ((Button) n).getText() : ((TextField) n).getText();
		});
	}

	boolean disabled(String id) throws Exception {
		return fx(() -> form.lookup(id).isDisabled());
	}

	static void fill(Parent form, String user, String password, String clientCode) throws Exception {
		fx(() -> {
			((TextField) form.lookup("#txtIdentifiant")).setText(user);
			((TextField) form.lookup("#txtPassword")).setText(password);
			((TextField) form.lookup("#txtCodeClient")).setText(clientCode);
			return null;
		});
	}

	void fire() throws Exception {
		fx(() -> {
			((Button) form.lookup("#btnConnect")).fire();
			return null;
		});
	}

	void awaitText(String id, String expected) throws Exception {
		// Polls up to 300 times every 100 ms (about 30 seconds). The final assert reports the last
		// text seen.
		for (int i = 0; i < 300 && !expected.equals(text(id)); i++)
			Thread.sleep(100);
		assertEquals(expected, text(id));
	}

	/** The next line the server prints that contains the text (earlier ones are dropped). */
	static String event(String contains) throws InterruptedException {
		// Lines not containing the text are discarded. It fails only when 30 seconds pass without
		// any line arriving.
		for (String e; (e = server.events.poll(30, TimeUnit.SECONDS)) != null;)
			if (e.contains(contains))
				return e;
		throw new AssertionError("no server event with " + contains);
	}

	/** Logs in as alice; returns the session id the server opened. */
	int connect() throws Exception {
		fill(form, "alice", "secret1", "CLI01");
		fire();
		awaitText("#btnConnect", "Se déconnecter");
		// The greedy pattern removes everything up to the last space, e.g. "login alice session
		// 42" gives 42.
		return Integer.parseInt(event("login alice session").replaceAll(".* ", ""));
	}

	/** The broker's bindings of the notification exchange, by routing key (rabbitmqctl). */
	static List<String> bindings() throws Exception {
		// Prints one tab-separated line per binding: exchange name, then routing key.
		Process p = new ProcessBuilder("rabbitmqctl", "list_bindings", "-q", "source_name", "routing_key").start();
		List<String> keys = new ArrayList<String>();
		// The output is read in full before waitFor, so the process cannot stall on a full pipe.
		for (String l : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"))
			if (l.startsWith("ofys.notifications\t"))
				keys.add(l.substring(l.indexOf('\t') + 1));
		p.waitFor();
		return keys;
	}

	static boolean awaitBinding(String key, boolean present) throws Exception {
		// Polls up to 50 times every 200 ms (about 10 seconds) until the key's presence matches
		// present, and then returns whether it is present.
		for (int i = 0; i < 50 && bindings().contains(key) != present; i++)
			Thread.sleep(200);
		return bindings().contains(key);
	}

	@Test
	void connectWithEmptyFieldsSendsNothing() throws Exception {
		fill(form, "alice", "", "");
		fire();
		// The message names the missing fields, and no request reaches the server within a second.
		awaitText("#messageLabel", "Veuillez préciser: mot de passe, code client");
		assertNull(server.events.poll(1, TimeUnit.SECONDS));
		assertEquals("Se connecter", text("#btnConnect"));
	}

	@Test
	void connectWithWrongPasswordFails() throws Exception {
		fill(form, "alice", "secret2", "CLI01");
		fire();
		event("login refused: alice");
		awaitText("#messageLabel", "Échec de la connexion.");
		assertEquals("Se connecter", text("#btnConnect"));
		// After a refused login the fields stay editable.
		assertFalse(disabled("#txtIdentifiant"));
	}

	@Test
	void connectOpensTheSessionBindsAndSendsATimestampSignature() throws Exception {
		int session = connect();
		assertEquals("Connexion active.", text("#messageLabel"));
		assertTrue(disabled("#txtIdentifiant") && disabled("#txtPassword") && disabled("#txtCodeClient"));
		// The tool binds a topic key carrying the session id as the fourth word and the client
		// code as the eighth.
		assertTrue(awaitBinding("*.*.*." + session + ".*.*.*.CLI01", true));
		// Right after login the tool sends a timestamp signature answering whatToDo 1.
		String signature = event("session " + session + " whatToDo 1 ");
		assertTrue(signature.contains("XmlSignatureI xml=ok actor=IntervenantOrigine"), signature);
		// Enter while connected does not log in again
		fx(() -> {
			// Enter on the root pane would normally submit the form; while connected it must send
			// nothing to the server.
			form.lookup("#rootPane").fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
			return null;
		});
		assertNull(server.events.poll(1, TimeUnit.SECONDS));
	}

	@Test
	void signsEachKindOfRequest() throws Exception {
		int session = connect();
		assertTrue(awaitBinding("*.*.*." + session + ".*.*.*.CLI01", true));
		// A null argument asks for a timestamp signature, answered as whatToDo 2.
		server.requestSignature(session, null);
		String timestamp = event("session " + session + " whatToDo 2 ");
		assertTrue(timestamp.contains("XmlSignatureI xml=ok actor=IntervenantOrigine"), timestamp);

		// The patients as (id, NIU) pairs. Pair's value equality lets the set hold both distinct
		// entries.
		HashSet<Pair<Integer, String>> patients = new HashSet<Pair<Integer, String>>();
		patients.add(new Pair<Integer, String>(7, "NIU0007"));
		patients.add(new Pair<Integer, String>(8, "NIU0008"));
		server.requestSignature(session, patients);
		assertTrue(event("session " + session + " whatToDo 2 ").contains("XmlSignatureI xml=ok"));
		// One patient line is expected per pair. The order is not fixed, so each line is matched
		// below by its id and NIU.
		List<String> signed = List.of(event("session " + session + " patient "), event("session " + session + " patient "));
		for (String niu : new String[] { "7 NIU NIU0007 ", "8 NIU NIU0008 " }) {
			String line = signed.stream().filter(l -> l.contains(niu)).findFirst().orElseThrow();
			// Each patient gets both a PKCS#7 and an XML signature.
			assertTrue(line.matches(".* pkcs7=ok .* \\| xml=ok actor=IntervenantOrigine .*"), line);
		}

		// A String argument is a hash to sign; it comes back as an XmlSignatureS with the
		// SignatureJuridique actor.
		server.requestSignature(session, "3f2a9c");
		String legal = event("session " + session + " hash 3f2a9c ");
		assertTrue(legal.contains("XmlSignatureS xml=ok actor=SignatureJuridique"), legal);
	}

	@Test
	void disconnectLogsOutAndClosesTheBrokerConsumer() throws Exception {
		int session = connect();
		String key = "*.*.*." + session + ".*.*.*.CLI01";
		assertTrue(awaitBinding(key, true));
		fire();
		awaitText("#btnConnect", "Se connecter");
		assertEquals("logout session " + session, event("logout"));
		assertEquals("Non connecté", text("#messageLabel"));
		assertFalse(disabled("#txtIdentifiant") || disabled("#txtPassword") || disabled("#txtCodeClient"));
		// Disconnecting clears the password field and re-enables all three fields.
		assertEquals("", text("#txtPassword"));
		// The binding must disappear within awaitBinding's wait, which shows that the consumer was
		// closed.
		assertFalse(awaitBinding(key, false));
	}

	@Test
	void serverUrlSettingReachesTheClientWithoutThePropertiesFile() throws Exception {
		// Skipped when the user's dsqTool.properties exists, since that file would supply the URL
		// instead.
		assumeFalse(new File(MainApp.userhomeDir + "dsqTool.properties").exists());
		String url = System.getProperty("ofysURLClient");
		System.clearProperty("ofysURLClient");
		try {
			// ConnectToOfys must read the URL from the ofysURLClient system property.
			assertEquals(url, new ConnectToOfys(null).getOfysUrl());
		} finally {
			System.setProperty("ofysURLClient", url);
		}
	}

	@Test
	void serverClosingWithoutAnswerFailsAfterTheRetries() throws Exception {
		// A loopback socket on a free port that accepts connections but never answers.
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			AtomicInteger requests = new AtomicInteger();
			// Each accepted connection is counted and its output is shut down, so the client sees
			// the reply end without any data. The request is then drained until the client closes.
			// The loop ends when accept fails after the try-with-resources closes the socket.
			Thread closer = new Thread(() -> {
				while (true)
					try (Socket s = socket.accept()) {
						requests.incrementAndGet();
						s.shutdownOutput();
						s.getInputStream().readAllBytes();
					} catch (IOException closed) {
						return;
					}
			});
			closer.setDaemon(true);
			closer.start();
			ConnectToOfys connect = new ConnectToOfys(null);
			connect.setOfysUrl("http://127.0.0.1:" + socket.getLocalPort() + "/");
			// The call must fail with ClientHandlerException within 30 seconds;
			// assertTimeoutPreemptively aborts it otherwise.
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> assertThrows(ClientHandlerException.class,
					() -> connect.dsqSignatureTool(new byte[1], null, 1, null, null, null, null, null, null, "alice", "x", "CLI01")));
			// Four connections mean one attempt followed by three retries.
			assertEquals(4, requests.get());
		}
	}

	@Test
	void closingTheWindowWhileConnectedLogsOutAndExits() throws Exception {
		File home = Files.createTempDirectory(Path.of("target"), "home").toFile();
		String output = startLogInAndClose(home);
		// MainApp creates this folder under the user home it is given.
		assertTrue(new File(home, "connect_oscarqc").isDirectory());
		// without -Dlog4j.configuration or a log4j.xml beside target/, MainApp takes /log4j.default.xml: the console
		assertTrue(output.contains(" INFO  MyFileProperties - "), output);
	}

	@Test
	void logConfigBesideTheProgramIsReadAsXml() throws Exception {
		// The code-source location's parent is joined with ../log4j.xml, which places the file
		// beside the build folder.
		File config = new File(new File(MainApp.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "../log4j.xml");
		// A copy of the default configuration with a changed pattern, so the output line "INFO
		// log4j.xml ..." proves this file was the one read.
		Files.writeString(config.toPath(), new String(MainApp.class.getResourceAsStream("/log4j.default.xml").readAllBytes(),
				StandardCharsets.UTF_8).replace("%d{HH:mm:ss} %-5p", "%p log4j.xml"));
		try {
			String output = startLogInAndClose(Files.createTempDirectory(Path.of("target"), "home").toFile());
			assertTrue(output.contains("INFO log4j.xml MyFileProperties - "), output);
		} finally {
			config.delete();
		}
	}

	/** Starts the program below through MainApp.main in a home of its own; returns what it printed. */
	static String startLogInAndClose(File home) throws Exception {
		List<String> command = new ArrayList<String>(List.of(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
		// Passes on only the settings the program needs: server URL, broker, key store and
		// security properties.
		for (String key : System.getProperties().stringPropertyNames())
			if (key.equals("ofysURLClient") || key.startsWith("rabbitmq") || key.startsWith("windowsMy") || key.equals("java.security.properties"))
				command.add("-D" + key + "=" + System.getProperty(key));
		// a home and working folder of its own: MainApp makes its folder there, no dsqTool.properties of the user's overrides
		// ofysURLClient, and no log4j.xml in the working folder configures log4j before MainApp does
		command.add("-Duser.home=" + home.getAbsolutePath());
		// The child runs this class's main, which starts the program and acts as the user.
		command.add(ServerSessionTest.class.getName());
		File log = File.createTempFile("program", ".log");
		log.deleteOnExit();
		// Output and errors go to one file, so no thread has to read pipes while the child runs.
		Process program = new ProcessBuilder(command).directory(home).redirectErrorStream(true).redirectOutput(log).start();
		// The program has 90 seconds to log in, close and exit; it must exit with 0.
		assertTrue(program.waitFor(90, TimeUnit.SECONDS));
		String output = Files.readString(log.toPath());
		assertEquals(0, program.exitValue(), output);
		// The child logged in and out against this JVM's server, so its events show up in the same
		// queue.
		int session = Integer.parseInt(event("login alice session").replaceAll(".* ", ""));
		assertEquals("logout session " + session, event("logout"));
		return output;
	}

	/** The program of the last test: started through MainApp.main, it logs in, then its window is closed. */
	public static void main(String[] args) throws Exception {
		// Makes fx use runLater, because MainApp.main starts the toolkit in this process.
		startsFx = false;
		Thread user = new Thread(() -> {
			try {
				Window window = null;
				while (window == null) {
					Thread.sleep(200);
					try {
						// fx fails until the toolkit is up, and returns null until the form is
						// shown; both cases lead to another try after 200 ms.
						window = fx(() -> Window.getWindows().stream().filter(w -> w.getScene().lookup("#btnConnect") != null).findFirst().orElse(null));
					} catch (Exception notYet) {
					}
				}
				Parent form = window.getScene().getRoot();
				fill(form, "alice", "secret1", "CLI01");
				fx(() -> {
					((Button) form.lookup("#btnConnect")).fire();
					return null;
				});
				// Waits until the button reads "Se déconnecter", i.e. the login went through.
				while (!"Se déconnecter".equals(fx(() -> ((Button) form.lookup("#btnConnect")).getText())))
					Thread.sleep(100);
				Window w = window;
				fx(() -> {
					// Fires the same close request a user's click on the window's close box would.
					w.fireEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSE_REQUEST));
					return null;
				});
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Reached after an error or once the close request has been handled. Because the test
			// expects exit value 0, that value has to come from the program ending on its own.
			System.exit(1);
		});
		// As a daemon it never keeps the JVM running on its own.
		user.setDaemon(true);
		user.start();
		// Blocks this thread in the program's own start-up while the user thread drives the
		// window.
		MainApp.main(args);
	}
}
