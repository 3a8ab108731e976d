/*
 * Lets the user pick a store for picking up prints: it searches for stores near the last known
 * location or for typed text, and shows the results both as map markers and as list rows. Tapping
 * a marker or a row sets selectedStore, which enables the done button. Done asks for that
 * retailer's products, and a good price reply writes one price into each matching catalog paper
 * option. It then saves the store's address, records the retailer id, snapshots the map to a cache
 * file and leaves the screen. Every API reply comes through the single listener made in
 * createStoreLoader and is reposted to the loader's handler before handleResponse branches on the
 * call id.
 */
package com.alvoro.print.kodak;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.api.AsyncApiCaller;
import com.alvoro.print.kodak.api.OnResultListener;
import com.alvoro.print.kodak.api.OrderAddress;
import com.alvoro.print.kodak.result.KodakResult;
import com.alvoro.print.kodak.result.PriceInfo;
import com.alvoro.print.kodak.result.StoreInfo;
import com.alvoro.print.kodak.catalog.CountryCodes;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.data.CartStore;
import com.alvoro.print.kodak.data.KodakCatalog;
import com.alvoro.print.kodak.data.LocalizedText;
import com.alvoro.print.kodak.data.PaperOption;
import com.alvoro.print.kodak.data.PaperSize;

import java.io.File;
import java.util.ArrayList;

public class StoreSelectionActivity extends PrintActivity {
    public static final String TAG = "StoreSelectionActivity";

    /**
     * Folder where the map snapshot of the chosen store is written under SNAPSHOT_NAME; a failed
     * snapshot deletes the old file instead.
     */
    public static final String CACHE_DIR = AppPaths.APP_DATA_DIR + "/cache";
    public static final String SNAPSHOT_NAME = "snapshot";
    /**
     * Key used both as the intent extra and as the saved-state key; when true, proceedToSummary
     * only finishes instead of opening SummaryActivity.
     */
    public static final String LAUNCH_FROM_ACCOUNT_EXTRA = "EXTRA_LAUNCH_FROM_ACCOUNT";

    private boolean launchedFromAccount;
    private EditText searchEdit;
    private FrameLayout doneButton;

    GoogleMap map;
    ListView listView;
    StoreAdapter adapter;
    /**
     * Null until a marker or list row is tapped, which keeps the done button disabled; done and
     * the price retry both read retailerId from it.
     */
    StoreInfo selectedStore;
    /**
     * Holds only the no-store warning, so onDestroy can dismiss it if it is still showing.
     */
    Dialog dialog;
    /**
     * Last fix from the best enabled provider, or null when there is no provider or no fix; null
     * means no automatic search and a fixed default map centre.
     */
    Location lastLocation;

    /**
     * Built once from the cart items and passed unchanged to every store search and product
     * request.
     */
    ArrayList<String> storeCodes;

    /**
     * Set in onCreate; the search action recreates it if it is ever null.
     */
    AsyncApiCaller storeLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag(TAG);
        setContentView(R.layout.store_selection_activity);

        adapter = new StoreAdapter(this);

        // A recreated activity trusts its saved state first, and the launching intent is read only
        // on a fresh start.
        if (savedInstanceState != null) {
            launchedFromAccount = savedInstanceState.getBoolean(LAUNCH_FROM_ACCOUNT_EXTRA, false);
        } else {
            launchedFromAccount = getIntent().getBooleanExtra(LAUNCH_FROM_ACCOUNT_EXTRA, false);
        }

        storeCodes = PrintImageUtil.getCartCurrencies(CartStore.getItems());

        // Must run before setupMap, which centres on lastLocation, and before the automatic search
        // below.
        findLastLocation();

        setupTitleBar();
        setupTaxGuide();
        setupKodakText();
        setupMap();
        setupListView();
        setupSearch();

        // The loader and its listener must exist before the first search is sent.
        createStoreLoader();

