/*
 * Keeps a list of lifecycle listeners and calls each of them after the activity's onStart, onStop
 * and onDestroy. ProgressWorker uses this to follow the screen it shows a dialog over.
 */
package com.alvoro.print.kodak.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Base of the crop screens. It tells its listeners when it starts, stops or is destroyed, so that a
 * background job can hide or dismiss its progress dialog with the screen.
 */
public abstract class BaseCropActivity extends Activity {

	public interface LifeCycleListener {
		void onActivityStarted(BaseCropActivity activity);
		void onActivityStopped(BaseCropActivity activity);
		void onActivityDestroyed(BaseCropActivity activity);
	}

	private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

	public void addLifeCycleListener(LifeCycleListener listener) {
		// contains uses equals, so adding the same listener twice still gives one callback per
		// event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Iterating over a copy lets a listener remove itself during the callback, as
		// ProgressWorker does on destroy, without a ConcurrentModificationException.
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners)) {
			l.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners)) {
			l.onActivityStopped(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifeCycleListener l : new ArrayList<LifeCycleListener>(listeners)) {
			l.onActivityDestroyed(this);
		}
	}
}
