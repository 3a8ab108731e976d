/*
 * Click handler for the collage button. It logs a Flurry feature event and starts the collage
 * image picker with the current group and theme indices.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;

import java.util.HashMap;

class MainActivity$5
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		// Marking the button layout first makes repeated taps do nothing, so the picker cannot be
		// launched twice.
		if(!CommonUtils.isViewMarked(activity.collagePhotoButtonLayout))
		{
			CommonUtils.setViewMarked(activity.collagePhotoButtonLayout, true);
			// The loading indicator is shown before the new activity starts.
			activity.getProgressHelper().show(R.string.loading);
			HashMap param = new HashMap();
			param.put("Tracking_Info", "Collage");
			FlurryAgent.logEvent("Feature_Action", param);
			Intent intent = new Intent(activity, PCollageImageSelectActivity.class);
			intent.putExtra("KEY_CURRENT_GROUP_THEME", activity.getGroupIndex());
			intent.putExtra("KEY_CURRENT_GROUP", activity.getThemeIndex());
			activity.startActivity(intent);
			// Finishing the activity removes it from the back stack, so leaving the picker does
			// not return here.
			activity.finish();
		}
	}

	final MainActivity activity;

	MainActivity$5(MainActivity mainactivity)
	{
		super();
		activity = mainactivity;
	}
}
