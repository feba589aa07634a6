/*
 * Reads the app's version name through PackageManager and the device's SDK level from Build.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 软件信息工具
 */
public class SoftUtil {

	/** 应用版本名（versionName），取不到时为空串 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 系统 SDK 版本号 */
	public static int getSDKInt() {
		// Read at call time, so it reports the running device, not the build target.
		return Build.VERSION.SDK_INT;
	}
}
