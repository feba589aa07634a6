package com.zallalio.bigairradio.custom.jinbiao;

import android.content.Context;

import com.zallalio.bigairradio.adapter.SiteListAdapter;

import java.util.List;

/**
 * Device name list of the jinbiao screens: SiteListAdapter's string list with its selected row.
 */
public class JBSiteListAdapter extends SiteListAdapter {

	public JBSiteListAdapter(Context context, List<String> list, int layout) {
		super(context, list, layout);
	}
}
