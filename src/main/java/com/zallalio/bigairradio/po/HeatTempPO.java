package com.zallalio.bigairradio.po;

/**
 * 设备读数排行Po. Natural order puts the highest reading first; a reading that is not a number
 * ("-1" 不在线, "") goes after all numbers.
 */
public class HeatTempPO implements Comparable<HeatTempPO> {
	private String deviceCode;
	private String deviceName;
	private String tempValue;// 读数

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getTempValue() {
		return tempValue;
	}

	public void setTempValue(String tempValue) {
		this.tempValue = tempValue;
	}

	@Override
	public int compareTo(HeatTempPO another) {
		return Float.compare(rank(another.tempValue), rank(tempValue));
	}

	private static float rank(String value) {
		try {
			float v = Float.parseFloat(value);
			if (v >= 0) {
				return v;
			}
		} catch (Exception e) {
		}
		return -1;
	}

}
