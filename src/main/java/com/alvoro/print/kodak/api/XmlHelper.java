/*
 * Helpers that accept null, so callers can build optional XML elements and attach them without
 * their own null checks.
 */
package com.alvoro.print.kodak.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlHelper {
	
	/**
	 * Returns null if any argument is null.
	 */
	public static Element createTextElement(Document doc, String name, String text) {
		Element e = null;
		if(doc != null && name != null && text != null) {
			e = doc.createElement(name);
			e.setTextContent(text);
		}
		return e;
	}
	
	public static void appendChildIfPresent(Node parent, Node child) {
		if(parent != null && child != null) {
			parent.appendChild(child);
		}
	}
}
