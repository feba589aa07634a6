/*
 * Shows short or long toasts and converts between dp, px and sp using the display metrics of the
 * given context.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面工具：提示信息、尺寸换算
 */
public class UIUtil {

	/** 弹出提示信息 */
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/** 弹出提示信息，time 为显示时长（毫秒），超过 2 秒时按长提示显示 */
	public static void ToastMessage(Context cont, String msg, int time) {
		// Only two toast lengths exist, so 3000 shows long while 2000 or 500 shows short.
		Toast.makeText(cont, msg, time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5
		// + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** px 转 sp */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
