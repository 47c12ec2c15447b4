/*
 * Records the folder of the running jar, creates the per-user folder under the home directory,
 * configures log4j, and then launches DsqToolApplication. Log4j setup is tried in order: a
 * properties file named by the log4j.configuration system property, then log4j.xml one level above
 * the jar folder, then the bundled log4j.default.xml. The OS flags and user folder are static
 * fields computed when the class loads, before main runs.
 */
package ca.ralvivio.dsq.signaturexml;

import com.sun.javafx.application.LauncherImpl;

import java.io.File;
import java.net.URLDecoder;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainApp  {

	private static final Logger logger = LoggerFactory.getLogger(MainApp.class);
	protected static String jarPath = "";
	protected static String userhomeDir = System.getProperty("user.home")+"/connect_oscarqc/";// si on utilise le /connect_oscarqc
	private static String os_name = System.getProperty("os.name").toLowerCase();
	/**
	 * Substring tests on the lowercased os.name; for example, windows 10 contains win, so ON_WIN
	 * is true.
	 */
	public final static boolean ON_MAC = os_name.indexOf("mac") > -1;
	public final static boolean ON_WIN = os_name.indexOf("win") > -1;
	public final static String VERSION_SOFT = "1.0.0";
	
	/**
	 * Main method of the application.
	 * @param args arguments given the the main method.
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
		parameters = args;
		String path = MainApp.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		String decodedPath = URLDecoder.decode(path, "UTF-8");
		// The URL path is decoded so that escapes such as %20 become spaces; the trailing slash
		// lets callers append file names directly.
		jarPath = new File(decodedPath).getParentFile().getPath() + "/";
		System.out.println("jarPath = "+jarPath);
		File folder = new File(userhomeDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		boolean hasLoadedLog4j = false;
		String filename = System.getProperty("log4j.configuration");
		if (filename != null && filename.trim().length() > 0) {
			File file = new File(filename);
			if (file.exists()) {
				PropertyConfigurator.configure(file.getAbsolutePath());
				hasLoadedLog4j = true;
			}
			else{
				System.out.println("It is not possible to load the given log4j properties file :" + file.getAbsolutePath());
			}
		}
		// Reached when the property is unset, blank, or names a missing file.
		if (!hasLoadedLog4j) {
			File file = new File(jarPath+"../log4j.xml");
			if (file.exists()) {
				DOMConfigurator.configure(file.getAbsolutePath());
				hasLoadedLog4j = true;
			}
			else{
				logger.info("Using default log4j configuration log4j.default.properties.");
				logger.info("If you would like to change the default configuration please add following param before startup -Dlog4j.configuration=<log4jfile>");
				DOMConfigurator.configure(MainApp.class.getResource("/log4j.default.xml"));
			}
		}

		LauncherImpl.launchApplication(DsqToolApplication.class, args);
	}

	private static String[] parameters;
	public static String[] getParameters() {
		return parameters;
	}
		
}
