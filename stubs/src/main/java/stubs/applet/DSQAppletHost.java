package stubs.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import ca.ralvivio.dsq_calls.web.DSQApplet;

/**
 * Stand-in for the web browser that hosts the applet ca.ralvivio.dsq_calls.web.DSQApplet: it creates
 * the applet, gives it the stub and context a browser gives (its images among them), calls init()
 * and start(), then the public signing method named on the command line with the other arguments as
 * its String parameters, prints the result, and stops the applet.
 * Usage: DSQAppletHost method alias password [niu|hash], e.g. getSignatureIPkcs7 alias password NIU.
 */
@SuppressWarnings("deprecation")
public final class DSQAppletHost implements AppletStub, AppletContext {

	public static void main(String[] args) throws Throwable {
		DSQApplet applet = new DSQApplet();
		applet.setStub(new DSQAppletHost());
		applet.init();
		applet.start();
		Class<?>[] types = new Class<?>[args.length - 1];
		Arrays.fill(types, String.class);
		Method method = DSQApplet.class.getMethod(args[0], types);
		try {
			System.out.println(method.invoke(applet, (Object[]) Arrays.copyOfRange(args, 1, args.length)));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} finally {
			applet.stop();
			applet.destroy();
		}
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return null;
	}

	@Override
	public URL getCodeBase() {
		return null;
	}

	/** The page gives the applet no parameters. */
	@Override
	public String getParameter(String name) {
		return null;
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	@Override
	public void appletResize(int width, int height) {
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		return null;
	}

	@Override
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public Applet getApplet(String name) {
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return null;
	}

	@Override
	public void showDocument(URL url) {
	}

	@Override
	public void showDocument(URL url, String target) {
	}

	@Override
	public void showStatus(String status) {
	}

	@Override
	public void setStream(String key, InputStream stream) {
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return null;
	}
}
