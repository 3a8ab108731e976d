/*
 * Backs a checkable two-level list of groups and their frames, flattened into one ArrayList of
 * PSelectionGroupItem rows: header rows (itemType 0) and frame rows (itemType 1). selectionMode
 * 100 takes names and ids from FilterNames; any other mode uses FrameCatalog, and only groups
 * whose package MarketLinks reports as installed appear. Each change to the marks runs the same
 * chain: updateParentState sets a header's full or half mark from its frames,
 * updateGroupCheckState sets the itemId-0 title row, and updateGuideText shows the checked-frame
 * count. getView draws headers and frames differently through a cached view holder.
 */
package com.alvoro.photogram;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.photogram.util.MarketLinks;

import java.util.ArrayList;

class PSelectionGroupAdapter extends BaseAdapter {
	final PSelectionGroupActivity activity;

	/**
	 * Flat rows in display order: each header is followed directly by its frames, which toggleItem
	 * relies on when it stops at the next header.
	 */
	private ArrayList<PSelectionGroupItem> items;

	public PSelectionGroupAdapter(PSelectionGroupActivity activity) {
		this.activity = activity;
		rebuildItems();
	}

	/**
	 * Counts checked frame rows only, headers excluded, and formats that count into the
	 * selection_guide string; it does nothing if the activity has no guide text view.
	 */
	private void updateGuideText() {
		if (items != null) {
			int count = 0;

			for (int i = 0; i < items.size(); i++) {
				PSelectionGroupItem item = items.get(i);
				if (1 == item.itemType && item.checked)
					count++;
			}

			TextView guideText = (TextView) activity.findViewById(R.id.selection_guide_text);
			if (guideText != null) {
				guideText.setText(activity.getString(R.string.selection_guide, count));
			}
		}
	}

	/**
	 * Treats the row whose itemId is 0 as the title and marks it checked exactly when no other
	 * frame row is checked. The scan skips the title and stops at the first checked frame row; if
	 * that happens before the title is reached, titleIndex keeps its default 0, so the title has
	 * to come first. Example: rows [title, f1 unchecked, f2 checked] stop at f2 with hasFrame
	 * true, and the title becomes unchecked.
	 */
	private void updateGroupCheckState() {
		if (items != null) {
			// title should be at first in the list
			int titleIndex = 0;
			boolean hasFrame = false;

			for (int i = 0; i < items.size(); i++) {
				PSelectionGroupItem item = items.get(i);
				if (100 == activity.selectionMode) {
					if (item.itemId == 0) {
						titleIndex = i;
						continue;
					}
				} else {
					if (item.itemId == 0) {
						titleIndex = i;
						continue;
					}
				}

				if (1 == item.itemType && item.checked) {
					hasFrame = true;
					break;
				}
			}

			items.get(titleIndex).checked = !hasFrame;
		}
	}

	/**
	 * Reuses the same list object when one exists. Order matters: the title can be marked only
	 * after every row is built, and the guide count reads those final marks.
	 */
	public void rebuildItems() {
		if (items == null) {
			items = new ArrayList<PSelectionGroupItem>();
		} else {
			items.clear();
		}

		// build item list
		buildItems();

		// update group check state
		updateGroupCheckState();

		// update guide text
		updateGuideText();
	}

	private boolean isGroupMode() {
		return (100 == activity.selectionMode);
	}

	/**
	 * The loop bound and each lookup pick their source from isGroupMode() on every call. Each
	 * included group i above 0 gets a header whose itemId is i, followed by its frame rows, each
	 * pre-checked if activity.selectedIds contains its frame id; updateParentState(i) then marks
	 * the header from those preset checks. Group 0's frames get no header.
	 */
	private void buildItems() {
		for (int i = 0; i < (isGroupMode() ? FilterNames.getGroupCount()
				: FrameCatalog.getGroupCount()); i++) {
			if (MarketLinks.isPackageInstalled(isGroupMode() ? FilterNames.getGroupPackage(i)
					: FrameCatalog.getGroupPackage(i))) {
				if (isGroupMode()) {
				}

				// group 0 gets no header row
				if (i != 0) {
					items.add(new PSelectionGroupItem(activity, 0, i, i,
						false));
				}

				// add frames belong to the group
				for (int j = 0; j < (isGroupMode() ? FilterNames.getFrameCountInGroup(i)
						: FrameCatalog.getFrameCountInGroup(i)); j++) {
					int id = isGroupMode() ? FilterNames.getFrameId(i, j) : FrameCatalog
							.getFrameId(i, j);
					items.add(new PSelectionGroupItem(activity, 1, i, id,
						activity.selectedIds.contains(id)));
				}

				// update parent state
				updateParentState(i);
			}
		}
	}

