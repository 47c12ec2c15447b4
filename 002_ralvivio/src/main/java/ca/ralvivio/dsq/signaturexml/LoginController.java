/*
 * Drives the login form: it gathers identifier, password, client code and a certificate alias,
 * opens a session through ConnectToOfys, then starts a RabbitMqConsumer2 and sends a serialized
 * signature built by DSQApplet for that alias. One button toggles between connecting and
 * disconnecting based on its label text, so those French labels double as state. UI changes from
 * login and logoff are posted with Platform.runLater, so those methods can run off the JavaFX
 * thread. sessionId marks an open session: login clears it, a successful login sets it, and logOut
 * is only called while it is non-null.
 */
package ca.ralvivio.dsq.signaturexml;

import ca.ralvivio.dsq.signature.Signature;
import ca.ralvivio.dsq_calls.web.CancelException;
import ca.ralvivio.dsq_calls.web.DeactivateException;
import ca.ralvivio.ofys.data.dataaccess.util.notification.rabbitmq.RabbitMqConsumer2;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;
import ca.ralvivio.util1.encryption.DesEncrypter;
import ca.ralvivio.util1.encryption.EncryptionException;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tbee.javafx.scene.layout.MigPane;

public class LoginController implements Initializable {

	private static final Logger logger = LoggerFactory.getLogger(LoginController.class);

	@FXML
	private TextField txtIdentifiant;
	@FXML
	private PasswordField txtPassword;
	@FXML
	private PasswordField txtCodeClient;
	@FXML
	protected Label messageLabel;
	@FXML
	private ComboBox<String> comboAlias;
	@FXML
	private MigPane rootPane;
	@FXML
	private MigPane mpConnection;

	@FXML
	private Button btnConnect;
	private VBox vboxCenter;

	private Stage stage;

	/**
	 * Read with ImageIO by addAppToTray; if it cannot be fetched, the IOException branch runs and
	 * no tray icon is added.
	 */
	private static final String iconImageLoc =
	"http://icons.iconarchive.com/icons/scafer31000/bubble-circle-3/16/GameCenter-icon.png";

	private ConnectToOfys connect;

	public DSQApplet dsqApplet = new DSQApplet();
	private SystemTray tray;
	private TrayIcon trayIcon;
	/**
	 * Null while logged out; when set, it also switches getUsernameForLogin to its composite form.
	 */
	private Integer sessionId;
	private String alias;
	private String identifiant = "";
	private String clientUid;
	private String password = "";
	private String codeClient = "";
	private RabbitMqConsumer2 rabbitMq;
	

	DropShadow shadow = new DropShadow();
		
	public void test() {
	}
	
	/**
	 * Logs out only when a connection and session exist, then stops JavaFX and removes the tray
	 * icon; any failure is printed and the JVM still exits.
	 */
	public void quitDsqTool() {
		try {
				if (connect!=null && getSessionId()!=null)
					connect.logOut(getUsernameForLogin(), getEncyrptedPassword(), getCodeClient(), getSessionId());
				Platform.exit();
				if (tray!=null)
					tray.remove(trayIcon );
		} catch (Exception e) {
			e.printStackTrace();
		} 
		System.exit(0);
	}

	/** The window to show the not-cancellable task. */
	private WorkIndicatorDialog<String> wd = null;
	
	/**
	 * Creates the progress dialog over the login window; the completion callback resets wd to
	 * null, so the next call builds a fresh dialog.
	 */
	void onOpenProject() {
		
		wd = new WorkIndicatorDialog<String>(rootPane.getScene().getWindow(), "...");

		wd.addTaskEndNotification(result -> {
			System.out.println(result);
			wd = null;
		});
	}
	
