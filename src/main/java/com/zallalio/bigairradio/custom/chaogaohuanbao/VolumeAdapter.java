/*
 * Adapter listing devices with a volume reading in cubic metres, sorted by the natural order of
 * its items. The constructor and setContent sort the supplied list in place and keep that same
 * list. The caller's list is therefore reordered, and later changes to it show up in the rows.
 */
package com.zallalio.bigairradio.custom.chaogaohuanbao;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.HeatTempPO;

import java.util.Collections;
import java.util.List;

public class VolumeAdapter extends BaseAdapter {
	private Context context;
	private int row_layout;
	private List<HeatTempPO> list;
	private int selectedCount = -1;

	public VolumeAdapter(Context _ctx, List<HeatTempPO> content, int _layout) {
		context = _ctx;
		list = content;
		Collections.sort(list);
		row_layout = _layout;
	}

	public void setContent(List<HeatTempPO> content) {
		list = content;
		Collections.sort(list);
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
		TextView ord;
		TextView sen_n;
		TextView sen_v;
	}

	@Override
	public View getView(int pos, View item, ViewGroup parent) {
		ViewHolder holder;
		if (item == null) {
			item = LayoutInflater.from(context).inflate(row_layout, null);
			holder = new ViewHolder();
			holder.ord = (TextView) item.findViewById(R.id.ord);
			// The order column is hidden, although getView still fills it with the 1-based
			// position.
			holder.ord.setVisibility(View.GONE);
			holder.sen_n = (TextView) item.findViewById(R.id.sen_n);

			holder.sen_v = (TextView) item.findViewById(R.id.sen_v);
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}
		holder.ord.setText((pos + 1) + "");
		holder.sen_n.setText(list.get(pos).getDeviceName());

		String v = list.get(pos).getTempValue();
		// A value of "-1" marks an offline device and shows grey offline text instead of a number.
		// Any other value, such as "12", shows in white as "12 m³".
		if (v.equals("-1")) {
			holder.sen_v.setText("不在线");
			holder.sen_v.setTextColor(Color.GRAY);
		} else {
			holder.sen_v.setTextColor(Color.WHITE);
			holder.sen_v.setText(v + " m³");
		}
		
		try {
			// 选中项名称加粗
			if (selectedCount == pos) {
				holder.sen_n.getPaint().setFakeBoldText(true);
			} else {
				holder.sen_n.getPaint().setFakeBoldText(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return item;
	}
}
