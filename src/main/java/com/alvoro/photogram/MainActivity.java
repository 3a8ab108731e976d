/*
 * Runs the app's main screen: a horizontal gallery of the photos in the selected theme, a
 * workbench of groups and themes above it, and a slideshow deck mode. The fields groupIndex and
 * themeIndex pick the theme. They are mirrored in the prefs KEY_GROUP_THEME_INDEX and
 * KEY_GALLERY_MODE. Whenever the selection, play order or mode changes, galleryCursor,
 * galleryAdapter and the gallery's adapter are replaced together. switchMode moves between
 * VIEW_THEME and VIEW_DECK, hiding or showing the panels and filling the deck. Results from
 * pickers, the camera, theme settings and other screens come back through onActivityResult, which
 * refreshes the same shared state.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.alvoro.api.CameraAceApi;
import com.alvoro.model.ApiResponse;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.subscription.iap.SamsungIapUtil;
import com.alvoro.photogram.media.BitmapCache;
import com.alvoro.photogram.datastruct.GroupTheme;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.music.MusicItem;
import com.alvoro.photogram.music.MusicSelectCallback;
import com.alvoro.photogram.music.MusicSelectDialog;
import com.alvoro.photogram.music.PMusicInitActivity;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.MarketLinks;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FileOpResult;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.photogram.util.GearThemeSync;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.photogram.util.PPhotoInfo;
import com.alvoro.photogram.util.SyncResult;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.photogram.util.download.AnnouncementDownloader;
import com.alvoro.photogram.widget.HExpandableListView;
import com.alvoro.photogram.widget.OnChildLongClickListener;
import com.alvoro.photogram.widget.OnGroupLongClickListener;
import com.alvoro.photogram.widget.PGallery;
import com.alvoro.photogram.widget.PGroupWorkBench;
import com.alvoro.photogram.widget.ThemeDragListener;
import com.alvoro.print.kodak.PrintImageSelectActivity;
import com.alvoro.print.kodak.data.CartStore;
import com.alvoro.print.kodak.data.KodakCatalog;
import com.alvoro.print.kodak.catalog.CountryAdapter;
import com.alvoro.print.kodak.catalog.CountryCodes;
import com.alvoro.print.kodak.catalog.PaperPresets;
import com.alvoro.slideshow.app.SlideShow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Most handlers read the current theme as
 * GroupThemes.getThemePages(getGroupIndex()).getCollection(getThemeIndex()), so both indexes must
 * point at an existing page before any of them run.
 */
public class MainActivity extends BaseActivity {

    public static final String TAG6 = "MainActivity";

    public static final int REQUEST_SINGLE_SELECT = 1;

    /**
     * With CHILD_INDEX_DRAG_EXTRA_KEY, this is an Intent extra key that startDragView uses to
     * carry the x and y of a Point2 tag inside the drag's ClipData.
     */
    public static final String GROUP_INDEX_DRAG_EXTRA_KEY = "GROUP_INDEX_DRAG_EXTRA";

    public static final String CHILD_INDEX_DRAG_EXTRA_KEY = "CHILD_INDEX_DRAG_EXTRA";

    /**
     * Also used by captureCameraImage. A result with this code is handled by the camera branch of
     * onActivityResult, which inserts capturedImagePath into the media store.
     */
    public static final int REQUEST_CAMERA_CAPTURE = 103;

    public static final int REQUEST_SHARE_FILE = 200;

    /**
     * Created in onCreate once storage is mounted, so it exists before collectSharedImages adds to
     * it. The REQUEST_PRINT_PREVIEW result copies every path in it into the chosen folder.
     */
    ArrayList<String> sharedImagePaths;

    public static final int REQUEST_FILE_ACTION = 201;

    public static final int REQUEST_SUGGESTION_THEME = 300;

    public static final int REQUEST_SHARED_SLIDESHOW = 500;

    public static final int REQUEST_PRINT_PREVIEW = 600;

    public static final int RESULT_ONE = 1;

    /**
     * This key and the next one name values that onSaveInstanceState writes and onCreate reads
     * back, so a recreated activity still knows the camera target and the pending file action.
     */
    public static final String KEY_CAPTURED_IMAGE_PATH_KEY = "KEY_CAPTURED_IMAGE_PATH";

    public static final String KEY_CONTEXT_FILE_ACTION_KEY = "KEY_CONTEXT_FILE_ACTION";

    public static final String KEY_CONTEXT_FROM_NOTIFICATION_KEY = "KEY_CONTEXT_FROM_NOTIFICATION";

    /**
     * This id and FILE_ACTION_COPY are context menu item ids stored in contextAction.
     * onActivityResult converts them to FileOpResult status codes before calling saveCopiedPhoto.
     */
    public static final int FILE_ACTION_MOVE = 0;

    public static final int FILE_ACTION_COPY = 1;

    /**
     * VIEW_THEME and VIEW_DECK are the values galleryMode takes in switchMode. Every branch that
     * picks a cursor tests galleryMode against these two.
     */
    public static final int VIEW_THEME = 0;

    public static final int VIEW_DECK = 1;

    public static final int VIEW_CAMERA_BACK = 2;

    /**
     * galleryMode starts as MODE_HOME_A, which is 0 and so equals VIEW_THEME. The first switchMode
     * to VIEW_DECK therefore sees a real change.
     */
    private static final int MODE_HOME_A = 0;

    private static final int MODE_HOME_B = 1;

    private static final int MODE_HOME_C = 2;

    private static final int MODE_HOME_D = 3;

    private static final int MODE_HOME_E = 4;

    private static final int MODE_HOME_F = 5;

    /**
     * This constant has the same value as REQUEST_CAMERA_CAPTURE, so a request started with it is
     * handled by the same camera branch of onActivityResult.
     */
    public static final int REQUEST_CAMERA_CAPTURE_COPY = 103;

    /**
     * 0 means the workbench, menu and setting button are shown, and 1 means they are hidden.
     * setPanelState acts only when the requested value differs from this one.
     */
    private int panelState = 0;

    /**
     * Decides whether gallery cursors come from queryPhotos (theme mode) or queryPublicPhotos
     * (deck mode), and which panels switchMode shows.
     */
    int galleryMode = MODE_HOME_A;

    GalleryCameraAce gallery;

    /**
     * Set by computeLayoutHeights to the display height minus the d70 dimension. The paired bottom
     * value subtracts d80 instead.
     */
    int galleryHeightTop;

    int galleryHeightBottom;

    /**
     * Set to true when the panel state changes. The in and out animation listeners set it back to
     * false when the top animation ends.
     */
    boolean panelChanging;

    private Animation topInAnimation;

    private Animation topOutAnimation;

    private Animation bottomInAnimation;

    private Animation bottomOutAnimation;

    GalleryAdapter galleryAdapter;

    PGallery deckView;

    GalleryDeckAdapter deckAdapter;

    /**
     * The cursor behind the current galleryAdapter. Every place that replaces it closes the old
     * one first, and setGallerySelection does nothing while it is null.
     */
    private Cursor galleryCursor;

    private View menuButtonLayout;

    private View slideshowBar;

    View organizeButtonLayout;

    // 사진 테마 /편집하기 버튼(collage photo button)
    View collagePhotoButtonLayout;

    // print photo button
    View printPhotoButtonLayout;

    // 모자이크 만들기 버튼
    private View mosaicButtonLayout;

    // 슬라이드쇼 버튼
    private View slidePhotoButtonLayout;

    int unusedCounter;

    /**
     * Set on the confirming second back press. onPause then skips saving the gallery selection, so
     * the 1 written in onBackPressed is what the next launch reads.
     */
    private boolean exitRequested = false;

    /**
     * Back in theme mode only shows a toast while this is false. A second back while it is true
     * exits. onResume and closing a help overlay clear it.
     */
    private boolean backPressedOnce = false;

    /**
     * True when restored from saved state, from the KEY_NO_SPLASH_ANIMATION intent extra, or for
     * the print action. It skips the splash, keeps KEY_LAST_IN_CAMERA_STATE, and makes
     * initGallery2 restore the last selection.
     */
    private boolean noSplashAnimation = false;

    /**
     * Set by runImageProcessing. While it is true, gallery item clicks are ignored, so a second
     * tap cannot start another image job.
     */
    boolean imageLoading = false;

    /**
     * Target file for the camera app. It is kept in the saved instance state, so the camera result
     * still finds the path if the activity was recreated while the camera was in front.
     */
    private String capturedImagePath;

    /**
     * Stops a second slideshow launch from a quick double tap. Both slideshow starters set it, and
     * onResume clears it when the user comes back.
     */
    private boolean slideshowStarting;

    /**
     * The id of the last context menu item picked. onActivityResult case 6 reads it to choose
     * between move and copy, so it is also saved across recreation.
     */
    private int contextAction = 0;

    private Dialog mosaicDialog;

    /**
     * The print folder remembered by checkExplainThenPrint while the explain screen is open. The
     * REQUEST_FILE_ACTION result passes it on to printWithCountry.
     */
    private String pendingFolderPath;

    private LinearLayout dragFunctionLayout;

    private View newFunctionView;

    private View settingFunctionView;

    private View deleteFunctionView;

    /**
     * This index and themeIndex select the current theme. Use the setters or changeThemeSelection,
     * which also stores the prefs, rather than writing them directly from outside.
     */
    int groupIndex;

    int themeIndex;

    private TextView deckCountText;

    /**
     * One cache shared by the gallery adapter and the deck adapter. setGalleryPlayMode and
     * changeThemeSelection clear it before building a new gallery adapter, so thumbnails from the
     * old query are not reused.
     */
    private BitmapCache thumbnailCache = new BitmapCache();

    /**
     * Read by startFileAction and by runFileAction on a worker thread. It must be filled before
     * startFileAction is called and must not change while the thread runs.
     */
    ArrayList<GridAdapter.SelectedPhotoItem> selectedPhotos;

    private View workBenchLayout;

    PGroupWorkBench workBenchView;

    ThemeAdapter workBenchAdapter;

    /**
     * These three fields record the photo picked for move or copy in onContextItemSelected. The
     * folder picker result in onActivityResult case 6 uses them.
     */
    private String selectedFilePath;

    private PPhotoInfo selectedPhotoInfo;

    private int selectedPosition;

    /**
     * Filled from the theme settings result (request 7). When it is true, changeThemeSelection
     * rebuilds the deck from every photo of the new gallery.
     */
    private boolean pathChanged;

    /**
     * True while one of the help overlays is visible. onBackPressed then only hides the overlays
     * instead of leaving deck mode or exiting.
     */
    boolean helpShown = false;

    ScaleGestureDetector scaleDetector;

    private View slidedeckShareButton;

    SlideshowShare slideshowShare;

    private View titleBarBack;

    MusicSelectDialog musicController;

    private View slideshowUploadButton;

    private View slideshowShowButton;

    private View settingButton;

    /**
     * Passed to every GalleryAdapter this class builds. Menu taps, drags and swipes on adapter
     * views come back here.
     */
    private GalleryActionListener galleryListener = new GalleryActionListener() {
        @Override
        public void onMenuAction(View view, int action) {
            handleMenuAction(view, action);
        }

        @Override
        public void onStartDrag(View view) {
            startDragView(view);
        }

        // Swipes over the camera card: the deck scrolls the gallery; the theme view flips the
        // card at the left edge (GalleryCameraAce.handleEdgeFling) and shows its help once.
        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (galleryMode == VIEW_DECK) {
                gallery.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        @Override
        public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (galleryMode == VIEW_DECK) {
                gallery.onFling(e1, e2, velocityX, velocityY);
            } else {
                gallery.handleEdgeFling(e1, e2, velocityX, velocityY);
                // View mode 1 is the mode that shows the camera-back help. showFirstRunCameraBack
                // shows it only while its pref flag is unset.
                if (galleryAdapter.viewMode == 1) {
                    showFirstRunCameraBack();
                }
            }
        }
    };

    int highlightIndex = 0;

    int highlightColor = -16711681;

    int shadowColor = -1441722095;

    @Override
    protected void registerProcessListener() {
        super.registerProcessListener();
        BatchProcessor.setDefaultListener(processListener);
    }

