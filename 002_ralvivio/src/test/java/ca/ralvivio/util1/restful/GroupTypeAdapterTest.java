/*
 * Round-trips Group criteria trees through GroupTypeAdapter and Gson. The first test builds an AND
 * holding a nested AND with an OR, flattens it with Group.simplifiy, and checks that the JSON
 * names each node's class and wraps each criteria value with its Java class, so the value comes
 * back with its own type. The second uses the adapter's own toJson and fromJson on string,
 * boolean, list and null values. The third expects unknown node classes and refused value classes
 * to fail.
 */
package ca.ralvivio.util1.restful;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import ca.ralvivio.util1.group.GAnd;
import ca.ralvivio.util1.group.GCriteria;
import ca.ralvivio.util1.group.GOperator;
import ca.ralvivio.util1.group.GOr;
import ca.ralvivio.util1.group.Group;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.jupiter.api.Test;

class GroupTypeAdapterTest {

	/**
	 * Each test gives the adapter a Gson through setGson before using it.
	 */
	private static GroupTypeAdapter adapter() {
		GroupTypeAdapter adapter = new GroupTypeAdapter();
		adapter.setGson(new Gson());
		return adapter;
	}

	@Test
	void criteriaTreeToJsonAndBack() throws IOException {
		GAnd and = new GAnd();
		and.add(new GCriteria("age", GOperator.GT, 5));
		GAnd inner = new GAnd();
		inner.add(new GCriteria("name", GOperator.LIKE, "Jean"));
		GOr or = new GOr();
		or.add(new GCriteria("site", GOperator.EQ, 1));
		or.add(new GCriteria("site", GOperator.EQ, 2));
		inner.add(or);
		and.add(inner);

		// The nested AND is merged into the outer one, which leaves three items: age, name and the
		// OR. The OR uses a different operator and stays a single item.
		Group.simplifiy(and);
		assertEquals(3, and.items().size());
		// toString joins items with lowercase and/or and no parentheses, so the nesting of the OR
		// can't be seen in this text.
		assertEquals("age GT 5 and name LIKE Jean and site EQ 1 or site EQ 2", and.toString());

		GroupTypeAdapter adapter = adapter();
		Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(adapter.type(), adapter).create();
		// The adapter is given the same Gson it was registered on, so the adapter and that Gson
		// refer to each other.
		adapter.setGson(gson);
		// Group.class is passed as the declared type so that Gson picks the hierarchy adapter
		// registered for it.
		String json = gson.toJson(and, Group.class);
		// Node classes are written as simple names (GAnd, GCriteria), while value classes use
		// fully qualified names (java.lang.Integer).
		assertTrue(json.startsWith("{\"class\":\"GAnd\",\"items\":[{\"class\":\"GCriteria\",\"id\":\"age\",\"op\":\"GT\",\"value\":{\"class\":\"java.lang.Integer\",\"value\":5}}"), json);

		Group back = gson.fromJson(json, Group.class);
		assertTrue(back instanceof GAnd);
		assertEquals(and.toString(), back.toString());
		// The stored class is what brings 5 back as an Integer; Gson reading a bare number into
		// Object would give a Double.
		assertEquals(Integer.valueOf(5), ((GCriteria) back.items().get(0)).getValue());
		assertTrue(back.items().get(2) instanceof GOr);
	}

	@Test
	void valuesOfEveryJsonKindComeBack() throws IOException {
		GroupTypeAdapter adapter = adapter();
		GOr or = new GOr();
		or.add(new GCriteria("a", GOperator.EQ, "hello world"));
		or.add(new GCriteria("b", GOperator.NE, true));
		// The list is copied into an ArrayList, and the later check compares it with Arrays.asList
		// by List equality, so only the contents and their order matter.
		or.add(new GCriteria("c", GOperator.IN, new ArrayList<>(Arrays.asList("x", "y"))));
		or.add(new GCriteria("d", GOperator.EQ, null));

		Group back = adapter.fromJson(adapter.toJson(or));
		assertEquals("hello world", ((GCriteria) back.items().get(0)).getValue());
		assertEquals(Boolean.TRUE, ((GCriteria) back.items().get(1)).getValue());
		assertEquals(Arrays.asList("x", "y"), ((GCriteria) back.items().get(2)).getValue());
		assertNull(((GCriteria) back.items().get(3)).getValue());
		assertEquals(GOperator.IN, ((GCriteria) back.items().get(2)).getOperator());
	}

	@Test
	void unknownClassIsRefused() {
		// An unknown node class fails with a RuntimeException. A value class that does not exist,
		// or one that exists but is not accepted (StringBuilder), fails with an IOException.
		assertThrows(RuntimeException.class, () -> adapter().fromJson("{\"class\":\"GNot\",\"items\":[]}"));
		assertThrows(IOException.class, () -> adapter().fromJson("{\"class\":\"GCriteria\",\"id\":\"a\",\"op\":\"EQ\",\"value\":{\"class\":\"no.Such\",\"value\":1}}"));
		assertThrows(IOException.class, () -> adapter().fromJson("{\"class\":\"GCriteria\",\"id\":\"a\",\"op\":\"EQ\",\"value\":{\"class\":\"java.lang.StringBuilder\",\"value\":\"x\"}}"));
	}
}