	/**
	 * Flips the row at index and copies the new state to every following row up to the next
	 * header, so toggling a header sets all its frames, and toggling a frame also sets the frames
	 * after it. It then refreshes the header with updateParentState(item.itemId), where itemId
	 * equals the group index on header rows, followed by the title and the guide text.
	 */
	public void toggleItem(int index) {
		PSelectionGroupItem item = getItemAt(index);

		// change frame state
		item.checked = !item.checked;

		// change following child frame
		for (int i = index + 1; i < items.size(); i++) {
			PSelectionGroupItem child = items.get(i);
			if (child.itemType == 0) break;

			child.checked = item.checked;
		}

		updateParentState(item.itemId);

		// update group check state
		updateGroupCheckState();

		// update guide text
		updateGuideText();
	}

	/**
	 * Flips the row's mark; when that row has itemId 0 and is now checked, every row is cleared,
	 * itself included, and updateGroupCheckState then checks it again because no frame is left
	 * checked. Both modes take the same steps, and unlike toggleItem the row's frames are not
	 * changed.
	 */
	public void toggleGroup(int index) {
		PSelectionGroupItem group = getItemAt(index);

		// Toggle
		group.checked = !group.checked;

		// Select group
		if (activity.selectionMode == 100) {
			if (group.itemId == 0 && group.checked) {
				for (int i = 0; i < items.size(); i++) {
					PSelectionGroupItem item = items.get(i);
					item.checked = false;
					item.halfChecked = false;
				}
			}
		}

		else {
			// Frame Selection
			if (group.itemId == 0 && group.checked) {
				for (int i = 0; i < items.size(); i++) {
					PSelectionGroupItem item = items.get(i);
					item.checked = false;
					item.halfChecked = false;
				}
			}
		}

		// update parent state
		updateParentState(group.groupIndex);

		// update group check state
		updateGroupCheckState();

		// update guide text
		updateGuideText();
	}

	/**
	 * Group 0 has no header, so there is nothing to mark. Scans the group's frame rows, stopping
	 * once both a checked and an unchecked one are seen, then marks the header whose itemId is the
	 * group index: all checked gives checked, a mix gives half-checked, none checked gives plain.
	 * Example: frames [checked, unchecked, checked] stop at the second row and give half-checked.
	 * A group with no frames counts as all checked.
	 */
	private void updateParentState(int groupIndex) {
		if (groupIndex == 0) {
			return;
		}

		boolean checked = false;
		boolean uncheckedExist = false;

		for (int i = 0; i < items.size(); i++) {
			PSelectionGroupItem item = items.get(i);
			if (item.itemType == 0) continue;
			if (groupIndex != item.groupIndex) continue;

			if (item.checked) {
				checked = true;
			}

			if (!item.checked) {
				if (checked) {
					uncheckedExist = true;
					break;
				}
				uncheckedExist = true;
			}
		}

		for (int i = 0; i < items.size(); i++) {
			PSelectionGroupItem group = items.get(i);
			if (group.itemType != 0) continue;
			if (groupIndex != group.itemId) continue;

			if (!uncheckedExist) {
				group.checked = true;
				group.halfChecked = false;
			} else if (checked) {
				group.checked = false;
				group.halfChecked = true;
			} else {
				group.checked = false;
				group.halfChecked = false;
			}
			break;
		}
	}

	/**
	 * Null only while items is null; an index outside the list throws from ArrayList.get.
	 */
	public PSelectionGroupItem getItemAt(int index) {
		return items == null ? null : items.get(index);
	}

	/**
	 * Changes only this row's flag, as setChecked does too; unlike toggleItem, headers, title and
	 * guide text are not refreshed.
	 */
	public void toggleCheck(int index) {
		PSelectionGroupItem item = getItemAt(index);
		if (item != null) {
			item.checked = !item.checked;
		}
	}

	public void setChecked(int index, boolean checked) {
		PSelectionGroupItem item = getItemAt(index);
		if (item != null) {
			item.checked = checked;
		}
	}

	public boolean isChecked(int index) {
		PSelectionGroupItem item = getItemAt(index);
		return item == null ? false : item.checked;
	}

