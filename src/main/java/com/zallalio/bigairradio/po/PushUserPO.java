/*
 * Collects what the push service is told about this install: MAC, package, phone type, place,
 * coordinates, login name and push token. Callers set the fields one by one and then send the
 * object. Nothing in the code reads them back, so the fields exist only for serialization.
 */
package com.zallalio.bigairradio.po;

/**
 * 推送用户信息Po, sent as JSON in PUSHUSER (push!updatePushUserInfo).
 */
public class PushUserPO {
	private String device_mac;// 设备MAC
	private String pac;// 包名
	private String mobile_type;
	private String province;
	private String city;
	private String lon;// 经度
	private String lat;// 纬度
	private String tel;// 登录名
	private String token;// 推送token

	public void setDevice_mac(String device_mac) {
		this.device_mac = device_mac;
	}

	public void setPac(String pac) {
		this.pac = pac;
	}

	public void setMobile_type(String mobile_type) {
		this.mobile_type = mobile_type;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
