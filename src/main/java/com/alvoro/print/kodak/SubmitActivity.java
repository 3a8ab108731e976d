/*
 * Drives a print order from an empty remote order to a completed submission, showing progress as
 * each step finishes. onCreate checks that a vendor address, a consumer address and cart items
 * exist, then beginSubmission sends createOrder. Every API result is posted back through the
 * AsyncApiCaller's handler to dispatchResult, which picks a handler by result type. Each handler
 * sends the next request: the type 10 handler builds the order and sends updateOrder, the type 20
 * handler starts asset uploads, the type 30 handler uploads the next asset or calls completeOrder,
 * and the type 40 handler records the order. The cancelled flag, the order and the pending asset
 * list are shared across these callbacks, and every handler does nothing once cancelled is set.
 */
package com.alvoro.print.kodak;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.a.m;
import com.google.android.gms.a.q;
import com.google.android.gms.a.u;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.PApp;
import com.alvoro.photogram.TrackerType;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.widget.SaundProgressBar;
import com.alvoro.print.kodak.api.AsyncApiCaller;
import com.alvoro.print.kodak.api.OnResultListener;
import com.alvoro.print.kodak.api.OrderAddress;
import com.alvoro.print.kodak.api.OrderApi;
import com.alvoro.print.kodak.api.OrderAsset;
import com.alvoro.print.kodak.api.OrderDocument;
import com.alvoro.print.kodak.api.OrderLine;
import com.alvoro.print.kodak.result.CreateOrderResult;
import com.alvoro.print.kodak.result.KodakResult;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.CartStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that submits the cart as an order, with cancel and done buttons and a progress bar whose
 * steps follow the API call chain.
 */
public class SubmitActivity extends PrintActivity {
    public static final String TAG = "SubmitActivity";
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Created in onCreate only after all the guards pass, and otherwise created on demand by
     * getOrderService.
     */
    AsyncApiCaller orderService = null;
    /**
     * Built by onCreateOrderResult; its orderId is used for every later upload and for the final
     * completeOrder call.
     */
    private OrderDocument order;
    /**
     * Assets still waiting to be uploaded; the head of the list is always the next one sent, and
     * entries leave the list as upload results come back.
     */
    private ArrayList<OrderAsset> manifestEntries;
    private AlertDialog cancelDialog;
    /**
     * Set only by the confirmed cancel dialog; while true, every result handler just logs and
     * stops the chain.
     */
    boolean cancelled;
    private View cancelButton;
    private View doneButton;
    private SaundProgressBar progressBar;
    private View completeImage;
    private TextView progressText;
    /**
     * Number of progress steps, 3 plus the cart size: begin, create, manifest, one per cart item
     * (the last shares its step), and complete.
     */
    private int maxProgress;
    private int currentProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag(TAG);
        setContentView(R.layout.print_submit_activity);
        findViews();

