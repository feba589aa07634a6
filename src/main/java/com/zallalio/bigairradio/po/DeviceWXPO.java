/*
 * Holds one WeChat user's device readings exactly as the server sends them, with getters only.
 * Each reading stays a String, so callers parse numbers themselves. Field names must match the
 * payload's keys for Gson to fill them.
 */
package com.zallalio.bigairradio.po;

/**
 * 微信用户的设备实时数据Po (data!doWXViewDetail): one reading per field, filled by Gson.
 */
public class DeviceWXPO {
	private String deviceId;
	private String createTime;
	/**
	 * This is the only numeric field. If the payload leaves it out, the int keeps its default and
	 * the getter returns 0.
	 */
	private int isOnline;
	private String pm25;
	private String pm10;
	private String temp;// 温度
	private String hum;// 湿度
	private String co2;
	private String voc;
	private String hcho;// 甲醛
	private String noise;// 噪音
	private String charge;// 电量
	private String sunLight;// 光照

	public String getDeviceId() {
		return deviceId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public String getPm25() {
		return pm25;
	}

	public String getPm10() {
		return pm10;
	}

	public String getTemp() {
		return temp;
	}

	public String getHum() {
		return hum;
	}

	public String getCo2() {
		return co2;
	}

	public String getVoc() {
		return voc;
	}

	public String getHcho() {
		return hcho;
	}

	public String getNoise() {
		return noise;
	}

	public String getCharge() {
		return charge;
	}

	public String getSunLight() {
		return sunLight;
	}

}
