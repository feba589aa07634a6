/*
 * Writes error logs under the single tag bigairradio through android.util.Log, including the stack
 * trace of t.
 */
package com.zallalio.bigairradio.util;

import android.util.Log;

/**
 * 日志工具
 */
public class Ln {

	private static final String TAG = "bigairradio";

	/** 输出错误日志及异常堆栈 */
	public static void e(Throwable t, String msg) {
		Log.e(TAG, msg, t);
	}
}
