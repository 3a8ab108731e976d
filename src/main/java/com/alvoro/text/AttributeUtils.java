/*
 * Finds one SAX attribute by name, matching either its local or its qualified name, so lookups
 * work whether or not the reader reports namespaces.
 */
package com.alvoro.text;

import org.xml.sax.Attributes;

/**
 * Attribute lookups of the SVG reader.
 */
class AttributeUtils {

	/** The value of the attribute with this local or qualified name, null when absent. */
	static String getAttribute(String name, Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			if (name.equals(attributes.getLocalName(i)) || name.equals(attributes.getQName(i))) {
				return attributes.getValue(i);
			}
		}
		return null;
	}
}
