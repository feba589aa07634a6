/*
 * Runs a full-screen air-quality board with two parts: an outdoor panel, filled from a
 * weather-detail request every 60 s, and a grid of bound devices. The device readings are
 * refreshed every 10 s and the grid scrolls one cell per second. Timer tasks and background
 * threads fetch the data and send it as messages to the main-thread handler, which updates the
 * views and the adapter. Message 3 carries the device list, 1 carries device readings and 11
 * carries outdoor data. The shared deviceMaps is filled by loadDevices and updated by loadReal,
 * and the grid adapter reads that same map. onResume starts the weather timer and the device load,
 * the device-list message then starts the refresh and roll loops, and onPause and every key press
 * remove those loops again.
 */
package com.zallalio.bigairradio.custom.aiersi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.GetWeatherUtil;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 空气盒演示主界面
 */
public class AierisMainActivity extends Activity {
	private Context mContext;
	private TextView weather_pm25;// 天气pm25
	private TextView real_createtime;// 实时数据更新时间
	private TextView out_aqi;// 室外Aqi
	private TextView out_aqi_state;// 室外Aqi
	private TextView out_pm25;// 室外pm25
	private TextView out_pm10;// 室外pm10
	private TextView out_no2;// 室外no2
	private TextView out_o3;// 室外o3
	private TextView out_so2;// 室外so2
	private TextView out_co;// 室外co
	private TextView out_temp;// 室外温度
	private ImageView img_logo;// 公司image
	private TextView out_title;// 室外title
	private TextView system_title;// 系统标题
	private TextView out_temp_title;// 中英切换

	String humV;
	String tempV;

	/**
	 * Keyed by device id and written by loader threads while the main thread reads it through the
	 * adapter, hence a concurrent map; this class only adds or replaces entries, never removes
	 * them.
	 */
	Map<String, DeviceNewPO> deviceMaps = new ConcurrentHashMap<String, DeviceNewPO>();// 装载所有设备的集合

	/**
	 * A cancelled Timer cannot schedule again, so onPause replaces this one with a fresh instance
	 * before the next onResume schedules on it.
	 */
	Timer autoWeatherDetail = new Timer();// 自动加载室外详细空气质量
	Timer autoUpdateWeather = new Timer();// 自动更新天气
	private int weatherInterval = 2000;// 请求天气间隔时间
	/**
	 * Pixel size of the big text dimension, read once in initView so that each language toggle
	 * derives the title size from this base rather than from an already shrunk size.
	 */
	private float currentTitleSize = 0;

	private GridView deviceGridView;// 设备列表
	private AierisDetailAdapter adapter;

	/**
	 * Next grid position the roll loop scrolls to; it advances by step each tick and wraps to 0
	 * after the last item.
	 */
	int index = 0;
	int step = 1;
	private Handler airradioRollHandler = new Handler();
	/**
	 * Milliseconds between roll ticks, so the grid moves one cell per second.
	 */
	private int AirradioListRankInterval = 1000;

