/*
 * Confirm handler for deleting a deck item. It removes the item at the captured position, moves
 * the selection to the slot before it, and refreshes the deck list and count.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;

class MainActivity$37
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CheckBox checkBox = (CheckBox)layout.findViewById(R.id.dialog_check);
		// The skip-confirmation flag is written only when the box is ticked, so an unticked box
		// never clears an earlier true value.
		if(checkBox.isChecked())
			DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_DECK_DELETE", checkBox.isChecked());
		activity.deckAdapter.removeItem(position);
		// Deleting position 0 asks for selection -1.
		activity.deckView.setSelection(position - 1);
		activity.deckAdapter.notifyDataSetChanged();
		activity.updateDeckCount();
		activity.deckAdapter.setDragging(true);
	}

	final MainActivity activity;
	final LinearLayout layout;
	final int position;

	MainActivity$37(MainActivity mainactivity, LinearLayout linearlayout, int i)
	{
		super();
		activity = mainactivity;
		layout = linearlayout;
		position = i;
	}
}
