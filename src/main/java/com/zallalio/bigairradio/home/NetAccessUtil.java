/*
 * Wraps the app's HTTP API so screens can fetch live device readings, bound and shared device
 * lists, sensor and weather history, advertisements, TV login data, share QR codes, and send
 * control commands. Every request goes through NetUtil.http_post, parses the body with org.json
 * and treats a top-level "code" of "1" as success; payloads come from "dataObject" (or "data" for
 * batch reads) and are mapped with Gson or by hand. The request* methods block the calling thread
 * and return a value or throw AppException. The other methods start a worker Thread and report
 * back through a Handler Message whose what value names the result, with 2 meaning an exception is
 * in obj. Credentials and the choice between WX and normal endpoints come from the shared
 * GlobalConsts fields USERID, SESSIONID, OPENID and isAuthedByWX, which requestTvAuthByWX and
 * requestTvAuth change, so those calls decide which branch later calls take.
 */
package com.zallalio.bigairradio.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.util.DeviceTransUtils;
import com.zallalio.bigairradio.po.AdvertisePO;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.DeviceShareViewPO;
import com.zallalio.bigairradio.po.DeviceWXPO;
import com.zallalio.bigairradio.po.HistoryAqiPO;
import com.zallalio.bigairradio.po.OutHistoryOneDay;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.ListUtils;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and keeps no instance state; any state that one call leaves for another
 * lives in GlobalConsts. Several methods read it and requestTvAuth and requestTvAuthByWX write it.
 */
public class NetAccessUtil {
    /**
     * Log tag for the response dumps; most methods log the whole parsed response at info level,
     * while requestTvAuth logs only the code.
     */
    public static final String TAG = "HOME";

