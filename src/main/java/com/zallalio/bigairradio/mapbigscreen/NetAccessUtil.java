/*
 * Posts requests to three bigscreen endpoints, each on a new thread, and hands the outcome to a
 * Handler. The caller's map gets USERID and SESSIONID from GlobalConsts added before the thread
 * starts. A reply is read only when its "code" is "1". Success sends what 29 with a list of
 * BigOnMapPO, 30 with a CorpOnMapInfo, or 31 with a picture string. A reply with any other code
 * still sends the matching what with an empty list, a new CorpOnMapInfo or an empty string. A
 * network or JSON failure sends what 2 with the exception.
 */
package com.zallalio.bigairradio.mapbigscreen;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.BigOnMapPO;
import com.zallalio.bigairradio.po.CorpOnMapInfo;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetAccessUtil {
	public static final String TAG = "BIGMAP";


	
	/**
	 * 大屏地图信息
	 * 
	 * @param params
	 * @param handler
	 * @throws AppException
	 */
	public static void requestBigMapData(final Map<String, Object> params,
			final Handler handler) throws AppException {

         // The list is created on the calling thread and filled only by the worker thread, which
         // then hands it over in msg.obj.
         final List<BigOnMapPO> result = new ArrayList<BigOnMapPO>();// 大屏地图阶段信息

		// The worker thread later reads this same map object, so both entries are in it before the
		// thread starts.
		params.put("USERID",GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);

		new Thread() {

			@Override
		public void run() {
				Message msg = new Message();
				try {
					try {
						JSONObject jo = new JSONObject(NetUtil.http_post(
								"http://api.example/smart/hwmobile/smart/bigscreen!bigOnMapData", params, null));
						Log.i(TAG,"url:" + jo.toString());
						// getString throws JSONException when "code" is missing, so such a reply
						// ends up as a what 2 message.
						if (jo.getString("code").equals("1")) {
							JSONArray poList = jo.getJSONArray("dataObject");
							if(poList != null){
								
								for (int i1 = 0; i1 < poList.length(); i1++) {
									String joString = poList.getJSONObject(i1)
											.toString();
									// Each array element is turned back into a JSON string and
									// parsed by Gson into one BigOnMapPO, in array order.
									BigOnMapPO tempDevicePO = new Gson().fromJson(
											joString, BigOnMapPO.class);
									result.add(tempDevicePO);
								}
							}
							
                       
						}
					} catch (AppException e) {
						if (e instanceof AppException) {
							throw (AppException) e;
						}
						throw AppException.network(e);
					} catch (JSONException e) {
						// JSONException is wrapped by AppException.json; the outer catch turns it,
						// like any AppException, into a what 2 message.
						throw AppException.json(e);
					}

					// This is reached even when the code was not "1", so the handler then gets an
					// empty list under the success what.
					msg.what = 29;
					msg.obj = result;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;

				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	
	/**
	 * 大屏商家信息
	 * 
	 * @param params
	 * @param handler
	 * @throws AppException
	 */
	public static void requestBigMapCorp(final Map<String, Object> params,
			final Handler handler) throws AppException {

		params.put("USERID",GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);

		new Thread() {

			@Override
		public void run() {
				Message msg = new Message();
				// This default is sent unchanged when the reply's code is not "1".
				CorpOnMapInfo result = new CorpOnMapInfo();
				try {
					try {
						JSONObject jo = new JSONObject(NetUtil.http_post(
								"http://api.example/smart/hwmobile/smart/bigscreen!retrBigInfoByTV", params, null));
						Log.i(TAG,"url:" + jo.toString());
						if (jo.getString("code").equals("1")) {
							JSONObject po = jo.getJSONObject("dataObject");
							result = new Gson().fromJson(
									po.toString(), CorpOnMapInfo.class);
						}
					} catch (AppException e) {
						if (e instanceof AppException) {
							throw (AppException) e;
						}
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}

					msg.what = 30;
					msg.obj = result;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;

				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	

	/**
	 * 大屏商家背景图
	 * 
	 * @param params
	 * @param handler
	 * @throws AppException
	 */
	public static void requestBigMapCorpPic(final Map<String, Object> params,
			final Handler handler) throws AppException {

       
		params.put("USERID",GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);

		new Thread() {

			@Override
		public void run() {
				Message msg = new Message();
				
				try {
					String basePic = "";
					try {
						JSONObject jo = new JSONObject(NetUtil.http_post(
								"http://api.example/smart/hwmobile/smart/bigscreen!chgBigInfoPic", params, null));
						Log.i(TAG,"url:" + jo.toString());
						if (jo.getString("code").equals("1")) {
							 // This endpoint returns its value under "data", not "dataObject" as
							 // the other two do.
							 basePic = jo.getString("data");
						}
					} catch (AppException e) {
						if (e instanceof AppException) {
							throw (AppException) e;
						}
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}

					msg.what = 31;
					msg.obj = basePic;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;

				}
				handler.sendMessage(msg);
			}
		}.start();
	}

}
