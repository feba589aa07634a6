/*
 * Shows a list of strings in rows of the caller's layout and hides each row's interval_view. The
 * row whose position equals selectedCount is drawn in bold with list_font_color, and the other
 * rows in plain white. MainActivity drives the highlight by calling setSelectedCount and then
 * notifyDataSetChanged from its timer. In any orientation other than landscape, the text size
 * shrinks as the string gets longer.
 */
package com.zallalio.bigairradio.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

import java.util.List;

public class SiteListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = null;
	private int row_layout = 0;
	/**
	 * -1 matches no position, so no row is highlighted until a value is set.
	 */
	private int selectedCount = -1;

	public SiteListAdapter(Context context, List<String> list,
			int layout) {
		this.context = context;
		this.list = list;
		this.row_layout = layout;
	}

	public void setSelectedCount(int id) {
		selectedCount = id;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					this.row_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.device_item = (RelativeLayout)convertView.findViewById(R.id.device_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for every row, recycled ones too; GONE also takes the view out of the layout.
		convertView.findViewById(R.id.interval_view).setVisibility(View.GONE);
		viewHolder.tv.setText((list.get(position)));
		// text_size_big is divided by scaledDensity to get sp. Strings under 7 characters stay at
		// big, 7 or more get big minus 5, and 9 or more get big minus 10, with the later check
		// winning. At 30 sp, "测试数据1" (5 characters) stays 30 and a 9-character string gets 20. In
		// landscape the size is left as the layout or the recycled view had it.
		if(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
			if(list.get(position).length()<7){
				viewHolder.tv.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity);
			}
			if(list.get(position).length()>6){
				viewHolder.tv.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity - 5);
			}
			if(list.get(position).length()>8){
				viewHolder.tv.setTextSize(context.getResources().getDimension(R.dimen.text_size_big) / context.getResources().getDisplayMetrics().scaledDensity - 10);
			}
		}
		try {
			// Both branches set bold and color explicitly because a recycled view still carries
			// the previous row's style. Without the else, an old highlight would stay on the wrong
			// row.
			if (selectedCount == position) {
				viewHolder.tv.getPaint().setFakeBoldText(true);
				viewHolder.tv.setTextColor(context.getResources()
						.getColor(R.color.list_font_color));
			} else {
				TextPaint tp = viewHolder.tv.getPaint(); 
				viewHolder.tv.setTextColor(context.getResources()
						.getColor(R.color.white));
				tp.setFakeBoldText(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tv;
		public RelativeLayout device_item;

	}
}
