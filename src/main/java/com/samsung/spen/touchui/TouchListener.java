/*
 * Routes each canvas touch through several stages, keeping state between events. An open, unpinned
 * setting view swallows the touch and is closed. Otherwise the external listener sees the event,
 * then the pen listener by input kind with side-button edge detection. A DOWN that toggles video
 * playback ends handling. Otherwise single-pointer moves pan through the mode controller, and in
 * mode 14 a DOWN triggers a debounced fill. Consumed is the OR of every stage that claimed the
 * event.
 */
package com.samsung.spen.touchui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.lib.input.SPenEvent;
import com.samsung.spen.lib.input.SPenLibrary;

/**
 *         onTouchイベント処理クラス
 */
class TouchListener implements View.OnTouchListener {

	final TouchEventManager owner;

	/**
	 * Side-button state from the previous event, so button down and up callbacks fire only on
	 * transitions.
	 */
	private boolean sideButtonWasPressed = false;
	/**
	 * True once a baseline point exists; a multi-pointer event clears it so the next move re-seeds
	 * without a jump.
	 */
	private boolean drawing = false;
	private float lastX = 0.0f;
	private float lastY = 0.0f;

	TouchListener(TouchEventManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;

		// Only touches on the registered canvas view are handled; returning false leaves others to
		// the system.
		if(v.equals(owner.canvasView) == false) {
			Log.w("TouchEventManager", "Skip");
			return false;
		}

		// While an unpinned setting view is shown, the touch only closes it and reaches no other
		// handler.
		if(owner.settingViewManager.isPinUp() == false && owner.settingViewManager.isSettingViewShown()) {
			consumed = true;

			owner.settingViewManager.closeSettingView();

			Log.w("TouchEventManager", "SettingView is closed by pin-up state");
		} else {
			if(owner.externalTouchListener != null) {
				// The external listener can mark the event consumed but does not stop the stages
				// below.
				if(owner.externalTouchListener.onTouch(v, event)) {
					consumed = true;
				}
			}

			SPenEvent penEvent = null;
			// The pen event is fetched lazily and reused by the later stages.
			if(owner.spenEnabled) {
				penEvent = SPenLibrary.getEvent(event);
			}

			if(owner.penTouchListener != null) {
				if(penEvent == null) {
					penEvent = SPenLibrary.getEvent(event);
				}
				if(penEvent.isFinger()) {
					if(owner.penTouchListener.onTouchFinger(v, event)) {
						consumed = true;
					}
				} else if(penEvent.isPen()) {
					if(owner.penTouchListener.onTouchPen(v, event)) {
						consumed = true;
					}
				} else if(penEvent.isEraserPen()) {
					if(owner.penTouchListener.onTouchPenEraser(v, event)) {
						consumed = true;
					}
				}

				// Example: false then true fires onTouchButtonDown once; a button held across many
				// events stays silent until it is released.
				boolean nowPressed = penEvent.isSideButtonPressed();
				if(!sideButtonWasPressed && nowPressed) {
					owner.penTouchListener.onTouchButtonDown(v, event);
				} else if(sideButtonWasPressed && !nowPressed) {
					owner.penTouchListener.onTouchButtonUp(v, event);
				}
				sideButtonWasPressed = nowPressed;
			}

			int action = event.getAction();
			int pointerCount = event.getPointerCount();

			// togglePlayback runs only for ACTION_DOWN due to short-circuiting; when it returns
			// true the down is consumed, the history and mode listeners are notified, and panning
			// and filling are skipped.
			if(action == MotionEvent.ACTION_DOWN
					&& owner.videoController.togglePlayback()) {
				owner.videoController.isVideoReady();
				consumed = true;

				owner.historyListener.onHistoryChanged(true, true);
				if(owner.modeChangedListener != null) {
					owner.modeChangedListener.onModeChanged(owner.modeController.getMode());
				}
			} else {
				int mode = owner.modeController.getMode();
				boolean penSupport = owner.modeController.isPenSupported();
				boolean fingerSupport = owner.modeController.isFingerSupported();
				boolean isFingerEvent = false;

				// Finger detection happens only with S Pen enabled and mode other than 1;
				// otherwise isFingerEvent stays false.
				if(owner.spenEnabled && mode != 1) {
					if(penEvent == null) {
						penEvent = SPenLibrary.getEvent(event);
					}
					isFingerEvent = penEvent.isFinger();
				}

				if((penSupport && fingerSupport) || isFingerEvent) {
					if(pointerCount == 1) {
						if(action == MotionEvent.ACTION_DOWN) {
							// store the initial touch point
							lastX = event.getX();
							lastY = event.getY();
							drawing = true;

							// A finger down is consumed only when pen input is unsupported;
							// fingerHandler is notified either way.
							if(isFingerEvent) {
								// 펜 전용 모드 일 때는 finger 모드 비활성화
								if(!penSupport) {
									consumed = true;
								}

								owner.fingerHandler.onFingerDown();
							}
						} else if(action == MotionEvent.ACTION_MOVE) {
							float x = event.getX();
							float y = event.getY();

							// Example: a DOWN at (100,200) then a MOVE to (110,195) calls
							// moveBy(10,-5,false); right after a multi-pointer event the first
							// move only re-seeds the baseline.
							if(drawing) {
								owner.modeController.moveBy(x - lastX, y - lastY, false);
							} else {
								drawing = true;
							}

							// store the previous point to calc offset
							lastX = x;
							lastY = y;
						} else if(action == MotionEvent.ACTION_UP) {
							Log.i("TouchEventManager", "TOUCH_DEBUG SingleTouch - UP");
							if(drawing) {
								// An UP after tracking sends a zero move; an UP without a baseline
								// is only logged.
								owner.modeController.moveBy(0, 0, false);
							} else {
								Log.i("TouchEventManager", "TOUCH_DEBUG SingleTouch - Passing Message");
							}
						}
					} else {
						// Two or more pointers stop tracking, so a later single-pointer move
						// re-seeds instead of panning from a stale point.
						drawing = false;
					}

				}

				// mode 14 is the filling mode
				if(mode == 14 && owner.modeController.isFillLocked() == false
						&& ((penSupport == false || fingerSupport == false) && isFingerEvent == false)) {
					// Reached only when fill is unlocked, pen and finger are not both supported
					// and the event is not a finger one; only a DOWN can fill, and every event
					// here is consumed.
					if(action == MotionEvent.ACTION_DOWN) {
						// Event times are compared with the deadline set by the previous
						// successful fill.
						if(event.getEventTime() < owner.fillingDeadline) {
							Log.w("TouchEventManager", "Event consuming for filling!");
						} else {
							long tempTime = System.currentTimeMillis();
							// A failed fill leaves the deadline unchanged, so the next DOWN may
							// try again at once.
							if(owner.touchSurface.fillAt(event) == false) {
								Log.e("TouchEventManager", "Invalid filling position!");
							} else {
								// The fill's wall-clock duration is added to this event's time;
								// e.g. eventTime 5000 and a 300 ms fill give 5300, so a DOWN at
								// 5200 is swallowed.
								owner.fillingDeadline = System.currentTimeMillis() - tempTime + event.getEventTime();
							}
						}
					} else {
						Log.w("TouchEventManager", "Event consuming on filling mode!");
					}

					consumed = true;
				}
			}
		}

		return consumed;
	}
}
