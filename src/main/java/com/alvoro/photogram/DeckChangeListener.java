/*
 * Callback reporting an adapter, its item count and a selection flag.
 */
package com.alvoro.photogram;

import android.widget.Adapter;

public interface DeckChangeListener {
	public abstract void onDeckChanged(Adapter adapter, int count, boolean selected);
}