    /**
     * Starts a platform drag for views tagged with a String (a group) or a Point2 (a theme).
     * Before Honeycomb, where View.startDrag does not exist, it does nothing.
     */
    private void startDragView(View drag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipData data;
            if (drag.getTag() instanceof String) {
                // A String tag is sent as a plain-text ClipData item whose label is the tag
                // itself.
                ClipData.Item item = new ClipData.Item((CharSequence) drag.getTag());

                String[] mimeTypes = {
                    ClipDescription.MIMETYPE_TEXT_PLAIN
                };
                data = new ClipData(drag.getTag().toString(), mimeTypes, item);
            } else if (drag.getTag() instanceof Point2) {
                Point2 pt = (Point2) drag.getTag();
                Intent arg = new Intent();
                arg.putExtra(GROUP_INDEX_DRAG_EXTRA_KEY, pt.x);
                arg.putExtra(CHILD_INDEX_DRAG_EXTRA_KEY, pt.y);
                ClipData.Item item = new ClipData.Item(arg);

                String[] mimeTypes = {
                    "Intent"
                };
                data = new ClipData(drag.getTag().toString(), mimeTypes, item);
            } else {
                // Any other tag still starts a drag, with null clip data, so drop targets receive
                // no payload.
                data = null;
            }
            drag.startDrag(data, new View.DragShadowBuilder(drag), null, 0);
            // Keeps the source view visible while its shadow is being dragged.
            drag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four animations get a 300 ms duration whatever their XML says. This must run before
     * setPanelState, which starts them and attaches listeners to them.
     */
    private void loadAnimations() {
        topInAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.top_in_animation);
        topInAnimation.setDuration(300);
        topOutAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.top_out_animation);
        topOutAnimation.setDuration(300);
        bottomInAnimation = AnimationUtils
                .loadAnimation(this.getBaseContext(), R.anim.bottom_in_animation);
        bottomInAnimation.setDuration(300);
        bottomOutAnimation = AnimationUtils.loadAnimation(this.getBaseContext(),
                R.anim.bottom_out_animation);
        bottomOutAnimation.setDuration(300);
    }

    /**
     * Example: on a 1280 pixel tall display with d70 = 140 px and d80 = 160 px, the top value is
     * 1140 and the bottom value is 1120.
     */
    private void computeLayoutHeights() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Resources res = getResources();
        galleryHeightTop = display.getHeight() - res.getDimensionPixelSize(R.dimen.d70);
        galleryHeightBottom = display.getHeight() - res.getDimensionPixelSize(R.dimen.d80);
    }

    /**
     * Always animates. Callers that must not animate, such as switchMode(..., false), call
     * setPanelState directly.
     */
    private void showPanel(int panelState) {
        setPanelState(panelState, true);
    }

    /**
     * Panel 0 shows the workbench, menu and setting button, but only outside deck mode; in deck
     * mode the new state is only recorded. Any other value hides them. The listener is attached
     * right after startAnimation, which still works because the animation begins on a later frame.
     */
    private void setPanelState(int panel, boolean animate) {
        if (panelState != panel) {
            panelChanging = true;
            panelState = panel;
            if (panelState == 0) {
                if (galleryMode != VIEW_DECK) {
                    if (animate) {
                        workBenchLayout.startAnimation(topInAnimation);
                        menuButtonLayout.startAnimation(bottomInAnimation);
                        settingButton.startAnimation(bottomInAnimation);
                    }
                    workBenchLayout.setVisibility(View.VISIBLE);
                    menuButtonLayout.setVisibility(View.VISIBLE);
                    settingButton.setVisibility(View.VISIBLE);
                    topInAnimation.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                            panelChanging = true;
                        }

                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            panelChanging = false;
                        }
                    });
                }
            } else {
                if (animate) {
                    workBenchLayout.startAnimation(topOutAnimation);
                    menuButtonLayout.startAnimation(bottomOutAnimation);
                    settingButton.startAnimation(bottomOutAnimation);
                }
                workBenchLayout.setVisibility(View.INVISIBLE);
                menuButtonLayout.setVisibility(View.INVISIBLE);
                settingButton.setVisibility(View.INVISIBLE);
                topOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {
                        panelChanging = true;
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        panelChanging = false;
                    }
                });
            }
        }
    }

    // Recreates the gallery adapter for the current cursor, keeping the item size.
    private void resetGalleryAdapter(int selection, int viewMode) {
        // The adapter's "width" is the item size used by the gallery. Copying it from the old
        // adapter keeps the user's pinch zoom, and it falls back to 0 when there is no adapter
        // yet.
        int galleryItemHeight = galleryAdapter != null ? galleryAdapter.getItemWidth() : 0;
        galleryAdapter = new GalleryAdapter(this, galleryCursor, thumbnailCache);
        galleryAdapter.setItemWidth(galleryItemHeight);
        galleryAdapter.setActionListener(galleryListener);
        galleryAdapter.setThemeSelection(getGroupIndex(), getThemeIndex());
        // The adapter is attached before setGallerySelection runs, because that method bounds the
        // position by gallery.getCount().
        gallery.setAdapter(galleryAdapter);
        galleryAdapter.setViewMode(viewMode);
        // Stores the view mode so onCreate and onPause see the mode of the current adapter.
        DefaultPrefs.putInt("KEY_LAST_IN_CAMERA_STATE", viewMode);
        setGallerySelection(selection);
        galleryAdapter.notifyDataSetChanged();
    }

    // Switches between the theme gallery and the slideshow deck.
    private void switchMode(int mode, boolean animate) {
        // Starts at 1, so the empty-deck fill below skips gallery position 0.
        int index = 1;
        if (galleryMode != mode) {
            // Read before galleryMode changes and before resetGalleryAdapter replaces the adapter.
            // Afterward these values would belong to the new adapter.
            int selection = gallery.getSelectedItemPosition();
            int viewMode = galleryAdapter.viewMode;
            galleryMode = mode;
            // The old cursor is closed before a new one is queried for the target mode. Its
            // adapter is about to be discarded.
            CommonUtils.closeCursor(galleryCursor);
            int groupIndex = getGroupIndex();
            int themeIndex = getThemeIndex();
            CollectionManager workBench = GroupThemes.getThemePages(groupIndex);
            SlideSettings theme = workBench.getCollection(themeIndex);
            if (galleryMode == VIEW_THEME) {
                // galleryMode is already VIEW_THEME here, so setPanelState(0) takes its show
                // branch instead of only recording the state.
                setPanelState(0, animate);
                titleBarBack.setVisibility(View.GONE);
                deckCountText.setVisibility(View.GONE);
                deckView.setVisibility(View.GONE);
                slideshowBar.setVisibility(View.GONE);
                galleryCursor = theme.queryPhotos();
                // Restores the theme-mode selection saved when the deck was opened, or 1 if none
                // was saved. It also keeps the view mode the deck gallery had.
                resetGalleryAdapter(DefaultPrefs.getIntOr("KEY_KEEP_GALLERY_MODE_LAST_SELECTION", 1), viewMode);
                // A deck drag still in progress when leaving deck mode has its current order
                // written to the theme's deck array with save code 111.
                if (deckAdapter.isDragging()) {
                    theme.setDeckArray(deckAdapter.getItems());
                    theme.saveSetting(111);
                    workBench.getCollection(themeIndex).getDeckArray();
                }
            } else if (galleryMode == VIEW_DECK) {
                // The help for the deck is queued before the panels hide, so it appears once the
                // deck is on screen.
                showFirstRunDeck();
                setPanelState(1, animate);
                titleBarBack.setVisibility(View.VISIBLE);
                deckCountText.setVisibility(View.VISIBLE);
                updateDeckCount();
                deckView.setVisibility(View.VISIBLE);
                deckView.setSelection(1);
                slideshowBar.setVisibility(View.VISIBLE);
                // The deck gallery lists only public photos. Photos marked private through the
                // context menu do not appear.
                galleryCursor = theme.queryPublicPhotos();
                // Remembers where the theme gallery was, so returning from the deck restores the
                // same position.
                DefaultPrefs.putInt("KEY_KEEP_GALLERY_MODE_LAST_SELECTION", selection);
                resetGalleryAdapter(1, 1);
                // filterValidImages removes missing and unsupported paths from the theme's stored
                // list in place. The loop below checks each remaining path again before adding it,
                // and removes failures from the same list.
                ArrayList<String> deckItems = filterValidImages(theme.getDeckArray());
                deckAdapter.clearItems();
                if (deckItems != null && deckItems.size() != 0) {
                    Iterator<String> iterator = deckItems.iterator();
                    while (iterator.hasNext()) {
                        String path = iterator.next();
                        if (CommonUtils.fileExists(path) && !UtilBmp.isUnsupportedImage(this, path)) {
                            deckAdapter.addItem(path);
                            continue;
                        }
                        iterator.remove();
                    }
                } else {
                    // Fill an empty deck with the first photos of the gallery
                    int count = galleryAdapter.getCount() - 1;
                    // Example: if galleryAdapter.getCount() is 10, count is 9. With extraItemCount
                    // + maxCount equal to 4, positions 1, 2 and 3 are added. Without that cap,
                    // positions 1 through 8 would be added.
                    int maxCount = deckAdapter.getMaxCount();
                    for (; index < count && index < GalleryDeckAdapter.extraItemCount + maxCount; index++) {
                        String path = galleryAdapter.getPhotoPath(index);
                        deckAdapter.addItem(path);
                    }
                }
                deckAdapter.notifyDataSetChanged();
                updateDeckCount();
            }
        }
    }

    /**
     * Returns the DATA column of the first row the resolver gives for the uri. Any exception from
     * the lookup goes to the caller, after the finally block has closed the cursor.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        String path = null;
        try {
            String[] proj = {
                    MediaStore.Images.Media.DATA
            };
            cursor = context.getContentResolver().query(uri, proj, null,
                    null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static String getFileNameFromUri(Context context, Uri uri) {
        Cursor cursor;
        String fileName = "unknown";
        if (uri.getScheme().toString().compareTo("content") == 0) {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                Uri filepath = Uri.parse(cursor.getString(column_index));
                fileName = filepath.getLastPathSegment().toString();
            }
        } else if (uri.getScheme().compareTo("file") == 0) {
            fileName = uri.getLastPathSegment().toString();
        } else {
            fileName = "unknown_" + uri.getLastPathSegment();
        }
        return fileName;
    }

    /**
     * Only stream items whose resolver type starts with "image/" are added, converted to file
     * paths by getFilePathFromUri. The sharedImagePaths list must already exist.
     */
    public void collectSharedImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            for (int i = 0; i < imageUris.size(); i++) {
                String imageUri = getContentResolver().getType(imageUris.get(i));
                if (imageUri != null && imageUri.startsWith("image/")) {
                    sharedImagePaths.add(getFilePathFromUri(this, imageUris.get(i)));
                }
            }
        }
    }

    /**
     * Starts an analytics session for this screen. A return within 30 seconds continues the same
     * session, and the screen is counted as a page view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setContinueSessionMillis(30000L);
        FlurryAgent.onPageView();
        com.google.android.gms.a.e.a((Context) this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        com.google.android.gms.a.e.a((Context) this).c(this);
    }

    /**
     * Downloads an announcement and shows a non-empty message as a short toast. Errors are ignored
     * on purpose, and nothing else waits for the download.
     */
    final void runStartupTasks() {
        AnnouncementDownloader downloader = new AnnouncementDownloader();
        downloader.setListener(new AnnouncementDownloader.Listener() {
            public void onCompleted(String message) {
                if (!TextUtils.isEmpty(message)) {
                    showShortToast(message);
                }
            }

            public void onError(Exception e) {

            }
        });
        downloader.start();
    }

    /**
     * Clears the print button's mark, then shows a country list. A row tap only moves the
     * adapter's selection, mapped through CountryCodes.getIdAt. OK stores that id under
     * KEY_KODAK_COUNTRY_ID and opens printing.
     */
    private void showCountryPicker(final String folderPath) {
        CommonUtils.setViewMarked(printPhotoButtonLayout, false);
        final CountryAdapter adapter = new CountryAdapter(this);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(Color.TRANSPARENT);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.select_country);
        dialog.setView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedId(CountryCodes.getIdAt(position));
                adapter.notifyDataSetChanged();
            }

        });

        dialog.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int code = adapter.getSelectedId();
                DefaultPrefs.putInt("KEY_KODAK_COUNTRY_ID", code);
                openPrintActivity(folderPath);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.cancel, null);

        CommonUtils.safeDialogShow2(this, dialog.create());
    }

    /**
     * Runs after the explain screen returns and when that screen is skipped. It goes straight to
     * openPrintActivity without showing the country picker.
     */
    private void printWithCountry(String folderPath) {
        int kodakCountryID = DefaultPrefs.getIntOr("KEY_KODAK_COUNTRY_ID", -1);
        // The stored country is always replaced by country 10
        kodakCountryID = 10;
        DefaultPrefs.putInt("KEY_KODAK_COUNTRY_ID", kodakCountryID);
        openPrintActivity(folderPath);
    }

    /**
     * Opens print selection for the current group and theme, then finishes this activity, so the
     * user comes back through a new launch. A non-empty folderPath overrides both indexes with the
     * page whose name matches it.
     */
    private void openPrintActivity(String folderPath) {
        getProgressHelper().show(R.string.loading);
        PaperPresets.loadPresets();
        Map<String, String> params = new HashMap<String, String>();
        params.put("Tracking_Info", "Print");
        FlurryAgent.logEvent("Feature_Action", params);
        Intent intent = new Intent(this, PrintImageSelectActivity.class);
        intent.putExtra("KEY_CURRENT_GROUP_THEME", getGroupIndex());
        intent.putExtra("KEY_CURRENT_GROUP", getThemeIndex());
        if (folderPath != null && folderPath.length() > 0) {
            // The page lookup is keyed by a folder name ending in '/'. For example,
            // "/sdcard/DCIM/Trip" becomes "/sdcard/DCIM/Trip/" before the search.
            if (folderPath.charAt(folderPath.length() - 1) != '/') {
                folderPath += "/";
            }
            Point2 groupTheme = GroupThemes.findPageByName(folderPath);
            intent.putExtra("KEY_CURRENT_GROUP_THEME", groupTheme.x);
            intent.putExtra("KEY_CURRENT_GROUP", groupTheme.y);
        }
        intent.putExtra("KEY_PRINT_FOLDER_PATH", folderPath);
        startActivity(intent);
        finish();
    }

    /**
     * Creates PHOTO_DIR and THEME_DIR, each with a ".nomedia" subdirectory, skipping any that
     * already exist. The results of mkdirs are not checked.
     */
    private void createPhotoDirectories() {
        File photoFolder = new File(AppPaths.PHOTO_DIR + "/");
        if (!photoFolder.isDirectory()) {
            photoFolder.mkdirs();
        }
        photoFolder = new File(AppPaths.PHOTO_DIR + "/.nomedia/");
        if (!photoFolder.isDirectory()) {
            photoFolder.mkdirs();
        }
        photoFolder = new File(AppPaths.THEME_DIR + "/");
        if (!photoFolder.isDirectory()) {
            photoFolder.mkdirs();
        }
        photoFolder = new File(AppPaths.THEME_DIR + "/.nomedia/");
        if (!photoFolder.isDirectory()) {
            photoFolder.mkdirs();
        }
    }

    /**
     * Finds the group that indexOfTheme(0) reports and creates the folder of every theme in it
     * with a default slot id. Returns early when no such group exists. A failure on one path is
     * logged and the loop goes on.
     */
    private void createCameraAceFolders() {
        int groupIndex = GroupThemes.indexOfTheme(0);
        if (groupIndex == -1) {
            return;
        }
        CollectionManager themez = GroupThemes.getThemePages(groupIndex);
        for (int i = 0; i < themez.collectionCount(); i++) {
            SlideSettings theme = themez.getCollection(i);
            int id = theme.getSlotId();
            if (themez.isDefaultId(id)) {
                String path = theme.getThemePath();
                try {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                    Log.e(TAG6, "createCameraAcePath(), exception file handling, " + path);
                }
            }
        }
    }

    /**
     * Offers to add a mosaic theme only when the user has not declined before, the mosaic package
     * is installed, and no page for MOSAIC_THEME_DIR exists yet.
     */
    private void checkMosaicPopup(boolean changeTheme) {
        boolean neverAskedAgain = DefaultPrefs.getBoolean("KEY_IS_SHOW_POPUP_MOSAIC_THEME");
        if (!neverAskedAgain && MarketLinks.isPackageInstalled("com.alvoro.mosaicace") && getMosaicTheme() == null) {
            showMosaicDialog();
        }
    }

    /**
     * Returns the group and theme of the page named MOSAIC_THEME_DIR, or null when the lookup
     * comes back unset.
     */
    final Point2 getMosaicTheme() {
        Point2 point = GroupThemes.findPageByName(AppPaths.MOSAIC_THEME_DIR);
        if (point.isUnset()) {
            return null;
        }
        return point;
    }

    /**
     * The dialog is built once and cached, so later calls from onResume show the same dialog.
     * Cancel stores KEY_IS_SHOW_POPUP_MOSAIC_THEME, which stops checkMosaicPopup from asking
     * again.
     */
    private void showMosaicDialog() {
        if (mosaicDialog != null) {
            CommonUtils.safeDialogShow2(this, mosaicDialog);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mosic_add_title);
            builder.setMessage(R.string.mosic_add_message);
            builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addMosaicTheme();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DefaultPrefs.putBoolean("KEY_IS_SHOW_POPUP_MOSAIC_THEME", true);
                    dialog.dismiss();
                }
            });
            mosaicDialog = builder.create();
            CommonUtils.safeDialogShow2(this, mosaicDialog);
        }
    }

    /**
     * Creates a new group with one theme. The settings are loaded before the name and path are
     * set, so the save writes a full record. The path MOSAIC_THEME_DIR is what getMosaicTheme
     * later matches on. Finally the workbench reloads to show the new group.
     */
    final void addMosaicTheme() {
        int groupIndex = GroupThemes.addTheme(-1);
        CollectionManager group = new CollectionManager(groupIndex);
        int themeId = group.addCollection(-1);
        SlideSettings theme = new SlideSettings(themeId);
        theme.loadSettings();
        theme.setThemeName(getString(R.string.mosaic));
        theme.setThemePath(AppPaths.MOSAIC_THEME_DIR);
        theme.saveSettings();
        workBenchView.refreshData("KEY_GROUP_DATA_THEME");
    }

    /**
     * Hides the splash first. When the animation is wanted, it shows the splash image and logo,
     * then after 1500 ms starts a zoom-out and hides the layout when that ends. onResume skips the
     * mosaic popup while the splash is visible.
     */
    private void showSplash() {
        final View splash = findViewById(R.id.splash_layout);
        if (splash != null) {
            splash.setVisibility(View.GONE);
            if (!noSplashAnimation) {
                splash.setVisibility(View.VISIBLE);
                ImageView temp = (ImageView) findViewById(R.id.splash_imageView);
                temp.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash));
                layoutSplashLogo();
                splash.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation out = AnimationUtils.loadAnimation(MainActivity.this,
                                R.anim.zoom_out);
                        splash.startAnimation(out);
                        out.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {

                            }

                            public void onAnimationRepeat(Animation animation) {

                            }

                            public void onAnimationEnd(Animation animation) {
                                splash.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 1500L);
            }
        }
    }

    /**
     * Sizes the logo as fractions of the screen. On a 720 x 1280 display it is 123 px wide and 53
     * px high, with a 480 px bottom margin.
     */
    private void layoutSplashLogo() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        ImageView iconImage = (ImageView) findViewById(R.id.splash_logoView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconImage
                .getLayoutParams();
        params.width = (int) (screenWidth * 0.171875f);
        params.height = (int) (screenHeight * 0.041666668f);
        params.bottomMargin = (int) (screenHeight * 0.375f);
        iconImage.setLayoutParams(params);
        iconImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.cameraace));
    }

    /**
     * The back control only acts in deck mode, where it returns to the theme gallery with
     * animation.
     */
    private void initTitleBar() {
        titleBarBack = findViewById(R.id.title_bar_back);
        titleBarBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (galleryMode == VIEW_DECK) {
                    switchMode(VIEW_THEME, true);
                }
            }
        });
    }

    /**
     * onCreate calls this before initDeck, while deckAdapter is still null, so the first
     * updateDeckCount only finds the text view. initDeck updates the count later.
     */
    private void initDeckCount() {
        deckCountText = (TextView) findViewById(R.id.deck_count);
        updateDeckCount();
    }

    /**
     * Shows the deck count as "count / total", for example "3 / 10". Share and show are enabled
     * only when the deck holds something. Upload is disabled when the gallery has no photos
     * (getCount() - 2 is 0) or the deck is full. galleryAdapter must exist whenever deckAdapter
     * does.
     */
    final void updateDeckCount() {
        if (deckAdapter != null) {
            int count = deckAdapter.getItems().size();
            int total = deckAdapter.getMaxCount();
            int selected = count;
            // The deck's selected position is set to the item count.
            deckAdapter.setSelected(selected);
            int photoNum = galleryAdapter.getCount() - 2;
            deckCountText.setText(count + " / " + total);
            if (slidedeckShareButton != null && slideshowShowButton != null
                    && slideshowUploadButton != null) {
                if (count == 0) {
                    slidedeckShareButton.setEnabled(false);
                    slideshowShowButton.setEnabled(false);
                } else {
                    slidedeckShareButton.setEnabled(true);
                    slideshowShowButton.setEnabled(true);
                }
                if (photoNum == 0 || count == total) {
                    slideshowUploadButton.setEnabled(false);
                } else {
                    slideshowUploadButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class logs under this tag from the start.
        setLogTag("MainActivity");
        super.onCreate(savedInstanceState);
        if (CameraAceApi.isDevServer()) {
            showShortToast(R.string.toast_dev_server);
        }
        // The pages are reloaded before anything below looks up a group or theme by index.
        GroupThemes.refreshPages();

        // Without mounted external storage the activity finishes right after a toast, and none of
        // the views below are set up.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showShortToast(R.string.toast_sdcard_rrror);
            Log.e(TAG6, "Application shuts down due to the missing sd card.");
            finish();
        } else {
            sharedImagePaths = new ArrayList<String>();
            // For a multi-image share, the image paths are collected and the folder picker is
            // posted to run after onCreate returns. Its REQUEST_PRINT_PREVIEW result copies the
            // images into the chosen folder.
            if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())
                    && getIntent().getType() != null) {
                if (getIntent().getType().startsWith("image/")
                        || getIntent().getType().startsWith("*/*")) {
                    collectSharedImages(getIntent());
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PFolderPickerActivity.class);
                            startActivityForResult(intent, REQUEST_PRINT_PREVIEW);
                        }
                    });
                }
            }
            // Until the music setup has run once, this screen hands over to PMusicInitActivity and
            // finishes without building its layout.
            if (!DefaultPrefs.getBooleanOr("KEY_MUSIC_INIT", false)) {
                Intent musicSettingIntent = new Intent(this, PMusicInitActivity.class);
                startActivity(musicSettingIntent);
                finish();
            } else {
                // For store type 1, the gift description screen opens with request 400 when all
                // three conditions hold. Otherwise purchases are checked asynchronously.
                if (MarketUtil.getStoreType(this) == 1) {
                    boolean dontShowGift = DefaultPrefs.getBoolean("KEY_DO_NOT_SHOW_GIFT_DESCRIPTION");
                    boolean largeDisplay = SamsungIapUtil.isLargeDisplay(this);
                    boolean canRedeem = SamsungIapUtil.canRedeem();
                    if (!dontShowGift && largeDisplay && canRedeem) {
                        Intent intent = new Intent(this, PRedeemActivity.class);
                        intent.putExtra("EXTRA_SHOW_DESCRIPTION_DIALOG", true);
                        startActivityForResult(intent, 400);
                    } else {
                        SamsungIapUtil.checkPurchasesAsync(this);
                    }
                }
                setContentView(R.layout.main);
                createPhotoDirectories();
                // A recreated activity takes its flags from the saved bundle and ignores the
                // intent. The intent's print action and extras are read only on a first creation.
                if (savedInstanceState != null) {
                    noSplashAnimation = savedInstanceState.getBoolean("KEY_NO_SPLASH_ANIMATION");
                    capturedImagePath = savedInstanceState
                            .getString(MainActivity.KEY_CAPTURED_IMAGE_PATH_KEY);
                    contextAction = savedInstanceState
                            .getInt(MainActivity.KEY_CONTEXT_FILE_ACTION_KEY);
                } else {
                    Intent intent = getIntent();
                    if (intent != null) {
                        String action = intent.getAction();
                        // The print action sets noSplashAnimation and may finish this activity
                        // before the rest of setup runs.
                        if (action != null && action.equals("alvoro.cameraace.intent.action.print")) {
                            handlePrintIntent(intent);
                        } else if (intent.getExtras() != null) {
                            noSplashAnimation = intent.getExtras().getBoolean("KEY_NO_SPLASH_ANIMATION");
                            boolean fromNoti = intent.getExtras().getBoolean(
                                    MainActivity.KEY_CONTEXT_FROM_NOTIFICATION_KEY, false);
                            if (fromNoti) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Tracking_Info", "NOTIFICATION");
                                FlurryAgent.logEvent("Feature_Action", params);
                            }
                        }
                    }
                }
                // A normal launch stores VIEW_THEME as the last camera state. Launches without the
                // splash keep the stored state.
                if (!noSplashAnimation) {
                    DefaultPrefs.putInt("KEY_LAST_IN_CAMERA_STATE", VIEW_THEME);
                }
                // The order matters. initGallery2 must run before initDeck, whose updateDeckCount
                // reads galleryAdapter. The share buttons are looked up after that first count, so
                // it skips enabling them. Animations must be loaded before any panel change.
                createCameraAceFolders();
                showSplash();
                loadAnimations();
                initTitleBar();
                initDeckCount();
                initMainMenu();
                initGallery2();
                initDeck();
                initShareButtons();
                updateActionButtons();
                initWorkBench();
                initDragTargets();
                initSettingButton();
                slideshowShare = new SlideshowShare(this);
                // The bundle passed here is null on a first launch.
                slideshowShare.restoreState(savedInstanceState);
                CartStore.loadCart();
                KodakCatalog.initCatalog();
                computeLayoutHeights();
                // A fresh launch checks for a new announcement; a recreated activity does not.
                if (savedInstanceState == null) {
                    runStartupTasks();
                }
            }
        }
    }

    /**
     * Organize opens without a check. Collage opens organize only when the theme has photos. The
     * slide button starts a slideshow. Print goes through the explain screen and is hidden for
     * store type 2.
     */
    public void initMainMenu() {
        menuButtonLayout = findViewById(R.id.main_menu_button_layout01);
        organizeButtonLayout = findViewById(R.id.organize_image_button_layout);
        organizeButtonLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openOrganize();
            }
        });
        collagePhotoButtonLayout = findViewById(R.id.collage_photo_button_layout);
        collagePhotoButtonLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (hasOrganizePhotos()) {
                    openOrganize();
                } else {
                    showShortToast(R.string.toast_widget_slide_no_photo);
                }
            }
        });
        mosaicButtonLayout = findViewById(R.id.mosaic_button_layout);
        int storeType = MarketUtil.getStoreType(this);
        updateMosaicButton(storeType);
        slidePhotoButtonLayout = findViewById(R.id.slide_photo_button_layout);
        slidePhotoButtonLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startSlideshow(false);
            }
        });
        printPhotoButtonLayout = findViewById(R.id.print_photo_button_layout);
        printPhotoButtonLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                checkExplainThenPrint(null);
            }

        });
        if (2 == storeType) {
            printPhotoButtonLayout.setVisibility(View.GONE);
        } else {
            printPhotoButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Store type 2 hides the mosaic button. Type 1 hides only its free badge. A tap switches to
     * the mosaic theme if one exists and otherwise does nothing. onResume calls this again, which
     * replaces the click listener.
     */
    private void updateMosaicButton(int storeType) {
        if (2 == storeType) {
            mosaicButtonLayout.setVisibility(View.GONE);
        } else {
            if (1 == storeType) {
                ImageView freeCard = (ImageView) findViewById(R.id.item_mosaic_free_icon);
                freeCard.setVisibility(View.GONE);
            }
            mosaicButtonLayout.setVisibility(View.VISIBLE);
            mosaicButtonLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Point2 mosaicTheme = getMosaicTheme();
                    if (mosaicTheme != null) {
                        changeThemeSelection(mosaicTheme.x, mosaicTheme.y);
                    }
                }
            });
        }
    }

    /**
     * The loading indicator shown here is dismissed by the REQUEST_SUGGESTION_THEME branch of
     * onActivityResult when organize returns.
     */
    final void openOrganize() {
        getProgressHelper().show(R.string.loading);
        Map<String, String> params = new HashMap<String, String>();
        params.put("Tracking_Info", "ORGANIZE");
        FlurryAgent.logEvent("Feature_Action", params);
        Intent intent = new Intent(this, POrganizeActivity.class);
        intent.putExtra("KEY_CURRENT_GROUP_THEME", getGroupIndex());
        intent.putExtra("KEY_CURRENT_GROUP", getThemeIndex());
        intent.putExtra("EXTRA_SHOW_SUGGESTION_THEME", true);
        startActivityForResult(intent, REQUEST_SUGGESTION_THEME);
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    /**
     * Maps -1 to 0 and stores any other value unchanged. For example, 4 stays 4 even if fewer
     * groups exist. The prefs are not updated here.
     */
    public void setGroupIndex(int groupIndex) {
        if (groupIndex == -1) {
            this.groupIndex = 0;
        } else {
            this.groupIndex = groupIndex;
        }
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    /**
     * Same -1 to 0 rule as setGroupIndex. Values outside the current group's theme count are not
     * checked here.
     */
    public void setThemeIndex(int themeIndex) {
        if (themeIndex == -1) {
            this.themeIndex = 0;
        } else {
            this.themeIndex = themeIndex;
        }
    }

    /**
     * Handles the camera card's menu tags. 1 and 2 save forward or reverse play with save code 10.
     * 3 opens slideshow management with the shared slide id. 4 opens the camera. 5 opens theme
     * settings. 6 starts a slideshow if public photos exist. 7 jumps to position 0. A null view is
     * ignored.
     */
    private void handleMenuAction(View imageButton, int tag) {
        if (imageButton == null) {
            return;
        }
        int groupIndex = getGroupIndex();
        int themeIndex = getThemeIndex();
        CollectionManager workBench = GroupThemes.getThemePages(groupIndex);
        SlideSettings theme = workBench.getCollection(themeIndex);
        switch (tag) {
            case 1:
                theme.setSlideReverse(false);
                theme.saveSetting(10);
                setGalleryPlayMode(false);
                break;
            case 2:
                theme.setSlideReverse(true);
                theme.saveSetting(10);
                setGalleryPlayMode(true);
                break;
            case 3: {
                Intent intent = new Intent(this, PSlideshowManagementActivity.class);
                if (slideshowShare != null) {
                    intent.putExtra("KEY_SHARED_SLIDE_SHOW_ID", slideshowShare.getSharedSlideId());
                }
                startActivityForResult(intent, REQUEST_SHARED_SLIDESHOW);
                break;
            }
            case 4:
                captureCameraImage();
                break;
            case 5:
                onThemeSelected(groupIndex, themeIndex);
                break;
            case 7:
                setGallerySelection(0);
                galleryAdapter.notifyDataSetChanged();
                break;
            case 6:
                if (hasSlideshowPhotos()) {
                    startSlideshow(true);
                } else {
                    showShortToast(R.string.toast_widget_slide_no_photo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the reverse flag on the theme without saving it, re-queries the cursor for the current
     * mode, and rebuilds the adapter with the same view mode and item size, then restores the
     * previous selection. Callers also use it as a plain refresh after files change.
     */
    private void setGalleryPlayMode(boolean reverse) {
        CommonUtils.closeCursor(galleryCursor);
        int groupIndex = getGroupIndex();
        int themeIndex = getThemeIndex();
        CollectionManager workBench = GroupThemes.getThemePages(groupIndex);
        SlideSettings theme = workBench.getCollection(themeIndex);
        theme.setSlideReverse(reverse);
        if (galleryMode == VIEW_DECK) {
            galleryCursor = theme.queryPublicPhotos();
        } else if (galleryMode == VIEW_THEME) {
            galleryCursor = theme.queryPhotos();
        }
        int selection = gallery.getSelectedItemPosition();
        // With no adapter yet, only galleryCursor is replaced, and the gallery keeps whatever it
        // shows.
        if (galleryAdapter != null) {
            int galleryItemHeight = galleryAdapter.getItemWidth();
            thumbnailCache.clear();
            int viewMode = galleryAdapter.viewMode;
            galleryAdapter = new GalleryAdapter(this, galleryCursor, thumbnailCache);
            galleryAdapter.setViewMode(viewMode);
            galleryAdapter.setItemWidth(galleryItemHeight);
            galleryAdapter.setActionListener(galleryListener);
            galleryAdapter.setThemeSelection(getGroupIndex(), getThemeIndex());
            gallery.setAdapter(galleryAdapter);
            setGallerySelection(selection);
            galleryAdapter.notifyDataSetChanged();
        }
    }

    private void initGallery2() {
        int prevVer = DefaultPrefs.getInt("KEY_CAMERA_ACE_VERSION");
        // For stored version 12, a first theme still named "All Photos" is renamed to the
        // localized default. A lower version is raised to 12 below, so the rename runs on a later
        // launch.
        if (prevVer == 12) {
            CollectionManager workBench = GroupThemes.getThemePages(0);
            if (workBench != null) {
                SlideSettings theme = workBench.getCollection(0);
                if (theme != null) {
                    String title = theme.getThemeName();
                    if (!TextUtils.isEmpty(title) && title.compareTo("All Photos") == 0) {
                        theme.setThemeName(getString(R.string.default_gallery_collection_name));
                    }
                }
            }
        }
        if (prevVer < 12) {
            DefaultPrefs.putInt("KEY_GALLERY_MODE", VIEW_THEME);
            DefaultPrefs.putInt("KEY_CAMERA_ACE_VERSION", 12);
        }
        // The theme index is read from KEY_GALLERY_MODE, the same key changeThemeSelection writes
        // it to.
        groupIndex = DefaultPrefs.getInt("KEY_GROUP_THEME_INDEX");
        themeIndex = DefaultPrefs.getInt("KEY_GALLERY_MODE");
        // Out-of-range indexes fall back to 0. For example, with 3 groups a stored group index of
        // 5 becomes group 0, theme 0. With a valid group, a theme index past its count becomes 0.
        if (groupIndex <= -1 || GroupThemes.getThemeCount() <= groupIndex) {
            Log.e(TAG6, "initGallery(), idxen overfolw but set as zero.");
            groupIndex = 0;
            themeIndex = 0;
        }
        if (themeIndex <= -1 || GroupThemes.getThemePages(groupIndex) == null
                || GroupThemes.getThemePages(groupIndex).collectionCount() <= themeIndex) {
            Log.e(TAG6, "initGallery(), idxen overfolw but set as zero.");
            themeIndex = 0;
        }
        // If the group still has no pages, ensureDirectory2 runs and page 0 is used.
        CollectionManager pThemeManager = GroupThemes.getThemePages(groupIndex);
        if (pThemeManager == null) {
            groupIndex = 0;
            themeIndex = 0;
            Log.e(TAG6, "initGallery(), pThemeManager is null as groupIndex = " + groupIndex);
            CommonUtils.ensureDirectory2();
            pThemeManager = GroupThemes.getThemePages(0);
        }
        // If the query throws, the cursor stays null and the adapter is built anyway.
        // setGallerySelection then does nothing until a later query succeeds.
        try {
            galleryCursor = pThemeManager.getCollection(themeIndex).queryPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        galleryAdapter = new GalleryAdapter(this, galleryCursor, thumbnailCache);
        // Restores the item size onPause saved in theme mode. It is 0 when nothing was saved.
        int galleryItemHeight = DefaultPrefs.getIntOr("KEY_MAIN_GALLERY_IMAGE_HEIGHT", 0);
        galleryAdapter.setItemWidth(galleryItemHeight);
        galleryAdapter.setActionListener(galleryListener);
        galleryAdapter.setThemeSelection(getGroupIndex(), getThemeIndex());
        gallery = (GalleryCameraAce) findViewById(R.id.gallery);
        gallery.setUnselectedAlpha(1.0f);
        gallery.setSpacing(getResources().getDimensionPixelSize(R.dimen.d30));
        gallery.setAdapter(galleryAdapter);
        // Position 1 is the default selection used elsewhere too. The last saved selection is
        // applied only when the splash is skipped.
        setGallerySelection(1);
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageLoading) {
                    return;
                }
                processImage(galleryAdapter.getPhotoPath(position),
                        galleryAdapter.getMimeType(position), true);
            }
        });

        gallery.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // Items 0 to 5 are the ids onContextItemSelected switches on. The first two are
                // FILE_ACTION_MOVE and FILE_ACTION_COPY.
                menu.add(0, FILE_ACTION_MOVE, 0, R.string.move_to_folder);
                menu.add(0, FILE_ACTION_COPY, 1, R.string.copy_to_folder);
                menu.add(0, 2, 2, R.string.delete);
                menu.add(0, 3, 3, R.string.view);
                menu.add(0, 4, 4, R.string.details);
                menu.add(0, 5, 5, R.string.place_to_slidshow);
            }
        });

        initGestures();

        if (noSplashAnimation) {
            restoreGallerySelection();
        }
    }

    /**
     * The deck adapter shares thumbnailCache with the gallery. A tap selects the deck item, and a
     * long press drags the item view through startDragView.
     */
    private void initDeck() {
        slideshowBar = findViewById(R.id.slideshow_bar);
        slideshowBar.setVisibility(View.GONE);
        deckView = (PGallery) findViewById(R.id.deck);
        deckAdapter = new GalleryDeckAdapter(this, thumbnailCache, new DeckDragListener(this));
        deckView.setDeckAdapter(deckAdapter);
        updateDeckCount();
        deckView.setOnDeckItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deckAdapter.setSelected(position);
                deckView.setSelection(position);
                deckAdapter.notifyDataSetChanged();
            }
        });

        deckView.setOnDeckItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDragView(view);
                return true;
            }

        });
    }

    private void initShareButtons() {
        initShareButton();
        initShowButton();
        initUploadButton();
        initMusicButton();
    }

    private void initShareButton() {
        slidedeckShareButton = findViewById(R.id.slidedeck_share_btn);
        slidedeckShareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Missing and unsupported files are removed from the deck's list before it is
                // handed to the share flow.
                if (slideshowShare != null) {
                    slideshowShare.prepareShare(getGroupIndex(), getThemeIndex(),
                            filterValidImages(deckAdapter.getItems()));
                }
            }
        });
    }

    private void initShowButton() {
        slideshowShowButton = findViewById(R.id.slidedeck_show_btn);
        slideshowShowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // filterValidImages prunes the deck adapter's own list in place.
                // startSlideshowFromDeck then reads the adapter's items again.
                ArrayList<String> deckArray = deckAdapter.getItems();
                filterValidImages(deckArray);
                startSlideshowFromDeck(deckArray);
            }
        });
    }

    /**
     * Opens slideshow management without a shared slide id, unlike menu tag 3.
     */
    private void initUploadButton() {
        slideshowUploadButton = findViewById(R.id.slidedeck_upload_btn);
        slideshowUploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PSlideshowManagementActivity.class);
                startActivityForResult(intent, REQUEST_SHARED_SLIDESHOW);
            }
        });
    }

    /**
     * The music dialog is created on first use and reused, and onPause and onDestroy stop and
     * release it. The theme is looked up when the button is clicked. Only a confirmed choice saves
     * the music id and path, with save code 8.
     */
    private void initMusicButton() {
        View musicButton = findViewById(R.id.slidedeck_music_btn);
        musicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (musicController == null) {
                    musicController = new MusicSelectDialog(MainActivity.this);
                }
                final SlideSettings theme = GroupThemes.getThemePages(getGroupIndex()).getCollection(getThemeIndex());
                musicController.show(theme.getMusicPath(), new MusicSelectCallback() {
                    public void onMusicSelected(boolean confirmed, MusicItem item) {
                        if (confirmed) {
                            theme.setMusicId(item.musicId);
                            theme.setMusicPath(item.filePath);
                            theme.saveSetting(8);
                        }
                    }
                });
            }
        });
    }

    private void initGestures() {
        scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Pinching scales the current visible item height. For example, 400 with a
                        // scale factor of 1.25 sets an item size of 500.
                        int itemHeight = (int) (getCurrentItemHeight() * detector.getScaleFactor());
                        galleryAdapter.setItemWidth(itemHeight);
                        galleryAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
        gallery.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes through the scale detector. Single-finger events are not
                // consumed, so scrolling and clicks still reach the gallery.
                scaleDetector.onTouchEvent(event);
                // Consume the event while more than one finger is down
                return event.getPointerCount() > 1;
            }
        });
    }

    /**
     * Builds a fresh view for the selected position to read its drawable. It returns the smaller
     * of the adapter's item size and the landscape-scaled height, or the item size when no
     * drawable is available.
     */
    final int getCurrentItemHeight() {
        int defaultValue = galleryAdapter.getItemWidth();
        int minHeight = defaultValue;
        int selection = gallery.getSelectedItemPosition();
        if (selection < gallery.getCount()) {
            View view = galleryAdapter.getView(selection, null, null);
            if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                Drawable drawable = image.getDrawable();
                if (drawable != null) {
                    int decodedHeight = computeScaledHeight(galleryAdapter.getItemWidth(),
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    if (defaultValue > decodedHeight) {
                        minHeight = decodedHeight;
                    } else {
                        minHeight = defaultValue;
                    }
                }
            }
        }
        return minHeight;
    }

    /**
     * Scales only landscape images, truncating the result. For a desired width of 600, a 1200 x
     * 800 image gives 400. A portrait or square image returns 600.
     */
    int computeScaledHeight(int desiredWidth, int imageWidth, int imageHeight) {
        if (imageWidth > imageHeight) {
            return (int) (((float) imageHeight / imageWidth) * desiredWidth);
        }
        return desiredWidth;
    }

    /**
     * Resets the deck and re-adds every path in deckArray except those equal to filePath, so all
     * copies of that path are dropped. The deck count is updated after.
     */
    public void removeOtherFromDeck(ArrayList<String> deckArray, String filePath) {
        int length = deckArray.size();
        deckAdapter.resetItems();
        for (int i = 0; i < length; i++) {
            String deckFilePath = deckArray.get(i);
            if (!deckFilePath.equals(filePath)) {
                deckAdapter.addItem(deckFilePath);
            }
        }
        deckAdapter.notifyDataSetChanged();
        updateDeckCount();
    }

    /**
     * Removes missing and unsupported paths from the given list in place and returns the same
     * list. Callers' lists change even if they ignore the return value. The list must not be null.
     */
    public ArrayList<String> filterValidImages(ArrayList<String> paths) {
        Iterator<String> iterator = paths.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            boolean invalid = UtilBmp.isUnsupportedImage(this, path);
            if (!invalid && CommonUtils.fileExists(path)) {
                continue;
            }
            iterator.remove();
        }
        return paths;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Stored before the switch so onActivityResult case 6 can tell move from copy after the
        // folder picker returns.
        contextAction = item.getItemId();
        switch (contextAction) {
            case FILE_ACTION_MOVE:
            case FILE_ACTION_COPY: {
                int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                selectedPosition = index;
                selectedFilePath = galleryAdapter.getPhotoPath(index);
                selectedPhotoInfo = galleryAdapter.getPhotoInfo(index);
                Intent intent = new Intent(this, PFolderPickerActivity.class);
                // The photo's own folder is excluded from the picker, so a move or copy always
                // targets a different folder. Request code 6 routes the result back.
                intent.putExtra("EXTRA_EXCLUDE_FOLDERS", new String[] {
                    new File(selectedFilePath).getParent()
                });
                intent.putExtra("KEY_TITLE_BUTTON_STATUS", AddDialogType.SHOW_FOLDER_ADD);
                if (contextAction == FILE_ACTION_MOVE) {
                    intent.putExtra("EXTRA_TITLE", 100);
                } else if (contextAction == FILE_ACTION_COPY) {
                    intent.putExtra("EXTRA_TITLE", 101);
                }
                startActivityForResult(intent, 6);
                break;
            }
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.msg_delete)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read again inside the OK callback from the same
                                // menu item, so the photo deleted is the one the menu opened on.
                                int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                                galleryAdapter.deletePhoto(index);
                                updateActionButtons();
                            }
                        });
                CommonUtils.safeDialogShow2(this, builder.create());
                break;
            }
            case 3: {
                int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                viewImage(galleryAdapter.getPhotoUri(position));
                break;
            }
            case 4: {
                int details = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                String detailsPhotoPath = galleryAdapter.getPhotoPath(details);
                showPhotoDetails(detailsPhotoPath);
                break;
            }
            case 5: {
                int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                String currentFilePath = galleryAdapter.getPhotoPath(position);
                // Flips the photo between public and private. In theme mode the toast reports the
                // new state. In deck mode the photo is also removed from the deck and the hidden
                // toast is shown.
                galleryAdapter.togglePrivate(position);
                if (galleryMode == VIEW_THEME) {
                    if (galleryAdapter.isPhotoPrivate(position)) {
                        showShortToast(R.string.toast_slideshow_hide);
                    } else {
                        showShortToast(R.string.toast_slideshow_show);
                    }
                } else {
                    ArrayList<String> deckArray = deckAdapter.getItems();
                    selectedFilePath = galleryAdapter.getPhotoPath(position);
                    removeOtherFromDeck(deckArray, currentFilePath);
                    showShortToast(R.string.toast_slideshow_hide);
                }
                updateActionButtons();
                break;
            }
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Shows a dialog listing the details DetailsAdapter builds for the path. A null path shows
     * nothing.
     */
    private void showPhotoDetails(final String detailsPhotoPath) {
        if (detailsPhotoPath != null) {
            DetailsAdapter adapter = new DetailsAdapter(this, detailsPhotoPath);
            ListView listView = new ListView(this);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setAdapter(adapter);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.details);
            builder.setView(listView);
            builder.setPositiveButton(R.string.done, null);

            CommonUtils.safeDialogShow2(this, builder.create());
        }
    }

    /**
     * Opens the uri in an external viewer with type "image/jpeg". If no app can take it,
     * startActivity throws and a try-again toast is shown.
     */
    private void viewImage(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/jpeg");
            try {
                startActivity(intent);
            } catch (Exception e) {
                showShortToast(R.string.msg_try_again);
            }
        }
    }

    /**
     * The slide button is enabled only when the theme has public photos. The mosaic button is set
     * enabled. Nothing happens before initMainMenu has found the slide button.
     */
    final void updateActionButtons() {
        if (slidePhotoButtonLayout != null) {
            slidePhotoButtonLayout.setEnabled(false);
            boolean selected = hasSlideshowPhotos();
            if (selected) {
                slidePhotoButtonLayout.setEnabled(true);
            }
            if (mosaicButtonLayout != null) {
                mosaicButtonLayout.setEnabled(true);
            }
        }
    }

    /**
     * True only when the current theme's public query returns at least one row. The finally block
     * closes the cursor even on the early returns, and an exception counts as false.
     */
    private boolean hasSlideshowPhotos() {
        int groupIndex = getGroupIndex();
        int themeIndex = getThemeIndex();

        CollectionManager workBench = GroupThemes.getThemePages(groupIndex);

        Cursor queryCursor = null;

        try {
            queryCursor = workBench.getCollection(themeIndex).queryPublicPhotos();
            if (queryCursor == null) {
                return false;
            }
            if (queryCursor.getCount() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeCursor(queryCursor);
            queryCursor = null;
        }

        return false;
    }

    /**
     * Same check as hasSlideshowPhotos, but over all photos, private ones included.
     */
    final boolean hasOrganizePhotos() {
        int groupIndex = getGroupIndex();
        int themeIndex = getThemeIndex();

        CollectionManager workBench = GroupThemes.getThemePages(groupIndex);
        SlideSettings theme = workBench.getCollection(themeIndex);

        Cursor queryCursor = null;

        try {
            queryCursor = theme.queryPhotos();
            if (queryCursor == null) {
                return false;
            }
            if (queryCursor.getCount() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeCursor(queryCursor);
            queryCursor = null;
        }

        return false;
    }

    public void initSettingButton() {
        settingButton = findViewById(R.id.main_menu_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PSettingsActivity.class));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (slideshowShare != null) {
            slideshowShare.saveState(outState);
        }
        // Always true, so a recreated activity skips the splash and restores the last gallery
        // selection.
        outState.putBoolean("KEY_NO_SPLASH_ANIMATION", true);
        outState.putString(KEY_CAPTURED_IMAGE_PATH_KEY, capturedImagePath);
        outState.putInt(KEY_CONTEXT_FILE_ACTION_KEY, contextAction);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog, stops the music player, closes both cursors, ends sharing
        // and drops cached thumbnails before the activity goes away.
        getProgressHelper().dismiss();
        if (musicController != null) {
            musicController.release();
        }
        CommonUtils.closeCursor(galleryCursor);
        if (galleryAdapter != null) {
            galleryAdapter.closeCursor();
        }
        if (slideshowShare != null) {
            slideshowShare.onDestroy();
        }
        if (thumbnailCache != null) {
            thumbnailCache.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The share helper sees every result first, whatever the request code.
        if (slideshowShare != null) {
            slideshowShare.handleActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    String targetFolderPath = data.getStringExtra("EXTRA_SELECTED_FOLDER_PATH");
                    // If saveCopiedPhoto throws, this error text is what the toast shows.
                    String toastMessage = getString(R.string.toast_file_move_error);
                    try {
                        // saveCopiedPhoto's operation codes (0 copy, 1 move), not the menu ids
                        int fileAction = contextAction != FILE_ACTION_MOVE ? FileOpResult.STATUS_COPIED
                                : FileOpResult.STATUS_MOVED;
                        FileOpResult result = CommonUtils.saveCopiedPhoto(selectedFilePath,
                                targetFolderPath + selectedPhotoInfo.displayName,
                                selectedPhotoInfo, fileAction);
                        toastMessage = result.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CollectionManager workBench = GroupThemes
                            .getThemePages(getGroupIndex());
                    SlideSettings theme = workBench.getCollection(getThemeIndex());
                    // Refreshes the gallery with the theme's stored play order so the moved or
                    // copied file shows up or disappears.
                    setGalleryPlayMode(theme.isSlideReverse());

                    // Selects the item just before the one acted on. For example, a move from
                    // position 4 leaves position 3 selected.
                    gallery.setSelection(selectedPosition - 1);
                    showLongToast(toastMessage);
                    updateActionButtons();
                    // A moved file no longer exists at its old path, so it is also removed from
                    // the deck.
                    if (contextAction == FILE_ACTION_MOVE) {
                        ArrayList<String> deckItems = deckAdapter.getItems();
                        removeOtherFromDeck(deckItems, selectedFilePath);
                    }
                }
                break;
            // Result of theme settings (request 7). pathChanged is kept in the field because
            // changeThemeSelection reads it to decide whether to rebuild the deck.
            case 7: {
                boolean isDeleted = false;
                boolean isCreated = false;
                pathChanged = false;
                if (data != null && data.getExtras() != null) {
                    isDeleted = data.getBooleanExtra("EXTRA_RESULT_IS_DELETED", false);
                    isCreated = data.getBooleanExtra("EXTRA_RESULT_IS_CREATED", false);
                    pathChanged = data
                            .getBooleanExtra("EXTRA_RESULT_IS_CHANGE_PATH", false);
                }
                workBenchView.refreshData("KEY_GROUP_DATA_THEME");
                if (isDeleted) {
                    // After a delete, the first theme of the same group is selected. In deck mode
                    // the deck is loaded with the deck array of group 0, theme 0, before returning
                    // to theme mode.
                    changeThemeSelection(getGroupIndex(), 0);
                    scrollToTheme();
                    if (galleryMode == VIEW_DECK) {
                        CollectionManager pThemeManager = GroupThemes.getThemePages(0);
                        SlideSettings currentTheme = pThemeManager.getCollection(0);
                        ArrayList<String> deckResetArray = currentTheme.getDeckArray();
                        deckAdapter.setItems(deckResetArray);
                        switchMode(VIEW_THEME, false);
                    }
                } else if (isCreated) {
                    // A new theme is taken to be the last one. For example, with 4 groups and 3
                    // themes in the last, it selects group 3, theme 2.
                    int lastGroupItemIndex = GroupThemes.getThemeCount() - 1;
                    int lastItemIndex = GroupThemes.getThemePages(lastGroupItemIndex)
                            .collectionCount() - 1;
                    Log.d(TAG6, " lastGroupItemIndex = " + lastGroupItemIndex
                            + " lastItemIndex = " + lastItemIndex);
                    changeThemeSelection(lastGroupItemIndex, lastItemIndex);
                    scrollToLastGroup();
                } else {
                    changeThemeSelection(getGroupIndex(), getThemeIndex());
                }
                break;
            }
            case REQUEST_CAMERA_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    getProgressHelper().show(R.string.loading);
                    try {
                        // If inserting the photo fails, the loading indicator is dismissed and the
                        // branch ends before any theme processing.
                        CommonUtils.insertCapturedImage(this, capturedImagePath);
                    } catch (Exception e) {
                        getProgressHelper().dismiss();
                        showShortToast(R.string.toast_saving_failed);
                        e.printStackTrace();
                        break;
                    }
                    CollectionManager workBench = GroupThemes.getThemePages(getGroupIndex());
                    SlideSettings theme = workBench.getCollection(getThemeIndex());
                    String tickerMessage = getString(R.string.toast_camera_image_taken,
                            theme.getThemeName());
                    showShortToast(tickerMessage);
                    // The current theme and selection 1 are stored so the gallery returns to the
                    // start of this theme.
                    DefaultPrefs.putInt("KEY_GALLERY_MODE", getThemeIndex());
                    DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION", 1);
                    // Applies the theme's random filter and frame to the new photo. It also
                    // dismisses the loading indicator shown above.
                    saveThemeAndRecord(capturedImagePath);
                    updateActionButtons();
                }
                break;
            case REQUEST_SHARE_FILE:
                showSlideshowDeck();
                break;
            case REQUEST_FILE_ACTION:
                // Runs whatever result code the explain screen returns, with the folder saved
                // before it opened.
                printWithCountry(pendingFolderPath);
                break;
            case REQUEST_SUGGESTION_THEME:
                // Dismisses the loading indicator openOrganize showed, even when no data came
                // back.
                getProgressHelper().dismiss();
                if (data != null && data.getExtras() != null) {
                    boolean created = false;
                    if (data != null && data.getExtras() != null) {
                        created = data.getBooleanExtra("EXTRA_RESULT_IS_CREATED_SUGGESTIONTHEME",
                                false);
                    }
                    workBenchView.refreshData("KEY_GROUP_DATA_THEME");
                    if (created) {
                        int lastGroupItemIndex = GroupThemes.getThemeCount() - 1;
                        int lastItemIndex = GroupThemes.getThemePages(lastGroupItemIndex)
                                .collectionCount() - 1;
                        Log.d(TAG6, " lastGroupItemIndex = " + lastGroupItemIndex
                                + " lastItemIndex = " + lastItemIndex);
                        changeThemeSelection(lastGroupItemIndex, lastItemIndex);
                        scrollToLastGroup();
                    }
                    boolean isContentsModified = data.getExtras().getBoolean(
                            "EXTRA_IS_CONTENTS_MODIFIED");
                    // When organize changed contents, the selection is reloaded from the stored
                    // prefs, since organize may have changed those indexes.
                    if (isContentsModified) {
                        changeThemeSelection(DefaultPrefs.getInt("KEY_GROUP_THEME_INDEX"),
                                DefaultPrefs.getInt("KEY_GALLERY_MODE"));
                    }
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            if (data != null && data.getExtras() != null) {
                                String currentFilePath = data.getExtras().getString(
                                        "EXTRA_SELECTED_FILE_PATH");
                                if (currentFilePath != null) {
                                    // The fourth argument is a delay, so this posts the image job
                                    // 300 ms later on the gallery rather than starting a thread.
                                    processImage(currentFilePath, "image/jpeg",
                                            false, REQUEST_SUGGESTION_THEME);
                                } else {
                                    showShortToast(R.string.toast_not_supported_type);
                                }
                            } else {
                                showShortToast(R.string.toast_not_supported_type);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 400:
                // The gift description is marked as seen whatever the result. Only RESULT_OK opens
                // the redeem dialog.
                DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_GIFT_DESCRIPTION", true);
                if (resultCode == Activity.RESULT_OK) {
                    PRedeemActivity.showRedeemDialog(this);
                }
                break;
            case REQUEST_SHARED_SLIDESHOW:
                if (data != null && data.getExtras() != null) {
                    boolean isDeleted = data.getBooleanExtra(
                            "EXTRA_IS_SHARED_SLIDESHOW_DELETED", false);
                    if (isDeleted) {
                        slideshowShare.resetState();
                    }
                }
                break;
            case REQUEST_PRINT_PREVIEW:
                // Any result other than OK finishes this activity, which in the share flow was
                // opened only for this picker.
                if (resultCode == Activity.RESULT_OK) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            String folderPath = data.getStringExtra("EXTRA_SELECTED_FOLDER_PATH");
                            // the images shared with SEND_MULTIPLE go into the chosen folder
                            for (String path : sharedImagePaths) {
                                // The folder path and file name are joined with nothing in
                                // between. For example, "/x/y/" and "a.jpg" give "/x/y/a.jpg".
                                // Each copy is inserted into the media store, and a failure is
                                // logged without stopping the loop.
                                String target = folderPath + new File(path).getName();
                                try {
                                    CommonUtils.copyFile(path, target, 0);
                                    CommonUtils.insertCapturedImage(MainActivity.this, target);
                                } catch (IOException e) {
                                    Log.e(TAG6, "onActivityResult(), " + e);
                                }
                            }
                            // Switches to the page for that folder when one exists.
                            Point2 page = GroupThemes.findPageByName(folderPath);
                            if (!page.isUnset()) {
                                changeThemeSelection(page.x, page.y);
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a progress dialog sized to selectedPhotos, makes sure the target folder exists, then
     * runs the copy or move on a new thread. runFileAction reports back on the UI thread.
     */
    private void startFileAction(final String targetFolderPath, final int fileAction, final int flag,
            final Point2 pt) {
        int listLength2 = selectedPhotos.size();
        getProgressHelper().showProgress(R.string.processing, listLength2, true);
        CommonUtils.ensureDirectory(targetFolderPath);
        new Thread(new Runnable() {
            public void run() {
                runFileAction(targetFolderPath, fileAction, flag, pt);
            }
        }).start();
    }

    /**
     * Runs off the UI thread; only the final message goes through runOnUiThread. Items without
     * photoInfo are skipped and not counted as errors, so they add to successCount. Items that
     * throw are logged and counted as errors.
     */
    private void runFileAction(String targetFolderPath, int fileAction, int flag, final Point2 returnPoint) {
        int listLength = selectedPhotos.size();

        Log.d(TAG6, "fileAction::targetFolderPath::" + targetFolderPath);
        int errorCount = 0;
        for (int k = 0; k < listLength; k++) {
            // Progress is 1-based, so the dialog reads 5 of 5 after the last item.
            getProgressHelper().setProgress(k + 1);

            GridAdapter.SelectedPhotoItem item = selectedPhotos.get(k);

            if (item.photoInfo == null) {
                Log.e(TAG6, "FileAction error!! photoInfo is null");
                continue;
            }
            try {
                FileOpResult result;
                // Items with a non-empty fbName are downloaded instead of copied. The bucket id is
                // used as the source name when it is set, and otherwise the item path.
                if (!TextUtils.isEmpty(item.fbName)) {
                    String fileName = CommonUtils.getLastPathSegment(item.path);
                    String bucketName = item.path;
                    if (!TextUtils.isEmpty(item.photoInfo.bucketId)) {
                        bucketName = item.photoInfo.bucketId;
                    }

                    result = CommonUtils.downloadPhoto(bucketName, targetFolderPath, fileName,
                            item.photoInfo, fileAction, true);
                } else {
                    result = CommonUtils.saveCopiedPhoto(item.path, targetFolderPath
                            + item.photoInfo.displayName, item.photoInfo,
                            fileAction);
                }
                int resultCode = result.getStatus();
                // Status 0, 1 and 2 are handled results; anything else is an error
                if (resultCode != 1 && resultCode != 0 && resultCode != 2) {
                    errorCount++;
                }
                Log.d(TAG6, "fileAction, result, " + result.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                errorCount++;
            }
        }
        // Example: with 5 items where 1 throws, the toast shows 4 saved and 1 failed on two lines.
        // With 0 items both counts are 0, and only the failure line is shown.
        final int successCount = listLength - errorCount;
        final int passCount = errorCount;
        final int fileAction2 = fileAction;
        Runnable update = new Runnable() {
            @Override
            public void run() {
                String message;
                String fileJustMoved = getString(R.string.toast_pages_saved, successCount);
                // Choosing between move and copy compares against the menu id FILE_ACTION_MOVE, so
                // fileAction here must use menu ids, not FileOpResult codes.
                String fileNotMoved = fileAction2 == FILE_ACTION_MOVE ? getString(
                        R.string.toast_pages_move_err2, passCount)
                        : getString(
                        R.string.toast_pages_copy_err2, passCount);
                if (successCount > 0 && passCount > 0) {
                    message = fileJustMoved + "\n" + fileNotMoved;
                } else {
                    message = successCount > 0 ? fileJustMoved : fileNotMoved;
                }
                finishFileAction(message, returnPoint);
            }
        };
        runOnUiThread(update);
    }

    /**
     * Dismisses progress, shows the message, rebuilds the workbench and selects the page in
     * returnInfo. changeThemeSelection sets themeIndex again from returnInfo.y.
     */
    private void finishFileAction(String message, Point2 returnInfo) {
        getProgressHelper().dismiss();
        if (!TextUtils.isEmpty(message)) {
            showLongToast(message);
        }
        initWorkBench();
        themeIndex = returnInfo.x;
        changeThemeSelection(returnInfo.x, returnInfo.y);
        refreshWorkBench();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the window regains focus and the adapter is not animating, the saved selection is
        // restored 100 ms later, after layout has settled.
        if (hasFocus && galleryAdapter != null && !galleryAdapter.animating) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    restoreGallerySelection();
                }
            }, 100L);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicController != null) {
            musicController.refresh();
        }
        // Reloads the gallery in case files changed while paused. Any exception here is swallowed,
        // so a missing theme does not stop the rest of onResume.
        try {
            CollectionManager workBench = GroupThemes.getThemePages(getGroupIndex());
            SlideSettings currTheme = workBench.getCollection(getThemeIndex());
            setGalleryPlayMode(currTheme.isSlideReverse());
            gallery.setSelection(selectedPosition - 1);
        } catch (Exception e) {
        }

        backPressedOnce = false;
        slideshowStarting = false;
        // Store type 0 reports app activation through AppEventsLogger using the app_id string.
        if (MarketUtil.getStoreType(this) == 0) {
            AppEventsLogger.activateApp(this, getString(R.string.app_id));
        }
        if (slideshowShare != null) {
            slideshowShare.start2();
        }
        // One-shot flag: it is cleared before opening deck mode so the next resume stays in theme
        // mode.
        if (DefaultPrefs.getBoolean("KEY_LAUNCH_DECK_MODE")) {
            DefaultPrefs.putBoolean("KEY_LAUNCH_DECK_MODE", false);
            switchMode(VIEW_DECK, false);
        }
        if (DefaultPrefs.getBooleanOr("KEY_SLIDESHOW_SHARE_DEBUG", false)) {
            findViewById(R.id.activity_base).setBackgroundColor(Color.LTGRAY);
        } else {
            findViewById(R.id.activity_base).setBackgroundResource(R.drawable.browse_background);
        }
        // The mosaic offer waits until the splash is no longer visible.
        if (findViewById(R.id.splash_layout).getVisibility() != View.VISIBLE) {
            checkMosaicPopup(false);
        }
        if (workBenchView != null) {
            workBenchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTheme();
                }

            }, 200L);
        }
        CommonUtils.setViewMarked(organizeButtonLayout, false);
        CommonUtils.setViewMarked(collagePhotoButtonLayout, false);
        CommonUtils.setViewMarked(printPhotoButtonLayout, false);
        int storeType = MarketUtil.getStoreType(this);
        updateMosaicButton(storeType);
        syncGearThemes();
        refreshWorkBench();
        PSlideshowManagementActivity.tryUpdateAllSlideshowExpiration2(this, false);
    }

    @Override
    protected void onEventReceived(int eventNo, ApiResponse response) {
        switch (eventNo) {
            // A successful event 120 clears KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION.
            case 120:
                if (!response.isError()) {
                    DefaultPrefs.putBoolean("KEY_NEED_UPDATE_ALL_SLIDESHOW_EXPIRATION", false);
                }
                break;
            default:
                break;
        }
        super.onEventReceived(eventNo, response);
    }

    private void refreshGalleryCursor() {
        if (galleryAdapter != null) {
            galleryCursor = galleryAdapter.reopenCursor();
            galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The item size is saved only in theme mode, since deck mode resets it through its own
     * adapter. The view mode and selection are saved for the next launch unless the user is
     * exiting.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (musicController != null) {
            musicController.stop();
        }
        if (galleryAdapter != null) {
            if (galleryMode == VIEW_THEME) {
                DefaultPrefs.putInt("KEY_MAIN_GALLERY_IMAGE_HEIGHT",
                        galleryAdapter.getItemWidth());
            }
            DefaultPrefs.putInt("KEY_LAST_IN_CAMERA_STATE", galleryAdapter.viewMode);
        }
        if (!exitRequested) {
            Log.d(TAG6, "save selection = " + gallery.getSelectedItemPosition());
            DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION",
                    gallery.getSelectedItemPosition());
        }
        // Stores which workbench groups are expanded, so refreshWorkBench in onResume can restore
        // them.
        saveWorkBenchState();
        if (slideshowShare != null) {
            slideshowShare.stop();
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG6, "onBackPressed()");
        // Back first closes any visible help overlay. Then it leaves deck mode. Only in theme mode
        // does it count toward exiting.
        if (helpShown) {
            ImageView helpmainTheme = (ImageView) findViewById(R.id.help_main_theme);
            ImageView helpmainDeck = (ImageView) findViewById(R.id.help_main_deck);
            ImageView helpmainCameraBack = (ImageView) findViewById(R.id.help_main_cameraback);
            if (helpmainTheme.getVisibility() == View.VISIBLE) {
                helpmainTheme.setVisibility(View.GONE);
                helpShown = false;
            }
            if (helpmainDeck.getVisibility() == View.VISIBLE) {
                helpmainDeck.setVisibility(View.GONE);
                helpShown = false;
            }
            if (helpmainCameraBack.getVisibility() == View.VISIBLE) {
                helpmainCameraBack.setVisibility(View.GONE);
                helpShown = false;
            }
            backPressedOnce = false;
        } else if (galleryMode == VIEW_DECK) {
            switchMode(VIEW_THEME, true);
            // After leaving the deck, a rating dialog is offered if a share link was copied.
            if (slideshowShare != null && slideshowShare.isLinkCopied()) {
                MarketUtil.showSlideshowShareRateDialog(this);
            }
        } else {
            // The theme preference file is copied on every back press in theme mode, including the
            // one that only shows the exit toast.
            copyThemePreferences();
            if (!backPressedOnce) {
                showShortToast(R.string.toast_back_exit_toast);
                backPressedOnce = true;
            } else {
                exitRequested = true;
                // Exiting resets the saved selection to 1. exitRequested keeps onPause from
                // overwriting it.
                DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION", 1);
                if ((MarketUtil.getStoreType(this) == 0)
                        && !DefaultPrefs.getBooleanOr("KEY_DO_NOT_SHOW_FREE_TRIAL_EVENT", false)) {
                    startActivity(new Intent(this, PEventPopUpActivity.class));
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG6, "onKeyDown" + keyCode);
        // DEL is handled here and always consumed. In a focused EditText it deletes the character
        // before the selection end. For example, "abc" with the cursor at 3 becomes "ab". Outside
        // an EditText it does nothing.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            View currentView = getCurrentFocus();
            if (currentView != null && currentView instanceof EditText) {
                int start = ((EditText) currentView).getSelectionEnd();

                if (start != 0) {
                    ((EditText) currentView).getEditableText().delete(start - 1, start);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Selects a theme, stores it, and rebuilds the gallery and deck for it. Positions at or past
     * the group or theme count become 0. A different group or theme resets the saved selection to
     * 1.
     */
    public void changeThemeSelection(int groupThemePosition, int itemPosition) {
        // Example: with 2 groups, asking for group 5 selects group 0.
        if (GroupThemes.getThemeCount() <= groupThemePosition) {
            Log.e(TAG6, "changedThemeSelection(), group idx overfolw but set as zero.");
            groupThemePosition = 0;
        }
        this.groupIndex = groupThemePosition;
        if (DefaultPrefs.getInt("KEY_GROUP_THEME_INDEX") != groupThemePosition) {
            DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION", 1);
        }
        CollectionManager workBench = GroupThemes.getThemePages(groupThemePosition);
        if (workBench.collectionCount() <= itemPosition) {
            Log.e(TAG6, "changedThemeSelection(), theme idx overfolw but set as zero.");
            itemPosition = 0;
        }
        this.themeIndex = itemPosition;
        if (DefaultPrefs.getInt("KEY_GALLERY_MODE") != itemPosition) {
            DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION", 1);
        }
        DefaultPrefs.putInt("KEY_GROUP_THEME_INDEX", groupThemePosition);
        DefaultPrefs.putInt("KEY_GALLERY_MODE", itemPosition);
        // The old cursor is closed before querying the new theme, because the adapter using it is
        // replaced below.
        CommonUtils.closeCursor(galleryCursor);
        SlideSettings currentTheme = workBench.getCollection(getThemeIndex());
        if (currentTheme != null) {
            if (galleryMode == VIEW_THEME) {
                galleryCursor = currentTheme.queryPhotos();
            } else {
                galleryCursor = currentTheme.queryPublicPhotos();
            }
            // The item size is carried from the old adapter before the thumbnail cache is cleared.
            int galleryItemHeight = 0;
            if (galleryAdapter != null) {
                galleryItemHeight = galleryAdapter.getItemWidth();
                thumbnailCache.clear();
            }
            galleryAdapter = new GalleryAdapter(this, galleryCursor, thumbnailCache);
            galleryAdapter.setItemWidth(galleryItemHeight);
            galleryAdapter.setActionListener(galleryListener);
            galleryAdapter.setThemeSelection(getGroupIndex(), getThemeIndex());
            gallery.setAdapter(galleryAdapter);
            setGallerySelection(1);
            galleryAdapter.notifyDataSetChanged();
            workBenchView.updateViewContents();
            updateActionButtons();

            ArrayList<String> oldDeckItems = deckAdapter.getItems();
            // When the theme's path changed, a new deck adapter is filled with gallery positions 1
            // to getCount() - 2, and positions 0 and the last are skipped. A drag in progress
            // writes the old deck order to the theme with code 112's neighbor code 111 first.
            if (pathChanged) {
                deckAdapter.clearItems();
                deckAdapter = new GalleryDeckAdapter(this, thumbnailCache,
                        new DeckDragListener(this));
                deckView.setDeckAdapter(deckAdapter);
                int count = galleryAdapter.getCount() - 1;
                for (int i = 1; i < count; i++) {
                    String path = galleryAdapter.getPhotoPath(i);
                    deckAdapter.addItem(path);
                }
                if (deckAdapter.isDragging()) {
                    currentTheme.setDeckArray(oldDeckItems);
                    currentTheme.saveSetting(111);
                }
                updateDeckCount();
                deckView.setSelection(deckAdapter.getSelected());
                deckAdapter.notifyDataSetChanged();
            } else {
                updateDeckCount();
                deckView.setSelection(deckAdapter.getSelected());
                deckAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * True when the adapter has more than two positions. Slideshows need this, and
     * setGallerySelection uses it to choose between positions 1 and 0.
     */
    private boolean hasEnoughPhotos() {
        return galleryAdapter != null && galleryAdapter.getCount() > 2;
    }

    /**
     * Restores the selection saved in KEY_GALLERY_LAST_SELECTION, defaulting to 0.
     * setGallerySelection bounds it.
     */
    final void restoreGallerySelection() {
        int lastSelectionIndex = DefaultPrefs.getIntOr("KEY_GALLERY_LAST_SELECTION", 0);
        setGallerySelection(lastSelectionIndex);
    }

    /**
     * Selects position i without animation. An i from 0 to getCount() - 1 is used as given. Any other
     * i resets the saved selection to 1 and uses 1. With two or fewer positions, 0 is always
     * chosen. Nothing happens without a cursor.
     */
    private void setGallerySelection(int i) {
        if (galleryCursor != null) {
            if (i >= 0 && gallery.getCount() > i) {
                if (hasEnoughPhotos()) {
                    gallery.setSelection(i, false);
                } else {
                    gallery.setSelection(0, false);
                }
            } else {
                DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION", 1);
                if (hasEnoughPhotos()) {
                    gallery.setSelection(1, false);
                } else {
                    gallery.setSelection(0, false);
                }
            }
        }
    }

    /**
     * Picks a random filter and frame for the new photo and logs them. If filter, frame and date
     * frame are all unset, it refreshes right away. Otherwise it batch-processes the file and
     * refreshes when processing ends, fails or is cancelled. Each path dismisses the progress
     * dialog.
     */
    private void saveThemeAndRecord(String savePath) {
        CollectionManager workBench = GroupThemes.getThemePages(getGroupIndex());
        final SlideSettings theme = workBench.getCollection(getThemeIndex());

        int filterIndex = theme.pickRandomFilter();
        int frameIndex = theme.pickRandomFrame();

        Map<String, String> params = new HashMap<String, String>();
        params.put("Tracking_Info", "Theme");
        params.put("Theme_Info", theme.getThemeName());
        params.put("Filter_Info", FilterNames.getFilterName(filterIndex));
        params.put("Frame_Info", FrameCatalog.getFrameNameById(frameIndex));
        FlurryAgent.logEvent("Theme_Action", params);
        if (!SlideSettings.isAnyNonZero(filterIndex, frameIndex, theme.isFrameDate())) {
            setGalleryPlayMode(theme.isSlideReverse());
            getProgressHelper().dismiss();
        } else {
            getProgressHelper().show(R.string.processing);
            BatchProcessor batchProcessor = new BatchProcessor(getBaseContext());
            batchProcessor.setListener(new BaseActivity.BatchProcessListener() {

                public void onPhotoProcessed(PhotoEntry photoEntry) {

                }

                public void onProcessError(Exception e) {
                    setGalleryPlayMode(theme.isSlideReverse());
                    getProgressHelper().dismiss();
                }

                public void onProcessComplete() {
                    setGalleryPlayMode(theme.isSlideReverse());
                    getProgressHelper().dismiss();
                }

                public void onProcessCancelled() {
                    setGalleryPlayMode(theme.isSlideReverse());
                    getProgressHelper().dismiss();
                }

                public void onProgressUpdate(String callbackTag, int processedCount, int progress) {

                }

            });
            batchProcessor.startBatch(savePath, getGroupIndex(), getThemeIndex(), filterIndex,
                    frameIndex);
        }
    }

    /**
     * The target is the theme path followed directly by a timestamp name and ".jpg". The parent
     * folder is created first. The path is kept for the camera result, and if the capture cannot
     * start, a toast is shown.
     */
    private void captureCameraImage() {
        capturedImagePath = GroupThemes.getThemePages(getGroupIndex()).getCollection(getThemeIndex())
                .getThemePath() + CommonUtils.formatTimestampName(this, System.currentTimeMillis()) + ".jpg";
        try {
            File file = new File(capturedImagePath);
            File folder = file.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
        } catch (Exception e) {
            showShortToast(R.string.toast_not_available_camera);
        }
    }

    /**
     * Starts the slideshow at the selected photo. If that photo is private, it starts at the next
     * visible one. The current indexes are stored for the slideshow. slideshowStarting blocks a
     * second launch until onResume.
     */
    private void startSlideshow(boolean fromCameraBack) {
        if (!hasEnoughPhotos()) {
            showShortToast(R.string.toast_widget_slide_no_photo);
        } else {
            if (!slideshowStarting) {
                slideshowStarting = true;
                Map<String, String> params = new HashMap<String, String>();
                params.put("Tracking_Info", "Slideshow");
                FlurryAgent.logEvent("Feature_Action", params);
                Intent intent = new Intent(this, SlideShow.class);
                int current = gallery.getSelectedItemPosition();
                if (galleryAdapter.isPhotoPrivate(current)) {
                    intent.putExtra("EXTRA_START_FILE_PATH",
                            galleryAdapter.getNextVisiblePhotoPath(current));
                } else {
                    intent.putExtra("EXTRA_START_FILE_PATH",
                            galleryAdapter.getPhotoPath(current));
                }
                if (fromCameraBack) {
                    intent.putExtra("EXTRA_FROM_CAMERA_BACK", true);
                }
                startActivity(intent);
                DefaultPrefs.putInt("KEY_GROUP_THEME_INDEX", getGroupIndex());
                DefaultPrefs.putInt("KEY_GALLERY_MODE", getThemeIndex());
                overridePendingTransition(R.anim.zoom_out, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Copies the deck adapter's current items into an array for the slideshow. With an empty deck
     * it starts the slideshow without any deck extras.
     */
    private void startSlideshowFromDeck(ArrayList<String> deckArray) {
        if (!slideshowStarting) {
            slideshowStarting = true;
            Intent intent = new Intent(this, SlideShow.class);
            if (deckArray != null && !deckArray.isEmpty()) {
                int length = deckAdapter.getItems().size();
                String[] pathsFromDeck = new String[length];
                for (int i = 0; i < length; i++) {
                    pathsFromDeck[i] = deckAdapter.getItems().get(i);
                }
                intent.putExtra("EXTRA_FROM_DECK", true);
                intent.putExtra("EXTRA_ARRAY_DECK", pathsFromDeck);
            }
            startActivity(intent);
            DefaultPrefs.putInt("KEY_GROUP_THEME_INDEX", getGroupIndex());
            DefaultPrefs.putInt("KEY_GALLERY_MODE", getThemeIndex());
            overridePendingTransition(R.anim.zoom_out, android.R.anim.fade_out);
        }
    }

    private void checkExplainThenPrint(String folderPath) {
        boolean showExplain;
        pendingFolderPath = folderPath;
        // Explain screen 1001 is shown until the user opts out. Its result continues through
        // REQUEST_FILE_ACTION, and otherwise printing starts now.
        showExplain = !PExplainActivity.isDoNotShow(1001);
        if (showExplain) {
            Intent intent = new Intent(this, PExplainActivity.class);
            intent.putExtra("EXTRA_MODE", 1001);
            startActivityForResult(intent, REQUEST_FILE_ACTION);
        } else {
            printWithCountry(folderPath);
        }
    }

    /**
     * Runs the image job at once on a background thread.
     */
    private void processImage(String imagePath, String mimeType, boolean editOption) {
        runImageProcessing(imagePath, mimeType, editOption, 0);
    }

    private void processImage(String imagePath, String mimeType, boolean editOption, int delay) {
        runImageProcessing(imagePath, mimeType, editOption, delay);
    }

    /**
     * Marks loading and shows progress. A positive delay posts the job on the gallery's UI thread.
     * Otherwise it runs on a new minimum-priority thread.
     */
    private void runImageProcessing(String imagePath, String mimeType, boolean editOption, int delay) {
        imageLoading = true;
        getProgressHelper().show(R.string.loading);
        EffectStartRunnable task = new EffectStartRunnable(this, imagePath, mimeType, editOption);
        if (delay > 0) {
            gallery.postDelayed(task, delay);
        } else {
            Thread thread = new Thread(task);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    public void scrollToTheme() {
        // Each theme row is d80 plus d24 tall. With 160 px and 48 px, theme 3 scrolls 624 px.
        // scrollBy is relative, so the offset adds to the current scroll.
        final int position = (getResources().getDimensionPixelSize(R.dimen.d80) + getResources()
                .getDimensionPixelSize(R.dimen.d24)) * getThemeIndex();
        if (position >= 0) {
            workBenchView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    workBenchView.scrollBy(0, position);
                }
            }, 10L);
        }
    }

    public void scrollToLastGroup() {
        // Same row height as scrollToTheme, multiplied by the total page count, to reach the end
        // of the workbench.
        final int position = (getResources().getDimensionPixelSize(R.dimen.d80) + getResources()
                .getDimensionPixelSize(R.dimen.d24)) * GroupThemes.getTotalPageCount();
        if (position >= 0) {
            workBenchView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    workBenchView.scrollBy(0, position);
                }
            }, 10L);
        }
    }

    /**
     * The drop targets for new, settings and delete get ThemeDragListener codes 1000, 1001 and
     * 1002. The workbench adapter uses 1003 and 1004.
     */
    private void initDragTargets() {
        dragFunctionLayout = (LinearLayout) findViewById(R.id.drag_function_layout);
        newFunctionView = findViewById(R.id.new_function);
        newFunctionView.setOnDragListener(new ThemeDragListener(this, 1000));
        settingFunctionView = findViewById(R.id.setting_function);
        settingFunctionView.setOnDragListener(new ThemeDragListener(this, 1001));
        deleteFunctionView = findViewById(R.id.delete_function);
        deleteFunctionView.setOnDragListener(new ThemeDragListener(this, 1002));
    }

    /**
     * Shows the drop target bar. The long-press handlers call this just before starting a drag.
     */
    final void showDragFunctions() {
        if (dragFunctionLayout != null) {
            dragFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideDragFunctions() {
        if (dragFunctionLayout != null) {
            dragFunctionLayout.setVisibility(View.GONE);
        }
    }

    public PGroupWorkBench getWorkBench() {
        return workBenchView;
    }

    public ThemeAdapter getGroupAdapter() {
        return workBenchAdapter;
    }

    /**
     * Runs from onCreate and again after a file action, replacing the workbench adapter each time
     * and scrolling to the selected theme.
     */
    private void initWorkBench() {
        workBenchLayout = findViewById(R.id.work_bench_layout);
        setUpWorkBench();
        scrollToTheme();
    }

    private void setUpWorkBench() {
        workBenchAdapter = new ThemeAdapter(this, new ThemeDragListener(this, 1003),
                new ThemeDragListener(this, 1004));
        workBenchView = (PGroupWorkBench) findViewById(R.id.work_bench_view);
        workBenchView.setAdapter(workBenchAdapter);
        // A group tap selects the group's first theme. A child tap selects that theme. Both are
        // logged as a theme selection.
        workBenchView.setOnGroupClickListener(new PGroupWorkBench.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(int groupPosition) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Tracking_Info", "ThemeSelection");
                FlurryAgent.logEvent("Theme_Action", params);
                changeThemeSelection(groupPosition, 0);
                return true;
            }
        });
        workBenchView.setOnChildClickListener(new PGroupWorkBench.OnChildClickListener() {
            @Override
            public boolean onChildClick(int groupPosition, int childPosition) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Tracking_Info", "ThemeSelection");
                FlurryAgent.logEvent("Theme_Action", params);
                changeThemeSelection(groupPosition, childPosition);
                return true;
            }
        });
        workBenchView.setOnGroupExpandListener(new PGroupWorkBench.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {

            }
        });
        workBenchView.setOnGroupCollapseListener(new PGroupWorkBench.OnGroupCollapseListener() {
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // A long press drags a group (String tag) or a theme (Point2 tag) onto the drop targets,
        // which ThemeDragListener hides again when the drag ends.
        workBenchView.setOnGroupLongClickListener(new OnGroupLongClickListener() {
            public boolean onGroupLongClick(HExpandableListView parent, View v, int groupPosition, int id) {
                showDragFunctions();
                startDragView(v);
                return true;
            }
        });
        workBenchView.setOnChildLongClickListener(new OnChildLongClickListener() {
            public boolean onChildLongClick(HExpandableListView parent, View v, int groupPosition, int childPosition) {
                showDragFunctions();
                startDragView(v);
                return true;
            }
        });
    }

    /**
     * Opens the deck only when the current theme has public photos. Otherwise it shows a toast.
     */
    final void openSlideshowDeck() {
        showSlideshowDeck();
    }

    private void showSlideshowDeck() {
        int groupIndex = getGroupIndex();
        int themeIndex = getThemeIndex();
        CollectionManager workBench = GroupThemes.getThemePages(groupIndex);
        SlideSettings theme = workBench.getCollection(themeIndex);
        if (theme != null) {
            Cursor queryCursor = theme.queryPublicPhotos();
            // The cursor is used only to count public photos and is closed right after.
            if (queryCursor != null && queryCursor.getCount() > 0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Tracking_Info", "Slideshow deck");
                FlurryAgent.logEvent("Feature_Action", params);
                switchMode(VIEW_DECK, true);
            } else {
                showShortToast(R.string.toast_no_photo_slidshowshare);
            }
            CommonUtils.closeCursor(queryCursor);
        }
    }

    /**
     * After confirmation, selects the first theme of the given group.
     */
    private void confirmRemoveGroup(final int groupIndex) {
        LinearLayout checkBoxLayout = (LinearLayout) View.inflate(this, R.layout.dialog_checkbox,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.deck_remove_title);
        builder.setMessage(R.string.deck_remove);
        builder.setView(checkBoxLayout);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeThemeSelection(groupIndex, 0);
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        CommonUtils.safeDialogShow2(this, builder.create());
    }

    /**
     * After confirmation, selects the group's first theme and then opens its deck.
     */
    private void confirmAppendGroup(final int groupIndex) {
        LinearLayout checkBoxLayout = (LinearLayout) View.inflate(this, R.layout.dialog_checkbox,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.deck_append_title);
        builder.setMessage(R.string.deck_append);
        builder.setView(checkBoxLayout);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                changeThemeSelection(groupIndex, 0);
                openSlideshowDeck();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        CommonUtils.safeDialogShow2(this, builder.create());
    }

    /**
     * An item index of -1 means the group itself, so the group is renamed. Any other index opens
     * theme settings with request 7.
     */
    public void onThemeSelected(int groupIndex, int itemIndex) {
        if (itemIndex == -1) {
            renameGroup(groupIndex);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Tracking_Info", "ThemeSettingCount");
            FlurryAgent.logEvent("Feature_Action", params);

            Intent intent = new Intent(this, PThemeSettingsActivity.class);
            intent.putExtra("EXTRA_GROUP_THEME_INDEX", groupIndex);
            intent.putExtra("EXTRA_THEME_INDEX", itemIndex);
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Always skips the splash. Store type 0 continues to print with the folder from the extras,
     * which may be null. Other store types finish at once.
     */
    private void handlePrintIntent(Intent intent) {
        noSplashAnimation = true;
        if (MarketUtil.getStoreType(this) == 0) {
            String folderPath = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                folderPath = extras.getString("KEY_PRINT_FOLDER_PATH");
            }
            checkExplainThenPrint(folderPath);
        } else {
            finish();
        }
    }

    /**
     * Offers the group name for editing, up to 255 characters. Done on the keyboard only hides it.
     * OK saves a trimmed name that is non-empty and differs from the current one, then refreshes
     * the workbench.
     */
    private void renameGroup(int groupIndex) {
        final GroupTheme workBenchTheme = GroupThemes.getTheme(groupIndex);
        String originName = "";
        if (workBenchTheme != null) {
            originName = workBenchTheme.getName();
        }
        final EditText editText = new EditText(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();
        editText.setText(originName);
        editText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(255)
        });
        final String finalOriginName = originName;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.change_group_theme_name);
        editText.setSelectAllOnFocus(true);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        builder.setView(editText);
        builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = editText.getText().toString().trim();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if (workBenchTheme != null && !TextUtils.isEmpty(newName)
                        && !newName.equals(finalOriginName)) { // a group without a stored name has a null one
                    workBenchTheme.setName(newName);
                    workBenchTheme.saveToPrefs();
                    workBenchView.refreshData("KEY_GROUP_DATA_THEME");
                    updateActionButtons();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });

        CommonUtils.safeDialogShow2(this, builder.create());
    }

    /**
     * Restores the workbench's expanded groups from the state saved under "KEY_GROUP_DATA_THEME"
     * and refreshes it.
     */
    private void loadWorkBenchState() {
        PGroupWorkBench.restoreExpandStateAndRefresh(workBenchView, workBenchAdapter,
                "KEY_GROUP_DATA_THEME");
    }

    /**
     * Stores the workbench's expanded groups under the same key loadWorkBenchState reads.
     */
    private void saveWorkBenchState() {
        PGroupWorkBench.saveExpandState2(workBenchView, workBenchAdapter,
                "KEY_GROUP_DATA_THEME");
    }

    /**
     * Restores the expand state, then scrolls to the selected theme 10 ms later, after the refresh
     * has laid out.
     */
    public void refreshWorkBench() {
        if (workBenchView != null) {
            loadWorkBenchState();
            workBenchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTheme();
                }
            }, 10L);
        }
    }

    /**
     * Shows the theme help once. showThemeHelp sets the pref flag, so later calls do nothing.
     */
    final void showFirstRunTheme() {
        boolean shown = DefaultPrefs.getBoolean("KEY_FIRST_RUN_THEME");
        if (!shown) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showThemeHelp();
                }
            });
        }
    }

    /**
     * The overlay appears 100 ms later and sets helpShown. A touch-down hides it, and its listener
     * consumes every touch so nothing passes to the views beneath.
     */
    public void showThemeHelp() {
        final ImageView helpView = (ImageView) findViewById(R.id.help_main_theme);
        Runnable helpViewPinger = new Runnable() {
            @Override
            public void run() {
                helpView.setVisibility(View.VISIBLE);
                helpShown = true;
            }
        };
        View.OnTouchListener helpViewListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    helpView.setVisibility(View.GONE);
                    helpShown = false;
                }
                return true;
            }
        };
        helpView.setOnTouchListener(helpViewListener);
        helpView.postDelayed(helpViewPinger, 100L);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_THEME", true);
    }

    /**
     * Shows the deck help once, the first time deck mode opens.
     */
    private void showFirstRunDeck() {
        boolean shown = DefaultPrefs.getBoolean("KEY_FIRST_RUN_DECK");
        if (!shown) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showDeckHelp();
                }
            });
        }
    }

    /**
     * Same overlay pattern as showThemeHelp, with a 200 ms delay run through a new Handler.
     */
    public void showDeckHelp() {
        Handler handler = new Handler();
        final ImageView helpView = (ImageView) findViewById(R.id.help_main_deck);
        Runnable helpViewPinger = new Runnable() {
            @Override
            public void run() {
                helpView.setVisibility(View.VISIBLE);
                helpShown = true;
            }
        };
        View.OnTouchListener helpViewListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    helpView.setVisibility(View.GONE);
                    helpShown = false;
                }
                return true;
            }
        };
        helpView.setOnTouchListener(helpViewListener);
        handler.postDelayed(helpViewPinger, 200L);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_DECK", true);
    }

    /**
     * Called from flings on the camera card in view mode 1. It shows that help only once.
     */
    final void showFirstRunCameraBack() {
        boolean shown = DefaultPrefs.getBoolean("KEY_FIRST_RUN_CAMERA_BACK");
        if (!shown) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCameraBackHelp();
                }
            });
        }
    }

    /**
     * Uses a 1200 ms delay so the card has time to flip before the overlay appears.
     */
    public void showCameraBackHelp() {
        final ImageView helpView = (ImageView) findViewById(R.id.help_main_cameraback);
        Runnable helpViewPinger = new Runnable() {
            @Override
            public void run() {
                helpView.setVisibility(View.VISIBLE);
                helpShown = true;
            }
        };
        View.OnTouchListener helpViewListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    helpView.setVisibility(View.GONE);
                    helpShown = false;
                }
                return true;
            }
        };
        helpView.setOnTouchListener(helpViewListener);
        helpView.postDelayed(helpViewPinger, 1200L);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_CAMERA_BACK", true);
    }

    /**
     * Copies ThemePreference.xml from the app's shared_prefs folder into PREFS_DIR on a background
     * thread. The destination folder is created first, and an IOException is only logged.
     */
    private void copyThemePreferences() {
        final String path1 = getFilesDir().getParent() + "/shared_prefs/ThemePreference.xml";
        Log.i("TAG", path1);
        final File destinDir = new File(AppPaths.PREFS_DIR, "ThemePreference.xml");
        new Thread(new Runnable() {
            public void run() {
                try {
                    destinDir.getParentFile().mkdirs();
                    CommonUtils.copyFile(path1, destinDir.getPath(), 0);
                } catch (IOException e) {
                    Log.e(TAG6, "copyThemePreferences(), " + e);
                }
            }
        }).start();
    }

    /**
     * One-shot: the flag is cleared before GearThemeSync.syncThemes runs. The workbench reloads if
     * themes were added or updated, and a toast is shown only for added ones.
     */
    private void syncGearThemes() {
        boolean needGearSync = DefaultPrefs.getBooleanOr("KEY_IS_NEED_GEAR_SYNC", false);
        if (needGearSync) {
            DefaultPrefs.putBoolean("KEY_IS_NEED_GEAR_SYNC", false);
            SyncResult syncThemes = GearThemeSync.syncThemes(this);
            if (workBenchView != null && (syncThemes.added > 0 || syncThemes.updated > 0)) {
                workBenchView.refreshData("KEY_GROUP_DATA_THEME");
            }
            if (syncThemes.added > 0) {
                showShortToast(R.string.added_gear_theme);
            }
        }
    }

}
