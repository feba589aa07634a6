/*
 * Runs each remote call on a new background thread, posts form parameters through NetUtil, parses
 * the JSON reply and reports back to the caller's Handler. Calls that return data put the parsed
 * result in Message.obj under a call-specific what code, or an exception under what 2 on failure.
 * The two push-token uploads are fire-and-forget and only print errors. Several calls first add
 * GlobalConsts.USERID and SESSIONID to the request, so login or registration must have stored
 * them. A reply whose code is not the success value still arrives under the call's normal what
 * code, with an empty or default result.
 */
package com.zallalio.bigairradio.start;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.BigAuthPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.PushUserPO;
import com.zallalio.bigairradio.po.U001PO;
import com.zallalio.bigairradio.po.XCPO;
import com.zallalio.bigairradio.po.loc.LocPo;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.HardUtil;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetAccessUtil {

	/**
	 * Log tag used when each call logs the raw response JSON.
	 */
	public static final String TAG = "HOME";

	/**
	 * Used only for the random suffix of the temporary login token built in getWXLoginEwm.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Despite the throws clause, every failure happens on the worker thread and reaches the
	 * handler as what 2; the caller gets a Map with USERID, SESSIONID and KEY, copied from ma001,
	 * ma010 and ma013.
	 */
	public static void login(final Map<String, Object> params, final Handler handler) throws AppException {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Map<String, String> resultMap = new HashMap<String, String>();
				try {
					String url = "http://service.example/smart/hwmobile/smart/u001!doLogin";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						// When code is anything other than "1", the map stays empty but is still
						// sent under what 1, so receivers must test for the USERID key.
						if(jo.getString("code").equals("1")){
							JSONObject po = jo.getJSONObject("dataObject");
							resultMap.put("USERID", po.getString("ma001"));
							resultMap.put("SESSIONID", po.getString("ma010"));
							resultMap.put("KEY", po.getString("ma013"));
						}
					} catch (AppException e) {
						// AppException from NetUtil passes through unchanged to the outer catch,
						// which turns it into a what 2 message.
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						// Missing keys or malformed JSON are wrapped through AppException.json and
						// then also end up as what 2.
						throw AppException.json(e);
					}
					msg.what = 1;
					msg.obj = resultMap;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				// Sent on both the success path and the failure path, so the handler always gets
				// exactly one message per call.
				handler.sendMessage(msg);
			}
		}.start();
	}

	public static void getPic(final Map<String, Object> params, final Handler handler) throws AppException {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Starts as an empty U001PO, so a reply whose code is not "1" delivers this blank
				// object under what 27 instead of null.
				U001PO result = new U001PO();
				try {
					String url = "http://service.example/smart/hwmobile/smart/user!getPic";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						if(jo.getString("code").equals("1")){
							JSONObject po = jo.getJSONObject("dataObject");
							Gson gson=new Gson();
							result=gson.fromJson(po.toString(), U001PO.class);
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what = 27;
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
	 * Uploads the token with a fixed ANDROID_TV mobile type; it has no handler, so the caller
	 * never learns whether the upload succeeded.
	 */
	public static void savePushToken(String Token) throws AppException {
		// Skips the upload entirely until a user id has been stored.
		if (GlobalConsts.USERID.length() == 0) {
			return;
		}
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("USERID", GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);
		params.put("IOSTOKEN", Token);
		params.put("MOBILETYPE", "ANDROID_TV");
		new Thread() {
			@Override
			public void run() {
				try {
					String url = "http://service.example/smart/hwmobile/smart/u001!savePushToken";
					try {
						new JSONObject(NetUtil.http_post(url, params,null));
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	/**
	 * 上传手机最新信息到远程
	 */
	public static void saveNewPushToken(Context mContext,String Token) throws AppException {
		// Builds the PushUserPO on the calling thread, because it reads the Context, the
		// application object and preferences; only the HTTP post runs in the background.
		if (GlobalConsts.USERID.length() == 0) {
			return;
		}
		//封装数据
		PushUserPO po = new PushUserPO();
		po.setDevice_mac(HardUtil.getLocalMacAddress(mContext));
		po.setPac(mContext.getPackageName().toUpperCase());
		po.setMobile_type("ANDROID_TV");
		//位置信息
		LocPo loc = ((HomeApplication) mContext.getApplicationContext()).mLocPo;
		// With no location yet on HomeApplication, the province, city and coordinate fields stay
		// unset, and the upload still happens.
		if (loc != null) {
			po.setProvince(loc.getProvince());
			po.setCity(loc.getCity());
			po.setLon(loc.getLng());
			po.setLat(loc.getLat());
		}
		// Reads the LOGINNAME that RegActivity stores after a successful registration and sends it
		// as the phone number.
		String phone = PreferenceUtil.getSharedPreferencesSingle(mContext, "USER", "LOGINNAME");
		po.setTel(phone);
		po.setToken(Token);
		
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("USERID", GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);
		Gson gson=new Gson();
		// The whole PushUserPO travels as one JSON string in the PUSHUSER parameter instead of as
		// separate form fields.
		String str=gson.toJson(po);
		params.put("PUSHUSER", str);
		new Thread() {
			@Override
			public void run() {
				try {
					String url = "http://service.example/smart/hwmobile/smart/push!updatePushUserInfo";
					try {
						new JSONObject(NetUtil.http_post(url, params,null));
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}

	/**
	 * Works like login, but dataObject is an array, the ids come from its first element, and no
	 * KEY is returned.
	 */
	public static void reg(final Map<String, Object> params, final Handler handler) throws AppException {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Map<String, String> resultMap = new HashMap<String, String>();
				try {
					String url = "http://service.example/smart/hwmobile/smart/u001!doCreateAccount";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						Log.i(TAG, "url:" + jo.toString());
						if(jo.getString("code").equals("1")){
							JSONArray poList = jo.getJSONArray("dataObject");
							// An empty dataObject array makes getJSONObject(0) throw
							// JSONException, which reaches the handler as what 2.
							JSONObject po = poList.getJSONObject(0);
							resultMap.put("USERID", po.getString("ma001"));
							resultMap.put("SESSIONID", po.getString("ma010"));
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what = 1;
					msg.obj = resultMap;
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
	 * The result list is built in the background and delivered under what 19; the caller's params
	 * map is changed in place.
	 */
	public static void bind(final Map<String, Object> params, final Handler handler) throws AppException {
		final List<DevicePO> result = new ArrayList<DevicePO>();
		// Added before the thread starts, so the caller's map carries the session credentials from
		// this point on.
		params.put("USERID", GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = "http://service.example/smart/hwmobile/smart/device!doSaveAddEquips";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						Log.i(TAG, "url:" + jo.toString());
						if(jo.getString("code").equals("1")){
							JSONArray poList = jo.getJSONArray("dataObject");
							if(poList != null){
								for (int i = 0; i < poList.length(); i++) {
									// Array entries without a DEVICE key are skipped; each DEVICE
									// value is a JSON string that Gson parses into a DevicePO.
									if(poList.getJSONObject(i).has("DEVICE")){
										String joString = poList.getJSONObject(i).getString("DEVICE");
										Gson gson=new Gson();
										DevicePO tempDevicePO = gson.fromJson(joString,DevicePO.class);
										// Only devices whose category equals HEALTH are kept, so a
										// reply holding only other categories yields an empty
										// list.
										if(tempDevicePO.getCategory().equals("HEALTH")){
											result.add(tempDevicePO);
										}
									}
								}
							}
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what = 19;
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
	 * Requests a QR code for a temporary login token and delivers the returned data string under
	 * what 23, or an empty string when code is not "1".
	 */
	public static void getWXLoginEwm(final Handler handler) throws AppException {
		final Map<String, Object> params = new HashMap<String, Object>();
		// The token is a time string from DateUtils followed by a random int from 0 up to but not
		// including Integer.MAX_VALUE; it is stored globally so other code can match the later
		// login.
		GlobalConsts.WXTOKEN = "" + DateUtils.getHhSsMm(new Date()) + RANDOM.nextInt(Integer.MAX_VALUE); // 生成临时的登录标识
		params.put("CONTENT", GlobalConsts.WXTOKEN);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String ewmUrl = "";
					String url = "http://service.example/smart/hwmobile/smart/wx!getWxEwmByCustomForTemporary";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						Log.i(TAG, "url:" + jo.toString());
						if(jo.getString("code").equals("1")){
							ewmUrl = jo.getString("data");
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what = 23;
					msg.obj = ewmUrl;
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
	 * Fetches current readings for several devices in one request and delivers a map from device
	 * id to DevicePO under what 26.
	 */
	public static void getBatchCurDevices(final Map<String, Object> params, final Handler handler) throws AppException {
		final Map<String, DevicePO> result = new HashMap<String, DevicePO>();
		params.put("USERID", GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = "http://service.example/smart/hwmobile/smart/data!getBatchCurDevices";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						Log.i(TAG, "url:" + jo.toString());
						if(jo.getString("code").equals("1")){
							String dataStr=jo.getString("data");
							// params must contain SENSORIDS as comma-separated ids; if it is
							// absent, the resulting NullPointerException is caught and sent as
							// what 2.
							String[] deviceStr = params.get("SENSORIDS").toString().split(",") ;
							JSONObject poList = new JSONObject(dataStr);
							if(poList != null && deviceStr != null){
								for (int i = 0; i < deviceStr.length; i++) {
									// Only requested ids present in the data object get entries;
									// for SENSORIDS "a,b" with data holding only a, the map has a
									// single key, a.
									if(poList.has(deviceStr[i])){
										String joString = poList.getString(deviceStr[i]);
										Gson gson=new Gson();
										DevicePO tempDevicePO = gson.fromJson(joString,DevicePO.class);
										result.put(deviceStr[i], tempDevicePO);
									}
								}
							}
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what = 26;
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
	 * Delivers a BigAuthPO under what 32, or null when code is not "1"; the data field is itself a
	 * JSON string, parsed again before Gson maps it.
	 */
	public static void retriveBigAuthInfo(final Map<String, Object> params, final Handler handler) throws AppException {
		params.put("USERID", GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);
		new Thread() {
			@Override
			public void run() {
				BigAuthPO realResult = null;
				Message msg = new Message();
				try {
					String url = "http://service.example/smart/hwmobile/smart/bigscreen!authBigUser";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_post(url, params,null));
						Log.i(TAG, "url:" + jo.toString());
						if(jo.getString("code").equals("1")){
							JSONObject po = new JSONObject(jo.getString("data"));
							if(po!=null){
								Gson gson=new Gson();
								realResult=gson.fromJson(po.toString(), BigAuthPO.class);
							}
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what =32;
					msg.obj = realResult;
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
	 * Unlike the other calls, posts through NetUtil.http_postXC to a separate data service, adds
	 * no session credentials, and treats code "1111" as success.
	 */
	public static void retriveXCOutInfo(final Map<String, Object> params, final Handler handler) throws AppException {
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> realResult = new HashMap<String, Object>();
				Message msg = new Message();
				try {
					String url = "http://dataservice.example:9000/data/api/processed/fivemin";
					JSONObject jo = null;
					try {
						jo = new JSONObject(NetUtil.http_postXC(url, params,null));
						Log.i(TAG, "url:" + jo.toString());
						if(jo.getString("code").equals("1111")){
							JSONArray po = new JSONArray(jo.getString("data"));
							if(po!=null){
								for (int i = 0; i < po.length(); i++) {
									JSONObject js=po.getJSONObject(i);
									Gson gson=new Gson();
									XCPO tempPO=gson.fromJson(js.toString(), XCPO.class);
									if(tempPO!=null){
										// Entries are keyed by device code, so when two entries
										// share a code the later one replaces the earlier in the
										// map delivered under what 33.
										realResult.put(tempPO.getDEVICECODE(), tempPO);
									}
								}
							}
						}
					} catch (AppException e) {
						if (e instanceof AppException)
							throw e;
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);
					}
					msg.what =33;
					msg.obj = realResult;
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