        // Each guard below finishes the activity without any API call: a missing vendor address, a
        // missing consumer address (slot "AID_1"), or an empty cart.
        OrderAddress vendor = new OrderAddress();
        vendor.loadFromPrefs("VendorOutletAddress");
        if (vendor.addressId == null || vendor.addressId.length() == 0) {
            finish();
        } else {
            OrderAddress consumer = new OrderAddress();
            consumer.loadFromPrefs("AID_1");
            if (consumer.addressId == null || consumer.addressId.length() == 0) {
                finish();
            } else {
                if (CartStore.getItems() == null || CartStore.getItems().size() == 0) {
                    finish();
                } else {
                    // The service must exist before beginSubmission, because that call uses
                    // orderService directly.
                    createOrderService();
                    beginSubmission();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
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
     * Left empty so back does nothing; the screen is left only through the cancel dialog, the
     * error dialog or the done button.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A null result shows the error dialog for any type; a non-null result with a type other than
     * 10, 20, 30 or 40 is dropped.
     */
    private void dispatchResult(int resultType, KodakResult res) {
        if (res == null) {
            showError("Kodak Api Error, res is null in onResultAsyncApiCall resType= " + resultType);
        } else {
            switch (resultType) {
                case 10:
                    onCreateOrderResult(resultType, res);
                    break;
                case 20:
                    onUploadManifestResult(resultType, res);
                    break;
                case 30:
                    onUploadAssetsResult(resultType, res);
                    break;
                case 40:
                    onSubmitOrderResult(resultType, res);
                    break;
            }
        }
    }

    /**
     * Also used by the error dialog's retry button, so a retry resets progress and restarts the
     * whole chain from createOrder.
     */
    final void beginSubmission() {
        // Example: with 2 cart items, maxProgress is 5 and the bar runs 0 to 4.
        maxProgress = 1 + 2 + CartStore.getItems().size();
        // Starts at -1 so the updateProgress call just below moves it to step 0.
        currentProgress = -1;
        progressBar.setMax(maxProgress - 1);
        updateProgress();

        cancelButton.setEnabled(true);
        doneButton.setEnabled(false);

        orderService.createOrder(getVendorId());
    }

    /**
     * Test mode returns a fixed literal; otherwise the retailerId of the saved vendor address is
     * used, which may be null if that field was never stored.
     */
    private String getVendorId() {
        String vendorId = "Target";
        if (!OrderApi.isTestMode()) {
            OrderAddress vendor = new OrderAddress();
            vendor.loadFromPrefs("VendorOutletAddress");
            vendorId = vendor.retailerId;
        }
        return vendorId;
    }

    private void onCreateOrderResult(int resultType, KodakResult res) {
        // Keeps the currency of the last non-null cart line; it stays null only when every cart
        // item is null, and it is passed to toXml.
        String lineCurrency = null;
        if (cancelled) {
            Log.v(TAG, "Cancel, onResultCreateOrder");
        } else {
            // A failed result, or an ok result with no result object, stops here with the
            // retry/cancel dialog.
            if (!res.isOk() || res.resultObject == null) {
                showError("Kodak Api Error, onResultCreateOrder");
            } else {
                updateProgress();
                CreateOrderResult createdOrder = CreateOrderResult.parse(res.resultObject);

                OrderAddress vendor = new OrderAddress();
                // In test mode the vendor fields are filled with fixed sample values instead of
                // the saved outlet address, so the order goes to a test lab.
                if (OrderApi.isTestMode()) {
                    vendor.addressId = "VendorOutletAddress";
                    vendor.retailerId = "Target";
                    vendor.storeId = "TAR991113";
                    vendor.name = "Developer Test Lab";
                    vendor.address1 = "100 Example Street";
                    vendor.address2 = "";
                    vendor.address3 = null;
                    vendor.zipCode = "00000";
                    vendor.city = "Sampletown";
                    vendor.state = "NY";
                    vendor.email = "testlab@mail.example";
                    vendor.phone = "555-555-0100";
                    vendor.latitude = 43.195263D;
                    vendor.longitude = -77.659515D;
                } else {
                    vendor.loadFromPrefs("VendorOutletAddress");
                }
                OrderAddress consumer = new OrderAddress();
                consumer.loadFromPrefs("AID_1");

                order = new OrderDocument();
                order.orderId = createdOrder.orderId;
                // The total equals the subtotal; no tax or shipping is added.
                order.subTotal = SummaryActivity.calculateTotal(this, CartStore.getItems());
                order.total = order.subTotal;
                order.vendorId = vendor.retailerId;
                order.vendorOrderId = createdOrder.vendorOrderId;
                order.vendorOutletId = vendor.storeId;
                order.consumerAddress = consumer;
                order.vendorAddress = vendor;
                order.orderDate = new Date().getTime();

                // Create orderlines
                for (int i = 0; i < CartStore.getItems().size(); i++) {
                    // Null cart items are skipped but still use up an index, so line and asset
                    // numbers follow cart positions and may have gaps.
                    CartItem cartItem = CartStore.getItems().get(i);
                    if (cartItem != null) {

                        OrderLine line = new OrderLine();
                        // Each line carries exactly one asset, numbered with the same cart index.
                        line.lineNumber = i;
                        line.quantity = cartItem.quantity;
                        line.productCode = PrintImageUtil.getVariantDetail(cartItem.paperSize, cartItem.paperType);
                        line.description = PrintImageUtil.getVariantCode(cartItem.paperSize, cartItem.paperType);
                        line.additionalProductCode = PrintImageUtil.getLocalizedLabel(cartItem.paperSize, cartItem.paperType);
                        line.label = "PRINT";
                        line.currency = PrintImageUtil.getLocalizedPrice(cartItem.paperSize, cartItem.paperType);
                        line.subTotalEach = PrintImageUtil.getLocalizedExtra(cartItem.paperSize, cartItem.paperType);
                        // Unit and line totals are set equal to their subtotals, and the line
                        // total comes from getLineTotal applied to the unit price and quantity.
                        line.totalEach = line.subTotalEach;
                        line.subTotal = PrintImageUtil.getLineTotal(line.totalEach, cartItem.quantity);
                        line.total = line.subTotal;
                        order.addOrderLine(line);

                        // Create assets
                        OrderAsset asset = new OrderAsset();
                        asset.assetNumber = i;
                        asset.fileName = cartItem.photo.photoInfo.displayName;
                        asset.fileSize = cartItem.photo.photoInfo.size;
                        asset.cartItem = cartItem;
                        line.addAsset(asset);
                        lineCurrency = line.currency;
                    }
                }

                // Sends the whole order, lines and assets included, as XML to the order created in
                // step one.
                String orderXml = order.toXml(lineCurrency);
                orderService.updateOrder(createdOrder.orderId, orderXml);
            }
        }
    }

    /**
     * Logs the XML, writes it to the order XML folder under a name stamped with the current
     * milliseconds, and shows the path in a long toast.
     */
    public void saveOrderXml(String orderXml) {
        Log.v(TAG, orderXml);
        String folder = AppPaths.ORDER_XML_DIR;
        String filename = "order_" + System.currentTimeMillis() + ".xml";
        CommonUtils.writeTextFile(folder, filename, orderXml);
        showLongToast("OrderXmlSaved:\n" + folder + "\n" + filename);
    }

    private void onUploadManifestResult(int resultType, KodakResult res) {
        if (cancelled) {
            Log.v(TAG, "Cancel, onResultUploadOrderManifest");
        } else {
            if (!res.isOk()) {
                showError("Kodak Api Error, onResultUploadOrderManifest");
            } else {
                updateProgress();
                // The pending list is rebuilt from the cart rather than taken from the order
                // lines, using the same cart indices and null checks.
                buildManifestEntries();
                // Fails when the list is empty or its head is null, so a cart of only null items
                // ends the chain with an error.
                if (!uploadNextAsset()) {
                    showError("Kodak Api Error, onResultUploadOrderManifest");
                }
            }
        }
    }

    private void onUploadAssetsResult(int resultType, KodakResult res) {
        if (cancelled) {
            Log.v(TAG, "Cancel, onResultUploadOrderAssets");
        } else {
            if (!res.isOk()) {
                showError("Kodak Api Error, onResultUploadOrderAssets");
            } else {
                updateProgress();
                // The id of the uploaded asset is read from the result's errorMessage field and
                // matched against each pending asset's id.
                removeUploadedEntry(res.errorMessage);
                // When nothing is left to upload, the cancel dialog is closed, cancelled is
                // cleared and the cancel button disabled before completeOrder is sent, so the
                // final step cannot be cancelled.
                if (!uploadNextAsset()) {
                    CommonUtils.safeDialogDismiss(this, cancelDialog);
                    cancelled = false;
                    cancelButton.setEnabled(false);
                    orderService.completeOrder(order.orderId);
                }
            }
        }
    }

    private void onSubmitOrderResult(int resultType, KodakResult res) {
        if (cancelled) {
            Log.v(TAG, "Cancel, onResultSubmitOrder");
        } else {
            if (!res.isOk()) {
                showError("Kodak Api Error, onResultSubmitOrder");
            } else {
                // Tracking runs before the last progress step, which moves progress to maxProgress
                // and enables the done button.
                completeOrder();
                updateProgress();
            }
        }
    }

    /**
     * Creates the service on first access if onCreate has not.
     */
    public AsyncApiCaller getOrderService() {
        if (orderService == null) {
            createOrderService();
        }
        return orderService;
    }

    private void buildManifestEntries() {
        // The list is reused and cleared, so a retry that reaches this step starts again from the
        // full cart.
        if (manifestEntries == null) {
            manifestEntries = new ArrayList<OrderAsset>();
        } else {
            manifestEntries.clear();
        }
        for (int i = 0; i < CartStore.getItems().size(); i++) {
            CartItem cartItem = CartStore.getItems().get(i);
            if (cartItem == null) {
                continue;
            }
            OrderAsset asset = new OrderAsset();
            asset.assetNumber = i;
            asset.fileName = cartItem.photo.photoInfo.displayName;
            asset.fileSize = cartItem.photo.photoInfo.size;
            asset.cartItem = cartItem;
            manifestEntries.add(asset);
        }
    }

    private boolean uploadNextAsset() {
        boolean uploadStarted = false;
        if (manifestEntries != null && manifestEntries.size() > 0) {
            // Only the head is sent; it is removed by removeUploadedEntry when its result arrives,
            // which makes the next entry the head.
            OrderAsset asset = manifestEntries.get(0);
            if (asset == null) {
                uploadStarted = false;
            } else {
                orderService.uploadOrderAssets(order.orderId, asset);
                uploadStarted = true;
            }
        }
        return uploadStarted;
    }

    private void removeUploadedEntry(String assetId) {
        if (manifestEntries != null && manifestEntries.size() > 0 && assetId != null) {
            for (int i = 0; i < manifestEntries.size(); i++) {
                // Removes only the first match and does nothing for a null id, an empty list or an
                // id with no match.
                if (assetId.equals(manifestEntries.get(i).getAssetId())) {
                    manifestEntries.remove(i);
                    break;
                }
            }
        }
    }

    // ==========
    // UI
    // ==========

    private void showError(String errorMessage) {
        // The detailed message goes only to the log; the dialog shows a generic failure text.
        Log.e(TAG, errorMessage);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.order_submit_order_failed);
        // Both the cancel button and dismissing the dialog finish the activity; retry calls
        // beginSubmission.
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.setPositiveButton(R.string.order_submit_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                beginSubmission();
            }
        });
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        CommonUtils.safeDialogShow2(this, alert.create());
    }

