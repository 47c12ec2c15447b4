/*
 * Signs for a key alias and password, either as an XML signature built through one shared
 * XmlSignatureCore or as a PKCS7 signature, and returns the result as a JSON object string. init
 * must run before any public signing call, because it registers the Bouncy Castle provider and
 * creates the caches, the alias set and the core. Results are cached by alias, or by alias and
 * NIU, and reused until two whole minutes old. On a cache miss each call loops, showing a retry
 * dialog after every failure, until signing succeeds or the user cancels or deactivates.
 * resetState empties every cache and makes the next PKCS7 signing reset.
 */
package ca.ralvivio.dsq_calls.web;

import ca.ralvivio.dsq.signature.Pkcs7Signature;
import ca.ralvivio.dsq.signature.Pkcs7SignatureI;
import ca.ralvivio.dsq.signature.XmlSignature;
import ca.ralvivio.dsq.signature.XmlSignatureCore;
import ca.ralvivio.dsq.signature.XmlSignatureI;
import ca.ralvivio.dsq.signature.XmlSignatureS;
import ca.ralvivio.util1.Pair;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.Security;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringEscapeUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Applet computing XML and PKCS7 signatures and returning them as JSON.
 */
public class DSQApplet extends JApplet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(DSQApplet.class.getName());

	private static final String appletInfo = "DSQ Web Security 2.0, Logiciels Exemple inc., All rights reserved.";
    
    /**
     * Drawn by paint; set in loadLogo during init and dropped in destroy.
     */
    private Image logo;

    /**
     * JSON of XML signatures keyed by alias alone; expired entries are purged by
     * cleanSignatureCache before each alias lookup.
     */
    private Map<String, SignatureData> signatureCache;
    /**
     * PKCS7 counterpart of signatureCache, purged in the same pass.
     */
    private Map<String, SignatureData> signatureCachePkcs7;

    /**
     * XML signatures keyed by the (alias, NIU) pair, so one alias keeps a separate entry for each
     * NIU.
     */
    private Map<Pair<String, String>, SignatureData> signatureNiuCache;
    /**
     * PKCS7 counterpart of signatureNiuCache, purged together with it by cleanSignatureNiuCache.
     */
    private Map<Pair<String, String>, SignatureData> signatureNiuCachePkcs7;

    /**
     * Aliases that resetState deletes from the Windows-MY key store; destroy only clears the set.
     */
    private Set<String> usedAliases;

    /**
     * True after init and resetState, false after any successful signing; its value at call time
     * is handed to the PKCS7 sign call. Being volatile, a write from one thread is seen by a
     * signing call on another.
     */
    private volatile boolean forceResetCache;

    /**
     * Shared by every XML signing path; initOnChange receives the current alias and password
     * before each sign.
     */
    private XmlSignatureCore core;

    /**
     * A cached JSON signature stamped with the time it was created.
     */
    private static class SignatureData {

        public final String signature;

        /**
         * Wall-clock milliseconds at construction, so a change of the system clock shifts when the
         * entry expires.
         */
        private final long timestamp;

        public SignatureData( final String signature) {
            this.signature = signature;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Truncates to whole minutes: 119 999 ms of age gives 1.
         */
        private long ageInMinutes() {
            return TimeUnit.MILLISECONDS.toMinutes( System.currentTimeMillis() - timestamp);
        }

        @SuppressWarnings("unused")
		private long ageInSecond() {
            return TimeUnit.MILLISECONDS.toSeconds( System.currentTimeMillis() - timestamp);
        }

        /**
         * Expires only when the truncated age exceeds 1: at 119 s the age is 1 and the entry is
         * still served, at 120 s it is 2 and the entry is expired.
         */
        public boolean hasExpired() {
            return (ageInMinutes() > 1);
        }
    }

    public void init() {
        super.init();
        loadLogo();
        // Registering the provider inside doPrivileged lets it run with the applet's own
        // permissions even when the call originates from less trusted code on the stack.
        AccessController.doPrivileged ( new PrivilegedAction<Void>() {
			public Void run( ) {
				Security.addProvider(new BouncyCastleProvider());
				return null;
			}
		});

        signatureCache = new HashMap<String, DSQApplet.SignatureData>();
        signatureNiuCache = new HashMap<Pair<String, String>, DSQApplet.SignatureData>();
        signatureCachePkcs7 = new HashMap<String, DSQApplet.SignatureData>();
        signatureNiuCachePkcs7 = new HashMap<Pair<String, String>, DSQApplet.SignatureData>();
        usedAliases = new HashSet<String>();
        // Starts true so the first PKCS7 signing after init is asked to reset.
        forceResetCache = true;

        core = new XmlSignatureCore();
    }

    /**
     * Empties the caches but leaves the key store untouched, unlike resetState.
     */
    public void destroy() {
        logo = null;

        signatureCache.clear();
        signatureNiuCache.clear();

        signatureCachePkcs7.clear();
        signatureNiuCachePkcs7.clear();

        usedAliases.clear();
        super.destroy();
    }
    
    /* Cacluler la signature XML et la retourner au format JSON.*/
    public String getSignatureI( final String alias, final String password) throws CancelException, DeactivateException {
        // The cache is consulted only for a non-null alias; expired entries are dropped first so a
        // stale signature is never returned.
        if (alias != null) {
            cleanSignatureCache();

            SignatureData signatureData = signatureCache.get( alias);
            if (signatureData != null && !signatureData.hasExpired()) {
                return signatureData.signature;
            }
        }

        String jsonSignature = null;

        // Repeats until signing yields JSON. A blank error message ends the call with
        // CancelException; otherwise the dialog either returns for another attempt or throws.
        do {
            try {
                // initOnChange runs before every attempt, so the core is prepared with the alias
                // and password supplied by the caller.
                XmlSignature xmlSignature = AccessController.doPrivileged( new PrivilegedExceptionAction< XmlSignature>() {
					public XmlSignature run( ) throws Exception {
						core.initOnChange( alias, password);
						XmlSignatureI s = new XmlSignatureI();
						s.sign( core);
						return s;
					}
				});
                jsonSignature = toJsonSignature( xmlSignature);
            } catch (Exception e) {
                String message = getExceptionMessage( e);
                if (isBlank( message)) {
                    throw new CancelException();
                }
                showTryOrCancelDialog( message);
            }
        } while (jsonSignature == null);

        if (jsonSignature != null) {
            // A success clears the reset flag, so later PKCS7 calls stop forcing a reset.
            this.forceResetCache = false;
            signatureCache.put( alias, new SignatureData( jsonSignature));
        }
        return jsonSignature;
    }
    
    /* Calculer la signature PKCS7 et la retourner au format JSON. */
    public String getSignatureIPkcs7( final String alias, final String password) throws CancelException, DeactivateException {
        // Same flow as the XML version but with the PKCS7 cache and no shared core.
        if (alias != null) {
            cleanSignatureCache();

            SignatureData signatureData = this.signatureCachePkcs7.get( alias);
            if (signatureData != null && !signatureData.hasExpired()) {
                return signatureData.signature;
            }
        }

        String jsonSignature = null;

        do {
            try {
                Pkcs7Signature signature = AccessController.doPrivileged( new PrivilegedExceptionAction< Pkcs7Signature>() {
					public Pkcs7Signature run( ) throws Exception {
						Pkcs7Signature s = new Pkcs7SignatureI();
						// Passes the current reset flag, which is true only until the first
						// successful signing after init or resetState.
						s.sign( alias, password, forceResetCache);
						return s;
					}
				});
                jsonSignature = toJsonSignature( signature);
            } catch (Exception e) {
                String message = getExceptionMessage( e);
                if (isBlank( message)) {
                    throw new CancelException();
                }
                showTryOrCancelDialog( message);
            }

        } while (jsonSignature == null);

        if (jsonSignature != null) {
            this.forceResetCache = false;
            this.signatureCachePkcs7.put( alias, new SignatureData( jsonSignature));
        }

        return jsonSignature;
    }

    /**
     * Builds {"isXml" : true, "xmlToken" : "...", "xmlActor" : "...", "xmlSignature" : "..."};
     * token and actor are inserted as they are, and only the signature text is escaped. A null
     * signature gives an empty string.
     */
    private String toJsonSignature( XmlSignature signature) throws Exception {
        String json = "";
        if (signature != null) {
            String isXml = "\"isXml\" : " + true;
            String xmlToken = "\"xmlToken\" : \"" + signature.getToken() + "\"";
            String xmlActor = "\"xmlActor\" : \"" + signature.getActor() + "\"";
            String xmlSignature = "\"xmlSignature\" : \"" + escapeForJson( signature.getXmlSignature()) + "\"";

            json = new StringBuilder().append( "{").append( isXml).append( ", ").append( xmlToken).append( ", ").append( xmlActor).append( ", ").append( xmlSignature).append( "}").toString();
        }
        return json;
    }

    // Remplacer les " par des \" pour avoir un JSON valide
    private String toJsonSignature( Pkcs7Signature signature) throws Exception {
        String json = "";
        if (signature != null) {
            String isPkcs7 = "\"isPkcs7\" : " + true;
            String pkcs7Data = "\"pkcs7Data\" : \"" + signature.getData() + "\"";
            String pkcs7Actor = "\"pkcs7Actor\" : \"" + signature.getActor() + "\"";
            String pkcs7Signature = "\"pkcs7Signature\" : \"" + escapeForJson( signature.getSignature()) + "\"";

            json = new StringBuilder().append( "{").append( isPkcs7).append( ", ").append( pkcs7Data).append( ", ").append( pkcs7Actor).append( ", ").append( pkcs7Signature).append( "}").toString();
        }
        return json;
    }

    private static String escapeForJson( String s) {
        return StringEscapeUtils.escapeJava( s);
    }

    /**
     * Returns only when the user picks retry; deactivate throws DeactivateException and any other
     * outcome throws CancelException.
     */
    private int showTryOrCancelDialog(final String message) throws CancelException, DeactivateException {
        String retry = "R\u00e9essayer";
        String cancel = "Annuler";
        String deactivate = "D\u00e9sactiver pour cette session";

        final JOptionPane pane = new JOptionPane();
        pane.setMessage(message);
        pane.setOptions(new String[] { retry, deactivate, cancel });
        pane.setMessageType(JOptionPane.WARNING_MESSAGE);
        // Retry is the initial value of the pane.
        pane.setValue("R\u00e9essayer");

        JDialog dialog = pane.createDialog(this, "???");

        // Modal, so setVisible blocks until the user responds, and getValue then holds the choice.
        dialog.setModal( true);
        dialog.setVisible(true);
        dialog.dispose();

        Object value = pane.getValue();
        if (retry.equals( value)) {
            return JOptionPane.OK_OPTION;
        }

        if (deactivate.equals( value)) {
            throw new DeactivateException();
        }

        throw new CancelException();
    }

    /* Calculer la signature XML pour un NIU et la retourner au format JSON.*/
    public final String getSignatureI( final String alias, final String password, final String niu) throws CancelException, DeactivateException {
        // The NIU cache is used only when both alias and niu are non-null.
        if (alias != null && niu != null) {
            // Purges only the two NIU maps; alias-only entries are left alone.
            cleanSignatureNiuCache();

            SignatureData signatureData = signatureNiuCache.get( Pair.newPair( alias, niu));
            if (signatureData != null && !signatureData.hasExpired()) {
                return signatureData.signature;
            }
        }

        String jsonSignature = null;

        do {
            try {
                XmlSignature xmlSignature = AccessController.doPrivileged( new PrivilegedExceptionAction< XmlSignature>() {
					public XmlSignature run( ) throws Exception {
						core.initOnChange( alias, password);
						// Same XML signing as the alias-only call, with the niu given to the
						// signature object.
						XmlSignatureI s = new XmlSignatureI( niu);
						s.sign( core);
						return s;
					}
				});
                jsonSignature = toJsonSignature( xmlSignature);
            } catch (Exception e) {
                String message = getExceptionMessage( e);
                if (isBlank( message)) {
                    throw new CancelException();
                }
                showTryOrCancelDialog( message);
            }
        } while (jsonSignature == null);

        if (jsonSignature != null) {
            this.forceResetCache = false;
            signatureNiuCache.put( Pair.newPair( alias, niu), new SignatureData( jsonSignature));
        }
        return jsonSignature;
    }
    
    /* Calculer la signature PKCS7 pour un NIU et la retourner au format JSON.*/
    public final String getSignatureIPkcs7( final String alias, final String password, final String niu) throws CancelException, DeactivateException {
        if (alias != null && niu != null) {
            cleanSignatureNiuCache();

            SignatureData signatureData = this.signatureNiuCachePkcs7.get( Pair.newPair( alias, niu));
            if (signatureData != null && !signatureData.hasExpired()) {
                return signatureData.signature;
            }
        }

        String jsonSignature = null;

        do {
            try {
                Pkcs7Signature signature = AccessController.doPrivileged( new PrivilegedExceptionAction< Pkcs7Signature>() {
					public Pkcs7Signature run( ) throws Exception {
						// The PKCS7 signature object is built with the niu, and the current reset
						// flag is passed as in the alias-only call.
						Pkcs7SignatureI s = new Pkcs7SignatureI( niu);
						s.sign( alias, password, forceResetCache);
						return s;
					}
				});
                jsonSignature = toJsonSignature( signature);
            } catch (Exception e) {
                String message = getExceptionMessage( e);
                if (isBlank( message)) {
                    throw new CancelException();
                }
                showTryOrCancelDialog( message);
            }
        } while (jsonSignature == null);

        if (jsonSignature != null) {
            this.forceResetCache = false;
            this.signatureNiuCachePkcs7.put( Pair.newPair( alias, niu), new SignatureData( jsonSignature));
        }
        return jsonSignature;
    }

    /* Calculer la signature XML d'un hash et la retourner au format JSON.*/
    public final String getSignatureS( final String alias, final String password, final String hash) throws CancelException, DeactivateException {
        // Never cached: every call signs the given hash again, though success still clears the
        // reset flag.
        String jsonSignature = null;

        do {
            try {
                XmlSignature xmlSignature = AccessController.doPrivileged(new PrivilegedExceptionAction< XmlSignature>() {
					public XmlSignature run( ) throws Exception {
						core.initOnChange( alias, password);
						XmlSignatureS s = new XmlSignatureS( hash);
						s.sign( core);
						return s;
					}
				});
                jsonSignature = toJsonSignature( xmlSignature);
            } catch (Exception e) {
                String message = getExceptionMessage( e);
                if (isBlank( message)) {
                    throw new CancelException();
                }
                showTryOrCancelDialog( message);
            }

        } while (jsonSignature == null);

        if (jsonSignature != null) {
            this.forceResetCache = false;
        }

        return jsonSignature;
    }

    /* Retourner un message compréhensible par un utilisateur.*/
    private String getExceptionMessage( Throwable e) {
        // An empty result makes the calling loop throw CancelException.
        if (e == null) {
            return "";
        }
        // Unwraps one level so the exception thrown inside the privileged action is examined.
        if (e instanceof PrivilegedActionException) {
            e = e.getCause();
        }

        if (e instanceof KeyStoreException) {
            String message = e.getMessage();
            // A key store error mentioning a missing entry is replaced by French guidance; the
            // alias is cut from a fixed offset up to the word "cannot".
            int nIndexInvalidAliasException = message.indexOf( "cannot be found in keyStore");

            if (nIndexInvalidAliasException != -1) {
                String alias = message.substring( 6, message.indexOf( "cannot"));

                return new StringBuilder()
                    .append("L'alias ").append(alias).append(" n'a pu \u00eatre trouv\u00e9e dans le registre. ")
                    .append( "\n")
                    .append("\n1. Assurez-vous d'avoir ins\u00e9rer votre cl\u00e9 s\u00e9curis\u00e9e dans un port USB. ")
                    .append("\n2. Essayez d'enlever et de r\u00e9ins\u00e9rer votre cl\u00e9 s\u00e9curis\u00e9e. ")
                    .append("\n3. Assurez-vous \u00e9galement que l'alias saisi dans votre fiche professionnelle correspond bien \u00e0 l'alias de votre cl\u00e9.")
                    .toString();
            }
        }

        // Otherwise any SignatureException along the cause chain supplies the localized message.
        SignatureException signatureException = getSignatureException( e);
        if (signatureException != null) {
            return signatureException.getLocalizedMessage();
        }

        // May be null, which callers treat as blank and turn into a cancel.
        return e.getMessage();
    }

    /**
     * Walks the cause chain from e itself and returns the first SignatureException, or null.
     */
    private static SignatureException getSignatureException( Throwable e) {
        for (; e != null; e = e.getCause()) {
            if (e instanceof SignatureException) {
                return (SignatureException) e;
            }
        }

        return null;
    }

    /**
     * Removal goes through the iterator so entries can be dropped mid-loop without a concurrent
     * modification error.
     */
    private void cleanSignatureNiuCache() {
        Iterator< Map.Entry< Pair< String, String>, SignatureData>> iterator = signatureNiuCache.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().hasExpired()) {
                iterator.remove();
            }
        }

        iterator = signatureNiuCachePkcs7.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().hasExpired()) {
                iterator.remove();
            }
        }
    }

    /**
     * Same purge for the two alias-keyed maps.
     */
    private void cleanSignatureCache() {
        Iterator<Map.Entry<String, SignatureData>> iterator = signatureCache.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().hasExpired()) {
                iterator.remove();
            }
        }

        iterator = this.signatureCachePkcs7.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().hasExpired()) {
                iterator.remove();
            }
        }
    }

    /**
     * Forces the next PKCS7 signing to reset and empties all four caches, so every later call
     * signs again.
     */
    public void resetState() {
        forceResetCache = true;
        signatureCache.clear();
        signatureNiuCache.clear();
        signatureCachePkcs7.clear();
        signatureNiuCachePkcs7.clear();

        // Opens the Windows-MY store from the SunMSCAPI provider only when there are aliases to
        // delete.
        if (!usedAliases.isEmpty()) {
            try {
                KeyStore keyStore = KeyStore.getInstance( "Windows-MY", "SunMSCAPI");
                keyStore.load( null, null);

                // A failed deletion is logged and the next alias is still tried; a store that
                // cannot be opened is logged and no alias is deleted.
                for (String alias : usedAliases) {
                    try {
                        System.out.println( "deleting " + alias);
                        keyStore.deleteEntry( alias);
                    } catch (Exception e) {
                        logger.log( Level.INFO, "Failed to remove alias " + alias + " from keyStore", e);
                    }
                }
            } catch (Exception e) {
                logger.log( Level.WARNING, "Failed to load the keyStore", e);
            }
        }
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    private static boolean isBlank( String s) {
        return s == null || s.trim().length() == 0;
    }

	public String getAppletInfo() {
		return appletInfo;
	}

	/**
	 * Paints the logo at the top-left corner after the default painting, if it was loaded.
	 */
	public void paint(Graphics g) {
        super.paint( g);
    
        if (logo != null) {
            g.drawImage( logo, 0, 0, null);
        }
    }

    /**
     * Resolves the GIF through the context class loader; a failure is only printed, leaving logo
     * null so paint skips it.
     */
    private void loadLogo( ) {
        URL url = Thread.currentThread().getContextClassLoader().getResource("ca/ralvivio/dsq_calls/web/logo.gif");
        try {
            logo = getImage( url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        super.start();
    }
}
