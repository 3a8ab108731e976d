/*
 * Renders the fixed twelve-row settings screen for the collection that PThemeSettingsActivity
 * holds. Each row is built from three lookups by position: getTitle for the heading, getValue for
 * the summary line and getCheckedValue for a switch. Any part whose lookup returns null is hidden.
 * Rows 4 and 6 show a switch with no summary, and the other ten show a summary with no switch.
 * Values are read from getSettings each time a row is bound, so a rebind picks up changed
 * settings.
 */
package com.alvoro.photogram;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoro.cameraace.R;

class ThemeSettingsAdapter extends BaseAdapter
{
	final private PThemeSettingsActivity settingsActivity;

	ThemeSettingsAdapter(PThemeSettingsActivity settingsActivity)
	{
		super();
		this.settingsActivity = settingsActivity;
	}

	@Override
	public int getCount()
	{
		// Must match the cases in getTitle; a larger count would give rows whose title, summary
		// and switch are all hidden.
		return 12;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private String getTitle(int position)
	{
		String s = null;
		switch (position)
		{
			case 0:
			{
				s = settingsActivity.getString(R.string.title);
				break;
			}
			case 1:
			{
				s = settingsActivity.getString(R.string.camera_icon);
				break;
			}
			case 2:
			{
				s = settingsActivity.getString(R.string.filter);
				break;
			}
			case 3:
			{
				s = settingsActivity.getString(R.string.frame);
				break;
			}
			case 4:
			{
				s = settingsActivity.getString(R.string.add_date_caption);
				break;
			}
			case 5:
			{
				s = settingsActivity.getString(R.string.save_location);
				break;
			}
			case 6:
			{
				s = settingsActivity.getString(R.string.save_original);
				break;
			}
			case 7:
			{
				s = settingsActivity.getString(R.string.slideshow_style);
				break;
			}
			case 8:
			{
				s = settingsActivity.getString(R.string.slideshow_music);
				break;
			}
			case 9:
			{
				s = settingsActivity.getString(R.string.slideshow_interval);
				break;
			}
			case 10:
			{
				s = settingsActivity.getString(R.string.direction);
				break;
			}
			case 11:
			{
				s = settingsActivity.getString(R.string.slide_end_condition);
				break;
			}
		}
		return s;
	}

	/**
	 * There is no case for positions 4 and 6, so those rows get no summary line.
	 */
	private String getValue(int position)
	{
		String s = null;
		switch (position)
		{
			case 0:
			{
				s = settingsActivity.getSettings().getThemeName();
				break;
			}
			case 1:
			{
				s = settingsActivity.getSettings().getIconLabel();
				break;
			}
			case 2:
			{
				s = settingsActivity.getSettings().getFilterSummary();
				break;
			}
			case 3:
			{
				s = settingsActivity.getSettings().getFrameSummary();
				break;
			}
			case 5:
			{
				s = settingsActivity.getSettings().getThemeDisplayPath();
				break;
			}
			case 7:
			{
				s = settingsActivity.getSettings().getSlideStyleName();
				break;
			}
			case 8:
			{
				s = settingsActivity.getSettings().getMusicTitle();
				break;
			}
			case 9:
			{
				// Uses the same formatting as the interval picker, e.g. 3 becomes "3" followed by
				// a space and the unit string.
				s = IntervalAdapter.formatInterval(settingsActivity.getBaseContext(), settingsActivity.getSettings().getSlideInterval());
				break;
			}
			case 10:
			{
				// The direction and end-condition rows show the same strings that DirectionAdapter
				// and SlideEndAdapter display for the chosen row.
				s = (settingsActivity.getSettings()).isSlideReverse() ? settingsActivity.getString(R.string.backward)
						: settingsActivity.getString(R.string.forward);
				break;
			}
			case 11:
			{
				s = (settingsActivity.getSettings()).isMusicEndCondition() ? settingsActivity.getString(R.string.slide_end_music)
						: settingsActivity.getString(R.string.slide_end_photo);
				break;
			}
		}
		return s;
	}

	/**
	 * Boxed Boolean so that null can mean "no switch on this row"; only positions 4 and 6 return a
	 * value.
	 */
	private Boolean getCheckedValue(int position)
	{
		Boolean value = null;
		switch (position)
		{
			case 4:
			{
				value = (settingsActivity.getSettings()).isFrameDate();
				break;
			}
			case 6:
			{
				value = (settingsActivity.getSettings()).isSaveOriginal();
				break;
			}
		}
		return value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View layout = convertView;
		// Recycled layouts are reused as they are, so each part below sets its visibility in both
		// branches. Otherwise a summary or switch left over from another row would stay visible.
		if (convertView == null)
		{
			layout = View.inflate(settingsActivity.getBaseContext(), R.layout.theme_settings_list_item, null);
		}

		TextView folder_name_text_view = (TextView) layout.findViewById(R.id.folder_name_text_view);
		String title = getTitle(position);
		if (title == null)
		{
			folder_name_text_view.setVisibility(View.GONE);
		}
		else
		{
			folder_name_text_view.setVisibility(View.VISIBLE);
			folder_name_text_view.setText(title);
		}

		TextView folder_path_text_view = (TextView) layout.findViewById(R.id.folder_path_text_view);
		String value = getValue(position);
		if (value == null)
		{
			folder_path_text_view.setVisibility(View.GONE);
		}
		else
		{
			folder_path_text_view.setVisibility(View.VISIBLE);
			folder_path_text_view.setText(value);
		}

		View custom_check_box = layout.findViewById(R.id.custom_check_box);
		Boolean isChecked = getCheckedValue(position);
		if (isChecked == null)
		{
			custom_check_box.setVisibility(View.GONE);
		}
		else
		{
			custom_check_box.setVisibility(View.VISIBLE);

			// The switch size is set on every bind from dimension resources, not taken from the
			// layout file.
			custom_check_box.getLayoutParams().width = settingsActivity.getResources().getDimensionPixelSize(
					R.dimen.d63_5);
			custom_check_box.getLayoutParams().height = settingsActivity.getResources().getDimensionPixelSize(
					R.dimen.d21);
			
			// isChecked is non-null in this branch, so unboxing it cannot throw.
			if (isChecked)
			{
				custom_check_box.setBackgroundResource(R.drawable.switch_on);
			}
			else
			{
				custom_check_box.setBackgroundResource(R.drawable.switch_off);
			}
		}
		return layout;
	}
}
