/*
 * Wraps one element's SAX attributes: the style attribute is parsed once in the constructor, and
 * getString looks a name up there first, then in the plain attributes, giving null when neither
 * has it.
 */
package com.alvoro.text;

import org.xml.sax.Attributes;

/**
 * Style values of one SVG element: the "style" attribute ("k:v;k:v") wins over the plain
 * attribute of the same name.
 */
class StyleAttributes {
	private final PropertyMap style;
	private final Attributes attributes;

	StyleAttributes(Attributes attributes) {
		this.attributes = attributes;
		String styleAttribute = AttributeUtils.getAttribute("style", attributes);
		style = styleAttribute == null ? null : new PropertyMap(styleAttribute);
	}

	String getString(String name) {
		String value = style == null ? null : style.get(name);
		return value != null ? value : AttributeUtils.getAttribute(name, attributes);
	}
}
