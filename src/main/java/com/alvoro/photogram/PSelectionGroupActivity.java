/*
 * Lists filter or frame packs, depending on the mode in the intent, and lets the user check single
 * packs or whole groups before returning the checked ids. PSelectionGroupAdapter holds the items
 * and their check state. The activity rebuilds the adapter on resume and whenever a pack of the
 * current kind is installed or removed, and then tells the user with a dialog. Done returns the
 * checked ids with RESULT_OK, while the back button finishes without a result.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.MarketLinks;

import java.util.ArrayList;

public class PSelectionGroupActivity extends BasePackageActivity
{
    public static final String TAG = "PSelectionActivity";
    /**
     * Extra holding the mode; when it is missing, the screen falls back to MODE_FILTER.
     */
    public static final String EXTRA_SELECTION_MODE_KEY = "EXTRA_SELECTION_MODE";
    /**
     * Extra for the ids passed in; the result goes back under EXTRA_RETURN_LIST_KEY instead.
     */
    public static final String EXTRA_SELECTION_LIST_KEY = "EXTRA_SELECTION_ARRAYLIST";
    public static final String EXTRA_RETURN_LIST_KEY = "EXTRA_RETURN_ARRAYLIST";
    public static final int MODE_FILTER = 100;
    public static final int MODE_FRAME = 101;
    public static final int ACTION_REMOVED = 0;
    public static final int ACTION_INSTALLED = 1;
    int selectionMode = MODE_FILTER;
    /**
     * Ids passed in by the caller; null if that extra is missing.
     */
    ArrayList<Integer> selectedIds;
    PSelectionGroupAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setLogTag("PSelectionActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_activity);

        Intent intent = getIntent();
        selectionMode = intent.getIntExtra(EXTRA_SELECTION_MODE_KEY, MODE_FILTER);
        selectedIds = intent.getIntegerArrayListExtra(EXTRA_SELECTION_LIST_KEY);

        // Both setup steps look views up by id, so they must run after setContentView.
        setupViews();
        setupList();
    }

    @Override
    protected void onResume()
    {
        // Rebuilds the items so that packs installed or removed while the screen was hidden show
        // up.
        refreshList();
        super.onResume();
    }

    @Override
    protected void onPackageChanged(String action, int packageId)
    {
        // Ignore packs that do not belong to the current selection mode
        if((MarketLinks.isFramePack(packageId) && MODE_FILTER == selectionMode)  ||
           (MarketLinks.isFilterPack(packageId) && MODE_FRAME  == selectionMode))
        {
            return;
        }

        int actionId = ACTION_INSTALLED;
        // Any action other than ACTION_PACKAGE_REMOVED counts as an install.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED))
        {
            actionId = ACTION_REMOVED;
        }

        // Stays null for a pack that is neither a frame nor a filter pack, and the dialog below is
        // shown either way.
        String message = null;
        if(MarketLinks.isFramePack(packageId))
        {
            if(actionId == ACTION_INSTALLED)
            {
                message = getString(R.string.msg_frame_pack_installed);
            }
            else if(actionId == ACTION_REMOVED)
            {
                message = getString(R.string.msg_frame_pack_removed);
            }
        }
        else if(MarketLinks.isFilterPack(packageId))
        {
            if(actionId == ACTION_INSTALLED)
            {
                message = getString(R.string.msg_filter_pack_installed);
            }
            else if(actionId == ACTION_REMOVED)
            {
                message = getString(R.string.msg_filter_pack_removed);
            }
        }

        // The list is rebuilt before the dialog, so it already shows the change when the user
        // dismisses it.
        refreshList();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.okay, null);
        AlertDialog alertDialog = builder.create();
        CommonUtils.safeDialogShow2(this, alertDialog);
    }

    private void refreshList()
    {
        // The adapter stays null until setupList has run.
        if(adapter != null)
        {
            adapter.rebuildItems();
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViews()
    {
        final PSelectionGroupActivity activity = this;
        View guideContainer = findViewById(R.id.guide_container);
        guideContainer.setVisibility(View.VISIBLE);
        TextView titleBarTextView = (TextView)findViewById(R.id.title_bar_text);
        TextView guideTextView = (TextView)findViewById(R.id.guide_text);
        // The default branch catches MODE_FILTER and any unknown mode, so only MODE_FRAME gets the
        // frame texts.
        switch(selectionMode)
        {
            default:
            {
                titleBarTextView.setText(R.string.title_select_filter);
                guideTextView.setText(R.string.guide_text_filter);
                break;
            }
            case MODE_FRAME:
            {
                titleBarTextView.setText(R.string.title_select_frame);
                guideTextView.setText(R.string.guide_text_frame);
                break;
            }
        }

        View backButton = findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                activity.finish();
            }
        });

        FrameLayout doneButton = (FrameLayout)findViewById(R.id.title_done_button);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.finishWithSelection();
            }
        });
    }

    /**
     * Returns the adapter's checked ids as the result; with no adapter the click does nothing.
     */
    final void finishWithSelection()
    {
        if(adapter != null)
        {
            Intent intent = new Intent();
            ArrayList<Integer> returnList = adapter.getCheckedIds();
            intent.putIntegerArrayListExtra(EXTRA_RETURN_LIST_KEY, returnList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void setupList()
    {
        final PSelectionGroupActivity activity = this;
        ListView listView = (ListView)findViewById(R.id.folder_list_view);
        adapter = new PSelectionGroupAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                PSelectionGroupItem item = activity.adapter.getItemAt(position);
                // itemType 0 toggles just that row; any other type toggles the whole group at that
                // position.
                if (item.itemType == 0)
                {
                    activity.adapter.toggleItem(position);
                }
                else
                {
                    activity.adapter.toggleGroup(position);
                }
                // Redraws the list so that the changed checks appear.
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
