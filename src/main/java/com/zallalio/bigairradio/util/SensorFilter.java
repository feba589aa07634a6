/*
 * Filters a flat map of readings so that only sensor groups with recent creation times remain.
 * Entries whose keys contain "SensorNo" or "CtrlId" are split off as sensor data, and all other
 * entries are copied straight into the result. Sensor entries are then grouped by their CreateTime
 * value. Groups whose time passes DateUtils.calAbsInTime against the latest time, with a
 * five-minute window, are merged back into the result. Null or empty input returns null, and an
 * exception in the pipeline returns raw unchanged.
 */
package com.zallalio.bigairradio.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SensorFilter {


    public static Map<String,String> parseSensors(Map<String,String> raw){

        if (raw == null || raw.size() == 0){
            return null;
        }
        try {
            Map<String,String> res = new HashMap<String, String>();
            Map<String, String> sensors =  pre(res,raw);
            Map<String, Map<String, String>> dateSensors = handleSensors(sensors);
            getLastestSensor(res,dateSensors);
            return  res;
        } catch (Exception e) {
            Ln.e(e, "过滤传感器异常");
            return  raw;
        }


    }

    /**
     * Runs the same pipeline as parseSensors, but every value is stored as its toString(), so the
     * result holds Strings even where raw held other objects. A null value throws in pre1, and
     * this method then returns raw.
     */
    public static Map<String,Object> parseSensors1(Map<String,Object> raw){

        if (raw == null || raw.size() == 0){
            return null;
        }
        try {
            Map<String,Object> res = new HashMap<String, Object>();
            Map<String, String> sensors =  pre1(res,raw);
            Map<String, Map<String, String>> dateSensors = handleSensors(sensors);
            getLastestSensor1(res,dateSensors);
            return  res;
        } catch (Exception e) {
            Ln.e(e, "过滤传感器异常");
            return  raw;
        }


    }

    private static Map<String, String> pre(Map<String, String> res, Map<String, String> raw) {
        Map<String, String> sensors = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key are dropped. Every other entry goes to exactly one of
            // sensors or res.
            if (key != null){
                if (key.contains("SensorNo")){
                    sensors.put(key,value);
                }else if (key.contains("CtrlId")){
                    sensors.put(key,value);
                }else {
                    res.put(key,value);
                }
            }
        }
        return  sensors;

    }

    private static Map<String, String> pre1(Map<String, Object> res, Map<String, Object> raw) {
        Map<String, String> sensors = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : raw.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            if (key != null){
                if (key.contains("SensorNo")){
                    sensors.put(key,value);
                }else if (key.contains("CtrlId")){
                    sensors.put(key,value);
                }else {
                    res.put(key,value);
                }
            }
        }
        return  sensors;

    }

    private static  Map<String, Map<String, String>> handleSensors(Map<String, String> sensors) {
        //把不同的传感器数据处理 以 时间为单位进行存储

        Map<String, Map<String, String>> dateSensors = new HashMap<String, Map<String, String>>();
        int count = 0;
        for (Map.Entry<String, String> sensor : sensors.entrySet()) {
            String key = sensor.getKey();
            String time = sensor.getValue();

            // Only sensor keys containing "CreateTime" start a group. The group takes every sensor
            // entry whose key contains the part up to and including the last underscore. Example:
            // "SensorNo3_CreateTime" gives the prefix "SensorNo3_", which collects
            // "SensorNo3_Value" and the time key itself.
            if (key.contains("CreateTime")){
                Map<String,String> temp = new HashMap<String, String>();
                String tempSensoPre = key.substring(0,key.lastIndexOf("_")+1);
                for (Map.Entry<String, String> entry : sensors.entrySet()) {
                    if (entry.getKey().contains(tempSensoPre)){
                        temp.put(entry.getKey(),entry.getValue());
                    }
                }
                // Groups with equal time strings merge, and SensorNum counts how many CreateTime
                // keys fed the group. Two sensors stamped with the same time end with SensorNum
                // "2". SensorNum is later copied into the result along with the rest of the group.
                if (dateSensors.containsKey(time)){
                    dateSensors.get(time).putAll(temp);
                    String countStr = dateSensors.get(time).get("SensorNum");
                    if (countStr == null || "".equals(countStr)){
                        countStr = "1";
                    }else {
                        countStr = (Integer.valueOf(countStr) +1 ) +"";
                    }
                    dateSensors.get(time).put("SensorNum",countStr);
                }else {
                    dateSensors.put(time,temp);
                    dateSensors.get(time).put("SensorNum","1");
                }

            }else {
                count++;
            }
        }
        // When no key contains "CreateTime", including when sensors is empty, all sensor entries
        // form one group stamped with the current time.
        if (count == sensors.size()){
            dateSensors.put(DateUtils.getCurrentTime(),sensors);
        }
        return dateSensors;
    }

    private static void getLastestSensor(Map<String, String> res, Map<String, Map<String, String>> dateSensors) {

        List<String> dates = new LinkedList<String>();
        try {
            for (Map.Entry<String, Map<String, String>> entry : dateSensors.entrySet()) {
                dates.add(entry.getKey());
            }
            // The latest time is the largest string in natural order, which is chronological only
            // when all times share one fixed-width, most-significant-first format. Errors are
            // logged and swallowed, so res keeps the non-sensor entries and any groups already
            // merged.
            String latestTime = Collections.max(dates);
            for (String date : dates) {
                // 5*60*1000L is 300000 ms, or five minutes. Each passing group is merged with
                // putAll, so a key present in several groups ends with the value from the group
                // merged last, in HashMap order.
                if (DateUtils.calAbsInTime(latestTime,date,5*60*1000L)){
                    res.putAll(dateSensors.get(date));
                }
            }
        } catch (Exception e) {
            Ln.e(e, "过滤传感器异常");
        }
    }

    private static  void getLastestSensor1(Map<String, Object> res, Map<String, Map<String, String>> dateSensors) {

        List<String> dates = new LinkedList<String>();
        try {
            for (Map.Entry<String, Map<String, String>> entry : dateSensors.entrySet()) {
                dates.add(entry.getKey());
            }

            String latestTime = Collections.max(dates);
            for (String date : dates) {
                if (DateUtils.calAbsInTime(latestTime,date,5*60*1000L)){
                    res.putAll(dateSensors.get(date));
                }
            }
        } catch (Exception e) {
            Ln.e(e, "过滤传感器异常");
        }
    }

}
