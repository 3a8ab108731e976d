/*
 * Base activity that gives subclasses short and long toasts from string resources or plain text.
 * Every call reuses one lazily built Toast, changing its text and duration before showing it.
 */
package com.alvoro.photogram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

public class ToastActivity extends Activity
{
	private Toast toast;

	/**
	 * The lint check is suppressed because the toast is built here with empty text and shown later.
	 */
	@SuppressLint("ShowToast")
	private Toast getToast() {
		
		if (toast == null)
		{
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		
		return toast;
	}

	public void showShortToast(int textId)
	{
		String text = getString(textId);
		showShortToast( text );
	}

	public void showShortToast(String text)
	{
		Toast toast = getToast();
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);

		toast.show();
	}

	public void showLongToast(int textId)
	{
		String text = getString(textId);
		showLongToast(text);
	}

	public void showLongToast(String text)
	{
		Toast toast = getToast();
		
		toast.setText( text );
		// Duration is set on every call because the toast is shared; a long message after a short
		// one would otherwise keep the short length.
		toast.setDuration( Toast.LENGTH_LONG );

		toast.show();
	}
	

}
