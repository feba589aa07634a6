/*
 * Holds one device's latest readings (PM2.5, CO2, temperature, humidity) and status strings, and
 * turns the readings into labels and drawable resource ids for display. String fields start as
 * empty strings and each string getter maps null back to empty, so callers never receive null from
 * them. The eight state and color methods read the raw fields, parse them as floats, round to int
 * and pass the result to the matching GlobalConsts lookup. Any exception along the way leaves the
 * default label "舒适" or the green corner drawable.
 */
package com.zallalio.bigairradio.po;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BeierDevicePO implements Serializable {
	private String deviceId = "";// Id
	private String deviceName = "";// 设备名称
	private String deviceState = "";// 设备状态
	private String deviceType = "";// 设备类型
	private String air_value = "";// 空气质量 pm 2.5
	private String co2_value = "";// co2质量
	private String temp_value = "";// 温度
	private String hum_value = "";// 湿度
	private String total_clean = "";// 总的清洗次数
	private String clean_state = "";// 清洗状态
	private String open_state = "";
	private String fc1_open_state = "";
	/**
	 * Defaults to -1 until setOrder assigns a load position; the getter returns it unchanged.
	 */
	private int order = -1;// 加载顺序
	/**
	 * Online flag is a plain int defaulting to 0; this class attaches no meaning to any value.
	 */
	private int isOnLine = 0;
	private String createTime = "";

	public String getDeviceName() {
		// The null check covers a setter called with null, which would otherwise overwrite the
		// empty default.
		return deviceName == null ? "" : deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceState() {
		return deviceState == null ? "" : deviceState;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	public String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAir_value() {
		return air_value == null ? "" : air_value;
	}

	public void setAir_value(String air_value) {
		this.air_value = air_value;
	}

	public String getCo2_value() {
		return co2_value == null ? "" : co2_value;
	}

	public void setCo2_value(String co2_value) {
		this.co2_value = co2_value;
	}

	public String getTemp_value() {
		return temp_value == null ? "" : temp_value;
	}

	public void setTemp_value(String temp_value) {
		this.temp_value = temp_value;
	}

	public String getHum_value() {
		return hum_value == null ? "" : hum_value;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHum_value(String hum_value) {
		this.hum_value = hum_value;
	}

	public String getDeviceType() {
		return deviceType == null ? "" : deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getAirQuantityState() {
		String v = "舒适";
		try {
			// Parse-then-round example: "35.5" gives 35.5f and Math.round yields 36; "" or null
			// makes parseFloat throw, so the method keeps its default label.
			int pm = Math.round(Float.parseFloat(air_value));
			v = GlobalConsts.getPm25State(pm);
		} catch (Exception e) {
		}

		return v;
	}

	public String getTempState() {
		String v = "舒适";
		try {
			// Same parse-and-round path as the PM2.5 label, but the rounded temperature goes to
			// the temperature lookup; "21.4" becomes 21.
			int pm = Math.round(Float.parseFloat(temp_value));
			v = GlobalConsts.getTempSolution(pm);
		} catch (Exception e) {
		}

		return v;
	}

	public String getCo2State() {
		String v = "舒适";
		try {
			int pm = Math.round(Float.parseFloat(co2_value));
			v = GlobalConsts.getCo2Solution(pm);
		} catch (Exception e) {
		}

		return v;
	}

	public String getHumState() {
		String v = "舒适";
		try {
			// The field is read directly, not through its getter, so a null value reaches
			// parseFloat and is caught rather than mapped to empty.
			int pm = Math.round(Float.parseFloat(hum_value));
			v = GlobalConsts.getHumSolution(pm);
		} catch (Exception e) {
		}

		return v;
	}

	public int getAirQuantityColors() {
		// The green drawable is the fallback returned whenever the reading is missing, non-numeric
		// or the lookup throws.
		int color = R.drawable.uicornerbg_air_green;
		try {
			int pm = Math.round(Float.parseFloat(air_value));
			color = GlobalConsts.getPM25StateDrawableInt(pm);
		} catch (Exception e) {
		}

		return color;
	}

	public int getTempStateColors() {
		int color = R.drawable.uicornerbg_air_green;
		try {
			int pm = Math.round(Float.parseFloat(temp_value));
			color = GlobalConsts.getTempStateDrawable(pm);
		} catch (Exception e) {
		}

		return color;
	}

	public int getCo2StateColors() {
		int color = R.drawable.uicornerbg_air_green;
		try {
			int pm = Math.round(Float.parseFloat(co2_value));
			color = GlobalConsts.getCo2StateDrawable(pm);
		} catch (Exception e) {
		}

		return color;
	}

	public int getHumStateColors() {
		int color = R.drawable.uicornerbg_air_green;
		try {
			int pm = Math.round(Float.parseFloat(hum_value));
			color = GlobalConsts.getHumStateDrawable(pm);
		} catch (Exception e) {
		}

		return color;
	}

	public int getDeviceStateColor() {
		int c = 0;
		return c;
	}

	public String getTotal_clean() {
		return total_clean == null ? "" : total_clean;
	}

	public void setTotal_clean(String total_clean) {
		this.total_clean = total_clean;
	}

	public String getClean_state() {
		return clean_state == null ? "" : clean_state;
	}

	public void setClean_state(String clean_state) {
		this.clean_state = clean_state;
	}

	public String getOpen_state() {
		return open_state == null ? "" : open_state;
	}

	public void setOpen_state(String open_state) {
		this.open_state = open_state;
	}

	public int getIsOnLine() {
		return isOnLine;
	}

	public void setIsOnLine(int isOnLine) {
		this.isOnLine = isOnLine;
	}

	public String getFc1_open_state() {
		return fc1_open_state == null ? "" : fc1_open_state;
	}

	public void setFc1_open_state(String fc1_open_state) {
		this.fc1_open_state = fc1_open_state;
	}
}
