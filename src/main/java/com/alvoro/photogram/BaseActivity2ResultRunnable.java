/*
 * Carries one request key and response onto the UI thread. run passes them to the activity's
 * onEventReceived, which does nothing unless a subclass overrides it.
 */
package com.alvoro.photogram;

import com.alvoro.model.ApiResponse;

class BaseActivity2ResultRunnable implements Runnable {
	final BaseActivity2ResultListener owner;
	final int reqKeyCode;
	final ApiResponse event;
	
	BaseActivity2ResultRunnable(BaseActivity2ResultListener mThis, int requestKey, ApiResponse result) {
		owner = mThis;
		reqKeyCode = requestKey;
		event = result;
	}
	

	@Override
	public void run() {
		owner.activity.onEventReceived(reqKeyCode, event);
		
	}


}
