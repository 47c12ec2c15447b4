/*
 * Checks three helpers. CheckedProperties tells a key mapped to null apart from an absent key.
 * DocumentBuilderFactoryCache hands out one shared factory per set of equal arguments.
 * DSQTimeSourceProvider falls back to the system clock when its source is reset to null.
 */
package ca.ralvivio.dsq.tools;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.service.DSQTimeSourceProvider;
import ca.ralvivio.dsq.tools.DocumentBuilderFactoryCache.DocumentBuilderFactoryArg;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

class ToolsTest {

	@Test
	void checkedPropertiesReportMissingKeys() {
		Map<String, Object> m = new HashMap<>();
		m.put("a", 1);
		m.put("n", null);
		CheckedProperties p = new CheckedProperties(m);
		assertEquals(1, p.get("a"));
		// A key that is present with a null value returns null; only a missing key throws, and the
		// message names the key.
		assertNull(p.get("n"));
		assertEquals("no value for key b", assertThrows(IllegalStateException.class, () -> p.get("b")).getMessage());
	}

	@Test
	void oneFactoryPerArgumentSet() {
		DocumentBuilderFactory ns = DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryArg().setNamespaceAware(true));
		assertTrue(ns.isNamespaceAware());
		// A new but equal argument object returns the cached factory, so the cache matches
		// arguments by their settings and not by identity.
		assertSame(ns, DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryArg().setNamespaceAware(true)));
		DocumentBuilderFactory v = DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryArg().setNamespaceAware(true).setValidating(true));
		assertNotSame(ns, v);
		assertTrue(v.isValidating());
		// The no-argument getInstance shares its entry with a default argument set.
		assertSame(DocumentBuilderFactoryCache.getInstance(), DocumentBuilderFactoryCache.getInstance(new DocumentBuilderFactoryArg()));
		assertThrows(NullPointerException.class, () -> DocumentBuilderFactoryCache.getInstance(null));
	}

	@Test
	void nullRestoresTheSystemClock() {
		DSQTimeSourceProvider.setSource(() -> 1234L);
		// The source is shared across the program; after resetting to null, the reading must lie
		// between two System.currentTimeMillis calls, not equal 1234.
		DSQTimeSourceProvider.setSource(null);
		long before = System.currentTimeMillis();
		long now = DSQTimeSourceProvider.currentTimeMillis();
		assertTrue(now >= before && now <= System.currentTimeMillis());
	}
}
