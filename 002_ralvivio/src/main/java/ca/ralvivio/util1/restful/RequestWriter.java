/*
 * JAX-RS provider that writes any request entity headed for an application/json request as JSON
 * with the Gson passed to it.
 */
package ca.ralvivio.util1.restful;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/** Writes any request entity sent as application/json with Gson, in UTF-8.
 */
@Provider
@Produces(MediaType.APPLICATION_JSON)
public class RequestWriter implements MessageBodyWriter<Object> {

  private Gson gson;

  public RequestWriter(Gson gson) {
    this.gson = gson;
  }

  public boolean isWriteable(Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
    // Any Java type qualifies; only the media type decides.
    return MediaType.APPLICATION_JSON_TYPE.isCompatible(mediaType);
  }

  public long getSize(Object t, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
    // -1 means the length is unknown, so the runtime does not expect a precomputed size.
    return -1;
  }

  public void writeTo(Object t, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType,
      MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
          throws IOException, WebApplicationException {
    // The writer encodes as UTF-8, whatever the platform charset.
    Writer writer = new OutputStreamWriter(entityStream, StandardCharsets.UTF_8);
    gson.toJson(t, writer);
    // OutputStreamWriter buffers encoded characters, so without this flush the tail of the JSON
    // could be lost. The writer is not closed, so the runtime's stream stays open.
    writer.flush();
  }
} // end of RequestWriter
