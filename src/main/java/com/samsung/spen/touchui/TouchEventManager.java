/*
 * Collects the touch-side collaborators and app listeners in package-visible fields and installs
 * one TouchListener that reads those fields on every event. The constructor ignores its context,
 * so nothing works until initialize has supplied the collaborators. Most setters only store a
 * value that the listener checks per event. Multi-touch and absolute-position calls go straight to
 * the canvas view holder, so they need initialize to have run first, because that holder starts
 * out null.
 */
package com.samsung.spen.touchui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.samsung.spen.core.callback.CanvasViewHolder;
import com.samsung.spen.core.input.FingerTouchHandler;
import com.samsung.spen.core.state.ModeController;
import com.samsung.spen.core.surface.TouchSurface;
import com.samsung.spen.video.VideoController;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasModeChangedListener;
import com.samsung.spensdk.applistener.SPenTouchListener;

/**
 *         イベント処理一括管理クラス
 */
public class TouchEventManager implements TouchInputController {
	TouchSurface touchSurface = null;
	SettingViewManager settingViewManager = null;
	ModeController modeController = null;
	private CanvasViewHolder canvasViewHolder = null;
	FingerTouchHandler fingerHandler = null;
	VideoController videoController = null;

	View.OnTouchListener externalTouchListener = null;
	SPenTouchListener penTouchListener = null;
	HistoryUpdateListener historyListener = null;
	SCanvasModeChangedListener modeChangedListener = null;

	/**
	 * Written and read only by TouchListener: the event time before which a fill-mode ACTION_DOWN
	 * is swallowed instead of starting a new fill.
	 */
	float fillingDeadline = 0.0f;

	boolean spenEnabled = false;

	SCanvasView canvasView = null;

	/**
	 * Built at field initialisation with this manager as owner, so the same listener instance is
	 * what initialize registers and what reads the fields below.
	 */
	View.OnTouchListener touchListener = new TouchListener(this);

	public TouchEventManager(Context context) {
	}

	@Override
	public void initialize(TouchSurface touchSurface, UIController uiController, SettingViewManager settingViewManager,
			ModeController modeController, CanvasViewHolder canvasViewHolder, FingerTouchHandler fingerHandler,
			VideoController videoController) {
		this.touchSurface = touchSurface;
		this.settingViewManager = settingViewManager;
		this.modeController = modeController;
		this.canvasViewHolder = canvasViewHolder;
		this.fingerHandler = fingerHandler;
		this.videoController = videoController;

		// Registers the listener only after the holder field is set; calling initialize again
		// registers the same instance again.
		this.canvasViewHolder.onSetOnTouchListener(touchListener);
	}

	@Override
	public void setExternalTouchListener(View.OnTouchListener listener) {
		externalTouchListener = listener;
	}

	@Override
	public void setPenTouchListener(SPenTouchListener listener) {
		penTouchListener = listener;
	}

	@Override
	public void setListeners(HistoryUpdateListener historyListener, SCanvasModeChangedListener modeChangedListener) {
		this.historyListener = historyListener;
		this.modeChangedListener = modeChangedListener;
	}

	@Override
	public PointF getAbsolutePosition(PointF relative) {
		// A null point gives null back without calling the holder.
		if(relative == null) {
			return null;
		} else {
			return canvasViewHolder.onGetAbsoluteTouchPosition(relative.x, relative.y);
		}
	}

	@Override
	public boolean setSpenEnabled(boolean spenEnabled) {
		this.spenEnabled = spenEnabled;
		// Only the flag is stored and the result is always true; TouchListener reads the flag on
		// each event to decide whether to query pen event details.
		return true;
	}

	@Override
	public boolean isSpenEnabled() {
		return spenEnabled;
	}

	@Override
	public void setCanvasView(SCanvasView canvasView) {
		// TouchListener drops events from any view other than this one, so all touches are skipped
		// while it is null.
		this.canvasView = canvasView;
	}

	@Override
	public void setMultiTouchEnabled(boolean enabled) {
		canvasViewHolder.onSetEnableMultiTouch(enabled);
	}

	@Override
	public boolean isMultiTouchEnabled() {
		return canvasViewHolder.onIsEnableMultiTouch();
	}

}
