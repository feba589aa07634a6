/*
 * Converts between a flat string map whose keys embed an id, as in "SensorNo_<id>_<field>" or
 * "CtrlId_<id>_<field>", and one map per sensor or control. getSensors and getCtrls group flat
 * keys by the id found between the first and last underscore. getParamList orders the grouped
 * controls, and transCtrl2Param flattens one control back into prefixed keys. The grouping and
 * flattening methods return null for null input, but getParamList returns an empty list.
 */
package com.zallalio.bigairradio.util.cloud;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceTransUtils
{

    /**
     * Returns one map per sensor number, each seeded with its "SensorNo" and filled with the
     * recognised fields. Keys that do not contain "SensorNo" are ignored.
     */
    public static Map<String, Map<String, String>> getSensors(Map<String, String> param)
    {
        Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();

        if (param == null)
        {
            params = null;
        }
        else
        {
            // Carried across iterations, so a key without an underscore reuses the id taken from
            // the previous key in the map's iteration order.
            String tempSensorNoStr = "";

            for (Map.Entry<String, String> entry : param.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key.contains("_"))
                {
                    // Takes the text between the first and last underscore:
                    // "SensorNo_3_SensorData" gives substring(8, 10) = "_3", then "3". A key with
                    // exactly one underscore yields an empty string here, and substring(1) then
                    // throws StringIndexOutOfBoundsException.
                    tempSensorNoStr = key.substring(key.indexOf("_"), key.lastIndexOf("_")).substring(1);
                }

                //为每一个传感器建立一个参数列表
                if (key.contains("SensorNo"))
                {

                    Map<String, String> temp = params.get(tempSensorNoStr);
                    if (temp == null)
                    {
                        temp = new HashMap<String, String>();
                        temp.put("SensorNo", tempSensorNoStr);
                        params.put(tempSensorNoStr, temp);
                    }

                    // Field names are matched with contains on the whole key, so a key that
                    // matches none of them still creates the sensor entry holding only SensorNo.
                    if (key.contains("SensorType"))
                    {
                        temp.put("SensorType", value);
                    }
                    else if (key.contains("SensorState"))
                    {
                        temp.put("SensorState", value);
                    }
                    else if (key.contains("SensorData"))
                    {
                        temp.put("SensorData", value);
                    }
                    else if (key.contains("Unit"))
                    {
                        temp.put("Unit", value);
                    }
                    else if (key.contains("CreateTime"))
                    {
                        temp.put("CreateTime", value);
                    }
                }
            }
        }

        return params;
    }

    /**
     * Groups keys containing "CtrlId" by control id. Each new control is seeded with its id and
     * the top-level "Token" value, which is null if that key is absent.
     */
    public static Map<String, Map<String, String>> getCtrls(Map<String, String> param)
    {
        Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();

        if (param == null)
        {
            params = null;
        }
        else
        {
            for (Map.Entry<String, String> entry : param.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                if (key.contains("CtrlId"))
                {
                    String tempCtrlIdStr = key.substring(key.indexOf("_"), key.lastIndexOf("_")).substring(1);

                    Map<String, String> temp = params.get(tempCtrlIdStr);
                    if (temp == null)
                    {
                        temp = new HashMap<String, String>();
                        temp.put("CtrlId", tempCtrlIdStr);
                        temp.put("Token", param.get("Token"));
                        params.put(tempCtrlIdStr, temp);
                    }

                    // Order matters here: "CtrlAmountBound" and "CtrlAmountLowBound" both contain
                    // "CtrlAmount", so they must be tested before it, or their values would be
                    // stored as CtrlAmount.
                    if (key.contains("CtrlType"))
                    {
                        temp.put("CtrlType", value);
                    }
                    else if (key.contains("ValueType"))
                    {
                        temp.put("ValueType", value);
                    }
                    else if (key.contains("CtrlAmountBound"))
                    {
                        temp.put("CtrlAmountBound", value);
                    }
                    else if (key.contains("CtrlAmountLowBound"))
                    {
                        temp.put("CtrlAmountLowBound", value);
                    }
                    else if (key.contains("CtrlAmount"))
                    {
                        temp.put("CtrlAmount", value);
                    }
                    else if (key.contains("Unit"))
                    {
                        temp.put("Unit", value);
                    }
                }
            }
        }

        return params;
    }

    // 把 CtrlType 为 2 的控件调换到序列的首位
    public static List<Map<String, String>> getParamList(Map<String, Map<String, String>> transedParam)
    {
        List<Map<String, String>> resList = new LinkedList<Map<String, String>>();

        if (transedParam != null)
        {

            for (Map<String, String> value : transedParam.values())
            {
                // CtrlType is parsed as hexadecimal, so "2" and "02" match while "12" parses to
                // 18. A missing or non-hex CtrlType throws NumberFormatException.
                int type = Integer.valueOf(value.get("CtrlType"), 16);
                if (type == 2)
                {
                    resList.add(value);
                }
            }

            // The second pass appends every other control. Within each group, order follows the
            // values() iteration order of the map passed in.
            for (Map<String, String> value : transedParam.values())
            {
                int type = Integer.valueOf(value.get("CtrlType"), 16);
                if (type != 2)
                {
                    resList.add(value);
                }
            }
        }

        return resList;
    }

    /**
     * Reverses getCtrls for a single control by prefixing each field with "CtrlId_<id>_".
     */
    public static Map<String, String> transCtrl2Param(Map<String, String> detail)
    {
        Map<String, String> param = null;
        if (detail != null)
        {
            String ctrlId = detail.get("CtrlId");
            String token = detail.get("Token");
            param = new HashMap<String, String>();
            param.put("Token", token);

            for (Map.Entry<String, String> entry : detail.entrySet())
            {
                // Skips every key containing "Token"; the token is stored once without a prefix.
                // For example, {CtrlId=5, CtrlAmount=30, Token=t} yields Token=t,
                // CtrlId_5_CtrlId=5 and CtrlId_5_CtrlAmount=30.
                if (!(entry.getKey().contains("Token")))
                {
                    String tempKey = "CtrlId" + "_" + ctrlId + "_" + entry.getKey();
                    param.put(tempKey, entry.getValue());
                }
            }
        }

        return param;
    }
}
