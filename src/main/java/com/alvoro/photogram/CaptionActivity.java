/*
 * Lets the user edit a photo caption and an optional date. onCreate reads "caption_text" and
 * "date_in_millis" from the launching intent, seeds `date` and `calendar`, and builds the
 * medium-style `dateFormat`. It then wires every view through setupViews and shows the date row
 * only when a date was passed in. The listener classes each receive this activity and handle text
 * edits, the date checkbox, taps on the date field, reset, OK and cancel. The screen slides in
 * from the bottom on open and slides out on back or destroy.
 */
package com.alvoro.photogram;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvoro.cameraace.R;

import java.sql.Date;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CaptionActivity extends BaseActivity {
	
	static final int NONE 							= 0;
	
	private static final String TAG = "CaptionActivity";

	TextView dateLabel;
	EditText dateEdit;
	EditText captionEdit;
	
	/**
	 * Selected day; `calendar` is set from it in onCreate, and setupDateViews shows it in the date
	 * field.
	 */
	Date date;
	DateFormat dateFormat;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Built once per activity instance and bound to this activity at field initialisation, before
	 * onCreate runs.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new CaptionDateSetListener(this);
	
	/**
	 * Starts empty and is reset to "" in onCreate when the extra is missing, so caption.length()
	 * in setupCaptionText always has a string.
	 */
	private String caption = "";
	
	CheckBox dateCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caption_activity);
		
		Intent intent = getIntent();
		// Zero means "no date given"; Bundle.getLong also returns 0 when "date_in_millis" is
		// absent.
		long passedInDateInMillis = 0;
		if (intent != null) {			
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				caption = bundle.getString("caption_text");	
				passedInDateInMillis= bundle.getLong("date_in_millis");
			}
		}
		
		if (caption==null) {
			caption = "";
		}
		
		boolean isCheckNeccessary = true;
		// A missing or zero timestamp falls back to now and leaves the checkbox unchecked. For
		// example, extras holding only a caption show today's date in the field, but the date row
		// stays hidden.
		if (passedInDateInMillis==0) {
			passedInDateInMillis = System.currentTimeMillis();
			isCheckNeccessary = false;
		}
		
		date = new Date(passedInDateInMillis);
		calendar.setTime(date);
		
		// Must be set before setupViews, because setupDateViews formats `date` with it.
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

		setupViews();	
		
		// This runs after setupViews, so dateCheckBox exists and the DateCheckListener registered
		// there sees the change.
		if (isCheckNeccessary) {
			dateCheckBox.setChecked(true);
		}
		
		if (!dateCheckBox.isChecked()) {
			dateLabel.setVisibility(View.GONE);
			dateEdit.setVisibility(View.GONE);
		}
		
		overridePendingTransition(R.anim.bottom_in_animation, 0);
	}

	public void setupViews() {
		setupCaptionText();
		setupDateViews();
		setupResetButton();
		setupOkButton();
		setupCancelButton();
	}
	
	public void setupCaptionText() {
		TextView captionNumTextView = (TextView) findViewById(R.id.caption_num_of_character);		
		// Shows the current length against 24, e.g. "hello" gives "(5/24)"; the watcher below
		// receives this TextView so it can refresh the count.
		captionNumTextView.setText("(" + caption.length() + "/24)");
		
		captionEdit = (EditText) findViewById(R.id.caption_edittext);
		captionEdit.setText(caption);
		captionEdit.addTextChangedListener(new CaptionTextWatcher(this, captionNumTextView));
	}
	
	public void setupDateViews() {
		dateLabel = (TextView) findViewById(R.id.caption_date_label);
		
		dateCheckBox = (CheckBox) findViewById(R.id.caption_date_checkbox);
		dateCheckBox.setOnCheckedChangeListener(new DateCheckListener(this));
		
		dateEdit = (EditText) findViewById(R.id.caption_date);
		dateEdit.setText(dateFormat.format(date));
		// With touch focus disabled the field cannot be typed into, so taps go to
		// DateFieldClickListener instead.
		dateEdit.setFocusableInTouchMode(false);
		dateEdit.setOnClickListener(new DateFieldClickListener(this));
	}
	
	public void setupResetButton() {		
		Button resetButton = (Button) findViewById(R.id.caption_reset_button);
		getViewHelper().applyLabel(resetButton, R.string.reset);
		resetButton.setOnClickListener(new CaptionResetListener(this));
	}
	
	public void setupOkButton() {
		Button okButton = (Button) findViewById(R.id.caption_ok_button);
		getViewHelper().applyLabel(okButton, R.string.okay);
		okButton.setOnClickListener(new CaptionOkListener(this));
	}
	
	public void setupCancelButton() {	
		Button cancelButton = (Button) findViewById(R.id.caption_cancel);
		getViewHelper().applyLabel(cancelButton, R.string.cancel);
		cancelButton.setOnClickListener(new CaptionCancelListener(this));
	}
	
	@Override
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
		
		finish();
		
		// Set after finish() so the closing screen slides down; onDestroy sets the same transition
		// again.
		overridePendingTransition(0, R.anim.bottom_out_animation);
	}
	
	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		
		overridePendingTransition(0, R.anim.bottom_out_animation);
		
		super.onDestroy();
	}
	
}
