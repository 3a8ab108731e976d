/*
 * Feeds the expandable frame list of PEffectActivity from FrameCatalog: groups, per-group frame
 * counts, titles, icons and frame ids. Unlike the filter adapter it renders no previews; each row
 * shows the frame's icon resource. The title of the frame currently set on the caption controller
 * is highlighted. Group availability comes from MarketLinks via the group's package. For
 * unavailable groups, handleDownloadClick opens the purchase screen and handleLaunchClick opens
 * the installed pack app.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.photogram.util.MarketLinks;
import com.alvoro.photogram.widget.ExpandableGroupAdapter;

/**
 * Implements a {@ExpandableList} group {@Adapter} for frame catalog.
 */
public class FramePreviewAdapter extends ExpandableGroupAdapter {

    public static final String TAG = "PAdpaterFrame";

    private PEffectActivity activity;
    private Context context;
    private final LayoutInflater inflater;
    private int normalTextColor;
    private int selectedTextColor;

    /**
     * @param mActivity the owner activity
     */
    public FramePreviewAdapter(Context mActivity) {
        // The context must be a PEffectActivity, because rows read its caption controller and the
        // click helpers start activities from it.
        activity    = (PEffectActivity)mActivity;
        context     = mActivity;
        inflater    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        normalTextColor     = activity.getResources().getColor(R.color.text_color07);
        selectedTextColor   = activity.getResources().getColor(R.color.text_color08);
    }

    /**
     * @suppress
     */
    @Override
    public Object getChild(int i, int j) {
        return null;
    }

    /**
     * @suppress
     */
    @Override
    public long getChildId(int i, int j) {
        return 0;
    }

    /**
     * @suppress
     */
    @Override
    public int getChildrenCount(int i) {
        return FrameCatalog.getFrameCountInGroup(i);
    }

    /**
     * @suppress
     */
    @Override
    public Object getGroup(int i) {
        return null;
    }

    /**
     * @suppress
     */
    @Override
    public int getGroupCount() {
        return FrameCatalog.getGroupCount();
    }

    /**
     * @suppress
     */
    @Override
    public long getGroupId(int i) {
        return 0;
    }

    /**
     * @suppress
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Init UI
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frame_preview_group, null);
            TextView titleText = (TextView) convertView.findViewById(R.id.item_text_view);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            titleText.setLayoutParams(lp);
        }
        
        // Get subviews
        View openGroup = convertView.findViewById(R.id.container_grop_open);
        View closeGroup = convertView.findViewById(R.id.container_grop_close);
        
        // Expanded headers show only the open container. Collapsed ones also set the indicator
        // image and the badge.
        if (isExpanded) {
            openGroup.setVisibility(View.VISIBLE);
            closeGroup.setVisibility(View.GONE);
        } else {
            openGroup.setVisibility(View.GONE);
            closeGroup.setVisibility(View.VISIBLE);

            ImageView indicatorImage = (ImageView) convertView.findViewById(R.id.container_group_image_view);

            // An available group shows FrameCatalog's dialog resource for the group; an
            // unavailable one shows its detail resource.
            if (isGroupEnabled(groupPosition))
                indicatorImage.setImageResource(FrameCatalog.getGroupDialogRes(groupPosition));
            else
                indicatorImage.setImageResource(FrameCatalog.getGroupDetailRes(groupPosition));
            
            // show/hide new text view
            ImageView newTextView = (ImageView) convertView.findViewById(R.id.item_filter_new);
            
            // For headers, the badge's visibility follows FrameCatalog.isFrameLocked for the group
            // position.
            if (FrameCatalog.isFrameLocked(groupPosition))
                newTextView.setVisibility(View.VISIBLE);
            else
                newTextView.setVisibility(View.GONE);
        }

        // Set text
        TextView groupTitle = (TextView)convertView.findViewById(R.id.item_text_view);
        groupTitle.setText(FrameCatalog.getGroupTitle(groupPosition));

        // Hide the first group
        if ( groupPosition == 0 )
            convertView.setVisibility(View.GONE);
        else
            convertView.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * @suppress 
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * @suppress
     */
    @Override
    public boolean isChildSelectable(int i, int j) {
        return false;
    }

    /**
     * @suppress
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Init UI
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.frame_preview_item, null);
            TextView titleText = (TextView) convertView.findViewById(R.id.item_text_view);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            titleText.setLayoutParams(lp);
        }
        
        // Get frameId 
        int frameId = FrameCatalog.getFrameId(groupPosition, childPosition);
        
        // Get subviews
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image_view);
        // FIT_CENTER scales the icon to fit the cell while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); 

        // The icon is looked up by group and child position, while the name, badge and highlight
        // below use the frame id.
        imageView.setImageResource(FrameCatalog.getFrameIconRes(groupPosition, childPosition));
        
        // show/hide new text view
        ImageView imgNew = (ImageView) convertView.findViewById(R.id.item_filter_new);
        
        // For rows, the badge is visible exactly when FrameCatalog.isFrameSupported is true for
        // this frame id.
        if ( FrameCatalog.isFrameSupported(frameId) ) 
            imgNew.setVisibility(View.VISIBLE);
        else {
            imgNew.setVisibility(View.GONE);
        }

        // Set text
        TextView title = (TextView)convertView.findViewById(R.id.item_text_view);
        title.setText(FrameCatalog.getFrameNameById(frameId));

        // Highlights the row whose frame id equals the caption controller's current frame index;
        // every other row gets the normal colour.
        if (activity.getCaptionController().getFrameIndex() == frameId)
            title.setTextColor(selectedTextColor);
        else
            title.setTextColor(normalTextColor);

        // Set tag to catch it in OnClickListener
        convertView.setTag(frameId);

        return convertView;
    }

    /**
     * Frame id of a cell; negative for a cell of a group whose pack is not available.
     */
    public int calcFrameId(int groupPosition, int childPosition) {
        // The -1 is also the value that BatchProcessor.processFileWithOptions treats as "no
        // frame", skipping FrameRenderer.
        if (!isGroupEnabled(groupPosition))
            return -1;
        return FrameCatalog.getFrameId(groupPosition, childPosition);
    }

    /**
     * Opens the purchase screen only for a group whose package name is set but not installed,
     * passing MarketLinks.getPackId for that package. Otherwise it returns false and does nothing.
     */
    public boolean handleDownloadClick(int groupPosition, int childPosition) {
        String packageName = FrameCatalog.getGroupPackage(groupPosition);
        if (packageName == null || MarketLinks.isPackageInstalled(packageName))
            return false;
        Intent intent = new Intent(activity, PPurchaseActivity.class);
        intent.putExtra(PPurchaseActivity.EXTRA_PKG_ID_KEY, MarketLinks.getPackId(packageName));
        activity.startActivity(intent);
        return true;
    }

    /** Opens the installed pack app of the group. */
    public void handleLaunchClick(int groupPosition, int childPosition) {
        String packageName = FrameCatalog.getGroupPackage(groupPosition);
        // With no package name, or no launchable app for it, the click has no effect.
        Intent intent = packageName == null ? null
                : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            activity.startActivity(intent);
    }

      @Override
      public boolean isGroupEnabled(int groupPosition) {
        // Drives the collapsed-header indicator and calcFrameId's -1 for groups whose pack is not
        // available.
        return MarketLinks.isPackageAvailable(FrameCatalog.getGroupPackage(groupPosition));
      }

    @Override
    public boolean isChildEnabled(int groupPosition) {
        // As in the filter adapter, only group 0 reports its children as enabled.
        return (groupPosition == 0);
    }
}
