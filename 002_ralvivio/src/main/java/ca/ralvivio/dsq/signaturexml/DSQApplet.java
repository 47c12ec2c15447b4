/*
 * Produces XML and PKCS#7 signatures for a key alias, keeps the results in short-lived caches, and
 * asks the user through a Swing dialog whether to retry when signing fails. Each public signing
 * method first drops expired entries and returns a fresh cached value if there is one. Otherwise
 * it runs the signing inside AccessController.doPrivileged and loops until it gets a result or the
 * user cancels or deactivates. XML signing passes through the shared XmlSignatureCore, which
 * receives initOnChange(alias, password) before every XML signature. PKCS#7 signing gets the
 * alias, password and the forceResetCache flag directly. Results are cached as live signature
 * objects or as JSON strings, in separate maps per format and per key kind (alias alone or alias
 * plus niu); resetState clears the JSON maps, raises forceResetCache and deletes the aliases in
 * usedAliases from the Windows personal store.
 */
package ca.ralvivio.dsq.signaturexml;

import ca.ralvivio.dsq.signature.Pkcs7Signature;
import ca.ralvivio.dsq.signature.Pkcs7SignatureI;
import ca.ralvivio.dsq.signature.Signature;
import ca.ralvivio.dsq.signature.XmlSignature;
import ca.ralvivio.dsq.signature.XmlSignatureCore;
import ca.ralvivio.dsq.signature.XmlSignatureI;
import ca.ralvivio.dsq.signature.XmlSignatureS;
import ca.ralvivio.dsq_calls.web.CancelException;
import ca.ralvivio.dsq_calls.web.DeactivateException;
import ca.ralvivio.util1.Pair;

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

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class DSQApplet {


	/**
	 * Used only by resetState, to report keystore load and delete failures.
	 */
	private static final Logger logger = Logger.getLogger(DSQApplet.class.getName());
	
    /**
     * Fixed text returned by getAppletInfo; nothing else reads it.
     */
    private static final String appletInfo = "DSQ Web Security 2.0, Example Vendor Ltd., All rights reserved.";

    /**
     * Live signature objects returned by getSignatureI(alias) and getSignatureIPkcs7(alias), keyed
     * by alias; an entry is reused until it is six whole minutes old.
     */
    private Map<String, SignatureObject> signatureOCache;
    private Map<String, SignatureObject> signatureOCachePkcs7;
    /**
     * Same as the alias-only object caches, but keyed by the (alias, niu) pair, so one alias can
     * hold a separate cached signature per niu.
     */
    private Map<Pair<String, String>, SignatureObject> signatureONiuCache;
    private Map<Pair<String, String>, SignatureObject> signatureONiuCachePkcs7;
    
    /**
     * JSON strings returned by the String-returning signing methods, keyed by alias or by (alias,
     * niu). They expire after two whole minutes, sooner than the object caches.
     */
    private Map<String, SignatureData> signatureCache;
    private Map<String, SignatureData> signatureCachePkcs7;
    private Map<Pair<String, String>, SignatureData> signatureNiuCache;
    private Map<Pair<String, String>, SignatureData> signatureNiuCachePkcs7;
    /**
     * Aliases that resetState deletes from the Windows keystore; when it is empty, resetState
     * skips opening the keystore.
     */
    private Set<String> usedAliases;
    /**
     * True after resetState until the next successful signature. It is volatile because resetState
     * is not synchronized and may run on another thread than the synchronized signing methods that
     * read it.
     */
    private volatile boolean forceResetCache;

    /**
     * One XmlSignatureCore is shared by every XML signing path. Each path calls initOnChange
     * before signing, and the synchronized methods keep two signatures from using it at once.
     */
    private XmlSignatureCore core;
    

    /**
     * Cached JSON signature stamped with its creation time; the stamp is the only input to expiry.
     */
    private static class SignatureData {
        public final String signature;
        private final long timestamp;

        public SignatureData(String signature) {
            this.signature = signature;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * toMinutes truncates, so 119 999 ms of age gives 1 and 120 000 ms gives 2.
         */
        private long ageInMinutes() {
            return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - timestamp);
        }

        private long ageInSecond() {
            return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - timestamp);
        }

        /**
         * Expired only when the truncated age exceeds 1. With the truncation, an entry is served
         * for just under two minutes: 119 s gives 1, not expired, and 120 s gives 2, expired.
         */
        public boolean hasExpired() {
            if (ageInMinutes() > 1) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Cached live signature object, with the same timestamp scheme as SignatureData but a longer
     * lifetime.
     */
    private static class SignatureObject {
        public final Signature signature;
        private final long timestamp;

        public SignatureObject(Signature signature) {
            this.signature = signature;
            this.timestamp = System.currentTimeMillis();
        }

        private long ageInMinutes() {
            return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - timestamp);
        }
        
        private long ageInSecond() {
           return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - timestamp);
        }

        /**
         * Expires once the truncated age exceeds 5, so at 360 s (6 minutes) and not at 359 s.
         */
        public boolean hasExpired() {
            if (ageInMinutes() > 5) {
                return true;
            }
            return false;
        }
    }

    /**
     * All the caches are built in init, so a new instance starts with empty maps and
     * forceResetCache false.
     */
    public DSQApplet() {
        init();
    }

    /**
     * Registers the BouncyCastle provider inside a privileged block. Security.addProvider returns
     * -1 and does nothing if a provider with that name is already installed, so calling init again
     * does not add it twice. It then replaces every cache with a new empty map.
     */
    public void init() {
        AccessController.doPrivileged(new PrivilegedAction<Void>(){
			@Override
			public Void run() {
				Security.addProvider(new BouncyCastleProvider());
				return null;
			}
        	
        });

        signatureCache = new HashMap<String, SignatureData>();
        signatureNiuCache = new HashMap<Pair<String, String>, SignatureData>();
        signatureCachePkcs7 = new HashMap<String, SignatureData>();
        signatureNiuCachePkcs7 = new HashMap<Pair<String, String>, SignatureData>();
        
        signatureOCache = new HashMap<String, SignatureObject>();
        signatureONiuCache = new HashMap<Pair<String, String>, SignatureObject>();
        signatureOCachePkcs7 = new HashMap<String, SignatureObject>();
        signatureONiuCachePkcs7 = new HashMap<Pair<String, String>, SignatureObject>();
        
        usedAliases = new HashSet<String>();
        forceResetCache = false;
        
        this.core = new XmlSignatureCore();
    }

    /**
     * Empties the four JSON caches and usedAliases; the four SignatureObject caches keep their
     * entries.
     */
    public void destroy() {
        signatureCache.clear();
        signatureNiuCache.clear();
        signatureCachePkcs7.clear();
        signatureNiuCachePkcs7.clear();
        usedAliases.clear();
    }

    /**
     * Returns a cached XML signature object for the alias when one is under six minutes old.
     * Otherwise it signs through core and caches the result under the alias. A null alias skips
     * the lookup, but the result is still stored under the null key, which HashMap accepts.
     */
    public final synchronized XmlSignatureI getSignatureI( String alias )
    throws CancelException, DeactivateException {
    	XmlSignatureI xmlSignature = null;
    	if (alias != null) {
            // Expired entries in all four alias maps are pruned on every lookup, so stale entries
            // do not build up between calls.
            cleanSignatureCache();
            SignatureObject signatureObject = signatureOCache.get(alias);
            if (signatureObject != null && !signatureObject.hasExpired()) {
                return (XmlSignatureI)signatureObject.signature;
            }
        }   
        // Exits only with a non-null signature. A failure whose message is blank ends the method
        // with CancelException. Any other failure opens the dialog, which returns only for retry
        // and throws on deactivate or cancel, so the loop then signs again.
        do {
            try {
            	 xmlSignature = AccessController.doPrivileged(new PrivilegedExceptionAction<XmlSignatureI>() {
                	public XmlSignatureI run() throws Exception {
                		  // The password is null here, so core is initialised from the alias
                		  // alone.
                		  core.initOnChange(alias, null);
                  		 XmlSignatureI s = new XmlSignatureI();
                  		 s.sign(core);
                  		 return s;		
                	}
                });
	          
            } catch (Exception e) {
                String message = getExceptionMessage(e);
                if (isBlank(message)) {
                    throw new CancelException();
                } else {
                    showTryOrCancelDialog(message);
                }
            }
        } while (xmlSignature == null);
        // A successful signature clears the reset request raised by resetState, so later PKCS#7
        // calls stop passing true.
        forceResetCache = false;
        signatureOCache.put(alias, new SignatureObject(xmlSignature));
	    return xmlSignature;
    }
    
    /**
     * PKCS#7 counterpart of getSignatureI(alias). It does not use core: the signature object signs
     * with the alias itself and receives forceResetCache, so the first signature after resetState
     * is told to reset.
     */
    public final synchronized Pkcs7SignatureI getSignatureIPkcs7(String alias )
    	    throws CancelException, DeactivateException {
    	Pkcs7SignatureI signature = null;
    	if (alias != null) {
          cleanSignatureCache();
          SignatureObject signatureObject = signatureOCachePkcs7.get(alias);
          if (signatureObject != null && !signatureObject.hasExpired()) {
              return (Pkcs7SignatureI)signatureObject.signature;
          }
        }
        do {
            try {
            	signature = AccessController.doPrivileged(new PrivilegedExceptionAction<Pkcs7SignatureI>() {
                	public Pkcs7SignatureI run() throws Exception {
               		 Pkcs7SignatureI s = new Pkcs7SignatureI();
               		 s.sign(alias, null, forceResetCache);
               		 return s;		
                	}
                });
	          
            } catch (Exception e) {
                String message = getExceptionMessage(e);
                if (isBlank(message)) {
                    throw new CancelException();
                } else {
                    showTryOrCancelDialog(message);
                }
            }
        } while (signature == null);
        forceResetCache = false;
        signatureOCachePkcs7.put(alias, new SignatureObject(signature));
        return signature;
     }
    
    /**
     * XML signature tied to a niu, cached under the (alias, niu) pair. The cache lookup happens
     * only when both values are non-null.
     */
    public final synchronized XmlSignatureI getSignatureXmlNiu( String alias, String niu )
        	    throws CancelException, DeactivateException {
    	XmlSignatureI xmlSignature = null;
      if (alias != null && niu != null) {
          // Prunes all four pair-keyed maps, not the alias-only ones.
          cleanSignatureNiuCache();
          SignatureObject signatureObject = signatureONiuCache.get(Pair.newPair(alias, niu));
          if (signatureObject != null && !signatureObject.hasExpired()) {
              return (XmlSignatureI)signatureObject.signature;
          }
      }
      try {
          do {
              try {
                  xmlSignature = AccessController.doPrivileged(new PrivilegedExceptionAction<XmlSignatureI>() {
                		@Override
        	              public XmlSignatureI run() throws Exception {
                			core.initOnChange(alias, null);
    	               		 XmlSignatureI s = new XmlSignatureI(niu);
    	               		 
	          	              s.sign(core);
    	               		 return s;
        	            }
              	});
              } catch (Exception e) {
                  String message = getExceptionMessage(e);
                  if (isBlank(message)) {
                      throw new CancelException();
                  } else {
                      showTryOrCancelDialog(message);
                  }
              }
          } while (xmlSignature == null || xmlSignature.getXmlSignature() == null);
          
          forceResetCache = false;
          signatureONiuCache.put(Pair.newPair(alias, niu), new SignatureObject(xmlSignature));
       
      } catch (CancelException | DeactivateException e) {
	    	throw e;
      } catch (Exception e) {
	    	e.printStackTrace();
	    }
      return xmlSignature;
      }
    
    /**
     * PKCS#7 variant of getSignatureXmlNiu. It repeats until the object carries a non-null
     * signature, then caches it under the (alias, niu) pair.
     */
    public final synchronized Pkcs7SignatureI getSignaturePkcs7Niu( String alias, String niu )
    	    throws CancelException, DeactivateException {
    Pkcs7SignatureI signature = null;
     
    if (alias != null && niu != null) {
          cleanSignatureNiuCache();
          SignatureObject signatureObject = signatureONiuCachePkcs7.get(Pair.newPair(alias, niu));
          if (signatureObject != null && !signatureObject.hasExpired()) {
              return (Pkcs7SignatureI)signatureObject.signature;
          }
      }
      do {
          try {
              signature = AccessController.doPrivileged(new PrivilegedExceptionAction<Pkcs7SignatureI>() {
            		@Override
    	              public Pkcs7SignatureI run() throws Exception {
    	               		 Pkcs7SignatureI s = new Pkcs7SignatureI(niu);
    	               		 // forceResetCache is read when this runs inside the privileged
    	               		 // action, which happens while the synchronized method still holds the
    	               		 // lock.
    	               		 s.sign(alias, null, forceResetCache);
    	               		 return s;
        	            }
          	});
          } catch (Exception e) {
              String message = getExceptionMessage(e);
              if (isBlank(message)) {
                  throw new CancelException();
              } else {
                  showTryOrCancelDialog(message);
              }
          }
          
      } while (signature == null || signature.getSignature() == null);
      
      forceResetCache = false;
      signatureONiuCachePkcs7.put(Pair.newPair(alias, niu), new SignatureObject(signature));
      
      return signature;
    }
    
    
    /**
     * Signs a caller-supplied hash via XmlSignatureS, with no caching and no change to
     * forceResetCache. Every call signs again through core, and the loop repeats until an XML
     * signature is present.
     */
    public final synchronized XmlSignatureS getSignatureS(String alias, String hash ) throws Exception {
	    	XmlSignatureS signatureS = null;			
	    	do {
	        try {
	        	signatureS = AccessController.doPrivileged(new PrivilegedExceptionAction<XmlSignatureS>() {
	              		public XmlSignatureS run() throws Exception {
	              			core.initOnChange(alias, null);
		               		 XmlSignatureS s = new XmlSignatureS(hash);
		               		 s.sign(core);
		               		 return s;
	              	}
	            });
	          } catch (Exception e) {
	              String message = getExceptionMessage(e);
	              if (isBlank(message)) {
	                throw new CancelException();
	              } else {
	                showTryOrCancelDialog(message);
	              }
	          }
	      	} while (signatureS == null || signatureS.getXmlSignature() == null);
	    	return signatureS;
    
    }
    

    /**
     * Same flow as getSignatureI(alias) but with a password, and the result is turned into a JSON
     * string. That string goes into signatureCache, which expires after two minutes, not into the
     * object cache.
     */
    public synchronized String getSignatureI( String alias, String password )
    throws CancelException, DeactivateException {
	   if(alias !=null) {
		   cleanSignatureCache();
		 
	
	        SignatureData signatureData = signatureCache.get(alias);
	
	        if(signatureData!=null && !signatureData.hasExpired())
	            return signatureData.signature;
	   }

        String jsonSignature = null;

        do {
            try {
            	XmlSignature xmlSignature = AccessController.doPrivileged(new PrivilegedExceptionAction<XmlSignature>() {
                	public XmlSignature run() throws Exception {
                		core.initOnChange(alias, password);
          		        XmlSignatureI s = new XmlSignatureI();
          		        s.sign(core);
          		        return s;
                	}
                });
             // The conversion runs inside the try, so an encoding failure in toJsonSignature is
             // handled like a signing failure: it either cancels or shows the retry dialog.
             jsonSignature = toJsonSignature(xmlSignature);
      
            } catch (Exception e) {
                String message = getExceptionMessage(e);
                if (isBlank(message)) {
                    throw new CancelException();
                } else {
                    showTryOrCancelDialog(message);
                }
            }
        } while (jsonSignature == null);

        // After the loop the string is always non-null, so this block always clears the reset flag
        // and caches the JSON.
        if(jsonSignature != null) {
        	 forceResetCache = false;
        	 signatureCache.put(alias, new SignatureData(jsonSignature));
        }
        return jsonSignature;
    }
    
    
    /**
     * JSON counterpart of getSignatureIPkcs7(alias) with a password. The signing object is built
     * as Pkcs7SignatureI and used through its Pkcs7Signature type, so the PKCS#7 overload of
     * toJsonSignature is chosen.
     */
    public synchronized String getSignatureIPkcs7( String alias, String password ) throws CancelException, DeactivateException {     
        if(alias !=null) {
     	   cleanSignatureCache();
     	   SignatureData signatureData = signatureCachePkcs7.get(alias);
           if(signatureData!=null && !signatureData.hasExpired())
              return signatureData.signature;
        }
           
        String jsonSignature = null;
        do {
            try {
                Pkcs7Signature signature = AccessController.doPrivileged(new PrivilegedExceptionAction<Pkcs7Signature>() {
                    	public Pkcs7Signature run() throws Exception {
                    		 Pkcs7Signature s = new Pkcs7SignatureI();
                  		     s.sign(alias, password, forceResetCache);
                  		     return s;
                    	}
                    });
                
                jsonSignature = toJsonSignature(signature);
                
            } catch (Exception e) {
                String message = getExceptionMessage(e);
                if (isBlank(message)) {
                   throw new CancelException();
                } else {
                    showTryOrCancelDialog(message);
                }
            }
        } while (jsonSignature == null);

        if(jsonSignature != null) {
        	forceResetCache = false;
           	signatureCachePkcs7.put(alias, new SignatureData(jsonSignature));
        }
        return jsonSignature;
    }
  
    /**
     * Builds a flat JSON object by string concatenation, for example {"isXml" : true, "xmlToken" :
     * "t", "xmlActor" : "a", "xmlSignatureBase64" : "..."}. A null signature gives the empty
     * string, which is not null and so would also end the callers' retry loops.
     */
    private String toJsonSignature(XmlSignature signature) throws Exception {
        String json = "";
        if (signature!=null) {

            String isXml = "\"isXml\" : true";
            
            String xmlToken = new StringBuilder()
                    .append("\"xmlToken\" : \"").append(signature.getToken()).append("\"")
                    .toString();

            String xmlActor = new StringBuilder()
                    .append("\"xmlActor\" : \"").append(signature.getActor()).append("\"")
                    .toString();

            // The XML is Base64-encoded from its UTF-8 bytes, so it can sit inside a JSON string
            // without escaping. The token and actor are appended as they are.
            String signatureBase64 = new String(Base64.encode(signature.getXmlSignature().getBytes("UTF-8")), "UTF-8");
            String xmlSignature = new StringBuilder()
                    .append("\"xmlSignatureBase64\" : \"")
                    .append(signatureBase64)
                    .append("\"")
                    .toString();

            json = new StringBuilder()
                    .append("{")
                    .append(isXml).append(", ")
                    .append(xmlToken).append(", ")
                    .append(xmlActor).append(", ")
                    .append(xmlSignature)
                    .append("}")
                    .toString();
        }

        return json;
    }
    
    
    /**
     * PKCS#7 form of the same JSON. It has an isPkcs7 flag, pkcs7Data and pkcs7Actor, and reuses
     * the key xmlSignatureBase64 for the Base64 of the signature's UTF-8 bytes.
     */
    private String toJsonSignature(Pkcs7Signature signature) throws Exception {
        String json = "";
        if (signature!=null) {

            String isPkcs7 = "\"isPkcs7\" : true";
            
            String pkcs7Data = new StringBuilder()
                    .append("\"pkcs7Data\" : \"").append(signature.getData()).append("\"")
                    .toString();

            String pkcs7Actor = new StringBuilder()
                    .append("\"pkcs7Actor\" : \"").append(signature.getActor()).append("\"")
                    .toString();

            String signatureBase64 = new String(Base64.encode(signature.getSignature().getBytes("UTF-8")), "UTF-8");
           
            String xmlSignature = new StringBuilder()
                    .append("\"xmlSignatureBase64\" : \"")
                    .append(signatureBase64)
                    .append("\"")
                    .toString();

            json = new StringBuilder()
                    .append("{")
                    .append(isPkcs7).append(", ")
                    .append(pkcs7Data).append(", ")
                    .append(pkcs7Actor).append(", ")
                    .append(xmlSignature)
                    .append("}")
                    .toString();
        }

        return json;
    }

    /**
     * Shows a modal warning with three choices: retry, deactivate for the session, or cancel. It
     * returns normally only for retry, so callers simply loop again after it returns.
     */
    private int showTryOrCancelDialog(String message) throws CancelException, DeactivateException  {

        final String TRY = "Réessayer";
        final String DEACTIVATE = "Désactiver pour cette session";
        final String CANCEL = "Annuler";

        JOptionPane pane = new JOptionPane();
        pane.setMessage(message);
        pane.setOptions(new String[]{TRY, DEACTIVATE, CANCEL});
        pane.setMessageType(JOptionPane.WARNING_MESSAGE);
        // Preselects retry as the pane's value before the dialog opens.
        pane.setValue(TRY);

        JDialog dialog = pane.createDialog(null, "DSQ");
        dialog.setModal(true);
        // setVisible blocks here because the dialog is modal, so getValue below reads the user's
        // final choice.
        dialog.setVisible(true);
        dialog.dispose();

        // Retry returns normally; any other choice (or closing the dialog) aborts
        Object value = pane.getValue();
        if(TRY.equals(value)) {
            return JOptionPane.OK_OPTION;
        }
        if(DEACTIVATE.equals(value)) {
            throw new DeactivateException();
        }
        throw new CancelException();
    }
    
    
    /**
     * JSON XML signature for an (alias, niu) pair with a password, cached in signatureNiuCache for
     * two minutes. The lookup is skipped when either key is null, but storing still happens.
     */
    public final synchronized String getSignatureI( String alias, String password, String niu )
    throws CancelException, DeactivateException {
		if (alias != null && niu != null) {
			cleanSignatureNiuCache();
			SignatureData signatureData = signatureNiuCache.get(Pair.newPair(alias, niu));
			if (signatureData != null && !signatureData.hasExpired())
				return signatureData.signature;
		}
		String jsonSignature = null;
      do {
          try {
        	  XmlSignature xmlSignature = AccessController.doPrivileged(new PrivilegedExceptionAction<XmlSignature>() {
              	public XmlSignature run() throws Exception {
              		 core.initOnChange(alias, password);

              		XmlSignatureI s = new XmlSignatureI(niu);
                    s.sign(core);
                    return s;
              	}
              });
              jsonSignature = toJsonSignature(xmlSignature);
          } catch (Exception e) {
              String message = getExceptionMessage(e);
              if (isBlank(message)) {
                  throw new CancelException();
              } else {
                 showTryOrCancelDialog(message);
             }
          }
      } while (jsonSignature == null);

      if (jsonSignature != null) {
		forceResetCache = false;
		signatureNiuCache.put(Pair.newPair(alias, niu), new SignatureData(jsonSignature));
	}

	return jsonSignature;
	}
    
    
    /**
     * JSON PKCS#7 signature for an (alias, niu) pair with a password. Its lookup and caching
     * mirror getSignatureI with niu, using signatureNiuCachePkcs7.
     */
    public final synchronized String getSignatureIPkcs7(String alias, String password, String niu)
            throws CancelException, DeactivateException {
		if (alias != null && niu != null) {
			cleanSignatureNiuCache();
			SignatureData signatureData = signatureNiuCachePkcs7.get(Pair.newPair(alias, niu));
			if (signatureData != null && !signatureData.hasExpired())
				return signatureData.signature;
		}
		String jsonSignature = null;
    	do {
        	try {
        		Pkcs7Signature signature = AccessController.doPrivileged(new PrivilegedExceptionAction<Pkcs7Signature>() {
                	public Pkcs7Signature run() throws Exception {
                		Pkcs7SignatureI s = new Pkcs7SignatureI(niu);
                  		s.sign(alias, password, forceResetCache);
                  		return s;
                	}
                });
        		jsonSignature = toJsonSignature(signature);
        	} catch (Exception e) {
        		String message = getExceptionMessage(e);
                if (isBlank(message)) {
                    throw new CancelException();
              } else {
                  showTryOrCancelDialog(message);
              }
        	}
    	} while (jsonSignature == null);
    	
    	if(jsonSignature != null) {
    		forceResetCache = false;
    		signatureNiuCachePkcs7.put(Pair.newPair(alias, niu), new SignatureData(jsonSignature));
        }
    	
        return jsonSignature;
    }


    
    /**
     * Signs a hash and returns JSON with no caching. It still clears forceResetCache on success,
     * although this XML path never passes that flag to the signer.
     */
    public final synchronized String getSignatureS(String alias, String password, String hash ) throws CancelException, DeactivateException {
		String jsonSignature = null;
        do {
        	try {
        		
        		XmlSignature xmlSignature = AccessController.doPrivileged(new PrivilegedExceptionAction<XmlSignature>() {
                	public XmlSignature run() throws Exception {
                		 core.initOnChange(alias, password);

                 		XmlSignatureS s = new XmlSignatureS(hash);
                       s.sign(core);
                       return s;
                	}
                });
                
        		jsonSignature = toJsonSignature(xmlSignature);
        	} catch (Exception e) {
        		String message = getExceptionMessage(e);
                if (isBlank(message)) {
                    throw new CancelException();
              } else {
                  showTryOrCancelDialog(message);
              }
        	}
        	
        }while (jsonSignature == null);
        if(jsonSignature != null) {
        	forceResetCache = false;
        }
        return jsonSignature;
    }
  
    /**
     * Converts a signing failure into the text shown in the retry dialog. A blank or null result
     * tells the callers to treat the failure as a cancellation.
     */
    private String getExceptionMessage(Throwable e) {
        if (e==null) {
            return "";
        }
        // Exceptions thrown inside a PrivilegedExceptionAction reach callers wrapped once in
        // PrivilegedActionException, so the cause holds the real error.
        if (e instanceof PrivilegedActionException) {
            e = e.getCause();
        }
    
        if(e instanceof KeyStoreException) {
            String message = e.getMessage();
            if (message.indexOf("cannot be found in keyStore")!=-1) {
               // The alias sits between the leading "Alias " prefix and "cannot"
               String alias = message.substring(6, message.indexOf("cannot"));
               // For "Alias abc cannot be found in keyStore", indexOf("cannot") is 10, so
               // substring(6, 10) gives "abc " with its trailing space. The French text then lists
               // steps for inserting the USB key and checking the alias.
               return new StringBuilder()                     
                       .append("L'alias ").append(alias).append(" n'a pu être trouvée dans le registre. ").append("\n")
                       .append("\n").append("1. Assurez-vous d'avoir insérer votre clé sécurisée dans un port USB. ")
                       .append("\n").append("2. Essayez d'enlever et de réinsérer votre clé sécurisée. ")
                       .append("\n").append("3. Assurez-vous également que l'alias saisi dans votre fiche professionnelle correspond bien à l'alias de votre clé.")
                       .toString();
            }
        }
        
        // The first SignatureException anywhere in the cause chain takes priority over the outer
        // exception's own message.
        SignatureException signatureException = getSignatureException(e);
        if (signatureException!=null) {
            return signatureException.getLocalizedMessage();
        }
        
        // Falls back to the unwrapped exception's message. This may be null, in which case isBlank
        // turns the failure into CancelException.
        return e.getMessage();
    }    

    /**
     * Walks the cause chain from e itself and returns the first SignatureException found, or null
     * when there is none.
     */
    private static SignatureException getSignatureException(Throwable e) {
        for(;e!=null;e=e.getCause()) {
            if (e instanceof SignatureException) {
                return (SignatureException)e;
            }
        }
        return null;
    }
    
    /**
     * Removes expired entries from the four pair-keyed maps through each iterator's remove, which
     * avoids ConcurrentModificationException while iterating. SignatureData and SignatureObject
     * entries use their own lifetimes of two and six minutes.
     */
    private void cleanSignatureNiuCache() {
        Iterator<Map.Entry<Pair<String, String>, SignatureData>> niuIterator = signatureNiuCache.entrySet().iterator();

        while (niuIterator.hasNext()) {
            Map.Entry<Pair<String, String>, SignatureData> x = niuIterator.next();
            if (x.getValue().hasExpired()) {
                niuIterator.remove();
            }
        }
        
        niuIterator = signatureNiuCachePkcs7.entrySet().iterator();
        while (niuIterator.hasNext()) {
            Map.Entry<Pair<String, String>, SignatureData> x = niuIterator.next();
            if (x.getValue().hasExpired()) {
                niuIterator.remove();
            }
        }
        
        
        Iterator<Map.Entry<Pair<String, String>, SignatureObject>> niuIteratorO = signatureONiuCache.entrySet().iterator();

        while (niuIteratorO.hasNext()) {
            Map.Entry<Pair<String, String>, SignatureObject> x = niuIteratorO.next();
            if (x.getValue().hasExpired()) {
                niuIteratorO.remove();
            }
        }
        
        niuIteratorO = signatureONiuCachePkcs7.entrySet().iterator();
        while (niuIteratorO.hasNext()) {
            Map.Entry<Pair<String, String>, SignatureObject> x = niuIteratorO.next();
            if (x.getValue().hasExpired()) {
                niuIteratorO.remove();
            }
        }
    }
    
    /**
     * Alias-keyed counterpart of cleanSignatureNiuCache, pruning the two JSON maps and the two
     * object maps.
     */
    private void cleanSignatureCache() {
        Iterator<Map.Entry<String, SignatureData>> iterator = signatureCache.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, SignatureData> x = iterator.next();
            if (x.getValue().hasExpired()) {
                iterator.remove();
            }
        }
        
        
        iterator = signatureCachePkcs7.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SignatureData> x = iterator.next();
            if (x.getValue().hasExpired()) {
                iterator.remove();
            }
        }
        
        Iterator<Map.Entry<String, SignatureObject>> iteratorO = signatureOCache.entrySet().iterator();

        while (iteratorO.hasNext()) {
            Map.Entry<String, SignatureObject> x = iteratorO.next();
            if (x.getValue().hasExpired()) {
                iteratorO.remove();
            }
        }
        
        iteratorO = signatureOCachePkcs7.entrySet().iterator();
        while (iteratorO.hasNext()) {
            Map.Entry<String, SignatureObject> x = iteratorO.next();
            if (x.getValue().hasExpired()) {
                iteratorO.remove();
            }
        }
    }

    /**
     * Not synchronized, so it can run while a signing call is in progress; only the volatile flag
     * is guaranteed visible to that call. The object caches are not cleared here, so cached
     * signature objects may still be returned until they expire.
     */
    public void resetState() {

        forceResetCache = true;
        signatureCache.clear();
        signatureNiuCache.clear();
        signatureCachePkcs7.clear();
        signatureNiuCachePkcs7.clear();
        
        if(usedAliases.isEmpty()) return;
        
        try {
            // Opens the Windows personal certificate store through the SunMSCAPI provider. That
            // store loads without a stream or password, hence the two nulls.
            KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            keyStore.load(null, null);
            for(String alias : usedAliases) {
                // Each alias is deleted on its own, so one failed delete is logged and the others
                // are still attempted. usedAliases is not cleared afterwards.
                try {
                	System.out.println("deleting "+ alias);
                    keyStore.deleteEntry(alias);
                } catch (Exception e) {
                    logger.log(Level.INFO, "Failed to remove alias " + alias + " from keyStore", e);
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Failed to load the keyStore", e);
        }


    }
    
    /**
     * Null, empty and whitespace-only strings all count as blank, so each of them leads the retry
     * loops to throw CancelException.
     */
    private static boolean isBlank(String s) {
        return (s==null || s.trim().length()==0);
    }

    public String getAppletInfo() {
        return appletInfo;
    }
    
}
