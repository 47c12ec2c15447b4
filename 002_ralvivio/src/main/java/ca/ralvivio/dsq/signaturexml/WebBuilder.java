/*
 * Fluent wrapper around a Jersey request builder. It sets the media types and headers, then sends
 * a GET or POST and returns the parsed entity.
 */
package ca.ralvivio.dsq.signaturexml;

import ca.ralvivio.util1.restful.Response;

import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.WebResource;

public class WebBuilder {
	/**
	 * Reassigned on each setter, since Jersey builder calls return the builder to continue with.
	 */
	private WebResource.Builder builder;
	
	
	public WebBuilder(WebResource webSrc) {
		this.builder = webSrc.getRequestBuilder();
	}


	public WebBuilder(WebResource webSrc, String accept, String type) {
		this(webSrc);
		this.accept(accept);
		this.type(type);
	}

	public WebBuilder disableStandardRetry(){
		// RestfulClient's retry handler looks for this header name, so a POST sent with it is not
		// retried after being sent.
		header("disableStandardRetry", "true");
		return this;
	}
	public WebBuilder accept(String... types){
		builder = builder.accept(types);
		return this;
	}
	
	public WebBuilder type(String type){
		builder = builder.type(type);
		return this;
	}
	
	/**
	 * Returns void, so header cannot be chained the way accept and type can.
	 */
	public void header(String name, String value){
		builder = builder.header(name,  value);
	}
	public <E> Response<E> get(GenericType<Response<E>> gt){
		return builder.get(gt);
	}
	
	
	
	public <E> E get(Class<E> c){
		return builder.get(c);
	}
	
	public <E> Response<E> post( GenericType<Response<E>> gt, Object requestEntity){
		return builder.post(gt, requestEntity);
	}
	
	public <E> E post( Class<E> c, Object requestEntity){
		return builder.post(c, requestEntity);
	}
	/**
	 * Sends the POST and discards any response body.
	 */
	public void post(Object requestEntity){
		builder.post(requestEntity);
	}
	
}
