/*
 * Confirm handler for renaming a group theme. It schedules the keyboard to be hidden, then saves a
 * changed name to the entry's preferences and redraws the workbench.
 */
package com.alvoro.photogram;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alvoro.photogram.datastruct.GroupTheme;

class MainActivity$40
	implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The keyboard hide is posted 200 ms later instead of being called directly, so it runs
		// after the dialog has finished closing.
		if(activity.workBenchView != null)
			activity.workBenchView.postDelayed(new MainActivity$40$1(this), 200L);
		String newName = editText.getText().toString();
		// A rename applies only to non-empty text that differs from the original. If the original
		// is "Trip" and the user types "Trip" again, nothing is saved or refreshed.
		if(newName != null && newName.length() > 0 && (originalName == null || newName.toString().compareTo(originalName) != 0))
		{
			if(entry != null)
			{
				entry.setName(newName);
				entry.saveToPrefs();
			}
			activity.workBenchView.refresh();
		}
	}

	final MainActivity activity;
	final EditText editText;
	final String originalName;
	final GroupTheme entry;

	MainActivity$40(MainActivity mainactivity, EditText edittext, String s, GroupTheme grouptheme)
	{
		super();
		activity = mainactivity;
		editText = edittext;
		originalName = s;
		entry = grouptheme;
	}
}
