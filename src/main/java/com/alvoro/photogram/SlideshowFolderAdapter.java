/*
 * Binds the activity's slideshow folders to list rows and keeps a set of selected positions for
 * multi-select mode. getView wires each row's controls to small listener objects that capture this
 * adapter, the folder and the position. It switches between share/delete buttons and a checkbox
 * according to the activity's selectionMode flag. Add, remove and selection changes call
 * notifyDataSetChanged so that the visible rows are rebound.
 */
package com.alvoro.photogram;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.cameraace.R;

import java.text.SimpleDateFormat;
import java.util.List;

class SlideshowFolderAdapter extends ArrayAdapter
{
	/**
	 * Only selected positions are stored, and deselecting deletes the key, so size() equals the
	 * selected count.
	 */
	private SparseBooleanArray selectedPositions;
	/**
	 * The owning screen. It supplies selectionMode, serverTime, the image loader and the
	 * select-all button, and the row listeners call back into it.
	 */
	final PSlideshowManagementActivity activity;

	private List<SlideshowFolder> folders;
	private Activity hostActivity;

	/**
	 * The generic add, remove and getItem overrides route through the folder-list methods, so both
	 * paths change the same list and notify.
	 */
	@Override
	public void add(Object object)
	{
		addFolder((SlideshowFolder) object);
	}

	@Override
	public Object getItem(int position)
	{
		return getFolder(position);
	}

	@Override
	public void remove(Object object)
	{
		removeFolder((SlideshowFolder) object);
	}

	public SlideshowFolderAdapter(PSlideshowManagementActivity aActivity, Activity context, int resource, List<SlideshowFolder> objects)
	{
		super(context, resource, objects);
		activity = aActivity;
		selectedPositions = new SparseBooleanArray();
		hostActivity = context;
		folders = objects;
	}

	@Override
	public int getCount()
	{
		return folders.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public SlideshowFolder getFolder(int position)
	{
		return folders.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null == convertView) {
			convertView = View.inflate(activity.getBaseContext(), R.layout.slidemanager_list_item, null);
		}

		// The folder is read through activity.adapter, so it matches this row only while that
		// field refers to this adapter.
		SlideshowFolder folder = activity.adapter.getFolder(position);

		ViewGroup viewGroup = (FrameLayout) convertView.findViewById(R.id.folder_image_container);
		viewGroup.setOnClickListener(new OpenFolderLinkListener(this, folder));

		ImageView image_view = (ImageView) convertView.findViewById(R.id.folder_image_view);
		image_view.setVisibility(View.VISIBLE);

		// without a thumbnail url a placeholder image is shown
		String url = folder.thumbnailUrl;

		if (null == url) {
			image_view.setImageResource(R.drawable.no_photo);

        } else {
			activity.syncManager.loadImage(url, image_view);

		}

		viewGroup = (LinearLayout) convertView.findViewById(R.id.folder_date_linearlayout);
		viewGroup.setOnClickListener(new OpenDateLinkListener(this, folder));

		/* TextView */
		TextView text = (TextView) convertView.findViewById(R.id.item_theme_text);
		text.setText(folder.theme);

		text = (TextView) convertView.findViewById(R.id.item_time_text);
		text.setText(folder.dateText);


		// expiration date view
		text = (TextView) convertView.findViewById(R.id.item2_text2);
		String dateTime = formatExpiration(folder);
		text.setText(dateTime);

		// Premium users always see the no-expiration label, whatever the computed date.
		if (com.alvoro.photogram.subscription.PremiumDialogs.isPremiumUser()) {
			text.setText(R.string.no_expiration);
		} else {
			// Example: a computed "2018-03-01 10:00:00" sorts after "2017-12-31" and shows no
			// expiration, while "2017-06-01 09:00:00" is shown as is. The expired label is
			// excluded from this test.
			if (!dateTime.equals(activity.getString(R.string.expiration)) && dateTime.compareTo("2017-12-31") > 0) { // far-off expiration dates count as no expiration
				text.setText(R.string.no_expiration);
			}
		}

		text = (TextView) convertView.findViewById(R.id.view_count_data);
		String count = folder.viewCount;
		// A missing or empty count shows as 0. The count must otherwise be a decimal integer
		// string, or Integer.valueOf throws NumberFormatException. For example, 1500 shows as
		// 999+, while 999 stays 999.
		if ((null == count) || (0 == count.length())) {
			count = "0";
		}

		if (999 < Integer.valueOf(count).intValue()) {
			count = "999+";
		}
		text.setText(count);

		/* LinearLayout */
		String toastMsg = activity.getString(R.string.slideshow_include);
		viewGroup = (LinearLayout) convertView.findViewById(R.id.folder_viewcount_linearlayout);
		viewGroup.setOnClickListener(new ShowViewCountListener(this, toastMsg));

		/* shareSwitchButton */
		ImageView button = (ImageView) convertView.findViewById(R.id.button_shareswitch);

		// In selection mode the share buttons become INVISIBLE and keep their space. The delete
		// button instead goes GONE so the checkbox can take its place.
		if (true == activity.selectionMode) {

			button.setVisibility(View.INVISIBLE);

		} else {

			button.setVisibility(View.VISIBLE);

			// shared is a string; only "true" shows the on switch, and any other value shows off.
			if (folder.shared.equals("true")) {
				button.setBackgroundResource(R.drawable.switch_share_on);
			} else {
				button.setBackgroundResource(R.drawable.switch_share_off);
			}

			// New listeners are attached on every bind because a recycled row may now show a
			// different folder and position.
			button.setOnClickListener(new ToggleShareListener(this, position, folder));
		}
		/* shareDialogButton -> now copy shared link */
		button = (ImageView) convertView.findViewById(R.id.button_sharedialog);

		if (true == activity.selectionMode) {

			button.setVisibility(View.INVISIBLE);

		} else {
			button.setVisibility(View.VISIBLE);

			// The copy-link button is disabled only when shared is exactly "false"; any other
			// value enables it.
			if (folder.shared.equals("false")) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
			button.setOnClickListener(new CopySharedLinkListener(this, folder));
		}

		/* deleteButton */
		button = (ImageView) convertView.findViewById(R.id.button_delete);

		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.res_checkbox_delete);

