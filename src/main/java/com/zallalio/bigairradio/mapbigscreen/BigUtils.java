/*
 * Maps four-digit industry codes to a Chinese display name or a drawable resource id. Every if is
 * tested in turn with no else, but the codes are distinct, so at most one assignment runs. An
 * unknown code gives an empty name or the industry_qita drawable. A null code throws
 * NullPointerException because equals is called on it.
 */
package com.zallalio.bigairradio.mapbigscreen;

import com.zallalio.bigairradio.R;

public class BigUtils {

	/**
	 * 根据行业码获取行业名称
	 * @param code
	 * @return
	 */
	public static String getIndustryByCode(String code) {
		String industry = "";
		if (code.equals("5200")) {
			industry = "商场";
		}
		if (code.equals("6100")) {
			industry = "住宿";
		}
		if (code.equals("6200")) {
			industry = "餐饮";
		}
		if (code.equals("6300")) {
			industry = "酒店";
		}
		if (code.equals("7000")) {
			industry = "房产";
		}
		if (code.equals("7200")) {
			industry = "企业、公司";
		}
		if (code.equals("8200")) {
			industry = "教育";
		}
		if (code.equals("8300")) {
			industry = "医疗";
		}
		if (code.equals("8400")) {
			industry = "护理、健康";
		}
		if (code.equals("8500")) {
			industry = "文娱";
		}
		if (code.equals("0000")) {
			industry = "其他";
		}

		return industry;
	}

	/**
	 * 根据行业码获取行业配图
	 * 
	 * @param code
	 * @return
	 */
	public static int getIndustryDrawableByCode(String code) {

		// This default covers every code not listed below, so the "0000" branch returns the same
		// drawable.
		int industry = R.drawable.industry_qita;
		if (code.equals("5200")) {
			// Code 5200 shares its drawable with 8300 and 8400.
			industry = R.drawable.industry_yiliao;
		}
		if (code.equals("6100")) {
			industry = R.drawable.industry_zhusu;
		}
		if (code.equals("6200")) {
			industry = R.drawable.industry_canyin;
		}
		if (code.equals("6300")) {
			industry = R.drawable.industry_zhusu;
		}
		if (code.equals("7000")) {
			industry = R.drawable.industry_fangchan;
		}
		if (code.equals("7200")) {
			industry = R.drawable.industry_gongsi;
		}
		if (code.equals("8200")) {
			industry = R.drawable.industry_jiaoyu;
		}
		if (code.equals("8300")) {
			industry = R.drawable.industry_yiliao;
		}
		if (code.equals("8400")) {
			industry = R.drawable.industry_yiliao;
		}
		if (code.equals("8500")) {
			industry = R.drawable.industry_wenyu;
		}
		if (code.equals("0000")) {
			industry = R.drawable.industry_qita;
		}

		return industry;
	}
}
