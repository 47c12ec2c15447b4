package ca.ralvivio.util1.restful;

import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.WebResource;

/** WebBuilder
 *
 * Wraps a web resource builder set up with the accepted and sent media types.
 * 
 */
public class WebBuilder {
  private WebResource.Builder builder;
  private WebResource webSrc;
  private final String accept;
  private final String type;
  
  public WebBuilder (final WebResource webSrc, final String accept, final String type) {
    this.webSrc = webSrc;
    this.accept = accept;
    this.type = type;
    builder = webSrc.accept(accept);
    builder = builder.type(type);
  }
  
  /** Adds the query parameter part of the resource built.
   * 
   * @param key the key to use for this query parameter.
   * @param value the value for this query parameter.
   */
  public void queryParam(final String key, final String value) {
    webSrc = webSrc.queryParam(key, value);
    builder = webSrc.accept(accept).type(type);
  } // end of adding a query param to the web source.
  
  public <E> Response<E> get(final GenericType<Response<E>> gt) {
    return builder.get(gt);
  } // end of base builder get method.
  
  public <E> E get(final Class<E> c) {
    return builder.get(c);
  } // end of base builder get method.
  
  public <E>Response<E> post(final GenericType<Response<E>> gt, final Object requestEntity) {
    return builder.post(gt, requestEntity);
  } // end of base builder post method.
  
  public <E>E post(final Class<E> c, final Object requestEntity) {
    return builder.post(c, requestEntity);
  } // end of base builder post method.
  
  public void post(final Object requestEntity) {
    builder.post(requestEntity);
  } // end of base builder post method.
  
  public WebResource getWebSrc() {
    return webSrc;
  }
  public void setWebSrc(WebResource webSrc) {
    this.webSrc = webSrc;
    builder = webSrc.accept(accept).type(type);
  }
}
