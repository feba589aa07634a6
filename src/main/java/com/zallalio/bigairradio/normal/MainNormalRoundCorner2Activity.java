/*
 * Shows a full-screen indoor air-quality dashboard for one sensor, with outdoor weather and
 * pollutant figures, a history bar chart of up to 16 bars, a clock, a rotating QR image and a
 * slide-in menu. Worker threads and network helpers post their results to one main-thread Handler
 * keyed by message code, and that Handler fills the views. Handler reposts, java.util.Timer tasks
 * and two countdown threads drive the refreshes. onResume starts the clock, weather, realtime and
 * history loops, EventBus and the USB receiver, and onPause stops them, so a start added to one
 * needs a stop in the other. Key presses and a left swipe toggle the menu, cycle background images
 * from a USB drive and require a double back press to exit.
 */
package com.zallalio.bigairradio.normal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.SiteListAdapter;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.mapbigscreen.BaseMapDemo;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.BubbleAnim;
import com.zallalio.bigairradio.otherview.CircleAnim;
import com.zallalio.bigairradio.otherview.PromotedActionsLibrary;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.PushCustomMessage;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.Base64Utils;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.EncodingHandler;
import com.zallalio.bigairradio.util.FileUtils;
import com.zallalio.bigairradio.util.HardUtil;
import com.zallalio.bigairradio.util.ImageUtil;
import com.zallalio.bigairradio.util.MapInfoPopupWindow;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements ViewSwitcher.ViewFactory so that initView can hand this activity to the image
 * switcher, which then gets its child views from makeView.
 */
