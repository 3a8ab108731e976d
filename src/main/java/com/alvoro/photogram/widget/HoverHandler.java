/*
 * Runs a hover popup's show and dismiss steps on the handler's thread: message 1 shows the popup
 * and schedules message 2 ten seconds later, which dismisses it.
 */
package com.alvoro.photogram.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

@SuppressLint("HandlerLeak")
class HoverHandler extends Handler{

  final HoverPopup popup;

  HoverHandler(HoverPopup popup) {
    this.popup = popup;
  }
  
  @Override
  public void handleMessage(Message msg) {
    // Any code other than 1 is logged as DISMISS, even codes the switch ignores.
    Log.e("HoverPopup","handleMessage : "+(msg.what==1 ? "SHOW" : "DISMISS"));
    switch (msg.what) {
    case 1:
      popup.showPopup();
      // A dismiss is queued on each show message, so repeated shows queue several dismisses.
      sendEmptyMessageDelayed(2, 10000);
      break;
    case 2:
      popup.dismissPopup();
      break;
    }
  }
}
