/*
 * Plain mutable holder: the indexes and count are filled in after construction, and only the
 * context is fixed.
 */
package com.alvoro.print.kodak;

import android.content.Context;

/**
 * One summary row: a paper size index, a paper type index and the copies summed over the cart.
 */
class OrderItem {
	final Context context;
	int size;
	int type;
	int count;

	OrderItem(Context context) {
		this.context = context;
	}
}
