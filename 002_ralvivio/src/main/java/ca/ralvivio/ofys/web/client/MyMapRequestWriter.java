/*
 * Client-side JAX-RS writer that turns a Map of request parameters into a JSON body with the Gson
 * it is given.
 */
package ca.ralvivio.ofys.web.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

/**
 * Writes a request's parameter map as JSON (UTF-8).
 */
@Produces(MediaType.APPLICATION_JSON)
public class MyMapRequestWriter implements MessageBodyWriter<Map<String, Object>> {

	private final Gson gson;

	public MyMapRequestWriter(Gson gson) {
		this.gson = gson;
	}

	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Any Map implementation qualifies, whatever the media type.
		return Map.class.isAssignableFrom(type);
	}

	public long getSize(Map<String, Object> t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 tells the JAX-RS runtime that the length is not known in advance.
		return -1;
	}

	public void writeTo(Map<String, Object> t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
		// The whole map is turned into one JSON string, then written as UTF-8 bytes in a single
		// write. The stream is neither flushed nor closed, because it belongs to the runtime.
		entityStream.write(this.gson.toJson(t).getBytes(StandardCharsets.UTF_8));
	}
}
