/*
 * Shows each name from list followed by the id at the same index in listId, in brackets, at a
 * fixed pixel size and all in white, with only the selected row in bold. The two lists are paired
 * by index and getCount follows list, so listId must be at least as long as list. setContent swaps
 * both lists without notifying.
 */
package com.zallalio.bigairradio.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

import java.util.List;

public class SiteListNormalAdapter extends BaseAdapter {
	private Context context;
	private List<String> list = null;
	private List<String> listId = null;
	private int row_layout = 0;
	private int selectedCount = -1;

	public SiteListNormalAdapter(Context context, List<String> list,List<String> listID,
			int layout) {
		this.context = context;
		this.list = list;
		this.listId = listID;
		this.row_layout = layout;
	}

	/**
	 * Only the references are replaced, not copied; the caller must call notifyDataSetChanged for
	 * the rows to redraw.
	 */
	public void setContent(List<String> list, List<String> listID) {
		this.list = list;
		this.listId = listID;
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.findViewById(R.id.interval_view).setVisibility(View.GONE);
		// Example: name "A" with id "12" shows as "A  [12] ".
		viewHolder.tv.setText(list.get(position) + "  ["+listId.get(position)+"] ");
		// COMPLEX_UNIT_PX takes getDimension's pixel value directly, so unlike the other adapters
		// no division by scaledDensity is needed.
		viewHolder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
				R.dimen.text_size_level4));
		try {
			// Both branches use white, so only the bold differs. The else still has to reset bold
			// because recycled rows keep the previous paint.
			if (selectedCount == position) {
				viewHolder.tv.getPaint().setFakeBoldText(true);
				viewHolder.tv.setTextColor(context.getResources()
						.getColor(R.color.white));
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

	}
}
