/*
 * Binds a horizontal gallery to a cursor of photo rows and turns taps and gestures on its items
 * into menu actions for a GalleryActionListener. Gallery slot 0 is a camera card, slots 1..n show
 * cursor rows 0..n-1, and the last slot is a go-to-camera button, so each photo method maps a
 * position to row position-1. The camera card has a front icon face and a back face with theme
 * details and buttons, switched by viewMode and flipped by animateViewMode through the card views
 * that getView stores on the adapter. Thumbnails come from a path-keyed BitmapCache, or from
 * MediaStore on a miss. The cursor is reloaded from the selected theme whenever it is found
 * closed.
 */
package com.alvoro.photogram;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.StaleDataException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.animation.ScaleMode;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.media.BitmapCache;
import com.alvoro.photogram.util.AnimationUtil;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.PPhotoInfo;
import com.alvoro.photogram.util.UtilBmp;

import java.util.Date;

public class GalleryAdapter extends BaseAdapter {
    public static final String TAG = "GalleryAdapter";

    /**
     * Gallery slot of the camera card; photo rows start one slot after it.
     */
    public final static int CAMERA_POSITION = 0;

    public final static int ACTION_SORT_DESC = 1;
    public final static int ACTION_NONE = 0;
    public final static int _ACTION_NONE = -1;
    public final static int ACTION_SORT_DESC_ALT = 1;
    public final static int ACTION_SORT_ASC = 2;
    public final static int ACTION_SAVE_ORIGINAL = 3;
    public final static int ACTION_CAMERA = 4;
    public final static int ACTION_THEME = 5;
    public final static int ACTION_SLIDESHOW = 6;
    public final static int ACTION_GO_TO_CAMERA = 7;

    private Context context;
    private Cursor cursor;

    private BitmapCache thumbnailCache;

    private int displayHeight;
    private int itemWidth = 0;

    /**
     * Theme group and theme whose photo query feeds the cursor; set by setThemeSelection and read
     * on every reload.
     */
    int themeGroupIndex;
    int themeIndex;

    /**
     * 0 shows the camera card's front icon face and 1 its back face with theme details and
     * buttons.
     */
    public int viewMode = 0;
    /**
     * The camera card's views, kept from the last getView call for slot 0 so that animateViewMode
     * can flip them without a view lookup.
     */
    ImageView cameraImage = null;
    FrameLayout cameraLayout = null;
    LinearLayout cameraBackLayout = null;
    LinearLayout cameraBackImage = null;
    /**
     * True while a flip runs; animateViewMode ignores new requests until the second delayed
     * runnable clears it.
     */
    public boolean animating = false;

    /**
     * Created on the constructing thread, so the flip's delayed steps run on that thread's looper.
     */
    private Handler handler = null;
    GalleryActionListener actionListener;

    Typeface fontSquare;
    Typeface fontSquareBold;

    /**
     * Index of the last slot, set by getCount; 1 matches an empty cursor, whose count is 2.
     */
    private int goToCameraPosition = 1;

    public GalleryAdapter(Context context, Cursor cursor, BitmapCache thumbnailCache) {
        this.context = context;
        this.cursor = cursor;
        this.thumbnailCache = thumbnailCache;
        this.handler = new Handler();

        fontSquare = CommonUtils.loadTypefaceFromAssets(this.context, "fonts/BPdotsSquare.otf");
        fontSquareBold = CommonUtils.loadTypefaceFromAssets(this.context, "fonts/BPdotsSquareBold.otf");

        // The height must be read first, because the default width and both clamps in setItemWidth
        // are derived from it.
        computeDisplayHeight();
        setItemWidth((int) (displayHeight / 1.8));
    }