	public void connectToOfys() {
		Task<String>  task = 
				new Task<String>() {

					@Override
					protected String call() throws Exception {
						onOpenProject();

						// The worker picks login or logoff from the button label, so that text
						// must equal Se connecter, ignoring case, for a login to happen.
						wd.exec("123", inputParam -> {

							try { Thread.sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
							// inputParam ignored
							if(btnConnect.getText().equalsIgnoreCase("Se connecter"))
							login();
							else {
								logoff();
							}
							try { Thread.sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
							return new Integer(1);
						});					
						return "";
					}};
			new Thread(task).run();		
	}

	/**
	 * Does nothing without a session. Otherwise it logs out with the session-tagged username,
	 * because sessionId is still set here. It then resets the form on the UI thread, shows the
	 * stage again when minimiseApp is true, and closes the client and the message consumer.
	 */
	public void logoff() {
		if(getSessionId() !=null) {
			connect.logOut(getUsernameForLogin(),getEncyrptedPassword(), getCodeClient(), getSessionId());
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					messageLabel.setText("Non connecté");
					setDisableFieldsIdent(false);
					btnConnect.setText("Se connecter");
					setPassword("");
					txtPassword.setText("");
				}
			});
			if (DsqToolApplication.propertiesFile.getProperty("minimiseApp", "false").equalsIgnoreCase("true"))
				showStage();
			connect.closeClient();
			rabbitMq.close();
		}

	}

	/**
	 * Copies the form into the login fields and returns the names of the empty ones joined by
	 * commas, for example identifiant, mot de passe when those two are blank; an empty builder
	 * means all are filled. With no alias chosen, the alias becomes three underscores plus the
	 * identifier, which is never empty.
	 */
	public StringBuilder getErrorBuilder() {
		setIdentifiant(txtIdentifiant.getText());
		setPassword(txtPassword.getText());
		setCodeClient(txtCodeClient.getText());
		if(comboAlias.getValue()!=null) {
			setAlias(comboAlias.getValue());					
		}
		else {
				setAlias("___" + getIdentifiant());

		}
		StringBuilder errorBuilder = new StringBuilder();
		if (StringUtils.isEmpty(alias)) {
			// The separator is added only after something has been appended, so the list never
			// starts with a comma.
			errorBuilder.append((errorBuilder == null || errorBuilder.length() == 0) ? "" : ", ");
			errorBuilder.append("alias");
		}

		if (StringUtils.isEmpty(getIdentifiant())) {
			errorBuilder.append((errorBuilder == null || errorBuilder.length() == 0) ? "" : ", ");
			errorBuilder.append("identifiant");
		}
		if (StringUtils.isEmpty(getPassword())) {
			errorBuilder.append((errorBuilder == null || errorBuilder.length() == 0) ? "" : ", ");
			errorBuilder.append("mot de passe");
		}
		if (StringUtils.isEmpty(getCodeClient())) {
			errorBuilder.append((errorBuilder == null || errorBuilder.length() == 0) ? "" : ", ");
			errorBuilder.append("code client");
		}
		return errorBuilder;
	}
	

	public void login() {
		// Cleared first, so the username sent to logIn is the bare identifier without a session
		// suffix.
		setSessionId(null);
		StringBuilder errorBuilder=getErrorBuilder();
			
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				messageLabel.setText("");
				rootPane.requestLayout();
			}
		});

		if (errorBuilder.length() > 0) {
			String error = errorBuilder.toString();
			logger.debug("identifiant probleme " + error);
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					messageLabel.setText("Veuillez préciser: " + error);					
				}
			});
		} else {
			logger.debug("tentative de connexion");
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					messageLabel.setText("Connexion en cours...");
				}
			});
			// A single ConnectToOfys is created lazily and reused for later logins and logouts.
			if(connect==null)
			 connect = new ConnectToOfys(this);
			ReturnObject contentConnection = connect.logIn(getUsernameForLogin(), getEncyrptedPassword(),
					"macAddress", "systemUser", "ip", Locale.getDefault().getLanguage(), getCodeClient());
			vboxCenter = (VBox) rootPane.getParent();

			// On failure only the message changes; sessionId stays null and the fields stay
			// enabled.
			if (!contentConnection.getStatus().isOK()) {
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						messageLabel.setText("Échec de la connexion.");

					}
				});
			} else {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						messageLabel.setText("Connexion active.");

					}
				});
				

			
				// The session is recorded only when the server returns an Integer; any other
				// payload shows Connexion active. but leaves the button and fields unchanged.
				if (contentConnection.getObj() != null && contentConnection.getObj() instanceof Integer) {
					setSessionId((Integer) contentConnection.getObj());
					// Started after sessionId is set, so the signature call below already uses the
					// session-tagged username.
					rabbitMq = new RabbitMqConsumer2(this);
					rabbitMq.start();
					
			System.out.println("LoginController.login().getSignatureI");
		// The signature for the chosen alias is serialized to bytes and sent over the same
		// connection; a CancelException or DeactivateException is only printed, and the form still
		// switches to its connected state.
		try {Signature signature = dsqApplet.getSignatureI(getAlias());
		byte[] bsignature = SerializationUtils.serialize(signature);
		getConnect().dsqSignatureTool(bsignature, null, 1, null, null, null, null, null, null, getUsernameForLogin(), getEncyrptedPassword(), getCodeClient());
		} catch (CancelException e) {
			e.printStackTrace();
		} catch (DeactivateException e) {
			e.printStackTrace();
		}    
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							setDisableFieldsIdent(true);
							btnConnect.setText("Se déconnecter");
						}
					});
				}
			}
		}
	}

	/**
	 * Locks or unlocks the four credential inputs together; they are locked while a session is
	 * open.
	 */
	protected void setDisableFieldsIdent(boolean b) {
		comboAlias.setDisable(b);
		txtIdentifiant.setDisable(b);
		txtPassword.setDisable(b);
		txtCodeClient.setDisable(b);
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		logger.debug("INITIALIZE...");
		// On Windows the combo lists the aliases of the Windows-MY key store, which is loaded with
		// a null stream and password. On other systems it holds one fixed entry, which is selected
		// and disabled, so that text becomes the alias.
		if(MainApp.ON_WIN) {
		KeyStore ks;
		try {
			ks = KeyStore.getInstance("Windows-MY");
			ks.load(null, null);
			Enumeration<String> aliases = ks.aliases();
			while(aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				if(ks.isCertificateEntry(alias)) {
				}
					comboAlias.getItems().add(alias);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else {
			comboAlias.getItems().add("Non supporté (Mac)");
			comboAlias.setValue(comboAlias.getItems().get(0));
			comboAlias.setDisable(true);
		}
		// Enter submits only while the button reads Se connecter; here login runs directly on the
		// JavaFX thread.
		rootPane.addEventHandler(KeyEvent.KEY_PRESSED, event -> { 
		      if (event.getCode() == KeyCode.ENTER && btnConnect.getText().equalsIgnoreCase("Se connecter")) { 
		          login(); 
		          event.consume();
		        } 
		    });

	}

	/**
	 * Adds a tray icon: a double-click or the bold Voir app item reshows the stage through
	 * Platform.runLater, and Exit calls quitDsqTool.
	 */
	private void addAppToTray() {
		try {
			// ensure awt toolkit is initialized.
			Toolkit.getDefaultToolkit();

			// app requires system tray support, just exit if there is no support.
			if (!SystemTray.isSupported()) {
				logger.info("No system tray support, application exiting.");
				Platform.exit();
			}

			// set up a system tray icon.
			tray = SystemTray.getSystemTray();
			URL imageLoc = new URL(iconImageLoc);
			java.awt.Image image = ImageIO.read(imageLoc);
			trayIcon = new TrayIcon(image);

			// if the user double-clicks on the tray icon, show the main app stage.
			trayIcon.addActionListener(event -> Platform.runLater(this::showStage));

			// if the user selects the default menu item (which includes the app name),
			// show the main app stage.
			MenuItem openItem = new MenuItem("Voir app");
			openItem.addActionListener(event -> Platform.runLater(this::showStage));

			// the convention for tray icons seems to be to set the default icon for opening
			// the application stage in a bold font.
			Font defaultFont = Font.decode(null);
			Font boldFont = defaultFont.deriveFont(Font.BOLD);
			openItem.setFont(boldFont);

			// to really exit the application, the user must go to the system tray icon
			// and select the exit option, this will shutdown JavaFX and remove the
			// tray icon (removing the tray icon will also shut down AWT).
			MenuItem exitItem = new MenuItem("Exit");
			exitItem.addActionListener(event -> {
				quitDsqTool();
			});

			// setup the popup menu for the application.
			final PopupMenu popup = new PopupMenu();
			popup.add(openItem);
			popup.addSeparator();
			popup.add(exitItem);
			trayIcon.setPopupMenu(popup);

			// add the application tray icon to the system tray.
			tray.add(trayIcon);
		} catch (IOException | AWTException e) {
			System.out.println("Unable to init system tray");
			e.printStackTrace();
		}
	}

	/**
	 * Null-safe; toFront also raises a window that is already showing.
	 */
	public void showStage() {
		if (stage != null) {
			stage.show();
			stage.toFront();
		}
	}

	public void hideStage() {
		if (stage != null) {
			stage.hide();
		}
	}
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	public void setProp(MyFileProperties prop) {
	}

	public static class CSession {

	}

	// AES with the key folded into 16 bytes as MySQL's AES functions do, hex encoded

	public static String aesDecrypt(String encryptedData) throws Exception {
		Cipher decryptCipher = Cipher.getInstance("AES");
		decryptCipher.init(Cipher.DECRYPT_MODE, generateMySQLAESKey("AES_KEY_PLACEHOLDER", "UTF-8"));
		return new String(decryptCipher.doFinal(Hex.decodeHex(encryptedData.toCharArray())));
	}

	/**
	 * Encrypts the UTF-8 bytes and returns them as lowercase hex, two characters per byte, which
	 * is the form aesDecrypt expects.
	 */
	public static String aesEncrypt(String data) throws Exception {
		Cipher encryptCipher = Cipher.getInstance("AES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, generateMySQLAESKey("AES_KEY_PLACEHOLDER", "UTF-8"));
		return new String(Hex.encodeHex(encryptCipher.doFinal(data.getBytes("UTF-8"))));
	}

	/**
	 * XOR-folds the key bytes into 16 slots, with byte i going into slot i mod 16. A 20-byte key
	 * therefore XORs bytes 16 to 19 onto slots 0 to 3, and a key shorter than 16 bytes leaves the
	 * remaining slots zero. The result is always a 128-bit AES key.
	 */
	public static SecretKeySpec generateMySQLAESKey(String key, String encoding) {
		try {
			final byte[] finalKey = new byte[16];
			int i = 0;
			for (byte b : key.getBytes(encoding)) {
				finalKey[(i++ % 16)] ^= b;
			}
			return new SecretKeySpec(finalKey, "AES");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Getters and setters **/
	public Integer getSessionId() {
		return sessionId;
	}

	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCodeClient() {
		return codeClient;
	}

	public void setCodeClient(String codeClient) {
		this.codeClient = codeClient;
	}
	
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	private void setClientUid(String uid) {
		clientUid = uid;
	}
	
	public String getClientUid() {
		return clientUid;
	}

	/**
	 * Before login this is just the identifier; with a session it becomes
	 * identifier;sessionId;clientUid, for example abc;42;null while clientUid is unset.
	 */
	public String getUsernameForLogin() {
		return identifiant + (getSessionId() == null ? "" : (";" + getSessionId() + ";" + getClientUid()));
	}

	public ConnectToOfys getConnect() {
		return connect;
	}

	/**
	 * Returns null when DesEncrypter fails, after logging the error; callers pass that value on to
	 * logIn and logOut unchanged.
	 */
	public String getEncyrptedPassword() {
		String encPswd =  null;
		try {
			encPswd =  DesEncrypter.encryptMe(getPassword());
		} catch (EncryptionException e1) {
			logger.error("getEncyrptedPassword",e1);
		}
		return encPswd;
	}

}