	/**
	 * Collects the item ids of checked frame rows in list order, skipping headers; null only when
	 * items is null.
	 */
	public ArrayList<Integer> getCheckedIds() {
		ArrayList<Integer> ids = null;

		if (items != null) {
			ids = new ArrayList<Integer>();

			for (int i = 0; i < items.size(); i++) {
				PSelectionGroupItem item = items.get(i);
				if (item.itemType == 0) continue;

				if (item.checked) {
					ids.add(Integer.valueOf(item.itemId));
				}
			}
		}

		return ids;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		// Only a freshly inflated row gets a holder, stored as its tag; the bind methods read it
		// back from the tag, so recycled rows must come from this adapter.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.common_list_item, null);
			PSelectionGroupViewHolder holder = new PSelectionGroupViewHolder(activity);
			holder.leftMarginView = convertView.findViewById(R.id.left_margin_view);
			holder.folderImageContainer = convertView.findViewById(R.id.folder_image_container);
			holder.folderImage = (ImageView) convertView.findViewById(R.id.folder_image_view);
			holder.folderName = (TextView) convertView.findViewById(R.id.folder_name_text_view);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.custom_check_box);
			holder.folderPath = (TextView) convertView.findViewById(R.id.folder_path_text_view);
			holder.lockedBadge = convertView.findViewById(R.id.locked_badge);
			convertView.setTag(holder);
		}

		PSelectionGroupItem item = items.get(position);
		if (item.itemType == 0) {
			bindGroupRow(item, convertView);
		} else {
			bindChildRow(item, convertView);
		}

		convertView.invalidate();

		return convertView;
	}

	private void bindGroupRow(PSelectionGroupItem item, View convertView) {
		PSelectionGroupViewHolder holder = (PSelectionGroupViewHolder) convertView.getTag();

		// Leftmargin
		holder.leftMarginView.setVisibility(View.GONE);

		// Group image
		holder.folderImageContainer.setVisibility(View.VISIBLE);
		holder.folderImage.setVisibility(View.VISIBLE);
		// Group mode shows one fixed icon on every header; frame mode asks FrameCatalog by the
		// header's itemId, which is its group index.
		if (activity.selectionMode == 100)
			holder.folderImage.setImageResource(R.drawable.group_lens);
		else
			holder.folderImage.setImageResource(FrameCatalog.getGroupIconRes(item.itemId));

		// Group name
		if (activity.selectionMode == 100)
			holder.folderName.setText(FilterNames.getGroupTitle(item.itemId));
		else
			holder.folderName.setText(FrameCatalog.getGroupTitle(item.itemId));

		// CheckBox
		holder.checkBox.setVisibility(View.VISIBLE);
		// halfChecked is tested first so a partly selected group shows the half mark;
		// updateParentState never leaves both flags true.
		if (item.halfChecked) {
			holder.checkBox.setBackgroundResource(R.drawable.check_box_group_half_checked);
		} else if (item.checked) {
			holder.checkBox.setBackgroundResource(R.drawable.check_box_group_checked);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.check_box_normal);
		}

		// Folder path
		holder.folderPath.setVisibility(View.GONE);

		// Locked badge
		holder.lockedBadge.setVisibility(View.GONE);
	}

	private void bindChildRow(PSelectionGroupItem item, View convertView) {
		PSelectionGroupViewHolder holder = (PSelectionGroupViewHolder) convertView.getTag();

		// Leftmargin
		holder.leftMarginView.setVisibility(View.VISIBLE);

		// Thumb
		holder.folderImageContainer.setVisibility(View.VISIBLE);
		holder.folderImage.setVisibility(View.VISIBLE);

		if (activity.selectionMode == 100)
			holder.folderImage.setImageResource(FilterNames.getFrameIconById(item.itemId));
		else
			holder.folderImage.setImageResource(FrameCatalog.getFrameIconById(item.itemId));

		// Name
		holder.folderName.setVisibility(View.VISIBLE);
		if (activity.selectionMode == 100)
			holder.folderName.setText(FilterNames.getFrameNameById(item.itemId));
		else
			holder.folderName.setText(FrameCatalog.getFrameNameById(item.itemId));

		// CheckBox
		holder.checkBox.setVisibility(View.VISIBLE);
		if (item.checked) {
			holder.checkBox.setBackgroundResource(R.drawable.check_box_checked);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.check_box_normal);
		}

		// Path
		holder.folderPath.setVisibility(View.GONE);

		// Locked badge
		if (activity.selectionMode == 100) {
			// In group mode the badge is hidden and the row and its texts enabled; in other modes
			// these views are left as they are.
			holder.lockedBadge.setVisibility(View.GONE);
			convertView.setEnabled(true);
			holder.folderName.setEnabled(true);
			holder.folderPath.setEnabled(true);
		}
	}
}