    public void setActionListener(GalleryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /*         Content Provider의 커서 관련                 */
    public Cursor reopenCursor() {
        if(cursor == null || cursor.isClosed()) {
            reloadCursor();

            return cursor;
        }

        CommonUtils.closeCursor(this.cursor);
        reloadCursor();

        return cursor;
    }

    private void computeDisplayHeight() {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        displayHeight = wm.getDefaultDisplay().getHeight();
    }

    public void scrollItemWidth(float value) {
        setItemWidth((int) (itemWidth + value));
    }

    /*        아이템 Width 설정 관련                     */
    public void setItemWidth(int itemWidth) {
        if(itemWidth == 0) {
            this.itemWidth = (int) (displayHeight / 1.8);
        } else {
            this.itemWidth = itemWidth;

            //큰 값 설정 (이 값은 displayHeight로 강결합 되어 있으므로, 조심스럽다.
            if(this.itemWidth > getMaxItemWidth()) {
                this.itemWidth = getMaxItemWidth();
            }

            //작은 값 설정 (이 값도 displayHeight로 강결합 되어 있으므로,...)
            if(this.itemWidth < getMinItemWidth()) {
                this.itemWidth = getMinItemWidth();
            }
        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getMaxItemWidth() {
        return displayHeight * 2;
    }

    public int getMinItemWidth() {
        return displayHeight / 3;
    }

    /**
     * With a height of 1800 this gives (int) 1090.9 = 1090.
     */
    public int getMediumItemWidth() {
        return (int) (displayHeight / 1.65);
    }

    public int getGoToCameraPosition() {
        return goToCameraPosition;
    }

    /*            static utility method           */
    public static int offsetByDisplayHeight(Context context, int value) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return (int) (value - wm.getDefaultDisplay().getHeight() / 1.8);
    }

    public void closeCursor() {
        CommonUtils.closeCursor(this.cursor);
    }

    /*              BaseAdapter Implementation              */
    @Override
    public int getCount() {
        int cursorCount = 0;

        try {
            if(cursor != null && !cursor.isClosed()) {
                cursorCount = cursor.getCount();
            }

            cursorCount ++; // + 1 for go to camera

            cursorCount ++; // + 1 for camera
            // With 5 rows the count is 7 and the go-to-camera button takes slot 6; slots 1..5 are
            // the photos.
            goToCameraPosition = cursorCount - 1;
        } catch(Exception e) {

        }

        return cursorCount;
    }

    /**
     * Items carry no row data; callers read photo data by position through the getPhoto methods.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ImageView goToCamera = null;

        FrameLayout cameraLayout = null;
        LinearLayout cameraBackLayout = null;

        ImageView photoImage = null;

        TextView photoName = null;
        TextView photoModificationDate = null;

        TextView cameraThemeLargeName = null;
        TextView cameraThemeCount = null;
        TextView cameraThemeName = null;
        TextView themeFilter = null;
        TextView themeFrame = null;
        TextView themePath = null;
        TextView themeMusic = null;

        ImageView themeAscend = null;
        ImageView themeDescend = null;
        ImageView slideshowManager = null;
        ImageView cameraInCamera = null;
        ImageView themeInCamera = null;
        ImageView playInCamera = null;

        LinearLayout themeTitleLayout = null;
        LinearLayout themeInfoLayout = null;

        // A new view is built for the slot's kind. A recycled view only has its children looked up
        // again, and the camera card's views are stored on the adapter in both cases.
        if(v == null) {
            if(position == CAMERA_POSITION) {
                v = View.inflate(context, R.layout.gallery_camera_item, null);

                cameraLayout = (FrameLayout) v.findViewById(R.id.camera_layout);
                cameraImage = (ImageView) v.findViewById(R.id.camera);
                this.cameraLayout = cameraLayout;

                cameraBackLayout = (LinearLayout) v.findViewById(R.id.camera_back_layout);
                cameraBackImage = (LinearLayout) v.findViewById(R.id.camera_back_image);
                this.cameraBackLayout = cameraBackLayout;
                themeTitleLayout = (LinearLayout) v.findViewById(R.id.theme_title_lcd_layout);
                themeInfoLayout = (LinearLayout) v.findViewById(R.id.theme_info_lcd_layout);
                cameraThemeLargeName = (TextView) v.findViewById(R.id.camera_theme_large_name);
                cameraThemeLargeName.setTypeface(fontSquare);

                cameraThemeCount = (TextView) v.findViewById(R.id.camera_theme_count);
                cameraThemeCount.setTypeface(fontSquare);

                cameraThemeName = (TextView) v.findViewById(R.id.camera_theme_name);
                cameraThemeName.setTypeface(fontSquareBold);

                themeFilter = (TextView) v.findViewById(R.id.theme_filter);
                themeFilter.setTypeface(fontSquareBold);

                themeFrame = (TextView) v.findViewById(R.id.theme_frame);
                themeFrame.setTypeface(fontSquareBold);

                themePath = (TextView) v.findViewById(R.id.theme_path);
                themePath.setTypeface(fontSquareBold);

                themeMusic = (TextView) v.findViewById(R.id.theme_music);
                themeMusic.setTypeface(fontSquareBold);

                themeAscend = (ImageView) v.findViewById(R.id.sort_m_asc_btn);
                themeDescend = (ImageView) v.findViewById(R.id.sort_m_des_btn);
                slideshowManager = (ImageView) v.findViewById(R.id.slideshow_manager_btn);
                cameraInCamera = (ImageView) v.findViewById(R.id.camera_in_camera);
                themeInCamera = (ImageView) v.findViewById(R.id.setting_in_camera);
                playInCamera = (ImageView) v.findViewById(R.id.slide_in_camera);
            } else if(goToCameraPosition == position){
                v = new ImageView(context);

                int dimen_goto_camera = context.getResources().getDimensionPixelSize(R.dimen.d39);
                // A square of the d39 dimension, unlike photo items, which follow itemWidth.
                v.setLayoutParams(new Gallery.LayoutParams(dimen_goto_camera, dimen_goto_camera));
            } else { //일반 사진 보기 view
                v = View.inflate(context, R.layout.gallery_photo_item, null);
                // Photo items are square at the current itemWidth, so a width change takes effect
                // as views are rebound.
                v.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemWidth));

                photoImage = (ImageView) v.findViewById(R.id.photo);
                photoImage.setAdjustViewBounds(true);
                photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                photoName = (TextView) v.findViewById(R.id.name_photo_text);
                photoModificationDate = (TextView) v.findViewById(R.id.modification_date_photo_text);
            }
        } else {
            if(position == CAMERA_POSITION) {
                cameraImage = (ImageView) v.findViewById(R.id.camera);
                cameraLayout = (FrameLayout) v.findViewById(R.id.camera_layout);
                this.cameraLayout = cameraLayout;
                cameraBackLayout = (LinearLayout) v.findViewById(R.id.camera_back_layout);
                cameraBackImage = (LinearLayout) v.findViewById(R.id.camera_back_image);
                this.cameraBackLayout = cameraBackLayout;
                themeTitleLayout = (LinearLayout) v.findViewById(R.id.theme_title_lcd_layout);
                themeInfoLayout = (LinearLayout) v.findViewById(R.id.theme_info_lcd_layout);

                cameraThemeLargeName = (TextView) v.findViewById(R.id.camera_theme_large_name);
                cameraThemeLargeName.setTypeface(fontSquare);

                cameraThemeCount = (TextView) v.findViewById(R.id.camera_theme_count);
                cameraThemeCount.setTypeface(fontSquare);

                cameraThemeName = (TextView) v.findViewById(R.id.camera_theme_name);
                cameraThemeName.setTypeface(fontSquareBold);

                themeFilter = (TextView) v.findViewById(R.id.theme_filter);
                themeFilter.setTypeface(fontSquareBold);

                themeFrame = (TextView) v.findViewById(R.id.theme_frame);
                themeFrame.setTypeface(fontSquareBold);

                themePath = (TextView) v.findViewById(R.id.theme_path);
                themePath.setTypeface(fontSquareBold);

                themeMusic = (TextView) v.findViewById(R.id.theme_music);
                themeMusic.setTypeface(fontSquareBold);

                themeAscend = (ImageView) v.findViewById(R.id.sort_m_asc_btn);
                themeDescend = (ImageView) v.findViewById(R.id.sort_m_des_btn);
                slideshowManager = (ImageView) v.findViewById(R.id.slideshow_manager_btn);
                cameraInCamera = (ImageView) v.findViewById(R.id.camera_in_camera);
                themeInCamera = (ImageView) v.findViewById(R.id.setting_in_camera);
                playInCamera = (ImageView) v.findViewById(R.id.slide_in_camera);
            } else {
                v.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemWidth));

                photoImage = (ImageView) v.findViewById(R.id.photo);
                photoImage.setAdjustViewBounds(true);
                photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                photoName = (TextView) v.findViewById(R.id.name_photo_text);
                photoModificationDate = (TextView) v.findViewById(R.id.modification_date_photo_text);
            }
        }

        // Each view carries its own gallery position as its tag.
        v.setTag(Integer.valueOf(position));

        if(position == CAMERA_POSITION) {
            SlideSettings slide = GroupThemes.getPage(themeGroupIndex, themeIndex);

            if(slide != null) {
                cameraThemeLargeName.setText(slide.getThemeName());

                if(cursor != null) {
                    // Shows the number of photo rows, which excludes the two fixed slots.
                    cameraThemeCount.setText("[" + cursor.getCount() + "]");
                }

                cameraThemeName.setText(slide.getThemeName());
                themeFilter.setText(slide.getFilterSummary());
                themeFrame.setText(slide.getFrameSummary());

                String path = slide.getThemeDisplayPath();
                if(path != null && -1 != path.lastIndexOf("/")) {
                    // The substring keeps the last slash, so a path "/a/b" displays as "/b".
                    themePath.setText(path.substring(path.lastIndexOf("/")));
                } else {
                    themePath.setText(path);
                }

                themeMusic.setText(slide.getMusicTitle());

                if(viewMode == 1) { //2 page.
                    cameraBackImage.setBackgroundResource(slide.getIconShade());
                    cameraBackLayout.setVisibility(View.VISIBLE);
                    cameraLayout.setVisibility(View.GONE);

                    // On the back face, only the LCD areas and the six buttons act; the background
                    // layout is bound to the no-op action.
                    bindButtonListener(cameraBackLayout, _ACTION_NONE, -1, false);
                    bindButtonListener(themeTitleLayout, ACTION_THEME, -1, false);
                    bindButtonListener(themeInfoLayout, ACTION_THEME, -1, false);

                    // The two icons mirror the theme's slide order: reversed lights the ascending
                    // icon and otherwise the descending one.
                    if(slide.isSlideReverse()) {
                        themeDescend.setImageResource(R.drawable.off_1);
                        themeAscend.setImageResource(R.drawable.on_2);
                    } else {
                        themeDescend.setImageResource(R.drawable.on_1);
                        themeAscend.setImageResource(R.drawable.off_2);
                    }
                    // These buttons take plain clicks, while the card faces above take touches
                    // through the gesture detector.
                    bindButtonListener(themeDescend, ACTION_SORT_DESC, R.string.sort_m_des, true);
                    bindButtonListener(themeAscend, ACTION_SORT_ASC, R.string.sort_m_asc, true);
                    bindButtonListener(slideshowManager, ACTION_SAVE_ORIGINAL, R.string.save_original, true);
                    bindButtonListener(cameraInCamera, ACTION_CAMERA, R.string.camera, true);
                    bindButtonListener(themeInCamera, ACTION_THEME, R.string.theme, true);
                    bindButtonListener(playInCamera, ACTION_SLIDESHOW, R.string.slideshow, true);
                } else { //defaults to 1 page.
                    cameraImage.setImageResource(slide.getIconColor());
                    cameraLayout.setVisibility(View.VISIBLE);
                    cameraBackLayout.setVisibility(View.GONE);

                    // On the front face the whole camera icon reports ACTION_CAMERA on a single
                    // tap and forwards scrolls and flings.
                    bindButtonListener(cameraImage, ACTION_CAMERA, R.string.hint_camera, false);
                }
            }
        } else if(goToCameraPosition == position) {
            goToCamera = (ImageView) v;
            goToCamera.setImageResource(R.drawable.res_main_back_btn);
            bindButtonListener(goToCamera, ACTION_GO_TO_CAMERA, R.string.go_to_camera, true);
        } else {
            try {
                if(cursor == null || cursor.isClosed())
                    reloadCursor();

                // With no cursor the photo view is returned without an image or text.
                if(cursor == null)
                    return v;

                if(cursor != null) {
                    // Slot 1 maps to row 0, because slot 0 is the camera card.
                    if(cursor.getCount() > 0 && cursor.moveToPosition(position-1)) {
                        long photoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        String photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        // The cache is keyed by file path, so a path hit skips the MediaStore
                        // lookup.
                        Bitmap bitmap = thumbnailCache.get(photoPath);
                        if(bitmap != null) { //from cache.
                            photoImage.setImageBitmap(bitmap);
                        } else {
                            //from MediaStore.
                            Bitmap sourceBitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                      context.getContentResolver(), 	//ContentResolver cr
                                      photoId, 				//long origId
                                      MediaStore.Images.Thumbnails.MINI_KIND,	//int kind
                                      null 					//BitmapFactory.Options options
                            );

                            if(sourceBitmap == null) {
                                photoImage.setImageResource(R.drawable.invalid_file);
                            } else { //add to cache.
                                // Orientation is applied before caching, so later cache hits are
                                // already upright.
                                sourceBitmap = UtilBmp.applyExifOrientation(photoPath, sourceBitmap);
                                photoImage.setImageBitmap(sourceBitmap);
                                thumbnailCache.put(photoPath, sourceBitmap);
                            }
                        }

                        photoName.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                        long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)); //returns in second.
                        // DATE_MODIFIED is in seconds, so it is scaled to milliseconds for Date.
                        photoModificationDate.setText(new Date(dateModified * 1000).toLocaleString());
                    }

                    if(cursor.getCount() == 0) {
                        v = null;
                    }
                }
            } catch(Exception e) {
                // Any failure while binding is logged, and the view is returned as far as it was
                // filled.
                Log.e(TAG, e.toString());
            }
        }

        return v;
    }

    /**
     * Clickable views report their action on click. Other views get a touch listener that records
     * the view and action for the shared gesture detector and then feeds it the event. The
     * listener consumes every event, so the detector sees the whole gesture from the down event,
     * which scroll and fling need.
     */
    private void bindButtonListener(View v, final int action, final int description, boolean clickable) {
        if(clickable) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null)
                        actionListener.onMenuAction(v, action);
                }
            });
        } else {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(actionListener != null) {
                        touchedView = v;
                        touchedAction = action;

                        gestureDetector.onTouchEvent(event);
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Last view touched through a non-clickable binding and its action; GalleryGestureListener
     * reads both when a single tap is confirmed.
     */
    int touchedAction;
    View touchedView;
    /**
     * One detector is shared by every touch-bound view, so its gesture state belongs to whichever
     * view was touched last.
     */
    final GestureDetector gestureDetector = new GestureDetector(new GalleryGestureListener(this) );

    /*                기타 Utility Method Implementation           */
    private void reloadCursor() {
        try {
            cursor = GroupThemes.getThemePages(themeGroupIndex).getCollection(themeIndex).queryPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setThemeSelection(int themeGroupIndex, int themeIndex) {
        this.themeGroupIndex = themeGroupIndex;
        this.themeIndex = themeIndex;
    }

    public PPhotoInfo getPhotoInfo(int position) {
        // Slot 0 is clamped to row 0, so the camera card resolves to the first photo.
        int cursorPosition = CommonUtils.clampNonNegative(position-1);

        if(cursor.isClosed())
            reloadCursor();

        if(cursor == null)
            return null;

        return PPhotoInfo.fromCursor(cursor, cursorPosition);
    }

    /**
     * Returns the DATA path of row position-1, or null when there is no cursor, the row is out of
     * range or a lookup throws.
     */
    public String getPhotoPath(int position) {
        int cursorPosition = CommonUtils.clampNonNegative(position-1);

        try {
            if(cursor != null) {
                if(cursor.isClosed())
                    reloadCursor();

                if(cursor != null) {
                    if(cursor.moveToPosition(cursorPosition)) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String photoPath = cursor.getString(columnIndex);
                        return photoPath;
                    }
                }
            }
        } catch(Exception nf) {
        }
        return null;
    }

    public Uri getPhotoUri(int position) {
        if(cursor.isClosed())
            reloadCursor();

        Uri photoUri = null;
        if(cursor != null) {
            int cursorPosition = CommonUtils.clampNonNegative(position-1);
            if(cursor != null) {
                if(cursor.moveToPosition(cursorPosition)) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    String photoId = cursor.getString(columnIndex);

                    // The row's _ID becomes the last path segment of the external images URI.
                    photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId);
                }
            }
        }

        return photoUri;
    }

    /**
     * MIME type of the photo at position, or null when there is no such row.
     */
    public String getMimeType(int position) {
        if(cursor == null || cursor.isClosed())
            reloadCursor();

        // The position is clamped as in getPhotoPath, so slot 0 reads row 0.
        if(cursor != null && cursor.moveToPosition(CommonUtils.clampNonNegative(position-1))) {
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
        }
        return null;
    }

    /**
     * Deletes the photo file at position and its MediaStore row, then reloads the rows.
     */
    public void deletePhoto(int position) {
        String photoPath = getPhotoPath(position);
        if(photoPath != null) {
            UtilBmp.deleteFile(photoPath);
            UtilBmp.deleteMediaByPath(photoPath);
            // The requery drops the deleted row before the views are redrawn.
            cursor.requery();
            notifyDataSetChanged();
        }
    }

    /*
     * 현재 아이템 다음부터(끝에 닿으면 처음부터) 찾아서,
     * 프라이빗 설정되어있지 않는 다음 아이템의 경로를 제공합니다.
     * */
    public String getNextVisiblePhotoPath(int position) {
        if(cursor != null) {
            if(cursor.isClosed())
                reloadCursor();

            int cursorPosition = CommonUtils.clampNonNegative(position-1);

            int columnIndexForPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int columnIndexForPrivateFlag = cursor.getColumnIndex("isprivate");

            for(int i = cursorPosition + 1; i < cursor.getCount(); i ++) {
                cursor.moveToPosition(i);

                int isPrivate = cursor.getInt(columnIndexForPrivateFlag);
                if(isPrivate != 1) {
                    return cursor.getString(columnIndexForPath);
                }
            }

            for(int i = 0; i < cursorPosition; i ++) {
                cursor.moveToPosition(i);

                int isPrivate = cursor.getInt(columnIndexForPrivateFlag);
                if(isPrivate != 1) {
                    return cursor.getString(columnIndexForPath);
                }
            }
        }

        return null;
    }

    /**
     * Only an isprivate value of exactly 1 counts as private; a missing row or a stale cursor
     * gives false.
     */
    public boolean isPhotoPrivate(int position) {
        int cursorPosition = CommonUtils.clampNonNegative(position-1);

        if(cursor == null || cursor.isClosed())
            reloadCursor();

        int isPrivate = 0;
        if(cursor != null) {
            try {
                if(cursor != null) {
                    if(cursor.moveToPosition(cursorPosition)) {
                        int columnIndex = cursor.getColumnIndex("isprivate");
                        isPrivate = cursor.getInt(columnIndex);
                    }
                }
            } catch(StaleDataException e) { //closed cursor exception.
                e.printStackTrace();
            }
        }

        return isPrivate == 1 ? true : false;
    }

    /**
     * The position is not clamped, so slot 0 moves to row -1, the move fails and nothing changes.
     */
    public void togglePrivate(int position) {
        if(cursor != null) {
            if(cursor.isClosed())
                reloadCursor();

            if(cursor != null) {
                if(cursor.getCount() > 0 && cursor.moveToPosition(position-1)) {
                    long photoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    int isPrivate = cursor.getInt(cursor.getColumnIndexOrThrow("isprivate"));
                    // Any value other than 1 becomes 1, and 1 becomes 0.
                    isPrivate = (1 == isPrivate ? 0 : 1);

                    ContentValues cv = new ContentValues();
                    cv.put("isprivate", isPrivate);
                    // The row is matched by its _ID, and the requery below makes the cursor show
                    // the new flag.
                    context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv, MediaStore.Images.Media._ID+"="+photoId, null);

                    cursor.requery();

                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Flips the camera card over 700 ms. The face now shown rotates from 0 to ±90 degrees. At 350
     * ms a runnable hides it, refreshes the other face's icon and rotates that face in from ∓90 to
     * 0. At 700 ms a second runnable clears animating and rebinds the views. A request for the
     * current mode or during a flip is ignored. KEYCODE_DPAD_LEFT turns the first half toward -90
     * and every other value toward +90.
     */
    public void animateViewMode(int nextViewMode, final int tapLocation) {
        if(nextViewMode != this.viewMode && !animating) {
            this.viewMode = nextViewMode;
            final View target;

            // Switching to mode 0 means the back face is what is on screen, so the back face
            // animates out first.
            if (this.viewMode == 0) {
                target = this.cameraBackLayout;
            } else {
                target = this.cameraLayout;
            }

            // The fields stay null until getView has built the camera card; viewMode is still
            // updated here, so the card shows the new face when it is next bound.
            if(target == null) {
                Log.d(TAG, "NOW targetView is null");
                return;
            }

            target.setVisibility(View.VISIBLE);
            target.requestFocus();

            final int duration = 350;
            Animation anim = AnimationUtil.createAnimation(target, duration, 0, tapLocation  == KeyEvent.KEYCODE_DPAD_LEFT ? -90 : 90, new AccelerateInterpolator(), ScaleMode.SCALE_NONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SlideSettings slide = GroupThemes.getThemePages(themeGroupIndex).getCollection(themeIndex);

                    // 회전 중간에 보여질 면을 바꿉니다.
                    View nextTarget;
                    if (viewMode == 0) {
                        cameraImage.setImageResource(slide.getIconColor());
                        nextTarget = cameraLayout;
                        cameraBackLayout.setVisibility(View.GONE);
                    } else {
                        cameraBackImage.setBackgroundResource(slide.getIconShade());
                        nextTarget = cameraBackLayout;
                        cameraLayout.setVisibility(View.GONE);
                    }

                    nextTarget.setVisibility(View.VISIBLE);
                    nextTarget.requestFocus();
                    nextTarget.startAnimation(AnimationUtil.createAnimation(target, duration, tapLocation == KeyEvent.KEYCODE_DPAD_LEFT ? 90 : -90, 0, new AccelerateInterpolator(), ScaleMode.SCALE_NONE));
                }
            }, duration);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    notifyDataSetChanged();
                }
            }, duration * 2);

            target.startAnimation(anim);
            animating = true;
        }
    }
}