public class MainNormalRoundCorner2Activity extends Activity implements
		ViewSwitcher.ViewFactory {

	/**
	 * Message code sent by loadMapDelayTimer for each countdown tick; it only has to differ from
	 * the other what codes handled in handleMessage.
	 */
	private static final int COUNT = 100;
	/**
	 * Parallel lists rebuilt by getData(List): entry i of the names belongs to entry i of the
	 * codes, and case 3 takes the first code as the current sensor.
	 */
	private List<String> deviceNameList = new ArrayList<String>();
	private List<String> deviceCodeList = new ArrayList<String>();
	/**
	 * Drives the realtime refresh: runnable reposts itself here, onResume starts the chain and
	 * onPause removes it.
	 */
	private Handler ewmAuthHandler = new Handler(); // 实时数据定时器
	private Handler historyAuthHandler = new Handler(); // 历史信息定时器
	Timer autoReportDateTime = new Timer();
	Timer autoUpdateWeather = new Timer();

	private String currentSensor = "";
	/**
	 * Period in ms of the realtime refresh, and also the delay before its first run after onResume
	 * or after a device list arrives.
	 */
	private int ewmIntervalTime = 11000;
	/**
	 * Delay before the first history request; historyRunnable changes it to 60000 after its first
	 * run, so every later resume waits a full minute before requesting history.
	 */
	private int historyIntervalTime = 6000;
	/**
	 * Number of bars and of x-axis labels in the history chart: getData keeps only the last this
	 * many values, and getXLabels asks for this many labels.
	 */
	private int chartDataNum = 16;
	/**
	 * Raw PM2.5 string from the latest single-device reading, kept so the summary menu item can
	 * pass the indoor value without reading it back from a view.
	 */
	private String currentPm25Value = "";
	
	private CircleAnim ca;
	private LinearLayout location_view,middle_view,imgBackLinearLayout;

	private TextView pmValueTextView,co2ValueTextView,sensorTypeText_co2,sensorTypeText_voc,ext_name,voc_hcho_title;
	private TextView tempValueTextView;
	private TextView humValueTextView;
	private TextView vocValueTextView;
	private TextView deviceName, company_logo, current_weather, out_date,out_time,out_week;
	private ImageView weather_img;
	private TextView areaName, airCo, airRecTime, airAqi, airQuanty, airTemp,
			airPm10, airNo2, airSo2, airO3, airHum, airWind, airPollute,
			airSuggest;
	private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar,
			so2ProgressBar, o3ProgressBar, coProgressBar;
	private TextView tempSolution, pmSolution, humSolution, co2Solution,
			vocSolution;
	private TextView tempSuggest,humSuggest,vocSuggest,airPm25, pmSuggest, co2Suggest;

	private ProgressBar pmProgressBar, tempProgressBar, humProgressBar, co2ProgressBar, vocProgressBar;
	private ArcProgress pmArcProgressBar, co2ArcProgressBar,tempArcProgressBar, humArcProgressBar, vocArcProgressBar;
	private ExpandableListView locationPlaceListView;
	private LinearLayout ll_voc,ll_intro;
	private List<String> groupArray;
	private List<List<String>> childArray;
	SiteListAdapter adapter;
	private BarChart historyChart;
	private TextView createTimeTextView;
	private BubbleAnim pm25Bubble,co2Bubble,vocBubble,tempBubble,humBubble;
	private ImageSwitcher imageSwitcher;
	int menuDelayTime =30;
	/**
	 * isRun keeps the loadTimer countdown thread looping and isMapRun keeps the map countdown
	 * thread looping; both are written on the UI thread and read from those worker threads.
	 */
	private boolean isRun = false,isMapRun =false;
	/**
	 * Seconds left in the map countdown, decremented by the worker thread and shown by the COUNT
	 * branch; the handler sets it to -1 once it reaches 0, so the map opens only once.
	 */
	private int num;
	
	private int speechDelay = 0;// 预警语音播报间隔
	private Context mContext;
	private static final int AUTO_MENU_DISAPPEAR = 0x73;
	MapInfoPopupWindow menuWindow; 
	HeadsUpManager manage;
	HeadsUp.Builder builder;
	HeadsUp headsUp;
	
	PromotedActionsLibrary promotedActionsLibrary;
	/**
	 * Static, so one value is shared by every instance of this activity; true means a back press
	 * already happened within the last 2 s.
	 */
	private static Boolean isExit = false;
	ListView sensorListView ;
	/**
	 * True means the next menu toggle shows the menu, false that it hides it.
	 */
	private boolean isAlter = true;
	/**
	 * Id for the next heads-up notification; it goes up by one per pushed message, so each push
	 * gets its own id.
	 */
	private int code = 0x1;
	float preX, preY;// 触摸时候第一次按下的位置,滑动的位置
	float lastX, lastY;// 本次移动的位置，即：滑动终点的位置坐标
	 /**
	  * QR images the switcher cycles through; onCreate fills this before calling initView, which
	  * reads it at once.
	  */
	 private int[] imgIds ;
	/**
	 * Index of the next USB image to use as background; it wraps around by the current image
	 * count.
	 */
	private int backImgIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_main_screen_normal_roundcorner2);
		mContext = this;
		// Stores the starting sensor id in preferences under device/currentSensor before any views
		// are built.
		currentSensor = GlobalConsts.CURRENT_SENSORID;
		PreferenceUtil.saveSharedPreferencesSingle(mContext, "device",
				"currentSensor", currentSensor);
		manage = HeadsUpManager.getInstant(getApplication());
		builder = new HeadsUp.Builder(mContext);
		headsUp = builder.buildHeadUp();
		// Must be set before initView, because initView shows imgIds[0] immediately.
		imgIds = new int[] { R.drawable.qrcode_zallalio, R.drawable.qrcode_bigscreen, R.drawable.qrcode_device };
		initView();
		// Created after initView and before initMenu; the map menu item (through showEwm), the
		// back key and the COUNT branch all use it without a null check.
		menuWindow = new MapInfoPopupWindow(MainNormalRoundCorner2Activity.this, null);
		initMenu();
		// Layouts without the chart view skip chart setup; the rest of the chart code also checks
		// historyChart for null.
		if(this.historyChart !=null){
			initChart();
		}
		// With the traditional-script setting on, the layout texts of these views are passed
		// through ChineseRevert.change and the result replaces the text in place.
		if(GlobalConsts.isFanti){
			((TextView)this.findViewById(R.id.current_weather)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.current_weather)).getText().toString()));
			((TextView)this.findViewById(R.id.pollute_pm25_nr_txt)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.pollute_pm25_nr_txt)).getText().toString()));
			((TextView)this.findViewById(R.id.pollute_pm10_nr_txt)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.pollute_pm10_nr_txt)).getText().toString()));
			((TextView)this.findViewById(R.id.pollute_no2_nr_txt)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.pollute_no2_nr_txt)).getText().toString()));
			((TextView)this.findViewById(R.id.pollute_so2_nr_txt)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.pollute_so2_nr_txt)).getText().toString()));
			((TextView)this.findViewById(R.id.pollute_o3_nr_txt)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.pollute_o3_nr_txt)).getText().toString()));
			((TextView)this.findViewById(R.id.pollute_co_nr_txt)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.pollute_co_nr_txt)).getText().toString()));
			((TextView)this.findViewById(R.id.history_name)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.history_name)).getText().toString()));
			((TextView)this.findViewById(R.id.company_logo)).setText(ChineseRevert.change(((TextView)this.findViewById(R.id.company_logo)).getText().toString()));
			
			// The check looks at the humidity arc only, so a layout that has that arc must also
			// have the temperature arc.
			if(humArcProgressBar != null){
				humArcProgressBar.setMediumText(ChineseRevert.change("湿度"));
				tempArcProgressBar.setMediumText(ChineseRevert.change("温度"));
			}
		}
		// Speaks a start message once per creation, and only when voice support is on.
		if(GlobalConsts.isSupportVoice)
		HomeApplication.mSpeechSynthesizer.speak("开始实时监测，语音正常");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause; EventBus rejects a second register of the
		// same subscriber, so the two calls must stay symmetric.
		EventBus.getDefault().register(this);
		// A saved location, when non-empty, is shown padded with two spaces and also copied into
		// GlobalConsts.LOCATION, so the weather task queries that city. Without one, the global
		// value is shown as it is.
		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company",
				"location").length() > 0) {
			this.areaName.setText("  "
					+ PreferenceUtil.getSharedPreferencesSingle(mContext,
							"company", "location") + "  ");
			GlobalConsts.LOCATION =PreferenceUtil.getSharedPreferencesSingle(mContext,
					"company", "location");
	
		}else {
			this.areaName.setText("  "
					+GlobalConsts.LOCATION+ "  ");
		}
		// A new Timer on each resume, because onPause cancels this one and a cancelled
		// java.util.Timer throws IllegalStateException on new tasks; the next two calls schedule
		// both the clock and the weather tasks on it.
		autoUpdateDateTime = new Timer();
		InitNowDateTime();
		InitWeatherDetail();
		if (ca != null) {
			ca.startScan();
		}
		// The first realtime refresh comes 11 s after resume, and runnable then repeats itself at
		// the same period.
		ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
		// History is polled only when the layout has a chart.
		if(this.historyChart != null)
		historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
		//注册U盘插拔广播
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media mount and removal broadcasts carry a file: URI; without this data scheme the
		// filter would not match them.
		intentFilter.addDataScheme("file");
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered here so that pushes are not shown while the activity is in the background,
		// and so that the next onResume can register again.
		EventBus.getDefault().unregister(this);
		ewmAuthHandler.removeCallbacks(runnable);
		historyAuthHandler.removeCallbacks(historyRunnable);
		autoUpdateWeather.purge();
		// Cancelling this timer stops both the once-per-second clock and the once-per-minute
		// weather task, since InitWeatherDetail schedules on the same timer.
		autoUpdateDateTime.cancel();
		autoReportDateTime.purge();
		// Clearing the flag makes a running map countdown thread leave its loop.
		this.isMapRun = false;
		unregisterReceiver(receiver);
		if (ca != null) {
			ca.stopScan();
		}
	}
	
	Timer autoUpdateDateTime = new Timer(); // 本地日期定时器
	/**
	 * Looks up the clock views and, only when both date and time views exist, updates them every
	 * 1000 ms starting at once. The Timer thread does only the scheduling; the text is set inside
	 * runOnUiThread, because views may only be touched on the UI thread.
	 */
	protected void InitNowDateTime() {
		out_date = (TextView) this.findViewById(R.id.out_date);
		out_time = (TextView) this.findViewById(R.id.out_time);
		out_week = (TextView) this.findViewById(R.id.out_week);
		if(out_date != null&&out_time != null){
			autoUpdateDateTime.schedule(new TimerTask() {
				public void run() {
					MainNormalRoundCorner2Activity.this.runOnUiThread(new Runnable() {
						public void run() {
							String currentDateTime = DateUtils.getCurrentDateTime2();
							// Only a string with a space is split, and the views change only when
							// it splits into exactly two parts: the part before the space becomes
							// the date with each '-' turned into '.', and the part after it
							// becomes the time.
							if (currentDateTime != null && currentDateTime.contains(" ")) {
								String[] current = currentDateTime.split(" ");
								if (current != null && current.length == 2) {
									out_date.setText(current[0].replace("-", "."));
									out_time.setText(current[1]);
									// The weekday view is optional and is filled from the current
									// Date separately from the date string.
									if(out_week !=null)
										out_week.setText(DateUtils.getWeekOfDateCn(new Date()));
									
								}
							}
						}
					});
				}
			}, 0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The QR rotation reposts itself every 10 s on this handler, so clearing all its callbacks
		// here stops that loop once the activity ends.
		imageSwitcherHandler.removeCallbacksAndMessages(null);
		if(GlobalConsts.isSupportVoice)
		HomeApplication.mSpeechSynthesizer.speak("已退出实时监测");
	}

	@Subscribe
	public void onEventMainThread(PushCustomMessage event) {
		String msg = ""+event.getmMsg();
		String title =  event.getmTitle()+": ";
		// The title and text are set on the shared builder, and then the headsUp built from it in
		// onCreate is shown.
		builder.setContentTitle(title)
        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
        .setSmallIcon(R.drawable.wg)
        .setContentText(msg);
        // code++ passes the current value and then increments it, so the first push uses id 1, the
        // next id 2, and so on.
        manage.notify((code++),headsUp);
	}
	 
	/**
	 * 初始化控件
	 */
	private void initView() {
		/*
		 * 轮播二维码图片
		 */
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		// Layouts without a switcher skip the rotation. Otherwise the first image shows at once,
		// and every 10 s the index moves on and wraps: with three images it goes 0, 1, 2, 0. The
		// runnable then reposts itself.
		if (imageSwitcher != null) {
			imageSwitcher.setFactory(this);
			imageSwitcher.setImageResource(imgIds[imgPosition]);
			imageSwitcherHandler.postDelayed(new Runnable() {
				public void run() {
					imgPosition = (imgPosition + 1) % imgIds.length;
					imageSwitcher.setImageResource(imgIds[imgPosition]);
					imageSwitcherHandler.postDelayed(this, 10000);
				}
			}, 10000);
		}
		 
		ca = (CircleAnim) findViewById(R.id.circleProgressBar1);
		ext_name  = (TextView)findViewById(R.id.ext_name);
		sensorTypeText_co2  = (TextView)findViewById(R.id.sensorTypeText_co2);
		sensorTypeText_voc  = (TextView)findViewById(R.id.sensorTypeText_voc);
		location_view  = (LinearLayout)findViewById(R.id.location_view);
		middle_view  = (LinearLayout)findViewById(R.id.middle_view);
		weather_img  = (ImageView)findViewById(R.id.weather_img);
		
		createTimeTextView = (TextView) findViewById(R.id.real_createtime);
		pmArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_pm25);
		co2ArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_co2);
		tempArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_temp);
		humArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_hum);
		vocArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_voc);
		imgBackLinearLayout = (LinearLayout) findViewById(R.id.img_container);
		
		tempSuggest =  (TextView)findViewById(R.id.suggest_temp);
		humSuggest =  (TextView)findViewById(R.id.suggest_hum);
		vocSuggest =  (TextView)findViewById(R.id.suggest_voc);
		pmValueTextView = (TextView) findViewById(R.id.sensorValueText_pm25);
		co2ValueTextView = (TextView)findViewById(R.id.sensorValueText_co2);
		airRecTime = (TextView) findViewById(R.id.current_date);
		airAqi = (TextView) this.findViewById(R.id.current_aqi);
		airQuanty = (TextView) this.findViewById(R.id.current_aqi_state);
		airTemp = (TextView) this.findViewById(R.id.current_temp);

		areaName = (TextView) findViewById(R.id.current_loc);
		// areaName is used without a null check here, in onResume and in the weather task, so
		// every layout must contain current_loc.
		areaName.setText(GlobalConsts.LOCATION);
		tempValueTextView = (TextView) findViewById(R.id.real_temp);
		if (tempValueTextView != null) {
			tempValueTextView.setFocusable(false);
		}
		tempSolution = (TextView) findViewById(R.id.solution_temp);
		if (tempSolution != null) {
			tempSolution.setFocusable(false);
		}
		tempProgressBar = (ProgressBar) findViewById(R.id.progressBar_temp);
		if (tempProgressBar != null) {
			tempProgressBar.setFocusable(false);
		}
		humValueTextView = (TextView) findViewById(R.id.real_hum);
		humSolution = (TextView) findViewById(R.id.solution_hum);
		humProgressBar = (ProgressBar) findViewById(R.id.progressBar_hum);

		vocValueTextView = (TextView) findViewById(R.id.real_voc);
		vocSolution = (TextView) findViewById(R.id.solution_voc);
		vocProgressBar = (ProgressBar) findViewById(R.id.progressBar_voc);
		// deviceName is also used without a null check, so the layout must have device_name; under
		// traditional script its text is converted after it is set.
		deviceName = (TextView) findViewById(R.id.device_name);
		deviceName.setText(GlobalConsts.CURRENT_SENSORID_NAME);
		if(GlobalConsts.isFanti){
			deviceName.setText(ChineseRevert.change(deviceName.getText().toString()));
		}
		historyChart = (BarChart) findViewById(R.id.chart_history);
		current_weather = (TextView) findViewById(R.id.current_weather);
 

		
		airPm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
		airPm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
		airNo2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
		airSo2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
		airO3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
		airCo = (TextView) findViewById(R.id.pollute_co_value_txt);
		pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
		pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
		no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
		so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
		o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
		coProgressBar = (TextView) findViewById(R.id.progressBar_co);
	
		company_logo  = (TextView)findViewById(R.id.company_logo);
		// The saved logo text replaces the layout text only when the view exists and the stored
		// string is non-empty.
		if (company_logo != null&&PreferenceUtil.getSharedPreferencesCompany(mContext, "company",
				"logotext").length() > 0) {
			company_logo.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company",
					"logotext"));
	
		}
		
		pm25Bubble = (BubbleAnim)findViewById(R.id.pm25);
		co2Bubble = (BubbleAnim)findViewById(R.id.co2);
		vocBubble = (BubbleAnim)findViewById(R.id.voc);
		tempBubble = (BubbleAnim)findViewById(R.id.temp);
		humBubble = (BubbleAnim)findViewById(R.id.hum);
		ll_voc = (LinearLayout)findViewById(R.id.ll_voc);
		voc_hcho_title =(TextView)findViewById(R.id.voc_title);
		ll_intro = (LinearLayout)findViewById(R.id.intro);
		// The intro overlay appears only until the isFirstIn preference holds a non-empty value.
		if(ll_intro != null){
			String firstIn = PreferenceUtil.getSharedPreferencesSingle(
					mContext, "software", "isFirstIn");
			
			
			if(firstIn != null&&firstIn.length() !=0){
				ll_intro.setVisibility(View.GONE);
			}else{
				ll_intro.setVisibility(View.VISIBLE);

				// After 8 s the overlay plays the zoom-exit animation over 1.5 s; fillAfter keeps
				// it in its final state, and the flag is saved at that moment, so the next start
				// hides the overlay at once.
				ll_intro.postDelayed(new Runnable() {
					public void run() {

						Animation anim = AnimationUtils.loadAnimation(mContext,
								R.anim.translucent_zoom_exit);
						anim.setDuration(1500);
						anim.setFillAfter(true);
						ll_intro.startAnimation(anim);
						PreferenceUtil.saveSharedPreferencesSingle(
								mContext, "software", "isFirstIn", "1");
						
					}
				}, 8000);
				 
			}
		}
	}

	/**
	 * 每分钟刷新一次天气信息
	 */
	private void InitWeatherDetail() {
		// Uses autoUpdateDateTime, the same timer as the clock, with a period of 60000 ms starting
		// at once. The network helpers get the handler, and their results come back as what 11 and
		// what 18.
		autoUpdateDateTime.schedule(new TimerTask() {
			public void run() {
				MainNormalRoundCorner2Activity.this.runOnUiThread(new Runnable() {
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						// The area name is refreshed from the global location every minute, so a
						// change made elsewhere shows up within a minute; it is converted again
						// under traditional script.
						areaName.setText(GlobalConsts.LOCATION);
						if(GlobalConsts.isFanti){
							areaName.setText(ChineseRevert.change(areaName.getText().toString()));
						}
						params.put("CITY",  GlobalConsts.LOCATION);
						// An AppException is only printed; the next attempt comes one minute
						// later.
						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);
							NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 60000);
	}


	/**
	 * 启动每隔11秒刷新一次的任务
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each run starts the batch-reading thread and, when a sensor is set, the
			// single-reading thread, then schedules the next run; their replies arrive as what 28
			// and what 1.
			try {
				loadAllReal();
				if (currentSensor.length() > 0)
					loadReal(currentSensor);

				ewmAuthHandler.postDelayed(this, ewmIntervalTime);

			} catch (Exception e) {
				e.printStackTrace();
				ewmAuthHandler.removeCallbacks(runnable);
			}
		}
	};

	/**
	 * 刷新历史数据的任务，首次6秒后执行，之后每隔1分钟执行一次
	 */
	Runnable historyRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// History is requested for GlobalConsts.CURRENT_SENSORID with type "D8", and only
				// when currentSensor is non-empty; the reply arrives as what 10.
				if (currentSensor.length() > 0) {
					HashMap<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("DEVICEID", GlobalConsts.CURRENT_SENSORID);
					paramMap.put("TYPE", "D8");
					try {
						NetAccessUtil
								.DeviceHistory24Hour(paramMap, handler);
					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}

				// The next run is posted with the current interval before that interval is reset:
				// the first request comes at 6 s, the second 6 s later at 12 s, and every later
				// one 60 s after the previous.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
				historyIntervalTime = 1000 * 60;// 重置开始渲染的时间
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the realtime task, an unexpected exception here keeps the loop going with
				// the current interval.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}
		}
	};

	/**
	 * Created with the activity, so it handles messages on the main thread. Worker threads send
	 * results here by what code: 1 single-device reading, 3 bound device list, 10 history series,
	 * 11 outdoor readings, 18 forecast, 28 batch readings, plus AUTO_MENU_DISAPPEAR and COUNT from
	 * the two countdown threads. Load failures arrive as what 2, which has no branch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			@SuppressWarnings("unchecked")
			List<DeviceNewPO> dataRealBatch = null;
			switch (msg.what) {
			case 11:
				// 新版天气本地包实现
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				// The update time is shown first; initWeather runs inside its own try, so a
				// missing key or a bad number there leaves the rest of the screen unchanged.
				if (mChkPointAqi != null) {
					if (airRecTime != null)
						airRecTime.setText(mChkPointAqi.getUpdateTime());
					try {
						initWeather(mChkPointAqi);
					} catch (Exception e) {
					}
				}
				break;
			case 10:
				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				// Only a map with REC_DATE is drawn; REC_DATA is a comma-separated value list and
				// REC_DATE the reference time for the labels.
				if (historyChart != null && mHashMap != null
						&& mHashMap.containsKey("REC_DATE")) {
					String recDate = mHashMap.get("REC_DATE");
					String recData = mHashMap.get("REC_DATA");
					// generateDataBar also installs a new x-axis label formatter, so the labels
					// always match this data set.
					historyChart.setData(generateDataBar(recData, recDate, 5));
					historyChart.setFitBars(true);
					Legend l = historyChart.getLegend();
					l.setTextColor(Color.WHITE);
					l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
					l.setForm(Legend.LegendForm.SQUARE);
					l.setFormSize(9f);
					l.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
					l.setXEntrySpace(4f);
					// invalidate redraws the chart with the new data and legend.
					historyChart.invalidate();
				}
				break;
			case 28:
				dataRealBatch = (List<DeviceNewPO>) msg.obj;
				if (dataRealBatch != null) {
					try {
						String speechcontent = "";
						// Each device id is looked up to a display name, and ids with an empty
						// name are skipped. Offline (0) adds a disconnect line; online with a
						// value above 120 adds an over-limit line. For example, online with
						// "130.5" gives 130.5 > 120, so an alert is added.
						for (int d = 0; d < dataRealBatch.size(); d++) {
							DeviceNewPO po = dataRealBatch.get(d);
							String deviceName  = GlobalConsts.getNameById(po.getDeviceId());
							if(deviceName.length() >0){
								if (po.getIsOnLine() == 0) {
									speechcontent += deviceName+ " 已掉线"+"  \n";
								}
								if (po.getIsOnLine() == 1
										&& Float
												.parseFloat(po.getAir_value()) > 120) {
									speechcontent +=deviceName+ " 污染物超标，请打开新风净化"+" \n";
								}
							}
						}
						if (speechcontent.length() > 0) {
							// speechDelay cycles from 0 to 9, and the alert is spoken and pushed
							// only when it comes back to 0. That is every tenth batch that has
							// something to report, so about once every 110 s at the 11 s refresh
							// while an alert persists.
							speechDelay = (++speechDelay) % 10;
							if(GlobalConsts.isSupportVoice)
							if (speechDelay == 0)
								HomeApplication.mSpeechSynthesizer.speak(speechcontent);
	
							// The push is sent on the same tenth batch as the speech, even when
							// voice support is off.
							if (speechDelay == 0){
								EventBus.getDefault().post(new PushCustomMessage("预警提醒",speechcontent,""));
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			case 1:
				// 表示有当前实时值要绑定了
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				// Each field below is handled on its own and only when non-empty; a parse failure
				// inside one field skips the rest of that field's updates but not the other
				// fields.
				if (po != null) {
					if (createTimeTextView != null)
						createTimeTextView.setText(po.getCreateTime() + " 发布");

					if (po != null) {
						// pm25
						if (po.getAir_value() != null
								&& po.getAir_value().length() > 0) {
							if (pmValueTextView != null) {
								pmValueTextView.setText(po.getAir_value());
								currentPm25Value = po.getAir_value();
								try {
									// The reading is rounded to an int for the arc and the state
									// lookups, e.g. "12.6" gives 13.
									int pmV = Math.round(Float.parseFloat(po
											.getAir_value()));
									pmArcProgressBar.setProgress(pmV);
									String soluContent = GlobalConsts.getPm25State(pmV);
									if(GlobalConsts.isFanti){
										soluContent = ChineseRevert.change(soluContent);
									}
									pmArcProgressBar.setBottomText(soluContent);
									float textsize = getResources().getDimension(R.dimen.text_size_level3);
									// State texts longer than two characters are drawn 9 px
									// smaller so they fit under the arc.
									if(soluContent.length() >2){
										pmArcProgressBar.setBottomTextSize(textsize -9);
									}else {
										pmArcProgressBar.setBottomTextSize(textsize);
									}
									
									// The unfinished part of the arc takes the alpha colour
									// variant and the finished part the full state colour.
									pmArcProgressBar
											.setUnfinishedStrokeColor(getResources()
													.getColor(GlobalConsts.getPm25StateColorAlpha(pmV)));
									pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
										
								} catch (Exception e2) {
									
								}
							}
							if (pm25Bubble != null) {
								
								try {
									int pmV = Math.round(Float.parseFloat(po.getAir_value()));
									pm25Bubble.setValueText(pmV+"");
									pm25Bubble.setStateColor(GlobalConsts.getPm25StateColor(pmV));
								} catch (Exception e2) {
								}
								
							}
						}
						if (po.getTemp_value() != null
								&& po.getTemp_value().length() > 0) {
							if (tempValueTextView != null) {
								tempValueTextView.setText(po.getTemp_value());
								try {
									int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
									 
										tempProgressBar.setProgress(tempV);
									String soluContent = GlobalConsts.getTempSolution(tempV);
									if(GlobalConsts.isFanti){
										soluContent = ChineseRevert.change(soluContent);
									}
									tempSolution.setText(soluContent);
									tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
									tempProgressBar.setProgressDrawable(GlobalConsts.getTempStateDrawable(mContext,tempV));
									if(tempSuggest !=null){
										tempSuggest.setText(GlobalConsts.getSuggestBySensor("temp", tempV));
									}
									if(GlobalConsts.isFanti){
										tempSuggest.setText(ChineseRevert.change(tempSuggest.getText().toString()));
									}
								} catch (Exception e2) {
									// On a failed parse or update, the bar drops to 0 and the
									// suggestion is cleared, so a stale advice text does not
									// remain.
									tempProgressBar.setProgress(0);
									if(tempSuggest !=null){
										tempSuggest.setText("");
									}
								}
							}
							if (tempBubble != null) {
								
								try {
									int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
									tempBubble.setValueText(tempV+"");
									tempBubble.setStateColor(GlobalConsts.getTempStateColor(tempV));
								} catch (Exception e2) {
								}
								
							}
						}
						if (po.getHum_value() != null
								&& po.getHum_value().length() > 0) {
							if (humValueTextView != null) {
								humValueTextView.setText(po.getHum_value());
								try {
									int humV = Math.round(Float.parseFloat(po.getHum_value()));
									humProgressBar.setProgress(humV);
									String soluContent = GlobalConsts.getHumSolution(humV);
									if(GlobalConsts.isFanti){
										soluContent = ChineseRevert.change(soluContent);
									}
									humSolution.setText(soluContent);
									// The arc and the bubble get their humidity colours from
									// different GlobalConsts methods.
									humArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHeXiaoHumStateColor(humV)));
									humProgressBar.setProgressDrawable(GlobalConsts.getHumStateDrawable(mContext,humV));
									if(humSuggest !=null){
										humSuggest.setText(GlobalConsts.getSuggestBySensor("hum", humV));;
									}
									if(GlobalConsts.isFanti){
										humSuggest.setText(ChineseRevert.change(humSuggest.getText().toString()));
									}
								} catch (Exception e2) {
									humProgressBar.setProgress(0);
									if(humSuggest !=null){
										humSuggest.setText("");
									}
								}
							}
							if (humBubble != null) {
								
								try {
									int humV = Math.round(Float.parseFloat(po.getHum_value()));
									humBubble.setValueText(humV+"");
									humBubble.setStateColor(GlobalConsts.getHumStateColor(humV));
								} catch (Exception e2) {
								}
								
							}
						}

						// PM10 and CO2 share the co2 views. PM10 is handled first, so when both
						// are present the CO2 text, maximum and colours are the ones that stay.
						if (po.getPm10_value() != null
								&& po.getPm10_value().length() > 0) {
							if (co2ValueTextView != null) {
								co2ValueTextView
										.setText(po.getPm10_value());
								try {
									int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));
									// The arc scale is 0–1000 for PM10; the CO2 branch changes it
									// to 0–3500, so a CO2 of "800" fills about 800/3500 of the
									// arc.
									co2ArcProgressBar.setMax(1000);
									co2ArcProgressBar.setProgress(pm10V);
									co2ArcProgressBar.setBottomText(GlobalConsts.getPm10State(pm10V));
									// The label goes to its own text view when the layout has one,
									// and otherwise into the arc's middle text.
									if(sensorTypeText_co2 != null){
										sensorTypeText_co2.setText("PM10");
									}else{
										co2ArcProgressBar.setMediumText("PM10");
									}
									String soluContent = GlobalConsts.getPm10State(pm10V);
									float textsize = getResources().getDimension(R.dimen.text_size_middle);
									// State texts longer than two characters are drawn 6 px
									// smaller.
									if(soluContent.length() >2){
										co2ArcProgressBar.setBottomTextSize(textsize -6);
									}else {
										co2ArcProgressBar.setBottomTextSize(textsize);
									}
									
									co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColorAlpha(pm10V)));
									co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColor(pm10V)));
								
										
								} catch (Exception e2) {
									
								}
							}
							if (co2Bubble != null) {
								
								try {
									int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));
									co2Bubble.setValueText(pm10V+"");
									if(sensorTypeText_co2 != null){
										sensorTypeText_co2.setText("PM10");
									}
									co2Bubble.setStateColor(GlobalConsts.getPm10StateColor(pm10V));
								} catch (Exception e2) {
								}
							
								
							}
						}
						
						if (po.getCo2_value() != null
								&& po.getCo2_value().length() > 0) {
							if (co2ValueTextView != null) {
								co2ValueTextView
										.setText(po.getCo2_value());
								try {
									int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
									co2ArcProgressBar.setMax(3500);
									co2ArcProgressBar.setProgress(co2V);
									co2ArcProgressBar.setBottomText(GlobalConsts.getCo2Solution(co2V));
									if(sensorTypeText_co2 != null){
										sensorTypeText_co2.setText("CO₂");
									}else{
										co2ArcProgressBar.setMediumText("CO₂");
									}
									String soluContent = GlobalConsts.getCo2Solution(co2V);
									float textsize = getResources().getDimension(R.dimen.text_size_middle);
									if(soluContent.length() >2){
										co2ArcProgressBar.setBottomTextSize(textsize -6);
									}else {
										co2ArcProgressBar.setBottomTextSize(textsize);
									}
									
									co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColorAlpha(co2V)));
									co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
								
										
								} catch (Exception e2) {
									
								}
							}
							if (co2Bubble != null) {
								
								try {
									int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
									co2Bubble.setValueText(co2V+"");
									if(sensorTypeText_co2 != null){
										sensorTypeText_co2.setText("CO₂");
									}
									co2Bubble.setStateColor(GlobalConsts.getCo2StateColor(co2V));
								} catch (Exception e2) {
								}
							
								
							}
						}

						// VOC, formaldehyde and TVOC share the voc views and are handled in that
						// order, so when several are present the last non-empty one (TVOC, then
						// formaldehyde) is what remains shown.
						if (po.getVoc_value() != null
								&& po.getVoc_value().length() > 0) {
							if (vocValueTextView != null) {
								vocValueTextView
										.setText(po.getVoc_value());
								// The VOC row is made visible only once one of these values
								// arrives.
								if(ll_voc !=null){
									ll_voc.setVisibility(View.VISIBLE);
								}
								try {
									int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
									// The title goes to the first view that exists: voc_title,
									// then ext_name, then the arc's middle text.
									if(voc_hcho_title !=null){
										voc_hcho_title.setText("VOC");
									}else{
										if(ext_name !=null){
											ext_name.setText("VOC");
										}else{
											vocArcProgressBar.setMediumText("VOC");
										}
									}
									vocArcProgressBar.setMax(100);
									String soluContent = GlobalConsts.getVocSolution(vocV);
									if(GlobalConsts.isFanti){
										soluContent = ChineseRevert.change(soluContent);
									}
									vocSolution.setText(soluContent);
									vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
									vocProgressBar.setProgressDrawable(GlobalConsts.getVocStateDrawable(mContext,vocV));
									if(vocSuggest !=null){
										vocSuggest.setText(GlobalConsts.getSuggestBySensor("VOC", vocV));
									}
									if(GlobalConsts.isFanti){
										vocSuggest.setText(ChineseRevert.change(GlobalConsts.getSuggestBySensor("VOC", vocV)));
									}
									
								} catch (Exception e2) {
									vocProgressBar.setProgress(0);
									if(vocSuggest !=null){
										vocSuggest.setText("");
									}
								}
							}
							if (vocBubble != null) {
								try {
									int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
									vocBubble.setValueText( vocV+"");
									if(sensorTypeText_voc !=null){
										sensorTypeText_voc.setText("VOC");
									}
									vocBubble.setStateColor(GlobalConsts.getVocStateColor(vocV));
								} catch (Exception e2) {
								}
								
							}
						}
						if (po.getHcho_value() != null
								&& po.getHcho_value().length() > 0) {
							if (vocValueTextView != null) {
								vocValueTextView
										.setText(po.getHcho_value());
								if(ll_voc !=null){
									ll_voc.setVisibility(View.VISIBLE);
								}
								try {
									float hchoV = Float.parseFloat(po.getHcho_value());
									// Maximum and progress are both 300, so the arc is always
									// drawn full and only its colour shows the state.
									vocArcProgressBar.setMax(300);
									vocArcProgressBar.setProgress(300);
									if(voc_hcho_title !=null){
										voc_hcho_title.setText("甲醛");
									}else{
										if(ext_name !=null){
											ext_name.setText("甲醛");
										}else{
											vocArcProgressBar.setMediumText("甲醛");
										}
									}
									String soluContent = GlobalConsts.getHchoState(hchoV);
									// The state text is cut to its first two characters before any
									// conversion.
									if(soluContent.length() >2){
										soluContent =soluContent.substring(0,2);
									}
									if(GlobalConsts.isFanti){
										soluContent = ChineseRevert.change(soluContent);
									}
									vocSolution.setText(soluContent);
									vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));
									if(vocSuggest !=null){
										// The suggestion lookup takes the value times 100,
										// truncated to an int: 0.25 gives 25.
										vocSuggest.setText(GlobalConsts.getSuggestBySensor("hcho", (int)(hchoV*100)));
									}
									if(GlobalConsts.isFanti){
										vocSuggest.setText(ChineseRevert.change(vocSuggest.getText().toString()));
									}
									
								} catch (Exception e2) {
									vocProgressBar.setProgress(0);
									if(vocSuggest !=null){
										vocSuggest.setText("");
									}
								}
							}
							if (vocBubble != null) {
								try {
									float hchoV = Float.parseFloat(po.getHcho_value());
									// The bubble shows the float as Java prints it, e.g. "0.25",
									// not rounded like the other fields.
									vocBubble.setValueText(hchoV+"");
									if(sensorTypeText_voc !=null){
										sensorTypeText_voc.setText("甲醛");
									}
									vocBubble.setStateColor(GlobalConsts.getHchoStateColor(hchoV));
								} catch (Exception e2) {
								}
								
							}
						}
						if (po.getTvoc_value() != null
								&& po.getTvoc_value().length() > 0) {
							if (vocValueTextView != null) {
								vocValueTextView
										.setText(po.getTvoc_value());
								if(ll_voc !=null){
									ll_voc.setVisibility(View.VISIBLE);
								}
								try {
									float tvocV = Float.parseFloat(po.getTvoc_value());
									// As with formaldehyde, maximum and progress are both 30, so
									// the arc is full and only its colour changes.
									vocArcProgressBar.setMax(30);
									vocArcProgressBar.setProgress(30);
									if(voc_hcho_title !=null){
										voc_hcho_title.setText("TVOC");
									}else{
										if(ext_name !=null){
											ext_name.setText("TVOC");
										}else{
											vocArcProgressBar.setMediumText("TVOC");
										}
									}
									String soluContent = GlobalConsts.getTVOCState(tvocV);
									if(soluContent.length() >2){
										soluContent =soluContent.substring(0,2);
									}
									if(GlobalConsts.isFanti){
										soluContent = ChineseRevert.change(soluContent);
									}
									vocSolution.setText(soluContent);
									vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getTVOCStateColor(tvocV)));
									if(vocSuggest !=null){
										// The suggestion lookup takes the value times 10,
										// truncated: 1.5 gives 15.
										vocSuggest.setText(GlobalConsts.getSuggestBySensor("tvoc", (int)(tvocV*10)));
									}
									if(GlobalConsts.isFanti){
										vocSuggest.setText(ChineseRevert.change(vocSuggest.getText().toString()));
									}
								} catch (Exception e2) {
									vocProgressBar.setProgress(0);
									if(vocSuggest !=null){
										vocSuggest.setText("");
									}
								}
							}
							if (vocBubble != null) {
								try {
									float tvocV = Float.parseFloat(po.getTvoc_value());
									vocBubble.setValueText(tvocV+"");
									if(sensorTypeText_voc !=null){
										sensorTypeText_voc.setText("TVOC");
									}
									vocBubble.setStateColor(GlobalConsts.getTVOCStateColor(tvocV));
								} catch (Exception e2) {
								}
								
							}
						}
					} else {
						if (pmValueTextView != null) {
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

				}
				break;
			case 3://查询绑定设备列表
				List<DevicePO> poList = (List<DevicePO>) msg.obj;
				// A null or empty list is ignored, so the current sensor and the list stay as they
				// were.
				if(poList!=null && poList.size()>0){
					getData(poList);
					// The first bound device becomes the current sensor, and the list selection is
					// set to match it.
					currentSensor = deviceCodeList.get(0);
					 adapter = new SiteListAdapter(mContext,
							deviceNameList, R.layout.listitem);
					 sensorListView.setAdapter(adapter);
					 sensorListView.requestFocus();
					 sensorListView.setSelection(0);
					// Starts the realtime refresh for the newly chosen sensor after the usual 11 s
					// delay.
					ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
				}
				break;
			case 18:
				// 新版天气本地包实现
				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null) {
				
					if (mChkPointForcast != null
							&& mChkPointForcast.getAqis() != null) {
						Map<String, String> map = mChkPointForcast.getAqis();
						// The forecast map holds a JSON string under key "0001"; its day.type
						// value is the weather text shown.
						if (map.containsKey("0001")) {
							 
							JSONObject jo;
							try {
								jo = new JSONObject(map.get("0001"));
								
								String envir=jo.getJSONObject("day").getString("type"); //获取环境数值
								current_weather.setText(envir);
								if(weather_img!=null){
									// WeatherAndPic.getPic returns an object whose string form is
									// parsed as a drawable resource id.
									Object ob=WeatherAndPic.getPic(envir);
									weather_img.setImageDrawable(getResources().getDrawable(Integer.parseInt(ob.toString())));
									
									// The image slides from minus its left offset back to 0 over
									// 10 s with an overshoot; with a left of 120 px it goes from
									// -120 to 0.
									int transX = weather_img.getLeft();
									// 属性动画 的关键是：如果内存中没有这样属性的话，会通过反射调用get、set方法，最终调用相应的get、set方法
									ObjectAnimator transAnimator = ObjectAnimator
											.ofFloat(weather_img, "translationX", -transX, 0);//ofFloat(Object target, String propertyName, float... values) ：设置动画操作的对象属性名 以及在不同的时间点属性的变化值
									// 组合动画
									// 把每个属性的动画独立放在一个集合中
									Collection<Animator> animList = new ArrayList<>();
									animList.add(transAnimator);
									// 使用AnimatorSet进行动画操作
									AnimatorSet animationSet = new AnimatorSet();
									animationSet.playTogether(animList);//所有动画同时开始
									animationSet.setDuration(10000);									
									animationSet.setInterpolator(new OvershootInterpolator());		
									// 开始动画
									animationSet.start();
								}

							
							} catch (Exception e1) {
								 
							}
							
						}
					}
				}
				break;
			case AUTO_MENU_DISAPPEAR:

				// Clearing isRun and flipping isAlter keeps the state in step with the now hidden
				// menu, so the next toggle shows it again.
				isRun = false;
				if (promotedActionsLibrary != null) {
					 
					promotedActionsLibrary.setViewGone();
					isAlter = !isAlter;
				}

				break;
			case COUNT: // 更新UI
				// The popup shows the remaining seconds. At 0 the countdown becomes -1, the popup
				// closes, the flag stops the thread, and the map opens.
				menuWindow.setHint(String.valueOf(num));
				if (num == 0) {
					num = -1;
					menuWindow.dismiss();
					isMapRun = false;
					Intent intent = new Intent(mContext, BaseMapDemo.class);
					startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * Clears and refills both lists in the same order, so their indexes stay aligned; a null name
	 * becomes the text "null" through the concatenation.
	 */
	private void getData(List<DevicePO> poList) {
		deviceNameList.clear();
		deviceCodeList.clear();
		for (DevicePO po:poList){
			deviceNameList.add(""+po.getName());
            deviceCodeList.add(po.getDeviceId());
		}
	}
	
	 
	/**
	 * One-time styling; the data arrive later through case 10.
	 */
	private void initChart(){
		historyChart.setDescription("");
		 historyChart.setDrawGridBackground(false);
		 historyChart.setDrawBarShadow(false);
		 historyChart.setNoDataText("");
		 historyChart.setFitBars(true);
		 historyChart.setBackgroundColor(getResources().getColor(R.color.half_transparent));
		 Legend l = historyChart.getLegend();
		 l.setTextColor(Color.WHITE);
		 l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		 l.setForm(Legend.LegendForm.SQUARE);
		 l.setFormSize(9f);
		 l.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
		 l.setXEntrySpace(4f);
		 XAxis xl = historyChart.getXAxis();
		 xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		 xl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
		 xl.setDrawGridLines(false);
		 xl.setDrawAxisLine(false);
		 xl.setTextColor(Color.WHITE);
		 xl.setGridLineWidth(2f);
		 xl.setGranularity(1f);
		 YAxis yl = historyChart.getAxisLeft();
		   yl.setTextColor(Color.WHITE);
		   yl.setLabelCount(5,false);
		   yl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
		   yl.setDrawGridLines(true);
		   yl.setDrawAxisLine(false);
		   // Starts with a red line at 20 labelled outdoor; initWeather clears the limit lines and
		   // draws one at the current outdoor PM2.5 value.
		   LimitLine yLimitLine = new LimitLine(20, "室外");
		   yLimitLine.setLineColor(Color.RED);
		   yLimitLine.setTextColor(Color.RED);
		   yLimitLine.setTextSize(14);
		   yLimitLine.setLineWidth(0.3f);
		   yl.addLimitLine(yLimitLine);
		   yl.setDrawLimitLinesBehindData(false);
		   // Only the left axis is drawn, so its labels and limit line give the scale.
		   historyChart.getAxisRight().setEnabled(false);
		   historyChart.animateY(700);
	}
	
	private BarData generateDataBar(String data,String strdate,int cnt) {
	    ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
	    BarDataSet d;
	    int[] colors = new int[chartDataNum];
	    // The labels are built first and held in a final local, so the formatter below can capture
	    // them.
	    final ArrayList<String> labls = getXLabels(strdate);
    	 historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				 // The axis value is clamped into the label range: -2 gives label 0, and 20 with
				 // 16 labels gives label 15; an empty list gives "" for every value.
				 return labls.isEmpty() ? "" : labls.get(Math.min(Math.max((int)value, 0), labls.size()-1));
			}
			
			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
        ArrayList<BarEntry> entries = getData(data,colors);
        d = new BarDataSet(entries, "");
        // Six colours, one for each stack slot that getData fills, in level order from the lowest
        // band to the highest.
        colors=new int[]{		 
	                  Color.rgb(0, 228, 0),
	                  Color.rgb(255, 255, 0),
	                  Color.rgb(255,126,  0),
	                  Color.rgb(255, 0, 0),
	                  Color.rgb(143,63,151),
	                  Color.rgb(126,  0, 35)
	                  };
        d.setColors(colors);
        // The six stack labels name the same six levels in the legend, converted under traditional
        // script.
        String[] levels = new String[6];
        if(GlobalConsts.isFanti){
        	levels[0] = ChineseRevert.change("优");
        	levels[1] = ChineseRevert.change("良");
        	levels[2] = ChineseRevert.change("轻度");
        	levels[3] = ChineseRevert.change("中度");
        	levels[4] = ChineseRevert.change("重度");
        	levels[5] = ChineseRevert.change("严重");
        }else{
        	levels[0] = "优";
        	levels[1] = "良";
        	levels[2] = "轻度";
        	levels[3] = "中度";
        	levels[4] = "重度";
        	levels[5] = "严重";
        }
        d.setStackLabels(levels);
        d.setBarShadowColor(Color.WHITE);
        // No value text is drawn on the bars.
        d.setDrawValues(false);
        sets.add(d);
        BarData cd = new BarData(sets);
        // Bars are spaced 1 unit apart, so a width of 0.9 leaves a gap of 0.1 between them.
        cd.setBarWidth(0.9f);
        return cd;
    }
	
	/**
	 * 取最近 chartDataNum 个数据，按污染等级放入对应的堆叠位置
	 */
	private ArrayList<BarEntry> getData(String data,int[] colors) 
	{
	    int count = chartDataNum;

	    ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
	    // An empty string splits into one empty element, which fails to parse and gives a single
	    // bar of 0.
	    String[] chartData  = data.split(",");
	    int j =0;
	    
	     // Only the last chartDataNum values are used: 20 values start at index 4 and produce x
	     // positions 0 to 15; fewer than 16 values all appear, starting at x 0.
	     for (int i = Math.max(chartData.length-count, 0); i < chartData.length; i++) {
	    	 
	        int  score = 0;
	        // "x" marks a missing reading and is drawn as 0 in the first slot.
	        if(chartData[i].equals("x")){
	        	 score = 0;
	        	 colors[j]=GlobalConsts.getPm25StateColorRGB(0);
	        }else{
	        	try {
					// A trailing ".0" is removed before parsing, so "80.0" gives 80; "80.5" still
					// fails and is drawn as 0.
					score = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
				} catch (Exception e) {
					score = 0;
				}
	       	 
	        }
	       // Each entry has exactly one non-zero stack slot, chosen by band with inclusive upper
	       // bounds: 35 goes to slot 0, 36 and 75 to slot 1, 76 to slot 2. Negative values fall
	       // into slot 0.
	       if(score <=35)
	    	   entries.add(new BarEntry(j, new float[]{score,0,0,0,0,0}));
	       else if(score >35 &&score <=75){
	    	   entries.add(new BarEntry(j, new float[]{0,score,0,0,0,0}));
	       }
	       else if(score >75 &&score <=115){
	    	   entries.add(new BarEntry(j, new float[]{0,0,score,0,0,0}));
	       }
	       else if(score >115 &&score <=150){
	    	   entries.add(new BarEntry(j, new float[]{0,0,0,score,0,0}));
	       }
	       else if(score >150 &&score <=250){
	    	   entries.add(new BarEntry(j, new float[]{0,0,0,0,score,0}));
	       }else if(score >250){
	    	   // Values over 250 go to the last slot and are capped at 500, so 620 is drawn as
	    	   // 500.
	    	   score = score>=500?500:score;
	    	   entries.add(new BarEntry(j, new float[]{0,0,0,0,0,score}));
	       }
	       j++;
	    }
	     
	    return entries;
	}
	
	private ArrayList<String> getXLabels(String strDate){
    	ArrayList<String> m = new ArrayList<String>();
    	try {
    		// Any exception from the date helper leaves the list empty, and the formatter then
    		// prints no labels.
    		String[] str =DateUtils.getNMinitueBefore(strDate,chartDataNum);
        	for (int i=0;i<str.length;i++){
        		m.add(str[i]);
        	}
		} catch (Exception e) {
			 
		}
    	return m;
    }

	private void setProgressbar(TextView progressBar, int value) {
		// These pollutant bars are plain TextViews whose background drawable shows the level.
		progressBar.setBackgroundResource(value);
	}


	

	/**
	 * 根据室外监测数据刷新AQI、温度、各污染物及历史图表的室外参考线
	 */
	private void initWeather(ChkPointAQI chkPointAQI) {
		 Map<String, String> map = chkPointAQI.getAqis();
		// Both "dd" and "c9" must be present. The other keys read below are read without checks,
		// so a missing one throws a NullPointerException that the what-11 branch absorbs before
		// any view is changed.
		if (map != null && map.containsKey("dd") && map.containsKey("c9")) {
			// Only the first comma-separated field is used, with a trailing ".0" removed: "42.0,…"
			// gives "42".
			String pm10 = chkPointAQI.getAqis().get("dd").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			String no2 = chkPointAQI.getAqis().get("2c").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("2b").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			String co = chkPointAQI.getAqis().get("04").toString().split(",")[0]
					.replaceAll("\\.0$", "");
			if (map.containsKey("e0")) {
				String aqi = chkPointAQI.getAqis().get("e0").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				airAqi.setText(aqi);
				try {
					// The AQI state and its colour need an integer, so a value such as "42.5"
					// leaves the state text unchanged.
					airQuanty.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
					airQuanty.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
					
				} catch (Exception e2) {
				}
			
			}
			if (map.containsKey("c9")) {
				String temp = chkPointAQI.getAqis().get("c9").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				String hum = chkPointAQI.getAqis().get("ca").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				airTemp.setText(temp+" ℃");
				
			}
			if (airPm25 != null) {
				airPm25.setText(pm25);
				airPm10.setText(pm10);
				airNo2.setText(no2);
				airSo2.setText(so2);
				airO3.setText(o3);
				airCo.setText(co);
				// The bars are set in sequence, so one value that fails to parse leaves it and the
				// bars after it unchanged; CO is parsed as a float, the others as ints.
				try {
					setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
					setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
					setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
					setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
					setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
					setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
				} catch (Exception e) {
				}
			
			}
			
			if(historyChart !=null){
				 YAxis yl = historyChart.getAxisLeft();
				 
				 // Clearing first keeps a single outdoor line instead of adding one per update;
				 // its label includes the value, and a PM2.5 that is not a number throws here.
				 yl.getLimitLines().clear();
				   LimitLine yLimitLine = new LimitLine(Float.parseFloat(pm25), "室外"+"空气 ["+pm25+"]");
				   yLimitLine.setLineColor(Color.RED);
				   yLimitLine.setTextColor(Color.RED);
				   yLimitLine.setTextSize(14);
				   yLimitLine.setLineWidth(0.6f);
				   yl.addLimitLine(yLimitLine);
				   yl.setDrawLimitLinesBehindData(false);
			
				historyChart.invalidate();
			}

		}
	}
	
	/**
	 * 监听按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back presses are consumed by returning true; any other key goes to the
		// superclass.
		boolean isDown = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			 if(promotedActionsLibrary !=null){
					if (isAlter) {
						 promotedActionsLibrary.setViewVisible();
						 isRun = true;
						 loadTimer();
					} else {
						promotedActionsLibrary.setViewGone();
						isRun = false;
					}
				}
				// isAlter true means the next toggle shows the menu. The same flip happens in
				// onTouchEvent and on AUTO_MENU_DISAPPEAR.
				isAlter = !isAlter;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open QR popup is closed first, and clearing isMapRun stops its countdown before
			// the map would open.
			if(menuWindow != null && menuWindow.isShowing()){
				menuWindow.dismiss();
				isMapRun = false;
			}else{
				// All heads-up notifications are cancelled; then an open menu is hidden, and
				// otherwise the double-press exit check runs.
				manage.cancelAll();
				if(promotedActionsLibrary !=null){
					if (promotedActionsLibrary.isViewShow) {
						promotedActionsLibrary.setViewGone();
					} else {
						exitBy2Click();
					}
				}	else {
					exitBy2Click();
				}
			}
			
		}else {
			// The right key, while the menu is hidden, sets the next USB image as a blurred
			// background (radius 8) and moves the index on with wraparound: with three images it
			// uses 0, 1, 2, 0.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !promotedActionsLibrary.isViewShow) {
				if(imgsPath != null && imgsPath.size() >0){
					Bitmap bitmap = BitmapFactory.decodeFile(imgsPath.get(backImgIndex));
					bitmap = ImageUtil.fastblur(mContext, bitmap, 8);
					backImgIndex =(++backImgIndex)%imgsPath.size();
					Drawable drawable = new BitmapDrawable(bitmap);
					imgBackLinearLayout.setBackgroundDrawable(drawable);
				}else{
					// With no images loaded, a toast asks for the drive to be reinserted with
					// pictures in its folder.
					UIUtil.ToastMessage(mContext, "请重新插拔优盘，并确认【AirRadio】文件夹下保存有图片文件");
				}
			}
			menuDelayTime = 30;
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			// After 2000 ms the timer clears the flag and cancels itself, ending its own thread.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			// A second back press within the 2 s window finishes the activity.
			finish();
		}
	}
	
	/**
	 * Decrements menuDelayTime once per second while isRun is true. At 0 it sends
	 * AUTO_MENU_DISAPPEAR once and ends the loop; the handling clears isRun. Key presses reset the
	 * count to 30 to postpone hiding.
	 */
	public void loadTimer() {
		new Thread() { // 菜单无操作倒计时，到时自动隐藏
			public void run() {
				try {
				while(isRun){
		            if(menuDelayTime > 0)
					{
		            	menuDelayTime--;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						Message msg = new Message();
						msg.what = AUTO_MENU_DISAPPEAR;
						// The hide request goes through the handler so that the menu is changed on
						// the UI thread.
						handler.sendMessage(msg);
						break;
					}
					
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	 
	}

	public void loadMapDelayTimer() {
		new Thread() { // 二维码弹窗倒计时，到时进入地图
			public void run() {
				// The countdown always restarts at 30 when a popup opens.
				num = 30;
				try {
					while (isMapRun) {
						if (num > 0) {
							num--;
							if (num < 0) {
								 num =0;
								 isMapRun = false;
								 return;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A COUNT message follows each one-second sleep, so the popup shows
							// 29, 28, … down to 0, and the 0 tick arrives about 30 s after the
							// start and opens the map.
							Message msg = new Message();
							msg.what = COUNT;
							handler.sendMessage(msg);
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	  

	private Handler imageSwitcherHandler = new Handler();
	int imgPosition = 0;

	// 实现父类中的方法
	@Override
	public View makeView() {
		// Each child view is transparent, keeps its aspect ratio with FIT_CENTER and fills the
		// switcher.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0x00000000);
		i.setAdjustViewBounds(true);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER); // set the scale type
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	/**
	 * 加载绑定的设备列表
	 */
	public void loadDevices() {
		new Thread() { // 从服务器获取数据
			public void run() {
				// The request runs on a new thread, because Android does not allow network access
				// on the main thread; the result is posted back to the handler.
				Message msg = new Message();
				try {
					List<DevicePO> deviceList = NetAccessUtil.requestBindDevice(mContext);
					msg.what = 3;
					msg.obj = deviceList;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;

				}
				// The message carries either the device list as what 3 or the exception as what 2.
				handler.sendMessage(msg);
			}
		}.start();
	}
    
	/**
	 * 加载相关的设备实时值
	 */
	public void loadReal(final String deviceId) {
		new Thread() { // 从服务器获取数据
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					// Only the device id is sent; the reading comes back as what 1, or the
					// exception as what 2.
					params.put("DEVICEID",deviceId);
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
	
	
	public void loadAllReal() {
		new Thread() { // 从服务器获取数据
			public void run() {
				Message msg = new Message();
				try {
					// Requests readings for every id in GlobalConsts.DeviceCodeList in one call;
					// the list comes back as what 28.
					List<DeviceNewPO>  realResult = NetAccessUtil.requestRealByBatch(GlobalConsts.DeviceCodeList);
					msg.what = 28;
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
	 * 打开二维码图片
	 */
	private void showEwm() {
		// If the popup is already open, a second press skips the countdown and opens the map at
		// once.
		if (menuWindow.isShowing()) {
			menuWindow.dismiss();
			this.isMapRun = false;
			Intent intent = new Intent(mContext, BaseMapDemo.class);
			startActivity(intent);
		} else {
			// 设置Popupwindow显示位置（从底部弹出）
			menuWindow.showAtLocation(
					(View) MainNormalRoundCorner2Activity.this
							.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
			try {
				// The QR payload joins the user id, the device MAC, the manufacturer, the Android
				// release and a fixed tag with commas; it is passed through Base64Utils.encodeStr
				// and drawn at 450 px.
				StringBuffer sb = new StringBuffer();
				sb.append(GlobalConsts.USERID + ",");
				sb.append(HardUtil.getLocalMacAddress(mContext)+ ",");
				sb.append(Build.MANUFACTURER+ ",");
				sb.append(Build.VERSION.RELEASE+ ",");
				sb.append("wg001");
				Bitmap qrCodeBitmap = EncodingHandler.createQRCode(Base64Utils.encodeStr(sb.toString()), 450);
				menuWindow.setEwmImg(qrCodeBitmap);
				// The countdown starts only after the QR image is set; if building it fails, the
				// popup stays open with no countdown.
				this.isMapRun = true;
				this.loadMapDelayTimer();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	private void initMenu() {
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
		promotedActionsLibrary = new PromotedActionsLibrary();
		// The menu is attached to the container layout, the same view that the QR popup is shown
		// against.
		promotedActionsLibrary.setup(getApplicationContext(), frameLayout);

		View.OnClickListener onClickListenerLoc = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 
				Intent intent = new Intent(mContext,Location_Activity.class);
				startActivity(intent);
			}
		};
		
		View.OnClickListener onClickListenerHistory = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,Normal_historyActivity.class);
				startActivity(intent);
			}
		};
		
		View.OnClickListener onClickListenerEdit= new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				  
				final EditText inputServer = new EditText(mContext);
				inputServer.setFocusable(true);
				inputServer.setSingleLine(true);
				String  dd = PreferenceUtil.getSharedPreferencesCompany(mContext, "company",
						"logotext");
				// The dialog opens with the saved logo text and the cursor at its end.
				if(dd != null){
					inputServer.setText(dd);
					inputServer.setSelection(dd.length());
				}
				new AlertDialog.Builder(mContext).setTitle("请输入")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(inputServer)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 
						// The new text is shown and saved only when the logo view exists.
						if(company_logo !=null){
							company_logo.setText(inputServer.getText().toString());
							PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext", inputServer.getText().toString());
						}
						
					}
				}).setNegativeButton("取消", null).show();
			}
		};
		
		View.OnClickListener onClickListenerSummary = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 
				Intent intent = new Intent(mContext,Normal_SummaryActivity.class);
				try {
					 // IN, OUT and AQI are passed as ints. If one fails to parse, it and the extras
					 // after it are left out, but the activity still starts.
					 String pm25In = currentPm25Value;
					 // The outdoor PM2.5 and AQI are read back from the views that initWeather
					 // filled.
					 String pm25Out = airPm25.getText().toString();
					 String aqi = airAqi.getText().toString();
					 intent.putExtra("IN", Math.round(Float.parseFloat(pm25In)));
					 intent.putExtra("OUT",Integer.parseInt(pm25Out));
					 intent.putExtra("AQI",Integer.parseInt(aqi));
				} catch (Exception e) {
				}
				 
				startActivity(intent);
			}
		};
		
		View.OnClickListener onClickListenerMap= new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					showEwm();
				} catch (Exception e) {
				}
				
			}
		};
		
		// Each item passes its own id, then the ids of its neighbours in the order map, summary,
		// history, edit, loc, main, with -1 where there is none.
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.menu_company), onClickListenerMap,R.id.custom_menu_sub_map, R.id.custom_menu_sub_summary,-1);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.helthy_log),	onClickListenerSummary,R.id.custom_menu_sub_summary, R.id.custom_menu_sub_history,R.id.custom_menu_sub_map);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.history_chart),	onClickListenerHistory,R.id.custom_menu_sub_history, R.id.custom_menu_sub_edit,R.id.custom_menu_sub_summary);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.title_edit), onClickListenerEdit,R.id.custom_menu_sub_edit, R.id.custom_menu_sub_loc,R.id.custom_menu_sub_history);
		promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.city_loc), onClickListenerLoc,R.id.custom_menu_sub_loc, R.id.custom_menu_main,R.id.custom_menu_sub_edit);

		promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.ic_add),	R.id.custom_menu_main, R.id.custom_menu_sub_loc);
		// The menu starts hidden, matching the initial isAlter of true.
		promotedActionsLibrary.setViewGone();
	}
	
	
	 private BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Every media broadcast the filter matches is logged with its action.
				Log.e("TAG", "action === " + intent.getAction());
				if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
					String pathString = intent.getDataString().split("file://")[1];
					UIUtil.ToastMessage(mContext, "U盘已插入");
					imgsPath = FileUtils.getImageListFromPath(mContext, pathString);
				} else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {
					UIUtil.ToastMessage(mContext, "U盘已拔出");
					// Clearing the list makes the right key show the reinsert toast until the next
					// mount.
					imgsPath = null;
				}
			}
		};
		private List<String> imgsPath ;
		// 向左滑动时切换菜单显示
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				preX = event.getX();
				preY = event.getY();
				break;
			 
			case MotionEvent.ACTION_UP:
				lastX = event.getX();
				lastY = event.getY();
				// Only a horizontal move is checked: a release more than 30 px left of the press
				// toggles the menu, and vertical movement is ignored.
				if(preX-lastX > 30){
				if(promotedActionsLibrary !=null){
					if (isAlter) {
						 promotedActionsLibrary.setViewVisible();
						 isRun = true;
						 // The countdown is reset before the hide timer starts, so each swipe-open
						 // gets a full 30 s.
						 menuDelayTime = 30;
						 loadTimer();
					} else {
						promotedActionsLibrary.setViewGone();
						isRun = false;
					}
				}
				isAlter = !isAlter;
				}
				break;
			}
			// Touches are always passed on to the superclass, and its result is returned.
			return super.onTouchEvent(event);
		}
}
