/*
 * Client-side JAX-RS reader that turns an application/octet-stream reply into a ReturnObject by
 * Java deserialisation.
 */
package ca.ralvivio.ofys.web.client;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

import org.apache.commons.lang.SerializationUtils;

/**
 * Reads the server's Java-serialised {@link ReturnObject} reply.
 */
@Consumes(MediaType.APPLICATION_OCTET_STREAM)
public class ReturnObjectResponseReader implements MessageBodyReader<ReturnObject> {

	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Accepts ReturnObject and any subclass of it.
		return ReturnObject.class.isAssignableFrom(type);
	}

	public ReturnObject readFrom(Class<ReturnObject> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
		// Reads one serialised object from the stream and casts it. A body holding another class
		// fails with ClassCastException. Read or class-loading errors come out as commons-lang's
		// SerializationException.
		return (ReturnObject) SerializationUtils.deserialize(entityStream);
	}
}