    /**
     * Fetches one device's detail synchronously and maps dataObject straight onto DevicePO.
     * Returns null when no user is logged in or the server answers with any code other than "1",
     * so callers must check for null before use.
     */
    public static DevicePO requestReal(Map<String, Object> params) throws AppException {
        DevicePO result = null;
        try {
            // With an empty USERID no request is sent and null comes back at once.
            if(GlobalConsts.USERID.length() != 0){
                // The credentials are written into the caller's own map, so that map carries
                // USERID and SESSIONID after the call returns.
                params.put("USERID",GlobalConsts.USERID);
                params.put("SESSIONID",GlobalConsts.SESSIONID);
                String returnString = NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doViewDetail",params,null);
                JSONObject jo = new JSONObject(returnString);
                Log.i(TAG, "url:"+jo.toString());
                String code = jo.getString("code");
                if(code.equals("1")){
                    JSONObject po = jo.getJSONObject("dataObject");
                    // Gson fills DevicePO from the JSON text by field name; keys with no matching
                    // field are dropped and fields without a key keep their defaults.
                    result =  new Gson().fromJson(po.toString(), DevicePO.class);
                }
            }

            return result;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Reads one device's live values synchronously into a flat DeviceNewPO, choosing the WX or
     * normal detail endpoint from GlobalConsts.isAuthedByWX. Always returns a non-null object;
     * when the code is not "1" or the device has no parameters it comes back with only its default
     * field values.
     */
    public static DeviceNewPO requestRealNew(Map<String, Object> params) throws AppException {
        DevicePO realResult = null;
        DeviceWXPO wxRealResult = null;
        // Created before the request so that every exit path that returns has an object to return,
        // even when nothing gets filled.
        DeviceNewPO tempBeiDevice = new DeviceNewPO();
        try {
            JSONObject jo;
            // The WX endpoint is called with only the caller's params. The normal endpoint also
            // gets USERID and SESSIONID added to the caller's map.
            if(GlobalConsts.isAuthedByWX){
                jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doWXViewDetail",params,null));
            }else{
                params.put("USERID",GlobalConsts.USERID);
                params.put("SESSIONID",GlobalConsts.SESSIONID);
                jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doViewDetail",params,null));
            }

            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");
            if(code.equals("1")){
                JSONObject po = jo.getJSONObject("dataObject");
                if(GlobalConsts.isAuthedByWX){
                    // The WX payload already has named fields, so they are copied one by one: pm25
                    // goes into the air value, charge into the power value and sunLight into the
                    // light value. The device name is set to an empty string. The O3/anion, TVOC
                    // and O2 values are never set on this path.
                    wxRealResult =  new Gson().fromJson(po.toString(), DeviceWXPO.class);
                    if(wxRealResult != null){
                        tempBeiDevice.setCreateTime(wxRealResult.getCreateTime());
                        tempBeiDevice.setDeviceId(wxRealResult.getDeviceId());
                        tempBeiDevice.setDeviceName("");
                        tempBeiDevice.setIsOnLine(wxRealResult.getIsOnline());
                        tempBeiDevice.setAir_value(wxRealResult.getPm25());
                        tempBeiDevice.setPm10_value(wxRealResult.getPm10());
                        tempBeiDevice.setTemp_value(wxRealResult.getTemp());
                        tempBeiDevice.setHum_value(wxRealResult.getHum());
                        tempBeiDevice.setCo2_value(wxRealResult.getCo2());
                        tempBeiDevice.setVoc_value(wxRealResult.getVoc());
                        tempBeiDevice.setHcho_value(wxRealResult.getHcho());
                        tempBeiDevice.setNoise_value(wxRealResult.getNoise());
                        tempBeiDevice.setPower_value(wxRealResult.getCharge());
                        tempBeiDevice.setLight_value(wxRealResult.getSunLight());
                    }

                }else{
                    // The normal payload keeps its readings in a flat param map, and
                    // DeviceTransUtils.getSensors groups it into one map per sensor, each holding
                    // "SensorType" and "SensorData".
                    realResult =  new Gson().fromJson(po.toString(), DevicePO.class);
                    Map<String,String> dd = realResult.getParam();
                    // A device whose param map is null or empty yields a DeviceNewPO with nothing
                    // copied, not even its id or name.
                    if (realResult != null && dd != null && realResult.getParam().size() > 0) {
                        tempBeiDevice.setCreateTime(realResult.getCreateTime());
                        tempBeiDevice.setDeviceId(realResult.getDeviceId());
                        tempBeiDevice.setDeviceName(realResult.getName());
                        tempBeiDevice.setIsOnLine(realResult.getIsOnline());
                        Map<String,Map<String,String>> sensors = DeviceTransUtils.getSensors(realResult.getParam());
                        for (Map.Entry<String, Map<String, String>> entry : sensors.entrySet()) {
                            // SensorType is parsed as hexadecimal, so "D8" gives 216 and "30"
                            // gives 48. A null or non-hex type throws NumberFormatException, which
                            // the catch blocks below do not handle, so it reaches the caller.
                            int sensorType =  Integer.valueOf(entry.getValue().get("SensorType"),16);
                            // These are separate ifs and not an else-if chain, so each sensor is
                            // tested against every code. A code with no matching if is ignored. If
                            // two sensors report the same code, the later one in the map's
                            // iteration order overwrites the earlier value.
                            if(sensorType == 0xD8){
                                tempBeiDevice.setAir_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDD){
                                tempBeiDevice.setPm10_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xC9){
                                tempBeiDevice.setTemp_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xCA){
                                tempBeiDevice.setHum_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x30){
                                tempBeiDevice.setCo2_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD9){
                                tempBeiDevice.setVoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x17){
                                tempBeiDevice.setHcho_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD1){
                                tempBeiDevice.setNoise_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDA){
                                tempBeiDevice.setPower_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD0){
                                tempBeiDevice.setLight_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDB){
                                tempBeiDevice.setO3_anion_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xE2){
                                tempBeiDevice.setTvoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x05){
                                tempBeiDevice.setO2_value(entry.getValue().get("SensorData"));
                            }
                        }
                    }
                }
            }

            return  tempBeiDevice;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Works like requestRealNew, and on the normal path also fills the clean-time field from
     * sensor code E4 and the open state from the controls. The WX path is the same as in
     * requestRealNew and sets neither of those two fields.
     */
    public static DeviceNewPO requestRealNewAll(Map<String, Object> params) throws AppException {
        DevicePO realResult = null;
        DeviceWXPO wxRealResult = null;
        DeviceNewPO tempBeiDevice = new DeviceNewPO();
        try {
            JSONObject jo;
            if(GlobalConsts.isAuthedByWX){
                jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doWXViewDetail",params,null));
            }else{
                params.put("USERID",GlobalConsts.USERID);
                params.put("SESSIONID",GlobalConsts.SESSIONID);
                jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doViewDetail",params,null));
            }

            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");
            if(code.equals("1")){
                JSONObject po = jo.getJSONObject("dataObject");
                if(GlobalConsts.isAuthedByWX){
                    wxRealResult =  new Gson().fromJson(po.toString(), DeviceWXPO.class);
                    if(wxRealResult != null){
                        tempBeiDevice.setCreateTime(wxRealResult.getCreateTime());
                        tempBeiDevice.setDeviceId(wxRealResult.getDeviceId());
                        tempBeiDevice.setDeviceName("");
                        tempBeiDevice.setIsOnLine(wxRealResult.getIsOnline());
                        tempBeiDevice.setAir_value(wxRealResult.getPm25());
                        tempBeiDevice.setPm10_value(wxRealResult.getPm10());
                        tempBeiDevice.setTemp_value(wxRealResult.getTemp());
                        tempBeiDevice.setHum_value(wxRealResult.getHum());
                        tempBeiDevice.setCo2_value(wxRealResult.getCo2());
                        tempBeiDevice.setVoc_value(wxRealResult.getVoc());
                        tempBeiDevice.setHcho_value(wxRealResult.getHcho());
                        tempBeiDevice.setNoise_value(wxRealResult.getNoise());
                        tempBeiDevice.setPower_value(wxRealResult.getCharge());
                        tempBeiDevice.setLight_value(wxRealResult.getSunLight());
                    }

                }else{
                    realResult =  new Gson().fromJson(po.toString(), DevicePO.class);
                    Map<String,String> dd = realResult.getParam();
                    if (realResult != null && dd != null && realResult.getParam().size() > 0) {
                        tempBeiDevice.setCreateTime(realResult.getCreateTime());
                        tempBeiDevice.setDeviceId(realResult.getDeviceId());
                        tempBeiDevice.setDeviceName(realResult.getName());
                        tempBeiDevice.setIsOnLine(realResult.getIsOnline());
                        Map<String,Map<String,String>> sensors = DeviceTransUtils.getSensors(realResult.getParam());
                        for (Map.Entry<String, Map<String, String>> entry : sensors.entrySet()) {
                            int sensorType =  Integer.valueOf(entry.getValue().get("SensorType"),16);
                            if(sensorType == 0xD8){
                                tempBeiDevice.setAir_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDD){
                                tempBeiDevice.setPm10_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xC9){
                                tempBeiDevice.setTemp_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xCA){
                                tempBeiDevice.setHum_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x30){
                                tempBeiDevice.setCo2_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD9){
                                tempBeiDevice.setVoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x17){
                                tempBeiDevice.setHcho_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD1){
                                tempBeiDevice.setNoise_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDA){
                                tempBeiDevice.setPower_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD0){
                                tempBeiDevice.setLight_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDB){
                                tempBeiDevice.setO3_anion_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xE2){
                                tempBeiDevice.setTvoc_value(entry.getValue().get("SensorData"));
                            }
                            // The E4 code is matched only in this method; the other sensor-mapping
                            // methods ignore it.
                            if(sensorType == 0xE4){
                                tempBeiDevice.setClean_time(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x05){
                                tempBeiDevice.setO2_value(entry.getValue().get("SensorData"));
                            }
                        }

                        // Controls are read from the same param map as the sensors: getCtrls
                        // groups them per control and getParamList flattens the groups into a list
                        // of maps, each with "CtrlType" and "CtrlAmount".
                        Map<String,Map<String,String>> ctrls = DeviceTransUtils.getCtrls(realResult.getParam());
                        List<Map<String,String>> deviceList = DeviceTransUtils.getParamList(ctrls);
                        for(Map<String,String> ctrl: deviceList){

                            // CtrlType is parsed as hex and compared with 2. The raw CtrlAmount
                            // string becomes the open state, and if more than one control has type
                            // 02 the last one in list order wins. A null or non-hex CtrlType
                            // throws NumberFormatException.
                            if(0x02 == Integer.valueOf(ctrl.get("CtrlType"),16)){
                                tempBeiDevice.setOpen_state(ctrl.get("CtrlAmount"));
                            }

                        }
                    }
                }
            }

            return  tempBeiDevice;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Calls the same endpoints and maps the same sensor codes as requestRealNew, and returns an
     * equally shaped DeviceNewPO with the same empty-result rules.
     */
    public static DeviceNewPO requestRealNew1(Map<String, Object> params) throws AppException {
        DevicePO realResult = null;
        DeviceWXPO wxRealResult = null;
        DeviceNewPO tempBeiDevice = new DeviceNewPO();
        try {
            JSONObject jo;
            if(GlobalConsts.isAuthedByWX){
                jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doWXViewDetail",params,null));
            }else{
                params.put("USERID",GlobalConsts.USERID);
                params.put("SESSIONID",GlobalConsts.SESSIONID);
                jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!doViewDetail",params,null));
            }

            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");
            if(code.equals("1")){
                JSONObject po = jo.getJSONObject("dataObject");
                if(GlobalConsts.isAuthedByWX){
                    wxRealResult =  new Gson().fromJson(po.toString(), DeviceWXPO.class);
                    if(wxRealResult != null){
                        tempBeiDevice.setCreateTime(wxRealResult.getCreateTime());
                        tempBeiDevice.setDeviceId(wxRealResult.getDeviceId());
                        tempBeiDevice.setDeviceName("");
                        tempBeiDevice.setIsOnLine(wxRealResult.getIsOnline());
                        tempBeiDevice.setAir_value(wxRealResult.getPm25());
                        tempBeiDevice.setPm10_value(wxRealResult.getPm10());
                        tempBeiDevice.setTemp_value(wxRealResult.getTemp());
                        tempBeiDevice.setHum_value(wxRealResult.getHum());
                        tempBeiDevice.setCo2_value(wxRealResult.getCo2());
                        tempBeiDevice.setVoc_value(wxRealResult.getVoc());
                        tempBeiDevice.setHcho_value(wxRealResult.getHcho());
                        tempBeiDevice.setNoise_value(wxRealResult.getNoise());
                        tempBeiDevice.setPower_value(wxRealResult.getCharge());
                        tempBeiDevice.setLight_value(wxRealResult.getSunLight());
                    }

                }else{
                    realResult =  new Gson().fromJson(po.toString(), DevicePO.class);
                    Map<String,String> dd = realResult.getParam();
                    if (realResult != null && dd != null && realResult.getParam().size() > 0) {
                        tempBeiDevice.setCreateTime(realResult.getCreateTime());
                        tempBeiDevice.setDeviceId(realResult.getDeviceId());
                        tempBeiDevice.setDeviceName(realResult.getName());
                        tempBeiDevice.setIsOnLine(realResult.getIsOnline());
                        Map<String,Map<String,String>> sensors = DeviceTransUtils.getSensors(realResult.getParam());
                        for (Map.Entry<String, Map<String, String>> entry : sensors.entrySet()) {
                            int sensorType =  Integer.valueOf(entry.getValue().get("SensorType"),16);
                            if(sensorType == 0xD8){
                                tempBeiDevice.setAir_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDD){
                                tempBeiDevice.setPm10_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xC9){
                                tempBeiDevice.setTemp_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xCA){
                                tempBeiDevice.setHum_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x30){
                                tempBeiDevice.setCo2_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD9){
                                tempBeiDevice.setVoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x17){
                                tempBeiDevice.setHcho_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD1){
                                tempBeiDevice.setNoise_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDA){
                                tempBeiDevice.setPower_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD0){
                                tempBeiDevice.setLight_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDB){
                                tempBeiDevice.setO3_anion_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xE2){
                                tempBeiDevice.setTvoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x05){
                                tempBeiDevice.setO2_value(entry.getValue().get("SensorData"));
                            }
                        }
                    }
                }
            }

            return  tempBeiDevice;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Asks the server to reduce a list of devices to one sensor reading and stores that single
     * value in a fresh DeviceNewPO. There is no WX branch: USERID and SESSIONID are always added
     * to the caller's map.
     */
    public static DeviceNewPO requestRealNewFromDevices(Map<String, Object> params) throws AppException {

        DeviceNewPO tempBeiDevice = new DeviceNewPO();
        try {
            params.put("USERID",GlobalConsts.USERID);
            params.put("SESSIONID",GlobalConsts.SESSIONID);
            JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!getBestSensorValFromDeviceList",params,null));

            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");
            if(code.equals("1")){
                JSONObject po = jo.getJSONObject("dataObject");
                    // The TypeToken lets Gson build a Map<String,String> from dataObject, so each
                    // value arrives as text, keyed by a hex sensor code.
                    Map<String,String> realResult =  new Gson().fromJson(po.toString(), new TypeToken<Map<String,String>>(){}.getType());
                    if (realResult != null ) {
                        // the last key of the result is the sensor type
                        String key = "0";
                        for (Iterator iterator = realResult.keySet().iterator(); iterator.hasNext();) {
                            key =((String) iterator.next()) ;
                        }
                            // The key is parsed as hex, like SensorType elsewhere. A key that is
                            // not hex throws NumberFormatException, which the catch blocks below
                            // do not handle.
                            int sensorType =  Integer.valueOf(key,16);
                            // Only six codes are handled here (D8, C9, CA, 30, D9, 17). For any
                            // other final key the returned object stays empty, and PM10, noise and
                            // the remaining fields are never filled by this method.
                            if(sensorType == 0xD8){
                                tempBeiDevice.setAir_value(realResult.get(key));
                            }
                            if(sensorType == 0xC9){
                                tempBeiDevice.setTemp_value(realResult.get(key));
                            }
                            if(sensorType == 0xCA){
                                tempBeiDevice.setHum_value(realResult.get(key));
                            }
                            if(sensorType == 0x30){
                                tempBeiDevice.setCo2_value(realResult.get(key));
                            }
                            if(sensorType == 0xD9){
                                tempBeiDevice.setVoc_value(realResult.get(key));
                            }
                            if(sensorType == 0x17){
                                tempBeiDevice.setHcho_value(realResult.get(key));
                            }
                    }
            }

            return  tempBeiDevice;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Fetches a device through the cloud endpoint using a sensor id and key, without the user
     * session, and maps dataObject to DevicePO. Returns null when the code is not "1".
     */
    public static DevicePO requestRealByCloud(String sensorId,String key) throws AppException {
        DevicePO result = null;

        Map<String, Object> params = new HashMap<String, Object>();
        try {

            // KEY and SENSORID are posted as form fields, while the request address also carries
            // fixed query parameters of the same names.
            params.put("KEY",key );
            params.put("SENSORID", sensorId);
            String returnString = NetUtil.http_post("http://api.example/smart/hwmobile/smart/cloudOuter!getCorpDevice?SENSORID=YOUR_SENSOR_ID&KEY=YOUR_API_KEY",params,null);
            // Every backslash is removed before parsing. For example, a value sent as "{\"a\":1}"
            // turns into "{"a":1}". This works only if the payload contains no backslash that
            // should stay.
            JSONObject jo = new JSONObject(returnString.replace("\\",""));
            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");
            if(code.equals("1")){
                JSONObject po = jo.getJSONObject("dataObject");
                result =  new Gson().fromJson(po.toString(), DevicePO.class);
            }
            return result;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Reads the live state of several devices in one request and converts each one into a
     * DeviceNewPO, using the same sensor mapping as requestRealNew. With an empty USERID it
     * returns an empty list without calling the server.
     */
    public static List<DeviceNewPO> requestRealByBatch(List<String> devices) throws AppException {
        List<DeviceNewPO> result = new ArrayList<DeviceNewPO>();
        if(GlobalConsts.USERID.length() != 0){
            try {

                HashMap<String, Object> params = new HashMap<String, Object>();
                // ListUtils.join turns the id list into the single SENSORIDS form value. The ids
                // are then looked up one by one in the response under the same strings.
                params.put("SENSORIDS",ListUtils.join(devices));
                params.put("USERID",GlobalConsts.USERID);
                params.put("SESSIONID",GlobalConsts.SESSIONID);
                String returnString = NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!getBatchCurDevices",params,null);
                // Each device's state is sent as a JSON string inside the JSON. Removing
                // backslashes and the quotes around braces turns it back into a nested object. For
                // example, "id":"{\"a\":1}" becomes "id":{"a":1}, which org.json can parse in one
                // pass.
                returnString = returnString.replace("\\","").replace("\"{","{").replace("}\"","}");
                JSONObject jo = new JSONObject(returnString);
                Log.i(TAG, "url:"+jo.toString());
                String code = jo.getString("code");
                if(code.equals("1")){
                    // The batch endpoints put their results under "data", not under the
                    // "dataObject" key that the other calls use.
                    JSONObject po = jo.getJSONObject("data");
                    for(int i=0;i<devices.size();i++){
                        // optString gives an empty string for an id that is missing from the
                        // response. Gson turns empty input into null, so that device is skipped
                        // and no exception is thrown.
                        String json = po.optString(devices.get(i));
                        DevicePO realResult =  new Gson().fromJson(json, DevicePO.class);
                        // This null check comes before getParam, so a missing or null device is
                        // skipped here without touching its fields.
                        Map<String,String> dd = realResult != null ? realResult.getParam() : null;
                        if ( realResult != null && dd != null && realResult.getParam().size() > 0) {

                            DeviceNewPO tempBeiDevice = new DeviceNewPO();
                            tempBeiDevice.setCreateTime(realResult.getCreateTime());
                            tempBeiDevice.setDeviceId(realResult.getDeviceId());
                            tempBeiDevice.setDeviceName(realResult.getName());
                            tempBeiDevice.setIsOnLine(realResult.getIsOnline());
                            Map<String,Map<String,String>> sensors = DeviceTransUtils.getSensors(realResult.getParam());
                            for (Map.Entry<String, Map<String, String>> entry : sensors.entrySet()) {
                                int sensorType =  Integer.valueOf(entry.getValue().get("SensorType"),16);
                                if(sensorType == 0xD8){
                                    tempBeiDevice.setAir_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xDD){
                                    tempBeiDevice.setPm10_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xC9){
                                    tempBeiDevice.setTemp_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xCA){
                                    tempBeiDevice.setHum_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0x30){
                                    tempBeiDevice.setCo2_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xD9){
                                    tempBeiDevice.setVoc_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0x17){
                                    tempBeiDevice.setHcho_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xD1){
                                    tempBeiDevice.setNoise_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xDA){
                                    tempBeiDevice.setPower_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xD0){
                                    tempBeiDevice.setLight_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xDB){
                                    tempBeiDevice.setO3_anion_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0xE2){
                                    tempBeiDevice.setTvoc_value(entry.getValue().get("SensorData"));
                                }
                                if(sensorType == 0x05){
                                    tempBeiDevice.setO2_value(entry.getValue().get("SensorData"));
                                }
                            }
                            // Only devices with a non-empty param map are added, in the order of
                            // the input list, so the result can be shorter than devices and its
                            // positions need not match the input ids.
                            result.add(tempBeiDevice);
                        }
                    }

                }
            } catch (AppException e) {
                if (e instanceof AppException) {
                    throw e;
                }
                throw AppException.network(e);
            } catch (JSONException e) {
                throw AppException.json(e);
            }
        }
        return result;
    }

    /**
     * Same batch read and sensor mapping as requestRealByBatch, but through the unauthenticated
     * endpoint. It sends no credentials and has no empty-USERID shortcut.
     */
    public static List<DeviceNewPO> requestRealByBatchNoAuth(List<String> devices) throws AppException {
        List<DeviceNewPO> result = new ArrayList<DeviceNewPO>();
        try {

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("SENSORIDS",ListUtils.join(devices));
            String returnString = NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!getBatchCurDevicesNoAuthed",params,null);
            returnString = returnString.replace("\\","").replace("\"{","{").replace("}\"","}");
            JSONObject jo = new JSONObject(returnString);
            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");
            if(code.equals("1")){
                JSONObject po = jo.getJSONObject("data");
                for(int i=0;i<devices.size();i++){
                    // getString throws JSONException when an id has no entry in the response. That
                    // aborts the whole batch with AppException.json, whereas requestRealByBatch
                    // skips such an id.
                    String json = po.getString(devices.get(i));
                    DevicePO realResult =  new Gson().fromJson(json, DevicePO.class);
                    Map<String,String> dd = realResult.getParam();
                    if ( realResult != null && dd != null && realResult.getParam().size() > 0) {

                        DeviceNewPO tempBeiDevice = new DeviceNewPO();
                        tempBeiDevice.setCreateTime(realResult.getCreateTime());
                        tempBeiDevice.setDeviceId(realResult.getDeviceId());
                        tempBeiDevice.setDeviceName(realResult.getName());
                        tempBeiDevice.setIsOnLine(realResult.getIsOnline());
                        Map<String,Map<String,String>> sensors = DeviceTransUtils.getSensors(realResult.getParam());
                        for (Map.Entry<String, Map<String, String>> entry : sensors.entrySet()) {
                            int sensorType =  Integer.valueOf(entry.getValue().get("SensorType"),16);
                            if(sensorType == 0xD8){
                                tempBeiDevice.setAir_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDD){
                                tempBeiDevice.setPm10_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xC9){
                                tempBeiDevice.setTemp_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xCA){
                                tempBeiDevice.setHum_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x30){
                                tempBeiDevice.setCo2_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD9){
                                tempBeiDevice.setVoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x17){
                                tempBeiDevice.setHcho_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD1){
                                tempBeiDevice.setNoise_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDA){
                                tempBeiDevice.setPower_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xD0){
                                tempBeiDevice.setLight_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xDB){
                                tempBeiDevice.setO3_anion_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0xE2){
                                tempBeiDevice.setTvoc_value(entry.getValue().get("SensorData"));
                            }
                            if(sensorType == 0x05){
                                tempBeiDevice.setO2_value(entry.getValue().get("SensorData"));
                            }
                        }
                        result.add(tempBeiDevice);
                    }
                }

            }

            return result;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Lists the devices bound to the current account. It returns null, not an empty list, when the
     * needed login data is blank, so callers have to handle both null and empty results.
     */
    public static List<DevicePO> requestBindDevice(Context mContext) throws AppException {
        List<DevicePO> result = new ArrayList<DevicePO>();
        // The USER/DATAFROM preference defaults to true. It picks between the device-list endpoint
        // (true) and the equipment-list endpoint (false), and with it the response shape parsed
        // below.
        boolean isFromWg = PreferenceUtil.getSharedPreferencesSingleBooleanDefalutTrue(mContext,"USER","DATAFROM");

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            JSONObject jo;
            if(GlobalConsts.isAuthedByWX){
                if(GlobalConsts.OPENID.trim().length() != 0){
                    params.put("OPENID",GlobalConsts.OPENID);
                    jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/wx!getDeviceListByOpenId",params,null));
                }else{
                    // In WX mode a blank OPENID means no request is sent and null is returned.
                    return  null;
                }
            }else{
                // In normal mode both USERID and SESSIONID have to be non-blank after trimming, or
                // null is returned without a request.
                if(GlobalConsts.USERID.trim().length() != 0 && GlobalConsts.SESSIONID.trim().length() != 0){
                    params.put("USERID",GlobalConsts.USERID);
                    params.put("SESSIONID",GlobalConsts.SESSIONID);
                    if(isFromWg){
                        jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/device!getDeviceList",params,null));
                    }else{
                        jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/d002!doListEquip",params,null));
                    }

                }else{
                    return  null;
                }

            }
            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");

            if(code.equals("1")) {
                // A response without a "dataObject" array makes getJSONArray throw, which is
                // reported as AppException.json.
                JSONArray poList = jo.getJSONArray("dataObject");
                if (poList != null) {
                    for (int i = 0; i < poList.length(); i++) {
                        // WX entries are flat objects with deviceId, deviceName and deviceType.
                        // Each one becomes a DevicePO holding just those three values.
                        if(GlobalConsts.isAuthedByWX){
                            JSONObject bindJson = poList.getJSONObject(i);
                            DevicePO tempDevicePO = new DevicePO();
                            tempDevicePO.setDeviceId(bindJson.getString("deviceId"));
                            tempDevicePO.setName(bindJson.getString("deviceName"));
                            tempDevicePO.setType(bindJson.getString("deviceType"));
                            result.add(tempDevicePO);
                        }else if(!isFromWg && poList.getJSONObject(i).has("sensorList")){
                            JSONObject bindJson = poList.getJSONObject(i);
                            JSONArray deList = bindJson.getJSONArray("sensorList");

                            for(int j=0;j<deList.length();j++){
                                JSONObject sensorJson = deList.getJSONObject(j);
                                DevicePO tempDevicePO = new DevicePO();
                                tempDevicePO.setDeviceId(sensorJson.getString("sensorId"));
                                tempDevicePO.setName(sensorJson.getString("name"));
                                tempDevicePO.setType(sensorJson.getString("type"));
                                result.add(tempDevicePO);
                            }

                        }else if(isFromWg && poList.getJSONObject(i).has("DEVICE")){
                            // The device-list shape stores each device under "DEVICE". Only those
                            // with category HEALTH, HEALTH_CTRL or CARE are kept, and all other
                            // categories are dropped.
                            String joString = poList.getJSONObject(i).getString("DEVICE");
                            DevicePO tempDevicePO = new Gson().fromJson(joString, DevicePO.class);
                            if(tempDevicePO.getCategory().equals("HEALTH")||tempDevicePO.getCategory().equals("HEALTH_CTRL")||tempDevicePO.getCategory().equals("CARE")){
                                result.add(tempDevicePO);
                            }

                        }
                    }
                }
            }
            return result;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Like requestBindDevice, but returns an empty list instead of null when login data is blank,
     * and in normal mode also adds the devices other users shared with this login.
     */
    public static List<DevicePO> requestAllBindDevice(Context mContext) throws AppException {
        List<DevicePO> result = new ArrayList<DevicePO>();
        boolean isFromWg = PreferenceUtil.getSharedPreferencesSingleBooleanDefalutTrue(mContext,"USER","DATAFROM");

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            JSONObject jo;
            if(GlobalConsts.isAuthedByWX){
                if(GlobalConsts.OPENID.trim().length() != 0){
                    params.put("OPENID",GlobalConsts.OPENID);
                    jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/wx!getDeviceListByOpenId",params,null));
                }else{
                    // Unlike requestBindDevice, blank login data here returns the empty list, so
                    // callers never get null from this method.
                    return  result;
                }
            }else{
                // Only USERID is checked here; a blank SESSIONID is still sent.
                if(GlobalConsts.USERID.trim().length() != 0){
                    params.put("USERID",GlobalConsts.USERID);
                    params.put("SESSIONID",GlobalConsts.SESSIONID);
                    if(isFromWg){
                        jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/device!getDeviceList",params,null));
                    }else{
                        jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/d002!doListEquip",params,null));
                    }

                }else{
                    return  result;
                }

            }
            Log.i(TAG, "url:"+jo.toString());
            String code = jo.getString("code");

            if(code.equals("1")) {
                JSONArray poList = jo.getJSONArray("dataObject");
                if (poList != null) {
                    for (int i = 0; i < poList.length(); i++) {
                        if(GlobalConsts.isAuthedByWX){
                            JSONObject bindJson = poList.getJSONObject(i);
                            DevicePO tempDevicePO = new DevicePO();
                            tempDevicePO.setDeviceId(bindJson.getString("deviceId"));
                            tempDevicePO.setName(bindJson.getString("deviceName"));
                            tempDevicePO.setType(bindJson.getString("deviceType"));
                            result.add(tempDevicePO);
                        }else if(!isFromWg && poList.getJSONObject(i).has("sensorList")){
                            JSONObject bindJson = poList.getJSONObject(i);
                            JSONArray deList = bindJson.getJSONArray("sensorList");

                            for(int j=0;j<deList.length();j++){
                                JSONObject sensorJson = deList.getJSONObject(j);
                                DevicePO tempDevicePO = new DevicePO();
                                tempDevicePO.setDeviceId(sensorJson.getString("sensorId"));
                                tempDevicePO.setName(sensorJson.getString("name"));
                                tempDevicePO.setType(sensorJson.getString("type"));
                                result.add(tempDevicePO);
                            }

                        }else if(isFromWg && poList.getJSONObject(i).has("DEVICE")){
                            String joString = poList.getJSONObject(i).getString("DEVICE");
                            DevicePO tempDevicePO = new Gson().fromJson(joString, DevicePO.class);
                            if(tempDevicePO.getCategory().equals("HEALTH")||tempDevicePO.getCategory().equals("HEALTH_CTRL")||tempDevicePO.getCategory().equals("CARE")){
                                result.add(tempDevicePO);
                            }

                        }
                    }
                }
            }
            // devices shared with the logged-in user
            if(!GlobalConsts.isAuthedByWX){
                // Shared devices are looked up by the stored login name sent as TOPHONE. The same
                // params map is reused, so USERID and SESSIONID go along, and the step is skipped
                // when no login name is stored.
                if(PreferenceUtil.getSharedPreferencesSingle(mContext,"USER","LOGINNAME").length() != 0){
                    params.put("TOPHONE",PreferenceUtil.getSharedPreferencesSingle(mContext,"USER","LOGINNAME"));
                    JSONObject joShare = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/device!getAllShareView",params,null));
                    Log.i(TAG, "url:"+joShare.toString());
                    String code1 = joShare.getString("code");
                    if(code1.equals("1")) {
                        JSONArray poList = joShare.getJSONArray("dataObject");
                        if (poList != null) {
                            for (int i = 0; i < poList.length(); i++) {

                                String joString = poList.getJSONObject(i).toString();
                                // The entry is parsed into DeviceShareViewPO only to test whether
                                // its shareMap holds a DEVICE. The DevicePO itself is then built
                                // from the raw JSON's shareMap.DEVICE value.
                                DeviceShareViewPO tempShareDevicePO = new Gson().fromJson(joString, DeviceShareViewPO.class);
                                Map<String,Object> shareMap = tempShareDevicePO.getShareMap();
                                if((null != shareMap) && shareMap.containsKey("DEVICE")){
                                    String joDevice = poList.getJSONObject(i).getJSONObject("shareMap").getString("DEVICE");
                                    DevicePO tempDevicePO = new Gson().fromJson(joDevice, DevicePO.class);
                                    // Shared devices are appended after the owned ones with no
                                    // check for devices already in the list, and with no category
                                    // filter.
                                    result.add(tempDevicePO);
                                }
                            }
                        }
                    }


                }



            }



            return result;
        } catch (AppException e) {
            if (e instanceof AppException) {
                throw e;
            }
            throw AppException.network(e);
        } catch (JSONException e) {
            throw AppException.json(e);
        }
    }

    /**
     * Loads the advertisement list on a worker thread and returns immediately. The handler later
     * gets what 6 with a List of AdvertisePO, or what 2 with the exception.
     */
    public static void requestAdvertises(final Handler handler) {
        Thread t = new Thread() {
            @Override
            public void run() {
                // A new Message is filled on the worker thread. sendMessage hands it to the
                // Handler's own looper thread, which is where the result is read.
                Message msg = new Message();
                List<AdvertisePO> result = new ArrayList<AdvertisePO>();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("USERID",GlobalConsts.USERID );
                    params.put("SESSIONID", GlobalConsts.SESSIONID);
                    JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/weather!getAdvertiseToMobile",params,null));
                    Log.i(TAG, "url:"+jo.toString());
                    String code = jo.getString("code");

                    if(code.equals("1")) {
                        JSONArray poList = jo.getJSONArray("dataObject");
                        if (poList != null) {
                            for (int i = 0; i < poList.length(); i++) {
                                String joString = poList.get(i).toString();
                                AdvertisePO tempDevicePO = new Gson().fromJson(joString, AdvertisePO.class);
                                result.add(tempDevicePO);
                            }
                        }
                    }

                    // A code other than "1" still reports what 6, with an empty list rather than
                    // an error.
                    msg.what = 6 ;
                    msg.obj = result;

                } catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Exchanges GlobalConsts.TV_ID and TOKEN for login data on a worker thread. The handler gets
     * what 7 with a Map of USERID, SESSIONID, URL, ISAUTH and PHONE, or what 2 on failure. This
     * method does not store USERID or SESSIONID in GlobalConsts.
     */
    public static void requestTvAuth(final Handler handler) {
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> result = new HashMap<String,String>();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("TV_ID",GlobalConsts.TV_ID );
                    params.put("TOKEN", GlobalConsts.TOKEN);
                    JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getTVAuth",params,null));
                    Log.i(TAG, "code:"+jo.optString("code"));
                    String code = jo.getString("code");

                    if(code.equals("1")) {
                        JSONObject auth = jo.getJSONObject("dataObject");
                        // The WX flag is cleared before the fields are read. If a field is
                        // missing, the flag stays cleared even though the handler receives what 2.
                        GlobalConsts.isAuthedByWX = false;
                        result.put("USERID",auth.getString("userId"));
                        result.put("SESSIONID",auth.getString("sessionId"));
                        result.put("URL",auth.getString("url"));
                        // isAuthed is read as an int and stored as text, so 1 becomes "1".
                        result.put("ISAUTH",""+auth.getInt("isAuthed"));
                        result.put("PHONE",""+auth.getString("phone"));
                    }

                    // When the code is not "1" the map stays empty but what is still 7, so the
                    // handler has to check whether the map is empty.
                    msg.what = 7 ;
                    msg.obj = result;

                } catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Logs in with GlobalConsts.WXTOKEN on a worker thread. On success it switches the whole class
     * to WX mode by setting OPENID and isAuthedByWX, and then sends what 22; the Message obj is an
     * empty map in every case.
     */
    public static void requestTvAuthByWX(final Handler handler) {
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> result = new HashMap<String,String>();
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("TOKEN", GlobalConsts.WXTOKEN);
                    JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getTVAuthByWX",params,null));
                    Log.i(TAG, "url:"+jo.toString());
                    String code = jo.getString("code");

                    if(code.equals("1")) {
                        JSONObject poList = jo.getJSONObject("dataObject");
                        // OPENID takes the response's "phone" value. requestBindDevice and
                        // requestAllBindDevice later send it as OPENID.
                        GlobalConsts.OPENID = poList.getString("phone");
                        GlobalConsts.isAuthedByWX = true;

                    }

                    // The result map is never filled, so the handler learns the outcome only from
                    // the what value and the globals set above.
                    msg.what = 22 ;
                    msg.obj = result;

                } catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches a 24-hour series for one device on a worker thread and sends what 10 with REC_DATE,
     * REC_DATA, DEVICEID and SENSOR. The caller's params map must contain DEVICEID and TYPE.
     */
    public static void DeviceHistory24Hour(Map<String, Object> params,final Handler handler) throws AppException {

        // Credentials are put into the caller's map on the calling thread before the worker
        // starts. The worker then reads that same map, so the caller should not change it after
        // this call.
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistory24HourArray",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistory24HourArray",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            String recStr = jo.getString("dataObject");
                            // The series arrives as "stamp;values". A payload without a semicolon,
                            // or one containing "div", is treated as having no data, and the
                            // handler gets an empty map.
                            if(recStr.contains(";") && !recStr.contains("div") ){
                                // For example "T;1,2,x" splits into rec[0]="T" and rec[1]="1,2,x",
                                // and the values stay comma-joined. If the text has nothing after
                                // its only semicolon, split drops the empty tail, rec[1] is out of
                                // range and the handler gets what 2.
                                String[] rec = recStr.split(";");
                                resultMap.put("REC_DATE",rec[0]);
                                resultMap.put("REC_DATA",rec[1]);
                                // A missing DEVICEID or TYPE makes toString throw
                                // NullPointerException, which the outer catch turns into what 2.
                                resultMap.put("DEVICEID",params.get("DEVICEID").toString());
                                resultMap.put("SENSOR",params.get("TYPE").toString());
                            }

                        }

                        // what 10 is sent both for a filled map and for an empty map.
                        msg.what = 10 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Like DeviceHistory24Hour, but reduces today's 5-minute samples to hourly averages before
     * sending what 10, so REC_DATA holds comma-joined integer means ending with a trailing comma.
     */
    public static void DeviceHistory24HourByHour(Map<String, Object> params,final Handler handler) throws AppException {

        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistory24HourArray",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistory24HourArray",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            String recStr = jo.getString("dataObject");
                            // Every no-data case sends what 10 with an empty map and returns
                            // early, so the Message is sent exactly once.
                            if(!recStr.contains(";") || recStr.contains("div") ){
                                msg.what = 10 ;
                                msg.obj = resultMap;
                                handler.sendMessage(msg);
                                return;
                            }
                            String[] rec = recStr.split(";");

                            // The payload must split into exactly a stamp and a value list;
                            // anything else is reported as having no data.
                            if(rec.length != 2){
                                msg.what = 10 ;
                                msg.obj = resultMap;
                                handler.sendMessage(msg);
                                return;
                            }



                            StringBuilder sb = new StringBuilder();
                            // The stamp has to be at least 12 characters, with the hour in
                            // characters 8–9 and the minute in 10–11. A shorter stamp throws
                            // outside the inner try and is reported as what 2.
                            String hours = rec[0].substring(8,10);
                            String minits = rec[0].substring(10,12);

                            try{
                                int h = Integer.parseInt(hours);
                                int m = Integer.parseInt(minits);
                                String[] dataS = rec[1].split(",");
                                // 5-minute samples since midnight, averaged per hour
                                int nums =  h*12+m/5;
                                // When nums is larger than the number of samples, copyOfRange gets
                                // a negative start and throws. The catch below swallows it, and
                                // the handler gets what 10 with an empty map. At 00:00–00:04 nums
                                // is 0 and REC_DATA is empty.
                                String[] newData = Arrays.copyOfRange(dataS,dataS.length-nums,dataS.length);
                                int sum = 0;
                                for(int j=0;j<newData.length;j++){
                                    String reading = newData[j];
                                    try{
                                        // A value that fails to parse, such as "x", adds nothing
                                        // to the sum but still counts in its group's divisor. For
                                        // example, 12 samples where one is "x" and the rest sum to
                                        // 110 give 110/12 = 9.
                                        int temp = Integer.parseInt(reading);
                                        sum += temp;
                                    }catch (Exception ee){

                                    }

                                    // Every 12th kept sample closes a full hour. The integer
                                    // division truncates, and sum is reset for the next hour.
                                    if((j + 1) % 12 == 0){
                                        sb.append((sum / 12)+",");
                                        sum=0;
                                    }

                                    else if(j == (newData.length -1)){
                                        // The last, partial hour is divided by the number of
                                        // samples it actually has. In the 175-sample example the
                                        // final index is 174, 174 % 12 = 6, so its sum is divided
                                        // by 7.
                                        sb.append((sum / ((j % 12)+1))+",");
                                    }
                                }

                                resultMap.put("REC_DATE",rec[0]);
                                resultMap.put("REC_DATA",sb.toString());
                                resultMap.put("DEVICEID",params.get("DEVICEID").toString());
                                resultMap.put("SENSOR",params.get("TYPE").toString());

                            }catch (Exception ee){

                            }

                        }

                        msg.what = 10 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches a device's history for several days on a worker thread and turns each run of four
     * 15-minute samples into one hourly integer. It sends what 25 with REC_DATE set to dates[0],
     * REC_DATA, DEVICEID and SENSOR. params must contain SENSORTYPE.
     */
    public static void getHistoryInfoByHour(final String[] dates,Map<String, Object> params,final Handler handler) throws AppException {

        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistoryByDay",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistoryByDay",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            // Both dataObject and its "data" member are JSON strings and are each
                            // parsed a second time. A dataObject without deviceId or data sends
                            // what 25 with an empty map.
                            JSONObject callBack = new JSONObject(jo.getString("dataObject"));
                            if(callBack.has("deviceId") && callBack.has("data")){
                                JSONObject historys = new JSONObject(callBack.getString("data"));
                                String sensorType = params.get("SENSORTYPE").toString();
                                if(historys != null){
                                    float sum = 0;
                                    // At most (dates.length - 1) * 24 hourly values are produced.
                                    // With three dates the cap is 48, so the last date only fills
                                    // slots that earlier dates left empty.
                                    int dataNum = (dates.length-1)*24;
                                    StringBuilder sb = new StringBuilder();
                                    String[] recData = new String[dataNum];
                                    String[] ss = new String[dataNum];
                                    int kHour = 0;
                                    for(int i=0; i<dates.length;i++){

                                        if(historys.has(dates[i])){
                                            String dataByDay = historys.getString(dates[i]);
                                            JSONArray dataArray = new JSONArray(dataByDay);
                                            int num = 0;
                                            // four 15-minute samples make one hourly value
                                            for(int j = 0; j < dataArray.length(); j++){
                                                String reading = dataArray.getString(j);
                                                // A missing sample "x" counts as 0, so it lowers
                                                // that hour's average instead of being skipped.
                                                if(reading.equals("x")){
                                                    reading="0";
                                                }
                                                try{
                                                    float temp = Float.parseFloat(reading);

                                                    sum = sum+temp;
                                                    // num cycles 0,1,2,3 and advances even when parsing
                                                    // fails, so every fourth array position closes an
                                                    // hour. sum is cleared only then, not at the start
                                                    // of a new date.
                                                    if(num == 3){
                                                        // The average is truncated toward zero, so a sum of
                                                        // 41.6 gives 10.
                                                        recData[kHour] = "" +(int)(sum / 4);

                                                        sb.append((int)(sum / 4)+",");
                                                        sum=0;
                                                        kHour = kHour+1;

                                                    }
                                                    // Once the cap is reached this breaks only the inner
                                                    // loop; later dates are still visited.
                                                    if(kHour >= dataNum){
                                                        break;
                                                    }

                                                }catch (Exception ee){

                                                }

                                                num =num+1;
                                                num = num % 4;

                                            }

                                        }

                                    }


                                    // REC_DATE is always the first requested date, whether or not
                                    // the server returned data for it.
                                    resultMap.put("REC_DATE",dates[0]);
                                    resultMap.put("REC_DATA",sb.toString());
                                    resultMap.put("DEVICEID",callBack.getString("deviceId"));
                                    resultMap.put("SENSOR",params.get("SENSORTYPE").toString());
                                }
                            }

                        }

                        msg.what = 25 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches the same 24-hour 5-minute series as DeviceHistory24Hour and adds statistics: AVG,
     * MAX, MIN, ONLINE (readings that parsed), GOOD, and the times of the maximum and minimum. It
     * sends what 10, and params must contain DEVICEID and TYPE.
     */
    public static void sumaryDeviceHistory24Hour(Map<String, Object> params,final  Handler handler) throws AppException {
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistory24HourArray",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistory24HourArray",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            String recStr = jo.getString("dataObject");
                            if(recStr.contains(";") && !recStr.contains("div") ){
                                String[] rec = recStr.split(";");
                                resultMap.put("REC_DATE",rec[0]);
                                resultMap.put("REC_DATA",rec[1]);
                                String sensorType = params.get("TYPE").toString();
                                // -1 marks "not set yet". If no reading parses, MAX and MIN are
                                // reported as "-1.0" and AVG is left out.
                                float min = -1,max = -1,sum = 0;
                                int online = 0,goodNum = 0,num = 0,numMax = 0,numMin =0;
                                if(rec[1].contains(",")){
                                    String[] datas = rec[1].split(",");
                                    for(int i=0;i<datas.length;i++){
                                        String reading = datas[i].trim();
                                        // num counts every position, "x" included, so numMax and
                                        // numMin are 1-based slot numbers that later give the time
                                        // of the reading.
                                        num=num+1;
                                        if(!reading.equals("x")){
                                            try{
                                                float temp = Float.parseFloat(reading);
                                                online = online + 1;
                                                // GOOD counts only D8 readings below 75; for every
                                                // other TYPE it stays 0.
                                                if(sensorType.equals("D8") && (temp < 75)){
                                                    goodNum = goodNum +1;
                                                }
                                                sum = sum + temp;
                                                if(min == -1){
                                                    min = temp;
                                                    numMin = num;
                                                }
                                                if(max == -1){
                                                    max = temp;
                                                    numMax = num;
                                                }

                                                // The comparison is strict, so with several equal
                                                // maxima the earliest slot is kept; the same holds
                                                // for the minimum below.
                                                if(temp > max){
                                                    max = temp;
                                                    numMax = num;
                                                }
                                                if(temp < min){
                                                    min = temp;
                                                    numMin = num;
                                                }
                                            }catch (Exception ee){

                                            }
                                        }

                                    }

                                }


                                // AVG is the mean of the readings that parsed only; "x" slots are
                                // neither added nor counted.
                                if(online > 0){
                                    resultMap.put("AVG",""+(sum/online));
                                }
                                resultMap.put("MAX",max+"");
                                resultMap.put("MIN",min+"");
                                resultMap.put("ONLINE",online+"");
                                resultMap.put("GOOD",goodNum+"");

                                // 288 five-minute samples per day, the last one at rec[0]
                                resultMap.put("MAX_DATE",DateUtils.getNMinitueBeforeDate(rec[0],(288-numMax)*5,null));
                                resultMap.put("MIN_DATE",DateUtils.getNMinitueBeforeDate(rec[0],(288-numMin)*5,null));
                                resultMap.put("DEVICEID",params.get("DEVICEID").toString());
                                resultMap.put("SENSOR",params.get("TYPE").toString());
                            }

                        }


                        // This uses the same what value as DeviceHistory24Hour, so a handler that
                        // receives both has to tell them apart by keys such as MAX.
                        msg.what = 10 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches a device's 366-day series on a worker thread and sends what 10 with REC_DATE,
     * REC_DATA and SENSOR. Unlike the 24-hour methods it does not include DEVICEID. params must
     * contain TYPE.
     */
    public static void DeviceHistory366Days(Map<String, Object> params,final Handler handler) throws AppException {
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistory366DayArray",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistory366DayArray",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            String recStr = jo.getString("dataObject");
                            if(recStr.contains(";") && !recStr.contains("div") ){
                                String[] rec = recStr.split(";");
                                resultMap.put("REC_DATE",rec[0]);
                                resultMap.put("REC_DATA",rec[1]);
                                resultMap.put("SENSOR",params.get("TYPE").toString());
                            }

                        }

                        msg.what = 10 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Same request and result map as the other DeviceHistory366Days, but sends the caller's
     * successCall as what, so several requests can share one handler. Failures still use what 2.
     */
    public static void DeviceHistory366Days(Map<String, Object> params,final Handler handler, final int successCall) throws AppException {
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistory366DayArray",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistory366DayArray",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            String recStr = jo.getString("dataObject");
                            if(recStr.contains(";") && !recStr.contains("div") ){
                                String[] rec = recStr.split(";");
                                resultMap.put("REC_DATE",rec[0]);
                                resultMap.put("REC_DATA",rec[1]);
                                resultMap.put("SENSOR",params.get("TYPE").toString());
                            }

                        }

                        msg.what = successCall ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches the detailed weather/AQI record on a worker thread and sends what 11 with a
     * ChkPointAQI, or with null when the code is not "1". The WX endpoint is used when
     * isAuthedByWX is set.
     */
    public static void getWeatherDetailInfo(Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                ChkPointAQI result = null;
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWXWeatherDetailInfo",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherDetailInfo",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject detail = jo.getJSONObject("dataObject");
                            result =  new Gson().fromJson(detail.toString(), ChkPointAQI.class);
                        }

                        msg.what = 11 ;
                        msg.obj = result;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Same as the other getWeatherDetailInfo, but the success what value is supplied by the caller
     * as successReturn; failures still use 2.
     */
    public static void getWeatherDetailInfo(Map<String, Object> params, final Handler handler, final int successReturn)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                ChkPointAQI result = null;
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWXWeatherDetailInfo",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherDetailInfo",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject detail = jo.getJSONObject("dataObject");
                            result =  new Gson().fromJson(detail.toString(), ChkPointAQI.class);
                        }

                        msg.what = successReturn ;
                        msg.obj = result;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches forecast detail into the same ChkPointAQI type on a worker thread and sends what 18,
     * with null obj when the code is not "1".
     */
    public static void getWeatherForcastDetailInfo(Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                ChkPointAQI result = null;
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWXWeatherForcastDetailInfo",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherForcastDetailInfo",params,null));
                        }
                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject detail = jo.getJSONObject("dataObject");
                            result =  new Gson().fromJson(detail.toString(), ChkPointAQI.class);
                        }

                        msg.what = 18 ;
                        msg.obj = result;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches outdoor AQI history as a list of HistoryAqiPO and sends what 13. Unlike its
     * neighbours it has no WX branch and always uses the normal endpoint.
     */
    public static void getWeatherHistoryInfo(Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                List<HistoryAqiPO> historyAqiPOList = new ArrayList<>();
                Message msg = new Message();
                try {
                    try {
                        JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherHistoryInfo",params,null));
                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONArray poList = jo.getJSONArray("dataObject");
                            if (poList != null) {
                                for (int i = 0; i < poList.length(); i++) {
                                    String joString = poList.get(i).toString();
                                    HistoryAqiPO tempDevicePO = new Gson().fromJson(joString, HistoryAqiPO.class);
                                    historyAqiPOList.add(tempDevicePO);
                                }
                            }
                        }
                        msg.what = 13 ;
                        msg.obj = historyAqiPOList;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches outdoor history per day and builds one OutHistoryOneDay per requested date, with the
     * raw series plus its min, max and average. It sends what 21 with the list, and params must
     * contain SENSORTYPE and CITY.
     */
    public static void getWeatherHistoryInfoByDays(final String[] dates,Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                List<OutHistoryOneDay> historyAqiPOList = new ArrayList<>();
                Message msg = new Message();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWXWeatherHistoryInfoByDay",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherHistoryInfoByDay",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            // dataObject is a JSON string that holds an object keyed by date, and
                            // each key maps to that day's array of readings.
                            JSONObject historys = new JSONObject(jo.getString("dataObject"));
                            if(historys != null){
                                for(int i=0;i<dates.length;i++){
                                    OutHistoryOneDay oneHis = new OutHistoryOneDay();
                                    oneHis.setRecDate(dates[i]);
                                    oneHis.setType(params.get("SENSORTYPE").toString());
                                    oneHis.setCity(params.get("CITY").toString());
                                    // Every requested date has to be in the response. A missing
                                    // one makes getJSONArray throw, and the whole request is
                                    // reported as what 2.
                                    JSONArray dataArray = historys.getJSONArray(dates[i]);
                                    // The raw array text is stored as it is, including any values
                                    // that did not parse, so the UI can draw the full series.
                                    oneHis.setDatas(dataArray.toString());
                                    float min=-1,max=-1,sum = 0;
                                    int num=0;
                                    for (int j = 0; j < dataArray.length(); j++) {
                                        String reading = dataArray.getString(j);
                                        try{
                                            // A reading that does not parse is skipped completely
                                            // here, both for the statistics and for the count num,
                                            // unlike the device methods that count "x" slots.
                                            float temp = Float.parseFloat(reading);
                                            num=num+1;
                                            sum = sum + temp;
                                            if(min == -1){
                                                min = temp;
                                            }
                                            if(max == -1){
                                                max = temp;
                                            }

                                            if(temp > max){
                                                max = temp;
                                            }
                                            if(temp < min){
                                                min = temp;
                                            }
                                        }catch (Exception ee){

                                        }

                                    }
                                    oneHis.setMin(min);
                                    oneHis.setMax(max);
                                    // The average is set only when at least one reading parsed.
                                    // Otherwise avg keeps its default and min/max stay at -1.
                                    if(num > 0){
                                        oneHis.setAvg(sum/num);
                                    }
                                    historyAqiPOList.add(oneHis);
                                }
                            }
                        }
                        // what 21 is shared with getSumaryWeatherHistoryInfoByDays, but there obj
                        // is a Map instead of a List.
                        msg.what = 21 ;
                        msg.obj = historyAqiPOList;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Combines outdoor readings over all requested dates into one summary map with AVG, MAX, MIN,
     * GOOD, RANGE, SENSOR and the dates and hours of the extremes. It sends what 21, and every
     * date must be present in the response.
     */
    public static void getSumaryWeatherHistoryInfoByDays(final String[] dates,Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWXWeatherHistoryInfoByDay",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherHistoryInfoByDay",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject historys = new JSONObject(jo.getString("dataObject"));
                            String sensorType = params.get("SENSORTYPE").toString();
                            if(historys != null){
                                float min=-1,max=-1,sum = 0;
                                // min, max, sum, goodNum and onLine add up across all dates, while
                                // num restarts for each date and gives the position within that
                                // day.
                                int goodNum=0,numMax=0,numMin=0,num;
                                int onLine = 0;
                                String maxDate="",minDate="";
                                for(int i=0;i<dates.length;i++){
                                    JSONArray dataArray = historys.getJSONArray(dates[i]);
                                    num=0;
                                    for (int j = 0; j < dataArray.length(); j++) {
                                        String reading = dataArray.getString(j);
                                        try{
                                            float temp = Float.parseFloat(reading);
                                            if(sensorType.equals("D8") && (temp < 75)){
                                                goodNum = goodNum +1;
                                            }

                                            num=num+1;
                                            onLine = onLine+1;
                                            sum = sum + temp;
                                            if(min == -1){
                                                min = temp;
                                                minDate = dates[i];
                                                // num % 24 becomes the hour label: the 5th reading
                                                // of a day gives 5:00 and the 24th gives 0:00.
                                                numMin = num%24;
                                            }
                                            if(max == -1){
                                                max = temp;
                                                maxDate = dates[i];
                                                numMax = num%24;
                                            }

                                            if(temp > max){
                                                max = temp;
                                                maxDate = dates[i];
                                                numMax = num%24;
                                            }
                                            if(temp < min){
                                                min = temp;
                                                minDate = dates[i];
                                                numMin = num%24;
                                            }
                                        }catch (Exception ee){

                                        }

                                    }

                                    // The summary keys are written again after each date, so the
                                    // values left at the end reflect every date processed.
                                    if(onLine > 0){
                                        resultMap.put("AVG",""+(sum/onLine));
                                    }
                                    resultMap.put("MAX",max+"");
                                    resultMap.put("MIN",min+"");
                                    resultMap.put("GOOD",goodNum+"");
                                    resultMap.put("RANGE",""+dates.length);
                                    resultMap.put("SENSOR",params.get("SENSORTYPE").toString());
                                    // The date is split on "-" and its 2nd and 3rd parts are used.
                                    // For example "aaaa-bb-cc" with numMax 5 gives "bb-cc 5:00".
                                    // Without a dash, or with fewer than three parts, MAX_DATE is
                                    // left out.
                                    if(maxDate.contains("-")){
                                        String[] dd = maxDate.split("-");
                                        if(dd.length > 2){
                                            resultMap.put("MAX_DATE",""+dd[1]+"-"+dd[2]+" "+numMax+":00");
                                        }
                                    }
                                    if(minDate.contains("-")){
                                        String[] dd = minDate.split("-");
                                        if(dd.length > 2){
                                            resultMap.put("MIN_DATE",""+dd[1]+"-"+dd[2]+" "+numMin+":00");
                                        }
                                    }

                                }

                            }
                        }
                        msg.what = 21 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Identical in request and computation to getSumaryWeatherHistoryInfoByDays, but reports what
     * 24, so week and day summaries can go to the same handler and still be told apart.
     */
    public static void getSumaryWeatherHistoryInfoByWeek(final String[] dates,Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWXWeatherHistoryInfoByDay",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/bigscreen!getWeatherHistoryInfoByDay",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject historys = new JSONObject(jo.getString("dataObject"));
                            String sensorType = params.get("SENSORTYPE").toString();
                            if(historys != null){
                                float min=-1,max=-1,sum = 0;
                                int goodNum=0,numMax=0,numMin=0,num;
                                int onLine = 0;
                                String maxDate="",minDate="";
                                for(int i=0;i<dates.length;i++){
                                    JSONArray dataArray = historys.getJSONArray(dates[i]);
                                    num=0;
                                    for (int j = 0; j < dataArray.length(); j++) {
                                        String reading = dataArray.getString(j);
                                        try{
                                            float temp = Float.parseFloat(reading);
                                            if(sensorType.equals("D8") && (temp < 75)){
                                                goodNum = goodNum +1;
                                            }

                                            num=num+1;
                                            onLine = onLine+1;
                                            sum = sum + temp;
                                            if(min == -1){
                                                min = temp;
                                                minDate = dates[i];
                                                numMin = num%24;
                                            }
                                            if(max == -1){
                                                max = temp;
                                                maxDate = dates[i];
                                                numMax = num%24;
                                            }

                                            if(temp > max){
                                                max = temp;
                                                maxDate = dates[i];
                                                numMax = num%24;
                                            }
                                            if(temp < min){
                                                min = temp;
                                                minDate = dates[i];
                                                numMin = num%24;
                                            }
                                        }catch (Exception ee){

                                        }

                                    }

                                    if(onLine > 0){
                                        resultMap.put("AVG",""+(sum/onLine));
                                    }
                                    resultMap.put("MAX",max+"");
                                    resultMap.put("MIN",min+"");
                                    resultMap.put("GOOD",goodNum+"");
                                    resultMap.put("RANGE",""+dates.length);
                                    resultMap.put("SENSOR",params.get("SENSORTYPE").toString());
                                    if(maxDate.contains("-")){
                                        String[] dd = maxDate.split("-");
                                        if(dd.length > 2){
                                            resultMap.put("MAX_DATE",""+dd[1]+"-"+dd[2]+" "+numMax+":00");
                                        }
                                    }
                                    if(minDate.contains("-")){
                                        String[] dd = minDate.split("-");
                                        if(dd.length > 2){
                                            resultMap.put("MIN_DATE",""+dd[1]+"-"+dd[2]+" "+numMin+":00");
                                        }
                                    }

                                }

                            }
                        }
                        msg.what = 24 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Combines a device's 15-minute history over the requested dates into one summary map (ONLINE,
     * AVG, MAX, MIN, GOOD, MAX_DATE, MIN_DATE, SENSOR) and sends what 25. params must contain
     * SENSORTYPE.
     */
    public static void getSumaryDeviceHistoryInfoByDay(final String[] dates,Map<String, Object> params, final Handler handler)throws AppException{
        params.put("USERID",GlobalConsts.USERID );
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        Thread t = new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                Map<String,String> resultMap = new HashMap<String, String>();
                try {
                    try {
                        JSONObject jo;
                        if(GlobalConsts.isAuthedByWX){
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!wxfindDeviceHistoryByDay",params,null));
                        }else{
                            jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/data!findDeviceHistoryByDay",params,null));
                        }

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject callBack = new JSONObject(jo.getString("dataObject"));
                            if(callBack.has("deviceId") && callBack.has("data")){
                                JSONObject historys = new JSONObject(callBack.getString("data"));
                                String sensorType = params.get("SENSORTYPE").toString();
                                if(historys != null){
                                    float min=-1,max=-1,sum = 0;
                                    String maxDate="",minDate="";
                                    int online = 0,goodNum=0,numMax=0,numMin=0;
                                    for(int i=0;i<dates.length;i++){
                                        // Dates absent from the response are skipped, unlike the
                                        // outdoor summaries, where a missing date aborts the
                                        // request.
                                        if(historys.has(dates[i])){
                                            String dataByDay = historys.getString(dates[i]);
                                            JSONArray dataArray = new JSONArray(dataByDay);
                                            int num = 0;
                                            for(int j = 0; j < dataArray.length(); j++){
                                                String reading = dataArray.getString(j);
                                                // num advances for every slot, "x" included, so the
                                                // stored slot matches the sample's position in the
                                                // day.
                                                num = num+1;
                                                if(!reading.equals("x")){
                                                    try{
                                                        float temp = Float.parseFloat(reading);
                                                        if(sensorType.equals("D8") && (temp < 75)){
                                                            goodNum = goodNum +1;
                                                        }
                                                        online = online + 1;
                                                        sum = sum + temp;
                                                        if(min == -1){
                                                            min = temp;
                                                            minDate = dates[i];
                                                            numMin = num;
                                                        }
                                                        if(max == -1){
                                                            max = temp;
                                                            maxDate = dates[i];
                                                            numMax = num;
                                                        }

                                                        if(temp > max){
                                                            max = temp;
                                                            maxDate = dates[i];
                                                            numMax = num;
                                                        }
                                                        if(temp < min){
                                                            min = temp;
                                                            minDate = dates[i];
                                                            numMin = num;
                                                        }
                                                    }catch (Exception ee){

                                                    }
                                                }

                                            }

                                        }

                                    }
                                    resultMap.put("ONLINE",online+"");
                                    if(online > 0){
                                        resultMap.put("AVG",""+(sum/online));
                                    }
                                    resultMap.put("MAX",max+"");
                                    resultMap.put("MIN",min+"");
                                    resultMap.put("GOOD",goodNum+"");
                                    // dates are yyyyMMdd, samples every 15 minutes
                                    if(online > 0){
                                        resultMap.put("MAX_DATE",maxDate.substring(4,6)+"-"+maxDate.substring(6,8)+" "+numMax/4+":"+(numMax%4)*15);
                                        resultMap.put("MIN_DATE",minDate.substring(4,6)+"-"+minDate.substring(6,8)+" "+numMin/4+":"+(numMin%4)*15);
                                    }
                                    resultMap.put("SENSOR",params.get("SENSORTYPE").toString());
                                }

                            }

                        }
                        // what 25 is also used by getHistoryInfoByHour, so a handler that gets
                        // both has to tell the maps apart by keys such as MAX.
                        msg.what = 25 ;
                        msg.obj = resultMap;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Asks the server for a share QR code for GlobalConsts.SHARE_DEVICES on a worker thread. It
     * sends what 12 with the returned dataObject string, or with null when the code is not "1".
     */
    public static void getShareDeviceEWM(final Handler handler){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("SHAREDEVICES", GlobalConsts.SHARE_DEVICES);
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        params.put("USERID", GlobalConsts.USERID);
        // The share is requested with a validity of 300 days from now, as computed by
        // DateUtils.getNDaysAfter. The params map is built on the calling thread before the worker
        // starts.
        params.put("VALIDDATE", DateUtils.getNDaysAfter(new Date(),300));
        Thread t = new Thread() {
            @Override
            public void run() {
                String result  = null;
                Message msg = new Message();
                try {
                    try {
                        JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/device!addQuickResponsecode",params,null));
                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            result = jo.getString("dataObject");
                        }

                        msg.what = 12 ;
                        msg.obj = result;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Changes one control on a device and sends it. The device's control list is searched for the
     * given type, that control's amount is set to controlValue, and the device param map is
     * replaced with just that control before setControlDevice posts it.
     */
    public static void setControlParam(DevicePO devicePO ,String controlType,String controlValue,Handler handler) throws AppException {
        Map<String, Map<String, String>> ctrls = DeviceTransUtils.getCtrls(devicePO.getParam());
        List<Map<String, String>> deviceList = DeviceTransUtils.getParamList(ctrls);
        Map<String, String> ctrlContent = new HashMap<String, String>();
        for (Map<String, String> ctrl : deviceList) {
            // controlType is parsed as decimal while CtrlType is parsed as hex, so "2" matches
            // "02" and "16" matches "10". Only the first match is changed. When nothing matches,
            // ctrlContent stays empty and transCtrl2Param is given an empty map.
            if (Integer.parseInt(controlType) == Integer.parseInt(ctrl.get("CtrlType"), 16)) {
                ctrl.put("CtrlAmount",controlValue);
                ctrlContent.putAll(ctrl);
                break;
            }
        }
        // The caller's devicePO is changed: its param map now holds only this one control with
        // CtrlNum "1", and its other parameters are gone after the call.
        Map<String, String> res = DeviceTransUtils.transCtrl2Param(ctrlContent);
        res.put("CtrlNum","1");
        devicePO.setParam(res);
        setControlDevice(devicePO,handler);
    }


    /**
     * Posts a DevicePO to the set-device endpoint on a worker thread and sends what 14 with "1"
     * when the server accepts it or "2" for any other code. Network or parse failures send what 2.
     */
    public static void setControlDevice(DevicePO devicePO,final Handler handler) throws AppException{
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("USERID", GlobalConsts.USERID);
        params.put("SESSIONID", GlobalConsts.SESSIONID);
        // The device is serialized to JSON and every double quote is changed to a single quote
        // before it is sent as one form value, DEVICEPO. Any double quote inside a value is
        // changed as well.
        params.put("DEVICEPO", new Gson().toJson(devicePO).replace("\"","'"));
        Thread t = new Thread() {
            @Override
            public void run() {
                new DevicePO();
                Message msg = new Message();
                try {
                    String result;
                    try {

                        JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/device!setCurDevice",params,null));

                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            result = "1";
                        } else {
                            result = "2";
                        }
                        msg.what = 14 ;
                        msg.obj = result;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Fetches a WX QR-code address for a device on a worker thread, sending the caller's params
     * unchanged with no credentials added. It sends what 20 with the dataObject's MA007 string, or
     * "" when the code is not "1".
     */
    public static void getWxEWMUrl(Map<String, Object> params, final Handler handler)throws AppException{
        Thread t = new Thread() {
            @Override
            public void run() {
                String ewmUrl= "";
                Message msg = new Message();
                try {
                    try {
                        JSONObject jo = new JSONObject(NetUtil.http_post("http://api.example/smart/hwmobile/smart/wx!getWxEwmByDeviceId",params,null));
                        Log.i(TAG, "url:"+jo.toString());
                        String code = jo.getString("code");
                        if(code.equals("1")) {
                            JSONObject poList = jo.getJSONObject("dataObject");
                            if (poList != null) {
                                // A dataObject without MA007 throws JSONException, and the handler
                                // then gets what 2 instead of an empty string.
                                ewmUrl = poList.getString("MA007");
                            }
                        }
                        msg.what = 20 ;
                        msg.obj = ewmUrl;

                    } catch (AppException e) {
                        if (e instanceof AppException) {
                            throw e;
                        }
                        throw AppException.network(e);
                    } catch (JSONException e) {
                        throw AppException.json(e);
                    }
                }catch (
                        Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        };
        t.start();
    }
}
