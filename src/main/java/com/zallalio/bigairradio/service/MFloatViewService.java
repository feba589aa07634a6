/*
 * Shows a full-screen overlay that cycles through each device's indoor air readings and keeps
 * outdoor weather current, and closes when tapped. onCreate adds the overlay to the window
 * manager, then posts two self-repeating Runnables on main-thread Handlers: one for weather every
 * 5 minutes and one for a device every 20 seconds. Each Runnable starts a background Thread for
 * the network call, and the results come back as Messages to the shared handler, which writes the
 * views on the main thread. The destroyed flag, set in onDestroy, makes that handler drop messages
 * from threads that finish after the overlay is gone.
 */
package com.zallalio.bigairradio.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全屏悬浮窗口，轮流显示各设备的室内空气数据及户外天气，点击关闭。
 */
public class MFloatViewService extends Service {
	private static final String TAG = "FxService";
	Context mContext;
	// 定义浮动窗口布局
	RelativeLayout mFloatLayout;
	/**
	 * Layout parameters for the overlay window, filled in by createFloatView before addView uses
	 * them.
	 */
	WindowManager.LayoutParams wmParams;
	WindowManager mWindowManager;

	/**
	 * Indoor value and state views, looked up once in initView and rewritten by message code 1 for
	 * whichever device the latest reading belongs to.
	 */
	TextView pm25TextView, co2TextView, tempTextView, humTextView, vocTextView, noiseTextView, pm10TextView, deviceName, deviceUpdate, pm25State, co2State, tempState, humState, vocState, noiseState, pm10State;
	/**
	 * Outdoor views, written by message codes 4, 11 (through initWeather) and 18, so the newest of
	 * these messages wins.
	 */
	TextView outPm25TextView, outAqiState, outPm10TextView, outO3TextView, outTempTextView, outHumTextView, outWeather;
	/**
	 * Labels that get their text only when the matching reading is present.
	 */
	TextView co2Name, noiseName;
	TextView support_company;
	ImageView weather_img;

