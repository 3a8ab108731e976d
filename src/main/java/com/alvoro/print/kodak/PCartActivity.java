/*
 * Shows the print cart, whose items live in the list returned by CartStore.getItems(). On a first
 * start with an empty cart, one item is added for each photo passed in the intent, and the cart is
 * then sorted. Tapping the order button opens store selection with the cart items. Back returns
 * the cart and the photo list to the caller. Results from item editing write the new crop into the
 * matching cart item and evict its cached thumbnail, so the list reloads it.
 */
package com.alvoro.print.kodak;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.GridAdapter;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.print.kodak.catalog.CountryCodes;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.data.CartStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PCartActivity extends PrintActivity {
    private static final String TAG = "PCartActivity";

    /**
     * The request codes used for item editing. The REFRESH variant also clears the adapter
     * selection, even when the edit is cancelled.
     */
    private static final int REQUEST_EDIT_ITEM = 1200;
    private static final int REQUEST_EDIT_ITEM_REFRESH = 1201;

    ArrayList<GridAdapter.SelectedPhotoItem> photoList;

    // Title bar
    private TextView totalGuideText;

    // Cart items listview
    private ListView cartListView;

    // Adapter for the cart
    CartAdapter cartAdapter;

    private FrameLayout orderButtonLayout;

    // A sort comparator for the cart
    private static final Comparator<CartItem> SORT_COMPARATOR = new Comparator<CartItem>() {
        // Orders items by photo display name, then by paper size name, then by variant name. For
        // example, "a.jpg" sorts before "b.jpg", and two items of the same photo are ordered by
        // their size names.
        @Override
        public int compare(CartItem lhs, CartItem rhs) {
            int b = 0;
            // If either display name is null, the pair is reported equal, whatever the other
            // fields hold.
            if (lhs.photo.photoInfo.displayName == null || rhs.photo.photoInfo.displayName == null) { // sanity check
                return b;
            }

            // Sort by the photos' names first
            if (lhs.photo.photoInfo.displayName.compareTo(rhs.photo.photoInfo.displayName) != 0) {
                return lhs.photo.photoInfo.displayName.compareTo(rhs.photo.photoInfo.displayName);
            }

            // Then by product display names
            String lhsImageName = PrintImageUtil.getSizeName(lhs.paperSize);
            String rhsImageName = PrintImageUtil.getSizeName(rhs.paperSize);
            if (lhsImageName.compareTo(rhsImageName) != 0) {
                return lhsImageName.compareTo(rhsImageName);
            }

            // Then by product display name + variation
            String lhsImageNameVariation = PrintImageUtil.getVariantName(lhs.paperSize, lhs.paperType);
            String rhsImageNameVariation = PrintImageUtil.getVariantName(rhs.paperSize, rhs.paperType);
            if (lhsImageNameVariation.compareTo(rhsImageNameVariation) != 0) {
                return lhsImageNameVariation.compareTo(rhsImageNameVariation);
            }

            return b;
        }
    };

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the tag is already in place while the parent's onCreate
        // runs.
        setLogTag(TAG);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity);

        if (savedInstanceState != null) {
            // On recreation the photo list comes from saved state and the cart is not seeded
            // again.
            photoList = savedInstanceState.getParcelableArrayList("KEY_PRINT_PHOTO_LIST");
        } else {
            photoList = getIntent().getParcelableArrayListExtra("KEY_PRINT_PHOTO_LIST");
            // Seeding happens only when the cart is empty, so items already in it are kept and the
            // intent's photos are not added.
            if (CartStore.getItems().isEmpty()) {
                addPhotosToCart();
            }
        }

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics session opened here is closed in onStop, so each visible period of the
        // activity forms one session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000L);
        FlurryAgent.onPageView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        CommonUtils.safeDialogDismiss(this, dialog);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (cartAdapter != null) {
            cartAdapter.setLoaderScrolling(false);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (cartAdapter != null) {
            cartAdapter.setLoaderPaused(false);
            cartAdapter.setLoaderScrolling(true);
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can restore the list instead of reading the intent again.
        outState.putParcelableArrayList("KEY_PRINT_PHOTO_LIST", photoList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The cart extra is added only when the cart has items, so an empty cart sends none. The
        // photo list is always put, even when it is null.
        if (CartStore.getItems() != null && CartStore.getItems().size() > 0) {
            data.putParcelableArrayListExtra("KEY_PRINT_CART_LIST", CartStore.getItems());
        }
        data.putParcelableArrayListExtra("KEY_PRINT_PHOTO_LIST", photoList);
        setResult(RESULT_OK, data);
        finish();
        super.onBackPressed();
    }

    private void addPhotosToCart() {
        // A null photo list adds nothing, but the existing cart is still sorted.
        if (photoList != null) {
            int count = photoList.size();
            for (int i = 0; i < count; i++) {
                // Each photo gets exactly one new item, with only its photo set.
                CartItem item = new CartItem();
                item.photo = photoList.get(i);
                CartStore.getItems().add(item);
            }
        }
        sortCart();
    }

    private void initViews() {
        // updateOrderButton must run after setupOrderButton, because it skips its work while
        // orderButtonLayout is still null.
        setupTitleBar();
        setupTaxText();
        setupOrderButton();
        setupCartList();

        updateOrderButton();
    }

    final void updateOrderButton() {
        if (orderButtonLayout != null) {
            // The order button is enabled only while the cart holds at least one item.
            if (CartStore.getItems() == null || CartStore.getItems().size() == 0) {
                orderButtonLayout.setEnabled(false);
            } else {
                orderButtonLayout.setEnabled(true);
            }
        }
    }

    private void setupTitleBar() {
        ((TextView) findViewById(R.id.title_bar_text)).setText(getString(R.string.cart));
        totalGuideText = (TextView) findViewById(R.id.total_selection_guide_text);
        updateSelectionGuide();

        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupTaxText() {
        TextView tax = (TextView) findViewById(R.id.tax_guide_text);
        // for saved id 10, show the tax guide
        if (10 == CountryCodes.getSavedId()) {
            tax.setText(R.string.tax_guide);
        }
        // otherwise, we simply say taxes-included
        else {
            tax.setText(R.string.tax_guide_taxes_included);
        }
    }

    final void updateSelectionGuide() {
        // With 3 items in the cart, the text becomes " : 3 " followed by the item unit string. A
        // null list shows 0.
        String guide = " : ";
        guide += (CartStore.getItems() != null) ? (CartStore.getItems() != null ? CartStore.getItems().size() : 0) : 0;
        guide += " " + getString(R.string.item_unit);

        totalGuideText.setText(guide);
    }

    /**
     * Order button clicks.
     */
    private void setupOrderButton() {
        orderButtonLayout = (FrameLayout) findViewById(R.id.order_button_layout);
        orderButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PCartActivity.this, StoreSelectionActivity.class);
                // The cart list is passed as it stands when the button is tapped, so it reflects
                // every edit made before that.
                intent.putParcelableArrayListExtra("KEY_PRINT_CART_LIST", CartStore.getItems());
                startActivity(intent);
            }
        });
    }


    private void setupCartList() {
        cartListView = (ListView) findViewById(R.id.cart_list);
        cartAdapter = new CartAdapter(this);
        cartListView.setAdapter(cartAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the two edit codes fall through to the superclass handler.
        switch (requestCode) {
            case REQUEST_EDIT_ITEM:
                if (resultCode == RESULT_OK) {
                    // "pos" is an index into the cart list, so the edit screen must return the
                    // position of the item it was started for.
                    int position = data.getExtras().getInt("pos");
                    CartItem item = CartStore.getItems().get(position);
                    if (item != null) {
                        item.cropRect = (Rect) data.getExtras().getParcelable("cropRect");
                        item.defaultCrop = data.getExtras().getInt("defeaultCrop");
                        refreshCartItem(item);
                    }
                    // Notifying after the cache eviction makes the rows redraw and load the edited
                    // image again.
                    cartAdapter.notifyDataSetChanged();
                }
                break;

            case REQUEST_EDIT_ITEM_REFRESH:
                // The selection is cleared for every result of this request, including a cancelled
                // one.
                cartAdapter.clearSelection();
                if (resultCode == RESULT_OK) {
                    int position = data.getExtras().getInt("pos");
                    CartItem item = CartStore.getItems().get(position);
                    if (item != null) {
                        item.cropRect = (Rect) data.getExtras().getParcelable("cropRect");
                        item.defaultCrop = data.getExtras().getInt("defeaultCrop");
                        refreshCartItem(item);
                    }
                    cartAdapter.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void refreshCartItem(CartItem item) {
        // Invalidate the item's image in the cart list loader so it is loaded again.
        if (item != null && item.photo != null && item.photo.photoInfo != null) {
            // The photo's mediaId is the key under which the cart list's loader caches the bitmap.
            long imageId = item.photo.photoInfo.mediaId;
            if (cartAdapter != null && cartAdapter.imageLoader != null) {
                cartAdapter.imageLoader.removeBitmapFromCache(imageId);
            }
        }
    }

    private void sortCart() {
        // Sorts the cart list in place, so everything that reads CartStore.getItems() sees the new
        // order.
        Collections.sort(CartStore.getItems(), SORT_COMPARATOR);
    }
}
