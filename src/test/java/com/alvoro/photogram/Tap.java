/*
 * Puts a visibility check in front of every click, so a test fails where a user could not tap.
 */
package com.alvoro.photogram;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

/** Taps a control as a user can: only once it is shown on the screen with a size. */
public final class Tap {
    private Tap() {
    }

    /**
     * Clicks only after shown has passed.
     */
    public static void tap(View v) {
        shown(v).performClick();
    }

    /** Checks that a control (or the list a row is tapped in) is shown on the screen with a size. */
    public static <V extends View> V shown(V v) {
        // isShown needs the view and all its ancestors visible and attached, and
        // getGlobalVisibleRect is false when the view is clipped away entirely.
        Rect r = new Rect();
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
        assertTrue(name + " is not shown on the screen",
                v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
        return v;
    }
}