	private String currentSensor;
	private String currentCreateTime;
	/**
	 * True only between onResume and onPause; a device list that arrives while paused does not
	 * start the refresh and roll loops.
	 */
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_aiersi);
		mContext = this;
		// A non-empty stored location overrides the global default before any request reads
		// GlobalConsts.LOCATION.
		if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location").length() > 0) {
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location");
		}
		initView();
	}

	private void initView() {
		weather_pm25 = (TextView) findViewById(R.id.weather_pm25);
		real_createtime = (TextView) findViewById(R.id.real_createtime);
		out_aqi = (TextView) findViewById(R.id.out_aqi);
		out_aqi_state = (TextView) findViewById(R.id.out_aqi_state);
		out_pm25 = (TextView) findViewById(R.id.out_pm25);
		out_pm10 = (TextView) findViewById(R.id.out_pm10);
		out_no2 = (TextView) findViewById(R.id.out_no2);
		out_o3 = (TextView) findViewById(R.id.out_o3);
		out_so2 = (TextView) findViewById(R.id.out_so2);
		out_co = (TextView) findViewById(R.id.out_co);
		out_temp = (TextView) findViewById(R.id.out_temp);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		out_title = (TextView) findViewById(R.id.out_title);
		system_title = (TextView) findViewById(R.id.system_title);
		// The stored Chinese title replaces the layout text only when it is non-empty; otherwise
		// the layout default stays.
		if (system_title != null && PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext").length() > 0) {
			system_title.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext"));
		}
		out_temp_title = (TextView) findViewById(R.id.out_temp_title);
		// For example, a 60 px dimension gives the title 20 px in English and 30 px in Chinese in
		// onKeyDown.
		currentTitleSize = getResources().getDimension(R.dimen.text_size_big);
		deviceGridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before loadDevices so that its device-list reply is allowed to start the loops.
		resumed = true;
		// Schedules the first outdoor request immediately and then every 60 s, on the replacement
		// timer that onPause left behind.
		InitWeatherDetail();
		// Each resume reloads the device list; an entry with an id already in deviceMaps is
		// overwritten rather than duplicated.
		loadDevices();

		// The title and logo follow the language flag, which onKeyDown may have toggled before the
		// pause.
		if (GlobalConsts.chAndenChange) {
			out_title.setText(getLocEnName(GlobalConsts.LOCATION));
			img_logo.setImageResource(R.drawable.aiersi_logo_en);
		} else {
			out_title.setText(GlobalConsts.LOCATION);
			img_logo.setImageResource(R.drawable.aiersi_logo);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Cancel and replace: scheduling on the cancelled timer in the next onResume would throw
		// IllegalStateException.
		autoWeatherDetail.cancel();
		autoWeatherDetail = new Timer();
		allDeviceHandler.removeCallbacks(devicerunnable); // 停止所有设备定时队列
		airradioRollHandler.removeCallbacks(airradioRollRunnable);// 停止列表轮播
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoWeatherDetail.cancel();
		autoUpdateWeather.cancel();
	}

	private void InitWeather() {
		// Repeats with the period from GlobalConsts, starting at once; the task runs on the timer
		// thread and passes the handler for the reply.
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);

			}

		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	private void InitWeatherDetail() {
		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer task moves onto the main thread, so the request call itself is made
				// from there, and its results come back through handler.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("CITY", GlobalConsts.LOCATION);
						try {
							// Replies reach handler, whose case 11 takes a ChkPointAQI from
							// msg.obj to fill the outdoor panel.
							NetAccessUtil.getWeatherDetailInfo(params, handler);
						} catch (AppException e) {
							// A failed request is only logged; the timer tries again a minute
							// later.
							e.printStackTrace();
						}
					}
				});
			}

		}, 0, 60000);
	}

	// 初始化天气详情
	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		// Without the "dd" entry the whole panel keeps its previous values.
		if (map == null || !map.containsKey("dd"))
			return;
		// Each value is a comma-separated string, and only the first field is shown with a
		// trailing ".0" stripped. For example "35.0,..." becomes "35".
		String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
		String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
		String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
		String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
		String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
		String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
		String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
		String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
		String tempUnit = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
		out_aqi.setText(aqi);
		try {
			// The AQI text is parsed as an integer for the state label and its colour. A value
			// such as "35.5" is not stripped, so parseInt throws and the label shows "--".
			out_aqi_state.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
			out_aqi_state.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
		} catch (Exception e) {
			out_aqi_state.setText("--");
		}
		out_pm25.setText(pm25);
		out_pm10.setText(pm10);
		out_no2.setText(no2);
		out_o3.setText(o3);
		out_so2.setText(so2);
		out_co.setText(co);

		// The temperature view is overwritten only by non-empty text.
		if (temp != null && temp.length() > 0) {
			out_temp.setText(temp);
		}
	}

	/**
	 * Created on the main thread with the activity, so messages sent from loader threads and timer
	 * tasks are handled there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 2, which the loaders send with the exception on failure, falls to the default
			// branch and is ignored.
			switch (msg.what) {
			case 1:// 更新设备实时数据
				Map<String, DeviceNewPO> pos = (Map<String, DeviceNewPO>) msg.obj;
				// A reading can arrive before any adapter exists; in that case an adapter is built
				// over deviceMaps, the same map that pos refers to.
				if (adapter != null) {
					adapter.setDataList(pos);
					adapter.notifyDataSetChanged();
				} else {
					adapter = new AierisDetailAdapter(mContext, deviceMaps);
					deviceGridView.setAdapter(adapter);
				}
				break;
			case 3:// 获取设备列表
				Map<String, DeviceNewPO> poList = (Map<String, DeviceNewPO>) msg.obj;
				if (poList != null) {
					// A fresh adapter over deviceMaps is set on every device-list load, which
					// rebinds the grid to the current map.
					adapter = new AierisDetailAdapter(mContext, deviceMaps);
					deviceGridView.setAdapter(adapter);
				}

				// This is where both periodic loops start for the first time after a device load
				// that arrives while resumed. onPause removes them, and the next resume starts
				// them again from here.
				if (resumed) {
					allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);// 首次进来即开启定时请求
					airradioRollHandler.postDelayed(airradioRollRunnable, AirradioListRankInterval);
				}
				break;
			case 11:
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					// The update time is shown even when initWeather then returns early for
					// missing data.
					real_createtime.setText(mChkPointAqi.getUpdateTime());
					initWeather(mChkPointAqi);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Milliseconds between device refresh passes (10 s); it is also the first delay after a
	 * device-list load or a key press.
	 */
	private int ewmIntervalTime = 10000;

	public void loadDevices() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<DevicePO> deviceList = NetAccessUtil.requestBindDevice(mContext);
					// A null or empty list still sends what 3 with the unchanged map, so the loops
					// start anyway.
					if (deviceList != null && deviceList.size() > 0) {
						for (int i = 0; i < deviceList.size(); i++) {
							DevicePO po = deviceList.get(i);
							DeviceNewPO devicePO = new DeviceNewPO();
							devicePO.setDeviceName(po.getName());
							devicePO.setDeviceId(po.getDeviceId());
							devicePO.setIsOnLine(po.getIsOnline());
							// Order records the position in the server list; loadReal copies it
							// onto each new reading so the grid position stays stable.
							devicePO.setOrder(i);
							deviceMaps.put(po.getDeviceId(), devicePO);
						}
					}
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

	/**
	 * Main-thread handler used only to schedule devicerunnable.
	 */
	private Handler allDeviceHandler = new Handler();// 装载一定时间监听的所有设备

	public void loadReal(final String deviceId) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					// One blocking request per device, each on its own thread.
					DeviceNewPO realResult = NetAccessUtil.requestRealNew(params);
					// A null result or one with an empty air value keeps the previous entry, but
					// message 1 is still sent so the grid redraws.
					if (realResult != null && realResult.getAir_value().length() > 0) {
						DeviceNewPO oldPO = deviceMaps.get(realResult.getDeviceId());
						// The new object replaces the stored one, so the name and order are copied
						// from the entry that loadDevices created.
						realResult.setDeviceName(oldPO.getDeviceName());
						realResult.setOrder(oldPO.getOrder());
						deviceMaps.put(realResult.getDeviceId(), realResult);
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

	Runnable devicerunnable = new Runnable() {
		public void run() {
			try {
				// A ConcurrentHashMap key set iterates weakly consistently, so loader threads may
				// update entries during the pass without ConcurrentModificationException.
				Set<String> keysSet = deviceMaps.keySet();
				for (Iterator it = keysSet.iterator(); it.hasNext();) {
					String key = (String) it.next();
					// Every device is requested in the same pass, and the next pass is posted after
					// the 10 s delay.
					loadReal(key);
				}
				// The repost comes after the loop, so an exception thrown in the pass stops the
				// refresh until a key press or a device-list load posts it again.
				allDeviceHandler.postDelayed(this, ewmIntervalTime);// 每隔10S重复发送
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Runnable airradioRollRunnable = new Runnable() {// 轮询AirraidoList任务函数
		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						int totalIndex = deviceGridView.getCount() - 1;// 列表为空时为-1；滚动到底部后从头开始
						if (totalIndex >= 0) {
							// With 3 items totalIndex is 2, so index runs 0, 1, 2, and the fourth
							// tick resets it to 0.
							if (index > totalIndex) {
								index = 0;
							}
							deviceGridView.smoothScrollToPosition(index);
							// After the smooth scroll starts, setSelection jumps straight to the
							// same position and selects it.
							deviceGridView.setSelection(index);
							index += step;

						}
					}
				});
				// Reposted outside the UI runnable, so the next tick is queued even while the grid
				// is empty.
				airradioRollHandler.postDelayed(airradioRollRunnable, AirradioListRankInterval);// 定时继续轮播
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);// 停止轮播
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both loops are removed first and posted again at the end of this method, so any key
		// press restarts them with full delays and never leaves two copies queued.
		allDeviceHandler.removeCallbacks(devicerunnable); // 停止所有设备定时队列
		airradioRollHandler.removeCallbacks(airradioRollRunnable);// 停止列表轮播
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			GlobalConsts.chAndenChange = !GlobalConsts.chAndenChange;// 取反
			if (GlobalConsts.chAndenChange) {
				img_logo.setImageResource(R.drawable.aiersi_logo_en);
				String enTest = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "enlogotext");
				system_title.setText(enTest);
				// Sizes derive from the base captured in initView: a third of it for English and
				// half for Chinese.
				system_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize / 3);
				out_title.setText(getLocEnName(GlobalConsts.LOCATION));
				out_temp_title.setText("Outdoor");
				try {
					// The state label is recomputed from the AQI already on screen; text that is
					// not an integer shows "--".
					out_aqi_state.setText(GlobalConsts.getAqiStateEn(Integer.parseInt(out_aqi.getText().toString())));
				} catch (Exception e) {
					out_aqi_state.setText("--");
				}
			} else {
				img_logo.setImageResource(R.drawable.aiersi_logo);
				String test = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext");
				system_title.setText(test);
				system_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize / 2);
				out_title.setText(GlobalConsts.LOCATION);
				out_temp_title.setText("室外");
				try {
					out_aqi_state.setText(GlobalConsts.getAqiState(Integer.parseInt(out_aqi.getText().toString())));
				} catch (Exception e) {
					out_aqi_state.setText("--");
				}
			}
		}

		// Opens the location screen; when this screen comes back, onResume reapplies
		// GlobalConsts.LOCATION to the title.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			Intent intent = new Intent(mContext, Location_Activity.class);
			startActivity(intent);
		}
		// This method returns true for every key, so back is handled only by this explicit finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// 修改名称
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// The dialog edits the title of the language shown now, prefilled from the matching
			// stored key with the cursor placed at the end.
			final EditText inputServer = new EditText(this);
			inputServer.setFocusable(true);
			inputServer.setSingleLine(true);
			if (GlobalConsts.chAndenChange) {
				String enTest = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "enlogotext");
				inputServer.setText(enTest);
			} else {
				String test = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext");
				inputServer.setText(test);
			}
			inputServer.setSelection(inputServer.getText().length());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if (system_title != null) {
						system_title.setText(inputServer.getText().toString());
						// The storage key is chosen by the language flag at click time, together
						// with the shown title.
						if (GlobalConsts.chAndenChange) {
							PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "enlogotext", inputServer.getText().toString());
						} else {
							PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext", inputServer.getText().toString());
						}
					}
				}
			}).setNegativeButton("取消", null);
			builder.show();
		}

		allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);// 每隔10S重复发送
		airradioRollHandler.postDelayed(airradioRollRunnable, AirradioListRankInterval);

		// Consuming every key means the framework's default key handling never runs for this
		// activity.
		return true;
	}

	/**
	 * Linear scan of a built-in table that maps Chinese city names to romanized names. The first
	 * line whose Chinese name equals cnName wins, and its name is upper-cased; for example "北京"
	 * gives "BEIJING". A name not in the table yields an empty title.
	 */
	private String getLocEnName(String cnName) {
		String placeData = "" +
				"唐山,tangshan\n" +
				"沧州,cangzhou\n" +
				"太原,taiyuan\n" +
				"晋城,jincheng\n" +
				"晋中,jinzhong\n" +
				"包头,baotou\n" +
				"呼伦贝尔,hulunbeier\n" +
				"阿拉善盟,alashanmeng\n" +
				"本溪,benxi\n" +
				"辽阳,liaoyang\n" +
				"长春,changchun\n" +
				"白山,baishan\n" +
				"齐齐哈尔,qiqihaer\n" +
				"大庆,daqing\n" +
				"绥化,suihua\n" +
				"连云港,lianyungang\n" +
				"镇江,zhenjiang\n" +
				"杭州,hangzhou\n" +
				"嘉兴,jiaxing\n" +
				"丽水,lishui\n" +
				"淮南,huainan\n" +
				"滁州,chuzhou\n" +
				"池州,chizhou\n" +
				"福州,fuzhou\n" +
				"漳州,zhangzhou\n" +
				"九江,jiujiang\n" +
				"赣州,ganzhou\n" +
				"济南,jinan\n" +
				"潍坊,weifang\n" +
				"威海,weihai\n" +
				"滨州,binzhou\n" +
				"开封,kaifeng\n" +
				"平顶山,pingdingshan\n" +
				"北京,beijing\n" +
				"三门峡,sanmenxia\n" +
				"漯河,luohe\n" +
				"十堰,shiyan\n" +
				"黄冈,huanggang\n" +
				"株洲,zhuzhou\n" +
				"衡阳,hengyang\n" +
				"怀化,huaihua\n" +
				"汕尾,shanwei\n" +
				"钦州,qinzhou\n" +
				"乐山,leshan\n" +
				"贵阳,guiyang\n" +
				"毕节,bijie\n" +
				"曲靖,qujing\n" +
				"铜川,tongchuan\n" +
				"榆林,yulin\n" +
				"平凉,pinliang\n" +
				"中卫,zhongwei\n" +
				"喀什,kashi\n" +
				"保定,baoding\n" +
				"张家口,zhangjiakou\n" +
				"临汾,linfen\n" +
				"吕梁,luliang\n" +
				"通辽,tongliaobinguan\n" +
				"兴安盟,xinganmeng\n" +
				"鞍山,anshan\n" +
				"营口,yingkou\n" +
				"朝阳,chaoyang\n" +
				"辽源,huanbaoju\n" +
				"延边州,yanbian\n" +
				"鹤岗,hegang\n" +
				"七台河,xinjian\n" +
				"苏州,suzhou\n" +
				"无锡,wuxi\n" +
				"绍兴,shaoxing\n" +
				"马鞍山,maanshan\n" +
				"安庆,anqing\n" +
				"六安,luan\n" +
				"莆田,putian\n" +
				"宁德,ningde\n" +
				"新余,xinyu\n" +
				"抚州,fuzhoushi\n" +
				"枣庄,zaozhuang\n" +
				"日照,rizhao\n" +
				"德州,dezhou\n" +
				"洛阳,luoyang\n" +
				"濮阳,puyang\n" +
				"信阳,xinyang\n" +
				"荆州,jingzhou\n" +
				"荆门,jingmen\n" +
				"恩施州,enshi\n" +
				"重庆,chongqing\n" +
				"常德,changde\n" +
				"郴州,chenzhou\n" +
				"广州,guangzhou\n" +
				"湛江,zhanjiang\n" +
				"惠州,huizhou\n" +
				"清远,qingyuan\n" +
				"云浮,yunfu\n" +
				"梧州,longxu\n" +
				"三亚,sanya\n" +
				"遂宁,suining\n" +
				"黔南州,qiannanzhou\n" +
				"山南地区,shannanjiancezhan\n" +
				"兰州,lanzhou\n" +
				"海东地区,pinganxian\n" +
				"吴忠,wuzhong\n" +
				"中山,zhongshan\n" +
				"德阳,deyang\n" +
				"那曲地区,naqujiancezhan\n" +
				"昌吉州,zhoujiancezhan\n" +
				"秦皇岛,qinhuangdao\n" +
				"衡水,hengshui\n" +
				"大同,datong\n" +
				"朔州,shuozhou\n" +
				"运城,yuncheng\n" +
				"赤峰,chifeng\n" +
				"巴彦淖尔,fuzhong\n" +
				"沈阳,shenyang\n" +
				"锦州,jinzhou\n" +
				"盘锦,panjin\n" +
				"吉林,jilin\n" +
				"松原,jiangbei\n" +
				"牡丹江,mudanjiang\n" +
				"伊春,yichun\n" +
				"大兴安岭地区,huanbaoju\n" +
				"徐州,xuzhou\n" +
				"淮安,huaian\n" +
				"宁波,ningbo\n" +
				"金华,jinhua\n" +
				"合肥,hefei\n" +
				"淮北,huaibei\n" +
				"阜阳,kaifaqu\n" +
				"厦门,xiamen\n" +
				"南平,nanping\n" +
				"景德镇,jingdezhen\n" +
				"吉安,jian\n" +
				"青岛,qingdao\n" +
				"济宁,jining\n" +
				"莱芜,laiwu\n" +
				"天津,tianjin\n" +
				"咸宁,xianning\n" +
				"娄底,loudi\n" +
				"茂名,maoming\n" +
				"北海,beihai\n" +
				"宜宾,yibin\n" +
				"眉山,meishan\n" +
				"遵义,zunyi\n" +
				"黔西南州,qianxinanzhou\n" +
				"西双版纳州,xishuangbanna\n" +
				"拉萨,lhasa\n" +
				"延安,yanan\n" +
				"银川,yinchuan\n" +
				"博尔塔拉州,boertalazhou\n" +
				"和田地区,hetian\n" +
				"深圳,shenzhen\n" +
				"桂林,guilin\n" +
				"文山州,zhoushuiwuju\n" +
				"临夏州,huanbaoju\n" +
				"达州,fenghuangxiaoqu\n" +
				"塔城地区,tacheng\n" +
				"承德,chengde\n" +
				"廊坊,langfang\n" +
				"阳泉,yangquan\n" +
				"鄂尔多斯,eerduosi\n" +
				"锡林郭勒盟,xilin\n" +
				"抚顺,fushun\n" +
				"阜新,fuxin\n" +
				"葫芦岛,huludao\n" +
				"通化,tonghua\n" +
				"哈尔滨,haerbin\n" +
				"黑河,heihe\n" +
				"常州,changzhou\n" +
				"台州,taizhou\n" +
				"亳州,bozhou\n" +
				"南昌,nanchang\n" +
				"烟台,yantai\n" +
				"安阳,anyang\n" +
				"黄石,huangshi\n" +
				"张家界,zhangjiajie\n" +
				"韶关,shaoguan\n" +
				"东莞,dongguan\n" +
				"贺州,huanbaoxiaoqu\n" +
				"自贡,zigong\n" +
				"铜仁,tongren\n" +
				"昆明,kunming\n" +
				"红河州,honghe\n" +
				"咸阳,xianyang\n" +
				"玉树州,yushuxianjieguzhen\n" +
				"克孜勒苏柯尔克孜州,kezilesukeerkezizhou\n" +
				"五家渠,nongshuidaxia\n" +
				"江门,jiangmen\n" +
				"雅安,yaan\n" +
				"迪庆州,diqingzhou\n" +
				"汉中,hanzhong\n" +
				"石河子,shihezi\n" +
				"泸州,luzhou\n" +
				"昭通,zhaotong\n" +
				"西安,xian\n" +
				"武威,wuwei\n" +
				"吐鲁番地区,tulufan\n" +
				"焦作,jiaozuo\n" +
				"鹤壁,hebi\n" +
				"邵阳,shaoyang\n" +
				"珠海,zhuhai\n" +
				"河源,heyuan\n" +
				"崇左,chengnanxinqu\n" +
				"邯郸,handan\n" +
				"邢台,xingtai\n" +
				"长治,changzhi\n" +
				"忻州,xinzhou\n" +
				"乌海,wuhai\n" +
				"乌兰察布,wulanchabu\n" +
				"大连,dalian\n" +
				"丹东,dandong\n" +
				"铁岭,tieling\n" +
				"四平,siping\n" +
				"佳木斯,jiamusi\n" +
				"盐城,yancheng\n" +
				"芜湖,wuhu\n" +
				"龙岩,longyan\n" +
				"宜春,yichun\n" +
				"郑州,zhengzhou\n" +
				"宜昌,yichang\n" +
				"随州,suizhou\n" +
				"益阳,yiyang\n" +
				"湘西州,xiangxizhou\n" +
				"阳江,yangjiang\n" +
				"海口,haikou\n" +
				"广元,guangyuan\n" +
				"阿坝州,aba-zong\n" +
				"楚雄州,chuxiongzhou\n" +
				"宝鸡,baoji\n" +
				"天水,tianshui\n" +
				"石嘴山,shizuishan\n" +
				"克拉玛依,kelamayi\n" +
				"绵阳,mianyang\n" +
				"巴中,bazhong\n" +
				"嘉峪关,jiayuguan\n" +
				"海西州,haixi\n" +
				"百色,baise\n" +
				"德宏州,dehongzhoujiancezhan\n" +
				"渭南,weinan\n" +
				"定西,jiancezhanyuanliangshiju\n" +
				"阿克苏地区,akesu\n" +
				"武汉,wuhan\n" +
				"湘潭,xiangtan\n" +
				"潮州,chaozhou\n" +
				"贵港,guigang\n" +
				"南充,nanchong\n" +
				"资阳,ziyang\n" +
				"玉溪,yuxi\n" +
				"临沧,lincang\n" +
				"安康,ankang\n" +
				"三明,sanming\n" +
				"许昌,xuchang\n" +
				"佛山,foshan\n" +
				"阿勒泰地区,aletai\n" +
				"扬州,yangzhou\n" +
				"宿州,suzhou\n" +
				"临沂,linyi\n" +
				"岳阳,yueyang\n" +
				"昌都地区,changdujiancezhan\n" +
				"舟山,zhoushan\n" +
				"襄阳,xiangyang\n" +
				"新乡,xinxiang\n" +
				"甘孜州,ganzi\n" +
				"海南州,hananzhou\n" +
				"巴音郭楞州,bayinguolengzhou\n" +
				"白银,baiyin\n" +
				"石家庄,shijiazhuang\n" +
				"梅州,meizhou\n" +
				"内江,neijiang\n" +
				"丽江,lijiang\n" +
				"泉州,quanzhou\n" +
				"攀枝花,panzhihua\n" +
				"林芝地区,linzhijiancezhan\n" +
				"甘南州,gannanzhou\n" +
				"固原,guyuan\n" +
				"六盘水,liupanshui\n" +
				"普洱,puer\n" +
				"商丘,shangqiu\n" +
				"酒泉,jiuquan\n" +
				"双鸭山,shuangyashan\n" +
				"鹰潭,yingtan\n" +
				"凉山州,liangshanzhouzhengfu\n" +
				"汕头,shantou\n" +
				"黄南州,huangnanzhou\n" +
				"荷泽,heze\n" +
				"上饶,shangrao\n" +
				"孝感,xiaogan\n" +
				"南宁,nanning\n" +
				"萍乡,pingxiang\n" +
				"肇庆,zhaoqing\n" +
				"广安,guangan\n" +
				"商洛,jshangluo\n" +
				"乌鲁木齐,wulumuqi\n" +
				"南通,nantong\n" +
				"长沙,changsha\n" +
				"防城港,shawan\n" +
				"怒江,nujiang\n" +
				"张掖,kewei\n" +
				"白城,baicheng\n" +
				"温州,wenzhou\n" +
				"呼和浩特,huhehaote\n" +
				"周口,zhoukou\n" +
				"安顺,anshun\n" +
				"黔东南州,qiandongnanzhou\n" +
				"伊犁州,yilizhou\n" +
				"蚌埠,bangbu\n" +
				"东营,dongying\n" +
				"日喀,rika\n" +
				"鸡西,jixi\n" +
				"衢州,quzhou\n" +
				"淄博,zibo\n" +
				"揭阳,jieyang\n" +
				"保山,baoshan\n" +
				"庆阳,qingyang\n" +
				"驻马店,zhumadian\n" +
				"来宾,laibin\n" +
				"阿里,ali\n" +
				"宿迁,suqian\n" +
				"黄山,huangshan\n" +
				"聊城,liaocheng\n" +
				"永州,yongzhou\n" +
				"河池,hechi\n" +
				"哈密,hami\n" +
				"泰安,taian\n" +
				"鄂州,ezhou\n" +
				"柳州,liuzhou\n" +
				"果洛州,guoluozhou\n" +
				"南阳,nanyang\n" +
				"陇南,longnan\n" +
				"西宁,xining\n" +
				"湖州,huzhou\n" +
				"宣城,xuancheng\n" +
				"成都,chengdu\n" +
				"金昌,jinchang\n" +
				"海北州,haiyanxianxihaizhen\n" +
				"南京,nanjing\n" +
				"铜陵,tongling\n" +
				"上海,shanghai\n" +
				"玉林,yulin\n" +
				"大理州,dalizhou\n" +
				"泰州,taizhou";
		// The table is rebuilt and split into lines on every call; each line holds the Chinese
		// name, a comma, then the romanized name.
		String[] placeInfo = placeData.split("\n");
		String enName = "";
		Map<String, String> locMaps = new HashMap<String, String>();
		for (int i = 0; i < placeInfo.length; i++) {
			String[] info = placeInfo[i].split(",");
			// Only an exact match counts: "北京市" would not find the "北京" line.
			if (info[0].equals(cnName)) {
				enName = info[1];
				break;
			}
		}
		return enName.toUpperCase();
	}
}
