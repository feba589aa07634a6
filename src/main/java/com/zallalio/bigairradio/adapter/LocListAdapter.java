package com.zallalio.bigairradio.adapter;

import android.content.Context;

import java.util.List;

/**
 * Hot-city grid of the location screen: a plain string list, drawn as SiteListAdapter draws it.
 */
public class LocListAdapter extends SiteListAdapter {

	public LocListAdapter(Context context, List<String> list, int layout) {
		super(context, list, layout);
	}
}
