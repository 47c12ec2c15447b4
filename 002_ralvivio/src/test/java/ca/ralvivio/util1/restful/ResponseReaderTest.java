/*
 * Feeds JSON envelopes through ResponseReader's isReadable and readFrom pair and checks the
 * Response it builds. The envelope has optional html, an error object with ind and message, and
 * struct. struct is read as the type that ResponseType.A carries, or as a list of that type when
 * the JSON holds an array. Missing or null parts leave the matching Response fields null, or false
 * for the error flag.
 */
package ca.ralvivio.util1.restful;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.ws.rs.core.MediaType;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

class ResponseReaderTest {

	/**
	 * Gson fills these fields by reflection; a field absent from the JSON keeps its default, so
	 * qty stays 0 for the list items read below.
	 */
	static class Item {
		String name;
		int qty;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Response read(Type struct, String json) throws IOException {
		ResponseReader reader = new ResponseReader(new Gson());
		Type type = new ResponseType.A(struct);
		// Every read first asserts that the reader accepts Response with this type, so each case
		// also tests isReadable.
		assertTrue(reader.isReadable(Response.class, type, null, MediaType.APPLICATION_JSON_TYPE));
		// The annotations and the headers are passed as null, so the reader must not depend on
		// them in any of these cases.
		return reader.readFrom((Class) Response.class, type, null, MediaType.APPLICATION_JSON_TYPE, null,
				new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void envelopeBecomesAResponse() throws IOException {
		// The é checks that the stream is decoded as UTF-8.
		Response<?> r = read(Item.class, "{\"html\":\"<p>é</p>\",\"error\":{\"ind\":false,\"message\":null},\"struct\":{\"name\":\"pen\",\"qty\":3}}");
		assertEquals("<p>é</p>", r.html);
		assertFalse(r.errorIndicator);
		assertNull(r.errorMessage);
		Item item = (Item) r.struct;
		assertEquals("pen", item.name);
		assertEquals(3, item.qty);
		// A target class other than Response is refused, even when the media type is JSON.
		assertFalse(new ResponseReader().isReadable(String.class, String.class, null, MediaType.APPLICATION_JSON_TYPE));
	}

	@Test
	void structKindsAndErrors() throws IOException {
		List<?> list = (List<?>) read(Item.class, "{\"struct\":[{\"name\":\"a\"},{\"name\":\"b\"}]}").struct;
		assertEquals("b", ((Item) list.get(1)).name);
		assertEquals(Boolean.TRUE, read(Boolean.class, "{\"struct\":true}").struct);
		assertEquals(7, read(Integer.class, "{\"struct\":7}").struct);
		// The same JSON number 7 gives Integer 7 when struct is typed Integer and the text "7"
		// when it is typed String.
		assertEquals("7", read(String.class, "{\"struct\":7}").struct);
		assertNull(read(Item.class, "{\"struct\":null}").struct);

		Response<?> error = read(Item.class, "{\"error\":{\"ind\":true,\"message\":\"Session expirée\"}}");
		assertTrue(error.errorIndicator);
		assertEquals("Session expirée", error.errorMessage);
		assertNull(error.html);
		assertNull(error.struct);
		// A null error object leaves the error flag false.
		assertFalse(read(Item.class, "{\"error\":null,\"struct\":null}").errorIndicator);
	}
}
