/*
 * Handler that keeps the Context passed to its constructor, with no message handling of its own.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
	
}
