package com.zallalio.bigairradio.po;

import java.util.Map;

/**
 * 设备Po: one device as the server sends it (device list, bind, real-time detail). Gson fills
 * the fields by name; param holds the flat SensorNo_<n>_* / CtrlId_<n>_* readings.
 */
public class DevicePO {
	private String deviceId;
	private String name;// 设备名称
	private String type;// 设备型号
	private String manufacturer;// 厂家
	private String category;// 设备类别 HEALTH/HEALTH_CTRL/CARE
	private String createTime;// 数据时间
	private String userId;
	private int isOnline;// 是否在线
	private Map<String, String> param;// 传感器/控制参数

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public Map<String, String> getParam() {
		return param;
	}

	public void setParam(Map<String, String> param) {
		this.param = param;
	}

}
