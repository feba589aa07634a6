/*
 * Maps an integer PM2.5 reading to a Chinese pollution-level label and a color resource id, using
 * the same bands: 0–50, 51–100, 101–150, 151–200 and 201 upward.
 */
package com.zallalio.bigairradio.custom.beier;

import com.zallalio.bigairradio.R;

public class BeierUtil {
	/**
	 * 根据pm2.5值返回相应污染程度
	 */
	public static String getPm25State(int pm25) {
		// The band checks are separate ifs, but the ranges don't overlap, so at most one
		// assignment runs, and a negative reading keeps "--".
		String pm25state = "--";
		if (pm25 >= 0 && pm25 <= 50) {
			pm25state = "优";
		}
		if (pm25 >= 51 && pm25 <= 100) {
			pm25state = "良好";
		}
		if (pm25 >= 101 && pm25 <= 150) {
			pm25state = "轻度污染";
		}
		if (pm25 >= 151 && pm25 <= 200) {
			pm25state = "中度污染";
		}
		if (pm25 >= 201) {
			pm25state = "重度污染";
		}
		return pm25state;
	}

	/**
	 * 根据pm2.5值返回相应污染程度的颜色值
	 */
	public static int getPm25StateColor(int pm25) {
		// A negative reading keeps the transparent color.
		int pm25statecolor = R.color.transparent;
		if (pm25 >= 0 && pm25 <= 50) {
			pm25statecolor = R.color.level1;
		}
		if (pm25 >= 51 && pm25 <= 100) {
			pm25statecolor = R.color.blue;
		}
		if (pm25 >= 101 && pm25 <= 150) {
			pm25statecolor = R.color.level2;
		}
		if (pm25 >= 151 && pm25 <= 200) {
			pm25statecolor = R.color.level3;
		}
		if (pm25 >= 201) {
			pm25statecolor = R.color.level6;
		}
		return pm25statecolor;
	}
}
