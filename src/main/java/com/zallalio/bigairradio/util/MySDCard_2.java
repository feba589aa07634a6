/*
 * Lists the root directory of each storage volume the app can use, working back from the per-app
 * folders returned by getExternalFilesDirs.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡路径：内置存储及已挂载的外置 SD 卡、U 盘
 */
public class MySDCard_2 {

	private Context mContext;

	public MySDCard_2(Context context) {
		this.mContext = context;
	}

	/**
	 * 所有可用存储卷的根目录。应用在每个卷上的专属目录形如 <根目录>/Android/data/<包名>/files，
	 * 由此得出各卷的根目录。
	 */
	public List<String> getSDCardPaths() {
		List<String> paths = new ArrayList<String>();
		File[] dirs = mContext.getExternalFilesDirs(null);
		for (File dir : dirs) {
			if (dir == null) {
				continue; // 该存储卷当前不可用
			}
			String path = dir.getAbsolutePath();
			int index = path.indexOf("/Android/data/");
			// Cuts the path at the marker to keep the volume root. Because the test is index > 0,
			// a path with no marker, or one that starts with it, is kept whole.
			String root = index > 0 ? path.substring(0, index) : path;
			// Duplicates are dropped while keeping the order getExternalFilesDirs returns, which
			// lists the primary volume first.
			if (!paths.contains(root)) {
				paths.add(root);
			}
		}
		return paths;
	}
}
