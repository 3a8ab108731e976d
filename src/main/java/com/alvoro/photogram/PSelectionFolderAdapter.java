/*
 * Supplies rows of icon themes to the selection activity's list, reading the activity's
 * selectionMode on every call. Only MODE_CAMERA_ICON is handled: getCount returns the length of
 * ThemeIcons.ICONS, and each row shows the icon and title for the theme index that
 * ThemeIcons.getIndexAt gives for its position. In any other mode the count is 0. Item and item id
 * are both just the position.
 */
package com.alvoro.photogram;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.ThemeIcons;

class PSelectionFolderAdapter extends BaseAdapter {

	final PSelectionActivity activity;

	PSelectionFolderAdapter(PSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (activity.selectionMode) {
		case PSelectionActivity.MODE_CAMERA_ICON:
			count = ThemeIcons.ICONS.length;
			break;

		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(activity.getBaseContext(), R.layout.common_list_item, null);
		}

		// folder image
		ImageView imageView = (ImageView) convertView.findViewById(R.id.folder_image_view);
		switch (activity.selectionMode) {
		case PSelectionActivity.MODE_CAMERA_ICON:
			// The mapped index from getIndexAt is also used for the title below, so the icon and
			// label of a row come from the same theme.
			imageView.setImageResource(ThemeIcons.getIconRes(ThemeIcons.getIndexAt(position)));
			break;
		}

		// folder name
		TextView labelView = (TextView) convertView.findViewById(R.id.folder_name_text_view);
		switch (activity.selectionMode) {
		case PSelectionActivity.MODE_CAMERA_ICON:
			labelView.setText(ThemeIcons.getThemeTitle(ThemeIcons.getIndexAt(position)));
			break;
		}

		// folder path
		TextView pathView = (TextView) convertView.findViewById(R.id.folder_path_text_view);
		pathView.setVisibility(View.GONE);

		// Locked Badge
		View badge = convertView.findViewById(R.id.locked_badge);
		switch (activity.selectionMode) {
		case PSelectionActivity.MODE_CAMERA_ICON:
			badge.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

}
