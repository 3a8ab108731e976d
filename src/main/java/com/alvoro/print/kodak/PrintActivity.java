/*
 * Keeps the print cart in CartStore across activity recreation by saving its list to the instance
 * state and reading it back in onCreate; the print screens extend this class.
 */
package com.alvoro.print.kodak;

import android.os.Bundle;

import com.alvoro.photogram.BaseActivity2;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.CartStore;

public class PrintActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Done only when recreating, so it replaces whatever CartStore holds with the saved
			// list.
			CartStore.setItems(savedInstanceState.<CartItem> getParcelableArrayList("KEY_PRINT_CART_LIST"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The list is stored under the key that onCreate reads.
		outState.putParcelableArrayList("KEY_PRINT_CART_LIST", CartStore.getItems());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
