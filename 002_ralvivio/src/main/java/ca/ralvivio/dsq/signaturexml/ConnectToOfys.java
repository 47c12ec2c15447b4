/*
 * Sends POST requests from the signature tool to a remote server over a Jersey client. The
 * server's base URL is taken from the "ofysURLClient" system property, or else from the
 * application's properties file, or else a local default. Each request method builds an endpoint
 * path from the context root, an accessor root and an endpoint name. getSecureURI then combines
 * that path with the scheme, host and port of the base URL, and buildWebBuilder wraps the
 * resulting resource. The method then posts a map of named parameters. Every request shares the
 * single RestfulClient until closeClient releases it.
 */
package ca.ralvivio.dsq.signaturexml;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;
import ca.ralvivio.util1.restful.Response;

import com.sun.jersey.api.client.WebResource;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectToOfys {

    /**
     * Re-parsed from ofysUrl on every getSecureURI call, so a later setOfysUrl takes effect on the
     * next request.
     */
    private URL serverUrl;
    private String ofysUrl = "http://127.0.0.1:8080/";
    /**
     * Stays null until the first request URI is built, because only getSecureURI assigns it.
     */
    public URL serverUrlForAccessibilityTest;
    private String contextRoot = "ca.ralvivio.ofys.data.server.application.web.dataaccess";
    private String loginRoot = "/jaxrs/LoginAccessor";
    private String signatureToolRoot = "/jaxrs/DSQAccessor";
    private String login = "/logInFromSignatureTool";
    private String logOut = "/logOutFromSignatureTool";

	private String signTool = "/dsqSignatureTool";
	private String signSTool = "/dsqSignatureSTool";
    
    private RestfulClient restfulClient;

    private static final Logger logger = LoggerFactory.getLogger(ConnectToOfys.class);

    
/**
 * The system property takes precedence over the properties file. The file lookup itself falls back
 * to the local default when its key is absent.
 */
public ConnectToOfys(LoginController loginGui) 
    {
	    	this.restfulClient = new RestfulClient();
	    	String property = System.getProperty("ofysURLClient");
	    	if (property != null){
	    		setOfysUrl(property);
	    	}else{	    	
		        setOfysUrl(DsqToolApplication.propertiesFile.getProperty("ofysURLClient","http://127.0.0.1:8080/"));
	    	}
    }

// No check is performed against the server; always reports a failed result.
public String checkIfSignatureTodo(String alias,String provNo,String sessionId,String method)
{
	String responseBody = "{'result':'failed'}";
    return responseBody;
    
}


public ReturnObject dsqSignatureTool(byte[] signature,byte[] mapPatSign,int whatToDo,Integer start,Integer end,Integer idSite,Integer idSession,String clientUid,String channelName,String username,String password,String code_client)
{
	 // The map keys "clientuid" and "channelname" are lowercase, unlike the parameter names, and
	 // are sent exactly as written. Null Integer arguments are stored as null values.
	 WebBuilder wb = buildWebBuilder(getSecureURI(getDsqSignToolPath()), "application/octet-stream", "application/json");
	 Map<String, Object> post = new HashMap<String,Object>();
	 post.put("signature", signature);
	 post.put("mapPatSign", mapPatSign);
	
	 post.put("whatToDo", whatToDo);
	 post.put("start", start);
	 post.put("end", end);
	 post.put("idSite",idSite );
	 post.put("idSession", idSession);
	 post.put("clientuid", clientUid);
	 post.put("channelname", channelName);
	 post.put("username", username);
	 post.put("password", password);
	 post.put("code_client", code_client);    
	 return wb.post(ReturnObject.class, post);
	
}

public ReturnObject dsqSignatureSTool(byte[] signature,String hash,String clientUid,String channelName,String username,String password,String code_client)
{
	 // Same request shape as dsqSignatureTool, but it sends a hash string in place of the mapping
	 // bytes and range fields, and posts to the S-tool endpoint.
	 WebBuilder wb = buildWebBuilder(getSecureURI(getDsqSignSToolPath()), "application/octet-stream", "application/json");
	 Map<String, Object> post = new HashMap<String,Object>();
	 post.put("signature", signature);
	 post.put("hash", hash);
	 post.put("clientuid", clientUid);
	 post.put("channelname", channelName);
	 post.put("username", username);
	 post.put("password", password);
	 post.put("code_client", code_client);    
	 return wb.post(ReturnObject.class, post);
	
}

	
public ReturnObject logIn(String userName,String password,String macAddress,String systemUser,String ip,String nl,String clientCode)
{
	     // Standard retry is turned off here and in logOut, but not in the two signature calls.
	     WebBuilder wb = buildWebBuilder(getSecureURI(getLoginPath()), "application/octet-stream", "application/json");
        wb.disableStandardRetry();
	   	Map<String, Object> post = new HashMap<String,Object>();

	   	post.put("userName",userName);
	   	post.put("password",password);
	   	post.put("macAddress",macAddress);
	   	post.put("systemUser",systemUser);
	   	post.put("ip",ip);
	   	post.put("nl",nl);
	   	post.put("clientCode",clientCode);
	   	//for signatureTool
	   	post.put("st", 8);
		return wb.post(ReturnObject.class, post);
}

public void logOut(String userName,String password,String clientCode,Integer sessionId)
{
        WebBuilder wb = buildWebBuilder(getSecureURI(getLogoutPath()), "application/octet-stream", "application/json");
        wb.disableStandardRetry();
        Map<String, Object> post = new HashMap<String,Object>();
        post.put("userName",userName);
        post.put("password",password);
        post.put("clientCode",clientCode);
        post.put("id_session",sessionId);
        // This call passes no result type, and nothing from the response is returned to the
        // caller.
        wb.post(post);
}
public String getOfysUrl() {
	return ofysUrl;
}
public void setOfysUrl(String ofysUrl) {
	this.ofysUrl = ofysUrl;
}


public String getLoginPath()
{
		// For example
		// "/ca.ralvivio.ofys.data.server.application.web.dataaccess/jaxrs/LoginAccessor/logInFromSignatureTool".
		// The 40 is only the initial capacity.
		return new StringBuilder(40).
                append("/").
                append(this.contextRoot).
                append(this.loginRoot).
                append(this.login).
                toString();        
}

/**
 * Shares the login accessor root with getLoginPath and differs only in the final endpoint segment.
 */
public String getLogoutPath()
{
		return new StringBuilder(40).
                append("/").
                append(this.contextRoot).
                append(this.loginRoot).
                append(this.logOut).
                toString();        
}


/**
 * Uses the DSQ accessor root, giving "/<contextRoot>/jaxrs/DSQAccessor/dsqSignatureTool".
 */
public String getDsqSignToolPath()
{
		return new StringBuilder(40).
                append("/").
                append(this.contextRoot).
                append(this.signatureToolRoot).
                append(this.signTool).
                toString();        
}

public String getDsqSignSToolPath()
{
		return new StringBuilder(40).
                append("/").
                append(this.contextRoot).
                append(this.signatureToolRoot).
                append(this.signSTool).
                toString();        
}

protected URI getSecureURI(String path) {
    try {
        // A malformed ofysUrl is reported as an IllegalArgumentException that names the bad value.
        serverUrl = new URL(ofysUrl);
        serverUrlForAccessibilityTest = new URL(this.serverUrl,"ofys/test/ok.gif");
    } catch (MalformedURLException e) {
        throw new IllegalArgumentException(new StringBuilder("serverAddress '").append(ofysUrl).append("' is not a valid url").toString(), e);
    }
    
    try {
            // Any path in ofysUrl is dropped; only the scheme, host and port survive. If the URL
            // has no explicit port, getPort returns -1 and the URI omits the port.
            return new URI(this.serverUrl.getProtocol(), null, this.serverUrl.getHost(), this.serverUrl.getPort(), path, null, null);
    } catch (URISyntaxException e) {
            throw new RuntimeException(e);
    }
}



protected WebBuilder buildWebBuilder(URI uri, String accept, String type) {

    WebResource resource = buildResource(uri);
    // Callers pass "application/octet-stream" as accept and "application/json" as type.
    return new WebBuilder(resource, accept, type);
}

protected WebResource buildResource(URI uri) {
        return this.restfulClient.getJerseyClient().resource(uri);
}

protected void processResponse(Response<?> response) {

    // Converts an error flagged in the Response into an unchecked exception carrying the server's
    // message.
    if (response.errorIndicator) {
            throw new RuntimeException(response.errorMessage);
    }

}
public void closeClient() {
	this.restfulClient.close();
}
}
