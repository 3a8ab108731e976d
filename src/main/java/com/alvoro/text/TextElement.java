/*
 * Holds one SVG text element while a SAX parse feeds it characters. The constructor reads x, y,
 * the stroke and fill paints and alignment-baseline from the attributes. appendText joins
 * character chunks until close is called. draw paints the collected text at the adjusted baseline.
 */
package com.alvoro.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.xml.sax.Attributes;

class TextElement {
	private static final int ALIGN_MIDDLE = 1;
	private static final int ALIGN_TOP = 2;

	final SvgParser parent;
	private float baseX;
	private float baseY;
	private Paint fillPaint;
	private Paint strokePaint;
	private int alignment;
	/**
	 * The vertical shift already added to baseY, so each recomputation replaces the old shift
	 * instead of adding to it.
	 */
	private int appliedOffset;
	private boolean open;
	private String text;

	public TextElement(SvgParser parent, Attributes attributes) {
		this.parent = parent;
		fillPaint = null;
		strokePaint = null;
		alignment = 0;

		baseX = parent.parseFloatAttribute("x", attributes, 0);
		baseY = parent.parseFloatAttribute("y", attributes, 0);
		text = null;
		open = true;

		StyleAttributes atts = new StyleAttributes(attributes);
		if (parent.hasStroke(atts, parent.strokeSettings)) {
			strokePaint = new Paint(parent.strokePaint);
			parent.applyPaintAttributes(attributes, strokePaint);
		}
		if (parent.hasFill(atts)) {
			fillPaint = new Paint(parent.fillPaint);
			parent.applyPaintAttributes(attributes, fillPaint);
		}

		// Alignment
		String alignmentBaseline = AttributeUtils.getAttribute("alignment-baseline", attributes);
		if ("middle".equals(alignmentBaseline)) {
			alignment = ALIGN_MIDDLE;
		} else if ("top".equals(alignmentBaseline)) {
			alignment = ALIGN_TOP;
		}

	}

	public void appendText (final char[] ch, int start, int length) {
		if (isOpen()) {
			if (text == null) {
				text = new String(ch, start, length);
			} else {
				text = text + new String(ch, start, length);
			}

			// Now that we have text, it's possible to accurately align the text
			if (alignment > 0) {
				Paint paint = fillPaint == null ? strokePaint : fillPaint;
				Rect bounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);

				final int offset;
				if (alignment == ALIGN_MIDDLE) {
					// Text bounds are measured from the baseline, so a top of -20 and a bottom of
					// 4 give centerY -8, which moves the text down by 8.
					offset = -bounds.centerY();
				} else {
					// With the same bounds, a top alignment moves the text down by the full height
					// of 24.
					offset = +bounds.height();
				}
				// For example, a first chunk with offset 8 adds 8; if a later chunk makes the
				// offset 10, only 2 more is added, for a total of 10.
				baseY += offset - appliedOffset;
				appliedOffset = offset;
			}
		}
	}

	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
	}

	public void draw(Canvas canvas) {
		// The stroke is drawn first so that the fill paints over it.
		if (strokePaint != null) {
			canvas.drawText(text, baseX, baseY, strokePaint);
		}
		if (fillPaint != null) {
			canvas.drawText(text, baseX, baseY, fillPaint);
		}
	}

}
