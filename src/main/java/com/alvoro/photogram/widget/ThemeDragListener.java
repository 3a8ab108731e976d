/*
 * Handles drag and drop over theme rows and the function buttons, with each listener's mode
 * deciding what a drop does: make a group, open settings, delete, or move themes between groups.
 * In the two switch modes, drag start launches a Timer running a ScrollTask every 30 ms; location
 * events set its direction from how close the hovered row is to the visible edges, and drop or end
 * stops it. A drop reads group and child indexes from the clip's Intent extras, or a group index
 * from its text, and processThemeAction routes them to the mode's handler, which edits GroupThemes
 * and then refreshes the work bench and selection. A view tag that is a String holds a group index
 * (child -1); a Point2 holds group x and child y.
 */
package com.alvoro.photogram.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.CollectionManager;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.ThemeAdapter;
import com.alvoro.photogram.appwidget.WidgetProvider;
import com.alvoro.photogram.datastruct.GroupTheme;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.datastruct.Point2;
import com.alvoro.photogram.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ThemeDragListener implements View.OnDragListener{
	public static final String LOG_TAG = "PThemeDragListener";
	public static final int MODE_CREATE_GROUP_THEME = 1000;
	public static final int MODE_THEME_SETTINGS = 1001;
	public static final int MODE_DELETE_THEME = 1002;
	public static final int MODE_SWITCH_GROUP = 1003;
	public static final int MODE_SWITCH_GROUP_PREVIEW = 1004;

	/**
	 * One of the MODE_ constants; any other value, including 0, falls to the preview container in
	 * getModeViewId.
	 */
	private int mode = 0;
	MainActivity mActivity;

	private Timer scrollTimer;
	private ScrollTask scrollTask;
	private int defaultBackgroundColor = Color.TRANSPARENT;
	private int highlightBackgroundColor = Color.CYAN;
	private int highlightFilterColor   = 0xaa111111;
	/**
	 * Page id of the selected theme before a move, so the selection can be found again after
	 * indexes shift.
	 */
	private int previousThemeId = -1;

	public ThemeDragListener(Activity activity, int mode) {
		this.mActivity = (MainActivity) activity;
		this.mode = mode;
	}

	/**
	 * Both references are nulled so the next DRAG_STARTED builds a fresh timer and task, because a
	 * cancelled TimerTask cannot be scheduled again.
	 */
	private void stopScrolling() {
		if (scrollTimer != null) {
			scrollTimer.purge();
			scrollTimer.cancel();
			scrollTimer = null;
		}
		
		if (scrollTask != null) {
			scrollTask.state = ScrollTask.STATE_IDLE;
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		int action = event.getAction();
		switch (action) {
		case DragEvent.ACTION_DRAG_STARTED:
			// The null check keeps one timer per listener even if DRAG_STARTED arrives more than
			// once.
			if (scrollTimer == null
					&& (mode == MODE_SWITCH_GROUP || mode == MODE_SWITCH_GROUP_PREVIEW)) {
				scrollTimer = new Timer();
				scrollTask = new ScrollTask(this);
				// With a 30 ms period, ScrollTask's counter gains 100 per run, so scrolling starts
				// after 15 runs, about 450 ms.
				scrollTimer.scheduleAtFixedRate(scrollTask, 0, 30);
			}
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			v.findViewById(getModeViewId()).setPressed(true);
			if (mode == MODE_SWITCH_GROUP_PREVIEW) {
				ImageView imageView = (ImageView) v.findViewById(R.id.item_image_view);
				imageView.setColorFilter(highlightFilterColor, PorterDuff.Mode.SRC_OVER);
				imageView.setBackgroundColor(highlightBackgroundColor);
			}
			break;
		case DragEvent.ACTION_DRAG_LOCATION:

			// Converts the hovered view's tag to a flat list position minus 1, which is compared
			// with the visible range. A String tag is a group header (child -1), a Point2 a child
			// row; any other tag leaves id 0.
			int id = 0;
			if (v.getTag() instanceof String) {
				id = Integer.valueOf((String) v.getTag());
				id = mActivity.getWorkBench().getFlatPosition(id, -1) - 1;
			} else if (v.getTag() instanceof Point2) {
				Point2 index = (Point2) v.getTag();
				id = mActivity.getWorkBench().getFlatPosition(index.x, index.y) - 1;
			}

			
			// Rows within two of either edge trigger scrolling. With firstPos 10 and lastPos 20,
			// id 12 scrolls backward, 18 forward and 15 stops. Backward is tested first, so it
			// wins when both hold.
			if (scrollTask != null
					&& (mode == MODE_SWITCH_GROUP || mode == MODE_SWITCH_GROUP_PREVIEW)) {
				int firstPos = mActivity.getWorkBench().getFirstVisiblePosition();
				int lastPos = mActivity.getWorkBench().getLastVisiblePosition();
				//Do scroll if the item is already at the edge of screen
				if (id == firstPos || id <= firstPos + 2) {
					//Scroll backwards
					scrollTask.setState(ScrollTask.STATE_SCROLL_BACKWARD);
				} else if (id == lastPos || id >= lastPos - 2) {
					//Scroll forward
					scrollTask.setState(ScrollTask.STATE_SCROLL_FORWARD);
				} else {
					scrollTask.setState(ScrollTask.STATE_IDLE);
				}
			}

			break;
		case DragEvent.ACTION_DROP:
			// Let's clean up.
			stopScrolling();
			v.findViewById(getModeViewId()).setPressed(false);
			// Any exception while reading the clip or handling it, such as absent clip data or
			// non-numeric text, is caught and shown as the not-supported toast.
			try {
				ClipData data = event.getClipData();
				ClipData.Item clipItem = data.getItemAt(0);
				Intent intent = clipItem.getIntent();
				// A clip Intent with extras comes from a theme row; Bundle.getInt yields 0 for a
				// missing key.
				if (intent != null && intent.getExtras() != null) {
					int groupIndex = intent.getExtras().getInt(
							"GROUP_INDEX_DRAG_EXTRA");
					int childIndex = intent.getExtras().getInt(
							"CHILD_INDEX_DRAG_EXTRA");
					Log.d(LOG_TAG, "clipData = group = " + groupIndex
							+ " child = " + childIndex);
					processThemeAction(groupIndex, childIndex, v);
				} else {
					Log.d(LOG_TAG, "clipData = " + clipItem.getText());
					
					// A text clip carries only a group index; child -1 marks a whole-group drag.
					int groupIndex = Integer.valueOf((String)clipItem.getText());
					processThemeAction(groupIndex, -1, v);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mActivity.showShortToast(R.string.toast_group_theme_not_support);
			}

			break;
		case DragEvent.ACTION_DRAG_EXITED:
			v.findViewById(getModeViewId()).setPressed(false);
			if (mode == MODE_SWITCH_GROUP_PREVIEW) {
				ImageView imageView = (ImageView) v.findViewById(R.id.item_image_view);
				imageView.setColorFilter(null);
				imageView.setBackgroundColor(defaultBackgroundColor);
			}
			// The task keeps running while idle, and each run resets its counter, so re-entering
			// an edge waits the full delay again.
			if (scrollTask != null) {
				scrollTask.setState(ScrollTask.STATE_IDLE);
			}
			break;
		case DragEvent.ACTION_DRAG_ENDED:
			stopScrolling();
			v.findViewById(getModeViewId()).setPressed(false);
			if (mode == MODE_SWITCH_GROUP_PREVIEW) {
				ImageView imageView = (ImageView)v.findViewById(R.id.item_image_view);
				imageView.setColorFilter(null);
				imageView.setBackgroundColor(defaultBackgroundColor);
			}
			mActivity.hideDragFunctions();
			break;
		}
		// Returning true for every action, STARTED included, keeps this view receiving the rest of
		// the drag's events.
		return true;
	}

	private void processThemeAction(int groupIndex, int childIndex, View v) {
		// Expand state is saved before any handler changes the group data the list is built from.
		PGroupWorkBench.saveExpandState2(mActivity.getWorkBench(), mActivity.getGroupAdapter(), "KEY_GROUP_DATA_THEME");
		
		long start = System.currentTimeMillis();
		String tag = null;
		switch (mode) {
		case MODE_CREATE_GROUP_THEME:
			tag = "processCreateGroupTheme";
			createTheme(groupIndex, childIndex);
			break;
		case MODE_THEME_SETTINGS:
			tag = "goToThemeSettings";
			mActivity.onThemeSelected(groupIndex, childIndex);
			break;
		case MODE_DELETE_THEME:
			tag = "processDeleteTheme";
			confirmDeleteTheme(groupIndex, childIndex);
			break;
		case MODE_SWITCH_GROUP:
		case MODE_SWITCH_GROUP_PREVIEW:
			tag = "processSwithcGroupTheme";
			switchGroupTheme(groupIndex, childIndex, v);
			break;
		}
		long end = System.currentTimeMillis();
		
		Log.v(LOG_TAG, "TIME, processThemeAction, " + tag
				+ ", time: " + (end - start));
		// The widget broadcast is sent after every mode, even when the handler bailed out or only
		// opened the delete dialog.
		WidgetProvider.sendUpdateBroadcast();
	}

	/**
	 * Moves the dragged group or theme to the drop target named by the view's tag, then restores
	 * the previous selection by page id.
	 */
	private void switchGroupTheme(int groupIndex, int childIndex, View v) {
		int toGroupIndex = 0;
		int toChildIndex = 0;
		if (v.getTag() instanceof String) {
			toGroupIndex = Integer.valueOf((String) v.getTag());
			toChildIndex = -1;
		} else if (v.getTag() instanceof Point2) {
			Point2 index = (Point2) v.getTag();
			toGroupIndex = index.x;
			toChildIndex = index.y;
		}
		// A drop onto the dragged item itself does nothing.
		if (groupIndex == toGroupIndex && childIndex == toChildIndex)
			return;
		
		GroupTheme theme = GroupThemes.getTheme(toGroupIndex);
		// In a group theme, the child position equal to its children count minus
		// ThemeAdapter.childIndexOffset is refused as a target.
		if (theme != null && theme.isGroup()
				&& toChildIndex == (mActivity.getGroupAdapter().getChildrenCount(toGroupIndex) - ThemeAdapter.childIndexOffset)) {
			mActivity.showShortToast(R.string.toast_group_theme_not_support);
			return;
		}

        int preGroupThemeIndex = mActivity.getGroupIndex();
        int preThemeIndex      = mActivity.getThemeIndex();

        // Indexes shift during the move, so the selection is recorded by page id and located again
        // with locatePage afterwards.
        previousThemeId = GroupThemes.getPageId(preGroupThemeIndex, preThemeIndex);

		if (childIndex == -1) {
			// A whole group can only be dragged while it is collapsed.
			if (mActivity.getWorkBench().isExpanded(groupIndex)) {
				mActivity.showShortToast(R.string.toast_group_theme_not_support);
				return;
			}
			moveGroupItem(groupIndex, childIndex, toGroupIndex, toChildIndex);
		} else {
			moveThemeItem(groupIndex, childIndex, toGroupIndex, toChildIndex);
		}
		
		Log.d("PThemeDragListener", "processSwithcGroupTheme, preGroupThemeIndex = "
				+ preGroupThemeIndex + " preThemeIndex = " + preThemeIndex + " preThemeId = " + previousThemeId);

        Point2 index = GroupThemes.locatePage(previousThemeId);
        
		Log.d("PThemeDragListener", "processSwithcGroupTheme, SeletedGroupThemeIndex = " + index.x + " SeletedThemeIndex = " + index.y);

        mActivity.setGroupIndex(index.x);
        mActivity.setThemeIndex(index.y);
        
		// Data is refreshed before the selection changes, so the new indexes apply to the rebuilt
		// list.
		mActivity.getWorkBench().refreshData("KEY_GROUP_DATA_THEME");

        mActivity.changeThemeSelection(index.x, index.y);
	}

	// 1. to group theme position / 2. to item position
	private void moveGroupItem(int groupIndex, int childIndex, int toGroupIndex, int toChildIndex) {
		Log.d(LOG_TAG, "processMoveGroupItem" + ", fromGroupIdx = "
				+ groupIndex + " fromChildIdx = " + childIndex + "toGroupindex = " + toGroupIndex
				+ " toChildIndex = " + toChildIndex);
		
		// Dropping a group onto a header reorders it as a unit.
		if (toChildIndex == -1) {
			Log.d(LOG_TAG, "processMoveGroupItem, drop to group theme position.");
			GroupThemes.moveTheme(groupIndex, toGroupIndex);
		} else {
			Log.d(LOG_TAG, "processMoveGroupItem, drop to theme theme position.");
			int toChildCount = GroupThemes.getPageCount(toGroupIndex);
			GroupTheme to = GroupThemes.getTheme(toGroupIndex);
			CollectionManager toPages = to.getPages();

			GroupTheme from = GroupThemes.getTheme(groupIndex);
			// When the target has id 0, pages from toChildIndex to the end are each split into a
			// new group inserted at index, and the dragged group is then moved to that index.
			// Walking from the last page down keeps the lower indexes still to visit unchanged by
			// each removal.
			if (to.getId() == 0) {
				Log.d(LOG_TAG, "processMoveGroupItem, toGroup is DEFAULT_GROUP_THEME_ID.");
				// Dropping on child 0 inserts before the target group; any later child inserts
				// after it.
				int index = toChildIndex == 0 ? toGroupIndex : toGroupIndex + 1;
				// toChildIndex 부터 끝까지를 children 들을 새로운 beacon으로! 끝IDX -> toChildIdx로
				List<Integer> idList = new ArrayList<Integer>();
				for (int i = toPages.collectionCount() - 1; i >= toChildIndex; i--) {
					int removeId = toPages.getCollection(i).getSlotId();
					CollectionManager manager = createGroupTheme(null, index, false).getPages();
					transferThemeItem(toPages, manager, i, -1);
					idList.add(removeId);
				}

				// A dragged group after the target has been shifted down by the number of new
				// groups. Example: groupIndex 5, toGroupIndex 2, three pages split off gives 8.
				int updateIndex = groupIndex > toGroupIndex ? groupIndex + idList.size() : groupIndex;
                // If the split emptied the target, transferThemeItem removed it, which takes one
                // off: 5 + 3 - 1 = 7.
                if (groupIndex > toGroupIndex && toPages.collectionCount() <= 0) {
                    updateIndex = groupIndex + idList.size() - 1;
                }

				GroupThemes.moveTheme(updateIndex, index);
			} else if (!from.isGroup()) {
				Log.d(LOG_TAG, "processMoveGroupItem, fromGroup isShowGroup false");
				GroupThemes.moveTheme(groupIndex, toGroupIndex);
			} else {
				// A group dropped into another group is accepted only on that group's last page;
				// other positions show the not-supported toast.
				int lastUrlIndex = toChildCount - 1;
				if (toChildIndex == lastUrlIndex) {
					Log.d(LOG_TAG, "processMoveGroupItem, drop to last item");
					GroupThemes.moveTheme(groupIndex, toGroupIndex);
				} else {
					mActivity.showShortToast(R.string.toast_group_theme_not_support);
				}

			}

		}

	}
	
	/**
	 * Creates a group at toGroupIndex named after the moved page's theme and moves that page into
	 * it, removing the source group if it empties.
	 */
	private void moveThemeItemToNewGroup(int groupIndex, int childIndex, int toGroupIndex,
			boolean isGroup) {
		CollectionManager fromPages = GroupThemes.getThemePages(groupIndex);
		SlideSettings from = fromPages.getCollection(childIndex);
		String themeName = from != null ? from.getThemeName() : null;
		CollectionManager manager = createGroupTheme(themeName, toGroupIndex, isGroup).getPages();
		transferThemeItem(fromPages, manager, childIndex, -1);
	}
	
	private GroupTheme createGroupTheme(String themeName, int toGroupIndex, boolean isGroup) {
		// Deleting and then loading prefs for the new id sets the object up from whatever
		// loadFromPrefs gives when nothing is stored, before the group flag and name are applied
		// and saved. An empty name keeps the loaded one.
		final int newGroupId = GroupThemes.addTheme(toGroupIndex);
		GroupTheme groupTheme = new GroupTheme(newGroupId);
		groupTheme.deleteFromPrefs();
		groupTheme.loadFromPrefs();
		groupTheme.setGroup(isGroup);
		if (!TextUtils.isEmpty(themeName)) {
			groupTheme.setName(themeName);
		}
		groupTheme.saveToPrefs();
		return groupTheme;
	}
	
	/**
	 * Moves one page's slot id from fromPages to position toChildIdx of toPages (-1 is passed when
	 * the target is a new group). It logs and returns without changes when either manager or the
	 * page is null.
	 */
	private void transferThemeItem(CollectionManager fromPages, CollectionManager toPages,
			int fromChildIdx, int toChildIdx) {
		if (fromPages == null || toPages == null) {
			Log.e(LOG_TAG, "parameter is null in ");
			return;
		}
		SlideSettings from = fromPages.getCollection(fromChildIdx);
		if (from == null) {
			Log.e(LOG_TAG, "from theme is null in ");
			return;
		}
		toPages.insertId(from.getSlotId(), toChildIdx);
		fromPages.removeId(fromChildIdx);

		// A source left with no pages has its group removed, found by the theme id of its pages.
		if (fromPages.collectionCount() <= 0) {
			GroupThemes.removeTheme(GroupThemes.indexOfTheme(fromPages.getThemeId()));
		}
	}
	
	private void moveThemeItem(int groupIndex, int childIndex, int toGroupIndex,
			int toChildIndex) {
		Log.d(LOG_TAG, "processMoveThemeItem" + ", fromGroupIdx = "
				+ groupIndex + " fromChildIdx = " + childIndex + "toGroupindex = " + toGroupIndex
				+ " toChildIndex = " + toChildIndex);

		// Within one group the page is just reordered.
		if (groupIndex == toGroupIndex) {
			Log.d(LOG_TAG, "processMoveThemeItem, Same Group");
			GroupTheme toGroup = GroupThemes.getTheme(toGroupIndex);
			CollectionManager toPages = toGroup.getPages();
			toPages.moveCollection(childIndex, toChildIndex);
		} else {
			Log.d(LOG_TAG, "processMoveThemeItem, Different Group");
			// A drop on the adapter's last group position creates a new group there for the page.
			if (toGroupIndex == mActivity.getGroupAdapter().getGroupCount() - 1) {
				Log.d(LOG_TAG, "processMoveThemeItem, toGroupId ADD_BUTTON");
				moveThemeItemToNewGroup(groupIndex, childIndex, toGroupIndex, false);
			} else {
				GroupTheme toGroup = GroupThemes.getTheme(toGroupIndex);
				CollectionManager toPages = toGroup.getPages();
				GroupTheme fromGroup = GroupThemes.getTheme(groupIndex);
				CollectionManager fromPages = fromGroup.getPages();
				int toGroupId = toGroup.getId();
				int fromGroupId = fromGroup.getId();

				if (toGroupId == 0) {
					Log.d(LOG_TAG, "processMoveThemeItem, toGroupId DEFAULT_GROUP_THEME_ID");
					// A target with id 0 and exactly one page gets a new group instead of a second
					// page.
					if (toPages.collectionCount() == 1) {
						moveThemeItemToNewGroup(groupIndex, childIndex, toGroupIndex, false);
					} else {
						transferThemeItem(fromPages, toPages, childIndex, toChildIndex);
					}
				} else if (fromGroupId == 0) {
					Log.d(LOG_TAG, "processMoveThemeItem, fromGroupId DEFAULT_GROUP_THEME_ID");
					if (toGroup.isGroup()) {
						// A header drop (-1) onto a group inserts the page at the front.
						transferThemeItem(fromPages, toPages, childIndex,
								toChildIndex == -1 ? 0 : toChildIndex);
					} else {
						moveThemeItemToNewGroup(groupIndex, childIndex, toGroupIndex, false);
					}
				} else if (!fromGroup.isGroup()) {
					Log.d(LOG_TAG, "processMoveThemeItem, from group isShowGroup is false.");
					// When the source is not a group, a drop onto a group takes the page (at 0 for
					// a header); otherwise the two entries swap order with moveTheme.
					if (toGroup.isGroup()) {
						Log.d(LOG_TAG, "processMoveThemeItem, toChildIndx = " + toChildIndex);
						if (toChildIndex != -1) {
							Log.d(LOG_TAG, "processMoveThemeItem, to group isShowGroup is true.");
							transferThemeItem(fromPages, toPages, childIndex, toChildIndex);
						} else {
							transferThemeItem(fromPages, toPages, childIndex, 0);
						}
					} else {
						Log.d(LOG_TAG, "processMoveThemeItem, to group isShowGroup is false.");
						GroupThemes.moveTheme(groupIndex, toGroupIndex);
					}
				} else {
					Log.d(LOG_TAG, "processMoveThemeItem, from group isShowGroup is true.");
					if (!toGroup.isGroup()) {
						Log.d(LOG_TAG, "processMoveThemeItem, to group isShowGroup is false.");
						int childCount = fromPages.collectionCount();
						// A group with one page left becomes a single theme and moves whole; with
						// more pages, the page splits into a new group at the target index.
						if (childCount <= 1) {
							fromGroup.setGroup(false);
							fromGroup.saveToPrefs();
							GroupThemes.moveTheme(groupIndex, toGroupIndex);
						} else {
							Log.d(LOG_TAG, "processMoveThemeItem, from group childCount is over 1.");
							moveThemeItemToNewGroup(groupIndex, childIndex, toGroupIndex, false);
						}
					} else {
						transferThemeItem(fromPages, toPages, childIndex, toChildIndex);
					}
				}
			}

		}
	}
	
	/**
	 * Makes a group from a dropped theme page and returns whether it did; a missing group, null
	 * pages or a header drop (-1) shows the not-created toast.
	 */
	private boolean createTheme(int groupIndex, int childIndex) {
		final GroupTheme theme = GroupThemes.getTheme(groupIndex);
		if (theme == null) {
			mActivity.showShortToast(R.string.toast_group_theme_not_create);
			return false;
		}
		CollectionManager pages = theme.getPages();
		if (pages == null || childIndex == -1) {
			mActivity.showShortToast(R.string.toast_group_theme_not_create);
			return false;
		}
		
		final int groupId = theme.getId();
		final boolean isShowGroup = theme.isGroup();
		// Pages from a group with id 0, or one already a group, move into a new group flagged as a
		// group. Otherwise the existing single-theme entry is turned into a group named after its
		// first page.
		if (groupId == 0 || isShowGroup) {
			moveThemeItemToNewGroup(groupIndex, childIndex, -1, true);
		} else {
			SlideSettings first = pages.getCollection(0);
			theme.setGroup(true);
			if (first != null) {
				theme.setName(first.getThemeName());
			}
			theme.saveToPrefs();
		}

		mActivity.getWorkBench().refreshData("KEY_GROUP_DATA_THEME");
		
		if (groupId == 0 || isShowGroup) {
			// After a split, selection goes to the last group index and its first theme.
			int newGroupId = GroupThemes.getThemeCount() - 1;
	        mActivity.setGroupIndex(newGroupId);
	        mActivity.setThemeIndex(0);
		}
		mActivity.changeThemeSelection(mActivity.getGroupIndex(), mActivity.getThemeIndex());
        mActivity.refreshWorkBench();

		mActivity.showShortToast(R.string.toast_group_theme_created);
		return true;
	}
	
	/**
	 * Refuses to delete a non-empty group by its header, or the only page left; otherwise it asks
	 * for confirmation, and ThemeDeleteListener applies the deletion. The cancel button only
	 * dismisses the dialog.
	 */
	private void confirmDeleteTheme(final int groupIndex, final int themeIndex) {
		final CollectionManager cm = GroupThemes.getThemePages(groupIndex);
        if (themeIndex == -1 && cm != null && cm.collectionCount() > 0) {
			mActivity.showShortToast(R.string.toast_group_theme_not_deleted);
			return;
		}

		
		// We cannot delete the last theme
		if (GroupThemes.getTotalPageCount() <= 1) {
			mActivity.showShortToast(R.string.toast_theme_not_deleted);
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mActivity);
		builder.setTitle(R.string.dialog_title_theme_delete);
		builder.setMessage(R.string.dialog_message_theme_delete);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.okay, new ThemeDeleteListener(this, groupIndex, themeIndex));
		AlertDialog alertDialog = builder.create();
		CommonUtils.safeDialogShow2(mActivity, alertDialog);
	}
	
	/**
	 * Picks the child view that is set pressed during the drag; MODE_SWITCH_GROUP_PREVIEW and any
	 * unlisted mode use the preview container.
	 */
	private int getModeViewId() {
		int id = 0;
		switch (mode) {
		case MODE_CREATE_GROUP_THEME:
			id = R.id.new_function;
			break;
		case MODE_THEME_SETTINGS:
			id = R.id.setting_function;
			break;
		case MODE_DELETE_THEME:
			id = R.id.delete_function;
			break;
		case MODE_SWITCH_GROUP:
			id = R.id.container_group;
			break;
		default:
			id = R.id.preview_image_container;
			break;
		}
		return id;
	}
	
}
