/*
 * Builds a picker screen by adding four buttons labelled TEST to sticker_container. Tapping one
 * finishes with RESULT_OK and that button's index, 0 to 3, under the extra "TEST". Cancel, back
 * and destroy all close with the bottom-out animation and no enter animation.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvoro.cameraace.R;

public class StickerActivity extends BaseActivity2
{
	static final int NO_ANIM = 0;
	
	private static final String TAG22= "StickerActivity";
	
	private LinearLayout stickerContainer = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLogTag(TAG22);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker);
        initViews();
    }

    public void initViews()
    {
    	
    	bindCancelButton();
    	addStickerButtons();
    }
    
    private void addStickerButtons()
    {
    	stickerContainer = (LinearLayout)findViewById(R.id.sticker_container);
    	
    	// Suppose 4 items selected
    	for(int x = 0; x< 4; x++)
    	{
    		// A final copy of the loop index is captured by the click listener.
    		final int i = x;
    		Button button = new Button(this);
    		button.setText("TEST");
    		button.setTag(x);
    		button.setOnClickListener(new View.OnClickListener()
    		{
				@Override
				public void onClick(View v)
				{
		        	Intent resultData = new Intent();
					resultData.putExtra("TEST", i);
					
					setResult(Activity.RESULT_OK, resultData);
					finish();
					overridePendingTransition(NO_ANIM, R.anim.bottom_out_animation);
				}
    		});
    		
    		stickerContainer.addView(button);
    	}
    }
    
    public void bindCancelButton()
    {
    	Button button = (Button)this.findViewById(R.id.sticker_cancel);
    	button.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// No result is set, so the caller receives RESULT_CANCELED.
				finish();
				overridePendingTransition(NO_ANIM, R.anim.bottom_out_animation);
			}
    	});
    }
    
    @Override
   	public void onBackPressed()
    {
    	Log.i(TAG22, "onBackPressed");
    	finish();
    	overridePendingTransition(NO_ANIM, R.anim.bottom_out_animation);
   	}
       
    @Override
    protected void onDestroy()
    {
    	Log.i(TAG22, "onDestroy");
    	overridePendingTransition(NO_ANIM, R.anim.bottom_out_animation);
        super.onDestroy();
    }
}