	@Override
	public void onCreate() {
		// createFloatView must run before either Runnable is posted, because the handler writes
		// straight into the views it looks up.
		super.onCreate();
		Log.i(TAG, "oncreat");
		mContext = this;
		createFloatView();
		// The first weather fetch runs 5 seconds after start, and later ones every 5 minutes.
		transferHandler.postDelayed(transferRunnable, 5000);
		// Field initializers run before onCreate, so ewmIntervalTime is already 20000 here, and
		// the first device poll comes after 20 seconds.
		allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only used in started form.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Must run after mFloatLayout is inflated; every findViewById here searches that layout, and a
	 * view id the layout lacks leaves its field null.
	 */
	private void initView() {
		pm25TextView = (TextView) mFloatLayout.findViewById(R.id.in_pm25_value);
		co2TextView = (TextView) mFloatLayout.findViewById(R.id.in_co2_value);
		tempTextView = (TextView) mFloatLayout.findViewById(R.id.in_temp_value);
		humTextView = (TextView) mFloatLayout.findViewById(R.id.in_hum_value);
		// noise
		noiseTextView = (TextView) mFloatLayout.findViewById(R.id.in_noise_value);
		// 甲醛
		vocTextView = (TextView) mFloatLayout.findViewById(R.id.in_voc_value);

		// pm10
		pm10TextView = (TextView) mFloatLayout.findViewById(R.id.in_pm10_value);

		deviceName = (TextView) mFloatLayout.findViewById(R.id.device_name);
		deviceUpdate = (TextView) mFloatLayout.findViewById(R.id.updatetime);

		pm25State = (TextView) mFloatLayout.findViewById(R.id.in_pm25_state);
		co2State = (TextView) mFloatLayout.findViewById(R.id.in_co2_state);
		tempState = (TextView) mFloatLayout.findViewById(R.id.in_temp_state);
		humState = (TextView) mFloatLayout.findViewById(R.id.in_hum_state);
		vocState = (TextView) mFloatLayout.findViewById(R.id.in_voc_state);
		noiseState = (TextView) mFloatLayout.findViewById(R.id.in_noise_state);
		pm10State = (TextView) mFloatLayout.findViewById(R.id.in_pm10_state);

		// out weather
		outPm25TextView = (TextView) mFloatLayout.findViewById(R.id.current_out_pm25);
		outAqiState = (TextView) mFloatLayout.findViewById(R.id.current_out_aqi_state);
		outPm10TextView = (TextView) mFloatLayout.findViewById(R.id.current_out_pm10);
		outO3TextView = (TextView) mFloatLayout.findViewById(R.id.current_out_o3);
		outTempTextView = (TextView) mFloatLayout.findViewById(R.id.current_out_temp);
		outHumTextView = (TextView) mFloatLayout.findViewById(R.id.current_out_hum);
		outWeather = (TextView) mFloatLayout.findViewById(R.id.current_out_weather);

		co2Name = (TextView) mFloatLayout.findViewById(R.id.co2_name);
		noiseName = (TextView) mFloatLayout.findViewById(R.id.noise_name);
		weather_img = (ImageView) mFloatLayout.findViewById(R.id.weather_img);

		support_company = (TextView) mFloatLayout.findViewById(R.id.support_company);
		// Replaces whatever attribution text the layout defines.
		support_company.setText("由示例科技提供");

	}

	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		Log.i(TAG, "mWindowManager--->" + mWindowManager);
		// 设置window type
		wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;

		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// Without focus the window never takes key input, but because it fills the screen it still
		// receives touches, which the click listener relies on.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 点击不会获取焦点
		// Top-left gravity with x and y at 0, together with MATCH_PARENT size, makes the overlay
		// cover the whole screen.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.screen_modal_2, null);
		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		initView();
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		mFloatLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the view's normal click handling
				// still runs and onClick can fire.
				return false;
			}
		});

		mFloatLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// stopSelf leads to onDestroy, which removes the overlay and cancels both polling
				// loops.
				Toast.makeText(mContext, "悬浮窗口关闭", Toast.LENGTH_SHORT).show();
				// 关闭当前service
				stopSelf();
			}
		});

	}

	/**
	 * Written in onDestroy and read by the handler; threads already started keep running and can
	 * still send messages after destruction.
	 */
	private boolean destroyed = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Removing the callbacks ends both self-reposting loops; a thread already in flight is
		// handled by the destroyed flag instead.
		allDeviceHandler.removeCallbacks(devicerunnable);
		transferHandler.removeCallbacks(transferRunnable);
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		}
	}

	// 用于循环刷新户外定时器
	private Handler transferHandler = new Handler();
	/**
	 * Each run starts a weather fetch and then reposts itself for 5 minutes later.
	 */
	Runnable transferRunnable = new Runnable() {
		public void run() {
			InitWeatherDetail();
			transferHandler.postDelayed(this, 5 * 60 * 1000);
		}
	};

	/**
	 * The pending run is removed first so that only one run is ever queued, even when the handler
	 * calls this several times for one message.
	 */
	private void retryWeather() {
		transferHandler.removeCallbacks(transferRunnable);
		transferHandler.postDelayed(transferRunnable, 5000);
	}

	/**
	 * Both requests receive handler, so their results come back as Messages. An AppException is
	 * caught and printed here, so the closing message keeps what 0 unless another exception
	 * escapes, in which case what is 2; both land in the default case.
	 */
	private void InitWeatherDetail() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("CITY", GlobalConsts.LOCATION);
					// request base Info
					try {
						NetAccessUtil.getWeatherDetailInfo(params, handler);

						NetAccessUtil.getWeatherForcastDetailInfo(params, handler);

					} catch (AppException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);// 执行Handler
			}
		}.start();
	}

	/**
	 * Created on the thread that builds the service, the main thread, so handleMessage can safely
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			// After onDestroy the views are detached, so late results are dropped.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case 1:
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				if (po != null) {
					// The poll loop has already advanced currentIndex, so the name comes from the
					// device id the reading carries.
					deviceName.setText(GlobalConsts.getNameById(po.getDeviceId()));
					if (po.getCreateTime() != null && po.getCreateTime().length() > 0) {
						// 超过2分钟未更新则显示离线时长，否则显示更新时间
						long minInterval = DateUtils.getMinitusFromNow(po.getCreateTime());
						if (minInterval > 2) {
							long day = minInterval / (60 * 24);
							long sy = minInterval % (60 * 24);
							long hour = sy / 60;
							long min = sy % 60;
							deviceUpdate.setText("已离线 " + day + "天" + hour + "小时" + min + " 分钟");
							deviceUpdate.setTextColor(Color.RED);
						} else {
							deviceUpdate.setText(po.getCreateTime());
							deviceUpdate.setTextColor(Color.WHITE);
						}

					}

					// Each reading repeats one pattern: show the raw text, then round it (for
					// example "35.6" becomes 36) to choose a state label and color. A parse
					// failure keeps the previous label and color, and a missing value clears both.
					if (po.getAir_value() != null && po.getAir_value().length() > 0) {
						pm25TextView.setText(po.getAir_value());

						try {
							int pmV = Math.round(Float.parseFloat(po.getAir_value()));
							String soluContent = GlobalConsts.getPm25State(pmV);
							pm25State.setText(soluContent);
							pm25State.setTextColor(mContext.getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
						} catch (Exception e) {

						}

					} else {
						pm25TextView.setText("");
						pm25State.setText("");
					}

					if (po.getTemp_value() != null && po.getTemp_value().length() > 0) {

						tempTextView.setText(po.getTemp_value());

						try {
							int tempV = Math.round(Float.parseFloat(po.getTemp_value()));

							String soluContent = GlobalConsts.getTempSolution(tempV);
							tempState.setText(soluContent);
							tempState.setTextColor(mContext.getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
						} catch (Exception e) {

						}

					} else {
						tempTextView.setText("");
						tempState.setText("");
					}
					if (po.getHum_value() != null && po.getHum_value().length() > 0) {
						humTextView.setText(po.getHum_value());

						try {
							int humV = Math.round(Float.parseFloat(po.getHum_value()));

							String soluContent = GlobalConsts.getHumSolution(humV);
							humState.setText(soluContent);
							humState.setTextColor(mContext.getResources().getColor(GlobalConsts.getHumStateColor(humV)));

						} catch (Exception e) {

						}
					} else {
						humTextView.setText("");
						humState.setText("");
					}
					// The CO₂ label is set only when a value arrives; an empty value clears the
					// number and state but not the label.
					if (po.getCo2_value() != null && po.getCo2_value().length() > 0) {
						co2Name.setText("CO₂");
						co2TextView.setText(po.getCo2_value());
						try {
							int co2V = Math.round(Float.parseFloat(po.getCo2_value()));

							String soluContent = GlobalConsts.getCo2Solution(co2V);
							co2State.setText(soluContent);
							co2State.setTextColor(mContext.getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));

						} catch (Exception e) {

						}
					} else {
						co2TextView.setText("");
						co2State.setText("");
					}
					if (po.getPm10_value() != null && po.getPm10_value().length() > 0) {
						pm10TextView.setText(po.getPm10_value());
						try {
							int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));

							String soluContent = GlobalConsts.getPm10State(pm10V);
							pm10State.setText(soluContent);
							pm10State.setTextColor(mContext.getResources().getColor(GlobalConsts.getPm10StateColor(pm10V)));

						} catch (Exception e) {

						}
					} else {
						pm10TextView.setText("");
						pm10State.setText("");
					}
					// VOC and formaldehyde share vocTextView and vocState. When both are present,
					// the formaldehyde block below runs last and overwrites the VOC result; when
					// formaldehyde is absent, the VOC result stays.
					if (po.getVoc_value() != null && po.getVoc_value().length() > 0) {
						vocTextView.setText(po.getVoc_value());
						try {
							int vocV = Math.round(Float.parseFloat(po.getVoc_value()));

							String soluContent = GlobalConsts.getVocSolution(vocV);
							vocState.setText(soluContent);
							vocState.setTextColor(mContext.getResources().getColor(GlobalConsts.getVocStateColor(vocV)));

						} catch (Exception e) {

						}
					} else {
						vocTextView.setText("");
						vocState.setText("");
					}

					if (po.getHcho_value() != null && po.getHcho_value().length() > 0) {
						vocTextView.setText(po.getHcho_value());
						try {
							int hchoV = Math.round(Float.parseFloat(po.getHcho_value()));

							String soluContent = GlobalConsts.getHchoState(hchoV);
							vocState.setText(soluContent);
							vocState.setTextColor(mContext.getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));

						} catch (Exception e) {

						}
					}
					// The noiseName check guards the whole noise block, so with no noise label in
					// the layout the noise views are never touched.
					if (po.getNoise_value() != null && po.getNoise_value().length() > 0) {
						if (noiseName != null) {
							noiseName.setText("噪音");
							noiseTextView.setText(po.getNoise_value());
							try {
								int noiseV = Math.round(Float.parseFloat(po.getNoise_value()));

								String soluContent = GlobalConsts.getNoiseState(noiseV);
								noiseState.setText(soluContent);
								noiseState.setTextColor(mContext.getResources().getColor(GlobalConsts.getNoiseStateColor(noiseV)));

							} catch (Exception e) {

							}
						}
					} else if (noiseName != null) {
						noiseTextView.setText("");
						noiseState.setText("");
					}

				}

				break;

			case 4:// 天气实时状态
				// Each key is read as text. A missing "hum" leaves the humidity blank.
				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				if (mHashMap != null) {
					// Shows the "day" entry as the weather text.
					outWeather.setText(mHashMap.get("day"));

					// Removes the percent sign, so "65%" becomes "65", which Integer.parseInt
					// accepts.
					String hum = mHashMap.get("hum") == null ? null : mHashMap.get("hum").replace("%", "");

					outTempTextView.setText(mHashMap.get("temp"));
					outHumTextView.setText(hum);
					// Both colors share one try, so a failed temperature parse also skips the
					// humidity color.
					try {
						outTempTextView.setTextColor(getResources().getColor(GlobalConsts.getTempStateColor(Integer.parseInt(mHashMap.get("temp")))));
						outHumTextView.setTextColor(getResources().getColor(GlobalConsts.getHumStateColor(Integer.parseInt(hum))));
					} catch (Exception e) {
						// A parse failure schedules another run of transferRunnable in 5 seconds,
						// in place of the 5-minute one that was pending.
						retryWeather();
					}
					// AQI is optional; without it the AQI label keeps its previous text and
					// background.
					if (mHashMap.containsKey("AQI")) {
						try {
							outAqiState.setText(GlobalConsts.getAqiState(Integer.parseInt(mHashMap.get("AQI"))));

							// setBackground exists only from API 16, so older devices keep the old
							// background.
							if (Build.VERSION.SDK_INT >= 16) {
								// 16+用法
								outAqiState.setBackground(getResources().getDrawable(GlobalConsts.getAQIStateDrawable(Integer.parseInt(mHashMap.get("AQI")))));
							}
						} catch (Exception e) {
							retryWeather();
						}

					}
					// The presence of "O3" gates all three pollutant values, and PM10 and PM25 are
					// read without their own checks.
					if (mHashMap.containsKey("O3")) {
						String pm10 = mHashMap.get("PM10");
						String pm25 = mHashMap.get("PM25");
						String o3 = mHashMap.get("O3");
						outPm25TextView.setText(pm25);
						outPm10TextView.setText(pm10);
						outO3TextView.setText(o3);

						try {
							outPm25TextView.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(Integer.parseInt(pm25))));
							outPm10TextView.setTextColor(getResources().getColor(GlobalConsts.getPm10StateColor(Integer.parseInt(pm10))));
							outO3TextView.setTextColor(getResources().getColor(GlobalConsts.getO3StateColor(Integer.parseInt(o3))));

						} catch (Exception e) {
							retryWeather();
						}

					}

				}
				// A missing map or a map without "O3" is treated as incomplete and triggers a
				// retry in 5 seconds.
				if (mHashMap == null || !mHashMap.containsKey("O3")) {
					retryWeather();
				}
				break;
			// Turns a station snapshot into outdoor values through initWeather; any exception is
			// swallowed and the display stays as it was.
			case 11:
				try {
					ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
					if (mChkPointAqi != null) {

						initWeather(mChkPointAqi);
					}
				} catch (Exception e) {

				}
				break;
			case 18:

				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null && mChkPointForcast.getAqis() != null) {
					Map<String, String> map = mChkPointForcast.getAqis();
					// The entry under this key holds a JSON string whose "day" object supplies the
					// "type" used as the weather text.
					if (map.containsKey("0001")) {
						try {
							JSONObject jo = new JSONObject(map.get("0001"));
							String envir = jo.getJSONObject("day").getString("type");
							outWeather.setText(envir);

							// getPic's result must be an Integer drawable id.
							// Anything else is caught and leaves the previous image.
							Object ob = WeatherAndPic.getPic(envir);
							weather_img.setImageDrawable(getResources().getDrawable((Integer) ob));
							// getRight is 0 before layout, in which case the slide below has no
							// distance to travel.
							int transX = weather_img.getRight();
							// 属性动画
							ObjectAnimator transAnimator = ObjectAnimator.ofFloat(weather_img, "translationX", transX, 0);
							// 动画集合
							Collection<Animator> animList = new ArrayList<Animator>();
							animList.add(transAnimator);
							// 创建动画集合
							AnimatorSet animationSet = new AnimatorSet();
							animationSet.playTogether(animList);
							// 设置动画集合时间
							animationSet.setDuration(10000);
							// 给动画集合设置插值器
							animationSet.setInterpolator(new OvershootInterpolator());
							// 开始执行动画集合
							animationSet.start();

						} catch (Exception e) {
						}
					}

				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Only "dd" and "c9" are checked. If any other key read below is missing, calling toString on
	 * the null entry throws before any view is written, and case 11 swallows the error.
	 */
	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		if (map != null && map.containsKey("dd") && map.containsKey("c9")) {
			// Keeps the first comma-separated field and removes a trailing ".0", so "56.0,x" becomes "56",
			// which Integer.parseInt accepts.
			String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
			String aqius = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
			String no2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
			String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");

			String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
			String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
			outPm25TextView.setText(pm25);
			outPm10TextView.setText(pm10);
			outO3TextView.setText(o3);
			outTempTextView.setText(temp);
			outHumTextView.setText(hum);

			// All parses share one try, so the first failure stops the rest; a non-numeric aqi,
			// for example, leaves every outdoor color unchanged.
			try {
				outAqiState.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));

				if (Build.VERSION.SDK_INT >= 16) {
					// 16+用法
					outAqiState.setBackground(getResources().getDrawable(GlobalConsts.getAQIStateDrawable(Integer.parseInt(aqi))));
				}

				outPm25TextView.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(Integer.parseInt(pm25))));
				outPm10TextView.setTextColor(getResources().getColor(GlobalConsts.getPm10StateColor(Integer.parseInt(pm10))));
				outO3TextView.setTextColor(getResources().getColor(GlobalConsts.getO3StateColor(Integer.parseInt(o3))));

				outTempTextView.setTextColor(getResources().getColor(GlobalConsts.getTempStateColor(Integer.parseInt(temp))));
				outHumTextView.setTextColor(getResources().getColor(GlobalConsts.getHumStateColor(Integer.parseInt(hum))));
			} catch (Exception e) {

			}

		}
	}

	// 20秒轮询一次所有新风
	private Handler allDeviceHandler = new Handler();
	/**
	 * Delay both before the first device poll and between polls.
	 */
	private int ewmIntervalTime = 20 * 1000;
	/**
	 * Position in GlobalConsts.DeviceCodeList of the next device to poll; it wraps back to 0 after
	 * the last one.
	 */
	private int currentIndex = 0;
	Runnable devicerunnable = new Runnable() {
		public void run() {
			try {
				if (GlobalConsts.DeviceCodeList.size() > 0) {

					loadReal(GlobalConsts.DeviceCodeList.get(currentIndex));
					// The index advances as soon as the request starts, before its reply arrives;
					// with 3 devices it goes 0, 1, 2, 0.
					currentIndex = ++currentIndex % GlobalConsts.DeviceCodeList.size();
				}

				// Reposts even when the list is empty, so polling starts by itself once devices
				// are added.
				allDeviceHandler.postDelayed(this, ewmIntervalTime);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * 加载实时数据。根据设备编码请求设备最新的数据。
	 * 
	 * @param deviceId
	 */
	public void loadReal(final String deviceId) {
		// The request runs on its own thread. A reading arrives as message 1 carrying a
		// DeviceNewPO; a failure arrives as message 2, which the handler ignores, so the previous
		// device's values stay on screen.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					DeviceNewPO realResult = NetAccessUtil.requestRealNew(params);
					msg.what = 1;
					msg.obj = realResult;// 正确，传递回来model
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);// 执行Handler Runnable
			}
		}.start();
	}

}
