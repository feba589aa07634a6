/*
 * Backs a ListView of devices, one row per DeviceNewPO, showing its name, its air value and its
 * air-quality state text, with the state coloured from the PO's colour resource. Rows come from a
 * map of devices. The constructor takes them in map iteration order, and setDataList rebuilds them
 * sorted by each PO's order number.
 */
package com.zallalio.bigairradio.custom.dianxin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.DeviceNewPO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DianxinDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row data in display order; getCount, getItem and getView all read it by position.
	 */
	private List<DeviceNewPO> list = new ArrayList<DeviceNewPO>();
	private int selectedCount = -1;

	public DianxinDetailAdapter(Context c, Map<String, DeviceNewPO> maps) {
		super();
		this.context = c;
		Iterator<String> it = maps.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			DeviceNewPO devicePO = maps.get(key);
			list.add(devicePO);
		}
	}

	public void setDataList(Map<String, DeviceNewPO> maps) {
		list.clear();
		// Rebuilds the rows by order number: for each i from 0 to size-1 it takes the first device
		// whose getOrder() equals i, so orders {2,0,1} come out as rows 0,1,2. A device with a
		// duplicate order or an order at or beyond the map size is dropped, and a missing number
		// leaves the list shorter than the map.
		for (int i = 0; i < maps.keySet().size(); i++) {
			Iterator<String> it = maps.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				DeviceNewPO devicePO = maps.get(key);
				if (devicePO.getOrder() == i) {
					list.add(devicePO);
					break;
				}
			}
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
	public DeviceNewPO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// Inflates a row only when no recycled view is given and keeps its three TextViews in a
		// ViewHolder tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dianxing_listview_item, null);
			viewholder = new ViewHolder();
			viewholder.device_name = (TextView) convertView.findViewById(R.id.item_name);
			viewholder.in_value = (TextView) convertView.findViewById(R.id.item_value);
			viewholder.in_state = (TextView) convertView.findViewById(R.id.item_state);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		DeviceNewPO po = list.get(position);
		viewholder.device_name.setText(po.getDeviceName());
		viewholder.in_value.setText(po.getAir_value());
		viewholder.in_state.setText(po.getAirQuantityState());
		// getAirQuantityColorBg() is passed to getColor, so it must be a colour resource id.
		viewholder.in_state.setTextColor(context.getResources().getColor(po.getAirQuantityColorBg()));
		
		return convertView;
	}

	private class ViewHolder {
		TextView device_name, in_value, in_state;
	}
}
