/*
 * Pairs a sensor name with a list of device strings. getDevices returns a new empty list when none
 * is set, and that list is not stored, so adding to it leaves the object unchanged.
 */
package com.zallalio.bigairradio.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceSensorPO implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<String> devices;
	private String sensor;

	public List<String> getDevices() {
		return devices == null ? new ArrayList<String>() : devices;
	}

	public void setDevices(List<String> devices) {
		this.devices = devices;
	}

	public String getSensor() {
		return sensor == null ? "" : sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

}
