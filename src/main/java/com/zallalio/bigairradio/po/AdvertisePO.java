package com.zallalio.bigairradio.po;

/**
 * 广告Po (weather!getSuperAdvertise, weather!getAdvertiseToMobile): ma008 is the picture as
 * base64 text.
 */
public class AdvertisePO {
	private String ma008;// 图片 base64

	public String getMa008() {
		return ma008;
	}

}