        // Without a location fix the list stays empty until the user submits a search.
        if (lastLocation != null) {
            storeLoader.searchStores(storeCodes, null, lastLocation.getLatitude(), lastLocation.getLongitude());

            getProgressHelper().show(R.string.loading);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Restarting within 30000 ms continues the same analytics session instead of opening a new
        // one.
        FlurryAgent.setContinueSessionMillis(30000); // 30 seconds
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stop the session
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written so that onCreate can restore the flag from saved state after a recreation.
        outState.putBoolean(LAUNCH_FROM_ACCOUNT_EXTRA, launchedFromAccount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the warning dialog from outliving the activity's window.
        CommonUtils.safeDialogDismiss(this, dialog);
        super.onDestroy();
    }

    /**
     * Every reply first hides the progress indicator. For a store search, a failed call or a count
     * of 0 or less shows the warning. A positive count with a null resultArray leaves the list as
     * it was; for example, count 3 with three entries replaces the adapter's stores with those
     * three.
     */
    private void handleResponse(int callId, KodakResult response) {
        getProgressHelper().dismiss();
        switch (callId) {
            case AsyncApiCaller.CODE_SEARCH_STORES: // store search
                if (response.isOk()) {
                    if (response.count <= 0) {
                        // NO store found!
                        showNoStoreWarning();
                    } else {
                        if (response.resultArray != null) {
                            ArrayList<StoreInfo> stores = StoreInfo.parseList(response.resultArray);
                            adapter.setStores(stores);
                        }
                    }
                } else {
                    showNoStoreWarning();
                }
                break;
            case AsyncApiCaller.CODE_GET_PRODUCTS: // store products
                handlePriceResponse(callId, response);
                break;
        }
    }

    private void showPriceErrorDialog() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setMessage(R.string.error_get_price_info);
        alertbox.setNegativeButton(R.string.cancel, null);
        // Retry repeats the same product request for the same store, and its reply goes back
        // through handlePriceResponse.
        alertbox.setPositiveButton(R.string.order_submit_retry,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        storeLoader.getProducts(selectedStore.retailerId, storeCodes);
                        getProgressHelper().show(R.string.loading);
                    }
                });
        CommonUtils.safeDialogShow2(this, alertbox.create());
    }

    /**
     * Any failed call, empty list, null entry or unknown code shows the error dialog. Entries are
     * applied in order, so if 3 prices arrive and the second code matches no option, the first
     * option already holds its new price, the dialog appears and the screen does not advance.
     */
    private void handlePriceResponse(int callId, KodakResult response) {
        if (!response.isOk()) {
            showPriceErrorDialog();
        } else {
            ArrayList<PriceInfo> resultList = PriceInfo.parseList(response.resultArray);
            if (resultList == null || resultList.size() == 0) {
                showPriceErrorDialog();
            } else {
                for (int i = 0; i < resultList.size(); i++) {
                    PriceInfo info = resultList.get(i);
                    if (info == null) {
                        showPriceErrorDialog();
                        return;
                    }
                    PaperOption option = findStoreById(info.code);
                    if (option == null) {
                        showPriceErrorDialog();
                        return;
                    }

                    LocalizedText text = new LocalizedText();
                    text.retailer = info.retailer;
                    text.sku = info.sku;
                    text.price = info.price;
                    text.currency = info.currency;

                    // replace any previously loaded price
                    option.localizedTexts.clear();
                    option.localizedTexts.add(text);
                }

                // Reached only when every entry matched an option in the catalog.
                showSelectedStore();
            }
        }
    }

    /**
     * Scans every paper size and every option in it, returning the first option whose code equals
     * the given code, or null when none does.
     */
    private PaperOption findStoreById(String code) {
        ArrayList<PaperSize> sizes = KodakCatalog.getPaperSizes();
        for (int i = 0; i < sizes.size(); i++) {
            PaperSize size = sizes.get(i);
            for (int j = 0; j < size.options.size(); j++) {
                PaperOption option = size.options.get(j);
                if (option.code.equals(code)) {
                    return option;
                }
            }
        }
        return null;
    }

    private void setupTitleBar() {
        // back button
        View backButton = findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // done button
        doneButton = (FrameLayout) findViewById(R.id.title_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //  Get store's products
                storeLoader.getProducts(selectedStore.retailerId, storeCodes);
                getProgressHelper().show(R.string.loading);
            }
        });
        // No store is selected yet, so this starts the button disabled.
        updateDoneButton();
    }

    private void setupTaxGuide() {
        // instruction text
        TextView guideText = (TextView) findViewById(R.id.tax_guide_text);
        int countryId = CountryCodes.getSavedId();
        // country 10 gets the tax guide, all others the taxes-included text
        if (10 == countryId) {
            guideText.setText(R.string.tax_guide);
        } else {
            guideText.setText(R.string.tax_guide_taxes_included);
        }
    }

    /**
     * Runs after prices are stored. It persists the store address and retailer id, frames the
     * store on the map and snapshots it. The progress indicator stays up until the snapshot is
     * handled.
     */
    private void showSelectedStore() {
        getProgressHelper().show(R.string.loading);
        saveStoreAddress(selectedStore);
        KodakCatalog.setRetailerId(selectedStore.retailerId);

        String search = searchEdit.getText().toString();
        // Only a non-empty search is kept; showNoStoreWarning later puts it back into the search
        // field.
        if (search != null && search.length() > 0) {
            // remember the last search
            DefaultPrefs.putString("KEY_KODAK_PRINT_LAST_ZIP_CITY", search);
        }

        LatLng latLng = new LatLng(selectedStore.latitude, selectedStore.longitude);
        CameraPosition camPos = new CameraPosition.Builder()
                .target(latLng).zoom(14).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));

        // The marker was attached to this StoreInfo by refreshMarkers.
        selectedStore.marker.showInfoWindow();

        //  Wait 2 secs
        doneButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap snapshot) {
                        // Deleting on a null snapshot means no stale image of an earlier store
                        // remains under the same name.
                        if (snapshot == null) {
                            File file = new File(CACHE_DIR, SNAPSHOT_NAME);
                            if (file.exists()) {
                                file.delete();
                            }
                        } else {
                            UtilBmp.saveJpegToFolder(snapshot, CACHE_DIR, SNAPSHOT_NAME);
                        }

                        getProgressHelper().dismiss();

                        proceedToSummary();
                    }
                });
            }
        }, 2000);
    }

    final void proceedToSummary() {
        // From the account flow the screen just closes back to its caller. Otherwise it opens the
        // summary and finishes, so Back does not return here.
        if (launchedFromAccount) {
            finish();
        } else {
            Intent intent = new Intent(this, SummaryActivity.class);
            startActivity(intent);
            finish();
        }
    }

    final void updateDoneButton() {
        if (doneButton != null) {
            if (selectedStore == null) {
                doneButton.setEnabled(false);
            } else {
                doneButton.setEnabled(true);
            }
        }
    }

    private void setupKodakText() {
        TextView kodakText = (TextView) findViewById(R.id.kodak_text);
        String str = this.getString(R.string.kodak_photo_service);
        String xautoStr = " = " + str;
        kodakText.setText(xautoStr);
    }

    private void setupMap() {
        if (map == null) {
            // getMap returns null when the map cannot be created; the screen then shows an error
            // and closes.
            MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
            map = mapFragment.getMap();

            if (map == null) {
                Toast.makeText(this, R.string.select_store_errer_maps, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The marker is mapped back to its row index so that the map and the list select
                // the same store.
                int position = adapter.findStoreIndex(marker);
                StoreInfo info = adapter.getStores().get(position);
                selectedStore = info;

                updateDoneButton();

                adapter.moveSelectedStoreToFront(position);
                adapter.notifyDataSetChanged();
                listView.setSelection(position);

                // Returning false keeps the map's default marker behaviour, which centres the
                // camera and shows the info window.
                return false;
            }
        });

        // default location
        LatLng latLng = new LatLng(47.45, -122.3);

        // Center the map to the last location
        if (lastLocation != null) {
            latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        // latLng is always non-null here, because it starts as the default centre.
        if (latLng != null) {
            CameraPosition camPos = new CameraPosition.Builder()
                    .target(latLng).zoom(12).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
        }
    }

    private void setupSearch() {
        searchEdit = (EditText) findViewById(R.id.editSearch);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The typed text is sent with 0.0 coordinates, so this search uses the text
                    // instead of a position.
                    String key = v.getText().toString();

                    if (storeLoader == null) {
                        createStoreLoader();
                    }
                    storeLoader.searchStores(storeCodes, key, 0.0, 0.0);
                    getProgressHelper().show(R.string.loading);
                }
                // Returning false lets the normal editor action handling continue after the search
                // starts.
                return false;
            }
        });
    }

    /**
     * Clears every marker and adds one per store, storing each new marker on its StoreInfo. Marker
     * clicks and list clicks depend on that link. When the adapter has no stores the map is simply
     * left empty.
     */
    final void refreshMarkers() {
        map.clear();

        if (adapter == null || adapter.getStores() == null) {
            return;
        }

        for (int i = 0; i < adapter.getStores().size(); i++) {
            StoreInfo info = adapter.getStores().get(i);
            MarkerOptions opt = new MarkerOptions()
                    .position(new LatLng(info.latitude, info.longitude))
                    .title(info.name)
                    .snippet(info.address1);

            info.marker = map.addMarker(opt);
        }
    }

    private void setupListView() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Selecting a row mirrors a marker tap: it updates the selection and the done
                // button, frames the store and reorders the list.
                final StoreInfo info = adapter.getStores().get(position);
                selectedStore = info;
                updateDoneButton();

                // do similar tasks as a marker click
                info.marker.showInfoWindow();
                LatLng latLng = new LatLng(info.latitude, info.longitude);
                CameraPosition camPos = new CameraPosition.Builder()
                        .target(latLng).zoom(14).build();

                // Animated here, while showSelectedStore uses an instant move so the snapshot sees
                // the final frame.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
                adapter.moveSelectedStoreToFront(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the store into an OrderAddress under the id "VendorOutletAddress" and saves it to
     * preferences under the same key; a null store saves nothing.
     */
    private void saveStoreAddress(StoreInfo store) {
        if (store != null) {
            OrderAddress address = new OrderAddress();

            address.addressId = "VendorOutletAddress";
            address.retailerId = store.retailerId;
            address.storeId = store.retailerStoreId;
            address.name = store.name;
            address.address1 = store.address1;
            address.address2 = store.address2;
            address.address3 = store.address3;
            address.zipCode = store.zip;
            address.city = store.city;
            address.state = store.state;
            address.email = store.email;
            address.phone = store.phone;
            address.latitude = store.latitude;
            address.longitude = store.longitude;

            address.saveToPrefs("VendorOutletAddress");
        }
    }

    final void createStoreLoader() {
        storeLoader = new AsyncApiCaller(this);
        storeLoader.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(final int callId, final KodakResult response) {
                // Reposting makes handleResponse run on the loader's handler thread instead of the
                // thread that delivered the result.
                storeLoader.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(callId, response);
                    }
                });
            }
        });
    }

    private void findLastLocation() {
        // Get the location manager
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks for a fine, low-power fix and does not need altitude, bearing or speed.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);

        // With enabledOnly set to true only enabled providers are considered, and null is returned
        // when there are none.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
        }
    }

    /**
     * Shown both for a failed search and for one that returned no stores.
     */
    private void showNoStoreWarning() {
        String msg = this.getString(R.string.no_store_warn);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.okay, null);
        dialog = builder.create();
        CommonUtils.safeDialogShow2(this, dialog);

        // re-display the last search
        String lastSearch = DefaultPrefs.getString("KEY_KODAK_PRINT_LAST_ZIP_CITY");
        if (lastSearch != null && lastSearch.length() > 0) {
            searchEdit.setText(lastSearch);
        }
    }
}
