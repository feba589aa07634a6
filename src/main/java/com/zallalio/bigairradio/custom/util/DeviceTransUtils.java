/*
 * Converts between a flat server map, whose keys carry a serial number between their first and
 * last underscore, and nested per-device maps keyed by that number. getSensors and getCtrls group
 * the flat entries. getParamList turns controller groups into a list with CtrlType 2 first.
 * transCtrl2Param rebuilds the flat form for one controller.
 */
package com.zallalio.bigairradio.custom.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceTransUtils {

	/*
	 * 按键中首尾下划线之间的流水号将传感器参数分组，
	 * 只处理键中含 SensorNo 的条目
	 * */
	public static Map<String, Map<String, String>> getSensors(
			Map<String, String> param) {
		Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
		if (param == null) {
			params = null;
		} else {
			// Kept across iterations: a SensorNo key without an underscore is filed under the
			// number from the previously visited underscore key, or under "" if none was visited
			// yet; HashMap iteration order decides which.
			String tempSensorNoStr = "";
			for (Map.Entry<String, String> entry : param.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key.contains("_")) {
					// "SensorNo_12_SensorType" slices to "_12" and then to "12". A key with a
					// single underscore slices to "", and substring(1) on "" throws
					// StringIndexOutOfBoundsException.
					tempSensorNoStr = key.substring(key.indexOf("_"),
							key.lastIndexOf("_")).substring(1);
				}

				if (key.contains("SensorNo")) {
					Map<String, String> temp = params.get(tempSensorNoStr);
					if (temp == null) {
						temp = new HashMap<String, String>();
						temp.put("SensorNo", tempSensorNoStr);
						params.put(tempSensorNoStr, temp);
					}
					// Keys matching none of these names only make sure the group exists with its
					// SensorNo.
					if (key.contains("SensorType")) {
						temp.put("SensorType", value);
					} else if (key.contains("SensorState")) {
						temp.put("SensorState", value);
					} else if (key.contains("SensorData")) {
						temp.put("SensorData", value);
					} else if (key.contains("Unit")) {
						temp.put("Unit", value);
					} else if (key.contains("CreateTime")) {
						temp.put("CreateTime", value);
					}
				}
			}
		}

		return params;
	}

	/*
	 * 按键中首尾下划线之间的流水号将控制器参数分组，
	 * 只处理键中含 CtrlId 的条目，每组附带 Token
	 * */
	public static Map<String, Map<String, String>> getCtrls(
			Map<String, String> param) {
		Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
		if (param == null) {
			params = null;
		} else {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();

				if (key.contains("CtrlId")) {
					String tempCtrlIdStr = key.substring(key.indexOf("_"),
							key.lastIndexOf("_")).substring(1);
					Map<String, String> temp = params.get(tempCtrlIdStr);
					if (temp == null) {
						temp = new HashMap<String, String>();
						temp.put("CtrlId", tempCtrlIdStr);
						// Each group gets the top-level Token, which is null if the flat map has
						// none.
						temp.put("Token", param.get("Token"));
						params.put(tempCtrlIdStr, temp);
					}
					if (key.contains("CtrlType")) {
						temp.put("CtrlType", value);
					} else if (key.contains("ValueType")) {
						temp.put("ValueType", value);
					} else if (key.contains("CtrlAmountBound")) {
						temp.put("CtrlAmountBound", value);
					} else if (key.contains("CtrlAmountLowBound")) {
						temp.put("CtrlAmountLowBound", value);
					} else if (key.contains("CtrlAmount")) {
						temp.put("CtrlAmount", value);
					} else if (key.contains("Unit")) {
						temp.put("Unit", value);
					}
				}
			}
		}
		return params;
	}
	/**
	 * 将Map<String, Map<String, String>>转为List<Map<String, String>>。
	 * CtrlType（十六进制）为2的排在前面
	 * @param transedParam
	 * @return
	 */
	 
	public static List<Map<String, String>> getParamList(Map<String, Map<String, String>> transedParam){
		List<Map<String, String>> resList = new LinkedList<Map<String, String>>(); 
		// Null input yields an empty list, whereas getSensors and getCtrls return null.
		if(transedParam != null){
			for(Map<String, String> value : transedParam.values()){
				// CtrlType is read as hexadecimal; a missing or non-hex value throws
				// NumberFormatException. The two passes put type 2 first, each pass keeping the
				// map's iteration order.
				int ctrlTypeVlaue = Integer.valueOf(value.get("CtrlType"), 16);
				if(ctrlTypeVlaue == 2){
					resList.add(value);
				}
			}
			for(Map<String, String> value : transedParam.values()){
				int ctrlTypeVlaue = Integer.valueOf(value.get("CtrlType"), 16);
				if(ctrlTypeVlaue != 2){
					resList.add(value);
				}
			}
		}
		
		return resList;
	}
	 
	
	/*
	 * 本地转到服务器的格式：键为 CtrlId_流水号_字段名，另附 Token
	 * */
	public static Map<String, String> transCtrl2Param(Map<String, String> detail){
		Map<String, String> param = null;
		if(detail != null){
			String ctrlId = detail.get("CtrlId");
			String token = detail.get("Token");
			param = new HashMap<String, String>();
			param.put("Token", token);
			for(Map.Entry<String, String> entry : detail.entrySet()){
				// Example: {CtrlId:"5", CtrlAmount:"3", Token:"t"} becomes {Token:"t",
				// CtrlId_5_CtrlId:"5", CtrlId_5_CtrlAmount:"3"}, the key shape getCtrls reads
				// back.
				if(entry.getKey().contains("Token")){
					continue;
				}else{
					String tempKey = "CtrlId_"+ ctrlId +"_"+entry.getKey();
					param.put(tempKey, entry.getValue());
				}
			}
		}
		return param;
	}
}
