/*
 * Confirm handler for appending a gallery item to the deck, with the same optional
 * skip-confirmation checkbox under its own preference key.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;

class MainActivity$38
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CheckBox checkBox = (CheckBox)layout.findViewById(R.id.dialog_check);
		if(checkBox.isChecked())
			DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_DECK_APPEND", checkBox.isChecked());
		// The gallery item at the captured position is added to the deck, and the deck then
		// scrolls to whatever position the adapter reports as selected after the add.
		activity.deckAdapter.addItem(activity.galleryAdapter.getItemAt(position));
		activity.deckView.setSelection(activity.deckAdapter.getSelected());
		activity.deckAdapter.notifyDataSetChanged();
		activity.updateDeckCount();
		activity.deckAdapter.setDragging(true);
	}

	final MainActivity activity;
	final LinearLayout layout;
	final int position;

	MainActivity$38(MainActivity mainactivity, LinearLayout linearlayout, int i)
	{
		super();
		activity = mainactivity;
		layout = linearlayout;
		position = i;
	}
}
