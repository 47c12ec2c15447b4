/*
 * Client-side JAX-RS reader that hands back an application/octet-stream reply body as a byte
 * array.
 */
package ca.ralvivio.ofys.web.client;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

/**
 * Reads an application/octet-stream reply as its bytes.
 */
@Consumes(MediaType.APPLICATION_OCTET_STREAM)
public class ByteAResponseReader implements MessageBodyReader<byte[]> {

	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Matches the exact type byte[] and nothing else.
		return byte[].class.equals(type);
	}

	public byte[] readFrom(Class<byte[]> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
		// Reads until the end of the stream, so the whole body is held in memory. An empty body
		// gives an empty array.
		return entityStream.readAllBytes();
	}
}
