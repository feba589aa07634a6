package com.zallalio.bigairradio.custom.beier.adapter;

import android.content.Context;

import com.zallalio.bigairradio.custom.beier.otherview.BeierSiteListAdapter;
import com.zallalio.bigairradio.po.BeierDevicePO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BeierSiteListAdapter fed from parallel name and code lists plus a code to online-state map
 * (1 online, anything else shown as offline).
 */
public class BayerSiteListAdapter extends BeierSiteListAdapter {
	private List<String> nameList;
	private List<String> codeList;

	public BayerSiteListAdapter(Context _ctx, List<String> names, List<String> codes,
			Map<String, Integer> onlines, int _layout) {
		super(_ctx, new HashMap<String, BeierDevicePO>(), _layout);
		nameList = names;
		codeList = codes;
		setOnLineList(onlines);
	}

	/**
	 * Rebuilds the rows in list order with each device's online state and redraws them.
	 */
	public void setOnLineList(Map<String, Integer> onlines) {
		List<BeierDevicePO> content = new ArrayList<BeierDevicePO>();
		for (int i = 0; i < nameList.size(); i++) {
			BeierDevicePO po = new BeierDevicePO();
			po.setDeviceName(nameList.get(i));
			po.setDeviceId(codeList.get(i));
			po.setOrder(i);
			Integer online = onlines.get(codeList.get(i));
			po.setIsOnLine(online == null ? 0 : online);
			content.add(po);
		}
		setDataList(content);
		notifyDataSetChanged();
	}
}
