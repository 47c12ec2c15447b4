/*
 * Builds a single pooled Apache HTTP client with retry, timeout and header rules, then wraps it in
 * a Jersey client whose JSON readers and writers share one Gson instance. The constructor does all
 * the setup, and callers can use either client through the getters. A request first passes through
 * the I/O retry handler, then the 502/503 retry strategy, then the header interceptor. Sending a
 * "disableStandardRetry" header on a POST turns off only the POST retry rule.
 */
package ca.ralvivio.dsq.signaturexml;

import ca.ralvivio.ofys.web.client.ByteAResponseReader;
import ca.ralvivio.ofys.web.client.MyMapRequestWriter;
import ca.ralvivio.ofys.web.client.ReturnObjectResponseReader;
import ca.ralvivio.util1.restful.GroupTypeAdapter;
import ca.ralvivio.util1.restful.RequestWriter;
import ca.ralvivio.util1.restful.ResponseReader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.client.apache4.ApacheHttpClient4Handler;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultServiceUnavailableRetryStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class RestfulClient {
	/**
	 * Jersey client layered over apacheClient, so both send requests through the same connection
	 * pool and retry rules.
	 */
	private Client client;
	private CloseableHttpClient apacheClient;
	
	
	public RestfulClient() {
		final boolean requestSentRetryEnabled = false;
		// With requestSentRetryEnabled false, the standard handler retries a request that was
		// already sent only when handleAsIdempotent accepts it.
		HttpRequestRetryHandler retryHandler = new StandardHttpRequestRetryHandler(3, requestSentRetryEnabled) {
		
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
				try {
				     // Each retry decision waits 2 seconds first, including the final one that
				     // returns false.
				     TimeUnit.MILLISECONDS.sleep(2000);
				}
				catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					// An interrupt stops retrying, and the flag is restored for the caller.
					return false;
				}
				// A NoHttpResponseException is retried within the retry count even when the request was
				// sent; other exceptions fall back to the standard count and type checks.
				return exception instanceof NoHttpResponseException && executionCount <= getRetryCount() || super.retryRequest(exception, executionCount, context);
			}
			
			
			// POST requests are retried too, unless they carry the "disableStandardRetry" header
			@Override
			protected boolean handleAsIdempotent(HttpRequest request) {
				// Methods the standard handler already treats as idempotent keep that answer. The
				// POST check below runs only when the result is false.
				boolean b = super.handleAsIdempotent(request);
				if( b == false ){
					final String method = request.getRequestLine().getMethod().toUpperCase(Locale.ROOT);
					if( "POST".equals(method) ){
						if( request.getFirstHeader("disableStandardRetry")==null ){
							return true;
						}
						return false;
					}
				}
				return b;
			}
		};
		
		
		HttpClientBuilder httpClientBuilder =  HttpClientBuilder.create();
		httpClientBuilder.useSystemProperties();
		httpClientBuilder.setRetryHandler(retryHandler);
		try{
			// Initialising with null arguments uses the JVM's default key and trust material.
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, null, null);
			httpClientBuilder.setSSLContext(sslContext);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
		RequestConfig.Builder requestConfig = RequestConfig.custom();
		// Connect timeout is 1 minute (60000 ms) and socket read timeout is 30 minutes (1800000
		// ms). Both casts to int fit without overflow.
		requestConfig.setConnectTimeout((int)TimeUnit.MINUTES.toMillis(1));
		requestConfig.setSocketTimeout((int)TimeUnit.MINUTES.toMillis(30));
			
		httpClientBuilder.setDefaultRequestConfig(requestConfig.build());
		
		// The superclass supplies the 2000 ms wait between these retries. The overridden check
		// counts only 503 and 502 responses.
		httpClientBuilder.setServiceUnavailableRetryStrategy(new DefaultServiceUnavailableRetryStrategy(3, 2000){
			public boolean retryRequest(final HttpResponse response, final int executionCount, final HttpContext context) {
				// Up to three retries: executionCount 3 gives a retry and 4 does not, so a request
				// is tried at most four times.
				if( executionCount <=3 && ( response.getStatusLine().getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE || response.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_GATEWAY) ){
					return true;
				}
				return false;
		}});
		httpClientBuilder.evictExpiredConnections();
		// Pooled connections left idle longer than 5 seconds are closed by a background evictor.
		httpClientBuilder.evictIdleConnections(5l, TimeUnit.SECONDS);
		
		
		// At most 200 pooled connections in total and 20 per host route.
		httpClientBuilder.setMaxConnTotal(200);
		httpClientBuilder.setMaxConnPerRoute(20);
		
		// Added last, so it runs after the builder's own request interceptors.
		httpClientBuilder.addInterceptorLast(new HttpRequestInterceptor() {
			
			public void process(HttpRequest request, HttpContext context)
					throws HttpException, IOException {
				
				Header clientHeader = request.getFirstHeader("client");
				// Copies a "client" header value into a "clientCode" header on the same request.
				if( clientHeader != null ){
					String value = clientHeader.getValue();
					if( value != null ){
						request.setHeader("clientCode", value);
					}
				}
				Header userHeader = request.getFirstHeader("userName");
				if( userHeader != null ){
					String value = userHeader.getValue();
					if( value != null ){
						request.setHeader("userName", value);
					}
				}
			}
		});
		
		this.apacheClient = httpClientBuilder.build();
		
		ClientConfig cc = new DefaultClientConfig();
	    
		// Providers must be registered before the Client is built from cc, because the Client
		// reads the config when it is constructed.
		this.config( cc );
	    
	    ApacheHttpClient4Handler clientHandler = new ApacheHttpClient4Handler(this.apacheClient, new BasicCookieStore(), false);
	    this.client = new Client(clientHandler, cc);
	   
	}


	public Client getJerseyClient(){
		return this.client;
	}
	
	public CloseableHttpClient getApacheClient(){
		return this.apacheClient;
	}
	
	public void close(){
		this.client.destroy();
	}


	protected static class IgnoreHostNameVerifier implements HostnameVerifier {

		public boolean verify(String hostname, SSLSession session) {
			return true;
		}

	}

	protected static class AllowAllTrustManager implements X509TrustManager, TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}
	
	
	protected final void config( ClientConfig config ){
		GsonBuilder builder = new GsonBuilder();
		GroupTypeAdapter groupTypeAdapter = new GroupTypeAdapter();
		
		// Gson with default settings. The same instance is passed to the JSON reader and both
		// writers, so serialization matches in both directions.
		Gson gson = builder.create();
		groupTypeAdapter.setGson(gson);
		config.getSingletons().add(new ResponseReader(gson));
		config.getSingletons().add(new ByteAResponseReader());
		config.getSingletons().add(new ReturnObjectResponseReader());
		config.getSingletons().add(new MyMapRequestWriter(gson));
		config.getSingletons().add(new RequestWriter(gson));

        // Jersey-specific property passed as a boolean.
        config.getProperties().put("com.sun.jersey.impl.client.httpclient.enableBuffering", true);
	}
}
