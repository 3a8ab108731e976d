/*
 * Parses a style string such as fill:red;stroke:none into a name-to-value map. Segments without
 * exactly one colon are skipped, values are not trimmed, and later duplicates overwrite earlier
 * ones.
 */
package com.alvoro.text;

import java.util.HashMap;

class PropertyMap {

	HashMap<String, String> attributes = new HashMap<String, String>();

	PropertyMap(String styleAttribute) {

		String[] pairs = styleAttribute.split(";");
		for (String pair : pairs) {
			String[] components = pair.split(":");
			if (components.length == 2) {
				attributes.put(components[0], components[1]);
			}
		}
	}

	public String get(String name) {
		return attributes.get(name);
	}
}
