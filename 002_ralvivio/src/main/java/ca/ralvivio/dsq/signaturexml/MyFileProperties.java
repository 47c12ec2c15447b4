/*
 * Holds the tool's settings in a Properties object. They are read from dsqTool.properties in the
 * per-user folder when that file exists, otherwise they are filled from launcher system properties
 * with built-in defaults. loadProperties must run before getProperty or containsKey, because prop
 * is null until then, and each call replaces prop.
 */
package ca.ralvivio.dsq.signaturexml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyFileProperties {

	public Properties prop ;
	/**
	 * Built from MainApp.userhomeDir when the object is constructed.
	 */
	String userhomeFileProperties = MainApp.userhomeDir+"dsqTool.properties";
	private static final Logger logger = LoggerFactory.getLogger(MyFileProperties.class);
	
	public Properties loadProperties() {
		InputStream input = null;
		prop = new Properties();

		try {
			File fileProperties = new File(userhomeFileProperties);
			if (fileProperties.exists()) {
				logger.info("Le fichier properties existe.");
				input = new FileInputStream(userhomeFileProperties);

				prop.load(input);
			} else {
				// Each missing system property falls back to a default; for example,
				// secondToCheckSignature becomes 2 when it is not given. url_icon is always
				// derived from the user folder.
				logger.info("Le fichier n'existe pas, on prend donc les valeurs du lanceur.");
				String minuteBeforeDisconnect = System.getProperty("minuteBeforeDisconnect");
				String secondToCheckSignature = System.getProperty("secondToCheckSignature");
				String oscarqcURLClient = System.getProperty("ofysURLClient");
				String version_launcher =  System.getProperty("version_launcher");
				String minimiseApp =  System.getProperty("minimiseApp");
				prop.setProperty("minuteBeforeDisconnect", (minuteBeforeDisconnect == null) ? "60" : minuteBeforeDisconnect);
				prop.setProperty("secondToCheckSignature", (secondToCheckSignature == null) ? "2" : secondToCheckSignature);
				prop.setProperty("ofysURLClient", (oscarqcURLClient == null) ?  "http://127.0.0.1:8080/oscar" : oscarqcURLClient);
				prop.setProperty("url_icon", MainApp.userhomeDir + "application/appIcon.ico");
				prop.setProperty("version_launcher",(version_launcher == null) ? "0.0" : version_launcher);
				prop.setProperty("minimiseApp", (minimiseApp == null) ? "false" : minimiseApp);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return prop;
	}

	/**
	 * A null or empty default counts as no default, so a missing key returns null rather than an
	 * empty string.
	 */
	public String getProperty(String key , String defaultValue) {
		if (defaultValue != null && !defaultValue.isEmpty())
		return prop.getProperty(key , defaultValue);
		else {
			return prop.getProperty(key);
		}
	}

	public boolean  containsKey(String key) {
		return prop.containsKey(key);
	}

}
