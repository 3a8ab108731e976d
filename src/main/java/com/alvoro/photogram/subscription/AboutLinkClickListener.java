/*
 * Handles taps on the subscription dialog's link text by sending the user to tab 1 of
 * AboutActivity, either in the current activity or by starting AboutActivity for a result with
 * REQUEST_CODE.
 */
package com.alvoro.photogram.subscription;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.alvoro.photogram.AboutActivity;

final class AboutLinkClickListener implements View.OnClickListener {
    final Activity activity;
    final AlertDialog dialog;

    AboutLinkClickListener(final Activity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // This compares exact classes, so a subclass of AboutActivity takes the else branch, which
        // starts a new activity and leaves the dialog showing.
        if (activity.getClass().equals(AboutActivity.class)) {
            ((AboutActivity) activity).selectTab(1);
            dialog.dismiss();
        } else {
            Intent intent = new Intent(activity, AboutActivity.class);
            intent.putExtra("KEY_LAUNCH_MENU", 1);
            activity.startActivityForResult(intent, PremiumDialogs.REQUEST_CODE);
        }
    }
}
