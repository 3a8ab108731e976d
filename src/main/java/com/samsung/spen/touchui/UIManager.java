/*
 * Forwards UI requests to the canvas callback passed in initialize and toggles touchability of the
 * hosting Activity's window. The constructor keeps only the context; the surface sizes and root
 * layout are ignored. The forwarding methods assume initialize has run, because the callback
 * starts null.
 */
package com.samsung.spen.touchui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.samsung.spen.core.callback.CanvasEventCallback;
import com.samsung.spen.core.input.FingerTouchHandler;
import com.samsung.spen.core.state.ModeController;
import com.samsung.spen.core.surface.TouchSurface;
import com.samsung.spen.lib.input.core.SPenDetachmentReceiver;

/**
 *         ユーザーインターフェース管理クラス
 */
public class UIManager implements UIController {
	private Context context = null;
	private CanvasEventCallback canvasCallback = null;
	SPenDetachmentReceiver detachmentReceiver = null;

	public UIManager(Context context, int surfaceWidth, int surfaceHeight, ViewGroup rootLayout) {
		this.context = context;
	}

	@Override
	public void initialize(ModeController modeController,
			FingerTouchHandler fingerHandler, TouchSurface touchSurface, CanvasEventCallback canvasCallback, ViewContainer viewContainer) {
		this.canvasCallback = canvasCallback;

	}

	@Override
	public void setWindowFlagEnabled(boolean flagEnabled) {
		// A null context does nothing; a non-Activity context only logs an error.
		if(context != null) {
			if(context instanceof Activity) {
				Window window = ((Activity)context).getWindow();
				if(window != null) {
					// Passing false adds FLAG_NOT_TOUCHABLE so the window stops receiving touches;
					// true clears it again.
					if(!flagEnabled) {
						window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					} else {
						window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				}
			} else {
				Log.e("UIManager", "Context is not a Activity!!!");
			}
		}
	}

	@Override
	public void hideIME() {
		canvasCallback.onHideIME();
	}

	@Override
	public void notifyReadyToLoadFile() {
		canvasCallback.onReadyToFileLoad();
	}

	@Override
	public void closeCanvasView() {
		canvasCallback.onCloseCanvasView();
	}

	@Override
	public void setTextBoxDefaultSize(int width, int height) {
		canvasCallback.onSetTextBoxDefaultSize(width, height);
	}

	@Override
	public boolean getColorPickerViewOffset(int width, int height) {
		// The callback's result is returned unchanged.
		return canvasCallback.onColorPickerViewOffset(width, height);
	}
}
