// Stand-in for the Samsung Rich Notification SDK (no Gear companion here). Called members only;
package com.samsung.android.sdk.richnotification;

import android.content.Context;

import com.samsung.android.sdk.richnotification.templates.SrnPrimaryTemplate;

import java.util.ArrayList;
import java.util.List;

public class SrnRichNotification {
    public enum AlertType { SILENCE, SOUND, SOUND_AND_VIBRATION, VIBRATION }

    String readoutTitle, readout, title;
    SrnPrimaryTemplate primaryTemplate;
    final List<SrnAction> actions = new ArrayList<SrnAction>();
    AlertType alertType = AlertType.SILENCE;
    SrnImageAsset icon;

    public SrnRichNotification(Context context) {
    }

    public void setReadout(String title, String readout) {
        this.readoutTitle = title;
        this.readout = readout;
    }

    public void setPrimaryTemplate(SrnPrimaryTemplate template) {
        this.primaryTemplate = template;
    }

    public void addActions(List<SrnAction> actions) {
        this.actions.addAll(actions);
    }

    public void setAlertType(AlertType type) {
        this.alertType = type;
    }

    public void setIcon(SrnImageAsset icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
