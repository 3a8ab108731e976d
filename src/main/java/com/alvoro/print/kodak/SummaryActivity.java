/*
 * Shows the order summary: cart entries are grouped by paper size and type into OrderItems, and a
 * header shows the print count and subtotal while a footer shows the saved store and customer
 * addresses. If either address is missing, the print setup screen opens first, and the activity
 * finishes if the addresses are still missing when it returns. The order button passes the
 * CartStore list to SubmitActivity. Analytics sessions are started and ended in onStart and
 * onStop.
 */
package com.alvoro.print.kodak;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.api.OrderAddress;
import com.alvoro.print.kodak.catalog.CountryCodes;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.CartStore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class SummaryActivity extends PrintActivity {

	private final static String TAG28 = "SummaryActivity";

	/**
	 * Sum of quantities over all cart entries; buildSummaryItems sets it and the header reads it.
	 */
	private int totalCount;
	private OrderAddress storeInfo;
	private View footerView;
	private SummaryAdapter adapter;

	private ListView listView;

	private final static int REQUEST_PRINT_SETUP = 100;

	ArrayList<OrderItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setLogTag(TAG28);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.print_summary_activity);

		// Must come before initViews, because the header reads items and totalCount.
		items = buildSummaryItems();
		initViews();

		if (!hasRequiredAddresses()) {
			Intent i = new Intent(this, PrintSetupActivity.class);
			startActivityForResult(i, REQUEST_PRINT_SETUP);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The 30000 ms continue time lets a restart within 30 seconds resume the same analytics
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setContinueSessionMillis(30000L);
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);		 
	}

	/**
	 * Both the store address and the customer address must be saved with a non-empty addressId.
	 */
	private boolean hasRequiredAddresses() {

		OrderAddress storeInfo = new OrderAddress();
		storeInfo.loadFromPrefs("VendorOutletAddress");
		if (storeInfo.addressId == null || storeInfo.addressId.length() == 0)
			return false;

		OrderAddress yourInfo = new OrderAddress();
		yourInfo.loadFromPrefs("AID_1");
		if (yourInfo.addressId == null || yourInfo.addressId.length() == 0)
			return false;

		return true;
	}

	private void initViews() {

		bindBackButton();

		bindActionButtons();

		setupListView();
	}

	private ArrayList<OrderItem> buildSummaryItems() {

		// Returns null, not an empty list, when the cart is empty or missing; the header then
		// shows no subtotal.
		if (CartStore.getItems() == null || CartStore.getItems().size() == 0)
			return null;

		totalCount = 0;

		ArrayList<OrderItem> summaryList = new ArrayList<OrderItem>();

		for (int i = 0; i < CartStore.getItems().size(); i++) {
			CartItem item = (CartItem) CartStore.getItems().get(i);
			addCartItem(summaryList, item);
		}
		return summaryList;

	}

	// Groups cart items by paper size and type, summing their quantities
	private void addCartItem(ArrayList<OrderItem> summaryList, CartItem item) {
		boolean found = false;
		for (int i = 0; i < summaryList.size(); i++) {
			OrderItem orderItem = summaryList.get(i);
			if (orderItem.size == item.paperSize && orderItem.type == item.paperType) {
				// Example: two entries with the same size and type and quantities 2 and 3 give one
				// OrderItem with count 5 and add 5 to totalCount.
				orderItem.count += item.quantity;
				totalCount += item.quantity;
				found = true;
				break;
			}
		}

		if (!found) {
			OrderItem orderItem = new OrderItem(this);
			orderItem.count = item.quantity;
			totalCount += item.quantity;
			orderItem.size = item.paperSize;
			orderItem.type = item.paperType;
			summaryList.add(orderItem);
		}
	}

	/**
	 * Each line is price times quantity, cut to two decimals with RoundingMode.DOWN, then added to
	 * the total. Example: price 0.125 and quantity 3 gives 0.375, which becomes 0.37. A missing
	 * price shows an error, finishes the activity and returns null; a price that cannot be parsed
	 * also returns null.
	 */
	public static String calculateTotal(Activity activity, ArrayList<CartItem> cartItems) {

		try {
			BigDecimal big = new BigDecimal("0.00");
			big.setScale(2, RoundingMode.DOWN);
			if (cartItems != null) {
				int itemCount = cartItems.size();

				for (int i = 0; i < itemCount; i++) {
					CartItem c = cartItems.get(i);
					String localizedPrice = PrintImageUtil.getLocalizedExtra(c.paperSize, c.paperType);
					if (localizedPrice == null) {
						Toast.makeText(activity, activity.getText(R.string.error_get_price_info), Toast.LENGTH_LONG).show();
						activity.finish();
						return null;
					}
					big = big.add(new BigDecimal(localizedPrice).multiply(
							new BigDecimal(Integer.toString(c.quantity))).setScale(2,
							RoundingMode.DOWN));
				}
			}
			return big.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void bindBackButton() {
		findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
	}

	private void bindActionButtons() {

		View accountButton = findViewById(R.id.account_button_layout);
		accountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SummaryActivity.this, PrintSetupActivity.class);
				i.putParcelableArrayListExtra("KEY_PRINT_CART_LIST", CartStore.getItems());
				startActivityForResult(i, REQUEST_PRINT_SETUP);
			}
		});

		View orderButton = (View) findViewById(R.id.order_button_layout);
		orderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SummaryActivity.this, SubmitActivity.class);
				i.putParcelableArrayListExtra("extra_data", CartStore.getItems());
				startActivity(i);
			}

		});

	}

	private void setupListView() {
		listView = (ListView) findViewById(R.id.cart_list);
		if (listView != null) {
			// The header and footer are added before setAdapter, since older platform versions
			// accept header views only before an adapter is set.
			listView.setSelector(R.drawable.res_null);

			View headerView = buildHeaderView();

			View footerView = buildFooterView();

			listView.addHeaderView(headerView);

			adapter = new SummaryAdapter(this);

			listView.addFooterView(footerView);

			listView.setAdapter(adapter);

		}
	}

	private View buildHeaderView() {
		View headerView = View.inflate(getBaseContext(), R.layout.print_summary_list_item_header, null);

		TextView itemCountView = (TextView) headerView.findViewById(R.id.text_item_count);
		String itemCount = this.getString(R.string.order_summary_items, totalCount);
		itemCountView.setText(itemCount);

		if (items == null || items.isEmpty())
			return headerView;

		OrderItem item = items.get(0);
		// The currency symbol comes from the first group only and is put in front of the total for
		// the whole cart.
		String subtotal = this.getString(R.string.order_subtotal,
				PrintImageUtil.getCurrencySymbol(item.size, item.type) + " " + calculateTotal(this, CartStore.getItems()));

		TextView subtotalView = (TextView) headerView.findViewById(R.id.text_subtotal);
		subtotalView.setText(subtotal);

		TextView guideText = (TextView) headerView.findViewById(R.id.tax_guide_text);
		// A saved country id of 10 shows the plain tax guide; any other id shows the
		// taxes-included text.
		if (10 == CountryCodes.getSavedId()) {
			guideText.setText(R.string.tax_guide);
		} else {
			guideText.setText(R.string.tax_guide_taxes_included);
		}

		return headerView;
	}

	private View buildFooterView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The list is passed as parent only for layout params; the view is not attached, since
		// addFooterView adds it later.
		footerView = inflater.inflate(R.layout.print_summary_list_item_footer, listView, false);

		bindFooterInfo();
		return footerView;
	}

	/**
	 * Assigns the storeInfo field and fills the footer from saved prefs. Fields stay unchanged
	 * when an address has no addressId. It runs again after setup returns, so it must be safe to
	 * repeat.
	 */
	private void bindFooterInfo() {
		storeInfo = new OrderAddress();
		storeInfo.loadFromPrefs("VendorOutletAddress");

		if (storeInfo.addressId != null && storeInfo.addressId.length() > 0) {

			TextView sname = (TextView) footerView.findViewById(R.id.store_name);
			sname.setText(storeInfo.name);

			TextView saddress = (TextView) footerView.findViewById(R.id.store_address);
			String addressText = storeInfo.address1 + ", " + storeInfo.city + ", " + storeInfo.state;
			saddress.setText(addressText);

			TextView sphone = (TextView) footerView.findViewById(R.id.store_phone);
			sphone.setText(storeInfo.phone);
		}

		OrderAddress yourInfo = new OrderAddress();
		yourInfo.loadFromPrefs("AID_1");
		if (yourInfo.addressId != null && yourInfo.addressId.length() > 0) {
			TextView yname = (TextView) footerView.findViewById(R.id.your_name);
			yname.setText(yourInfo.firstName + " " + yourInfo.name);

			TextView yphone = (TextView) footerView.findViewById(R.id.your_phone);
			yphone.setText(yourInfo.phone);

			TextView yemail = (TextView) footerView.findViewById(R.id.your_email);
			yemail.setText(yourInfo.email);
			

		}
		if (storeInfo.addressId != null && storeInfo.addressId.length() > 0) {
			ImageView mapSnapshot = (ImageView) footerView.findViewById(R.id.map_snapshot_view);
			// The map snapshot is read from the store selection cache; if it is missing, the view
			// is hidden.
			Bitmap bitmap = UtilBmp.loadBitmapDefault(this, StoreSelectionActivity.CACHE_DIR + "/snapshot.jpg");

			if (bitmap == null) {
				mapSnapshot.setVisibility(View.GONE);
			} else {
				mapSnapshot.setVisibility(View.VISIBLE);
				mapSnapshot.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PRINT_SETUP:
			// After setup, the footer is refreshed with the new addresses; if the user left setup
			// without both addresses, the summary closes.
			if (hasRequiredAddresses()) {

				bindFooterInfo();
				if (adapter != null)
					adapter.notifyDataSetChanged();

			} else
				finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