    /**
     * Confirming logs a cancel event, sets cancelled so in-flight results are ignored, and
     * finishes; the negative button just closes the dialog.
     */
    final void confirmCancel() {
        Log.v(TAG, "processCancel()");
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.order_submit_cancel_confirm);
        alert.setNegativeButton(R.string.cancel, null);
        alert.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Flurry: order cancelled by the user
                Map<String, String> orderParams = new HashMap<>();
                orderParams.put("PrintAction_Order_Cancel", "SubmitActivity");
                FlurryAgent.logEvent("Purchase_Action", orderParams);

                cancelled = true;
                finish();
                showShortToast(R.string.order_submit_order_cancel);
            }
        });
        // Kept in a field so onUploadAssetsResult can dismiss it before the final submit.
        cancelDialog = alert.create();
        CommonUtils.safeDialogShow2(this, cancelDialog);
    }

    /**
     * Must run after a successful type 40 result, because it reads the order built in
     * onCreateOrderResult.
     */
    private void completeOrder() {
        Log.v(TAG, "processComplete()");
        // The last order id, vendor order id and order date are stored in preferences for later
        // lookup.
        if (order != null) {
            DefaultPrefs.putString("KEY_KODAK_LAST_ORDER_ID", order.orderId);
            DefaultPrefs.putString("KEY_KODAK_LAST_VENDOR_ORDER_ID", order.vendorOrderId);
            DefaultPrefs.putLong("KEY_KODAK_LAST_ORDER_DATE", order.orderDate);
        }

        // Ecommerce tracking: the transaction, then one item per order line
        sendTrackingEvents(new q()
                .a(order.orderId)
                .b(order.vendorId)
                .a(Double.valueOf(order.total).doubleValue())
                .b(0.0D)
                .c(0.0D)
                .c("USD")
                .a());
        // One event map per order line, built from the line's description, product code, unit
        // price, quantity and currency; the unit price string is parsed with Double.valueOf, as
        // the order total is above.
        for (OrderLine orderLine : order.orderLines) {
            sendTrackingEvents(new m()
                    .a(order.orderId)
                    .b(orderLine.description)
                    .c(orderLine.productCode)
                    .h(order.vendorId)
                    .a(Double.valueOf(orderLine.subTotalEach).doubleValue())
                    .a(orderLine.quantity)
                    .i(orderLine.currency)
                    .a());
        }

        // Flurry: order complete
        Map<String, String> purchaseCompleteParams = new HashMap<>();
        // Four kinds of Flurry events share the name "Purchase_Action" and are told apart by their
        // parameters.
        purchaseCompleteParams.put("PrintAction_Order_Complete", "SubmitActivity");
        FlurryAgent.logEvent("Purchase_Action", purchaseCompleteParams);

        // Flurry: transaction info grouped by order id and vendor id
        Map<String, String> transactionInfoParams = new HashMap<>();
        // Currency is logged as "USD" here, while the per-line events above use each line's own
        // currency.
        transactionInfoParams.put("Tracking_Info", "Track_Transaction");
        transactionInfoParams.put("Order ID", order.orderId);
        transactionInfoParams.put("Vendor ID", order.vendorId);
        transactionInfoParams.put("Total Price", order.total);
        transactionInfoParams.put("Currency Info", "USD");
        FlurryAgent.logEvent("Purchase_Action", transactionInfoParams);

        // Flurry: one event per order line with product code and pricing info
        for (OrderLine orderLine : order.orderLines) {
            // The quantity is converted with String.valueOf because the event parameters are all
            // strings.
            Map<String, String> displayCartItemParams = new HashMap<>();
            displayCartItemParams.put("Tracking_Info", "Cart Item");
            displayCartItemParams.put("Order ID", order.orderId);
            displayCartItemParams.put("Vendor ID", order.vendorId);
            displayCartItemParams.put("Product Code Info", orderLine.productCode);
            displayCartItemParams.put("Quantity Info", String.valueOf(orderLine.quantity));
            displayCartItemParams.put("Subtotal Info", orderLine.subTotal);
            displayCartItemParams.put("Currency Info", "USD");
            FlurryAgent.logEvent("Purchase_Action", displayCartItemParams);
        }
    }

    /**
     * The same parameter map is sent to both the app tracker and the ecommerce tracker that the
     * application object provides.
     */
    private void sendTrackingEvents(Map<String, String> parameters) {
        PApp pApp = (PApp) getApplication();
        u appTracker = pApp.getTracker(TrackerType.APP_TRACKER);
        u ecomTracker = pApp.getTracker(TrackerType.ECOMMERCE_TRACKER);
        appTracker.a(parameters);
        ecomTracker.a(parameters);
    }

    /**
     * Must run right after setContentView, since every later progress and button update uses these
     * fields.
     */
    private void findViews() {
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (SaundProgressBar) findViewById(R.id.miniprogressbar);
        completeImage = findViewById(R.id.progress_complete_image);
        setupButtons();
    }

    private void setupButtons() {
        cancelButton = findViewById(R.id.button_layout_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancel();
            }
        });

        doneButton = findViewById(R.id.button_layout_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity2();
            }
        });
    }

    /**
     * Each call moves forward one step and is clamped at maxProgress. Example with 2 items (max
     * 5): begin 0 is progress_1, create 1 is progress_2, manifest 2 and first asset 3 are
     * progress_3, second asset 4 is progress_4, and submit 5 is complete.
     */
    private void updateProgress() {
        String status = null;
        currentProgress++;
        if (currentProgress > maxProgress) {
            currentProgress = maxProgress;
        }

        if (currentProgress == 0) {
            status = getString(R.string.order_submit_progress_1);
        } else if (1 == currentProgress) {
            status = getString(R.string.order_submit_progress_2);
        } else if (maxProgress - 1 == currentProgress) {
            status = getString(R.string.order_submit_progress_4);
        } else if (maxProgress == currentProgress) {
            status = getString(R.string.order_submit_progress_complete);
        } else {
            status = getString(R.string.order_submit_progress_3);
        }

        progressText.setText(status);
        progressBar.setProgress(currentProgress);
        // Only the final step enables done and disables cancel; every other step keeps done
        // disabled.
        if (currentProgress == maxProgress) {
            completeImage.setBackgroundResource(R.drawable.store_complate);
            cancelButton.setEnabled(false);
            doneButton.setEnabled(true);
        } else {
            completeImage.setBackgroundResource(R.drawable.store_normal);
            doneButton.setEnabled(false);
        }
        Log.v(TAG, status);
    }

    /**
     * Each result is reposted through the caller's handler, so dispatchResult and all UI changes
     * run on that handler's thread rather than the thread that produced the result.
     */
    private void createOrderService() {
        orderService = new AsyncApiCaller(this);
        orderService.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(final int resultType, final KodakResult res) {
                orderService.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchResult(resultType, res);
                    }
                });
            }
        });
    }

}
