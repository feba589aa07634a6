/*
 * Adapts a list of maps keyed "place" and "value" into rows of the caller's layout, reusing the
 * two TextViews through a ViewHolder. Text sizes come from dimension resources divided by
 * scaledDensity, which turns pixels into the sp units that setTextSize(float) expects. Place names
 * then shrink in steps as they grow longer, with different steps in landscape and in portrait.
 */
package com.zallalio.bigairradio.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list = null;
	private int row_layout = 0;

	public CityListAdapter(Context context, List<Map<String, String>> list,
			int layout) {
		this.context = context;
		this.list = list;
		this.row_layout = layout;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A layout is inflated only when no recycled row is passed in; the tag carries the cached
		// views, so later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					this.row_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.cityName = (TextView) convertView
					.findViewById(R.id.cityName);
			viewHolder.cityValue = (TextView) convertView
					.findViewById(R.id.cityValue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every map needs a non-null "place", since its length is read below.
		viewHolder.cityName.setText(list.get(position).get("place"));
		// In landscape a name starts at text_size_small_1; names over 3 characters switch to
		// text_size_big minus 10 sp, and names over 5 to minus 20. The later check overrides the
		// earlier one, so a 6-character name ends at big minus 20.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewHolder.cityName.setTextSize(context.getResources()
					.getDimension(R.dimen.text_size_small_1) / context.getResources().getDisplayMetrics().scaledDensity);

			if (list.get(position).get("place").length() > 3) {
				viewHolder.cityName.setTextSize(context.getResources()
						.getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity - 10);
			}
			if (list.get(position).get("place").length() > 5) {
				viewHolder.cityName.setTextSize(context.getResources()
						.getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity - 20);
			}
			viewHolder.cityValue.setText(list.get(position).get("value"));
			viewHolder.cityValue.setTextSize(context.getResources()
					.getDimension(R.dimen.text_size_middle) / context.getResources().getDisplayMetrics().scaledDensity);
		} else {
			// In portrait: big, then big minus 5 for more than 3 characters and big minus 16 for
			// more than 5. If big resolves to 30 sp, "ABCD" gets 25 and "ABCDEF" gets 14.
			viewHolder.cityName.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity);
			if (list.get(position).get("place").length() > 3) {
				viewHolder.cityName.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity - 5);
			}
			if (list.get(position).get("place").length() > 5) {
				viewHolder.cityName.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity - 16);
			}
			viewHolder.cityValue.setText(list.get(position).get("value"));
			viewHolder.cityValue.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView cityName;
		public TextView cityValue;

	}
}
