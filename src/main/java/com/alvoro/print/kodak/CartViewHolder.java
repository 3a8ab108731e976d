/*
 * Holds the child views of one cart row so that getView can rebind a recycled row without looking
 * up each view again.
 */
package com.alvoro.print.kodak;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

class CartViewHolder {
	ImageView thumbnail;
	View alertBadge;
	ImageView editButton;
	Spinner quantitySpinner,
	sizeSpinner,
	paperSpinner;
	ImageView trashButton;
}
