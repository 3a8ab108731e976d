/*
 * Drives a print order through the real screens under Robolectric: photo grid, cart, store search,
 * order summary, customer form and submit, with PrintOrderServer started for each test and its URL
 * put into the prefs. setUp writes two photos to the camera folder, registers them in
 * MediaStoreRows and loads the cart and paper presets, which the screens need before they open.
 * fillCart, findStore, enterCustomer and submit each build the next activity from the intent the
 * previous one started, so a test chains them in that order. Work done on worker threads is waited
 * for with await, which also runs the main looper.
 */
package com.alvoro.print.kodak;

import static com.alvoro.photogram.Tap.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.GridAdapter;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.print.kodak.api.OrderAddress;
import com.alvoro.print.kodak.catalog.PaperPresets;
import com.alvoro.print.kodak.data.CartStore;
import com.alvoro.print.kodak.crop.PrintCropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.media.MediaStoreRows;
import stubs.server.print.PrintOrderServer;

/** A print order through the screens against the PrintOrderServer stand-in, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {
	/**
	 * Index 0 is a.jpg and index 1 is b.jpg; the list is static and cleared in setUp, and tests
	 * rename index 1 to make its upload fail.
	 */
	static final List<File> photos = new ArrayList<File>();
	PrintOrderServer server;
	/**
	 * Set by fillCart, which returns only the store intent, so the crop test can still reach the
	 * cart rows.
	 */
	PCartActivity lastCart;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new PrintOrderServer();
		server.start();
		// The server must be started before its base URL is stored, since the print screens read
		// the URL from this pref.
		DefaultPrefs.putString("KEY_KODAK_PRINT_SERVER_URL", server.getBaseUrl());
		photos.clear();
		File dir = new File(AppPaths.STORAGE_ROOT + "/DCIM/Camera");
		dir.mkdirs();
		// Both photos are 1800 tall: a.jpg at 1200x1800 already has a 2:3 shape, while b.jpg at
		// 1600x1800 is wider, which the centre-crop test relies on.
		for (int w : new int[] { 1200, 1600 }) {
			File f = new File(dir, (w == 1200 ? "a" : "b") + ".jpg");
			Bitmap bmp = Bitmap.createBitmap(w, 1800, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(Color.BLUE);
			try (FileOutputStream out = new FileOutputStream(f)) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			photos.add(f);
		}
		// Robolectric's native graphics look up their JNI classes on the first file decode; done here on
		// the main thread, as the photo loaders' worker threads can abort the VM when they get there first.
		assertNotNull(BitmapFactory.decodeFile(photos.get(0).getPath()));
		// the grid lists the newest first (date_modified DESC): a.jpg is dated a second after b.jpg
		photos.get(1).setLastModified(photos.get(0).lastModified() - 1000);
		// The provider is registered before scanFile so the scanned rows land in MediaStoreRows,
		// where the photo grid queries them.
		Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
		for (File f : photos) {
			MediaStore.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), f);
		}
		// what MainActivity does before it opens print
		CartStore.loadCart();
		PaperPresets.loadPresets();
	}

	@After
	public void tearDown() {
		// Each test starts its own server, so it is stopped here even when the test fails.
		server.stop();
	}

	@Test
	public void orderFromPhotosToSubmittedOrder() throws Exception {
		Intent toStores = fillCart();
		Activity summary = findStore(toStores, "98101");
		// The count keeps only digits from the label; three prints of a.jpg plus one of b.jpg give
		// 4.
		assertEquals("4", text(summary, 0, R.id.text_item_count).replaceAll("\\D", ""));
		assertTrue(text(summary, 0, R.id.text_subtotal).contains("$ 1.20"));
		assertEquals("Target Lakeside", text(summary, -1, R.id.store_name));

		enterCustomer(summary, "5550100");
		// The footer joins the first and last names typed in the form.
		assertEquals("Ann Lee", text(summary, -1, R.id.your_name));

		SubmitActivity submit = submit(summary);
		// Submitting uploads on a worker; the done button becomes enabled only once the order has
		// gone through.
		await(() -> submit.findViewById(R.id.button_layout_done).isEnabled());
		PrintOrderServer.Order order = server.getOrders().get(0);
		assertTrue(order.submitted);
		assertEquals("Target", order.vendorId);
		// The manifest carries the store code, the customer's email, the quantity of 3 from the
		// cart and the paper code chosen for b.jpg.
		assertTrue(order.manifestXml.contains("TAR000210") && order.manifestXml.contains("ann@mail.example"));
		assertTrue(order.manifestXml.contains("<Quantity>3</Quantity>") && order.manifestXml.contains("TGT-4X6-B"));
		// Both photos are declared, and the uploaded assets match the declared list in the same
		// order.
		assertEquals(2, order.declaredAssets.size());
		assertEquals(order.declaredAssets, new ArrayList<String>(order.assets.keySet()));
		assertEquals(order.orderId, DefaultPrefs.getString("KEY_KODAK_LAST_ORDER_ID"));
	}

	@Test
	public void emptyCartCannotBeOrdered() {
		// An empty photo list gives an empty cart, whose order button stays disabled.
		Intent toCart = new Intent(RuntimeEnvironment.getApplication(), PCartActivity.class)
				.putParcelableArrayListExtra("KEY_PRINT_PHOTO_LIST", new ArrayList<GridAdapter.SelectedPhotoItem>());
		PCartActivity cart = Robolectric.buildActivity(PCartActivity.class, toCart).setup().get();
		assertFalse(cart.findViewById(R.id.order_button_layout).isEnabled());
		// even with both addresses saved, submitting an empty cart leaves without an order
		saveAddress(OrderAddress.VENDOR_OUTLET_ADDRESS_ID);
		saveAddress(OrderAddress.DEFAULT_ADDRESS_ID);
		assertTrue(Robolectric.buildActivity(SubmitActivity.class).setup().get().isFinishing());
		assertTrue(server.getOrders().isEmpty());
	}

	@Test
	public void noStoreFoundWarns() throws Exception {
		StoreSelectionActivity stores = Robolectric.buildActivity(StoreSelectionActivity.class, fillCart()).setup().get();
		EditText search = stores.findViewById(R.id.editSearch);
		// This zip code returns no stores, so a warning dialog appears and the done button stays
		// disabled.
		search.setText("12345");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		awaitDialog(R.string.no_store_warn);
		assertFalse(stores.findViewById(R.id.title_done_button).isEnabled());
	}

	@Test
	public void customerWithoutPhoneIsRefused() throws Exception {
		Activity summary = findStore(fillCart(), "98101");
		// A phone of a single space is refused: the form does not finish, so enterCustomer
		// delivers no result, and no default address is saved.
		PrintSetupActivity setup = enterCustomer(summary, " ");
		assertFalse(setup.isFinishing());
		awaitDialog(R.string.warning_no_customer_message);
		OrderAddress saved = new OrderAddress();
		saved.loadFromPrefs(OrderAddress.DEFAULT_ADDRESS_ID);
		assertEquals(null, saved.addressId);
		// leaving the form without customer details closes the summary
		setup.onBackPressed();
		// The result is delivered by hand because the form never finished through done; receiving
		// it makes the summary close.
		shadowOf(summary).receiveResult(setup.getIntent(), shadowOf(setup).getResultCode(), null);
		assertTrue(summary.isFinishing());
	}

	@Test
	public void failedUploadLeavesOrderUnsubmittedUntilRetry() throws Exception {
		Activity summary = findStore(fillCart(), "98101");
		enterCustomer(summary, "5550100");
		// Renaming b.jpg makes its upload fail, so the server records an order holding only a.jpg
		// that is never submitted.
		assertTrue(photos.get(1).renameTo(new File(photos.get(1).getPath() + ".gone")));
		SubmitActivity submit = submit(summary);
		AlertDialog error = awaitDialog(R.string.order_submit_order_failed);
		PrintOrderServer.Order failed = server.getOrders().get(0);
		assertFalse(failed.submitted);
		assertEquals(1, failed.assets.size());

		// The photo is restored before retrying; the retry creates a second order, which is
		// submitted, while the failed first one stays unsubmitted.
		assertTrue(new File(photos.get(1).getPath() + ".gone").renameTo(photos.get(1)));
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> submit.findViewById(R.id.button_layout_done).isEnabled());
		assertEquals(2, server.getOrders().size());
		assertFalse(failed.submitted);
		assertTrue(server.getOrders().get(1).submitted);
	}

	@Test
	public void centerCropFromCartIsKeptForItsItem() throws Exception {
		fillCart();
		PCartActivity cart = lastCart;
		ViewGroup rows = cart.findViewById(R.id.cart_list);
		// Row 1 holds b.jpg; its edit icon starts the crop screen for a result.
		tap(rows.getChildAt(1).findViewById(R.id.edit_image_view));
		Intent toCrop = shadowOf(cart).getNextStartedActivityForResult().intent;
		PrintCropImage crop = Robolectric.buildActivity(PrintCropImage.class, toCrop).setup().get();
		((RadioGroup) crop.findViewById(R.id.cropType)).check(R.id.radioCenter);
		// save waits for the crop box that a worker lays out
		await(() -> crop.findViewById(R.id.save).performClick() && crop.isFinishing());
		// The crop's result is handed back to the cart so it can store the crop on that cart item.
		shadowOf(cart).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// b.jpg is 1600x1800: the 4x6 centre crop is 1200 wide, 200 in from each side
		assertEquals(0, CartStore.getItems().get(1).defaultCrop);
		// For a 2:3 crop the 1800 height gives a width of 1200; (1600 - 1200) / 2 = 200 sets the
		// left edge, 200 + 1200 = 1400 the right, and the full height is kept.
		assertEquals(new Rect(200, 0, 1400, 1800), CartStore.getItems().get(1).cropRect);
	}

	// ---- the screens, driven through their controls

	/** Selects the photos in the grid and opens the cart; returns the intent of the store screen. */
	Intent fillCart() {
		// Only items that have a photo are clicked; null cells in the grid are skipped.
		PrintImageSelectActivity select = Robolectric.buildActivity(PrintImageSelectActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrintImageSelectActivity.class)).setup().get();
		AdapterView<?> grid = select.findViewById(R.id.grid_view);
		ListAdapter cells = (ListAdapter) grid.getAdapter();
		for (int c = 0; c < cells.getCount(); c++) {
			if (cells.getItem(c) != null) {
				grid.performItemClick(null, c, cells.getItemId(c));
			}
		}
		tap(select.findViewById(R.id.print_button_layout));
		Intent toCart = shadowOf(select).getNextStartedActivity();
		// Both photos written in setUp are selected and passed on to the cart.
		assertEquals(2, toCart.getParcelableArrayListExtra("KEY_PRINT_PHOTO_LIST").size());
		PCartActivity cart = Robolectric.buildActivity(PCartActivity.class, toCart).setup().get();
		assertEquals(2, CartStore.getItems().size());
		// three prints of the first photo, the second on border paper
		ViewGroup rows = cart.findViewById(R.id.cart_list);
		((Spinner) rows.getChildAt(0).findViewById(R.id.quantity_spinner)).setSelection(2);
		((Spinner) rows.getChildAt(1).findViewById(R.id.paper_spinner)).setSelection(1);
		// Spinner position 2 gives a quantity of 3; paper position 1 gives paper type 1.
		assertEquals(3, CartStore.getItems().get(0).quantity);
		assertEquals(1, CartStore.getItems().get(1).paperType);
		lastCart = cart;
		// The order button starts the store screen, whose intent findStore takes.
		tap(cart.findViewById(R.id.order_button_layout));
		return shadowOf(cart).getNextStartedActivity();
	}

	/** Searches the zip code, picks the first store and returns the summary it opens. */
	Activity findStore(Intent toStores, String zip) throws Exception {
		StoreSelectionActivity stores = Robolectric.buildActivity(StoreSelectionActivity.class, toStores).setup().get();
		EditText search = stores.findViewById(R.id.editSearch);
		search.setText(zip);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AdapterView<?> list = stores.findViewById(R.id.list_view);
		// Store search runs on a worker, so the list is polled until it has rows, and the first
		// store is picked.
		await(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		tap(stores.findViewById(R.id.title_done_button));
		// The done button closes the store screen, possibly after a posted step, so the test waits
		// for it to finish before taking the summary intent.
		await(stores::isFinishing);
		Intent toSummary = shadowOf(stores).getNextStartedActivity();
		return Robolectric.buildActivity(SummaryActivity.class, toSummary).setup().get();
	}

	/** Fills the customer form the summary opens and clicks done; an accepted form goes back as its result. */
	PrintSetupActivity enterCustomer(Activity summary, String phone) {
		// The summary starts the customer form for a result as it opens.
		Intent toSetup = shadowOf(summary).getNextStartedActivityForResult().intent;
		PrintSetupActivity setup = Robolectric.buildActivity(PrintSetupActivity.class, toSetup).setup().get();
		((EditText) setup.findViewById(R.id.editFirst)).setText("Ann");
		((EditText) setup.findViewById(R.id.editName)).setText("Lee");
		((EditText) setup.findViewById(R.id.editPhone)).setText(phone);
		((EditText) setup.findViewById(R.id.editEmail)).setText("ann@mail.example");
		setup.findViewById(R.id.done).performClick();
		// Only an accepted form finishes; its result is then forwarded to the summary with no data
		// intent.
		if (setup.isFinishing()) {
			shadowOf(summary).receiveResult(toSetup, shadowOf(setup).getResultCode(), null);
		}
		return setup;
	}

	SubmitActivity submit(Activity summary) {
		// The summary's order button starts SubmitActivity, which is built from that intent and
		// starts submitting.
		tap(summary.findViewById(R.id.order_button_layout));
		return Robolectric.buildActivity(SubmitActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
	}

	/** A text of the summary list's header (row 0) or footer (row -1). */
	static String text(Activity summary, int row, int id) {
		ListView list = summary.findViewById(R.id.cart_list);
		ListAdapter rows = list.getAdapter();
		// Row -1 is mapped to the last row, count - 1; getView with no recycled view builds a
		// fresh row to read from.
		View view = rows.getView(row < 0 ? rows.getCount() - 1 : row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void saveAddress(String id) {
		OrderAddress address = new OrderAddress();
		// Only the id, retailer and name are filled; that is enough for SubmitActivity to find
		// both addresses in the prefs.
		address.addressId = id;
		address.retailerId = "Target";
		address.name = "Someone";
		address.saveToPrefs(id);
	}

	static AlertDialog awaitDialog(int messageId) throws InterruptedException {
		String message = RuntimeEnvironment.getApplication().getString(messageId);
		// Polls until the latest dialog's message equals the string for messageId, then returns
		// that dialog for its buttons.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 polls, each sleeping 5 ms for worker threads and running main-looper tasks
		// due within the next 100 ms; the final assert fails with "timed out" if the condition
		// still does not hold.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
