// Stand-in for the Samsung S Pen SDK view com.samsung.spensdk.SCanvasView (device SDK, not served).
// A plain View: it shows the background image it is given with a layer of pen strokes on top
// (pen mode 10 draws, eraser mode 11 clears strokes, each stroke can be undone) and returns the
// result from getCanvasBitmap. SAMM documents load as plain images; the SDK's setting panels,
// text and filling tools are not shown.
package com.samsung.spensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SOptionSCanvas;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.ColorPickerColorChangeListener;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SCanvasModeChangedListener;
import com.samsung.spensdk.applistener.SPenHoverListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SCanvasView extends View {
	private static final int[] PEN_STYLES = { 0, 1, 2, 6, 7, 4 };

	private Bitmap background;
	private Bitmap strokes;
	private final ArrayList<Bitmap> undoList = new ArrayList<Bitmap>();
	private final ArrayList<Bitmap> redoList = new ArrayList<Bitmap>();
	private final Matrix viewMatrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;
	private int canvasWidth, canvasHeight;
	private int mode = 10;
	private boolean animationMode;
	private final boolean[] settingVisible = new boolean[5];
	private SOptionSCanvas option = new SOptionSCanvas();
	private SettingStrokeInfo strokeInfo = new SettingStrokeInfo();
	private SettingTextInfo textInfo = new SettingTextInfo();
	private SettingFillingInfo fillingInfo = new SettingFillingInfo();
	private SCanvasInitializeListener initializeListener;
	private HistoryUpdateListener historyListener;
	private SCanvasModeChangedListener modeListener;
	private SPenTouchListener touchListener;

	public SCanvasView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void addedByResizingContainer(RelativeLayout container) {
		container.addView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void createSettingView(RelativeLayout container, HashMap<String, Integer> intSettings,
			HashMap<String, String> stringSettings) {
	}

	/** Sets the canvas size and reports the canvas ready. */
	public void createSCanvasView(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (initializeListener != null) {
					initializeListener.onInitialized();
				}
			}
		});
	}

	public boolean closeSCanvasView() {
		undoList.clear();
		redoList.clear();
		return true;
	}

	public void setSCanvasInitializeListener(SCanvasInitializeListener listener) { initializeListener = listener; }
	public boolean setAppID(String appId, int major, int minor, String mode) { return true; }
	public boolean setTitle(String title) { return true; }
	public void setSCanvasGUIStyle(int style) { }
	/**
	 * Ignored: here a finger draws like the pen whenever no touch listener takes the event, while
	 * the SDK lets this switch turn finger drawing off.
	 */
	public void setFingerControlPenDrawing(boolean enable) { }
	public void setSingleSelectionFixedLayerMode(boolean enable) { }
	public void setSCanvasHoverPointerStyle(int style) { }
	public void setProgressDialogSetting(int titleRes, int messageRes, int style, boolean cancelable) { }
	public SOptionSCanvas getOption() { return option; }
	public void setOption(SOptionSCanvas option) { this.option = option; }

	/** A SAMM file is an image with the pen data appended; the stand-in reads only the image. */
	public static boolean isSAMMFile(String path) {
		return false;
	}

	public boolean loadSAMMFile(String path, boolean background, boolean originalSize, boolean backgroundColor) {
		return setBGImagePath(path);
	}

	public boolean setBGImagePath(String path) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		setBackgroundImage(bitmap);
		return true;
	}

	/** Keeps a copy, so the caller may recycle the bitmap; safe on any thread. */
	public synchronized void setBackgroundImage(Bitmap bitmap) {
		background = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (canvasWidth <= 0 || canvasHeight <= 0) {
			canvasWidth = background.getWidth();
			canvasHeight = background.getHeight();
		}
		strokes = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		postInvalidate();
	}

	/** Draws the image file into its rect of the stroke layer. */
	public boolean insertSAMMImage(SObjectImage image, boolean alignByObject) {
		Bitmap bitmap = image.getImagePath() == null ? null : BitmapFactory.decodeFile(image.getImagePath());
		if (bitmap == null || strokes == null) {
			return false;
		}
		pushUndo();
		new Canvas(strokes).drawBitmap(bitmap, null, image.getRect(), null);
		historyChanged();
		return true;
	}

	/** The background with the strokes on top, or the strokes alone, at canvas size. */
	public synchronized Bitmap getCanvasBitmap(boolean onlyForeground) {
		if (strokes == null) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		if (!onlyForeground && background != null) {
			canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, canvasWidth, canvasHeight), null);
		}
		canvas.drawBitmap(strokes, 0, 0, null);
		return result;
	}

	public int getCanvasMode() { return mode; }

	public void setCanvasMode(int mode) {
		this.mode = mode;
		if (modeListener != null) {
			modeListener.onModeChanged(mode);
		}
	}

	public boolean isAnimationMode() { return animationMode; }
	public void setAnimationMode(boolean animationMode) { this.animationMode = animationMode; }

	public boolean undo() {
		return swap(undoList, redoList);
	}

	public boolean redo() {
		return swap(redoList, undoList);
	}

	private boolean swap(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
		if (from.isEmpty()) {
			return false;
		}
		to.add(strokes);
		strokes = from.remove(from.size() - 1);
		historyChanged();
		return true;
	}

	public boolean isUndoable() { return !undoList.isEmpty(); }
	public boolean isRedoable() { return !redoList.isEmpty(); }

	/** The stand-in always fits the whole canvas into the view. */
	public void zoomTo(float zoom) {
		invalidate();
	}

	public void setSettingViewSizeOption(int panel, int size) { }
	public boolean isSettingViewVisible(int panel) { return settingVisible[panel]; }
	public void showSettingView(int panel, boolean show) { settingVisible[panel] = show; }
	public void toggleShowSettingView(int panel) { settingVisible[panel] = !settingVisible[panel]; }

	public SettingStrokeInfo getSettingViewStrokeInfo() { return strokeInfo; }

	public boolean setSettingViewStrokeInfo(SettingStrokeInfo info) {
		strokeInfo = info;
		return true;
	}

	/** The next pen style of the preset list (the eraser, style 4, is last). */
	public SettingStrokeInfo getSettingViewNextStrokeInfo(boolean pen, boolean eraser, boolean cycle) {
		int i = 0;
		while (i < PEN_STYLES.length && PEN_STYLES[i] != strokeInfo.getStrokeStyle()) {
			i++;
		}
		SettingStrokeInfo next = new SettingStrokeInfo();
		next.setStrokeColor(strokeInfo.getStrokeColor());
		next.setStrokeWidth(strokeInfo.getStrokeWidth());
		next.setStrokeStyle(PEN_STYLES[(i + 1) % PEN_STYLES.length]);
		return next;
	}

	public SettingTextInfo getSettingViewTextInfo() { return textInfo; }
	public void setSettingViewTextInfo(SettingTextInfo info) { textInfo = info; }
	public SettingFillingInfo getSettingViewFillingInfo() { return fillingInfo; }
	public void setSettingViewFillingInfo(SettingFillingInfo info) { fillingInfo = info; }

	public void setHistoryUpdateListener(HistoryUpdateListener listener) { historyListener = listener; }
	public void setSCanvasModeChangedListener(SCanvasModeChangedListener listener) { modeListener = listener; }
	/**
	 * This listener and the stroke-setting one on the next line are dropped, so neither is ever
	 * called here; the SDK calls them from its colour picker and setting panels, which this stub
	 * does not show.
	 */
	public void setColorPickerColorChangeListener(ColorPickerColorChangeListener listener) { }
	public void setSettingStrokeChangeListener(SettingStrokeChangeListener listener) { }
	public void setSPenTouchListener(SPenTouchListener listener) { touchListener = listener; }

	/**
	 * Only onHover is forwarded; onHoverButtonDown and onHoverButtonUp are never called here,
	 * unlike the SDK, which reports the pen's side button during hover.
	 */
	public void setSPenHoverListener(final SPenHoverListener listener) {
		setOnHoverListener(listener == null ? null : new OnHoverListener() {
			public boolean onHover(View v, MotionEvent event) {
				return listener.onHover(v, event);
			}
		});
	}

	private void pushUndo() {
		undoList.add(strokes.copy(Bitmap.Config.ARGB_8888, true));
		redoList.clear();
	}

	private void historyChanged() {
		invalidate();
		if (historyListener != null) {
			historyListener.onHistoryChanged(isUndoable(), isRedoable());
		}
	}

	/** Fits the canvas into the view, centred. */
	private Matrix updateViewMatrix() {
		viewMatrix.reset();
		if (canvasWidth > 0 && canvasHeight > 0) {
			float scale = Math.min((float) getWidth() / canvasWidth, (float) getHeight() / canvasHeight);
			viewMatrix.postScale(scale, scale);
			viewMatrix.postTranslate((getWidth() - canvasWidth * scale) / 2f, (getHeight() - canvasHeight * scale) / 2f);
		}
		return viewMatrix;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (background == null) {
			return;
		}
		canvas.save();
		canvas.concat(updateViewMatrix());
		canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, canvasWidth, canvasHeight), null);
		canvas.drawBitmap(strokes, 0, 0, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the three onTouch* callbacks are used, chosen by the first pointer's tool type;
		// onTouchButtonDown and onTouchButtonUp are never called here, unlike the SDK, which
		// reports the pen's side button.
		if (touchListener != null) {
			boolean stylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
			boolean eraser = event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
			if (eraser ? touchListener.onTouchPenEraser(this, event)
					: stylus ? touchListener.onTouchPen(this, event) : touchListener.onTouchFinger(this, event)) {
				return true;
			}
		}
		if (strokes == null || (mode != 10 && mode != 11)) {
			return true;
		}
		Matrix inverse = new Matrix();
		updateViewMatrix().invert(inverse);
		float[] pt = { event.getX(), event.getY() };
		inverse.mapPoints(pt);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pushUndo();
			lastX = pt[0];
			lastY = pt[1];
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			boolean erase = mode == 11 || strokeInfo.getStrokeStyle() == 4;
			paint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
			paint.setColor(strokeInfo.getStrokeColor());
			paint.setStrokeWidth(strokeInfo.getStrokeWidth());
			new Canvas(strokes).drawLine(lastX, lastY, pt[0], pt[1], paint);
			lastX = pt[0];
			lastY = pt[1];
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				historyChanged();
			} else {
				invalidate();
			}
			break;
		}
		return true;
	}
}
