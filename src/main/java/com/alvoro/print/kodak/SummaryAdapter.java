/*
 * Supplies the summary list's rows straight from the activity's items list, which is read on every
 * call rather than copied, so the list must be refreshed with notifyDataSetChanged after the
 * activity replaces or edits its items. Each row shows an item's count, size name and variant
 * name, and its line total prefixed by the currency symbol, all looked up through PrintImageUtil
 * by the item's size and type.
 */
package com.alvoro.print.kodak;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.print.kodak.catalog.PrintImageUtil;

/**
 * Rows of the order summary: count, size, paper type and line total of each OrderItem of the
 * activity. The activity's list is null for an empty cart.
 */
class SummaryAdapter extends BaseAdapter {
	private final SummaryActivity activity;

	SummaryAdapter(SummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items != null ? activity.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.print_summary_list_item, null);
		}
		OrderItem item = activity.items.get(position);
		((TextView) convertView.findViewById(R.id.text_count)).setText(String.valueOf(item.count));
		((TextView) convertView.findViewById(R.id.text_size)).setText(PrintImageUtil.getSizeName(item.size));
		((TextView) convertView.findViewById(R.id.text_tpye)).setText(PrintImageUtil.getVariantName(item.size, item.type));
		((TextView) convertView.findViewById(R.id.text_total)).setText(PrintImageUtil.getCurrencySymbol(item.size, item.type)
				+ PrintImageUtil.getLineTotal(PrintImageUtil.getLocalizedExtra(item.size, item.type), item.count));
		return convertView;
	}
}
