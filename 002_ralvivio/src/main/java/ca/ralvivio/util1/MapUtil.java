package ca.ralvivio.util1;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtil {

	private MapUtil() {
	}

	/**
	 * Builds a map from alternating keys and values (key1, value1, key2, value2...), in the
	 * order given.
	 */
	public static Map<String, Object> asMap(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
