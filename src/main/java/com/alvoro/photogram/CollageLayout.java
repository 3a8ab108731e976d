/*
 * Builds and manages a photo collage view. For a chosen collage type it nests weighted
 * LinearLayouts into a grid of CollageElementView cells, sizes itself to fit a LinearLayout
 * parent, pads cells and border from its height, and gives every cell one shared drag listener.
 * Cell images live in a bitmaps array kept apart from the cells and indexed by each cell's
 * position, so rebuilding for another type keeps the images. Static helpers give each type's base
 * size, cell count and icon. setCurrentCell must name a cell of the current build before
 * setImageOnCurrentCell can fill it.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;

@SuppressLint("ViewConstructor") public class CollageLayout extends FrameLayout {
    public static final String TAG = "PCollageStyle";
    /**
     * Cells in build order. A cell's position here equals the index passed to its constructor, and
     * CellDragListener relies on that to address both this list and bitmaps.
     */
    ArrayList<CollageElementView> cells;
    /**
     * setImageOnCurrentCell finds this cell's slot by looking it up in cells, so it only works
     * while the cell belongs to the current build.
     */
    private CollageElementView currentCell; // the collage element that user is currently editing.
    private boolean saveMode;
    private int collageType;
    /**
     * Allocated with MAX_IMAGES slots by getBitmaps. buildLayout neither clears nor resizes it, so
     * images stay across type changes and slot i feeds whichever cell sits at position i.
     */
    Bitmap[] bitmaps; // bitmaps for the cells
    private LinearLayout rootLayout;
    /**
     * Fraction of the collage height used as padding inside each cell; the root's border padding
     * is twice that.
     */
    public static final float MARGIN_RATIO = 0.0025f; // collage margin ratio
    /**
     * Length of bitmaps; type 6, the largest layout, has exactly this many cells.
     */
    public static final int MAX_IMAGES = 6;

    /**
     * Collage type ids. Each selects a builder in buildLayout and an entry in getCollageSize,
     * getCellCount and getCollageIconRes.
     */
    public static final int COLLAGE_TYPE_0 = 0;
    public static final int COLLAGE_TYPE_1 = 1;
    public static final int COLLAGE_TYPE_2 = 2;
    public static final int COLLAGE_TYPE_3 = 3;
    public static final int COLLAGE_TYPE_4 = 4;
    public static final int COLLAGE_TYPE_5 = 5;
    public static final int COLLAGE_TYPE_6 = 6;
    public static final int COLLAGE_TYPE_7 = 7;
    public static final int COLLAGE_TYPE_8 = 8;
    public static final int COLLAGE_TYPE_9 = 9;
    public static final int COLLAGE_TYPE_10 = 10;
    public static final int COLLAGE_TYPE_11 = 11;
    public static final int COLLAGE_TYPE_12 = 12;
    public static final int COLLAGE_TYPE_13 = 13;
    public static final int COLLAGE_TYPE_14 = 14;
    public static final int COLLAGE_TYPE_15 = 15;
    public static final int COLLAGE_TYPE_16 = 16;
    public static final int COLLAGE_TYPE_17 = 17;
    public static final int COLLAGE_TYPE_18 = 18;
    public static final int COLLAGE_TYPE_19 = 19;
    /**
     * Has no builder or icon of its own: buildLayout adds no cells for it, getCellCount gives 0,
     * and the other helpers fall through to their defaults.
     */
    public static final int COLLAGE_TYPE_20 = 20;

    /**
     * Background of idle cells; CellDragListener restores it when a drag leaves, drops or ends.
     */
    int defaultCellColor = Color.rgb(207, 218, 230);
    /**
     * Cell background and image tint that CellDragListener applies while a drag hovers over a
     * cell.
     */
    int dragHoverCellColor = Color.DKGRAY;
    int dragHoverTintColor = 0xaa111111;

    public ArrayList<CollageElementView> getCells() {
        return this.cells;
    }

    /**
     * Allocates the array on first call. The constructor already triggers this through buildLayout
     * and updateCells, so the array exists once the view is built.
     */
    public Bitmap[] getBitmaps() {
        if (this.bitmaps == null) {
            this.bitmaps = new Bitmap[MAX_IMAGES];
        }
        return this.bitmaps;
    }

    /**
     * Takes effect only at the next refreshMargins call, which then adds one pixel to the inner
     * margin.
     */
    public void setIsSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
    }

    /**
     * True when the first getCellCount(collageType) slots are all non-null; a recycled bitmap
     * still counts as set. For a type whose count is 0, the loop never runs and the result is
     * true.
     */
    public boolean isAllImagesSet() {
        Bitmap[] mBmpArr = this.getBitmaps();
        int cellCount = getCellCount(this.collageType);

        for (int i = 0; i < cellCount; i++) {
            if (mBmpArr[i] == null) return false;
        }

        return true;
    }

    /**
     * Rebuilds all cells immediately. The bitmaps array is kept, so slot i moves to the new
     * layout's cell i, and slots past the new cell count simply go unused.
     */
    public void setCollageType(int collageType) {
        this.collageType = collageType;
        this.buildLayout();
    }

    public int getCollageType() {
        return this.collageType;
    }

    /**
     * Builds at once. A new view has no parent yet, so fitToParent returns null here and margins
     * fall back to the measured height. That height is 0 before the first measure pass, which
     * makes the inner margin clamp to 1.
     */
    public CollageLayout(Context context, int colType) {
        super(context);
        this.collageType = colType;
        this.cells = new ArrayList<>();
        this.buildLayout();
    }

    /**
     * Rebuilds the whole view tree for collageType, and the order of steps matters. fitToParent
     * sizes this view before any cells exist. The old cells lose their drag listener before the
     * list is cleared. The builder then fills cells, images are bound, padding is set from the
     * fitted size, and only then do the new cells get the listener.
     */
    public void buildLayout() {
        if (this.getChildCount() != 0) {
            this.removeAllViews();
        }

        // Null when the parent is not a LinearLayout; refreshMargins then uses the measured height
        // instead.
        android.graphics.Point collageSize = this.fitToParent(this.collageType);

        Context context = this.getContext();
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setBackgroundColor(Color.WHITE);

        // Must run before cells.clear(), since it walks the old list to detach the listener from
        // each old cell.
        this.clearDragListeners();
        this.cells.clear();
        switch (this.collageType) {
            case COLLAGE_TYPE_0:
                buildCollage0(this.rootLayout);
                break;

            case COLLAGE_TYPE_1:
                buildCollage1(this.rootLayout);
                break;

            case COLLAGE_TYPE_2:
                buildCollage2(this.rootLayout);
                break;

            case COLLAGE_TYPE_3:
                buildCollage3(this.rootLayout);
                break;

            case COLLAGE_TYPE_4:
                buildCollage4(this.rootLayout);
                break;

            case COLLAGE_TYPE_5:
                buildCollage5(this.rootLayout);
                break;

            case COLLAGE_TYPE_6:
                buildCollage6(this.rootLayout);
                break;

            case COLLAGE_TYPE_7:
                buildCollage7(this.rootLayout);
                break;

            case COLLAGE_TYPE_8:
                buildCollage8(this.rootLayout);
                break;

            case COLLAGE_TYPE_9:
                buildCollage9(this.rootLayout);
                break;

            case COLLAGE_TYPE_10:
                buildCollage10(this.rootLayout);
                break;
            case COLLAGE_TYPE_11:
                buildCollage11(this.rootLayout);
                break;
            case COLLAGE_TYPE_12:
                buildCollage12(this.rootLayout);
                break;
            case COLLAGE_TYPE_13:
                buildCollage13(this.rootLayout);
                break;
            case COLLAGE_TYPE_14:
                buildCollage14(this.rootLayout);
                break;
            case COLLAGE_TYPE_15:
                buildCollage15(this.rootLayout);
                break;
            case COLLAGE_TYPE_16:
                buildCollage16(this.rootLayout);
                break;
            case COLLAGE_TYPE_17:
                buildCollage17(this.rootLayout);
                break;
            case COLLAGE_TYPE_18:
                buildCollage18(this.rootLayout);
                break;
            case COLLAGE_TYPE_19:
                buildCollage19(this.rootLayout);
                break;
        }
        // The root fills this FrameLayout, and the builders' weights divide that space among the
        // cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(this.rootLayout, layoutParams);
        this.updateCells();
        this.refreshMargins(collageSize, this.collageType);
        this.setDragListeners();
    }

    /**
     * View drag listeners exist only from API level 11, hence the version check. The loop stops at
     * the first null entry.
     */
    private void clearDragListeners() {
        if (Build.VERSION.SDK_INT >= 11) {
            for (int i = 0; i < this.cells.size(); i++) {
                CollageElementView cell = this.cells.get(i);
                if (cell == null) break;
                cell.setOnDragListener(null);
            }
        }
    }

    /**
     * A single listener instance serves every cell and reaches the bitmaps and colors through this
     * layout.
     */
    private void setDragListeners() {
        if (Build.VERSION.SDK_INT >= 11) {
            CellDragListener listener = new CellDragListener(this);
            for (int i = 0; i < this.cells.size(); i++) {
                this.cells.get(i).setOnDragListener(listener);
                CollageElementView cell = this.cells.get(i);
                if (cell == null) break;
                cell.setOnDragListener(listener);
            }
        }
    }

    /**
     * Inner padding is MARGIN_RATIO of the height, at least 1 pixel, plus 1 in save mode; the root
     * gets twice that as its border. Example: a fitted height of 960 gives (int) 2.4 = 2 inside
     * each cell and a 4-pixel border, or 3 and 6 in save mode.
     */
    public void refreshMargins(Point collageSize, int collageType) {
        int h = this.getMeasuredHeight();
        if (collageSize != null) {
            h = collageSize.y;
        }
        int innerMargin = (int) (h * MARGIN_RATIO);
        // Heights under 400 truncate to 0, for example 300 * 0.0025 = 0.75, so the margin is
        // raised to 1.
        if (innerMargin <= 0) {
            innerMargin = 1;
        }
        if (saveMode == true) {
            innerMargin += 1;
        }


        if (this.rootLayout != null) {
            int boaderMargin = innerMargin * 2;
            Log.v(TAG, "refreshMargin(), boaderMargin: " + boaderMargin);
            // Types 15 to 19 get the border as negative padding, which shifts the cells outward
            // past the root's edges by that amount instead of insetting them.
            if(collageType > 14 && collageType <= COLLAGE_TYPE_19) {
                this.rootLayout.setPadding(boaderMargin * -1, boaderMargin * -1, boaderMargin * -1, boaderMargin * -1);
            } else this.rootLayout.setPadding(boaderMargin, boaderMargin, boaderMargin, boaderMargin);
        }

        // Every cell gets the same padding on all four sides, so the gap between two neighbouring
        // images is twice innerMargin.
        for (int i = 0; i < this.cells.size(); i++) {
            CollageElementView cell = this.cells.get(i);
            if (cell == null) continue;
            Log.v(TAG, "refreshMargin(), innerMargin: " + innerMargin);
            cell.setPadding(innerMargin, innerMargin, innerMargin, innerMargin);
        }

        this.invalidate();
    }

    /**
     * Scales getCollageSize(colType) to fit the parent's measured size while keeping the aspect
     * ratio, writes the result into this view's layout params and returns it. If the parent is not
     * a LinearLayout, it returns null and leaves the params as they are. The cast to
     * MarginLayoutParams holds under a LinearLayout parent, whose LayoutParams extend it.
     */
    private Point fitToParent(int colType) {
        ViewParent viewParent = this.getParent();
        if (!(viewParent instanceof LinearLayout)) {
            return null;
        }
        LinearLayout parent = (LinearLayout) viewParent;

        Point collageSize = this.getCollageSize(colType);
        Point fittedSize = this.fitSize(collageSize.x, collageSize.y, parent.getMeasuredWidth(), parent.getMeasuredHeight());

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        layoutParams.width = fittedSize.x;
        layoutParams.height = fittedSize.y;
        this.setLayoutParams(layoutParams);

        return fittedSize;
    }

    /**
     * Multiplies both sides by the smaller of maxW / w and maxH / h, enlarging or shrinking as
     * needed. The result reaches one bound and stays within the other, and an exact match returns
     * (maxW, maxH) unchanged. Example: 1280x473 inside 1080x1500 uses ratio 0.84375 and yields
     * 1080x399, while 800x800 inside the same box uses 1.35 and yields 1080x1080.
     */
    private Point fitSize(int w, int h, int maxW, int maxH) {
        Point fitted;
        if (w <= maxW && h <= maxH) {
            if (w < maxW || h < maxH) {
                float minWRatio = (float) maxW / (float) w;
                float minHRatio = (float) maxH / (float) h;
                float ratio = Math.min(minWRatio, minHRatio);
                fitted = new Point((int) ((float) w * ratio), (int) ((float) h * ratio));
            } else {
                fitted = new Point(maxW, maxH);
            }
        } else {
            float minWRatio = (float) maxW / (float) w;
            float minHRatio = (float) maxH / (float) h;
            float ratio = Math.min(minWRatio, minHRatio);
            fitted = new Point((int) ((float) w * ratio), (int) ((float) h * ratio));
        }

        return fitted;
    }

    /**
     * Records which cell the next setImageOnCurrentCell call fills.
     */
    public void setCurrentCell(CollageElementView collageElementView) {
        this.currentCell = collageElementView;
    }

    /**
     * Puts bmp in the slot at currentCell's position in cells and redraws that cell. A current
     * cell that is null or absent from the list gives index -1, which is logged and ignored. The
     * old bitmap goes to UtilBmp.safeRecycle2 first, and the slot is cleared when that call
     * returns true.
     */
    public void setImageOnCurrentCell(Bitmap bmp) {
        Bitmap[] mBmpArr = this.getBitmaps();
        int index = this.cells.indexOf(this.currentCell);
        Log.v(TAG, "setImageOnCurrentElement(), index: " + index);
        if (index < 0 || mBmpArr.length <= index) {
            Log.e(TAG, "setImageOnCurrentElement(), INVALID INDEX, index: " + index);
            return;
        }

        if (UtilBmp.safeRecycle2(mBmpArr[index])) {
            mBmpArr[index] = null;
        }
        mBmpArr[index] = bmp;
        this.currentCell.refreshImage();
    }

    /**
     * Redraws each cell from its slot, skipping slots that hold a recycled bitmap; empty slots
     * still refresh. The loop indexes bitmaps by cell position, so cells.size() must not exceed
     * MAX_IMAGES.
     */
    public void updateCells() {
        Bitmap[] mBmpArr = this.getBitmaps();
        for (int i = 0; i < this.cells.size(); i++) {
            if (mBmpArr[i] != null && true == mBmpArr[i].isRecycled()) continue;
            this.cells.get(i).refreshImage();
        }
    }

    /**
     * Recycles the non-null, not yet recycled bitmaps in the first cells.size() slots. Later slots
     * are left untouched, and the recycled references stay in the array, so isAllImagesSet still
     * counts them as set.
     */
    public void recycleBitmaps() {
        int cellCount = this.cells.size();
        for (int i = 0; i < cellCount; i++) {
            if (this.bitmaps[i] == null || true == this.bitmaps[i].isRecycled()) {
                continue;
            }
            this.bitmaps[i].recycle();
        }
    }

    /**
     * Hides the edit controls on every cell of the current build.
     */
    public void deselectAllCells() {
        for (int i = 0; i < this.cells.size(); i++) {
            CollageElementView cellView = this.cells.get(i);
            cellView.setControlsVisible(false);
        }
    }

    /**
     * Full width with zero height, for vertical parents, so that the weight alone decides the
     * cell's height.
     */
    private CollageElementView addCellMatchWidth(LinearLayout parentLayout, int index, float weight) {
        return addCell(parentLayout, index, LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
    }

    /**
     * Full height with zero width, for horizontal parents, so that the weight alone decides the
     * cell's width.
     */
    private CollageElementView addCellMatchHeight(LinearLayout parentLayout, int index, float weight) {
        return addCell(parentLayout, index, 0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
    }

    /**
     * LinearLayout.addView converts the FrameLayout params into its own LinearLayout.LayoutParams.
     * That is why the cast below succeeds and the weight can be set on the cell.
     */
    private CollageElementView addCell(LinearLayout parentLayout, int index, int width, int height, float weight) {
        CollageElementView cell = new CollageElementView(this, index);
        cell.getTouchImage().setBackgroundColor(this.defaultCellColor);
        parentLayout.addView(cell, new FrameLayout.LayoutParams(width, height));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cell.getLayoutParams();
        layoutParams.weight = weight;
        cell.setLayoutParams(layoutParams);

        return cell;
    }

    private LinearLayout addSubLayoutMatchWidth(LinearLayout parentLayout, float weight) {
        return addSubLayout(parentLayout, LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
    }

    private LinearLayout addSubLayoutMatchHeight(LinearLayout parentLayout, float weight) {
        return addSubLayout(parentLayout, 0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
    }

    /**
     * Works like addCell but for a nested LinearLayout, whose orientation the caller sets
     * afterwards.
     */
    private LinearLayout addSubLayout(LinearLayout parentLayout, int width, int height, float weight) {
        Context context = this.getContext();
        LinearLayout subLayout = new LinearLayout(context);
        parentLayout.addView(subLayout, new FrameLayout.LayoutParams(width, height));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subLayout.getLayoutParams();
        layoutParams.weight = weight;
        subLayout.setLayoutParams(layoutParams);

        return subLayout;
    }

    /**
     * Returns the base collage size that fitToParent scales to the screen. Example: type 0 is
     * 1280x473, or 2560x946 when the target resolution is 2560.
     */
    public static Point getCollageSize(int colType) {
        Point size;
        int scale = 1;
        // Both sides are doubled when CommonUtils.getTargetResolution() returns 2560.
        if (CommonUtils.getTargetResolution() == 2560) {
            scale = 2;
        }

        switch (colType) {
            case COLLAGE_TYPE_0:
            case COLLAGE_TYPE_1:
            case COLLAGE_TYPE_2:
            case COLLAGE_TYPE_3:
            case COLLAGE_TYPE_4:
            case COLLAGE_TYPE_5:
            case COLLAGE_TYPE_6:
                size = new Point(scale * 1280, scale * 473);
                break;

            case COLLAGE_TYPE_7:
            case COLLAGE_TYPE_8:
            case COLLAGE_TYPE_9:
            case COLLAGE_TYPE_10:

                size = new Point(scale * 1280, scale * 960);
                break;

            case COLLAGE_TYPE_11:
            case COLLAGE_TYPE_12:
            case COLLAGE_TYPE_13:
            case COLLAGE_TYPE_14:

                size = new Point(scale * 800, scale * 800);
                break;
            case COLLAGE_TYPE_15:
            case COLLAGE_TYPE_16:
            case COLLAGE_TYPE_17:
            case COLLAGE_TYPE_18:

                size = new Point(scale * 960, scale * 1280);
                break;
            case COLLAGE_TYPE_19:
                size = new Point(scale * 960, scale * 1280);
                break;
            // Unknown types, including 20, get 1280x960 before any scaling.
            default:
                size = new Point(scale * 1280, scale * 960);
                break;
        }

        // Shrinks both sides by 800/1280 in integer math, which truncates. Examples: 1280x960
        // becomes 800x600, 1280x473 becomes 800x295, and a doubled 2560x1920 becomes 1600x1200.
        if (PApp.getTotalRam() <= 512) {
            // scale the collage down on low-memory devices
            size.x = size.x * 800 / 1280;
            size.y = size.y * 800 / 1280;
        }
        return size;
    }

    /**
     * Gives the number of cells each builder adds for its type, checked type by type. Unknown
     * types, including 20, give 0, which makes isAllImagesSet return true at once.
     */
    public static int getCellCount(int col) {

        int count;
        switch (col) {
            case COLLAGE_TYPE_0:
                count = 3;
                break;
            case COLLAGE_TYPE_1:
                count = 2;
                break;
            case COLLAGE_TYPE_2:
                count = 3;
                break;
            case COLLAGE_TYPE_3:
                count = 4;
                break;
            case COLLAGE_TYPE_4:
                count = 4;
                break;
            case COLLAGE_TYPE_5:
                count = 5;
                break;
            case COLLAGE_TYPE_6:
                count = 6;
                break;
            case COLLAGE_TYPE_7:
                count = 3;
                break;
            case COLLAGE_TYPE_8:
                count = 2;
                break;
            case COLLAGE_TYPE_9:
                count = 4;
                break;
            case COLLAGE_TYPE_10:
                count = 5;
                break;
            case COLLAGE_TYPE_11:
                count = 4;
                break;
            case COLLAGE_TYPE_12:
                count = 4;
                break;
            case COLLAGE_TYPE_13:
                count = 3;
                break;
            case COLLAGE_TYPE_14:
                count = 5;
                break;
            case COLLAGE_TYPE_15:
                count = 3;
                break;
            case COLLAGE_TYPE_16:
                count = 5;
                break;
            case COLLAGE_TYPE_17:
                count = 5;
                break;
            case COLLAGE_TYPE_18:
                count = 5;
                break;
            case COLLAGE_TYPE_19:
                count = 3;
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Returns the preview drawable for each type, with R.drawable.icon for any other value.
     */
    public static int getCollageIconRes(int colType) {
        int iconRes;
        switch (colType) {
            case COLLAGE_TYPE_0:
                iconRes = R.drawable.collage_update_0;
                break;

            case COLLAGE_TYPE_1:
                iconRes = R.drawable.collage_update_1;
                break;

            case COLLAGE_TYPE_2:
                iconRes = R.drawable.collage_update_2;
                break;

            case COLLAGE_TYPE_3:
                iconRes = R.drawable.collage_update_3;
                break;

            case COLLAGE_TYPE_4:
                iconRes = R.drawable.collage_update_4;
                break;

            case COLLAGE_TYPE_5:
                iconRes = R.drawable.collage_update_5;
                break;

            case COLLAGE_TYPE_6:
                iconRes = R.drawable.collage_update_6;
                break;

            case COLLAGE_TYPE_7:
                iconRes = R.drawable.collage_update_7;
                break;

            case COLLAGE_TYPE_8:
                iconRes = R.drawable.collage_update_8;
                break;

            case COLLAGE_TYPE_9:
                iconRes = R.drawable.collage_update_9;
                break;

            case COLLAGE_TYPE_10:
                iconRes = R.drawable.collage_update_10;
                break;

            case COLLAGE_TYPE_11:
                iconRes = R.drawable.collage_update_11;
                break;

            case COLLAGE_TYPE_12:
                iconRes = R.drawable.collage_update_12;
                break;

            case COLLAGE_TYPE_13:
                iconRes = R.drawable.collage_update_13;
                break;
            case COLLAGE_TYPE_14:
                iconRes = R.drawable.collage_update_14;
                break;
            case COLLAGE_TYPE_15:
                iconRes = R.drawable.collage_update_15;
                break;
            case COLLAGE_TYPE_16:
                iconRes = R.drawable.collage_update_16;
                break;
            case COLLAGE_TYPE_17:
                iconRes = R.drawable.collage_update_17;
                break;
            case COLLAGE_TYPE_18:
                iconRes = R.drawable.collage_update_18;
                break;
            case COLLAGE_TYPE_19:
                iconRes = R.drawable.collage_update_19;
                break;
            default:
                iconRes = R.drawable.icon;
                break;
        }
        return iconRes;
    }

    /**
     * Each builder sets the root orientation and appends cells with indexes 0 to n-1 in order.
     * Type 0 has three columns whose widths are in the ratio 652:304:304, so the first column
     * takes 652/1260, about 52%, of the width.
     */
    private void buildCollage0(LinearLayout rootLayout) { // 3 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 652));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 304));
        this.cells.add(this.addCellMatchHeight(rootLayout, 2, 304));
    }

    private void buildCollage1(LinearLayout rootLayout) { // 2 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 1.0f));
    }

    private void buildCollage2(LinearLayout rootLayout) { // 3 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 2, 1.0f));
    }

    /**
     * Type 3 has columns at 652 and 304, then a third column of weight 304 that stacks cells 2 and
     * 3. Weights only compare among siblings, so 179:278 splits that column's height, giving cell
     * 2 about 39%.
     */
    private void buildCollage3(LinearLayout rootLayout) { // 4 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 652));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 304));

        LinearLayout subLayout = this.addSubLayoutMatchHeight(rootLayout, 304);
        subLayout.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(subLayout, 2, 179));
        this.cells.add(this.addCellMatchWidth(subLayout, 3, 278));
    }

    private void buildCollage4(LinearLayout rootLayout) { // 4 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 2, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 3, 1.0f));
    }

    /**
     * Type 5 puts cell 0 (weight 652) beside a block of weight 608 holding a 2x2 grid of equal
     * cells 1 to 4, numbered row by row.
     */
    private void buildCollage5(LinearLayout rootLayout) { // 5 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 652));

        LinearLayout subLayout1 = this.addSubLayoutMatchHeight(rootLayout, 608);
        subLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(subLayout1, 1.0f);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 1, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));

        LinearLayout subLayout3 = this.addSubLayoutMatchWidth(subLayout1, 1.0f);
        subLayout3.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout3, 3, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout3, 4, 1.0f));
    }

    /**
     * Type 6 has two equal columns for cells 0 and 1, then a 2x2 grid of weight 608 holding cells
     * 2 to 5.
     */
    private void buildCollage6(LinearLayout rootLayout) { // 6 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 324));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 324));

        LinearLayout subLayout1 = this.addSubLayoutMatchHeight(rootLayout, 608);
        subLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(subLayout1, 1.0f);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 3, 1.0f));

        LinearLayout subLayout3 = this.addSubLayoutMatchWidth(subLayout1, 1.0f);
        subLayout3.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout3, 4, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout3, 5, 1.0f));

    }

    /**
     * Type 7 gives cell 0 the left half and stacks cells 1 and 2 equally in the right half.
     */
    private void buildCollage7(LinearLayout rootLayout) { // 3 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 1.0f));
        LinearLayout subLayout = this.addSubLayoutMatchHeight(rootLayout, 1.0f);
        subLayout.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(subLayout, 1, 1.0f));
        this.cells.add(this.addCellMatchWidth(subLayout, 2, 1.0f));
    }

    /**
     * Type 8 is arranged like type 1; only its base size from getCollageSize differs, 1280x960
     * instead of 1280x473.
     */
    private void buildCollage8(LinearLayout rootLayout) { // 2 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(rootLayout, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(rootLayout, 1, 1.0f));
    }

    /**
     * Type 9 is a 2x2 grid numbered row by row. Type 11 builds the same grid, at a square base
     * size.
     */
    private void buildCollage9(LinearLayout rootLayout) { // 4 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout subLayout1 = this.addSubLayoutMatchWidth(rootLayout, 1.0f);
        subLayout1.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout1, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout1, 1, 1.0f));
        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 1.0f);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 3, 1.0f));
    }

    /**
     * Type 10 has a top row of weight 635 in which cell 0 is twice as wide as cell 1, and a bottom
     * row of weight 309 with three equal cells.
     */
    private void buildCollage10(LinearLayout rootLayout) { // 5 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout subLayout1 = this.addSubLayoutMatchWidth(rootLayout, 635);
        subLayout1.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout1, 0, 2.0f));
        this.cells.add(this.addCellMatchHeight(subLayout1, 1, 1.0f));
        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 309);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 3, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 4, 1.0f));
    }

    private void buildCollage11(LinearLayout rootLayout) { // 4 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout subLayout1 = this.addSubLayoutMatchWidth(rootLayout, 1.0f);
        subLayout1.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout1, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout1, 1, 1.0f));
        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 1.0f);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 3, 1.0f));
    }

    /**
     * Type 12 has two rows in the height ratio 513:270, each with two equal cells.
     */
    private void buildCollage12(LinearLayout rootLayout) { // 4 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout subLayout1 = this.addSubLayoutMatchWidth(rootLayout, 513);
        subLayout1.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout1, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout1, 1, 1.0f));
        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 270);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 3, 1.0f));
    }

    /**
     * Type 13 puts one full-width cell over a row of two, with heights in the ratio 513:270.
     */
    private void buildCollage13(LinearLayout rootLayout) { // 3 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(rootLayout, 0, 513));

        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 270);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 1, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
    }

    /**
     * Type 14 has two equal columns. The left column stacks cell 0 over cell 1 at 2:1 (520:260),
     * and the right column stacks cells 2 to 4 equally.
     */
    private void buildCollage14(LinearLayout rootLayout) { // 5 images
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout subLayout1 = this.addSubLayoutMatchHeight(rootLayout, 1.0f);
        subLayout1.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(subLayout1, 0, 520));
        this.cells.add(this.addCellMatchWidth(subLayout1, 1, 260));

        LinearLayout subLayout2 = this.addSubLayoutMatchHeight(rootLayout, 1.0f);
        subLayout2.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(subLayout2, 2, 260));
        this.cells.add(this.addCellMatchWidth(subLayout2, 3, 260));
        this.cells.add(this.addCellMatchWidth(subLayout2, 4, 260));
    }

    /**
     * Type 15 puts a tall cell 0 (1007) over a row of two equal cells (269).
     */
    private void buildCollage15(LinearLayout rootLayout) { // 3 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(rootLayout, 0, 1007));

        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 269);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 1, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 2, 1.0f));
    }
    /**
     * Type 16 stacks a row of two, a full-width cell 2 and another row of two, with heights in the
     * ratio 269:735:269.
     */
    private void buildCollage16(LinearLayout rootLayout) { // 5 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout subLayout1 = this.addSubLayoutMatchWidth(rootLayout, 269);
        subLayout1.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout1, 0, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout1, 1, 1.0f));
        this.cells.add(this.addCellMatchWidth(rootLayout, 2, 735));
        LinearLayout subLayout2 = this.addSubLayoutMatchWidth(rootLayout, 269);
        subLayout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(subLayout2, 3, 1.0f));
        this.cells.add(this.addCellMatchHeight(subLayout2, 4, 1.0f));
    }
    /**
     * Type 17 has an upper block (982) with cell 0 (621) beside a column (335) stacking cells 1
     * and 2 equally, over a lower row (294) holding cells 3 and 4.
     */
    private void buildCollage17(LinearLayout rootLayout) { // 5 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout1 = this.addSubLayoutMatchWidth(rootLayout, 982);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(layout1, 0, 621));
        LinearLayout layout2 = this.addSubLayoutMatchHeight(layout1, 335);
        layout2.setOrientation(LinearLayout.VERTICAL);
        this.cells.add(this.addCellMatchWidth(layout2, 1, 489));
        this.cells.add(this.addCellMatchWidth(layout2, 2, 489));
        LinearLayout layout3 = this.addSubLayoutMatchWidth(rootLayout, 294);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(layout3, 3, 1.0f));
        this.cells.add(this.addCellMatchHeight(layout3, 4, 1.0f));
    }

    /**
     * Type 18 stacks three bands in the ratio 424:424:423: cells 0 and 1 at 532:424, a full-width
     * cell 2, then cells 3 and 4 at 423:533, so the wider cell switches sides.
     */
    private void buildCollage18(LinearLayout rootLayout) { // 5 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layout2 = this.addSubLayoutMatchWidth(rootLayout, 424);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(layout2, 0, 532));
        this.cells.add(this.addCellMatchHeight(layout2, 1, 424));
        this.cells.add(this.addCellMatchWidth(rootLayout, 2, 424));

        LinearLayout layout3 = this.addSubLayoutMatchWidth(rootLayout, 423);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        this.cells.add(this.addCellMatchHeight(layout3, 3,423));
        this.cells.add(this.addCellMatchHeight(layout3, 4, 533));
    }

    /**
     * Type 19 has three full-width stripes with heights in the ratio 424:424:423.
     */
    private void buildCollage19(LinearLayout rootLayout) { // 3 images
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        this.cells.add(this.addCellMatchWidth(rootLayout, 0, 424));
        this.cells.add(this.addCellMatchWidth(rootLayout, 1, 424));
        this.cells.add(this.addCellMatchWidth(rootLayout, 2, 423));
    }

}
