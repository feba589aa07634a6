/*
 * Feeds DeviceTransUtils.getSensors a flat map of keys shaped SensorNo_<n>_<field>. It expects one
 * inner map per sensor number, holding the number itself under SensorNo plus each field under its
 * short name.
 */
package com.zallalio.bigairradio.custom.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DeviceTransUtilsTest {

	@Test
	public void groupsSensorKeysBySerialNumber() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("SensorNo_12_SensorType", "D8");
		param.put("SensorNo_12_SensorData", "35");
		param.put("SensorNo_3_SensorData", "800");
		// A CtrlId key is not grouped as a sensor, which is why the result has entries for 12 and
		// 3 only.
		param.put("CtrlId_1_CtrlType", "2");

		Map<String, Map<String, String>> sensors = DeviceTransUtils.getSensors(param);

		assertEquals(2, sensors.size());
		assertEquals("12", sensors.get("12").get("SensorNo"));
		assertEquals("D8", sensors.get("12").get("SensorType"));
		assertEquals("35", sensors.get("12").get("SensorData"));
		assertEquals("800", sensors.get("3").get("SensorData"));
	}
}
