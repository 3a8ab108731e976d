/*
 * Declares the video operations used by the touch layer: state queries, a playback toggle, video
 * loading, and setup with view state and a callback.
 */
package com.samsung.spen.video;

import com.samsung.samm.common.SObjectVideo;
import com.samsung.spen.core.callback.VideoCallback;
import com.samsung.spen.core.state.ViewStateHolder;
import com.samsung.spensdk.applistener.SObjectVideoListener;

/**
 *         ビデオを扱うクラスです
 */
public interface VideoController {
	boolean isVideoReady();
	boolean isPlaying();
	boolean isEnded();
	boolean isSeekable();

	/**
	 * TouchListener calls this on every ACTION_DOWN and treats true as consuming the touch.
	 */
	boolean togglePlayback();
	boolean loadVideo(SObjectVideo videoObj);

	void setupVideo(ViewStateHolder viewStateHolder, VideoCallback videoCallback);
	void setVideoListener(SObjectVideoListener listener);
}
