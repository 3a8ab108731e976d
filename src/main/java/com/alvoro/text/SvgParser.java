/*
 * Turns an SVG string into a recorded Picture in one SAX pass. parseString makes a fresh parser
 * its content handler, startElement opens the recording at the first svg element and starts a text
 * element, characters collects that element's text, and endElement closes and draws it. The fill
 * and stroke paints and strokeSettings are state shared with the text elements, and the helper
 * methods set those paints from one element's attributes. Recording has to begin before anything
 * is drawn, so text elements that come before the svg element are dropped.
 */
package com.alvoro.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alvoro.photogram.PApp;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the small SVG subset of the caption stickers into a Picture: an svg element with width
 * and height, and text elements with fill, stroke, stroke-width, font-size, font-family (a font
 * file: "fonts/X.ttf" from the assets, a path with "/" from the file system) and text-anchor.
 */
public class SvgParser extends DefaultHandler {
	final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Stroke inherited by the text elements; SVG draws no stroke unless one is set. */
	String strokeSettings = null;

	private final Picture picture = new Picture();
	/**
	 * Null until the first svg element begins recording. While null, text elements are ignored;
	 * once set, later svg elements are ignored, and parseString checks it to decide whether
	 * endRecording is due.
	 */
	private Canvas canvas;
	private RectF frame;
	private TextElement text;
	/**
	 * Becomes true once characters arrive for the current text element, so an empty element draws
	 * nothing.
	 */
	private boolean textHasCharacters;

	SvgParser() {
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public static PictureWrapper parseString(String svg) {
		SvgParser parser = new SvgParser();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespaces on, elements arrive with a local name; startElement still falls back
			// to qName when that name is empty.
			factory.setNamespaceAware(true);
			org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(new StringReader(svg)));
		} catch (Exception e) {
			throw new IllegalArgumentException("bad SVG", e);
		}
		// Without an svg element, recording never began, so endRecording is skipped and the frame
		// falls back to an empty RectF.
		if (parser.canvas != null) {
			parser.picture.endRecording();
		}
		return new PictureWrapper(parser.picture, parser.frame == null ? new RectF() : parser.frame);
	}

	float parseFloatAttribute(String name, Attributes attributes, float def) {
		String value = AttributeUtils.getAttribute(name, attributes);
		if (value == null) {
			return def;
		}
		try {
			// A px unit is stripped before parsing: "120.5px" gives 120.5, while a value such as
			// "50%" fails to parse and yields def.
			return Float.parseFloat(value.replace("px", "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	boolean hasStroke(StyleAttributes atts, String inherited) {
		String stroke = atts.getString("stroke");
		// When the element sets no stroke, the inherited one applies; a missing or "none" result
		// leaves strokePaint untouched and returns false.
		if (stroke == null) {
			stroke = inherited;
		}
		if (stroke == null || "none".equals(stroke)) {
			return false;
		}
		strokePaint.setColor(Color.parseColor(stroke));
		String width = atts.getString("stroke-width");
		// Without a width the stroke is 1; a px suffix is removed here as in parseFloatAttribute.
		strokePaint.setStrokeWidth(width == null ? 1f : Float.parseFloat(width.replace("px", "").trim()));
		return true;
	}

	boolean hasFill(StyleAttributes atts) {
		String fill = atts.getString("fill");
		// "none" turns the fill off; a missing fill paints black, the SVG default, so text is
		// filled unless it opts out.
		if ("none".equals(fill)) {
			return false;
		}
		fillPaint.setColor(fill == null ? Color.BLACK : Color.parseColor(fill));
		return true;
	}

	/** Font size, font and anchor of a text element. */
	void applyPaintAttributes(Attributes attributes, Paint paint) {
		StyleAttributes atts = new StyleAttributes(attributes);
		String size = atts.getString("font-size");
		if (size != null) {
			paint.setTextSize(Float.parseFloat(size.replace("px", "").trim()));
		}
		String font = atts.getString("font-family");
		if (font != null) {
			Context context = PApp.getAppContext();
			try {
				// A fonts/ name needs the app context to reach the assets; without a context it
				// drops to the next branch and is opened as a file path, since it contains a
				// slash. A RuntimeException from any branch falls back to the default typeface.
				if (font.startsWith("fonts/") && context != null) {
					paint.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
				} else if (font.contains("/")) {
					paint.setTypeface(Typeface.createFromFile(font));
				} else {
					paint.setTypeface(Typeface.create(font, Typeface.NORMAL));
				}
			} catch (RuntimeException e) {
				paint.setTypeface(Typeface.DEFAULT);
			}
		}
		String anchor = atts.getString("text-anchor");
		// middle maps to CENTER and end to RIGHT; start, any other value or no value gives LEFT.
		paint.setTextAlign("middle".equals(anchor) ? Paint.Align.CENTER
				: "end".equals(anchor) ? Paint.Align.RIGHT : Paint.Align.LEFT);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("svg".equals(name) && canvas == null) {
			// Sizes are rounded up, so a width of "99.2" gives a 100-pixel recording and frame; a
			// missing or unreadable size gives 0.
			int width = (int) Math.ceil(parseFloatAttribute("width", attributes, 0));
			int height = (int) Math.ceil(parseFloatAttribute("height", attributes, 0));
			frame = new RectF(0, 0, width, height);
			canvas = picture.beginRecording(width, height);
		} else if ("text".equals(name) && canvas != null) {
			// A new text element replaces any open one and resets the character flag.
			text = new TextElement(this, attributes);
			textHasCharacters = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.appendText(ch, start, length);
			textHasCharacters = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The first end tag after a text element has started closes it; it is drawn only if text
		// arrived, and clearing the field makes later characters go nowhere.
		if (text != null) {
			text.close();
			if (textHasCharacters) {
				text.draw(canvas);
			}
			text = null;
		}
	}
}
