/*
 * Edits and saves the print customer's details and default paper, and shows the chosen store and
 * the last order, all read from and written to preferences through OrderAddress and DefaultPrefs.
 * onCreate fills the views, the size spinner's listener rebuilds the type list whenever the size
 * changes, and the store section is rebuilt each time store selection returns. Saving happens in
 * two stages: the customer and paper are stored first, and the screen finishes only when a store
 * has already been chosen.
 */
package com.alvoro.print.kodak;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.api.OrderAddress;
import com.alvoro.print.kodak.catalog.PrintImageUtil;

import java.text.DateFormat;
import java.util.Date;

/**
 * The print account screen: the customer's details (saved as the consumer address "AID_1"), the
 * chosen store, the default paper, the last order and the license links. Done checks that every
 * customer field is filled and a store is chosen, saves, and returns RESULT_OK.
 */
public class PrintSetupActivity extends PrintActivity {
	private static final String TAG = "PrintSetupActivity";
	/**
	 * Request code that onActivityResult matches to refresh the store section.
	 */
	private static final int REQUEST_STORE = 200;

	private EditText editFirst;
	private EditText editName;
	private EditText editPhone;
	private EditText editEmail;
	private Spinner sizeSpinner;
	private Spinner typeSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_setup_activity);

		editFirst = (EditText) findViewById(R.id.editFirst);
		editName = (EditText) findViewById(R.id.editName);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editEmail = (EditText) findViewById(R.id.editEmail);
		// Restored edits win over the saved address after recreation.
		if (savedInstanceState == null) {
			OrderAddress consumer = new OrderAddress();
			consumer.loadFromPrefs(OrderAddress.DEFAULT_ADDRESS_ID);
			editFirst.setText(consumer.firstName);
			editName.setText(consumer.name);
			editPhone.setText(consumer.phone);
			editEmail.setText(consumer.email);
		}

		setupPaperSpinners();
		bindStoreInfo();
		bindPreviousOrder();
		bindButtons();
	}

	private void setupPaperSpinners() {
		sizeSpinner = (Spinner) findViewById(R.id.spinner_papaer_size);
		typeSpinner = (Spinner) findViewById(R.id.spinner_papaer_type);
		String[] sizes = PrintImageUtil.getSizeNames();
		if (sizes == null || sizes.length == 0) {
			// With no sizes the spinners get no adapter, which saveAndFinish checks before writing
			// paper defaults.
			return;
		}
		sizeSpinner.setAdapter(makeAdapter(sizes));
		final int size = DefaultPrefs.getIntOr("KEY_KODAK_PRINT_DEFAULT_SIZE", 0);
		// A saved size beyond the current list falls back to position 0; for example, a saved 5
		// with three sizes gives 0.
		sizeSpinner.setSelection(size < sizes.length ? size : 0);
		// The saved type is applied only if the list for the chosen size is long enough, because
		// fillTypes checks the range.
		fillTypes(sizeSpinner.getSelectedItemPosition(), DefaultPrefs.getIntOr("KEY_KODAK_PRINT_DEFAULT_TYPE", 0));
		sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Passes the current type position, so a chosen type is kept when the new size
				// offers that many types; otherwise the new list starts at its first item.
				fillTypes(position, typeSpinner.getSelectedItemPosition());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void fillTypes(int size, int selection) {
		String[] types = PrintImageUtil.getVariantNames(size);
		if (types == null) {
			// A null list becomes empty, so the type spinner is reset rather than left showing the
			// previous size's types.
			types = new String[0];
		}
		typeSpinner.setAdapter(makeAdapter(types));
		if (selection >= 0 && selection < types.length) {
			typeSpinner.setSelection(selection);
		}
	}

	private ArrayAdapter<String> makeAdapter(String[] list) {
		// cart_spinner_text draws the closed spinner and spinner_textview draws the dropdown rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cart_spinner_text, list);
		adapter.setDropDownViewResource(R.layout.spinner_textview);
		return adapter;
	}

	/** The store is shown only when one was chosen; the map snapshot only when it was saved. */
	private void bindStoreInfo() {
		OrderAddress store = new OrderAddress();
		store.loadFromPrefs(OrderAddress.VENDOR_OUTLET_ADDRESS_ID);
		View storeLayout = findViewById(R.id.store_info_layout);
		// No saved addressId means no store was chosen.
		if (TextUtils.isEmpty(store.addressId)) {
			storeLayout.setVisibility(View.GONE);
			return;
		}
		storeLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.store_name)).setText(store.name);
		((TextView) findViewById(R.id.store_address)).setText(store.address1 + ", " + store.city + ", " + store.state);
		((TextView) findViewById(R.id.store_phone)).setText(store.phone);
		ImageView snapshot = (ImageView) findViewById(R.id.map_snapshot_view);
		// The snapshot is read from StoreSelectionActivity's cache directory; a missing or
		// unreadable file hides the image view.
		Bitmap bitmap = UtilBmp.loadBitmapDefault(this, StoreSelectionActivity.CACHE_DIR + "/snapshot.jpg");
		if (bitmap == null) {
			snapshot.setVisibility(View.GONE);
		} else {
			snapshot.setVisibility(View.VISIBLE);
			snapshot.setImageBitmap(bitmap);
		}
	}

	private void bindPreviousOrder() {
		String orderId = DefaultPrefs.getString("KEY_KODAK_LAST_ORDER_ID");
		View layout = findViewById(R.id.previous_order_layout);
		// Hidden until an order id has been saved.
		if (TextUtils.isEmpty(orderId)) {
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		// Stored as milliseconds for java.util.Date and formatted in the device's default locale.
		long date = DefaultPrefs.getLong("KEY_KODAK_LAST_ORDER_DATE");
		((TextView) findViewById(R.id.previous_order_id)).setText(orderId);
		((TextView) findViewById(R.id.previous_order_date)).setText(DateFormat.getDateTimeInstance().format(new Date(date)));
	}

	private void bindButtons() {
		findViewById(R.id.store_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStoreSelection();
			}
		});
		findViewById(R.id.license_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(R.string.print_license_agreement_url);
			}
		});
		findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(R.string.print_privacy_policy_url);
			}
		});
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
	}

	final void openStoreSelection() {
		Intent intent = new Intent(this, StoreSelectionActivity.class);
		intent.putExtra(StoreSelectionActivity.LAUNCH_FROM_ACCOUNT_EXTRA, true);
		startActivityForResult(intent, REQUEST_STORE);
	}

	private void openUrl(int urlId) {
		try {
			// Any failure, such as no app handling ACTION_VIEW, falls back to a toast showing the
			// URL text.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
		} catch (Exception e) {
			showShortToast(getString(urlId));
		}
	}

	/** True when every customer field is filled and the email looks like one. */
	final boolean isCustomerValid() {
		// The names and phone only need non-blank text after trimming; the email must match
		// Android's EMAIL_ADDRESS pattern.
		return !TextUtils.isEmpty(text(editFirst)) && !TextUtils.isEmpty(text(editName))
				&& !TextUtils.isEmpty(text(editPhone))
				&& Patterns.EMAIL_ADDRESS.matcher(text(editEmail)).matches();
	}

	private static String text(EditText edit) {
		// Trimming makes whitespace-only input count as empty in isCustomerValid.
		return edit.getText().toString().trim();
	}

	final void saveAndFinish() {
		if (!isCustomerValid()) {
			showWarning(R.string.warning_no_customer_title, R.string.warning_no_customer_message, null);
			return;
		}
		OrderAddress consumer = new OrderAddress();
		// Loads the saved record first, so fields this screen doesn't edit keep their saved values
		// when the record is written back.
		consumer.loadFromPrefs(OrderAddress.DEFAULT_ADDRESS_ID);
		consumer.addressId = OrderAddress.DEFAULT_ADDRESS_ID;
		consumer.firstName = text(editFirst);
		consumer.name = text(editName);
		consumer.phone = text(editPhone);
		consumer.email = text(editEmail);
		consumer.saveToPrefs(OrderAddress.DEFAULT_ADDRESS_ID);
		// Paper defaults are saved only when the size spinner was given an adapter.
		if (sizeSpinner.getAdapter() != null) {
			DefaultPrefs.putInt("KEY_KODAK_PRINT_DEFAULT_SIZE", sizeSpinner.getSelectedItemPosition());
			// getSelectedItemPosition returns -1 (INVALID_POSITION) for an empty type list;
			// Math.max stores 0 instead.
			DefaultPrefs.putInt("KEY_KODAK_PRINT_DEFAULT_TYPE", Math.max(0, typeSpinner.getSelectedItemPosition()));
		}

		OrderAddress store = new OrderAddress();
		store.loadFromPrefs(OrderAddress.VENDOR_OUTLET_ADDRESS_ID);
		// The customer and paper are already saved at this point, so when no store is chosen they
		// stay stored while the screen stays open.
		if (TextUtils.isEmpty(store.addressId)) {
			showWarning(R.string.warning_no_vendor_title, R.string.warning_no_vendor_message,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK on the warning goes straight to store selection; its result
							// refreshes the store section through onActivityResult.
							openStoreSelection();
						}
					});
			return;
		}
		// RESULT_OK is set only when both the customer and the store are in place.
		setResult(RESULT_OK);
		finish();
	}

	private void showWarning(int titleId, int messageId, DialogInterface.OnClickListener onOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleId);
		builder.setMessage(messageId);
		// A null listener, as passed for the customer warning, just dismisses the dialog.
		builder.setPositiveButton(R.string.okay, onOk);
		CommonUtils.safeDialogShow2(this, builder.create());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_STORE) {
			// Rebinds on any result code, so a cancelled selection just redraws the store that was
			// already saved.
			bindStoreInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
