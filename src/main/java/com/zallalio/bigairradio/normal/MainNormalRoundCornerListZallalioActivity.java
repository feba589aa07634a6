/*
 * Shows the user's bound air-quality devices in a list that advances every 6 s, fetches each
 * selected device's live readings and draws them into arc gauges, bars and text, and refreshes the
 * area's outdoor weather and pollutant values every minute. Background threads and timers post
 * results as Messages to the shared `handler`, which updates every view on the main thread,
 * switching on `msg.what`. onCreate must bind the views before onResume starts the weather timer
 * and `loadDevices`. A device list arriving in case 3 fills `deviceNameList` and `deviceCodeList`,
 * and the roll runnable then walks `index` through them, calling `loadReal`. The menu key shows or
 * hides a floating action menu that hides itself after a 30 s countdown, and the back key exits
 * only when pressed twice within 2 s.
 */
package com.zallalio.bigairradio.normal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.SiteListAdapter;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.GetWeatherUtil;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.NotificationPop;
import com.zallalio.bigairradio.otherview.PromotedActionsLibrary;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.PushCustomMessage;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainNormalRoundCornerListZallalioActivity extends Activity {
	/**
	 * Message code that the countdown thread in loadTimer sends to `handler` to hide the floating
	 * menu. It only needs to differ from the other `what` values the handler switches on: 1, 2, 3,
	 * 10, 11 and 18.
	 */
	private static final int AUTO_MENU_DISAPPEAR = 0x73;
	/**
	 * Armed by the first back press and cleared by a 2 s timer in exitBy2Click. It is static, so
	 * the flag belongs to the class rather than to one screen instance.
	 */
	private static Boolean isExit = false;
	ListView sensorListView;
	SiteListAdapter adapter;
	/**
	 * Position of the highlighted device in the list. It starts at -1 so that the first roll step
	 * increments it to 0 and selects the first row.
	 */
	int index = -1;
	/**
	 * Parallel to `deviceCodeList`: the same position in both lists refers to the same device. The
	 * adapter shows these names, while the roll sends the matching code to loadReal.
	 */
	private List<String> deviceNameList = new ArrayList<String>();
	private List<String> deviceCodeList = new ArrayList<String>();
	private TextView airTemp;
	private TextView areaName;
	private TextView tempSolution;
	private TextView tempSuggest;
	private TextView co2Suggest;
	private TextView co2Solution;
	private TextView pmSuggest;
	private TextView pmSolution;
	private TextView vocSolution;
	private TextView vocSuggest;
	private TextView humSolution;
	private TextView humSuggest;
	private TextView airRecTime;
	private TextView airAqi;
	private TextView airQuanty;
	private TextView company_logo;
	private TextView title_custom;
	PromotedActionsLibrary promotedActionsLibrary;
	NotificationPop pushPop;

	private LinearLayout location_view;
	private LinearLayout middle_view;

	private TextView deviceName;
	private BarChart historyChart;
	private TextView createTimeTextView;
	private TextView powerSolution;
	private TextView powerValueTextView;
	private TextView humValueTextView;
	private TextView vocValueTextView;
	private TextView hchoValueTextView;
	private TextView co2ValueTextView;
	private TextView powerSuggest;
	private TextView tempValueTextView;
	private TextView pmValueTextView;
	private ProgressBar tempProgressBar, humProgressBar, pmProgressBar,
			vocProgressBar, co2ProgressBar, powerProgressBar;

	private TextView share_device;

	private LinearLayout ll_bottom;

	private ArcProgress tempArcProgressBar, humArcProgressBar,
			pmArcProgressBar, vocArcProgressBar, co2ArcProgressBar,
			powerAcrProgressBar, hchoArcProgressBar;

	private TextView current_weather;
	private TextView airPm25;
	private TextView airPm10;
	private TextView airNo2;
	private TextView airSo2;
	private TextView airO3;
	private TextView airCo;
	private TextView airHum;
	private TextView airPollute;
	private TextView airSuggest;
	private TextView airWind;

	private ImageView weather_img;
	private Context mContext;

	private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar,
			so2ProgressBar, o3ProgressBar, coProgressBar;

	private Handler ewmAuthHandler = new Handler();
	private Handler historyAuthHandler = new Handler();
	Timer autoReportDateTime = new Timer();
	Timer autoUpdateDateTime = new Timer();
	Timer autoUpdateWeather = new Timer();

	/**
	 * Set to the global sensor id in onCreate and to the first device code in handler case 3.
	 * historyRunnable only sends a request while this is non-empty.
	 */
	private String currentSensor = "";

	private TextView sensorValueText_pm25;
	private TextView sensorTypeText_co2;
	private TextView sensorValueText_co2;
	private int ewmIntervalTime = 11000;
	private int historyIntervalTime = 6000;
	private int chartDataNum = 16;

	private Handler airradioRollHandler = new Handler();
	/**
	 * Decides what the next menu-key press does: true means show the menu, false means hide it. It
	 * starts false, so the first press hides the already hidden menu and flips the flag; the
	 * second press shows it. AUTO_MENU_DISAPPEAR also flips it, so the next press after an
	 * auto-hide shows the menu again.
	 */
	private boolean isAlter = false;
	/**
	 * True only between onResume and onPause. Handler case 3 checks it so that a device list
	 * arriving after the screen was paused does not start the roll.
	 */
	private boolean resumed = false;

	/**
	 * Roll step, run every 6 s on the main thread through `airradioRollHandler`. Because it
	 * already runs on the UI thread, runOnUiThread executes the inner block at once, so its
	 * exceptions reach the catch below. Example with 3 devices: index 2 becomes 3, 3 >= 3 resets
	 * it to 0, row 0 is highlighted and scrolled to, and loadReal fetches `deviceCodeList.get(0)`.
	 */
	Runnable airradioRollRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						index++;
						if (index >= sensorListView.getCount()) {
							index = 0;
						}
						adapter.setSelectedCount(index);
						adapter.notifyDataSetInvalidated();
						sensorListView.smoothScrollToPosition(index);
						sensorListView.setSelection(index);
						loadReal(deviceCodeList.get(index));
					}
				});
				// Reposting here keeps the cycle going. An exception skips this repost, and the
				// catch also removes any pending copy, so the roll stops until case 3 restarts it.
				airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			}
		}
	};

	// 定时请求当前传感器24小时历史数据
	Runnable historyRunnable = new Runnable() {
		// Reposts itself every `historyIntervalTime` and hands the 24-hour history request to
		// NetAccessUtil along with `handler`. The request sends `GlobalConsts.CURRENT_SENSORID`;
		// `currentSensor` only decides whether a request is sent at all.
		@Override
		public void run() {
			try {
				if (currentSensor.length() > 0) {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("DEVICEID", GlobalConsts.CURRENT_SENSORID);
					paramMap.put("TYPE", "D8");
					try {
						NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
				// The first pass uses the initial 6000 ms delay; every later pass waits 60000 ms.
				historyIntervalTime = 60000;
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				// On an unexpected exception it reposts with whatever interval is current, so
				// history polling continues. If the failure came before the line above, that
				// interval is still 6000 ms.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_screen_list_roundcorner_kebeile);

		mContext = this;
		currentSensor = GlobalConsts.CURRENT_SENSORID;
		initMenu();
		initView();
		pushPop = new NotificationPop(mContext);
	}

	@Subscribe
	public void onEventMainThread(PushCustomMessage event) {

		String msg = "" + event.getmMsg();
		String title = event.getmTitle() + ": ";

		pushPop.showPop(company_logo, title, msg, 15000);
	}

	/**
	 * Builds the floating action menu inside the `container` frame: a logo-text editor, a link to
	 * Location_Activity and the main toggle item. Each item gets its own id plus neighbour ids, or
	 * -1 for none, which are passed on to PromotedActionsLibrary. The menu is hidden when this
	 * returns.
	 */
	private void initMenu() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
		promotedActionsLibrary = new PromotedActionsLibrary();
		promotedActionsLibrary.setup(getApplicationContext(), frameLayout);
		View.OnClickListener onClickListenerLoc = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, Location_Activity.class);
				startActivity(intent);
			}
		};
		View.OnClickListener onClickListenerHistory = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						Normal_historyActivity.class);
				startActivity(intent);
			}
		};

		View.OnClickListener onClickListenerEdit = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is prefilled with the saved "company"/"logotext" value. On confirm it
				// updates the logo view and saves the text under the same keys. Cancel changes
				// nothing.
				final EditText inputServer = new EditText(mContext);
				inputServer.setFocusable(true);
				inputServer.setText(PreferenceUtil.getSharedPreferencesCompany(
						mContext, "company", "logotext"));
				new AlertDialog.Builder(mContext)
						.setTitle("请输入")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (company_logo != null) {
											company_logo.setText(inputServer
													.getText().toString());

											PreferenceUtil
													.saveSharedPreferencesSingle(
															mContext,
															"company",
															"logotext",
															inputServer.getText()
																	.toString());

										}

									}
								}).setNegativeButton("取消", null).show();

			}
		};

		promotedActionsLibrary.addItem(getResources().getDrawable(
				R.drawable.title_edit), onClickListenerEdit,
				R.id.custom_menu_sub_edit, R.id.custom_menu_sub_loc, -1);

		promotedActionsLibrary.addItem(getResources().getDrawable(
				R.drawable.city_loc), onClickListenerLoc,
				R.id.custom_menu_sub_loc, R.id.custom_menu_main,
				R.id.custom_menu_sub_edit);

		promotedActionsLibrary.addMainItem(getResources()
				.getDrawable(R.drawable.ic_add), R.id.custom_menu_main,
				R.id.custom_menu_sub_loc);

		promotedActionsLibrary.setViewGone();

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		EventBus.getDefault().register(this);

		// 当前地区
		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company",
				"location").length() > 0) {
			areaName.setText(PreferenceUtil.getSharedPreferencesSingle(
					mContext, "company", "location"));

			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(
					mContext, "company", "location");

		} else {
			areaName.setText(GlobalConsts.LOCATION);
		}

		// Starts the per-minute weather requests, then fetches the device list. That list, through
		// handler case 3, restarts the roll.
		InitWeatherDetail();
		loadDevices();

	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		historyAuthHandler.removeCallbacks(historyRunnable);

		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		autoUpdateWeather.purge();
		autoUpdateDateTime.cancel();
		autoReportDateTime.purge();

		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onDestroy() {
		// A Timer cancelled here cannot accept new tasks afterwards.
		super.onDestroy();
		autoUpdateWeather.cancel();
		autoReportDateTime.cancel();
	}

	// 获取实时数据，并报读
	private void InitNowDateTime() {
		// Every 20 s it reads the values currently on screen and speaks a report through
		// `HomeApplication.mSpeechSynthesizer`, but only when the minute is 0 or 30. Every tick
		// that falls inside such a minute builds and speaks the text again.
		autoReportDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Calendar calendar = Calendar.getInstance();
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						int minitu = calendar.get(Calendar.MINUTE);
						String speechcontent = "";

						String pm25In = pmValueTextView.getText().toString();
						String pm25InQ = pmArcProgressBar.getBottomText();
						String pm25Out = airPm25.getText().toString();
						String pm25OutQ = airQuanty.getText().toString();

						// The outdoor part is appended even when the indoor quality text is empty.
						// Example: with no indoor quality and an outdoor PM2.5 of "35", the spoken
						// text begins with the outdoor phrase and has no time heading.
						if (minitu == 0) {
							if (pm25InQ.length() > 0) {
								speechcontent = "空气电台" + hour + "点整时播报";
								speechcontent += GlobalConsts.LOCATION
										+ " 空气质量室内PM2.5数值" + pm25In + "空气质量 "
										+ pm25InQ;
							}
							if (pm25Out.length() > 0) {
								speechcontent += "室外数值" + pm25Out + " 空气质量 "
										+ pm25OutQ;
							}
						}

						if (minitu == 30) {
							if (pm25InQ.length() > 0) {
								speechcontent = "空气电台" + hour + "点" + minitu
										+ "分播报";
								speechcontent += GlobalConsts.LOCATION
										+ " 空气质量室内PM2.5数值" + pm25In + "空气质量 "
										+ pm25InQ;
							}
							if (pm25Out.length() > 0) {
								speechcontent += "室外数值" + pm25Out + " 空气质量 "
										+ pm25OutQ;
							}
						}

						// At any other minute `speechcontent` stays empty, so nothing is spoken.
						if (speechcontent.length() > 0) {
							HomeApplication.mSpeechSynthesizer
									.speak(speechcontent);
						}
					}
				});
			}
		}, 0, 20000);

	}

	/**
	 * Binds all views used elsewhere. Lookups for ids missing from the layout return null, which
	 * is why later code checks `company_logo`, `ll_bottom`, `sensorValueText_*`,
	 * `hchoArcProgressBar`, `powerAcrProgressBar` and the suggestion views before using them.
	 */
	private void initView() {
		location_view = (LinearLayout) this.findViewById(R.id.location_view);
		middle_view = (LinearLayout) this.findViewById(R.id.middle_view);

		weather_img = (ImageView) findViewById(R.id.weather_img);

		// company_logo
		try {
			company_logo = (TextView) this.findViewById(R.id.logo);
			if (company_logo != null
					&& PreferenceUtil.getSharedPreferencesCompany(mContext,
							"company", "logotext").length() != 0) {
				company_logo.setText(PreferenceUtil
						.getSharedPreferencesCompany(mContext, "company",
								"logotext"));
			}
		} catch (Exception e) {
		}
		title_custom = (TextView) this.findViewById(R.id.title_custom);
		createTimeTextView = (TextView) this.findViewById(R.id.real_createtime);
		pmArcProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_pm25);
		co2ArcProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_co2);
		tempArcProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_temp);
		humArcProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_hum);
		vocArcProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_voc);
		powerAcrProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_power);
		hchoArcProgressBar = (ArcProgress) this
				.findViewById(R.id.arcProgress_hcho);

		sensorListView = (ListView) findViewById(R.id.sensorList);
		sensorListView.setFocusable(false);

		tempSuggest = (TextView) this.findViewById(R.id.suggest_temp);
		humSuggest = (TextView) this.findViewById(R.id.suggest_hum);
		vocSuggest = (TextView) this.findViewById(R.id.suggest_voc);
		powerSuggest = (TextView) this.findViewById(R.id.suggest_power);
		// The same id is bound again below as `sensorValueText_pm25`, and `co2ValueTextView`
		// shares its id with `sensorValueText_co2`, so each pair refers to one view.
		pmValueTextView = (TextView) this.findViewById(R.id.sensorValueText_pm25);
		hchoValueTextView = (TextView) this.findViewById(R.id.sensorValueText_hcho);
		co2ValueTextView = (TextView) this.findViewById(R.id.sensorValueText_co2);

		// 当前地区天气
		airRecTime = (TextView) this.findViewById(R.id.current_date);
		airAqi = (TextView) this.findViewById(R.id.current_aqi);
		airQuanty = (TextView) this.findViewById(R.id.current_aqi_state);
		airTemp = (TextView) this.findViewById(R.id.current_temp);
		areaName = (TextView) this.findViewById(R.id.current_loc);
		// Shows the global location until onResume or a weather result (case 11) replaces it.
		areaName.setText(GlobalConsts.LOCATION);
		tempValueTextView = (TextView) this.findViewById(R.id.real_temp);
		tempValueTextView.setFocusable(false);
		tempSolution = (TextView) this.findViewById(R.id.solution_temp);
		tempSolution.setFocusable(false);
		tempProgressBar = (ProgressBar) this.findViewById(R.id.progressBar_temp);
		tempProgressBar.setFocusable(false);

		humValueTextView = (TextView) this.findViewById(R.id.real_hum);
		humSolution = (TextView) this.findViewById(R.id.solution_hum);
		humProgressBar = (ProgressBar) this.findViewById(R.id.progressBar_hum);
		vocValueTextView = (TextView) this.findViewById(R.id.real_voc);
		vocSolution = (TextView) this.findViewById(R.id.solution_voc);
		vocProgressBar = (ProgressBar) this.findViewById(R.id.progressBar_voc);
		powerValueTextView = (TextView) this.findViewById(R.id.real_power);
		powerSolution = (TextView) this.findViewById(R.id.solution_power);
		powerProgressBar = (ProgressBar) this.findViewById(R.id.progressBar_power);

		historyChart = (BarChart) findViewById(R.id.chart_history);
		ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
		share_device = (TextView) this.findViewById(R.id.share_device);

		// 室外天气与污染物
		current_weather = (TextView) this.findViewById(R.id.current_weather);
		airPm25 = (TextView) this.findViewById(R.id.pollute_pm25_value_txt);
		airPm10 = (TextView) this.findViewById(R.id.pollute_pm10_value_txt);
		airNo2 = (TextView) this.findViewById(R.id.pollute_no2_value_txt);
		airSo2 = (TextView) this.findViewById(R.id.pollute_so2_value_txt);
		airO3 = (TextView) this.findViewById(R.id.pollute_o3_value_txt);
		airCo = (TextView) this.findViewById(R.id.pollute_co_value_txt);

		pm25ProgressBar = (TextView) this
				.findViewById(R.id.progressBar_pm25);
		pm10ProgressBar = (TextView) this
				.findViewById(R.id.progressBar_pm10);
		no2ProgressBar = (TextView) this
				.findViewById(R.id.progressBar_no2);
		so2ProgressBar = (TextView) this
				.findViewById(R.id.progressBar_so2);
		o3ProgressBar = (TextView) this
				.findViewById(R.id.progressBar_o3);
		coProgressBar = (TextView) this
				.findViewById(R.id.progressBar_co);

		sensorValueText_pm25 = (TextView) findViewById(R.id.sensorValueText_pm25);
		sensorValueText_co2 = (TextView) findViewById(R.id.sensorValueText_co2);
		sensorTypeText_co2 = (TextView) findViewById(R.id.sensorTypeText_co2);

	}

	/**
	 * 定时获取当前地区天气
	 */
	private void InitWeather() {

		// Starts immediately and repeats every `GlobalConsts.RequestWeatherInterval` ms. Each run
		// passes `handler` to GetWeatherUtil so the result can come back as a message.
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);
			}
		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	/**
	 * 1分钟 获取当前地区天气信息
	 */
	private void InitWeatherDetail() {
		// A cancelled Timer throws if anything is scheduled on it again, so a fresh Timer is
		// created each time. This lets onResume call this method again after onPause has cancelled
		// the old one.
		autoUpdateDateTime.cancel();
		autoUpdateDateTime = new Timer();
		// Runs at once and then every 60000 ms, sending the current `GlobalConsts.LOCATION` as
		// CITY to both the detail and forecast requests, which reply through `handler`. An
		// AppException is only logged; the next tick tries again.
		autoUpdateDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("CITY", GlobalConsts.LOCATION);
						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);
							NetAccessUtil.getWeatherForcastDetailInfo(params,
									handler);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 60000);
	}

	/**
	 * 请求用户所有绑定设备
	 * 
	 */
	public void loadDevices() {
		// Runs on its own thread. It posts `what` 3 with the device list on success, or `what` 2
		// with the exception, and `handler` then processes it on the main thread.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					List<DevicePO> deviceList = NetAccessUtil
							.requestAllBindDevice(mContext);
					msg.what = 3;
					msg.obj = deviceList;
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
	 * 请求实时数据
	 * 
	 * @param deviceId
	 */
	public void loadReal(final String deviceId) {
		// Each call starts a new thread, sending the device id and the saved login name as
		// TOPHONE. The reply arrives as `what` 1 with a DeviceNewPO, or 2 on failure. Replies are
		// applied in the order they arrive, not the order they were requested.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					params.put("TOPHONE",
							PreferenceUtil.getSharedPreferencesSingle(mContext,
									"USER", "LOGINNAME"));
					DeviceNewPO realResult = NetAccessUtil
							.requestRealNew(params);
					msg.what = 1;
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
	 * Rebuilds both parallel lists from scratch, so their positions stay aligned. A device with a
	 * null or empty name is listed by its id instead: name "" with id "A1" is shown as "A1".
	 */
	private void getData(List<DevicePO> poList) {
		deviceNameList.clear();
		deviceCodeList.clear();
		for (DevicePO po : poList) {
			if (po.getName() != null && po.getName().length() > 0) {
				deviceNameList.add("" + po.getName());
			} else {
				deviceNameList.add(po.getDeviceId());
			}

			deviceCodeList.add(po.getDeviceId());
		}
	}

	/**
	 * Sets the view's background to the drawable resource id that the GlobalConsts state mapping
	 * returns.
	 */
	private void setProgressbar(TextView progressBar, int value) {
		progressBar.setBackgroundResource(value);
	}

	/**
	 * Returns the first comma-separated field with a trailing ".0" removed, or "" when the key is
	 * missing. Examples: "35.0,x" gives "35"; "12.5,x" gives "12.5", which a later
	 * Integer.parseInt rejects.
	 */
	private String aqiValue(Map<String, String> map, String key) {
		String v = map.get(key);
		return v == null ? "" : v.split(",")[0].replaceAll("\\.0$", "");
	}

	private void initWeather(ChkPointAQI chkPointAQI) {
		// Returns without touching any view unless the map holds "dd". Each key's value goes to
		// the field named beside it here, and "dd" is read directly because its presence was just
		// checked.
		Map<String, String> map = chkPointAQI.getAqis();
		if (map == null || !map.containsKey("dd")) {
			return;
		}

		// 实时AQI
		String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0]
				.replaceAll("\\.0$", "");
		String pm25 = aqiValue(map, "d8");

		String no2 = aqiValue(map, "2c");
		String so2 = aqiValue(map, "2b");
		String o3 = aqiValue(map, "2a");
		String co = aqiValue(map, "04");

		// The AQI number is shown whenever "e0" is present. The state label and colour change only
		// if that number parses as an integer; otherwise they keep their previous values.
		if (map.containsKey("e0")) {
			String aqi = chkPointAQI.getAqis().get("e0").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			airAqi.setText(aqi);
			try {
				airQuanty.setText(GlobalConsts.getAqiState(Integer
						.parseInt(aqi)));
				airQuanty.setTextColor(getResources().getColor(
						GlobalConsts.getAqiStateColor(Integer
								.parseInt(aqi))));
			} catch (Exception e) {
			}
		}
		if (map.containsKey("c9")) {
			String temp = chkPointAQI.getAqis().get("c9").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			String hum = aqiValue(map, "ca");

			airTemp.setText(temp + "℃");
		}

		// Keys missing from the map leave empty text here.
		airPm25.setText(pm25);
		airPm10.setText(pm10);
		airNo2.setText(no2);
		airSo2.setText(so2);
		airO3.setText(o3);
		airCo.setText(co);
		// One try guards all six bars, so the first value that fails to parse skips every bar
		// after it. Example: an empty PM2.5 value throws at the first line, and none of the six
		// backgrounds change. CO goes through Float.valueOf, so a decimal value is accepted there;
		// the others must be whole numbers.
		try {
			setProgressbar(pm25ProgressBar,
					GlobalConsts.getPM25StateDrawableInt(Integer
							.parseInt(pm25)));
			setProgressbar(pm10ProgressBar,
					GlobalConsts.getPM10StateDrawableInt(Integer
							.parseInt(pm10)));
			setProgressbar(no2ProgressBar,
					GlobalConsts.getNo2StateDrawableInt(Integer
							.parseInt(no2)));
			setProgressbar(so2ProgressBar,
					GlobalConsts.getSo2StateDrawableInt(Integer
							.parseInt(so2)));
			setProgressbar(o3ProgressBar,
					GlobalConsts.getO3StateDrawableInt(Integer
							.parseInt(o3)));
			setProgressbar(coProgressBar,
					GlobalConsts.getCoStateDrawableInt(Float
							.valueOf(co)));
		} catch (Exception e) {
		}
	}

	private void exitBy2Click() {
		// The first press arms the flag and shows a toast. A one-shot timer clears the flag after
		// 2000 ms, so a second press exits only inside that window, finishing the screen and
		// ending the process with System.exit(0).
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so every message from the
	 * worker threads and timers is processed on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A live-readings reply. Each sensor section runs only when its field is non-empty, so
			// a device that does not report a sensor leaves that sensor's previous display
			// unchanged.
			case 1:
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				if (po != null) {
					if (po == null) {
						pmValueTextView.setText("--");
						tempValueTextView.setText("--");
						humValueTextView.setText("--");
						co2ValueTextView.setText("--");
						if (powerValueTextView != null) {
							powerValueTextView.setText("--");
						}
						vocValueTextView.setText("--");

						pmProgressBar.setProgress(0);
						tempProgressBar.setProgress(0);
						humProgressBar.setProgress(0);
						co2ProgressBar.setProgress(0);
						vocProgressBar.setProgress(0);
						if (powerProgressBar != null) {
							powerProgressBar.setProgress(0);
						}

						vocSuggest.setText("");
						co2Suggest.setText("");
						pmSuggest.setText("");
						humSuggest.setText("");
						tempSuggest.setText("");
						if (powerSuggest != null) {
							powerSuggest.setText("");
						}
						break;
					}

					if (po != null) {
						// `ll_bottom` is hidden on every update and shown again only by the VOC
						// section, or by the HCHO section when there is no separate HCHO gauge, so
						// it stays visible only while the device reports those values.
						if (ll_bottom != null) {
							ll_bottom.setVisibility(View.GONE);
						}

						if (po.getCreateTime() != null) {
							createTimeTextView.setText(po.getCreateTime()
									+ " 室内发布");
						}
						if (po.getAir_value() != null
								&& po.getAir_value().length() > 0) {
							if (sensorValueText_pm25 != null) {
								sensorValueText_pm25.setText(po.getAir_value());
							} else {
								pmValueTextView.setText(po.getAir_value());
							}

							try {
								// The value is rounded for the gauge: "35.6" becomes 36. If
								// parsing fails, the text is still updated but the gauge keeps its
								// old value and colours.
								int pmV = Math.round(Float.parseFloat(po
										.getAir_value()));
								pmArcProgressBar.setProgress(pmV);
								pmArcProgressBar.setUnfinishedStrokeColor(
										getResources().getColor(
												GlobalConsts.getPm25StateColorAlpha(pmV)));
								pmArcProgressBar.setFinishedStrokeColor(
										getResources().getColor(
												GlobalConsts.getPm25StateColor(pmV)));

							} catch (Exception e) {
							}
						}
						if (po.getTemp_value() != null
								&& po.getTemp_value().length() > 0) {
							tempValueTextView.setText(po.getTemp_value());

							try {
								int tempV = Math.round(Float.parseFloat(po
										.getTemp_value()));
								tempProgressBar.setProgress(tempV);
								tempArcProgressBar.setProgress(tempV);

								String soluContent = GlobalConsts.getTempSolution(tempV);

								tempSolution.setText(soluContent);

								tempArcProgressBar.setFinishedStrokeColor(getResources()
										.getColor(GlobalConsts.getTempStateColor(tempV)));
								tempProgressBar
										.setProgressDrawable(GlobalConsts
												.getTempStateDrawable(mContext,
														tempV));

								if (tempSuggest != null) {
									tempSuggest.setText(GlobalConsts
											.getSuggestBySensor("temp", tempV));
								}
							} catch (Exception e) {
								// After a parse failure the bar is set to 0 and the suggestion is
								// cleared, while the value view keeps the raw text already
								// written.
								tempProgressBar.setProgress(0);
								if (tempSuggest != null) {
									tempSuggest.setText("");
								}

							}
						}

						if (po.getHum_value() != null
								&& po.getHum_value().length() > 0) {
							humValueTextView.setText(po.getHum_value());

							try {
								int humV = Math.round(Float.parseFloat(po
										.getHum_value()));
								humProgressBar.setProgress(humV);
								humArcProgressBar.setProgress(humV);

								String soluContent = GlobalConsts
										.getHumSolution(humV);
								humSolution.setText(soluContent);

								humArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getHumStateColor(humV)));
								humProgressBar
										.setProgressDrawable(GlobalConsts
												.getHumStateDrawable(mContext,
														humV));

								if (humSuggest != null) {
									humSuggest.setText(GlobalConsts
											.getSuggestBySensor("hum", humV));
								}
							} catch (Exception e) {
								humProgressBar.setProgress(0);
								if (humSuggest != null) {
									humSuggest.setText("");
								}

							}
						}

						if (po.getCo2_value() != null
								&& po.getCo2_value().length() > 0) {
							if (sensorValueText_co2 != null) {
								sensorValueText_co2.setText(po.getCo2_value());
							} else {
								co2ValueTextView.setText(po.getCo2_value());
							}

							title_custom.setText("二氧化碳");
							if (sensorTypeText_co2 != null) {
								sensorTypeText_co2.setText("ppm");
							} else {
								co2ArcProgressBar.setMediumText("ppm");
							}
							// Gauge range for CO2 is 0–5000. The PM10 section below reuses this
							// same gauge and the same value and unit views, with a range of 500.
							co2ArcProgressBar.setMax(5000);
							try {
								int co2V = Math.round(Float.parseFloat(po
										.getCo2_value()));

								co2ArcProgressBar.setProgress(co2V);
								co2ArcProgressBar
										.setUnfinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getCo2StateColorAlpha(co2V)));
								co2ArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getCo2StateColor(co2V)));
							} catch (Exception e) {
							}
						}

						if (po.getPm10_value() != null
								&& po.getPm10_value().length() > 0) {
							// When a device reports both CO2 and PM10, this section runs later and
							// wins: the title reads PM10, the unit is μg/m³ and the range is 500.
							title_custom.setText("PM10");
							if (sensorValueText_co2 != null) {
								sensorValueText_co2.setText(po.getPm10_value());
							} else {
								co2ValueTextView.setText(po.getPm10_value());
							}

							if (sensorTypeText_co2 != null) {
								sensorTypeText_co2.setText("μg/m³");
							} else {
								co2ArcProgressBar.setMediumText("μg/m³");
							}
							co2ArcProgressBar.setMax(500);
							try {
								int pm10V = Math.round(Float.parseFloat(po
										.getPm10_value()));

								co2ArcProgressBar.setProgress(pm10V);

								String soluContent = GlobalConsts
										.getPm10State(pm10V);

								float textsize = getResources().getDimension(
										R.dimen.text_size_level3);

								// getDimension returns pixels, so a state label longer than two
								// characters gets its text size reduced by 9 px to fit on the arc.
								if (soluContent.length() > 2) {
									co2ArcProgressBar
											.setBottomTextSize(textsize - 9);
								} else {
									co2ArcProgressBar
											.setBottomTextSize(textsize);
								}
								co2ArcProgressBar
										.setUnfinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getPm10StateColorAlpha(pm10V)));
								co2ArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getPm10StateColor(pm10V)));
							} catch (Exception e) {
							}
						}
						/**
						 * 甲醛 & VOC
						 */

						if (po.getVoc_value() != null
								&& po.getVoc_value().length() > 0) {
							if (ll_bottom != null) {
								ll_bottom.setVisibility(View.VISIBLE);
							}

							vocValueTextView.setText(po.getVoc_value());

							try {
								int vocV = Math.round(Float.parseFloat(po
										.getVoc_value()));
								// VOC uses a 0–100 range on its own gauge.
								vocArcProgressBar.setMax(100);
								vocArcProgressBar.setProgress(vocV);

								vocArcProgressBar.setMediumText("VOC");
								String soluContent = GlobalConsts
										.getVocSolution(vocV);
								vocSolution.setText(soluContent);
								vocArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getVocStateColor(vocV)));
								vocProgressBar
										.setProgressDrawable(GlobalConsts
												.getVocStateDrawable(mContext,
														vocV));
								if (vocSuggest != null) {
									vocSuggest.setText(GlobalConsts
											.getSuggestBySensor("VOC", vocV));
								}
							} catch (Exception e) {
								vocProgressBar.setProgress(0);
								if (vocSuggest != null) {
									vocSuggest.setText("");
								}
							}
						}
						// Runs only when the layout has a dedicated HCHO gauge. The reading is
						// scaled by 100 onto a 0–300 range: "0.08" gives 8, and "1.5" gives 150.
						if (po.getHcho_value() != null
								&& po.getHcho_value().length() > 0
								&& hchoArcProgressBar != null) {
							hchoValueTextView.setText(po.getHcho_value());

							try {
								float hchoV = Float.parseFloat(po
										.getHcho_value());
								hchoArcProgressBar.setMax(300);
								hchoArcProgressBar
										.setProgress((int) (hchoV * 100));
								hchoArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getHchoStateColor(hchoV)));
							} catch (Exception e) {
								hchoArcProgressBar.setProgress(0);
							}
						}

						// Runs when the layout has no HCHO gauge: HCHO reuses the VOC gauge, text
						// and suggestion views with the same ×100 scale. Because it runs after the
						// VOC section, it overwrites VOC whenever a device reports both.
						if (po.getHcho_value() != null
								&& po.getHcho_value().length() > 0
								&& hchoArcProgressBar == null) {
							if (ll_bottom != null) {
								ll_bottom.setVisibility(View.VISIBLE);
							}
							vocValueTextView.setText(po.getHcho_value());
							try {
								float hchoV = Float.parseFloat(po
										.getHcho_value());
								vocArcProgressBar.setMax(300);
								vocArcProgressBar.setProgress((int) (hchoV * 100));
								vocArcProgressBar.setMediumText("甲醛");
								String soluContent = GlobalConsts.getHchoState(hchoV);
								vocSolution.setText(soluContent);

								vocArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getHchoStateColor(hchoV)));
								if (vocSuggest != null) {
									vocSuggest.setText(GlobalConsts.getSuggestBySensor("hcho", (int) (hchoV * 100)));
								}
							} catch (Exception e) {
								vocProgressBar.setProgress(0);
								if (vocSuggest != null) {
									vocSuggest.setText("");
								}
							}
						}

						// Runs when the layout has a power gauge, with a 0–100 range. Only null is
						// checked here, so an empty value reaches parseFloat, which throws, and
						// the catch clears the suggestion.
						if (po.getPower_value() != null
								&& powerAcrProgressBar != null) {
							powerValueTextView.setText(po.getPower_value());
							try {
								int powerV = Math.round(Float.parseFloat(po
										.getPower_value()));
								powerAcrProgressBar.setMax(100);
								powerAcrProgressBar.setProgress(powerV);
								String soluContent = GlobalConsts
										.getPowerState(powerV);
								powerSolution.setText(soluContent);
								powerAcrProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPowerStateColor(powerV)));
								if (powerSuggest != null) {
									powerSuggest.setText(GlobalConsts
											.getSuggestBySensor("power", powerV));
								}
							} catch (Exception e) {
								if (powerSuggest != null) {
									powerSuggest.setText("");
								}
							}
						}

						// Runs when the layout has no power gauge: power takes over the VOC gauge
						// and text views. It comes last, so it overrides whatever the VOC or HCHO
						// sections put there.
						if (po.getPower_value() != null
								&& po.getPower_value().length() > 0
								&& powerAcrProgressBar == null) {
							vocValueTextView.setText(po.getPower_value());
							try {
								int powerV = Math.round(Float.parseFloat(po
										.getPower_value()));
								vocArcProgressBar.setMax(100);
								vocArcProgressBar.setProgress(powerV);
								String soluContent = GlobalConsts
										.getPowerState(powerV);
								vocSolution.setText(soluContent);
								vocArcProgressBar
										.setFinishedStrokeColor(getResources()
												.getColor(GlobalConsts
														.getPowerStateColor(powerV)));
								if (vocSuggest != null) {
									vocSuggest.setText(GlobalConsts
											.getSuggestBySensor("power", powerV));
								}
							} catch (Exception e) {
								if (vocSuggest != null) {
									vocSuggest.setText("");
								}
							}
						}
					}
				}

				break;
			// Failures from loadDevices and loadReal change no view, so the screen keeps its last
			// values.
			case 2:
				// 实时数据异常
				break;
			case 3:
				List<DevicePO> poList = (List<DevicePO>) msg.obj;
				// An empty or null list leaves the previous adapter in place and does not start
				// the roll.
				if (poList != null && poList.size() > 0) {
					getData(poList);

					currentSensor = deviceCodeList.get(0);

					adapter = new SiteListAdapter(mContext, deviceNameList,
							R.layout.listitem);
					sensorListView.setAdapter(adapter);
					// Clearing any pending step first keeps a single roll chain running. Without
					// it, two list replies (for example after two quick resumes) would each post a
					// step, and the list would advance twice every 6 s.
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					if (resumed)
						airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
				}
				break;

			case 10:

				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				if (mHashMap != null) {
					if (mHashMap.containsKey("REC_DATE")) {
						String recdate = mHashMap.get("REC_DATE");
						String recvalue = mHashMap.get("REC_DATA");
					}

				}

				break;
			case 11:
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					try {
						airRecTime.setText(mChkPointAqi.getUpdateTime());
						// The checkpoint name replaces the location text that onResume set. An
						// exception anywhere, including inside initWeather, is swallowed, so only
						// the views updated before it change.
						areaName.setText(mChkPointAqi.getName());
						initWeather(mChkPointAqi);
					} catch (Exception e) {
					}
				}
				break;
			case 18:
				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null) {
					if (mChkPointForcast.getAqis() != null) {
						Map<String, String> map = mChkPointForcast.getAqis();
						if (map.containsKey("0001")) {
							try {
								// The "0001" value is parsed as JSON, and its `day.type` text
								// becomes the weather label. WeatherAndPic.getPic returns an
								// object whose string form is parsed as a drawable id.
								JSONObject jo = new JSONObject(map.get("0001"));
								String envir = jo.getJSONObject("day")
										.getString("type");

								current_weather.setText(envir);
								Object ob = WeatherAndPic.getPic(envir);

								weather_img.setImageDrawable(getResources()
										.getDrawable(
												Integer.parseInt(ob.toString())));
								// The icon slides from the parent's left edge back to its laid-out
								// place over 10 s, overshooting at the end. Example: with a left
								// of 120 px, it starts at translationX -120 and ends at 0.
								int transX = weather_img.getLeft();
								ObjectAnimator transAnimator = ObjectAnimator
										.ofFloat(weather_img, "translationX",
												-transX, 0);

								Collection<Animator> animList = new ArrayList<Animator>();
								animList.add(transAnimator);

								AnimatorSet animationSet = new AnimatorSet();
								animationSet.playTogether(animList);
								animationSet.setDuration(10000);
								animationSet.setInterpolator(new OvershootInterpolator());
								animationSet.start();

							} catch (Exception e) {
							}
						}
					}
				}
				break;

			case AUTO_MENU_DISAPPEAR:
				// Stops the countdown flag, hides the menu and flips `isAlter`. The flip leaves it
				// true after an auto-hide, so the next menu-key press shows the menu again.
				isRun = false;
				if (promotedActionsLibrary != null) {
					promotedActionsLibrary.setViewGone();
					isAlter = !isAlter;
				}
				break;
			}
		};
	};
	/**
	 * Seconds left before the menu hides itself. Every key press other than back resets it to 30
	 * in onKeyDown.
	 */
	int menuDelayTime = 30;
	/**
	 * Keeps the countdown loop in loadTimer running. Hiding the menu with the menu key clears it
	 * so the loop exits without sending a message.
	 */
	private boolean isRun = false;

	public void loadTimer() {
		// Ticks once a second while `isRun` holds. When `menuDelayTime` reaches 0 it sends
		// AUTO_MENU_DISAPPEAR once and exits. Example: the menu is shown and no key is pressed, so
		// 30 ticks later the handler hides it.
		new Thread() {
			public void run() {
				try {
					while (isRun) {
						if (menuDelayTime > 0) {
							menuDelayTime--;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						Message msg = new Message();
						msg.what = AUTO_MENU_DISAPPEAR;
						handler.sendMessage(msg);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tagFlag = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (promotedActionsLibrary != null) {
				if (isAlter) {
					promotedActionsLibrary.setViewVisible();
					isRun = true;
					loadTimer();
				} else {
					promotedActionsLibrary.setViewGone();
					isRun = false;
				}
			}
			// The flag flips after the branch, so it always describes what the next menu-key press
			// will do.
			isAlter = isAlter ? false : true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		} else {
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				final EditText inputServer = new EditText(this);
				inputServer.setFocusable(true);
				inputServer.setText(PreferenceUtil.getSharedPreferencesCompany(
						mContext, "company", "logobottom"));
				new AlertDialog.Builder(this)
						.setTitle("请输入")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(inputServer)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (share_device != null) {
											share_device.setText(inputServer
													.getText().toString());

											PreferenceUtil
													.saveSharedPreferencesSingle(
															mContext,
															"company",
															"logobottom",
															inputServer.getText()
																	.toString());
										}

									}
								}).setNegativeButton("取消", null).show();
			}

			menuDelayTime = 30;
			tagFlag = super.onKeyDown(keyCode, event);
		}
		// For the back key `tagFlag` stays true, so the event is consumed and the default back
		// behaviour is skipped; the exit happens only through exitBy2Click.
		return tagFlag;
	}
}
