/*
 * Holds one gesture trace bound to a fixed source; it starts with no name, index -1 and no point
 * arrays.
 */
package com.samsung.spen.engine.gesture;

import android.graphics.PointF;

/**
 *         ジェスチャートレース情報
 */
class GestureTrace {
	final GestureSource source;
	String name;
	int index;
	PointF[][] points;

	GestureTrace(GestureSource source) {
		this.source = source;
		name = null;
		index = -1;
		points = null;
	}
}
