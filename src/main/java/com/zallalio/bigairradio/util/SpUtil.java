/*
 * Keeps one lazily created instance that hands out the private "config" preferences file and reads
 * or writes boolean flags in it; callers fetch the SharedPreferences first and pass it to the
 * other methods.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动相关的偏好设置（单例）
 */
public class SpUtil {

	private static final String SP_NAME = "config";
	private static final String KEY_IS_FIRST = "isFirst";

	private static SpUtil instance;

	private SpUtil() {
	}

	public static synchronized SpUtil getInstance() {
		if (instance == null) {
			instance = new SpUtil();
		}
		return instance;
	}

	public SharedPreferences getSharePerference(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** 是否已记录过首次启动（isFirst 标记，未记录时为 false） */
	public boolean isFirst(SharedPreferences sp) {
		return sp.getBoolean(KEY_IS_FIRST, false);
	}

	public void setBooleanSharedPerference(SharedPreferences sp, String key, boolean value) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		sp.edit().putBoolean(key, value).commit();
	}
}
