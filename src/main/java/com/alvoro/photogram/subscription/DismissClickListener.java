/*
 * A dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.alvoro.photogram.subscription;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        dialog.dismiss();
    }
}
