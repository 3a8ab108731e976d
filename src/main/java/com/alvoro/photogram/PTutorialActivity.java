/*
 * Pages through the tutorial in a ViewFlow with a circle page indicator over the splash
 * background. onCreate reads EXTRA_CHECK_BOX_HIDE first, because setupCheckBox and setupViewFlow
 * both branch on it. When the flag is set, the "do not show" row turns invisible and a
 * page-selection listener is attached. The done button and the checkbox are each handled by a
 * listener class that receives this activity.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alvoro.cameraace.R;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class PTutorialActivity extends BaseActivity {
	public static final String TAG = "PTutorialActivity";
	public static final String EXTRA_CHECK_BOX_HIDE = "EXTRA_CHECK_BOX_HIDE";
	
	private ViewFlow viewFlow;
	View checkBoxLayout;
	private boolean checkBoxHidden;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLogTag(TAG);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);
		
		View mainLayout = findViewById(R.id.tutorial_bg);
		mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash));
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				checkBoxHidden = bundle.getBoolean(EXTRA_CHECK_BOX_HIDE);
			}
		}
		
		setupCheckBox();
		setupDoneButton();
		setupViewFlow();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes rotation and other configuration changes on to the ViewFlow, which onCreate has
		// already assigned.
		viewFlow.onConfigurationChanged(newConfig);
	}
	
	
	// 하단 페이지 표시 
	private void setupViewFlow() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new TutorialPagerAdapter(this));
		
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);	
		viewFlow.setFlowIndicator(indic);
		
		if (checkBoxHidden) {
			// Attached only when the checkbox is hidden; otherwise page changes get no listener.
			viewFlow.setOnItemSelectedListener(new TutorialItemSelectedListener(this));
		}
	}
	
	private void setupDoneButton() {
		View done = findViewById(R.id.guide_done);
		done.setOnClickListener(new TutorialDoneListener(this));		
	}
	
	private void setupCheckBox() {
		checkBoxLayout = findViewById(R.id.check_box_layout);
		
		if (checkBoxHidden) {
			// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
			checkBoxLayout.setVisibility(View.INVISIBLE);
		}
		
		CheckBox doNotShowCheckBox = (CheckBox) findViewById(R.id.guide_check);
		// The listener is registered before setChecked(true), so it is notified if the box starts
		// unchecked in the layout.
		doNotShowCheckBox.setOnCheckedChangeListener(new TutorialCheckListener(this));
		doNotShowCheckBox.setChecked(true);
	}	
}
