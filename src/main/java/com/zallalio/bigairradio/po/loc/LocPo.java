package com.zallalio.bigairradio.po.loc;

/**
 * 定位结果Po. Longitude and latitude are kept as text, like the other POs.
 */
public class LocPo {
	private String province;
	private String city;
	private String lng;// 经度
	private String lat;// 纬度

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

}
