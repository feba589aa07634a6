/*
 * Shows an outdoor air-quality and weather panel beside a grid of indoor devices, for a screen
 * driven by a remote's keys. Each onResume starts a 60 s weather timer and a background load of
 * bound devices. When that load is posted back as message 3, it rebuilds the grid adapter and
 * starts two main-thread loops: a 10 s loop that refreshes every device on worker threads, and a 1
 * s loop that scrolls the grid. All network results come back through the single handler, which
 * changes views only on the main thread. The loops exist only between onResume and onPause, and
 * onPause tears them down.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class MingYuMainActivity extends Activity {
	private TextView out_title, weather_pm25, system_title;
	private String currentSensor, currentCreateTime;
	String humV, tempV;
	/**
	 * Static, so one two-press exit window is shared by every instance of this activity; a timer
	 * resets it 2000 ms after the first press.
	 */
	private static Boolean isExit = false;
	private Context mContext;
	private TextView out_aqi, out_aqi_state, out_pm25, out_temp, out_temp_title, out_hum;
	/**
	 * Concurrent because loadDevices and each loadReal thread write it while the main thread
	 * iterates it and the adapter reads it. Keys are device ids.
	 */
	Map<String, DeviceNewPO> deviceMaps = new ConcurrentHashMap<String, DeviceNewPO>();
	/**
	 * This Timer is replaced in onPause and not reused, because a cancelled java.util.Timer throws
	 * IllegalStateException on any later schedule call.
	 */
	Timer autoWeatherDetail = new Timer();
	Timer autoUpdateWeather = new Timer();
	private int weatherInterval = 2 * 1000;
	private ImageView img_logo;
	private float currentTitleSize = 0;
	private GridView deviceGridView;
	private AierisDetailAdapter adapter;
	int index = 0;
	int step = 1;
	private Handler airradioRollHandler = new Handler();
	private int AirradioListRankInterval = 1 * 1000;
	private boolean resumed = false;

	/**
	 * Created on the main thread, so every message is handled there and may touch views. The
	 * workers send what=1 for one device refresh, 11 for weather, 3 for a finished device list and
	 * 2 for a failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// When an adapter already exists, it is pointed at the refreshed map and redrawn.
			// Otherwise the first adapter is built over deviceMaps, which is the same object
			// loadReal sends.
			case 1: {
				Map<String, DeviceNewPO> pos = (Map<String, DeviceNewPO>) msg.obj;
				if (adapter != null) {
					adapter.setDataList(pos);
					adapter.notifyDataSetChanged();
				} else {
					adapter = new AierisDetailAdapter(mContext, deviceMaps);
					deviceGridView.setAdapter(adapter);
				}
				break;
			}
			// Any exception raised while filling the weather views, for example a missing key, is
			// swallowed, so the panel keeps its previous values.
			case 11: {
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					try {
						initWeather(mChkPointAqi);
					} catch (Exception e) {
					}
				}
				break;
			}
			case 3:
				// loadDevices always sends deviceMaps itself, so this is never null here. A new
				// adapter is set on every device load, which resets the grid.
				Map<String, DeviceNewPO> poList = (Map<String, DeviceNewPO>) msg.obj;
				if (poList != null) {
					adapter = new AierisDetailAdapter(mContext, deviceMaps);
					deviceGridView.setAdapter(adapter);
				}
				// onPause removes both callbacks, and each onResume reloads devices and reposts
				// them here while resumed. That keeps one chain of each job per visible period.
				if (resumed) {
					allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
					airradioRollHandler.postDelayed(airradioRollRunnable, AirradioListRankInterval);
				}
				break;
			// Failure messages (what=2, carrying the exception) fall through to here and are
			// ignored, so a failed load leaves the screen unchanged.
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_mingyu);
		mContext = this;
		// A stored location overrides GlobalConsts.LOCATION only when it is non-empty; otherwise
		// the global keeps its existing value.
		if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location").length() > 0) {
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location");
		}
		initView();

	}

	private void initView() {
		weather_pm25 = (TextView) this.findViewById(R.id.weather_pm25);
		out_aqi = (TextView) this.findViewById(R.id.out_aqi);
		out_aqi_state = (TextView) this.findViewById(R.id.out_aqi_state);
		out_pm25 = (TextView) this.findViewById(R.id.out_pm25);
		out_temp = (TextView) this.findViewById(R.id.out_temp);
		out_hum = (TextView) this.findViewById(R.id.out_hum);
		out_title = (TextView) this.findViewById(R.id.out_title);
		system_title = (TextView) this.findViewById(R.id.system_title);

		// The title view may be absent from the layout. The stored title replaces the layout text
		// only when one has been saved.
		if (system_title != null
				&& PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext").length() > 0) {
			system_title.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext"));
		}
		out_temp_title = (TextView) this.findViewById(R.id.out_temp_title);
		currentTitleSize = getResources().getDimension(R.dimen.text_size_big);

		deviceGridView = (GridView) this.findViewById(R.id.gridview);
		img_logo = (ImageView) this.findViewById(R.id.img_logo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before loadDevices starts, so the message 3 that follows sees true and starts the
		// refresh and scroll loops.
		resumed = true;
		InitWeatherDetail();
		loadDevices();
		// In English mode the location is shown through getLocEnName, e.g. "北京" -> "BEIJING"; an
		// unknown name gives an empty title.
		if (GlobalConsts.chAndenChange) {
			out_title.setText(getLocEnName(GlobalConsts.LOCATION));
		} else {
			out_title.setText(GlobalConsts.LOCATION);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Stops the 60 s weather requests while the screen is hidden; the next onResume schedules
		// them on the fresh Timer.
		autoWeatherDetail.cancel();
		autoWeatherDetail = new Timer();
		// Both loops are stopped here, and onResume restarts them only by way of message 3, so a
		// hidden screen makes no device requests.
		allDeviceHandler.removeCallbacks(devicerunnable);
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoWeatherDetail.cancel();
		autoUpdateWeather.cancel();
	}

	/**
	 * Weather requests every GlobalConsts.RequestWeatherInterval on autoUpdateWeather, starting at
	 * once; that Timer is cancelled only in onDestroy.
	 */
	private void InitWeather() {
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);
			}
		}, 0, GlobalConsts.RequestWeatherInterval);/* 间隔interval */
	}

	/**
	 * Fires at once and then every 60 s on the Timer's thread. Each tick hops to the main thread
	 * before calling NetAccessUtil with the handler, which then receives message 11.
	 */
	private void InitWeatherDetail() {
		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// LOCATION is read on each tick, so a city picked in Location_Activity is
						// used from the next request on.
						HashMap<String, Object> params = new HashMap<String, Object>();params.put(
								"CITY",
								GlobalConsts.LOCATION);

						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 60 * 1000);/* 间隔interval */
	}

	private void initWeather(ChkPointAQI chkPointAQI) {
		String pmV2 = "";
		Map<String, String> map = chkPointAQI.getAqis();
		// Only "dd" is checked. The other keys are assumed present, and a missing one throws out
		// of this method into the empty catch in case 11. Each value keeps its first
		// comma-separated field with a trailing ".0" removed, e.g. "35.0,x" -> "35".
		if (null != map && map.containsKey("dd")) {
			pmV2 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
			String co = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
			String no2 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
			String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
			String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
			String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
			// A non-numeric AQI makes parseInt throw, and the state falls back to "--" while the
			// rest of the panel still updates.
			try {
				out_aqi_state.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
				out_aqi_state.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
			} catch (Exception e) {
				out_aqi_state.setText("--");
			}
			out_pm25.setText(pm25);
			// Empty temperature or humidity values leave the last shown value in place rather than
			// blanking the view.
			if (temp != null && temp.length() > 0)
				out_temp.setText(temp);
			if (hum != null && hum.length() > 0)
				out_hum.setText(hum);

		}
	}

	/**
	 * Fetches the bound devices on a new thread and merges them into deviceMaps. Whatever the
	 * outcome, it posts one message to the handler: 3 on success, 2 on an exception.
	 */
	public void loadDevices() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<DevicePO> deviceList = NetAccessUtil.requestBindDevice(mContext);
					// The order field is the device's index in the server list, e.g. the third
					// device gets 2. loadReal carries it over, so refreshed entries keep their
					// grid position.
					if (deviceList != null && deviceList.size() > 0) {
						for (int i = 0; i < deviceList.size(); i++) {
							DevicePO po = deviceList.get(i);
							DeviceNewPO devicePO = new DeviceNewPO();
							devicePO.setDeviceName(po.getName());
							devicePO.setDeviceId(po.getDeviceId());
							devicePO.setIsOnLine(po.getIsOnline());
							devicePO.setOrder(i);
							// The map is not cleared first, so entries from earlier loads stay.
							// When ids repeat, the later entry and its index win.
							deviceMaps.put(po.getDeviceId(), devicePO);
						}
					}
					// Sent even when the list is empty or null, so message 3 still starts the
					// loops for whatever the map holds.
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

	public void loadReal(final String deviceId) {
		// This is the same map object, not a copy, so updates here are visible to the grid adapter
		// at once.
		final Map<String, DeviceNewPO> deviceMapTmp = deviceMaps;
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);

					DeviceNewPO realResult = NetAccessUtil.requestRealNew(params);

					// Only a reply with a non-empty air value replaces the entry. Otherwise the
					// old entry stays and message 1 simply redraws it.
					if (realResult != null && realResult.getAir_value().length() > 0) {
						// If the reply's id is not already in the map, oldPO is null, the next
						// line throws, and the thread reports what=2 instead.
						DeviceNewPO oldPO = deviceMapTmp.get(realResult.getDeviceId());
						realResult.setDeviceName(oldPO.getDeviceName());
						realResult.setOrder(oldPO.getOrder());
						deviceMapTmp.put(realResult.getDeviceId(), realResult);
					}

					msg.what = 1;
					msg.obj = deviceMapTmp;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both loops are dropped on any key and reposted at the end, so a key press restarts their
		// delays and leaves one pending run of each.
		allDeviceHandler.removeCallbacks(devicerunnable);
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		// The menu key toggles the logo's visibility.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (img_logo.isShown()) {
				img_logo.setVisibility(View.GONE);
			} else {
				img_logo.setVisibility(View.VISIBLE);
			}
		}
		// Right on the d-pad opens the location picker. Returning to this screen triggers
		// onResume, which reloads weather, devices and the title.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// 跳转到地域选择界面
			Intent intent = new Intent(mContext, Location_Activity.class);

			startActivity(intent);
		}
		// The first back press only arms the exit window; see exitBy2Click.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// 当按下中间按钮时
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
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

			// Places the cursor after the prefilled text so typing appends to it.
			inputServer.setSelection(inputServer.getText().length());
			new AlertDialog.Builder(this).setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info)
					.setView(inputServer).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (system_title != null) {
								String tempTitle = inputServer.getText().toString();
								// An empty entry shows a built-in default title, but the raw empty
								// text is what gets saved. The next onCreate therefore keeps the
								// layout's text instead.
								if (tempTitle.length() == 0) {
									tempTitle = "晨光学苑环境监测";
								}
								system_title.setText(tempTitle);
								if (GlobalConsts.chAndenChange) {
									PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "enlogotext",
											inputServer.getText().toString());
								} else {
									PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext",
											inputServer.getText().toString());
								}

							}
						}

					}).setNegativeButton("取消", null).show();

		}
		// Repost happens even while paused, so a key event outside the resumed period would start
		// the loops without onResume.
		allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
		airradioRollHandler.postDelayed(airradioRollRunnable, AirradioListRankInterval);
		// Every key is consumed, including back, so the system never finishes the activity itself;
		// leaving goes through exitBy2Click.
		return true;
	}

	private void exitBy2Click() {
		// First press: set the flag, show a toast and schedule a reset after 2000 ms. A second
		// press inside that window ends the activity and the process.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			// finish alone would leave the process alive; System.exit(0) then ends it, timers and
			// worker threads included.
			finish();
			System.exit(0);
		}
	}

	/**
	 * Delay between device refresh passes, in milliseconds (10 s).
	 */
	private int ewmIntervalTime = 10 * 1000;
	private Handler allDeviceHandler = new Handler();
	Runnable devicerunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Every device is requested in the same pass, and the next pass is posted after
				// the 10 s delay, so each device refreshes roughly every 10 s. An exception stops
				// the chain until it is reposted by onKeyDown or case 3.
				Iterator iterator = deviceMaps.keySet().iterator();
				while (iterator.hasNext()) {
					// The iterator of a ConcurrentHashMap does not throw
					// ConcurrentModificationException, so loadReal threads may replace entries
					// during this loop.
					String key = (String) iterator.next();

					// Each key gets its own thread and network request. Ten devices therefore
					// start ten threads per pass, and each answers separately with message 1.
					loadReal(key);
				}

				allDeviceHandler.postDelayed(this, ewmIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Steps the grid's selection by one item each second so that long lists cycle on screen.
	 */
	Runnable airradioRollRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// total is the last position. Scrolling happens only with at least nine
						// items, e.g. 12 items give total 11, and index runs 0..11, then reaches
						// 12 and resets to 0.
						int total = deviceGridView.getCount() - 1;
						if (total >= 8) {
							if (index > total) {
								index = 0;
							}
							deviceGridView.smoothScrollToPosition(index);
							deviceGridView.setSelection(index);
							index = index + step;
						}

					}
				});

				// Reposts itself after AirradioListRankInterval. If scheduling throws, the catch
				// removes it and the loop stops until message 3 or a key press restarts it.
				airradioRollHandler.postDelayed(airradioRollRunnable, AirradioListRankInterval);
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			}
		}
	};

	/**
	 * Looks up the Chinese city name in an embedded table of "name,latin" lines and returns the
	 * latin part in upper case.
	 */
	private String getLocEnName(String cnName) {
		String placeInfo = "唐山,tangshan\n" + "沧州,cangzhou\n" + "太原,taiyuan\n" + "晋城,jincheng\n" + "晋中,jinzhong\n"
				+ "包头,baotou\n" + "呼伦贝尔,hulunbeier\n" + "阿拉善盟,alashanmeng\n" + "本溪,benxi\n" + "辽阳,liaoyang\n"
				+ "长春,changchun\n" + "白山,baishan\n" + "齐齐哈尔,qiqihaer\n" + "大庆,daqing\n" + "绥化,suihua\n"
				+ "连云港,lianyungang\n" + "镇江,zhenjiang\n" + "杭州,hangzhou\n" + "嘉兴,jiaxing\n" + "丽水,lishui\n"
				+ "淮南,huainan\n" + "滁州,chuzhou\n" + "池州,chizhou\n" + "福州,fuzhou\n" + "漳州,zhangzhou\n"
				+ "九江,jiujiang\n" + "赣州,ganzhou\n" + "济南,jinan\n" + "潍坊,weifang\n" + "威海,weihai\n"
				+ "滨州,binzhou\n" + "开封,kaifeng\n" + "平顶山,pingdingshan\n" + "北京,beijing\n" + "三门峡,sanmenxia\n"
				+ "漯河,luohe\n" + "十堰,shiyan\n" + "黄冈,huanggang\n" + "株洲,zhuzhou\n" + "衡阳,hengyang\n"
				+ "怀化,huaihua\n" + "汕尾,shanwei\n" + "钦州,qinzhou\n" + "乐山,leshan\n" + "贵阳,guiyang\n"
				+ "毕节,bijie\n" + "曲靖,qujing\n" + "铜川,tongchuan\n" + "榆林,yulin\n" + "平凉,pinliang\n"
				+ "中卫,zhongwei\n" + "喀什,kashi\n" + "保定,baoding\n" + "张家口,zhangjiakou\n" + "临汾,linfen\n"
				+ "吕梁,luliang\n" + "通辽,tongliaobinguan\n" + "兴安盟,xinganmeng\n" + "鞍山,anshan\n"
				+ "营口,yingkou\n" + "朝阳,chaoyang\n" + "辽源,huanbaoju\n" + "延边州,yanbian\n" + "鹤岗,hegang\n"
				+ "七台河,xinjian\n" + "苏州,suzhou\n" + "无锡,wuxi\n" + "绍兴,shaoxing\n" + "马鞍山,maanshan\n"
				+ "安庆,anqing\n" + "六安,luan\n" + "莆田,putian\n" + "宁德,ningde\n" + "新余,xinyu\n" + "抚州,fuzhoushi\n"
				+ "枣庄,zaozhuang\n" + "日照,rizhao\n" + "德州,dezhou\n" + "洛阳,luoyang\n" + "濮阳,puyang\n"
				+ "信阳,xinyang\n" + "荆州,jingzhou\n" + "荆门,jingmen\n" + "恩施州,enshi\n" + "重庆,chongqing\n"
				+ "常德,changde\n" + "郴州,chenzhou\n" + "广州,guangzhou\n" + "湛江,zhanjiang\n" + "惠州,huizhou\n"
				+ "清远,qingyuan\n" + "云浮,yunfu\n" + "梧州,longxu\n" + "三亚,sanya\n" + "遂宁,suining\n"
				+ "黔南州,qiannanzhou\n" + "山南地区,shannanjiancezhan\n" + "兰州,lanzhou\n" + "海东地区,pinganxian\n"
				+ "吴忠,wuzhong\n" + "中山,zhongshan\n" + "德阳,deyang\n" + "那曲地区,naqujiancezhan\n"
				+ "昌吉州,zhoujiancezhan\n" + "秦皇岛,qinhuangdao\n" + "衡水,hengshui\n" + "大同,datong\n"
				+ "朔州,shuozhou\n" + "运城,yuncheng\n" + "赤峰,chifeng\n" + "巴彦淖尔,fuzhong\n" + "沈阳,shenyang\n"
				+ "锦州,jinzhou\n" + "盘锦,panjin\n" + "吉林,jilin\n" + "松原,jiangbei\n" + "牡丹江,mudanjiang\n"
				+ "伊春,yichun\n" + "大兴安岭地区,huanbaoju\n" + "徐州,xuzhou\n" + "淮安,huaian\n" + "宁波,ningbo\n"
				+ "金华,jinhua\n" + "合肥,hefei\n" + "淮北,huaibei\n" + "阜阳,kaifaqu\n" + "厦门,xiamen\n"
				+ "南平,nanping\n" + "景德镇,jingdezhen\n" + "吉安,jian\n" + "青岛,qingdao\n" + "济宁,jining\n"
				+ "莱芜,laiwu\n" + "天津,tianjin\n" + "咸宁,xianning\n" + "娄底,loudi\n" + "茂名,maoming\n"
				+ "北海,beihai\n" + "宜宾,yibin\n" + "眉山,meishan\n" + "遵义,zunyi\n" + "黔西南州,qianxinanzhou\n"
				+ "西双版纳州,xishuangbanna\n" + "拉萨,lhasa\n" + "延安,yanan\n" + "银川,yinchuan\n"
				+ "博尔塔拉州,boertalazhou\n" + "和田地区,hetian\n" + "深圳,shenzhen\n" + "桂林,guilin\n"
				+ "文山州,zhoushuiwuju\n" + "临夏州,huanbaoju\n" + "达州,fenghuangxiaoqu\n" + "塔城地区,tacheng\n"
				+ "承德,chengde\n" + "廊坊,langfang\n" + "阳泉,yangquan\n" + "鄂尔多斯,eerduosi\n" + "锡林郭勒盟,xilin\n"
				+ "抚顺,fushun\n" + "阜新,fuxin\n" + "葫芦岛,huludao\n" + "通化,tonghua\n" + "哈尔滨,haerbin\n" + "黑河,heihe\n"
				+ "常州,changzhou\n" + "台州,taizhou\n" + "亳州,bozhou\n" + "南昌,nanchang\n" + "烟台,yantai\n"
				+ "安阳,anyang\n" + "黄石,huangshi\n" + "张家界,zhangjiajie\n" + "韶关,shaoguan\n" + "东莞,dongguan\n"
				+ "贺州,huanbaoxiaoqu\n" + "自贡,zigong\n" + "铜仁,tongren\n" + "昆明,kunming\n" + "红河州,honghe\n"
				+ "咸阳,xianyang\n" + "玉树州,yushuxianjieguzhen\n" + "克孜勒苏柯尔克孜州,kezilesukeerkezizhou\n"
				+ "五家渠,nongshuidaxia\n" + "江门,jiangmen\n" + "雅安,yaan\n" + "迪庆州,diqingzhou\n"
				+ "汉中,hanzhong\n" + "石河子,shihezi\n" + "泸州,luzhou\n" + "昭通,zhaotong\n" + "西安,xian\n"
				+ "武威,wuwei\n" + "吐鲁番地区,tulufan\n" + "焦作,jiaozuo\n" + "鹤壁,hebi\n" + "邵阳,shaoyang\n"
				+ "珠海,zhuhai\n" + "河源,heyuan\n" + "崇左,chengnanxinqu\n" + "邯郸,handan\n" + "邢台,xingtai\n"
				+ "长治,changzhi\n" + "忻州,xinzhou\n" + "乌海,wuhai\n" + "乌兰察布,wulanchabu\n" + "大连,dalian\n"
				+ "丹东,dandong\n" + "铁岭,tieling\n" + "四平,siping\n" + "佳木斯,jiamusi\n" + "盐城,yancheng\n"
				+ "芜湖,wuhu\n" + "龙岩,longyan\n" + "宜春,yichun\n" + "郑州,zhengzhou\n" + "宜昌,yichang\n"
				+ "随州,suizhou\n" + "益阳,yiyang\n" + "湘西州,xiangxizhou\n" + "阳江,yangjiang\n" + "海口,haikou\n"
				+ "广元,guangyuan\n" + "阿坝州,aba-zong\n" + "楚雄州,chuxiongzhou\n" + "宝鸡,baoji\n" + "天水,tianshui\n"
				+ "石嘴山,shizuishan\n" + "克拉玛依,kelamayi\n" + "绵阳,mianyang\n" + "巴中,bazhong\n"
				+ "嘉峪关,jiayuguan\n" + "海西州,haixi\n" + "百色,baise\n" + "德宏州,dehongzhoujiancezhan\n"
				+ "渭南,weinan\n" + "定西,jiancezhanyuanliangshiju\n" + "阿克苏地区,akesu\n" + "武汉,wuhan\n"
				+ "湘潭,xiangtan\n" + "潮州,chaozhou\n" + "贵港,guigang\n" + "南充,nanchong\n" + "资阳,ziyang\n"
				+ "玉溪,yuxi\n" + "临沧,lincang\n" + "安康,ankang\n" + "三明,sanming\n" + "许昌,xuchang\n"
				+ "佛山,foshan\n" + "阿勒泰地区,aletai\n" + "扬州,yangzhou\n" + "宿州,suzhou\n" + "临沂,linyi\n"
				+ "岳阳,yueyang\n" + "昌都地区,changdujiancezhan\n" + "舟山,zhoushan\n" + "襄阳,xiangyang\n"
				+ "新乡,xinxiang\n" + "甘孜州,ganzi\n" + "海南州,hananzhou\n" + "巴音郭楞州,bayinguolengzhou\n"
				+ "白银,baiyin\n" + "石家庄,shijiazhuang\n" + "梅州,meizhou\n" + "内江,neijiang\n" + "丽江,lijiang\n"
				+ "泉州,quanzhou\n" + "攀枝花,panzhihua\n" + "林芝地区,linzhijiancezhan\n" + "甘南州,gannanzhou\n"
				+ "固原,guyuan\n" + "六盘水,liupanshui\n" + "普洱,puer\n" + "商丘,shangqiu\n" + "酒泉,jiuquan\n"
				+ "双鸭山,shuangyashan\n" + "鹰潭,yingtan\n" + "凉山州,liangshanzhouzhengfu\n" + "汕头,shantou\n"
				+ "黄南州,huangnanzhou\n" + "荷泽,heze\n" + "上饶,shangrao\n" + "孝感,xiaogan\n" + "南宁,nanning\n"
				+ "萍乡,pingxiang\n" + "肇庆,zhaoqing\n" + "广安,guangan\n" + "商洛,jshangluo\n" + "乌鲁木齐,wulumuqi\n"
				+ "南通,nantong\n" + "长沙,changsha\n" + "防城港,shawan\n" + "怒江,nujiang\n" + "张掖,kewei\n"
				+ "白城,baicheng\n" + "温州,wenzhou\n" + "呼和浩特,huhehaote\n" + "周口,zhoukou\n" + "安顺,anshun\n"
				+ "黔东南州,qiandongnanzhou\n" + "伊犁州,yilizhou\n" + "蚌埠,bangbu\n" + "东营,dongying\n" + "日喀,rika\n"
				+ "鸡西,jixi\n" + "衢州,quzhou\n" + "淄博,zibo\n" + "揭阳,jieyang\n" + "保山,baoshan\n" + "庆阳,qingyang\n"
				+ "驻马店,zhumadian\n" + "来宾,laibin\n" + "阿里,ali\n" + "宿迁,suqian\n" + "黄山,huangshan\n"
				+ "聊城,liaocheng\n" + "永州,yongzhou\n" + "河池,hechi\n" + "哈密,hami\n" + "泰安,taian\n" + "鄂州,ezhou\n"
				+ "柳州,liuzhou\n" + "果洛州,guoluozhou\n" + "南阳,nanyang\n" + "陇南,longnan\n" + "西宁,xining\n"
				+ "湖州,huzhou\n" + "宣城,xuancheng\n" + "成都,chengdu\n" + "金昌,jinchang\n" + "海北州,haiyanxianxihaizhen\n"
				+ "南京,nanjing\n" + "铜陵,tongling\n" + "上海,shanghai\n" + "玉林,yulin\n" + "大理州,dalizhou\n"
				+ "泰州,taizhou";

		String enName = "";
		Map<String, String> area = new HashMap<String, String>();

		String[] info;

		// Linear scan; the first exact match wins and stops the loop, e.g. "上海" -> "shanghai".
		for (int i = 0; i < placeInfo.split("\n").length; i++) {

			info = placeInfo.split("\n")[i].split(",");

			if (info[0].equals(cnName)) {
				enName = info[1];
				break;
			}
		}
		// An unknown name, or null, leaves enName empty, so the caller sets an empty title.
		return enName.toUpperCase();
	}
}
