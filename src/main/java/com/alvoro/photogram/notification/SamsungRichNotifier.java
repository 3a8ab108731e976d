/*
 * Sends a rich notification about a shared slideshow through the rich notification SDK. init must
 * run first: it sets up the SDK and the manager, and it leaves manager null below API level 19 or
 * when the SDK is unsupported, in which case start2, stop and notifyShare return at once.
 * notifyShare builds the notification from a SlideshowShareInfo through buildNotification,
 * buildPrimaryTemplate and buildActions and hands it to the manager.
 */
package com.alvoro.photogram.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.richnotification.Srn;
import com.samsung.android.sdk.richnotification.SrnAction;
import com.samsung.android.sdk.richnotification.SrnImageAsset;
import com.samsung.android.sdk.richnotification.SrnRichNotification;
import com.samsung.android.sdk.richnotification.SrnRichNotificationManager;
import com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction;
import com.samsung.android.sdk.richnotification.templates.SrnLargeHeaderTemplate;
import com.samsung.android.sdk.richnotification.templates.SrnPrimaryTemplate;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.UtilBmp;

import java.util.ArrayList;
import java.util.List;

public class SamsungRichNotifier {
    public static final String LOG_TAG = "SRNotification";
    SrnRichNotificationManager manager;
    Context context;

    public void init(Context context) {
        // Returning before context is set also leaves manager null, which turns every other method
        // into a no-op.
        if (Build.VERSION.SDK_INT < 19) return;
        this.context = context;

        try {
            Srn srn = new Srn();
            srn.initialize(this.context);

            this.manager = new SrnRichNotificationManager(this.context);
        } catch (SsdkUnsupportedException e) {
            this.manager = null;
        }
    }

    public void start2() {
        if (this.manager == null) return;

        try {
            this.manager.start();
        } catch (Exception e) {
        }
    }

    public void stop() {
        if (this.manager == null) return;

        try {
            this.manager.stop();
        } catch (Error e) {
        } catch (Exception e) {
        }
    }

    public void notifyShare(SlideshowShareInfo info) {
        if (this.manager == null) return;
        if (info == null) return;

        try {
            // The slideshow title is formatted into the share subject string, which becomes the
            // notification title.
            String title = this.context.getString(R.string.slideshow_share_subject, new Object[]{info.title});
            SrnRichNotification notification = buildNotification(title, info);
            this.manager.notify(notification);
        } catch (Exception e) {
        }
    }

    private SrnRichNotification buildNotification(String title, SlideshowShareInfo info) {

        SrnRichNotification notification = new SrnRichNotification(this.context);

        notification.setReadout("CameraAce slideshow share", "slideshow share, nice slideshow");

        // slideshow thumbnail as header background
        Bitmap test = UtilBmp.loadBitmapDefault(context, AppPaths.tempSlideshowPath + "/" + "temp_slideshow" + 1 + ".jpg");
        notification.setPrimaryTemplate(buildPrimaryTemplate(test));

        notification.addActions(buildActions(info));

        notification.setAlertType(SrnRichNotification.AlertType.SOUND_AND_VIBRATION);

        Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon);
        // The app icon is wrapped as an image asset with the id app_icon.
        notification.setIcon(new SrnImageAsset(this.context, "app_icon", bmp));

        notification.setTitle(title);

        return notification;
    }

    private SrnPrimaryTemplate buildPrimaryTemplate(Bitmap thumbnail) {

        SrnLargeHeaderTemplate template = new SrnLargeHeaderTemplate();
        template.setBackgroundImage(new SrnImageAsset(this.context, "thumbnail", thumbnail));
        return template;
    }

    /**
     * Returns a list holding a single action that asks the remote side to show the slideshow.
     */
    private List<SrnAction> buildActions(SlideshowShareInfo info) {
        List<SrnAction> result = new ArrayList();
        // show
        SrnRemoteLaunchAction show = new SrnRemoteLaunchAction("Show");
        Bitmap bmpShow = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.play_n);
        show.setIcon(new SrnImageAsset(this.context, "show_icon", bmpShow));
        // Slideshow details are packed into the action's data URI as url, thumb, create and name
        // pairs, concatenated as given without encoding.
        show.setData(Uri.parse("slideshow:/url=" + info.url + "&thumb="+info.thumbnailPath+"&create="+info.createdDate+"&name="+info.title));
        // The same URI text is written to the debug log.
        Log.d("SRNotification", "slideshow:/url=" + info.url + "&thumb="+info.thumbnailPath+"&create="+info.createdDate+"&name="+info.title);
        show.setOperation("http://tizen.org/appcontrol/operation/view");

        result.add(show);
        return result;
    }
}
