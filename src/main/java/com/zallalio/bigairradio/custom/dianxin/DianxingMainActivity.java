/*
 * Shows outdoor air and weather readings for one fixed city beside a list of bound devices and
 * their live air values. onResume starts two Timers that request weather data and loads the bound
 * devices on a worker thread. After 10 seconds it also starts a main-thread poll that fetches each
 * device's reading on its own thread, and onPause stops all of these. Every background result
 * reaches the UI through handler by message code. Device state is shared through deviceMaps, keyed
 * by device id.
 */
package com.zallalio.bigairradio.custom.dianxin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DianxingMainActivity extends Activity {
	private Context mContext;
	private TextView out_aqi, out_aqi_state, out_pm25, out_pm10, out_no2, out_o3, out_so2, out_co, out_temp, out_weather;
	private TextView updatetime;
	private ListView sensorList;
	private DianxinDetailAdapter adapter;
	Timer autoWeatherDetail = new Timer();
	Timer autoUpdateWeather = new Timer();
	String tempV;
	String humV;
	/**
	 * Written by the loadDevices and loadReal threads while the poll loop iterates its keys on the
	 * main thread; a ConcurrentHashMap lets both happen without ConcurrentModificationException.
	 */
	Map<String, DeviceNewPO> deviceMaps = new ConcurrentHashMap<String, DeviceNewPO>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 comes from loadReal and code 3 from loadDevices, while codes 11 and 18 carry
			// ChkPointAQI weather data; any other code is ignored.
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				Map<String, DeviceNewPO> pos = (Map<String, DeviceNewPO>) msg.obj;
				if (adapter != null) {
					updatetime.setText("更新时间： " + DateUtils.getCurrentDateTime2());
					if (pos != null) {
						adapter.setDataList(pos);
						adapter.notifyDataSetChanged();
					}
				} else {
					// If no list is shown yet, the adapter is built from deviceMaps in map order
					// without setting the update time; later code-1 messages reorder the rows by
					// getOrder through setDataList.
					adapter = new DianxinDetailAdapter(mContext, deviceMaps);
					sensorList.setAdapter(adapter);
				}
				break;
			case 3:
				@SuppressWarnings("unchecked")
				Map<String, DeviceNewPO> poList = (Map<String, DeviceNewPO>) msg.obj;
				if (poList != null) {
					// A fresh adapter replaces any existing one, so each device load, one per
					// onResume, restarts the list from deviceMaps in map order.
					adapter = new DianxinDetailAdapter(mContext, deviceMaps);
					sensorList.setAdapter(adapter);
				}
				break;
			case 11:
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					try {
						// Any exception from initWeather is swallowed, leaving the previous values
						// on screen.
						initWeather(mChkPointAqi);
					} catch (Exception e) {
					}
				}
				break;
			case 18:
				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null && mChkPointForcast.getAqis() != null) {
					Map<String, String> map = mChkPointForcast.getAqis();
					if (map.containsKey("0001")) {
						String envir;
						try {
							// The weather text is the type field of the day object in the JSON
							// string stored under key 0001; malformed JSON leaves out_weather
							// unchanged.
							envir = new JSONObject(map.get("0001")).getJSONObject("day").getString("type");
							out_weather.setText(envir);
						} catch (Exception e) { }
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_dianxin);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot schedule again, so onResume makes new ones after onPause
		// cancelled the old.
		autoWeatherDetail = new Timer();
		autoUpdateWeather = new Timer();
		InitWeather();
		InitWeatherDetail();
		// The device poll first runs 10 seconds after resume while loadDevices fills deviceMaps;
		// if the map is still empty, the poll just reschedules itself.
		allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
		loadDevices();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// cancel() stops the weather timers; removeCallbacksAndMessages is what stops the device
		// poll loop.
		autoWeatherDetail.cancel();
		autoUpdateWeather.cancel();
		allDeviceHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		out_aqi = (TextView) findViewById(R.id.out_aqi);
		out_aqi_state = (TextView) findViewById(R.id.out_aqi_state);
		out_pm25 = (TextView) findViewById(R.id.out_pm25);
		out_pm10 = (TextView) findViewById(R.id.out_pm10);
		out_no2 = (TextView) findViewById(R.id.out_no2);
		out_o3 = (TextView) findViewById(R.id.out_o3);
		out_so2 = (TextView) findViewById(R.id.out_so2);
		out_co = (TextView) findViewById(R.id.out_co);
		out_temp = (TextView) findViewById(R.id.out_temp);
		out_weather = (TextView) findViewById(R.id.out_weather);
		sensorList = (ListView) findViewById(R.id.sensorList);
		updatetime = (TextView) findViewById(R.id.updatetime);
	}

	private void InitWeather() {
		// Runs at once, then every GlobalConsts.RequestWeatherInterval ms on the timer thread;
		// results come back through handler.
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("CITY", "郑州");
				try {
					NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	private void InitWeatherDetail() {
		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				// Unlike InitWeather, this request is made on the UI thread, at once and then
				// every minute.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("CITY", "郑州");
						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 60 * 1000);
	}

	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		// Pollutant values are read only when key dd is present, and the other keys are then read
		// without checks. A missing one throws, and handler's case 11 catches it.
		if (map != null && map.containsKey("dd")) {
			// Each value keeps the text before the first comma with a trailing ".0" removed, so
			// "35.0,x" becomes "35".
			String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
			String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
			String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
			// Temperature is shown only when c9 exists and its text is non-empty, so "21.0,x"
			// shows "21  ℃".
			if (map.containsKey("c9")) {
				String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
				String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
				if (temp != null && temp.length() > 0) {
					out_temp.setText(temp + "  ℃");
				}
			}
			try {
				// AQI is parsed as an integer to choose the state text and background. A
				// non-integer such as "35.5" or a missing e0 sets the state to "--", and the
				// pollutant fields below still update.
				String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
				out_aqi.setText(aqi);
				out_aqi_state.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
				out_aqi_state.setBackgroundResource(GlobalConsts.getAQIStateDrawable(Integer.parseInt(aqi)));
			} catch (Exception e) {
				out_aqi_state.setText("--");
			}
			out_pm25.setText(pm25);
			out_pm10.setText(pm10);
			out_no2.setText(no2);
			out_o3.setText(o3);
			out_so2.setText(so2);
			out_co.setText(co);
		}
	}

	public void loadDevices() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Each bound device gets an order equal to its index in the response, which
					// setDataList uses to sort rows. An existing entry with the same id is
					// overwritten, and entries not in the response stay.
					List<DevicePO> deviceList = NetAccessUtil.requestBindDevice(mContext);
					if (deviceList != null && deviceList.size() > 0) {
						for (int i = 0; i < deviceList.size(); i++) {
							DevicePO po = deviceList.get(i);
							DeviceNewPO devicePO = new DeviceNewPO();
							devicePO.setDeviceName(po.getName());
							devicePO.setDeviceId(po.getDeviceId());
							devicePO.setIsOnLine(po.getIsOnline());
							devicePO.setOrder(i);
							deviceMaps.put(po.getDeviceId(), devicePO);
						}
					}
					// Code 3 is sent even when the list is empty, and it carries the shared map
					// rather than a copy.
					msg.what = 3;
					msg.obj = deviceMaps;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}

		}.start();
	}

	private int ewmIntervalTime = 10 * 1000;
	/**
	 * Created with the activity on the main thread, so posted runnables run there, and each
	 * loadReal moves its network call to its own thread.
	 */
	private Handler allDeviceHandler = new Handler();
	Runnable devicerunnable = new Runnable() {
		@Override
		public void run() {
			try {
				long delay = 0;
				// Schedules one loadReal per device spaced 1 second apart, then reposts itself
				// after the last one plus ewmIntervalTime. With 3 devices the requests start at 1,
				// 2 and 3 seconds and the next cycle starts at 13 seconds.
				Iterator<String> it = deviceMaps.keySet().iterator();
				while (it.hasNext()) {
					final String key = it.next();
					delay += 1000;
					allDeviceHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadReal(key);
						}
					}, delay);
				}
				allDeviceHandler.postDelayed(this, delay + ewmIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void loadReal(final String deviceId) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					DeviceNewPO realResult = NetAccessUtil.requestRealNew(params);
					if (realResult != null) {
						// An empty air value keeps the previous entry. Otherwise the new PO takes
						// the stored name and order, so setDataList keeps it in the same row. If
						// the returned id is not in deviceMaps, oldPO is null and the exception
						// path sends code 2.
						if (realResult.getAir_value().length() > 0) {				
							DeviceNewPO oldPO=deviceMaps.get(realResult.getDeviceId());
							realResult.setDeviceName(oldPO.getDeviceName());
							realResult.setOrder(oldPO.getOrder());
							deviceMaps.put(realResult.getDeviceId(), realResult);
						}
					}
					msg.what = 1;
					msg.obj = deviceMaps;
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
	 * Static, so the flag is shared by every instance of this activity.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true; only Back has an effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return true;
	}

	private void exitBy2Click() {
		// The first Back press sets the flag and shows a toast, and a timer clears the flag after
		// 2000 ms. Only a second press within that window finishes the activity.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			};
			tExit.schedule(task, 2000);
		} else {
			finish();
		}
	}
}
