/*
 * Copies the values of a map of DeviceNewPO into a list, in the map's key iteration order. Each
 * value becomes a row with the device name, its creation time and a nested GridView of sensor
 * cells built by GridViewDetailAdapter. Both texts are white when the device reports online (1)
 * and light grey otherwise. setDataList replaces the rows, and the caller must notify the adapter
 * afterwards for them to be redrawn.
 */
package com.zallalio.bigairradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.DeviceNewPO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceNewListAdapter extends BaseAdapter {
	private Context context;

	private List<DeviceNewPO> list = new ArrayList<>();
	private int selectedCount = -1;

	/**
	 * Only the values are kept, not the map, so later changes to the map are not seen until
	 * setDataList is called.
	 */
	public DeviceNewListAdapter(Context context, Map<String, DeviceNewPO> list) {
		this.context = context;
		Iterator<String> keys = list.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			DeviceNewPO devicePO = list.get(key);
			this.list.add(devicePO);
		}
	}

	public void setDataList(Map<String, DeviceNewPO> list) {
		Iterator<String> keys = list.keySet().iterator();
		// The list is cleared before refilling so that rows from the previous map do not remain.
		this.list.clear();
		while (keys.hasNext()) {
			String key = keys.next();
			DeviceNewPO devicePO = list.get(key);
			this.list.add(devicePO);
		}
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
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

		final DeviceNewPO po = list.get(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.newdetaillistitem,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.gv = (GridView) convertView.findViewById(R.id.choice_device_gridview);
			viewHolder.tv_update = (TextView) convertView.findViewById(R.id.tv_update);
			viewHolder.adapter = new GridViewDetailAdapter(context,po);
			viewHolder.gv.setAdapter(viewHolder.adapter);
			// Keeps the inner grid from taking focus or clicks away from the list row.
			viewHolder.gv.setClickable(false);
			viewHolder.gv.setFocusable(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The holder always gets an adapter when it is created, so this branch runs on every call.
		// It builds a fresh GridViewDetailAdapter for the current po and sets the column count to
		// its cell count, so all cells sit on one line. Example: a device with three readings gets
		// three columns.
		if (viewHolder.adapter != null) {
			viewHolder.adapter = new GridViewDetailAdapter(context,po);
			viewHolder.gv.setNumColumns(viewHolder.adapter.getCount());
			viewHolder.gv.setAdapter(viewHolder.adapter);
		} else {
			viewHolder.adapter.setContent(po);
			viewHolder.gv.setNumColumns(viewHolder.adapter.getCount());
			viewHolder.adapter.notifyDataSetChanged();
		}

		viewHolder.tv.setText(po.getDeviceName());
		viewHolder.tv_update.setText(po.getCreateTime());

		// Example: getIsOnLine() of 1 gives opaque white 0xffffffff, and any other value, such as
		// 0, gives light grey 0xffcccccc.
		if (po.getIsOnLine() == 1) {
			viewHolder.tv.setTextColor(0xffffffff);
			viewHolder.tv_update.setTextColor(0xffffffff);
		} else {
			viewHolder.tv.setTextColor(0xffcccccc);
			viewHolder.tv_update.setTextColor(0xffcccccc);
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView tv;
		public TextView tv_update;
		public GridView gv;
		public GridViewDetailAdapter adapter;

	}
}
