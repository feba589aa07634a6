/*
 * Runs an air-quality dashboard screen with indoor readings for the user's bound sensors, outdoor
 * pollutant and weather values for a chosen city, and a stacked bar chart of the current sensor's
 * recent history, and, when HomeApplication.isSurpportTTS is set, it also reads the readings aloud
 * on the hour and half hour. onResume starts three Timers and a device load, and the loaders post
 * Messages whose what code picks a branch in the single handler, which alone updates the views.
 * Once the device list arrives, airradioRollRunnable steps through the devices every 30 seconds,
 * fetching each one's live values and restarting historyRunnable for its chart. onPause stops both
 * Handler loops and replaces the cancelled Timers so that the next onResume can schedule again.
 * The MENU and BACK keys switch between the dashboard and a city picker built from an embedded
 * table.
 */
package com.zallalio.bigairradio.custom.pingke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.SiteListAdapter;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.beier.otherview.ExpandAdapter;
import com.zallalio.bigairradio.custom.util.SuperTemplateRequestServerUtils;
import com.zallalio.bigairradio.home.GetWeatherUtil;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.AsyncImageLoader;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.HMACSHA1;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMainNormalRoundCornerListActivity extends Activity {
	/**
	 * Root of the signed GET endpoints used when GlobalConsts.isAuthedByWX is set:
	 * requestBindDevice appends "devices" and loadFixedPic appends "deviceimage".
	 */
	public static final String BASE_URL = "http://tvapi.example/weixin/tvapi/";

	private Context mContext;
	// UI
	private LinearLayout location_view;
	/**
	 * middle_view is the dashboard and location_view the city picker; onKeyUp keeps exactly one of
	 * them visible, and isAlter records which one that is.
	 */
	private LinearLayout middle_view;
	// values
	private TextView pmValueTextView;
	private TextView co2ValueTextView;
	private TextView tempValueTextView;
	private TextView humValueTextView;
	private TextView vocValueTextView;

	/**
	 * Round gauges filled by handler case 1; vocArcProgressBar is shared by the VOC and HCHO
	 * readings, and whichever is applied last resets its maximum and caption.
	 */
	private ArcProgress pmArcProgressBar;
	private ArcProgress co2ArcProgressBar;
	private ArcProgress tempArcProgressBar;
	private ArcProgress humArcProgressBar;
	private ArcProgress vocArcProgressBar;

	private TextView pmSolution;
	private TextView pmSuggest;
	private TextView humSolution;
	private TextView humSuggest;
	private TextView tempSolution;
	private TextView tempSuggest;
	private TextView vocSuggest;
	private TextView co2Suggest;
	private TextView vocSolution;
	private TextView co2Solution;
	private ProgressBar tempProgressBar;
	private ProgressBar pmProgressBar;
	private ProgressBar humProgressBar;
	private ProgressBar vocProgressBar;
	private ProgressBar co2ProgressBar;
	private TextView createTimeTextView;
	// parameters
	private TextView current_weather;
	private TextView airPm25, airPm10, airNo2, airSo2, airO3, airCo;
	private TextView airTemp, airHum, airWind, airAqi, airQuanty, airSuggest,
			airPollute, airRecTime, areaName;
	/**
	 * Declared as TextViews although named as bars: initWeather shows each pollutant's level by
	 * swapping the view's background drawable through setProgressbar.
	 */
	private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar,
			so2ProgressBar, o3ProgressBar, coProgressBar;

	private BarChart historyChart;
	private ExpandableListView locationPlaceListView;
	/**
	 * Parallel lists filled by initLocationExpand: groupArray.get(i) is a sorted initial letter
	 * and childArray.get(i) the city names under it, and the child-click listener indexes both by
	 * the same positions.
	 */
	private List<String> groupArray; // 城市标题字母
	private List<List<String>> childArray; // 每个标题对应的城市
	private TextView select_location_title;

	private TextView deviceName;
	private ImageView share_device;

	/**
	 * what codes for the two bitmap loads; handleMessage also uses literal codes 1 live reading, 3
	 * device list, 4 weather text, 10 history, 11 outdoor AQI and 33 image URLs, while the
	 * loaders' failure code 2 has no case and is dropped.
	 */
	private static final int MESSAGE_LOGO_LOADSUCCESS = 100;
	private static final int MESSAGE_FIXED_PIC_LOADSUCCESS = 101;
	private ImageView logoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_screen_list_roundcorner2);
		mContext = CMainNormalRoundCornerListActivity.this;
		// currentSensor gates historyRunnable, which skips its request while the value is empty;
		// handler case 3 later replaces it with the first bound device.
		this.currentSensor = GlobalConsts.CURRENT_SENSORID;
		account = PreferenceUtil.getSharedPreferencesSingle(mContext, "USER",
				"LOGINNAME");
		// initView must run before initLocationExpand, whose child-click listener writes to
		// areaName, which is looked up here.
		initView();
		this.initLocationExpand();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets handler case 3, which can arrive after onPause, decide whether to start the device
		// roll.
		resumed = true;
		loadLogo();
		loadFixedPic();
		if (HomeApplication.isSurpportTTS) {
			InitNowDateTime();
		}

		// A city saved under company/location overrides GlobalConsts.LOCATION, so the weather
		// requests scheduled below use it; otherwise the current global value is only displayed.
		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company",
				"location").length() > 0) {
			areaName.setText("  "
					+ PreferenceUtil.getSharedPreferencesSingle(mContext,
							"company", "location") + "  ");
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(
					mContext, "company", "location");
		} else {
			areaName.setText("  " + GlobalConsts.LOCATION + "  ");
		}
		// The weather timers read GlobalConsts.LOCATION on every run, so it is settled above
		// first; loadDevices comes last, and its reply in case 3 starts the device roll, which in
		// turn starts the history chart.
		this.InitWeatherDetail();
		this.InitWeather();
		this.initChart();
		this.loadDevices();
	}


	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Stops both main-thread loops; the roll restarts only through a later device list in case
		// 3 or through the keys in onKeyUp.
		historyAuthHandler.removeCallbacks(historyRunnable);
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		// A cancelled java.util.Timer throws IllegalStateException on any later schedule call, so
		// each one is replaced with a fresh Timer for the next onResume to schedule on.
		autoUpdateWeather.cancel();
		autoUpdateWeather = new Timer();
		autoUpdateDateTime.cancel();
		autoUpdateDateTime = new Timer();
		autoReportDateTime.cancel();
		autoReportDateTime = new Timer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the Timers' background threads; the Handler loops were already removed in onPause.
		autoUpdateWeather.cancel();
		autoUpdateDateTime.cancel();
		autoReportDateTime.cancel();
	}

	private void InitNowDateTime() {
		// Checks the clock every 20 seconds from the first run, and does the text work on the UI
		// thread because it reads values from the dashboard views.
		autoReportDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() { // UI thread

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
						// Only minute 0 and minute 30 produce text; the header names the hour, and
						// at the half hour also the minute, followed by the indoor value and level
						// taken from the PM gauge.
						if (minitu == 0) {
							if (pm25InQ.length() > 0) {
								speechcontent = "空气电台" + hour + "点整时播报";
								speechcontent = speechcontent + GlobalConsts.LOCATION + " 空气质量室内PM2.5数值" + pm25In + "空气质量 "
										+ pm25InQ;
							}

							// The outdoor part is appended even when the indoor part was skipped
							// for an empty level, so the spoken text can consist of the outdoor
							// phrase alone.
							if (pm25Out.length() > 0) {
								speechcontent = speechcontent + "室外数值" + pm25Out
										+ " 空气质量 " + pm25OutQ;
							}
						}

						if (minitu == 30) {
							if (pm25InQ.length() > 0) {
								speechcontent = "空气电台" + hour + "点" + minitu + "分播报";
								speechcontent = speechcontent + GlobalConsts.LOCATION + " 空气质量室内PM2.5数值" + pm25In + "空气质量 "
										+ pm25InQ;
							}

							if (pm25Out.length() > 0) {
								speechcontent = speechcontent + "室外数值" + pm25Out
										+ " 空气质量 " + pm25OutQ;
							}
						}

						// With a 20-second period each matching minute fires about three times;
						// lastReportTime keeps hour*60+minute of the last report, e.g. 14:30 gives
						// 870, so only the first run in that minute speaks.
						if (speechcontent.length() > 0 && hour * 60 + minitu != lastReportTime) {
							lastReportTime = hour * 60 + minitu;
							HomeApplication.mSpeechSynthesizer.speak(speechcontent);
						}
					}
				});
			}
		}, 0, 20 * 1000);
	}

	private void initView() {
		location_view = (LinearLayout) findViewById(R.id.location_view);
		middle_view = (LinearLayout) findViewById(R.id.middle_view);
		this.logoImage = (ImageView) findViewById(R.id.logo);
		this.createTimeTextView = (TextView) findViewById(R.id.real_createtime);
		this.pmArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_pm25);
		this.co2ArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_co2);
		this.tempArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_temp);
		this.humArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_hum);
		this.vocArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_voc);
		this.sensorListView = (ListView) findViewById(R.id.sensorList);
		// setFocusable(false) keeps D-pad focus off these views, so arrow keys reach onKeyUp
		// rather than moving through the readings.
		sensorListView.setFocusable(false);
		this.tempSuggest = (TextView) findViewById(R.id.suggest_temp);
		this.humSuggest = (TextView) findViewById(R.id.suggest_hum);
		this.vocSuggest = (TextView) findViewById(R.id.suggest_voc);
		this.pmValueTextView = (TextView) findViewById(R.id.sensorValueText_pm25);
		this.co2ValueTextView = (TextView) findViewById(R.id.sensorValueText_co2);
		this.airRecTime = (TextView) findViewById(R.id.current_date);
		this.airAqi = (TextView) findViewById(R.id.current_aqi);
		this.airQuanty = (TextView) findViewById(R.id.current_aqi_state);
		this.airTemp = (TextView) findViewById(R.id.current_temp);
		this.areaName = (TextView) findViewById(R.id.current_loc);

		// Sensor
		this.tempValueTextView = (TextView) findViewById(R.id.real_temp);
		this.tempValueTextView.setFocusable(false);
		this.tempSolution = (TextView) findViewById(R.id.solution_temp);
		this.tempSolution.setFocusable(false);
		this.tempProgressBar = (ProgressBar) findViewById(R.id.progressBar_temp);
		this.tempProgressBar.setFocusable(false);

		this.humValueTextView = (TextView) findViewById(R.id.real_hum);
		this.humSolution = (TextView) findViewById(R.id.solution_hum);
		this.humProgressBar = (ProgressBar) findViewById(R.id.progressBar_hum);

		this.vocValueTextView = (TextView) findViewById(R.id.real_voc);
		this.vocSolution = (TextView) findViewById(R.id.solution_voc);
		this.vocProgressBar = (ProgressBar) findViewById(R.id.progressBar_voc);

		this.deviceName = (TextView) findViewById(R.id.device_name);

		// The name is read once from GlobalConsts here; the roll changes
		// GlobalConsts.CURRENT_SENSORID but does not rewrite this text.
		this.deviceName.setText(GlobalConsts.CURRENT_SENSORID_NAME + " (室内)");

		this.historyChart = (BarChart) findViewById(R.id.chart_history);

		this.current_weather = (TextView) findViewById(R.id.current_weather);

		this.airPm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
		this.airPm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
		this.airNo2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
		this.airSo2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
		this.airO3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
		this.airCo = (TextView) findViewById(R.id.pollute_co_value_txt);

		// 进度条
		this.pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
		this.pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
		this.no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
		this.so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
		this.o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
		this.coProgressBar = (TextView) findViewById(R.id.progressBar_co);

		share_device = (ImageView) findViewById(R.id.share_device);
	}

	/**
	 * 获取当前天气信息
	 */
	private void InitWeather() {
		// Runs on the Timer's own thread with no initial delay and repeats every
		// GlobalConsts.RequestWeatherInterval ms, passing the handler so the reply can reach
		// handleMessage on the main thread.
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);
			}
		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	private void InitWeatherDetail() {
		// Every minute, starting at once, the request is issued from the UI thread through
		// runOnUiThread; CITY is read fresh from GlobalConsts.LOCATION, so a city picked in the
		// list is used on the next run.
		autoUpdateDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() { // UI thread
							@Override
							public void run() {
								HashMap<String, Object> params = new HashMap<String, Object>();
								params.put("CITY", GlobalConsts.LOCATION);
								try {
									// 获取空气指数运行数据
									NetAccessUtil.getWeatherDetailInfo(params, handler);
								} catch (AppException e) {
									e.printStackTrace();
								}

							}
						});
			}
		}, 0, 1 * 60 * 1000);
	}

	public void loadDevices() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<DevicePO> deviceList;
					deviceList = CMainNormalRoundCornerListActivity.requestBindDevice();
					// On success what 3 carries the List<DevicePO>; on any exception what 2
					// carries the exception, which handleMessage has no case for, so the screen
					// keeps its previous list.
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


	public void loadLogo() {
		// Only non-WX logins fetch a logo bitmap here, with TYPE "3"; WX logins get the logo URL
		// together with the device image in case 33.
		if (!GlobalConsts.isAuthedByWX) {
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						Map<String, Object> params = null;
						params = new HashMap<String, Object>();
						params.put("USERID", PreferenceUtil
								.getSharedPreferencesSingle(mContext, "USER", "LOGINNAME"));
						params.put("TYPE", "3");
						Bitmap serBitmap = null;
						serBitmap = SuperTemplateRequestServerUtils
								.requestTemplateLogo(params);
						msg.what = MESSAGE_LOGO_LOADSUCCESS;
						msg.obj = serBitmap;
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

	public void loadFixedPic() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Map<String, Object> params = null;
					params = new HashMap<String, Object>();
					// The WX path needs the first device code, so a call made before the device
					// list has arrived, as the one from onResume, sends what 2 and changes
					// nothing; case 3 calls this method again once the list is filled.
					if (GlobalConsts.isAuthedByWX) {
						if (deviceCodeList.size() > 0) {
							params.put("device_number", deviceCodeList.get(0));
							params.put("openid", GlobalConsts.OPENID);
							// sign is added last, so getRequestSignature is computed while the map
							// holds only device_number and openid.
							params
									.put("sign", HMACSHA1.getRequestSignature(params));
							String url = NetUtil._MakeURL(BASE_URL
									+ "deviceimage", params);
							JSONObject jo = new JSONObject(NetUtil.http_get(url));
							// Without a "data" field msg.what stays 0, which matches no case, so
							// nothing is shown.
							if (jo.has("data")) {
								msg.what = 33;
								msg.obj = jo.getString("data");
							}
						} else {
							msg.what = 2;
							msg.obj = "";
						}
					} else {
						params.put("USERID", PreferenceUtil
								.getSharedPreferencesSingle(mContext, "USER", "LOGINNAME"));
						// Same template endpoint as loadLogo but with TYPE "1"; the bitmap is
						// delivered as MESSAGE_FIXED_PIC_LOADSUCCESS and shown in share_device.
						params.put("TYPE", "1");
						Bitmap serBitmap = null;
						serBitmap = SuperTemplateRequestServerUtils
								.requestTemplateLogo(params);
						msg.what = MESSAGE_FIXED_PIC_LOADSUCCESS;
						msg.obj = serBitmap;
					}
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
		// Fetches one device's latest readings on a worker thread; handler case 1 then spreads the
		// DeviceNewPO over the gauges. The roll calls this for each device in turn.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					DeviceNewPO realResult = NetAccessUtil.requestRealNew(params);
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

	private void getData(List<DevicePO> poList) {

		// Rebuilds the parallel name and code lists in poList order, so adapter row i and
		// deviceCodeList.get(i) name the same device; handler case 3 calls this only with a
		// non-empty list.
		deviceNameList.clear();
		deviceCodeList.clear();

		StringBuffer sb = new StringBuffer();

		for (DevicePO po : poList) {
			deviceNameList.add("" + po.getName());
			deviceCodeList.add(po.getDeviceId());
			sb.append("DEVICE" + po.getDeviceId() + ",");
		}

		// Drops the trailing comma, so device ids 7 and 9 give SHARE_DEVICES "DEVICE7,DEVICE9".
		sb.deleteCharAt(sb.toString().length() - 1);

		GlobalConsts.SHARE_DEVICES = sb.toString();
	}


	private void initChart() {
		// Styling only; data arrives later through generateDataBar in case 10, and animateY runs
		// once per onResume.
		historyChart.setDescription("");
		historyChart.setDrawGridBackground(false);
		historyChart.setDrawBarShadow(false);
		historyChart.setNoDataText("");

		historyChart.setFitBars(true);
		historyChart.setBackgroundColor(getResources().getColor(
				R.color.half_transparent));

		Legend l = historyChart.getLegend();
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(
				R.dimen.text_size_small)));
		l.setXEntrySpace(4f);

		XAxis xl = historyChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(
				R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridLineWidth(2f);
		// Granularity 1 keeps x labels on whole positions, matching the integer x values getData
		// assigns.
		xl.setGranularity(1f);

		YAxis yl = historyChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5, false);
		yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(
				R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);

		YAxis yr = historyChart.getAxisRight();
		// Only the left axis carries values, so the right axis is switched off entirely.
		yr.setEnabled(false);

		historyChart.animateY(700);
	}

	private BarData generateDataBar(String data, String strdate, int cnt) {
		// Builds a single stacked data set: each bar has six stack slots and getData puts the
		// value in exactly one of them by level, so the six colors and six labels below line up by
		// index with those slots.
		ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
		ArrayList<String> xVals = new ArrayList<String>();
		int[] colors = new int[chartDataNum];

		final ArrayList<String> labls = getXLabels(strdate);

		historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Labels come from getXLabels; an axis value is clamped into the list, e.g. with
				// 16 labels -1 shows label 0 and 20 shows label 15, and an empty list yields blank
				// labels.
				if (labls.isEmpty())
					return "";
				return labls.get(Math.min(Math.max((int) value, 0),
						labls.size() - 1));
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}

		});


		ArrayList<BarEntry> entries = getData(data, colors);
		BarDataSet d = new BarDataSet(entries, "");

		// 颜色按优良中差设置
		colors = new int[]{Color.rgb(0, 228, 0), Color.rgb(255, 255, 0),
				Color.rgb(255, 126, 0), Color.rgb(255, 0, 0), Color.rgb(143, 63, 151), Color.rgb(126, 0, 35)};
		// Slot colors in level order, from the lowest band in slot 0 to the highest in slot 5.
		d.setColors(colors);
		String[] levels = new String[6];
		// With GlobalConsts.isFanti set, the legend labels go through ChineseRevert.change before
		// use, as the weather text does in case 4.
		if (GlobalConsts.isFanti) {
			levels[0] = ChineseRevert.change("优");
			levels[1] = ChineseRevert.change("良");
			levels[2] = ChineseRevert.change("轻度");
			levels[3] = ChineseRevert.change("中度");
			levels[4] = ChineseRevert.change("重度");
			levels[5] = ChineseRevert.change("严重");
		} else {
			levels[0] = "优";
			levels[1] = "良";
			levels[2] = "轻度";
			levels[3] = "中度";
			levels[4] = "重度";
			levels[5] = "严重";
		}
		d.setStackLabels(levels);
		d.setBarShadowColor(Color.WHITE);
		d.setDrawValues(false);
		sets.add(d);

		BarData cd = new BarData(sets);
		// Bars sit one x unit apart, so a width of 0.9 leaves a small gap between neighbours.
		cd.setBarWidth(0.9f);
		return cd;
	}

	private ArrayList<BarEntry> getData(String data, int[] colors) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		// Reads the last chartDataNum comma-separated fields; j is the bar position
		// 0..chartDataNum-1 whatever the field holds. An "x", or a field that is not an integer
		// once a trailing ".0" is removed, such as "42.5", adds no entry but still advances j,
		// leaving an empty slot.
		String chartData[] = data.split(",");
		int j = 0;
		for (int i = chartData.length - chartDataNum; i < chartData.length; i++) {
			int score = 0;
			if (chartData[i].equals("x")) {
				colors[j] = GlobalConsts.getPm25StateColorRGB(0);
			} else {
				try {
					score = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
				} catch (Exception e) {
					colors[j] = GlobalConsts.getPm25StateColorRGB(0);
					j++;
					continue;
				}
				// Bands: up to 35 goes to slot 0, 36-75 slot 1, 76-115 slot 2, 116-150 slot 3,
				// 151-250 slot 4 and above 250 slot 5; e.g. "80.0" becomes 80 and lands in slot 2,
				// and a negative value falls in slot 0.
				if (score <= 35) {
					entries.add(new BarEntry(j, new float[]{score, 0, 0, 0, 0, 0}));
				} else if (score > 35 && score <= 75) {
					entries.add(new BarEntry(j, new float[]{0, score, 0, 0, 0, 0}));
				} else if (score > 75 && score <= 115) {
					entries.add(new BarEntry(j, new float[]{0, 0, score, 0, 0, 0}));
				} else if (score > 115 && score <= 150) {
					entries.add(new BarEntry(j, new float[]{0, 0, 0, score, 0, 0}));
				} else if (score > 150 && score <= 250) {
					entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, score, 0}));
				} else if (score > 250) {
					entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, 0, score}));
				}
			}
			j++;
		}
		return entries;
	}

	private ArrayList<String> getXLabels(String strDate) {
		ArrayList<String> m = new ArrayList<String>();
		try {
			// Asks DateUtils for chartDataNum time labels counting back from strDate; any failure
			// leaves the list empty, which the axis formatter renders as blank labels.
			String str[] = DateUtils.getNMinitueBefore(strDate, chartDataNum);
			for (int i = 0; i < str.length; i++) {
				m.add(str[i]);
			}
		} catch (Exception e) {

		}
		return m;
	}

	private void setProgressbar(TextView progressBar, int value) {
		// value is a drawable resource id chosen by a GlobalConsts level function, drawn as the
		// TextView's background.
		progressBar.setBackgroundResource(value);
	}

	// 天气信息
	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		// Nothing is written unless both "dd" and "c9" are present; each value is a
		// comma-separated string, only its first field is shown and a trailing ".0" is dropped,
		// e.g. "56.0,x" shows "56". A missing partner key throws, and case 11 catches it.
		if (map != null && map.containsKey("dd")) {
			String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String co = chkPointAQI.getAqis().get("04").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			if (map != null && map.containsKey("c9")) {
				String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0]
						.replaceAll("\\.0$", "");
				String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0]
						.replaceAll("\\.0$", "");

				airPm25.setText(pm25);
				airPm10.setText(pm10);
				airNo2.setText(no2);
				airSo2.setText(so2);
				airO3.setText(o3);
				airCo.setText(co);

				airAqi.setText(aqi);
				airTemp.setText(temp + "℃");
				// The texts are already set; parsing happens inside one try, so the first value
				// that is not a plain integer stops the remaining level and bar updates, e.g. an
				// O3 of "12.5" leaves the CO bar unchanged. CO alone is parsed as a float.
				try {
					airQuanty.setText(GlobalConsts.getAqiState(Integer
							.parseInt(aqi)));
					airQuanty.setTextColor(getResources().getColor(
							GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
					// 进度条
					setProgressbar(pm25ProgressBar, GlobalConsts
							.getPM25StateDrawableInt(Integer.parseInt(pm25)));
					setProgressbar(pm10ProgressBar, GlobalConsts
							.getPM10StateDrawableInt(Integer.parseInt(pm10)));
					setProgressbar(no2ProgressBar, GlobalConsts
							.getNo2StateDrawableInt(Integer.parseInt(no2)));
					setProgressbar(so2ProgressBar, GlobalConsts
							.getSo2StateDrawableInt(Integer.parseInt(so2)));
					setProgressbar(o3ProgressBar, GlobalConsts
							.getO3StateDrawableInt(Integer.parseInt(o3)));
					setProgressbar(coProgressBar, GlobalConsts
							.getCoStateDrawableInt(Float.valueOf(co)));

				} catch (Exception e) {
				}
			}
		}
	}

	ListView sensorListView;
	SiteListAdapter adapter;

	/**
	 * Position of the device on screen; starting at -1 makes the first roll step land on 0.
	 */
	int index = -1;

	/**
	 * Posted on airradioRollHandler, so it already runs on the main thread and runOnUiThread
	 * executes the body at once. Each run advances index cyclically, e.g. with three devices
	 * 0,1,2,0, highlights that row, fetches its live values, makes it the current sensor, restarts
	 * historyRunnable, then reposts itself after 30 seconds.
	 */
	Runnable airradioRollRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() { // UI thread

					@Override
					public void run() {
						index++;
						// getCount comes from the adapter built over deviceNameList, which has the
						// same length as deviceCodeList read below.
						if (index >= sensorListView.getCount()) {
							index = 0;
						}

						adapter.setSelectedCount(index);
						adapter.notifyDataSetInvalidated();
						sensorListView.smoothScrollToPosition(index);
						sensorListView.setSelection(index);
						loadReal(deviceCodeList.get(index));
						GlobalConsts.CURRENT_SENSORID = deviceCodeList.get(index);
						// Removing before posting keeps a single history loop running, now aimed
						// at the new current sensor.
						historyAuthHandler.removeCallbacks(historyRunnable);
						historyAuthHandler.postDelayed(historyRunnable, 0);
					}
				});
				airradioRollHandler.postDelayed(airradioRollRunnable, 30 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			}
		}
	};

	private void exitBy2Click() {
		// The first BACK shows a toast and opens a two-second window, after which a one-shot Timer
		// resets isExit and cancels itself; a second BACK inside the window finishes the activity
		// and ends the process with System.exit.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	private List<String> deviceNameList = new ArrayList<String>();
	private List<String> deviceCodeList = new ArrayList<String>();

	private Handler ewmAuthHandler = new Handler();
	/**
	 * Main-thread Handler that drives historyRunnable; onPause and the roll remove its callbacks
	 * before reposting.
	 */
	private Handler historyAuthHandler = new Handler();

	public static final String TAG = "PINGKE";
	/**
	 * Static, so the two-press window survives a new instance of this activity within the same
	 * process.
	 */
	private static Boolean isExit = false;
	private String account;

	/**
	 * Each Timer owns one background thread; InitNowDateTime, InitWeatherDetail and InitWeather
	 * schedule on these, and onPause swaps in fresh ones.
	 */
	Timer autoReportDateTime = new Timer();
	Timer autoUpdateDateTime = new Timer();
	Timer autoUpdateWeather = new Timer();
	/**
	 * -1 matches no hour*60+minute value, so the first half-hour slot after start is always
	 * spoken.
	 */
	private int lastReportTime = -1;

	// 当前节点及状态
	private String currentSensor = "";

	/**
	 * Number of bars and x labels; getData takes this many trailing history fields and getXLabels
	 * asks for this many labels.
	 */
	private int chartDataNum = 16;
	/**
	 * Gate for case 4; picking a city sets it to true again before the weather timer restarts.
	 */
	private boolean isFromWeather = true;

	private Handler airradioRollHandler = new Handler();
	private boolean resumed = false;

	/**
	 * false while the dashboard shows; onKeyUp flips it on each MENU press and on BACK from the
	 * picker.
	 */
	private boolean isAlter = false;
	/**
	 * Holds the drawable cache and callbacks used by loadImage4 for the URLs from case 33.
	 */
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();

	Runnable historyRunnable = new Runnable() {
		// Runs on the main thread through historyAuthHandler. When a sensor is known it requests
		// the 24-hour history of GlobalConsts.CURRENT_SENSORID with TYPE "D8", passing the handler
		// for the reply, then reposts itself every 10 seconds.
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
						// A failed request only shows a toast; the loop still reposts below.
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
				historyIntervalTime = 10000;
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				// If anything throws before the interval is set, the loop reposts with the initial
				// 6000 ms.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}
		}
	};

	private int ewmIntervalTime = 4000;
	private int historyIntervalTime = 6000;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Showing the picker stops the device roll so the dashboard stays on one device;
			// hiding it resumes the roll after 20 seconds.
			if (!isAlter) {
				location_view.setVisibility(View.VISIBLE);
				middle_view.setVisibility(View.GONE);
				location_view.requestFocus();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			} else {
				middle_view.setVisibility(View.VISIBLE);
				location_view.setVisibility(View.GONE);
				airradioRollHandler.postDelayed(airradioRollRunnable, 20 * 1000);
			}
			isAlter = !isAlter;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Opens Location_Activity on every D-pad left release, whichever view is visible.
			Intent intent = new Intent(mContext, Location_Activity.class);
			startActivity(intent);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACK while the picker is open mirrors the MENU close path and flips isAlter so the
			// next MENU press opens the picker again.
			if (location_view.getVisibility() == View.VISIBLE) {
				middle_view.setVisibility(View.VISIBLE);
				location_view.setVisibility(View.GONE);
				airradioRollHandler.postDelayed(airradioRollRunnable, 20 * 1000);
				isAlter = !isAlter;
			} else {
				exitBy2Click(); // 调用双击退出函数
			}
		}
		return true;
	}

	private void loadImage4(String url, final int id) {
		// When AsyncImageLoader already holds the drawable it returns it and the view is set at
		// once; otherwise the callback sets it when loading finishes. The view is looked up by id
		// at each use.
		Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable) {
						((ImageView) findViewById(id))
								.setImageDrawable(imageDrawable);
					}
				});
		if (cacheImage != null) {
			((ImageView) findViewById(id)).setImageDrawable(cacheImage);
		}
	}

	private void initLocationExpand() {
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<String>>();

		// 每行：城市名,拼音
		String s = "\u5510\u5c71,tangshan\n\u6ca7\u5dde,cangzhou\n\u592a\u539f,taiyuan\n\u664b\u57ce,jincheng\n\u664b\u4e2d,jinzhong\n\u5305\u5934,baotou\n\u547c\u4f26\u8d1d\u5c14,hulunbeier\n\u963f\u62c9\u5584\u76df,alashanmeng\n\u672c\u6eaa,benxi\n\u8fbd\u9633,liaoyang\n\u957f\u6625,changchun\n\u767d\u5c71,baishan\n\u9f50\u9f50\u54c8\u5c14,qiqihaer\n\u5927\u5e86,daqing\n\u7ee5\u5316,suihua\n\u8fde\u4e91\u6e2f,lianyungang\n\u9547\u6c5f,zhenjiang\n\u676d\u5dde,hangzhou\n\u5609\u5174,jiaxing\n\u4e3d\u6c34,lishui\n\u6dee\u5357,huainan\n\u6ec1\u5dde,chuzhou\n\u6c60\u5dde,chizhou\n\u798f\u5dde,fuzhou\n\u6f33\u5dde,zhangzhou\n\u4e5d\u6c5f,jiujiang\n\u8d63\u5dde,ganzhou\n\u6d4e\u5357,jinan\n\u6f4d\u574a,weifang\n\u5a01\u6d77,weihai\n\u6ee8\u5dde,binzhou\n\u5f00\u5c01,kaifeng\n\u5e73\u9876\u5c71,pingdingshan\n\u5317\u4eac,beijing\n\u4e09\u95e8\u5ce1,sanmenxia\n\u6f2f\u6cb3,luohe\n\u5341\u5830,shiyan\n\u9ec4\u5188,huanggang\n\u682a\u6d32,zhuzhou\n\u8861\u9633,hengyang\n\u6000\u5316,huaihua\n\u6c55\u5c3e,shanwei\n\u94a6\u5dde,qinzhou\n\u4e50\u5c71,leshan\n\u8d35\u9633,guiyang\n\u6bd5\u8282,bijie\n\u66f2\u9756,qujing\n\u94dc\u5ddd,tongchuan\n\u6986\u6797,yulin\n\u5e73\u51c9,pinliang\n\u4e2d\u536b,zhongwei\n\u5580\u4ec0,kashi\n\u4fdd\u5b9a,baoding\n\u5f20\u5bb6\u53e3,zhangjiakou\n\u4e34\u6c7e,linfen\n\u5415\u6881,luliang\n\u901a\u8fbd,tongliaobinguan\n\u5174\u5b89\u76df,xinganmeng\n\u978d\u5c71,anshan\n\u8425\u53e3,yingkou\n\u671d\u9633,chaoyang\n\u8fbd\u6e90,huanbaoju\n\u5ef6\u8fb9\u5dde,yanbian\n\u9e64\u5c97,hegang\n\u4e03\u53f0\u6cb3,xinjian\n\u82cf\u5dde,suzhou\n\u65e0\u9521,wuxi\n\u7ecd\u5174,shaoxing\n\u9a6c\u978d\u5c71,maanshan\n\u5b89\u5e86,anqing\n\u516d\u5b89,luan\n\u8386\u7530,putian\n\u5b81\u5fb7,ningde\n\u65b0\u4f59,xinyu\n\u629a\u5dde,fuzhoushi\n\u67a3\u5e84,zaozhuang\n\u65e5\u7167,rizhao\n\u5fb7\u5dde,dezhou\n\u6d1b\u9633,luoyang\n\u6fee\u9633,puyang\n\u4fe1\u9633,xinyang\n\u8346\u5dde,jingzhou\n\u8346\u95e8,jingmen\n\u6069\u65bd\u5dde,enshi\n\u91cd\u5e86,chongqing\n\u5e38\u5fb7,changde\n\u90f4\u5dde,chenzhou\n\u5e7f\u5dde,guangzhou\n\u6e5b\u6c5f,zhanjiang\n\u60e0\u5dde,huizhou\n\u6e05\u8fdc,qingyuan\n\u4e91\u6d6e,yunfu\n\u68a7\u5dde,longxu\n\u4e09\u4e9a,sanya\n\u9042\u5b81,suining\n\u9ed4\u5357\u5dde,qiannanzhou\n\u5c71\u5357\u5730\u533a,shannanjiancezhan\n\u5170\u5dde,lanzhou\n\u6d77\u4e1c\u5730\u533a,pinganxian\n\u5434\u5fe0,wuzhong\n\u4e2d\u5c71,zhongshan\n\u5fb7\u9633,deyang\n\u90a3\u66f2\u5730\u533a,naqujiancezhan\n\u660c\u5409\u5dde,zhoujiancezhan\n\u79e6\u7687\u5c9b,qinhuangdao\n\u8861\u6c34,hengshui\n\u5927\u540c,datong\n\u6714\u5dde,shuozhou\n\u8fd0\u57ce,yuncheng\n\u8d64\u5cf0,chifeng\n\u5df4\u5f66\u6dd6\u5c14,fuzhong\n\u6c88\u9633,shenyang\n\u9526\u5dde,jinzhou\n\u76d8\u9526,panjin\n\u5409\u6797,jilin\n\u677e\u539f,jiangbei\n\u7261\u4e39\u6c5f,mudanjiang\n\u4f0a\u6625,yichun\n\u5927\u5174\u5b89\u5cad\u5730\u533a,huanbaoju\n\u5f90\u5dde,xuzhou\n\u6dee\u5b89,huaian\n\u5b81\u6ce2,ningbo\n\u91d1\u534e,jinhua\n\u5408\u80a5,hefei\n\u6dee\u5317,huaibei\n\u961c\u9633,kaifaqu\n\u53a6\u95e8,xiamen\n\u5357\u5e73,nanping\n\u666f\u5fb7\u9547,jingdezhen\n\u5409\u5b89,jian\n\u9752\u5c9b,qingdao\n\u6d4e\u5b81,jining\n\u83b1\u829c,laiwu\n\u5929\u6d25,tianjin\n\u54b8\u5b81,xianning\n\u5a04\u5e95,loudi\n\u8302\u540d,maoming\n\u5317\u6d77,beihai\n\u5b9c\u5bbe,yibin\n\u7709\u5c71,meishan\n\u9075\u4e49,zunyi\n\u9ed4\u897f\u5357\u5dde,qianxinanzhou\n\u897f\u53cc\u7248\u7eb3\u5dde,xishuangbanna\n\u62c9\u8428,lhasa\n\u5ef6\u5b89,yanan\n\u94f6\u5ddd,yinchuan\n\u535a\u5c14\u5854\u62c9\u5dde,boertalazhou\n\u548c\u7530\u5730\u533a,hetian\n\u6df1\u5733,shenzhen\n\u6842\u6797,guilin\n\u6587\u5c71\u5dde,zhoushuiwuju\n\u4e34\u590f\u5dde,huanbaoju\n\u8fbe\u5dde,fenghuangxiaoqu\n\u5854\u57ce\u5730\u533a,tacheng\n\u627f\u5fb7,chengde\n\u5eca\u574a,langfang\n\u9633\u6cc9,yangquan\n\u9102\u5c14\u591a\u65af,eerduosi\n\u9521\u6797\u90ed\u52d2\u76df,xilin\n\u629a\u987a,fushun\n\u961c\u65b0,fuxin\n\u846b\u82a6\u5c9b,huludao\n\u901a\u5316,tonghua\n\u54c8\u5c14\u6ee8,haerbin\n\u9ed1\u6cb3,heihe\n\u5e38\u5dde,changzhou\n\u53f0\u5dde,taizhou\n\u4eb3\u5dde,bozhou\n\u5357\u660c,nanchang\n\u70df\u53f0,yantai\n\u5b89\u9633,anyang\n\u9ec4\u77f3,huangshi\n\u5f20\u5bb6\u754c,zhangjiajie\n\u97f6\u5173,shaoguan\n\u4e1c\u839e,dongguan\n\u8d3a\u5dde,huanbaoxiaoqu\n\u81ea\u8d21,zigong\n\u94dc\u4ec1,tongren\n\u6606\u660e,kunming\n\u7ea2\u6cb3\u5dde,honghe\n\u54b8\u9633,xianyang\n\u7389\u6811\u5dde,yushuxianjieguzhen\n\u514b\u5b5c\u52d2\u82cf\u67ef\u5c14\u514b\u5b5c\u5dde,kezilesukeerkezizhou\n\u4e94\u5bb6\u6e20,nongshuidaxia\n\u6c5f\u95e8,jiangmen\n\u96c5\u5b89,yaan\n\u8fea\u5e86\u5dde,diqingzhou\n\u6c49\u4e2d,hanzhong\n\u77f3\u6cb3\u5b50,shihezi\n\u6cf8\u5dde,luzhou\n\u662d\u901a,zhaotong\n\u897f\u5b89,xian\n\u6b66\u5a01,wuwei\n\u5410\u9c81\u756a\u5730\u533a,tulufan\n\u7126\u4f5c,jiaozuo\n\u9e64\u58c1,hebi\n\u90b5\u9633,shaoyang\n\u73e0\u6d77,zhuhai\n\u6cb3\u6e90,heyuan\n\u5d07\u5de6,chengnanxinqu\n\u90af\u90f8,handan\n\u90a2\u53f0,xingtai\n\u957f\u6cbb,changzhi\n\u5ffb\u5dde,xinzhou\n\u4e4c\u6d77,wuhai\n\u4e4c\u5170\u5bdf\u5e03,wulanchabu\n\u5927\u8fde,dalian\n\u4e39\u4e1c,dandong\n\u94c1\u5cad,tieling\n\u56db\u5e73,siping\n\u4f73\u6728\u65af,jiamusi\n\u76d0\u57ce,yancheng\n\u829c\u6e56,wuhu\n\u9f99\u5ca9,longyan\n\u5b9c\u6625,yichun\n\u90d1\u5dde,zhengzhou\n\u5b9c\u660c,yichang\n\u968f\u5dde,suizhou\n\u76ca\u9633,yiyang\n\u6e58\u897f\u5dde,xiangxizhou\n\u9633\u6c5f,yangjiang\n\u6d77\u53e3,haikou\n\u5e7f\u5143,guangyuan\n\u963f\u575d\u5dde,aba-zong\n\u695a\u96c4\u5dde,chuxiongzhou\n\u5b9d\u9e21,baoji\n\u5929\u6c34,tianshui\n\u77f3\u5634\u5c71,shizuishan\n\u514b\u62c9\u739b\u4f9d,kelamayi\n\u7ef5\u9633,mianyang\n\u5df4\u4e2d,bazhong\n\u5609\u5cea\u5173,jiayuguan\n\u6d77\u897f\u5dde,haixi\n\u767e\u8272,baise\n\u5fb7\u5b8f\u5dde,dehongzhoujiancezhan\n\u6e2d\u5357,weinan\n\u5b9a\u897f,jiancezhanyuanliangshiju\n\u963f\u514b\u82cf\u5730\u533a,akesu\n\u6b66\u6c49,wuhan\n\u6e58\u6f6d,xiangtan\n\u6f6e\u5dde,chaozhou\n\u8d35\u6e2f,guigang\n\u5357\u5145,nanchong\n\u8d44\u9633,ziyang\n\u7389\u6eaa,yuxi\n\u4e34\u6ca7,lincang\n\u5b89\u5eb7,ankang\n\u4e09\u660e,sanming\n\u8bb8\u660c,xuchang\n\u4f5b\u5c71,foshan\n\u963f\u52d2\u6cf0\u5730\u533a,aletai\n\u626c\u5dde,yangzhou\n\u5bbf\u5dde,suzhou\n\u4e34\u6c82,linyi\n\u5cb3\u9633,yueyang\n\u660c\u90fd\u5730\u533a,changdujiancezhan\n\u821f\u5c71,zhoushan\n\u8944\u9633,xiangyang\n\u65b0\u4e61,xinxiang\n\u7518\u5b5c\u5dde,ganzi\n\u6d77\u5357\u5dde,hananzhou\n\u5df4\u97f3\u90ed\u695e\u5dde,bayinguolengzhou\n\u767d\u94f6,baiyin\n\u77f3\u5bb6\u5e84,shijiazhuang\n\u6885\u5dde,meizhou\n\u5185\u6c5f,neijiang\n\u4e3d\u6c5f,lijiang\n\u6cc9\u5dde,quanzhou\n\u6500\u679d\u82b1,panzhihua\n\u6797\u829d\u5730\u533a,linzhijiancezhan\n\u7518\u5357\u5dde,gannanzhou\n\u56fa\u539f,guyuan\n\u516d\u76d8\u6c34,liupanshui\n\u666e\u6d31,puer\n\u5546\u4e18,shangqiu\n\u9152\u6cc9,jiuquan\n\u53cc\u9e2d\u5c71,shuangyashan\n\u9e70\u6f6d,yingtan\n\u51c9\u5c71\u5dde,liangshanzhouzhengfu\n\u6c55\u5934,shantou\n\u9ec4\u5357\u5dde,huangnanzhou\n\u8377\u6cfd,heze\n\u4e0a\u9976,shangrao\n\u5b5d\u611f,xiaogan\n\u5357\u5b81,nanning\n\u840d\u4e61,pingxiang\n\u8087\u5e86,zhaoqing\n\u5e7f\u5b89,guangan\n\u5546\u6d1b,jshangluo\n\u4e4c\u9c81\u6728\u9f50,wulumuqi\n\u5357\u901a,nantong\n\u957f\u6c99,changsha\n\u9632\u57ce\u6e2f,shawan\n\u6012\u6c5f,nujiang\n\u5f20\u6396,kewei\n\u767d\u57ce,baicheng\n\u6e29\u5dde,wenzhou\n\u547c\u548c\u6d69\u7279,huhehaote\n\u5468\u53e3,zhoukou\n\u5b89\u987a,anshun\n\u9ed4\u4e1c\u5357\u5dde,qiandongnanzhou\n\u4f0a\u7281\u5dde,yilizhou\n\u868c\u57e0,bangbu\n\u4e1c\u8425,dongying\n\u65e5\u5580,rika\n\u9e21\u897f,jixi\n\u8862\u5dde,quzhou\n\u6dc4\u535a,zibo\n\u63ed\u9633,jieyang\n\u4fdd\u5c71,baoshan\n\u5e86\u9633,qingyang\n\u9a7b\u9a6c\u5e97,zhumadian\n\u6765\u5bbe,laibin\n\u963f\u91cc,ali\n\u5bbf\u8fc1,suqian\n\u9ec4\u5c71,huangshan\n\u804a\u57ce,liaocheng\n\u6c38\u5dde,yongzhou\n\u6cb3\u6c60,hechi\n\u54c8\u5bc6,hami\n\u6cf0\u5b89,taian\n\u9102\u5dde,ezhou\n\u67f3\u5dde,liuzhou\n\u679c\u6d1b\u5dde,guoluozhou\n\u5357\u9633,nanyang\n\u9647\u5357,longnan\n\u897f\u5b81,xining\n\u6e56\u5dde,huzhou\n\u5ba3\u57ce,xuancheng\n\u6210\u90fd,chengdu\n\u91d1\u660c,jinchang\n\u6d77\u5317\u5dde,haiyanxianxihaizhen\n\u5357\u4eac,nanjing\n\u94dc\u9675,tongling\n\u4e0a\u6d77,shanghai\n\u7389\u6797,yulin\n\u5927\u7406\u5dde,dalizhou\n\u6cf0\u5dde,taizhou";
		int i;
		// Each line is split on commas and grouped under the upper-cased first letter of its
		// second field, e.g. a line ending ",beijing" goes under "B"; within a group cities keep
		// their table order and repeats are kept.
		String info[] = s.split("\n");
		Map<String, List<String>> tempMap = new HashMap<String, List<String>>();
		for (i = 0; i < info.length; i++) {
			String obj[] = info[i].split(",");
			String key = obj[1].substring(0, 1).toUpperCase();
			List<String> value = tempMap.get(key);
			if (value == null) {
				value = new ArrayList<String>();
			}
			value.add(obj[0]);
			tempMap.put(key, value);
		}

		// HashMap keys have no order, so they are sorted before groupArray and childArray are
		// filled together in that order.
		List<String> list = new ArrayList(tempMap.keySet());
		Collections.sort(list);
		for (i = 0; i < list.size(); i++) {
			String key = list.get(i);
			groupArray.add(key);
			childArray.add(tempMap.get(key));
		}

		select_location_title = (TextView) findViewById(R.id.select_location_title);
		select_location_title.setText("当前城市 : " + GlobalConsts.LOCATION);

		locationPlaceListView = (ExpandableListView) findViewById(R.id.expandableListView);
		locationPlaceListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						select_location_title.setText("当前城市 : "
								+ childArray.get(groupPosition).get(
								childPosition));
						GlobalConsts.LOCATION = childArray.get(groupPosition)
								.get(childPosition);
						areaName.setText(GlobalConsts.LOCATION);
						autoUpdateWeather.cancel();
						autoUpdateWeather = new Timer();
						isFromWeather = true;
						InitWeather();
						return true;
					}
				});

		// 展开一个项之后关闭其他
		locationPlaceListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					// Collapses every other group, so at most one letter is expanded at a time.
					public void onGroupExpand(int groupPosition) {
						int itemCount = locationPlaceListView
								.getExpandableListAdapter().getGroupCount();
						for (int i = 0; i < itemCount; i++) {
							if (i != groupPosition) {
								locationPlaceListView.collapseGroup(i);
							}
						}
					}
				});

		locationPlaceListView
				.setAdapter(new ExpandAdapter(mContext, groupArray, childArray));
	}

	/**
	 * Blocking and static, called from loadDevices' worker thread. WX logins send a signed GET and
	 * turn each device_data item into a DevicePO typed "pingke", wrapping any failure as
	 * AppException.network; other logins POST USERID and SESSIONID, and only a code of "1" yields
	 * devices, otherwise the list comes back empty.
	 */
	public static List<DevicePO> requestBindDevice() throws AppException {
		List<DevicePO> result = new ArrayList<DevicePO>();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (GlobalConsts.isAuthedByWX) {
				try
				{
					params.put("openid", GlobalConsts.OPENID);
					params.put("sign", HMACSHA1.getRequestSignature(params));
					String url = NetUtil._MakeURL(
							BASE_URL  + "devices", params);
					String json = NetUtil.http_get(url);
					JSONObject jo = new JSONObject(json);
					JSONArray poList = jo.getJSONArray("device_data");
					for (int i = 0; i < poList.length(); i++) {
						JSONObject bindJson = poList.getJSONObject(i);
						DevicePO tempDevicePO = new DevicePO();
						tempDevicePO.setDeviceId(bindJson
								.getString("device_number"));
						tempDevicePO.setName(bindJson.getString("name"));
						tempDevicePO.setType("pingke");
						result.add(tempDevicePO);
					}
				}catch (Exception e){
					throw AppException.network(e);
				}
			} else {
				params.put("USERID", GlobalConsts.USERID);
				params.put("SESSIONID", GlobalConsts.SESSIONID);
				// 获取绑定设备列表
				String json = NetUtil
						.http_post(
								"http://devices.example/smart/hwmobile/smart/device!getDeviceList",
								params, null);
				JSONObject jo = new JSONObject(json);
				if (jo.getString("code").equals("1")) {
					JSONArray poList = jo.getJSONArray("dataObject");
					if (poList != null) {
						for (int i = 0; i < poList.length(); i++) {
							if (GlobalConsts.isAuthedByWX) {
								JSONObject bindJson = poList.getJSONObject(i);
								DevicePO tempDevicePO = new DevicePO();
								tempDevicePO.setDeviceId(bindJson
										.getString("deviceId"));
								tempDevicePO.setName(bindJson
										.getString("deviceName"));
								tempDevicePO.setType(bindJson
										.getString("deviceType"));
								result.add(tempDevicePO);
							} else {
								// use device relation
								if (poList.getJSONObject(i).has("DEVICE")) {
									String joString = poList.getJSONObject(i)
											.getString("DEVICE");
									DevicePO tempDevicePO = new Gson().fromJson(
											joString, DevicePO.class);
									if (tempDevicePO.getCategory().equals(
											"HEALTH")) {
										result.add(tempDevicePO);
									}
								}
							}
						}
					}
				}
			}
			return result;
		} catch (AppException e) {
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.network(e);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	/**
	 * Created at field init on the main thread, so every case runs on the UI thread and may touch
	 * views; the worker threads and timers only post here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: // 实时数据
					DeviceNewPO po = (DeviceNewPO) msg.obj;
					// A reading without a create time is ignored entirely, leaving the previous
					// values on screen.
					if (po != null && po.getCreateTime() != null) {
						createTimeTextView.setText(po.getCreateTime() + " 发布");
						if (po != null) {
							if (null != po.getAir_value()
									&& po.getAir_value().length() > 0) {
								pmValueTextView.setText(po.getAir_value());
								try {
									// Values are rounded, e.g. "23.6" gives 24; a value that does
									// not parse keeps its raw text but skips the gauge update.
									int pmV = Math.round(Float.parseFloat(po.getAir_value()));
									pmArcProgressBar.setProgress(pmV);
									String soluContent = GlobalConsts.getPm25State(pmV);
									pmArcProgressBar.setBottomText(soluContent);
									float textsize = getResources().getDimension(R.dimen.text_size_level3);
									// Level text longer than two characters is drawn 7 px smaller
									// (getDimension returns pixels) so it fits inside the arc.
									if (soluContent.length() > 2) {
										pmArcProgressBar.setBottomTextSize(textsize - 7);
									} else {
										pmArcProgressBar.setBottomTextSize(textsize);
									}
									pmArcProgressBar
											.setFinishedStrokeColor(getResources()
													.getColor(
															GlobalConsts.getPm25StateColor(pmV)));
								} catch (Exception e) {
								}
							}

							if (null != po.getTemp_value()
									&& po.getTemp_value().length() > 0) {
								tempValueTextView.setText(po.getTemp_value());
								try {
									int tempV = Math.round(Float.parseFloat(po
											.getTemp_value()));
									tempProgressBar.setProgress(tempV);
									tempArcProgressBar.setProgress(tempV);
									String soluContent = GlobalConsts
											.getTempSolution(tempV);
									tempSolution.setText(soluContent);
									tempArcProgressBar
											.setFinishedStrokeColor(getResources()
													.getColor(
															GlobalConsts.getTempStateColor(tempV)));
									tempProgressBar
											.setProgressDrawable(GlobalConsts
													.getTempStateDrawable(
															mContext, tempV));
									// findViewById returns null when the layout lacks the id,
									// hence the checks on the suggestion views.
									if(tempSuggest != null)
										tempSuggest.setText(GlobalConsts.getSuggestBySensor(
											"temp", tempV));
								} catch (Exception e) {
									tempProgressBar.setProgress(0);
									if(tempSuggest != null)
										tempSuggest.setText("");
								}
							}

							if (null != po.getHum_value()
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
													.getColor(
															GlobalConsts.getHumStateColor(humV)));
									humProgressBar
											.setProgressDrawable(GlobalConsts
													.getHumStateDrawable(
															mContext, humV));
									if (humSuggest != null)
										humSuggest.setText(GlobalConsts.getSuggestBySensor(
												"hum", humV));
								} catch (Exception e) {
									humProgressBar.setProgress(0);
									if (humSuggest != null)
										humSuggest.setText("");
								}
							}

							if (null != po.getCo2_value()
									&& po.getCo2_value().length() > 0) {
								co2ValueTextView.setText(po.getCo2_value());
								try {
									int co2V = Math.round(Float.parseFloat(po
											.getCo2_value()));
									co2ArcProgressBar.setProgress(co2V);
									co2ArcProgressBar
											.setBottomText(GlobalConsts
													.getCo2Solution(co2V));
									co2ArcProgressBar
											.setFinishedStrokeColor(getResources()
													.getColor(
															GlobalConsts.getCo2StateColor(co2V)));
								} catch (Exception e) {
								}
							}

							if (null != po.getVoc_value()
									&& po.getVoc_value().length() > 0) {
								vocValueTextView.setText(po.getVoc_value());
								try {
									int vocV = Math.round(Float.parseFloat(po
											.getVoc_value()));
									// VOC and HCHO share vocValueTextView and vocArcProgressBar;
									// each sets its own maximum and caption, and when both are
									// present HCHO, handled second, is what stays on screen.
									vocArcProgressBar.setMax(100);
									vocArcProgressBar.setProgress(vocV);
									vocArcProgressBar.setMediumText("VOC");
									String soluContent = GlobalConsts
											.getVocSolution(vocV);
									vocSolution.setText(soluContent);
									vocArcProgressBar
											.setFinishedStrokeColor(getResources()
													.getColor(
															GlobalConsts.getVocStateColor(vocV)));
									vocProgressBar
											.setProgressDrawable(GlobalConsts
													.getVocStateDrawable(
															mContext, vocV));
									if (vocSuggest != null) {
										vocSuggest.setText(GlobalConsts.getSuggestBySensor(
												"VOC", vocV));
									}
								} catch (Exception e) {
									vocProgressBar.setProgress(0);
									if (vocSuggest != null)
										vocSuggest.setText("");
								}
							}
							if (null != po.getHcho_value()
									&& po.getHcho_value().length() > 0) {
								vocValueTextView.setText(po.getHcho_value());
								try {
									float hchoV = Float.parseFloat(po.getHcho_value());
									vocArcProgressBar.setMax(300);
									// HCHO is scaled by 100 against a maximum of 300, e.g. 0.08
									// gives progress 8 and suggestion level 8.
									vocArcProgressBar.setProgress((int) (hchoV * 100));
									vocArcProgressBar.setMediumText("甲醛");
									String soluContent = GlobalConsts
											.getHchoState(hchoV);
									vocSolution.setText(soluContent);
									vocArcProgressBar
											.setFinishedStrokeColor(getResources()
													.getColor(
															GlobalConsts.getHchoStateColor(hchoV)));
									if (vocSuggest != null) {
										vocSuggest.setText(GlobalConsts.getSuggestBySensor(
												"hcho", (int) (hchoV * 100)));
									}
								} catch (Exception e) {
									vocProgressBar.setProgress(0);
									if (vocSuggest != null)
										vocSuggest.setText("");
								}
							}

						} else {
							pmValueTextView.setText("--");
							tempValueTextView.setText("--");
							humValueTextView.setText("--");
							co2ValueTextView.setText("--");
							vocValueTextView.setText("--");

							pmProgressBar.setProgress(0);
							tempProgressBar.setProgress(0);
							humProgressBar.setProgress(0);
							co2ProgressBar.setProgress(0);
							vocProgressBar.setProgress(0);

							vocSuggest.setText("");
							co2Suggest.setText("");
							pmSuggest.setText("");
							humSuggest.setText("");
							tempSuggest.setText("");
						}
					}
					break;
				case 3:
					List<DevicePO> poList = (List<DevicePO>) msg.obj;
					if (poList != null && poList.size() > 0) {
						getData(poList);
						// The first device becomes currentSensor so historyRunnable has something
						// to ask for; any earlier roll posting is removed so one loop runs, and a
						// new one starts after 30 seconds only while resumed.
						currentSensor = deviceCodeList.get(0);
						adapter = new SiteListAdapter(mContext,
								deviceNameList, R.layout.listitem);
						sensorListView.setAdapter(adapter);
						airradioRollHandler
								.removeCallbacks(airradioRollRunnable);
						if (resumed)
							airradioRollHandler.postDelayed(airradioRollRunnable,
									30 * 1000);
					}
					// Called for every device reply, even an empty one, because the WX image
					// request needs deviceCodeList filled.
					loadFixedPic();
					break;
				case 4:
					HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
					if (isFromWeather) {
						if (null != mHashMap) {
							current_weather.setText(mHashMap.get("day"));
							// With GlobalConsts.isFanti set, the day text is shown in converted
							// form, replacing the plain text set just above.
							if (GlobalConsts.isFanti)
								current_weather.setText(ChineseRevert
										.change(mHashMap.get("day")));
						}

						if (mHashMap != null && mHashMap.containsKey("quality")) {
						}
					}

					break;
				case 10:
					HashMap<String, String> _mHashMap = (HashMap<String, String>) msg.obj;
					if (_mHashMap != null && _mHashMap.containsKey("REC_DATE")) {
						String recDate = _mHashMap.get("REC_DATE");
						String recData = _mHashMap.get("REC_DATA");
						// The history map carries the sample values in REC_DATA and the end time
						// in REC_DATE, from which getXLabels derives the bar labels.
						historyChart.setData(generateDataBar(recData,
								recDate, 5));
						historyChart.invalidate();
					}

					break;
				case 11:
					ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
					if (mChkPointAqi != null) {
						// Any failure while filling the outdoor views is swallowed, leaving
						// whatever was already set.
						try {
							airRecTime.setText(mChkPointAqi.getUpdateTime());
							areaName.setText(mChkPointAqi.getName());
							initWeather(mChkPointAqi);
						} catch (Exception e) {

						}
					}
					break;
				case 33:
					String imgs = (String) msg.obj;
					JSONObject imgJson;

					try {
						// The reply holds optional "logo" and "img" URLs; an empty or missing one
						// leaves that image unchanged.
						imgJson = new JSONObject(imgs);
						if (imgJson.has("logo")
								&& imgJson.getString("logo").length() > 0) {
							loadImage4(imgJson.getString("logo"), R.id.logo);
						}
						if (imgJson.has("img")
								&& imgJson.getString("img").length() > 0) {
							loadImage4(imgJson.getString("img"),
									R.id.share_device);
						}
					} catch (Exception e) {

					}
					break;
				// A null bitmap from the template request leaves the current logo in place; the
				// same holds for share_device below.
				case MESSAGE_LOGO_LOADSUCCESS:
					try {
						Bitmap logoBitmap = (Bitmap) msg.obj;
						if (logoBitmap != null) {
							logoImage.setImageBitmap(logoBitmap);
						}
					} catch (Exception e) {
					}
					break;
				case MESSAGE_FIXED_PIC_LOADSUCCESS:
					try {
						Bitmap fixedPic = (Bitmap) msg.obj;
						if (fixedPic != null) {
							share_device.setImageBitmap(fixedPic);
						}
					} catch (Exception e) {
					}
					break;
			}
		}
	};
}
