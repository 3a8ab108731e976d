/*
 * Runs a drawing editor over an image passed in by the calling screen, built on an SCanvasView
 * from the pen SDK, and hands the edited image back as the activity result. onCreate reads the
 * bitmap parcel, wires the tool, undo/redo and panel buttons, sizes the canvas container and
 * creates the canvas from the stored bitmap size. The canvas's initialize callback then configures
 * it and calls setupCanvas, which zooms, records content size and zoom, and sets the decoded
 * bitmap as background on a worker thread before dismissing the loading indicator. Tool buttons
 * switch the canvas mode and show or toggle the pen, eraser and text panels, and updateToolState
 * refreshes the buttons after each change. The back, insert, undo, redo, collapse, expand and save
 * actions, and canvas touches, first close an open panel through hideSettingView and act only when
 * none was open. Saving copies the canvas bitmap into bitmapData and returns it under the key
 * "bitmap", the same key readIntentBitmap reads on entry.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SOptionSCanvas;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.ColorPickerColorChangeListener;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SCanvasModeChangedListener;
import com.samsung.spensdk.applistener.SPenHoverListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.SpenOptions;
import com.alvoro.photogram.util.SpenUtil;
import com.alvoro.photogram.util.UtilBmp;

import java.util.HashMap;

public class PDrawingActivity extends BaseActivity2
{
    private static final String TAG10 = "PDrawingActivity";

    /**
     * Intent extra keys read in onCreate; the origin path drives both the container size from
     * getFitRect and the background set once the canvas initializes.
     */
    public static final String EXTRA_SAVE_PATH = "SavePath";
    public static final String EXTRA_FILE_PATH_ORIGIN = "FilePathOrigin";
    public static final String EXTRA_EDITOR_VERSION = "EditorVersion";
    public static final String EXTRA_EDITOR_GUI_STYLE = "EditorGUIStyle";

    /**
     * Receives the pen, eraser and text setting panels that createSettingView builds for the
     * canvas.
     */
    private RelativeLayout settingContainer;
    private RelativeLayout canvasContainer;
    /**
     * Created in onCreate before any listener is attached; most methods here assume it is
     * non-null, and only hideSettingView, setupCanvas and applyInitialZoom check for null.
     */
    SCanvasView canvasView;
    View penToolLayout;
    private View penColorView;
    ImageView collapseBtn;
    ImageView expandBtn;
    Button saveBtn;
    ImageView undoBtn;
    ImageView redoBtn;
    ImageView penBtn;
    ImageView eraseBtn;
    ImageView textBtn;
    ImageView insertBtn;

    Context context = null;

    /**
     * Passed to setAppID from the canvas initialize callback; a false result there only shows a
     * toast.
     */
    private final String appId = "SDK Sample Application";
    private final int appMajorVersion = 1;
    private final int appMinorVersion = 0;
    private final String appMode = "Debug";

    /**
     * The data of the original image, replaced by the one passed from the
     * other activity.
     */
    private BitmapData bitmapData = new BitmapData();

    // SPen SDK
    String filePathOrigin = null;
    /**
     * Filled only when an origin path is given; its width and height become the canvas container's
     * layout size.
     */
    private Rect canvasRect = null;
    /**
     * Read from the intent with 0 as default and applied through setSCanvasGUIStyle once the
     * canvas initializes.
     */
    int editorGuiStyle = 0;
    /**
     * Read from the intent with false as default and passed to setSingleSelectionFixedLayerMode
     * once the canvas initializes.
     */
    boolean editorVersion = false;

    private final int defaultCanvasSize = 100;

    /**
     * Width and height of the background bitmap, set in setupCanvas; getImageInsertRect falls back
     * to 1280x720 while it is still null.
     */
    private Point contentSize;
    /**
     * Zoom chosen in setupCanvas, at least 1; applyInitialZoom restores it before an image is
     * inserted.
     */
    private float zoomScale;

    /**
     * Computes a rect that fits the image of the given path into the screen.
     *
     * @param margin
     *            Rect margin.
     * @return rect
     */
    Rect getFitRect(String path, int margin)
    {
        // Reads the full display size so the fit is computed against the screen rather than the
        // container.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        display.getMetrics(dm);
        // Margin is taken off both sides of each axis, e.g. a 1080x1920 screen with margin 20
        // gives 1040x1880.
        int w = dm.widthPixels - (margin * 2);
        int h = dm.heightPixels - (margin * 2);
        // Clamps to a square of the shorter side, so 1040x1880 becomes 1040x1040; the image is
        // then fit inside that square.
        if (w < h)
            h = w;
        else
            w = h;

        int bw = w;
        int bh = h;

        // Without a path the bounds equal the square itself, so the ratio below is 1 and the
        // result is the whole square.
        if (path != null)
        {
            BitmapFactory.Options opts = SpenUtil.decodeBounds(path);
            bw = opts.outWidth;
            bh = opts.outHeight;
        }

        float rw = (float) w / bw;
        float rh = (float) h / bh;

        // Takes the smaller ratio so both sides fit: a 2000x1000 image in 1040x1040 gives rw 0.52
        // and rh 1.04, so r is 0.52.
        float r = (rw > rh) ? rh : rw;

        // With r 0.52 the result is 1040x520; the rect always starts at the origin and only its
        // size is used by onCreate.
        w = (int) (bw * r);
        h = (int) (bh * r);

        return new Rect(0, 0, w, h);
    }

    /**
     * Loads SAMM file to editor.
     *
     * @param path
     *            file path
     * @return true if it is successful to load SAMM file, otherwise false
     */
    boolean loadSammFile(String path)
    {
        // In animation mode nothing is loaded and the method still reports true.
        if (!canvasView.isAnimationMode())
        {
            // Sets up the progress dialog the canvas shows while the file is loading.
            canvasView.setProgressDialogSetting(R.string.load_title,
                    R.string.load_msg, 1,
                    false);

            SOptionSCanvas optionSCanvas = canvasView.getOption();
            if (optionSCanvas == null)
            {
                return false;
            }

            // Copies the canvas size conversion, alignment and decode options from SpenOptions
            // into the canvas option object; they only take effect once setOption is called below.
            optionSCanvas.mSAMMOption.setConvertCanvasSizeOption(SpenOptions.getConvertCanvasSizeOption(context));
            optionSCanvas.mSAMMOption
                    .setConvertCanvasHorizontalAlignOption(SpenOptions.getConvertCanvasHorizontalAlignOption(context));
            optionSCanvas.mSAMMOption
                    .setConvertCanvasVerticalAlignOption(SpenOptions.getConvertCanvasVerticalAlignOption(context));
            optionSCanvas.mSAMMOption.setDecodePriorityFGData(SpenOptions.getDecodePriorityFGData(context));

            canvasView.setOption(optionSCanvas);

            boolean isBackgroundImageChanged = true;
            boolean setOriginalCanvasSize = true;
            boolean isBackgroundColorChanged = true;
            // All three flags are true, so the file replaces the background image and color and
            // restores its own canvas size.
            if (!canvasView.loadSAMMFile(path, isBackgroundImageChanged,
                    setOriginalCanvasSize, isBackgroundColorChanged))
            {
                Toast.makeText(this, "Load AMS File(" + path + ") Fail!",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Inserts image file to editor.
     *
     * @param path
     *            file path
     * @return true if it is successful to insert image file, otherwise false
     */
    boolean insertImageFile(String path)
    {
        // Invalid image, show error
        if (!SpenUtil.isValidImagePath(path))
        {
            Toast.makeText(this, "Invalid image path or web image",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        // A missing option object or SAMM option stops the insert before any zoom change or object
        // is created.
        SOptionSCanvas optionSCanvas = canvasView.getOption();
        if (optionSCanvas == null || optionSCanvas.mSAMMOption == null)
        {
            return false;
        }
        // Quality must be set on the options before the image object is built, because the
        // constructor below reads it back from them.
        optionSCanvas.mSAMMOption.setContentsQuality(SpenOptions
                .getContentsQualityOption(context));
        canvasView.setOption(optionSCanvas);

        // The rect is computed from contentSize first, then the zoom from setupCanvas is restored
        // before the object is inserted.
        RectF imageRect = getImageInsertRect(path);
        applyInitialZoom();

        SObjectImage objectImage = new SObjectImage(optionSCanvas.mSAMMOption
                .getContentsQuality());
        objectImage.setRect(imageRect);
        objectImage.setImagePath(path);

        // Passed as true to insertSAMMImage for each insert; a failed insert shows a toast and
        // returns false.
        boolean isAlignByObject = true;

        boolean isInsertSuccess = canvasView.insertSAMMImage(objectImage, isAlignByObject);
        if (!isInsertSuccess)
        {
            Toast.makeText(this, "Insert image file(" + path + ") Fail!",
                    Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Gets canvas insert rect.
     *
     * @return rect
     */
    RectF getCanvasInsertRect(String path)
    {
        // Calculate rect from both of bitmap and canvas
        BitmapFactory.Options opts = SpenUtil.decodeBounds(path);

        // Only the image bounds are decoded; the bitmap itself is not loaded into memory.
        int bw = opts.outWidth;
        int bh = opts.outHeight;

        int cw = canvasView.getWidth();
        int ch = canvasView.getHeight();

        // The box half-size is a quarter of the shorter canvas side, e.g. a 1000x600 canvas gives
        // 150.
        int w;
        if (cw > ch) {
            w = ch / 4;
        }
        else {
            w = cw / 4;
        }
        int h = w;

        int cx = cw / 2;
        int cy = ch / 2;

        // The longer image side gets the full half-size and the other is scaled by the aspect
        // ratio; a 300x600 image on 1000x600 gives 425,150 to 575,450, and square images take the
        // second branch.
        if (bw > bh) {
            return new RectF(cx - w, cy - h * bh / bw, cx + w, cy + h * bh / bw);
        }
        else {
            return new RectF(cx - w * bw / bh, cy - h, cx + w * bw / bh, cy + h);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open setting panel; only when none was open does it go on to the
        // save prompt.
        if (!hideSettingView())
            confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawing_activity);

        context = this;
        setLogTag(TAG10);

        // Runs before the bitmap is read so the loading indicator and title-bar buttons exist
        // early; saveBtn must be found here before the history listener below can touch it.
        initViews();

        // intent
        readIntentBitmap(savedInstanceState);

        // Each tool button has both a tap and a long-press handler; insert, undo and redo have
        // taps only.
        penBtn = (ImageView) findViewById(R.id.penBtn);
        penBtn.setOnClickListener(toolClickListener);
        penBtn.setOnLongClickListener(toolLongClickListener);
        eraseBtn = (ImageView) findViewById(R.id.eraseBtn);
        eraseBtn.setOnClickListener(toolClickListener);
        eraseBtn.setOnLongClickListener(toolLongClickListener);
        textBtn = (ImageView) findViewById(R.id.textBtn);
        textBtn.setOnClickListener(toolClickListener);
        textBtn.setOnLongClickListener(toolLongClickListener);
        insertBtn = (ImageView) findViewById(R.id.insertBtn);
        insertBtn.setOnClickListener(insertClickListener);

        undoBtn = (ImageView) findViewById(R.id.undoBtn);
        undoBtn.setOnClickListener(undoRedoClickListener);
        redoBtn = (ImageView) findViewById(R.id.redoBtn);
        redoBtn.setOnClickListener(undoRedoClickListener);

        // Layouts
        settingContainer = (RelativeLayout) findViewById(R.id.setting_container);
        canvasContainer = (RelativeLayout) findViewById(R.id.canvas_container);

        // Initialize canvas
        canvasView = new SCanvasView(context);
        // A NoSuchMethodError here means the installed pen SDK lacks this call; the activity shows
        // an error toast and finishes without setting up anything else.
        try
        {
            canvasView.addedByResizingContainer(canvasContainer);
        }
        catch (NoSuchMethodError e)
        {
            e.printStackTrace();

            showLongToast(R.string.dialog_title_error);

            finish();

            return;
        }

        // Get data from the intent
        Intent intent = getIntent();
        filePathOrigin = intent.getStringExtra(EXTRA_FILE_PATH_ORIGIN);
        editorVersion = intent.getBooleanExtra(EXTRA_EDITOR_VERSION,
                editorVersion);
        editorGuiStyle = intent.getIntExtra(EXTRA_EDITOR_GUI_STYLE,
                editorGuiStyle);

        // Only with an origin path is the container resized and centered; otherwise it keeps the
        // size from the layout.
        if (filePathOrigin != null)
        {
            // Still image mode, Resize SCanvasView on center
            canvasRect = getFitRect(filePathOrigin, 20);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) canvasContainer
                    .getLayoutParams();
            lp.width = canvasRect.right - canvasRect.left;
            lp.height = canvasRect.bottom - canvasRect.top;
            lp.gravity = Gravity.CENTER;
            canvasContainer.setLayoutParams(lp);
        }

        // Setting values
        boolean useSave = true;
        boolean useLoad = true;
        boolean useZoom = true;
        boolean useMode = true;

        // The int settings map is applied globally and also passed to createSettingView together
        // with the string map built from the tool flags.
        HashMap<String, Integer> intMap = SpenUtil.buildIntSettings(useSave,
                useLoad, useZoom, useMode);
        SpenUtil.applySettings(intMap);

        boolean pen = true;
        boolean eraser = true;
        boolean selection = true;
        boolean shape = true;

        HashMap<String, String> stringMap = SpenUtil.buildStringSettings(pen,
                eraser, selection, shape);
        canvasView.createSettingView(settingContainer, intMap, stringMap);

        // Set listeners
        canvasView.setSCanvasInitializeListener(new SCanvasInitializeListener()
        {
            // Runs once the canvas is ready; configuration happens here because the canvas calls
            // below need an initialized view.
            @Override
            public void onInitialized()
            {
                // App ID
                String appId = PDrawingActivity.this.appId;
                int appMajorVersion = PDrawingActivity.this.appMajorVersion;
                int appMinorVersion = PDrawingActivity.this.appMinorVersion;
                String appMode = PDrawingActivity.this.appMode;
                // A failed app ID or title is only reported by toast and does not stop setup.
                if (!canvasView.setAppID(appId, appMajorVersion,
                        appMinorVersion, appMode))
                {
                    Toast.makeText(context, "Fail to set App ID.",
                            Toast.LENGTH_LONG).show();
                }

                // Title
                String title = "SPen-SDK Test";
                if (!canvasView.setTitle(title))
                {
                    Toast.makeText(context, "Fail to set Title.",
                            Toast.LENGTH_LONG).show();
                }

                // Pen setting view size
                canvasView.setSettingViewSizeOption(1, 2);

                // Set GUI style of SCanvas
                canvasView.setSCanvasGUIStyle(editorGuiStyle);

                // Set finger control pen drawing
                canvasView.setFingerControlPenDrawing(false);

                // Set single selection mode
                canvasView.setSingleSelectionFixedLayerMode(editorVersion);

                // Update tool buttons
                updateToolState();

                // Set Background image
                if (filePathOrigin != null)
                {
                    // A SAMM file is loaded as a document, any other path is set as the background
                    // image path; setupCanvas then still runs.
                    if (SCanvasView.isSAMMFile(filePathOrigin))
                    {
                        loadSammFile(filePathOrigin);
                    }
                    else if (!canvasView.setBGImagePath(filePathOrigin))
                    {
                        // Set local path for background image
                        Toast.makeText(context,
                                "Fail to set Background Image Path.",
                                Toast.LENGTH_LONG).show();
                    }
                }

                // Called last so the zoom and bitmap background are applied after the SAMM file or
                // background path above.
                setupCanvas();
            }
        });

        canvasView.setHistoryUpdateListener(new HistoryUpdateListener()
        {
            @Override
            public void onHistoryChanged(boolean undoable, boolean redoable)
            {
                // Mirrors the canvas history into the buttons on each history change.
                undoBtn.setEnabled(undoable);
                redoBtn.setEnabled(redoable);
                // Save is enabled only while there is something to undo, which is also what
                // saveAndFinish2 checks to reject repeated saves.
                saveBtn.setEnabled(undoable);
            }
        });

        // Any mode, moving or color picker change refreshes the tool buttons so their selection
        // matches the canvas.
        canvasView.setSCanvasModeChangedListener(new SCanvasModeChangedListener()
        {
            @Override
            public void onModeChanged(int canvasMode)
            {
                updateToolState();
            }

            @Override
            public void onMovingModeEnabled(boolean b)
            {
                updateToolState();
            }

            @Override
            public void onColorPickerModeEnabled(boolean b)
            {
                updateToolState();
            }
        });

        // Color Picker Listener
        canvasView.setColorPickerColorChangeListener(new ColorPickerColorChangeListener()
        {
            @Override
            public void onColorPickerColorChanged(int pickerColor)
            {
                // The picked color goes to the settings of the current mode: stroke color in mode
                // 10, text color in mode 12, filling color in mode 14, and mode 11 and any other
                // mode are left unchanged.
                int mode = canvasView.getCanvasMode();
                // Each branch reads the current settings, changes one color and writes them back;
                // a null settings object skips the write.
                if (mode == 10)
                {
                    SettingStrokeInfo strokeInfo = canvasView.getSettingViewStrokeInfo();
                    if (strokeInfo != null)
                    {
                        strokeInfo.setStrokeColor(pickerColor);
                        canvasView.setSettingViewStrokeInfo(strokeInfo);
                    }
                }
                else if (mode == 11)
                {
                    // not supported color changing
                }
                else if (mode == 12)
                {
                    SettingTextInfo textInfo = canvasView.getSettingViewTextInfo();
                    if (textInfo != null)
                    {
                        textInfo.setTextColor(pickerColor);
                        canvasView.setSettingViewTextInfo(textInfo);
                    }
                }
                else if (mode == 14)
                {
                    SettingFillingInfo fillingInfo = canvasView.getSettingViewFillingInfo();
                    if (fillingInfo != null)
                    {
                        fillingInfo.setFillingColor(pickerColor);
                        canvasView.setSettingViewFillingInfo(fillingInfo);
                    }
                }
            }
        });

        // Matches a fresh canvas with no history: undo and redo start disabled and pen is shown as
        // selected.
        undoBtn.setEnabled(false); // disable initially
        redoBtn.setEnabled(false); // disable initially
        penBtn.setSelected(true); // select initially

        // Set hover pointer style
        canvasView.setSCanvasHoverPointerStyle(2);

        // Switch to the next quick setting stroke when the pen side button is
        // released
        canvasView.setSPenHoverListener(new SPenHoverListener()
        {
            // Set on button down and cleared on button up, so a button-up that was not preceded by
            // a down here is ignored.
            private boolean buttonPressed = false;

            @Override
            public boolean onHover(View view, MotionEvent event)
            {
                return false;
            }

            @Override
            public void onHoverButtonDown(View view, MotionEvent event)
            {
                buttonPressed = true;
            }

            @Override
            public void onHoverButtonUp(View view, MotionEvent event)
            {
                if (!buttonPressed)
                {
                    return;
                }
                buttonPressed = false;

                // Get next stroke info for quick setting
                SettingStrokeInfo settingStrokeInfo = canvasView
                        .getSettingViewNextStrokeInfo(true, true, true);
                // A null next stroke or a rejected set ends the handler without any mode change.
                if (settingStrokeInfo == null)
                {
                    return;
                }

                // Set next stroke info
                if (!canvasView.setSettingViewStrokeInfo(settingStrokeInfo))
                {
                    return;
                }

                // Reads the mode before switching it so only one of the two branches below can
                // fire for one button release.
                int mode = canvasView.getCanvasMode();

                // Enable eraser if stroke style is eraser
                if (mode == 10
                        && settingStrokeInfo.getStrokeStyle() == 4)
                {
                    // A stroke style of 4 in pen mode switches to the eraser mode, and an open pen
                    // panel is swapped for the eraser panel.
                    canvasView.setCanvasMode(11);
                    // Update eraser setting view
                    if (canvasView.isSettingViewVisible(1))
                    {
                        canvasView.showSettingView(
                                1, false);
                        canvasView.showSettingView(
                                2, true);
                    }

                    updateToolState();
                }

                // Disable eraser if stroke style is NOT eraser
                if (mode == 11
                        && settingStrokeInfo.getStrokeStyle() != 4)
                {
                    // Leaving style 4 while in eraser mode switches back to pen mode and swaps an
                    // open eraser panel for the pen panel.
                    canvasView.setCanvasMode(10);
                    // Update Pen setting view
                    if (canvasView.isSettingViewVisible(2))
                    {
                        canvasView.showSettingView(
                                2, false);
                        canvasView.showSettingView(
                                1, true);
                    }

                    updateToolState();
                }
            }
        });

        // Runs last in onCreate with the width and height stored in bitmapData; the initialize
        // listener above is already in place when the canvas is created.
        createCanvas();
    }

    /**
     * Closing the canvas view releases it; a failed close is only logged.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Close SCanvasView
        if (!canvasView.closeSCanvasView())
        {
            Log.e(TAG10, "Fail to close SCanvasView");
        }
    }

    final void updateToolState()
    {
        // The null arguments are tool slots this screen does not show; only pen, eraser, text and
        // insert buttons are updated from the canvas mode.
        SpenUtil.bindToolButtons(canvasView, null, null,
                penBtn, eraseBtn, textBtn, null,
                insertBtn, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result handling is split out so the request code switch lives in handleActivityResult.
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 100 is the one used by openOrganizeActivity; every other code is ignored.
        switch (requestCode)
        {
            // when to select file from organize
            case 100:

                // Missing data or extras show the unsupported-type toast whatever the result code
                // was.
                if (data == null || data.getExtras() == null)
                {
                    this.showShortToast(R.string.toast_not_supported_type);
                    break;
                }

                if (resultCode == RESULT_OK)
                {
                    // Only an OK result with a non-null selected path reaches insertImageFile; a
                    // cancelled pick does nothing.
                    String selectedPath = data.getExtras().getString("EXTRA_SELECTED_FILE_PATH");
                    if (selectedPath != null)
                    {
                        insertImageFile(selectedPath);
                    }
                    else
                    {
                        this.showShortToast(R.string.toast_not_supported_type);
                    }
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // -----------------------------------------
    // Listeners
    // -----------------------------------------
    private View.OnLongClickListener toolLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // A long press opens the tool's panel: on the active tool it toggles the panel,
            // otherwise it switches mode, shows the panel and refreshes the buttons.
            int id = v.getId();
            boolean isHandled = true;
            if (id == penBtn.getId())
            {
                // Display pen setting
                canvasView.setSettingViewSizeOption(1,
                        1);
                if (canvasView.getCanvasMode() == 10)
                {
                    canvasView.toggleShowSettingView(1);
                }
                else
                {
                    canvasView.setCanvasMode(10);
                    canvasView.showSettingView(1, true);
                    updateToolState();
                }
            }
            else if (id == eraseBtn.getId())
            {
                // Display eraser setting
                canvasView.setSettingViewSizeOption(2,
                        1);
                if (canvasView.getCanvasMode() == 11)
                {
                    canvasView.toggleShowSettingView(2);
                }
                else
                {
                    canvasView.setCanvasMode(11);
                    canvasView.showSettingView(2, true);
                    updateToolState();
                }
            }
            else if (id == textBtn.getId())
            {
                // Display text setting
                canvasView.setSettingViewSizeOption(3,
                        1);
                if (canvasView.getCanvasMode() == 12)
                {
                    canvasView.toggleShowSettingView(3);
                }
                else
                {
                    canvasView.setCanvasMode(12);
                    canvasView.showSettingView(3, true);
                    updateToolState();
                    Toast.makeText(context, "Tap Canvas to insert Text", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // Returning false for other views leaves the long press unhandled.
                isHandled = false;
            }
            return isHandled;
        }
    };

    private View.OnClickListener toolClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            // A tap on the active tool toggles its panel; a tap on another tool switches mode and
            // keeps that tool's panel hidden.
            if (id == penBtn.getId())
            {
                if (canvasView.getCanvasMode() == 10)
                {
                    // Display pen setting
                    canvasView.setSettingViewSizeOption(1,
                            2);
                    canvasView.toggleShowSettingView(1);
                }
                else
                {
                    canvasView.setCanvasMode(10);
                    canvasView.showSettingView(1, false);
                    updateToolState();
                }
            }
            else if (id == eraseBtn.getId())
            {
                if (canvasView.getCanvasMode() == 11)
                {
                    // Display eraser setting
                    canvasView.setSettingViewSizeOption(2,
                            0);
                    canvasView.toggleShowSettingView(2);
                }
                else
                {
                    canvasView.setCanvasMode(11);
                    canvasView.showSettingView(2, false);
                    updateToolState();
                }
            }
            else if (id == textBtn.getId())
            {
                if (canvasView.getCanvasMode() == 12)
                {
                    canvasView.setSettingViewSizeOption(3,
                            0);
                    canvasView.toggleShowSettingView(3);
                }
                else
                {
                    canvasView.setCanvasMode(12);
                    canvasView.showSettingView(3, false);
                    updateToolState();
                    Toast.makeText(context, "Tap Canvas to insert Text", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private View.OnClickListener insertClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The first tap while a panel is open only closes it; the organizer opens on the next
            // tap.
            if (!hideSettingView())
            {
                if (v.equals(insertBtn))
                {
                    openOrganizeActivity();
                }
            }
        }
    };

    private View.OnClickListener undoRedoClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // While a panel is open the tap only closes it and does not undo or redo.
            if (!hideSettingView())
            {
                if (view.equals(undoBtn))
                {
                    canvasView.undo();
                }
                else if (view.equals(redoBtn))
                {
                    canvasView.redo();
                }

                // Refreshes the buttons right after the call from the canvas state, in addition to
                // the history listener.
                undoBtn.setEnabled(canvasView.isUndoable());
                redoBtn.setEnabled(canvasView.isRedoable());
            }
        }
    };

    /**
     * Gets the rect where an inserted image is placed, centered on the content.
     *
     * @param path
     *            image path
     * @return rect
     */
    RectF getImageInsertRect(String path)
    {
        // Calculate rect from both of bitmap and content
        BitmapFactory.Options opts = SpenUtil.decodeBounds(path);

        // Only the image bounds are decoded to get its aspect ratio.
        int bw = opts.outWidth;
        int bh = opts.outHeight;
        int width;
        int height;

        // Before setupCanvas has run contentSize is null and a 1280x720 area is assumed.
        if (contentSize != null)
        {
            width = contentSize.x;
            height = contentSize.y;
        }
        else
        {
            width = 1280;
            height = 720;
        }

        // The box half-size is a quarter of the shorter content side, e.g. 720/4 = 180 for
        // 1280x720.
        int w;
        if (width > height)
        {
            w = height / 4;
        }
        else
        {
            w = width / 4;
        }

        int h = w;

        int cx = width / 2;
        int cy = height / 2;

        // A 400x200 image in 1280x720 gives half-height 180*200/400 = 90, so the rect is 460,270
        // to 820,450, centered at 640,360; square images take the second branch.
        if (bw > bh) {
            return new RectF(cx - w, cy - h * bh / bw, cx + w, cy + h * bh / bw);
        }
        else {
            return new RectF(cx - w * bw / bh, cy - h, cx + w * bw / bh, cy + h);
        }
    }

    // ---------------------------
    // bitmap management
    // ---------------------------
    private void readIntentBitmap(Bundle savedInstanceState)
    {
        // Looks for a BitmapParcel under "bitmap" in the saved state first, then in the intent
        // extras.
        BitmapParcel parcel = null;

        Intent intent = this.getIntent();
        Bundle instanceState = null;

        if (intent != null)
        {
            instanceState = intent.getExtras();
        }

        // Saved state takes precedence over the intent extras, which are read when it holds no
        // parcel. Both use the key "bitmap".
        if (savedInstanceState != null)
        {
            Log.i(TAG10, "FrameMenuActivity died? savedInstanceState != null");
            parcel = savedInstanceState.getParcelable("bitmap");
        }
        // Reached when there was no saved state or it held no parcel.
        if (parcel == null && instanceState != null)
        {
            parcel = instanceState.getParcelable("bitmap");
        }

        // Without a parcel bitmapData stays the empty instance from the field initializer.
        if (parcel != null)
        {
            bitmapData = parcel.data;
        }
        else
        {
            Log.i(TAG10, "no parcel");
        }

        // Hint the VM to collect unused image data
        System.gc();
    }

    /**
     * Create SCanvasView.
     */
    private void createCanvas()
    {
        // The canvas size comes from the width and height stored in bitmapData, which
        // decodeCanvasBitmap also reads.
        if (bitmapData != null)
        {
            canvasView.createSCanvasView(bitmapData.getValue(1),
                    bitmapData.getOffset(1));
        }
    }

    /**
     * Setup canvas.
     */
    final void setupCanvas()
    {
        // Without a canvas only the loading indicator is dismissed.
        if (canvasView == null)
        {
            this.getProgressHelper().dismiss();
            return;
        }
        // Listeners and default pen settings are applied before the background so the pen icon is
        // right as soon as the screen shows.
        canvasView.setAnimationMode(false);
        canvasView.setSettingStrokeChangeListener(strokeChangeListener);
        canvasView.setSPenTouchListener(touchListener);

        applyDefaultPenSettings();

        // Update tool buttons
        updateToolState();

        // decode and set background
        Bitmap bitmap = decodeCanvasBitmap(this, bitmapData);
        // When no bitmap can be rebuilt from bitmapData the editor closes.
        if (bitmap == null)
        {
            finish();
            return;
        }

        int canvasWidth = canvasView.getWidth();
        int canvasHeight = canvasView.getHeight();

        int contentWidth = bitmap.getWidth();
        int contentHeight = bitmap.getHeight();

        // Ratios of canvas to content per axis, e.g. a 1000x500 canvas and 800x500 content give
        // 1.25 and 1.0.
        float zoomWidth = ((float) canvasWidth / (float) contentWidth);
        float zoomHeight = ((float) canvasHeight / (float) contentHeight);

        // need zoom to bigger side
        float zoom = Math.max(zoomWidth, zoomHeight);
        // The larger ratio is used and only zooms in: 1.25 above calls zoomTo(1.25), while content
        // larger than the canvas keeps zoom 1 without a zoomTo call.
        if (zoom > 1)
        {
            Log.v(TAG10, "onInitialized(), zoom: " + zoom);

            canvasView.zoomTo(zoom);
        }
        else
        {
            zoom = 1;
        }

        // Stored for image inserts, which place images relative to this content size and restore
        // this zoom.
        contentSize = new Point(contentWidth, contentHeight);
        zoomScale = zoom;

        // Set the background off the main thread
        new Thread(new Runnable()
        {
            // Setting a large bitmap runs off the UI thread; toasts and finishing after an
            // out-of-memory error are posted back to it.
            @Override
            public void run()
            {
                // use bitmap
                try
                {
                    canvasView.setBackgroundImage(bitmap);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(getBaseContext(), R.string.toast_out_of_memory,
                                    Toast.LENGTH_LONG).show();
                            PDrawingActivity.this.finish();
                        }
                    });
                    return;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    PDrawingActivity.this.finish();
                    return;
                }

                // The bitmap is recycled only after the canvas has taken it; the error paths
                // return before this line.
                UtilBmp.safeRecycle2(bitmap);

                // hide loading
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The loading indicator shown in initViews is dismissed only after the
                        // background is set.
                        PDrawingActivity.this.getProgressHelper().dismiss();
                    }
                });
            }
        }).start();
    }

    // --------------
    // initialization
    // --------------

    private void initViews()
    {
        // show loading while loading extra data
        this.getProgressHelper().show(R.string.loading);

        // Each setup step finds its views by ID, so the layout must be set before initViews runs.
        showGuideIfNeeded();
        setupBackButton();
        setupSaveButton();
        setupPenToolLayout();
        setupPenColorView();
        setupCollapseButton();
        setupExpandButton();
    }

    /**
     * Hides the visible setting view, if any.
     *
     * @return true if setting visible otherwise false
     */
    public boolean hideSettingView()
    {
        // This closes the first visible panel among 1, 2 and 3 and returns true,
        // so at most one panel closes per call. Callers treat true as "this action is used up".
        if (canvasView != null)
        {
            // Check setting view (pen, eraser and text) visibility
            if (canvasView
                    .isSettingViewVisible(1))
            {
                canvasView.showSettingView(1,
                        false);
                return true;
            }
            else if (canvasView
                    .isSettingViewVisible(2))
            {
                canvasView
                        .showSettingView(2, false);
                return true;
            }
            else if (canvasView
                    .isSettingViewVisible(3))
            {
                canvasView.showSettingView(3,
                        false);
                return true;
            }
        }
        return false;
    }

    final void openOrganizeActivity()
    {
        // The organizer is opened for one file only, with the current gallery mode preference, and
        // answers under request code 100.
        Intent intent = new Intent(this, POrganizeActivity.class);
        intent.putExtra("KEY_CURRENT_GROUP", DefaultPrefs.getInt("KEY_GALLERY_MODE"));
        intent.putExtra("EXTRA_DISABLE_MULTIPE_SELECTION", true);
        this.startActivityForResult(intent, 100);
    }

    /**
     * Confirms exit.
     */
    final void confirmExit()
    {
        // With nothing to undo there are no edits, so the editor closes without a prompt.
        if (!canvasView.isUndoable())
        {
            finish();
        }
        else
        {
            // The dialog offers only save and don't save; dismissing it another way leaves the
            // editor open.
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setMessage(R.string.msg_save);
            b.setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int id)
                {
                    saveAndFinish2();
                }
            });
            b.setNeutralButton(R.string.dialog_button_dont_save, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int id)
                {
                    finish();
                }
            });
            // The dialog is shown through CommonUtils.safeDialogShow2 rather than show().
            CommonUtils.safeDialogShow2(this, b.create());
        }
    }

    final void saveAndFinish2()
    {
        // An open panel is closed and the save is abandoned for this call.
        if (this.hideSettingView()) return;
        // Save is disabled right after this check, so a second call while saving returns here.
        if (!saveBtn.isEnabled())
        {
            Log.v(TAG10, "saveAndFinish(), duplicated");
            return;
        }

        // prevent duplicate works
        saveBtn.setEnabled(false);

        Log.v(TAG10, "saveAndFinish(), mSCanvas" + canvasView);
        Bitmap bitmap = null;

        // Cancel and leave if the canvas bitmap can't be read
        try
        {
            // A failure reading the canvas ends the editor with RESULT_CANCELED and no bitmap.
            bitmap = canvasView.getCanvasBitmap(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // ignore exit
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // return bitmap
        final Intent data = new Intent();

        // With a null bitmap the parcel below still carries the bitmapData that came in,
        // unchanged.
        if (bitmap == null)
        {
            // doNothing.
        }
        else
        {
            // use bitmap
            bitmapData.saveBitmap(bitmap, 1);
            bitmapData.setValues(1, bitmap.getWidth(), bitmap.getHeight());

            // Flag 2 marks RGB_565 and 4 any other config; decodeCanvasBitmap maps 2 back to
            // RGB_565 and anything else to ARGB_8888.
            if (bitmap.getConfig() == Bitmap.Config.RGB_565)
            {
                bitmapData.setFlag(1, 2);
            }
            else
            {
                bitmapData.setFlag(1, 4);
            }
            // Recycled once its pixels are stored in bitmapData, which is what the result carries.
            if (UtilBmp.safeRecycle2(bitmap))
            {
                bitmap = null;
            }
        }

        // Uses the same "bitmap" key that readIntentBitmap reads, so the caller gets the result
        // the same way this screen received its input.
        BitmapParcel parcel = new BitmapParcel();
        parcel.data = bitmapData;
        data.putExtra("bitmap", parcel);

        setResult(RESULT_OK, data);
        finish();
    }

    private void showGuideIfNeeded()
    {
        // Shows the guide until the preference named in its extras is set; the guide screen is
        // given that key to check.
        if (!DefaultPrefs.getBoolean("KEY_DO_NOT_SHOW_GUIDE_DRAW"))
        {
            Intent i = new Intent(this, PGuideLineActivity.class);
            i.putExtra("KEY_GUIDE_CENTER_IMAGE_ID", R.drawable.guide_two_finger_move);
            i.putExtra("KEY_GUIDE_SHOW_CHECK_PREFS", "KEY_DO_NOT_SHOW_GUIDE_DRAW");
            i.putExtra("KEY_GUIDE_MESSAGE", getString(R.string.guide_draw));
            startActivity(i);
        }
    }

    private void setupBackButton()
    {
        View btnBack = findViewById(R.id.title_bar_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!hideSettingView())
                {
                    confirmExit();
                }
            }
        });
    }

    private void setupPenToolLayout()
    {
        // Setting a click listener makes the layout clickable, which is why an empty handler is
        // enough.
        penToolLayout = (LinearLayout) findViewById(R.id.pen_tool_layout);

        // Avoid touch to underlying view
        penToolLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    private void setupPenColorView()
    {
        // Shows the current pen color; setPenIconAndColor sets its background.
        penColorView = findViewById(R.id.pen_color_view);

    }

    private void setupSaveButton()
    {
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveAndFinish2();
            }
        });

        // Starts disabled; the history listener turns it on once there is something to undo.
        saveBtn.setEnabled(false);
    }

    private void setupCollapseButton()
    {
        collapseBtn = (ImageView) findViewById(R.id.collapseBtn);
        collapseBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!hideSettingView())
                {
                    // Collapse and expand swap visibility of each other and of the tool layout,
                    // and only when no panel was open.
                    collapseBtn.setVisibility(View.GONE);
                    expandBtn.setVisibility(View.VISIBLE);
                    penToolLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupExpandButton()
    {
        expandBtn = (ImageView) findViewById(R.id.expandBtn);
        expandBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!hideSettingView())
                {
                    collapseBtn.setVisibility(View.VISIBLE);
                    expandBtn.setVisibility(View.GONE);
                    penToolLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // -------------------------------
    // static utils
    // -------------------------------
    public static android.graphics.Bitmap decodeCanvasBitmap(Context context,
            BitmapData bitmapData)
    {
        android.graphics.Bitmap b = null;

        // create canvas
        if (bitmapData != null)
        {
            // use bitmap
            int w = bitmapData.getValue(1);
            int h = bitmapData.getOffset(1);

            // Width or height of 0 means no stored image, and null is returned.
            if (w == 0 || h == 0)
            {
                Log.i(TAG10, "Error no save img");
            }
            else
            {
                Bitmap.Config config = null;
                // Flag 2 restores RGB_565; any other flag, including the 4 written by
                // saveAndFinish2, gives ARGB_8888.
                if (bitmapData.getFlag(1) == 2)
                {
                    config = Bitmap.Config.RGB_565;
                }
                else
                {
                    config = Bitmap.Config.ARGB_8888;
                }

                try
                {
                    Log.i(TAG10, "creating original bitmap..");
                    Bitmap created = Bitmap.createBitmap(w, h, config);
                    // A status of 0 means no pixels were copied; the empty bitmap is recycled and
                    // null returned.
                    int status = bitmapData.getBitmap(created, 1);
                    if (status == 0)
                    {
                        Log.i(TAG10, "can't get, ndk buffer is empty");
                        UtilBmp.safeRecycle2(created);
                        created = null;
                    }
                    else
                    {
                        Log.i(TAG10, "don't free ndk bitmap.. resume will free");
                    }
                    b = created;
                }
                catch (OutOfMemoryError e)
                {
                    // On out of memory a toast is shown and null returned; setupCanvas then
                    // finishes the editor.
                    Toast.makeText(context, R.string.toast_out_of_memory,
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Set current setting values to SDK.<br/>
     * Init setting when drawing first.
     */
    private void applyDefaultPenSettings()
    {
        // The preference defaults to true, so the first drawing session sets the default color and
        // later ones only refresh the icon.
        if (!DefaultPrefs.getBooleanOr("KEY_IS_FIRST_DRAWING_FOR_DEFAULT_COLOR", true))
        {
            updatePenIcon();
        }
        else
        {
            // The flag is cleared before the defaults are applied, so the block runs once even if
            // a later step fails.
            DefaultPrefs.putBoolean("KEY_IS_FIRST_DRAWING_FOR_DEFAULT_COLOR", false);
            // Sets the default stroke color, then shows and hides the pen panel before the icon is
            // refreshed.
            final SettingStrokeInfo seituFill = canvasView.getSettingViewStrokeInfo();
            seituFill.setStrokeColor(Color.rgb(0xFF, 0x83, 0x5D));
            canvasView.setSettingViewStrokeInfo(seituFill);

            canvasView.setSettingViewSizeOption(1,
                    2);
            // show setting view on Canvas
            canvasView.showSettingView(1, true);
            // hide it
            canvasView.showSettingView(1, false);
            updatePenIcon();
        }
    }

    final void updatePenIcon()
    {
        // Reads the current stroke settings so the button icon and color swatch follow every
        // stroke change.
        SettingStrokeInfo strokeInfo = canvasView.getSettingViewStrokeInfo();
        setPenIconAndColor(strokeInfo.getStrokeStyle(), strokeInfo.getStrokeColor());
    }

    private void setPenIconAndColor(int style, int penColor)
    {
        // Picks the button image by stroke style; an unlisted style keeps the current image.
        switch (style)
        {
        case 2:
            penBtn.setImageResource(R.drawable.res_marker_bt);
            break;

        case 1:
            penBtn.setImageResource(R.drawable.res_crayon_bt);
            break;

        case 0:
            penBtn.setImageResource(R.drawable.res_pencil_bt);
            break;

        case 7:
            penBtn.setImageResource(R.drawable.res_chinese_brush_bt);
            break;

        case 6:
            penBtn.setImageResource(R.drawable.res_brush_bt);
            break;
        default:
            break;
        }
        // Rebuilds the color from its red, green and blue parts, which gives full alpha; for
        // example 0x80FF0000 shows as 0xFFFF0000.
        int pc = Color.rgb(Color.red(penColor), Color.green(penColor), Color.blue(penColor));
        penColorView.setBackgroundColor(pc);
    }

    // -----------------------
    // Listeners
    // -----------------------

    /**
     * Listens setting stroke updates icon.
     */
    private SettingStrokeChangeListener strokeChangeListener = new SettingStrokeChangeListener()
    {
        // Width, style, color and alpha changes refresh the pen icon; the other callbacks do
        // nothing.
        @Override
        public void onStrokeWidthChanged(int i)
        {
            updatePenIcon();
        }

        @Override
        public void onStrokeStyleChanged(int i)
        {
            updatePenIcon();
        }

        @Override
        public void onStrokeColorChanged(int i)
        {
            updatePenIcon();
        }

        @Override
        public void onStrokeAlphaChanged(int i)
        {
            updatePenIcon();
        }

        @Override
        public void onEraserWidthChanged(int width)
        {
        }

        @Override
        public void onClearAll(boolean clear)
        {
        }

        @Override
        public void onBeautifyPenStyleParameterBeautifyStyleIDChanged(int i)
        {
        }

        @Override
        public void onBeautifyPenStyleParameterCursiveChanged(int i)
        {
        }

        @Override
        public void onBeautifyPenStyleParameterDummyChanged(int i)
        {
        }

        @Override
        public void onBeautifyPenStyleParameterFillStyleChanged(int i)
        {
        }

        @Override
        public void onBeautifyPenStyleParameterModulationChanged(int i)
        {
        }

        @Override
        public void onBeautifyPenStyleParameterSustenanceChanged(int i)
        {
        }
    };

    /**
     * Closes a visible setting view on touch.
     */
    private SPenTouchListener touchListener = new SPenTouchListener()
    {
        // Pen, eraser and finger touches each first close an open panel and report true only when
        // one was closed.
        @Override
        public boolean onTouchPenEraser(View v, MotionEvent event)
        {
            return hideSettingView();
        }

        @Override
        public boolean onTouchPen(View v, MotionEvent event)
        {
            return hideSettingView();
        }

        @Override
        public boolean onTouchFinger(View v, MotionEvent event)
        {
            return hideSettingView();
        }

        @Override
        public void onTouchButtonUp(View v, MotionEvent event)
        {

        }

        @Override
        public void onTouchButtonDown(View v, MotionEvent event)
        {

        }
    };

    /**
     * Restores the zoom applied when the canvas was set up.
     */
    private void applyInitialZoom()
    {
        // Before setupCanvas has run zoomScale still holds its field default of 0.
        if (canvasView != null)
        {
            canvasView.zoomTo(zoomScale);
        }
    }
}
