/*
 * Shows a list of choices from PSelectionFolderAdapter and returns the tapped row's position to
 * the caller. The mode extra defaults to 102 when absent, and the title and adapter are the same
 * for any mode. The back button finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.alvoro.photogram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoro.cameraace.R;

/**
 * Single-choice picker. Mode 102 lists the theme icons through PSelectionFolderAdapter; a tap
 * returns the tapped list position under EXTRA_SELECTED_ITEM_INDEX, which the caller converts.
 */
public class PSelectionActivity extends BaseActivity2
{
    public static final String TAG = "PSelectionActivity";
    public static final String EXTRA_SELECTION_MODE_KEY = "EXTRA_SELECTION_MODE";
    public static final String EXTRA_SELECTED_ITEM_INDEX_KEY = "EXTRA_SELECTED_ITEM_INDEX";
    public static final int MODE_CAMERA_ICON = 102;
    int selectionMode = MODE_CAMERA_ICON;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the tag is already in place when BaseActivity2.onCreate
        // runs.
        setLogTag(TAG);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);
        selectionMode = getIntent().getIntExtra(EXTRA_SELECTION_MODE_KEY, MODE_CAMERA_ICON);

        ((TextView) findViewById(R.id.title_bar_text)).setText(R.string.camera_icon);
        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.folder_list_view);
        listView.setAdapter(new PSelectionFolderAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                Intent intent = new Intent();
                // The raw list position is returned; the row id is not used.
                intent.putExtra(EXTRA_SELECTED_ITEM_INDEX_KEY, position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
