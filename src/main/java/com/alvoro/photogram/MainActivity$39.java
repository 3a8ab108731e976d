/*
 * Editor-action listener that puts the captured default text back when the user leaves the field
 * blank or fills it only with whitespace.
 */
package com.alvoro.photogram;

import android.view.KeyEvent;
import android.widget.TextView;

class MainActivity$39
	implements android.widget.TextView.OnEditorActionListener
{

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		String str = v.getText().toString().trim();
		if(str == null || str.length() == 0)
			v.setText(defaultText);
		// Returning false leaves the action unconsumed, so the widget's normal editor handling
		// still runs.
		return false;
	}

	final MainActivity activity;
	final String defaultText;

	MainActivity$39(MainActivity mainactivity, String s)
	{
		super();
		activity = mainactivity;
		defaultText = s;
	}
}
