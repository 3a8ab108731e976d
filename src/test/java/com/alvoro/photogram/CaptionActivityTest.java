/*
 * Robolectric tests of the caption screens. CaptionActivity is started with a caption and a date
 * in milliseconds and hands both back in its result intent, while the SVG caption screen asks that
 * editor for a caption and then draws it onto the photo it was given in a BitmapData channel. Each
 * test reads the result from the activity shadow after pressing OK, cancel or save.
 */
package com.alvoro.photogram;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.crop.CaptionUsingSVG;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The caption screen the editor starts: its text counter, date box, date picker, reset, OK and cancel. */
@RunWith(RobolectricTestRunner.class)
public class CaptionActivityTest {

	static CaptionActivity open(String caption, long date) {
		// caption_text and date_in_millis are the extras the screen reads; as the first test
		// shows, a date of 0 leaves the date box unchecked.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CaptionActivity.class)
				.putExtra("caption_text", caption).putExtra("date_in_millis", date);
		return Robolectric.buildActivity(CaptionActivity.class, i).setup().get();
	}

	@Test
	public void pickedDateIsReturnedWithCaption() {
		CaptionActivity a = open("Hi", 0);
		View dateField = a.findViewById(R.id.caption_date);
		assertEquals(View.GONE, dateField.getVisibility()); // no date passed: box unchecked
		((CheckBox) a.findViewById(R.id.caption_date_checkbox)).setChecked(true);
		assertEquals(View.VISIBLE, dateField.getVisibility());
		dateField.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the picker's fields and confirms; the idle then runs the work the button posts.
		picker.updateDate(2020, Calendar.MARCH, 7);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		((EditText) a.findViewById(R.id.caption_edittext)).setText("Hello");
		// The counter shows the current length over 24: "Hello" has 5 characters.
		assertEquals("(5/24)", ((TextView) a.findViewById(R.id.caption_num_of_character)).getText().toString());
		a.findViewById(R.id.caption_ok_button).performClick();

		Intent result = Shadows.shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		assertEquals("Hello", result.getStringExtra("caption_text"));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(result.getLongExtra("date_in_millis", 0));
		assertEquals(2020, c.get(Calendar.YEAR));
		assertEquals(7, c.get(Calendar.DAY_OF_MONTH));
		// caption_date carries the same text the date field shows.
		assertEquals(((TextView) dateField).getText().toString(), result.getStringExtra("caption_date"));
	}

	@Test
	public void resetClearsAndUncheckedDateIsNotReturned() {
		// 86400000 ms is one day, so this is 365 days after time zero; being nonzero, it opens
		// with the box checked.
		CaptionActivity a = open("abc", 86400000L * 365);
		assertTrue(((CheckBox) a.findViewById(R.id.caption_date_checkbox)).isChecked());
		assertEquals("(3/24)", ((TextView) a.findViewById(R.id.caption_num_of_character)).getText().toString());
		a.findViewById(R.id.caption_reset_button).performClick();
		assertEquals("", ((EditText) a.findViewById(R.id.caption_edittext)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.caption_date).getVisibility());
		a.findViewById(R.id.caption_ok_button).performClick();
		// With the box unchecked, the result carries 0 and an empty caption_date, not the date the
		// screen opened with.
		assertEquals(0L, Shadows.shadowOf(a).getResultIntent().getLongExtra("date_in_millis", -1));
		assertEquals("", Shadows.shadowOf(a).getResultIntent().getStringExtra("caption_date"));

		CaptionActivity b = open("abc", 0);
		b.findViewById(R.id.caption_cancel).performClick();
		assertTrue(b.isFinishing());
		// Cancel finishes the screen with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(b).getResultCode());
	}

	/** The SVG caption screen: a caption placed on the photo is drawn into it on Save. */
	@Test
	public void svgCaptionIsSavedOntoThePhoto() {
		System.loadLibrary("jniimgffect"); // loaded by the editor screens before this one
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffffffff);
		// The photo comes in through channel 1 of a BitmapData wrapped in a BitmapParcel;
		// setValues records 300 and 200 for that channel.
		BitmapParcel in = new BitmapParcel();
		in.data = new BitmapData();
		in.data.saveBitmap(photo, 1);
		in.data.setValues(1, 300, 200);
		in.data.setFlag(1, 4);
		CaptionUsingSVG a = Robolectric.buildActivity(CaptionUsingSVG.class, new Intent(RuntimeEnvironment.getApplication(),
				CaptionUsingSVG.class).putExtra("bitmap", in)).setup().get();
		// On start the SVG screen has already asked the caption editor for a result; the test
		// answers that request.
		Intent ask = Shadows.shadowOf(a).getNextStartedActivityForResult().intent; // the caption editor
		// The answer is what the editor returns on OK: the text "Hi", red, font 0.
		Shadows.shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
				.putExtra("caption_text", "Hi").putExtra("caption_color", "#FF0000").putExtra("caption_font", 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(); // lays the sticker out
		Tap.tap(a.findViewById(R.id.svg_save));

		// The result carries the photo back in the same BitmapData channel; getValue and getOffset
		// give the width and height used to rebuild it.
		BitmapData out = ((BitmapParcel) Shadows.shadowOf(a).getResultIntent().getParcelableExtra("bitmap")).data;
		Bitmap saved = Bitmap.createBitmap(out.getValue(1), out.getOffset(1), Bitmap.Config.ARGB_8888);
		out.getBitmap(saved, 1);
		int red = 0;
		// Counts the pixels near pure red, with near allowing 12 per colour byte; more than 50 of
		// the 60000 means the caption was drawn.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 300; x++)
				if (CollageTest.near(saved.getPixel(x, y), 0xffff0000)) red++;
		assertTrue("the caption is on the photo: " + red, red > 50);
	}
}
