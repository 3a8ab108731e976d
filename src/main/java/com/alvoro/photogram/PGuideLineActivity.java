/*
 * Shows a guide screen whose image, message and preferences key all come from the launching
 * Intent. The done button closes it, and the checkbox state is saved under that key.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;

public  class PGuideLineActivity extends BaseActivity2 {
	public static final String LOG_TAG = "PGuideLineActivity";
	private View guideLayout;
	/**
	 * -1 is the "no image" marker; it matches the getIntExtra default, so a missing extra hides
	 * the image view in initViews.
	 */
	private int imageResId = -1;
	private String message;
    String checkPrefsKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLogTag(LOG_TAG);

		super.onCreate(savedInstanceState);
        Intent i = getIntent();
		if(null != i) {
            checkPrefsKey = i.getStringExtra("KEY_GUIDE_SHOW_CHECK_PREFS");
			imageResId = i.getIntExtra("KEY_GUIDE_CENTER_IMAGE_ID", -1);
			message = i.getStringExtra("KEY_GUIDE_MESSAGE");
		}
		// The layout must be set before initViews, because findViewById only finds views in the
		// inflated layout.
		setContentView(R.layout.guideline_activity);
		initViews();
	}

	private void initViews()
	{
		guideLayout = findViewById(R.id.guide_layout);
		// A listener with no action still makes the layout clickable, so taps on the background
		// are consumed without doing anything.
		guideLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// do nothing
			}
		});
        ImageView imgView = (ImageView)findViewById(R.id.guide_image);
		if(-1 != imageResId) {
			imgView.setImageResource(imageResId);
		} else {
			imgView.setVisibility(View.GONE);
		}

		TextView tv = (TextView) findViewById(R.id.guide_message);
		if(null != message) {
			tv.setText(message);
		} else {
			tv.setVisibility(View.GONE);
		}

		Button btn = (Button) findViewById(R.id.guide_done);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CheckBox check = (CheckBox) findViewById(R.id.guide_check);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle, so the last checkbox state is kept when the done button
                // closes the screen.
                DefaultPrefs.putBoolean(checkPrefsKey, isChecked);
			}
		});
	}

    @Override
    public void onBackPressed() {
        // Leaving with back overwrites any checked state with false, unlike the done button.
        DefaultPrefs.putBoolean(checkPrefsKey, false);
        super.onBackPressed();
    }
}
