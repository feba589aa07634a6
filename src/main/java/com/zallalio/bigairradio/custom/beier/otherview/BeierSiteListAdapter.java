/*
 * Adapter showing devices as rows of name text and a status image. Online rows are white, running
 * cleaners are animated and one selected row is highlighted. Map input is turned into a list
 * ordered by each device's order value, while list input is copied as given. setSelectedCount
 * picks the highlighted position, and the default -1 highlights none.
 */
package com.zallalio.bigairradio.custom.beier.otherview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.BeierDevicePO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeierSiteListAdapter extends BaseAdapter {
	private Context context;
	private int row_layout;
	private List<BeierDevicePO> list = new ArrayList<BeierDevicePO>();
	private int selectedCount = -1;

	public BeierSiteListAdapter(Context _ctx,
			Map<String, BeierDevicePO> content, int _layout) {
		context = _ctx;
		row_layout = _layout;

		// For each position i from 0 to the map size minus 1, keeps the first device found whose
		// order equals i. Orders must run 0..n−1 without gaps: a map with orders 0, 2 and 5 yields
		// only the devices with 0 and 2, and a repeated order keeps only one device.
		for (int i = 0; i < content.keySet().size(); i++) {
			for (String key : content.keySet()) {
				BeierDevicePO tempPO = content.get(key);
				if (tempPO.getOrder() == i) {
					list.add(tempPO);
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the list with the constructor's ordering rule. It doesn't call notifyDataSetChanged
	 * itself.
	 */
	public void setDataList(Map<String, BeierDevicePO> content) {
		list.clear();
		for (int i = 0; i < content.keySet().size(); i++) {
			for (String key : content.keySet()) {
				BeierDevicePO tempPO = content.get(key);
				if (tempPO.getOrder() == i) {
					list.add(tempPO);
					break;
				}
			}
		}
	}

	public void setDataList(List<BeierDevicePO> content) {
		list.clear();
		list.addAll(content);
	}

	public void setSelectedCount(int _s) {
		selectedCount = _s;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	private class ViewHolder {
		TextView tv;
		RelativeLayout device_item;
		ImageView img;
	}

	@Override
	public View getView(int pos, View item, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and the holder caches the three child views so each is looked up once
		// per inflated row.
		if (item == null) {
			item = LayoutInflater.from(context).inflate(row_layout, null);
			holder = new ViewHolder();
			holder.tv = (TextView) item.findViewById(R.id.textView);
			holder.device_item = (RelativeLayout) item
					.findViewById(R.id.device_item);
			holder.img = (ImageView) item.findViewById(R.id.beier_clean_img);
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		BeierDevicePO cp = list.get(pos);
		holder.tv.setText(cp.getDeviceName());

		// Only an online flag of exactly 1 counts as online. Any other value greys the name and
		// hides the image.
		if (cp.getIsOnLine() == 1) {
			holder.tv.setTextColor(Color.WHITE);
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.tv.setTextColor(Color.LTGRAY);
			holder.img.setVisibility(View.INVISIBLE);
		}

		if (cp.getOpen_state() != null && cp.getDeviceType() != null
				&& cp.getDeviceType().equals("CLEANER")
				&& cp.getOpen_state().equals("1") && cp.getIsOnLine() == 1) {
			holder.img.setImageResource(R.drawable.wind_beier_animation);
			AnimationDrawable anim = (AnimationDrawable) holder.img
					.getDrawable();
			anim.start();
		} else {
			// A recycled row may still hold a running animation from an earlier device, so it is
			// stopped whenever this row's cleaner isn't running.
			if (holder.img != null
					&& holder.img.getDrawable() instanceof AnimationDrawable) {
				try {
					((AnimationDrawable) holder.img
							.getDrawable()).stop();
				} catch (Exception ex) {
				}
			}
		}
		// An online cleaner that is switched off shows a static frame instead.
		if (cp.getOpen_state() != null && cp.getDeviceType() != null
				&& cp.getDeviceType().equals("CLEANER")
				&& cp.getOpen_state().equals("0") && cp.getIsOnLine() == 1) {
			holder.img.setImageResource(R.drawable.wind_beier_1);
		}

		try {
			// 根据屏幕分辨率调整字体大小
			holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
					R.dimen.text_size_smaller));

			if (selectedCount == pos) {
				holder.device_item
						.setBackgroundResource(R.drawable.beier_list_select);
			} else {
				holder.device_item.setBackgroundColor(Color.TRANSPARENT);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return item;
	}
}