		button.setOnLongClickListener(new SelectOnLongClickListener(this, position) );

		if (true == activity.selectionMode){

			button.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);

			checkBox.setOnClickListener(new ToggleCheckListener(this, position));

			// The checked state is set from selectedPositions on every bind, because a recycled
			// checkbox still holds the previous row's state.
			if (selectedPositions.get(position)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// The title is refreshed for each row bound in selection mode.
			activity.updateTitle();

		} else {
			button.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			button.setOnClickListener(new DeleteClickListener(this, folder, position));
		}

		return convertView;
	}

	public void addFolder(SlideshowFolder folder)
	{
		folders.add(folder);
		notifyDataSetChanged();
	}

	public void removeFolder(SlideshowFolder folder)
	{
		folders.remove(folder);
		notifyDataSetChanged();
	}

	public void removeFolderAt(int position)
	{
		folders.remove(position);
		notifyDataSetChanged();
	}

	public List<SlideshowFolder> getFolders()
	{
		return folders;
	}

	/**
	 * SparseBooleanArray.get returns false for an absent key, so an unselected position becomes
	 * selected and a selected one is deleted.
	 */
	public void toggleSelection(int position)
	{
		setSelected(position, !selectedPositions.get(position));

	}

	/**
	 * Replaces the array instead of clearing it, so a reference obtained earlier from
	 * getSelectedPositions keeps the old entries. It then rebinds the rows.
	 */
	public void resetSelection()
	{
		selectedPositions = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	/**
	 * Example: with 3 folders and positions 0 and 1 selected, selecting 2 makes the count 3, which
	 * equals getCount(), so the button switches to "unselect all". Deselecting any row switches it
	 * back.
	 */
	public void setSelected(int position, boolean selected)
	{
		if (selected) {
			selectedPositions.put(position, selected);
		} else {
			selectedPositions.delete(position);
		}

		// change button text
		if (getSelectedCount() == getCount()) {
			activity.selectAllButton.setText(R.string.unselect_all);
		} else {
			activity.selectAllButton.setText(R.string.select_all);
		}

		notifyDataSetChanged();
	}

	public int getSelectedCount()
	{
		return selectedPositions.size();
	}

	public SparseBooleanArray getSelectedPositions()
	{
		return selectedPositions;
	}

	/**
	 * Empties the live array in place and resets the button, but it does not call
	 * notifyDataSetChanged, so visible checkboxes keep their state until the next rebind.
	 */
	public void clearSelection()
	{
		selectedPositions.clear();
		activity.selectAllButton.setText(R.string.select_all);
	}

	/**
	 * createdTime and expirationPeriod are millisecond strings parsed with Long.parseLong, and the
	 * expiry is their sum. Example: created 1000 plus period 500 gives 1500. A serverTime of 1200
	 * is earlier, so the date is formatted; a serverTime of 1500 or later yields the expired
	 * label. The date is formatted with the device configuration's locale.
	 */
	private String formatExpiration(SlideshowFolder folder)
	{
		String created = folder.createdTime;
		String expiration = folder.expirationPeriod;

		long createdMilli = Long.parseLong(created);
		long expiredMilli = createdMilli + Long.parseLong(expiration);

		String dateString;
		if (activity.serverTime < expiredMilli) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", activity.getResources().getConfiguration().locale);
			dateString = dateFormat.format(expiredMilli);

		} else {
			dateString = activity.getString(R.string.expiration);
		}

		return dateString;
	}
}
