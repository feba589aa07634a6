/*
 * Shows live indoor readings from the user's bound devices next to outdoor air quality, weather
 * and the date. onResume restores the saved location and restarts three timers: weather fetch,
 * date refresh and weather detail fetch. It also loads the device list on a worker thread. Network
 * results come back as Messages to handler: what 3 starts airradioRollRunnable, which calls
 * loadReal for deviceList[index] every 10 s, and what 1 fills the indoor bars. Cases 11 and 18
 * decode outdoor AQI and forecast data, and what 2 shows the fallback panel. Keys and horizontal
 * swipes only change index, and onPause stops all timers and the roll.
 */
package com.zallalio.bigairradio.custom.yili;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.NumProgressView_custom_color;
import com.zallalio.bigairradio.otherview.animations.CustomRotationAnimation;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainGuoTouActivity extends Activity {
	/**
	 * Static, so it is shared by every instance; exitBy2Click sets it on the first back press and
	 * a timer clears it 2000 ms later.
	 */
	private static Boolean isExit = false;
	private NumProgressView_custom_color inner_pm25;
	private NumProgressView_custom_color inner_co2;
	private NumProgressView_custom_color inner_temp;
	private NumProgressView_custom_color inner_hum;
	private NumProgressView_custom_color inner_voc;
	private TextView inner_pm25_state, inner_co2_state,inner_voc_state, inner_temp_state,
			inner_hum_state, inner_none_hint_outstate, inner_hint_pm25,
			inner_hint_cigrate;
	private LinearLayout inner_hint, inner_none_hint;
	private Context mContext;
	private TextView out_aqi, out_aqi_state, out_pm25, out_pm10, out_hum, out_o3,
			out_so2, out_co, out_temp, out_weather, loc, deviceName,out_date,out_week;
	private ImageView img_state, img_weather;
	Timer autoWeatherDetail = new Timer();
	Timer autoUpdateWeather = new Timer();
	/**
	 * Outdoor PM2.5 text stored by initWeather; while it is empty, case 1 of the handler skips the
	 * indoor-versus-outdoor hint.
	 */
	private String outPm25Value = "";
	/**
	 * Maps device id to the entry built in loadDevices, so a realtime result can be matched to a
	 * bound device and its name shown; entries are added on each load.
	 */
	private Map<String, DeviceNewPO> deviceMaps = new HashMap<String, DeviceNewPO>();
	/**
	 * Ordered devices that index walks through; it is only replaced on the UI thread.
	 */
	private List<DeviceNewPO> deviceList = new ArrayList<DeviceNewPO>();
	private boolean isFistin = true;
	private int currentEwmIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_guodian);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company",
				"location").length() > 0) {
			loc.setText(PreferenceUtil.getSharedPreferencesSingle(mContext,
					"company", "location"));
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(
					mContext, "company", "location");
		}else{
			loc.setText(GlobalConsts.LOCATION);
		}

		// The saved value is parsed into currentEwmIndex, falling back to 0 when it cannot be
		// parsed; an absent or empty value keeps the current field.
		String deviceIndex = PreferenceUtil.getSharedPreferencesSingle(mContext, "ewm", "current_index");
		if(deviceIndex!= null && deviceIndex.length()>0){
			try{
				currentEwmIndex = Integer.parseInt(deviceIndex);
			}catch(Exception e){
				currentEwmIndex = 0;
			}
		}
		// A cancelled java.util.Timer cannot schedule again, so the timers onPause cancelled are
		// replaced before the Init methods schedule on them.
		autoWeatherDetail.cancel();
		autoUpdateWeather.cancel();
		autoUpdateDateTime.cancel();
		autoWeatherDetail = new Timer();
		autoUpdateWeather = new Timer();
		autoUpdateDateTime = new Timer();
		InitWeather();
		this.InitNowDateTime();
		InitWeatherDetail();
		loadDevices();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		autoWeatherDetail.cancel();
		autoUpdateWeather.cancel();
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		autoUpdateDateTime.cancel();
	}

	Timer autoUpdateDateTime = new Timer();
	
	/**
	 * Does nothing when the layout has no date or week views; otherwise it refreshes them at once
	 * and then every 60000 ms, posting to the UI thread because the Timer thread may not touch
	 * views.
	 */
	protected void InitNowDateTime() {
		if (out_date == null || out_week == null)
			return;
		autoUpdateDateTime.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Splits the formatted date-time on a space and shows only the first part,
						// the date.
						String[] current = DateUtils.getCurrentDateTime2()
								.split(" ");
						if (current != null) {
							out_date.setText(current[0]);
						}
						out_week.setText(DateUtils.getWeekOfDateCn(new Date()));
					}
				});
			}
		}, 0, 1 * 60 * 1000);
	}
	
	/**
	 * Spins img_state from 0 to -180 × direct degrees over 1500 ms without keeping the end state;
	 * w, y and deviceName do not affect the result.
	 */
	private void rotateAnim(float w, float y, final int order, final int pmV,final String deviceName,int direct) {
		float f = w / 2;
		float f1 = y / 2;
		CustomRotationAnimation rotation = new CustomRotationAnimation(0,direct*-1*180, 310, false);
		rotation.setDuration(1500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setRepeatCount(0);
		rotation.setRepeatMode(1);
		img_state.startAnimation(rotation);
		rotation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// On end the icon is chosen by order % 4 and pmV: below 50 green, 50 to 149
				// orange, 150 and up red. For example, order 6 and pmV 80 give 6 % 4 = 2 and
				// yili_5_2_orange; odd orders leave the image unchanged.
				if(order %4==0){
					if (pmV < 50) {
						img_state.setImageResource(R.drawable.yili_1_10_green);
					}
					if (pmV >= 50 && pmV < 150) {
						img_state.setImageResource(R.drawable.yili_1_10_orange);
					}
					if (pmV >= 150) {
						img_state.setImageResource(R.drawable.yili_1_10_red);
					}
				}
				if(order %4==2){
					if (pmV < 50) {
						img_state.setImageResource(R.drawable.yili_5_2_green);
					}
					if (pmV >= 50 && pmV < 150) {
						img_state.setImageResource(R.drawable.yili_5_2_orange);
					}
					if (pmV >= 150) {
						img_state.setImageResource(R.drawable.yili_5_2_red);
					}
				}

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		});
	};

	private void initView() {
		out_aqi = (TextView) findViewById(R.id.out_aqi);
		out_aqi_state = (TextView) findViewById(R.id.out_aqi_state);
		out_pm25 = (TextView) findViewById(R.id.out_pm25);
		out_pm10 = (TextView) findViewById(R.id.out_pm10);
		out_hum = (TextView) findViewById(R.id.out_hum);
		out_o3 = (TextView) findViewById(R.id.out_o3);
		out_so2 = (TextView) findViewById(R.id.out_so2);
		out_co = (TextView) findViewById(R.id.out_co);

		out_temp = (TextView) findViewById(R.id.out_temp);
		out_weather = (TextView) findViewById(R.id.out_weather);
		loc = (TextView) findViewById(R.id.location);

		img_state = (ImageView) findViewById(R.id.img_state);

		img_weather = (ImageView) findViewById(R.id.img_weather);

		deviceName = (TextView) findViewById(R.id.device_name);

		inner_pm25 = (NumProgressView_custom_color) findViewById(R.id.numberbar_pm25);
		inner_co2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_co2);
		inner_voc = (NumProgressView_custom_color) findViewById(R.id.numberbar_voc);
		inner_temp = (NumProgressView_custom_color) findViewById(R.id.numberbar_temp);
		inner_hum = (NumProgressView_custom_color) findViewById(R.id.numberbar_hum);

		inner_pm25_state = (TextView) findViewById(R.id.inner_pm25_state);
		inner_co2_state = (TextView) findViewById(R.id.inner_co2_state);
		inner_voc_state = (TextView) findViewById(R.id.inner_voc_state);
		inner_temp_state = (TextView) findViewById(R.id.inner_temp_state);
		inner_hum_state = (TextView) findViewById(R.id.inner_hum_state);

		inner_none_hint_outstate = (TextView) findViewById(R.id.inner_none_hint_outstate);
		inner_hint_pm25 = (TextView) findViewById(R.id.inner_hint_pm25);
		inner_hint_cigrate = (TextView) findViewById(R.id.inner_hint_cigrate);

		inner_hint = (LinearLayout) findViewById(R.id.inner_hint);
		inner_none_hint = (LinearLayout) findViewById(R.id.inner_none_hint);
		out_date = (TextView) findViewById(R.id.out_date);
		out_week = (TextView) findViewById(R.id.out_week);
	}

	/**
	 * Runs on the Timer thread immediately and then every GlobalConsts.RequestWeatherInterval ms,
	 * falling back to a fixed city when no location is set; the reply reaches handler.
	 */
	private void InitWeather() {
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				String city = GlobalConsts.LOCATION;
				if (city == null || city.length() == 0) {
					city = "石家庄";
				}
				params.put("CITY", city);
				try {
					NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	/**
	 * Unlike InitWeather, the body is posted to the UI thread because it also updates the location
	 * label; it repeats every 60000 ms.
	 */
	private void InitWeatherDetail() {
		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						String city = GlobalConsts.LOCATION;
						if (city == null || city.length() == 0) {
							city = "石家庄";
						}
						loc.setText(city);
						params.put("CITY", city);
						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 1 * 60 * 1000);
	}

	/**
	 * Fills the outdoor panel from the AQI map, whose values are comma-separated strings keyed by
	 * short codes.
	 */
	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		if (map == null || !map.containsKey("dd"))
			return;
		// Each value is the text before the first comma with a trailing ".0" removed, so "35.0,x"
		// becomes "35". Nothing is shown unless the "dd" entry exists.
		String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0]
				.replaceAll("\\.0$", "");
		// aqiValue gives "" for a missing key, so a missing PM2.5 code leaves outPm25Value empty
		// and disables the indoor comparison.
		String pm25 = aqiValue(map, "d8");
		aqiValue(map, "2c");
		aqiValue(map, "2b");
		String o3 = aqiValue(map, "2a");
		aqiValue(map, "04");
		// The "e0" value picks the outdoor state text and colour through GlobalConsts; an
		// unparseable value, such as "", shows "--".
		if (map != null && map.containsKey("e0")) {
			String aqi = chkPointAQI.getAqis().get("e0").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			try {
				inner_none_hint_outstate.setText(GlobalConsts.getAqiState(Integer
						.parseInt(aqi)));
				inner_none_hint_outstate.setTextColor(getResources().getColor(
						GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
			} catch (Exception e) {
				inner_none_hint_outstate.setText("--");
			}
		}
		// Temperature and humidity are read when "c9" exists; the humidity has any "%" stripped,
		// and an empty temperature leaves the old text.
		if (map != null && map.containsKey("c9")) {
			String temp = chkPointAQI.getAqis().get("c9").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			String hum = chkPointAQI.getAqis().get("ca").toString()
					.split(",")[0].replaceAll("\\.0$", "");
			out_hum.setText(hum.replace("%", ""));
			if (temp != null && temp.length() > 0) {
				out_temp.setText(temp);
			}
		}
		outPm25Value = pm25;
		out_pm25.setText(pm25);
		out_pm10.setText(pm10);
		out_o3.setText(o3);
	}

	/**
	 * Takes the text before the first comma and strips a trailing ".0": "12.0,abc" gives "12",
	 * while "7.5" is unchanged.
	 */
	private String aqiValue(Map<String, String> map, String key) {
		String value = map.get(key);
		if (value == null) {
			return "";
		}
		return value.split(",")[0].replaceAll("\\.0$", "");
	}

	/**
	 * Created on the main thread, so every case below runs on the UI thread, even for messages
	 * sent from the worker threads in loadDevices and loadReal.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				// A null realtime result swaps the comparison hint for the fallback panel and
				// updates nothing else.
				if (po == null) {
					inner_hint.setVisibility(View.GONE);
					inner_none_hint.setVisibility(View.VISIBLE);
					return;
				}
				inner_hint.setVisibility(View.VISIBLE);
				inner_none_hint.setVisibility(View.GONE);
				if (po != null) {
					// Only results whose device id is in deviceMaps update the bars; others leave
					// the display as it was.
					DeviceNewPO tempPO = deviceMaps.get(po.getDeviceId());
					if (tempPO != null) {
						if (tempPO != null) {
							deviceName.setText(tempPO.getDeviceName());
						}
						tempPO.getOrder();
						if (po.getAir_value() != null) {
							inner_pm25_state.setText(po.getAirQuantityState());
							try {
								// Readings are rounded to whole numbers, for example "35.6" to 36.
								// Each parse failure is swallowed and leaves that bar unchanged.
								final int pmV = Math.round(Float.parseFloat(po
										.getAir_value()));

								inner_pm25.setReachedBarColor(po
										.getAirQuantityColorBg());
								inner_pm25.setProgress(pmV);
								if (outPm25Value.length() > 0) {
									int outPmV = Math.round(Float
											.parseFloat(outPm25Value));
									// The difference in µg is multiplied by 10 and, separately,
									// divided by 26 for the cigarette figure. For example, outdoor
									// 75 and indoor 23 give 52, so x = 520 and y = 2.0, shown as
									// "2.0". A difference of 0 or less hides the hint panel.
									int x = (outPmV - pmV) * 10;
									if (x > 0) {
										float y = (outPmV - pmV) / (float) 26;
										String str1 = "每天呼吸24小时可以少吸入<b><font color='yellow'>"
												+ x + "</font></b>微克";
										inner_hint_pm25.setText(Html
												.fromHtml(str1));
										DecimalFormat decimalFormat = new DecimalFormat(
												".0");
										String str2 = "PM2.5 相当于<b><font color='yellow'>"
												+ decimalFormat.format(y)
												+ "</font></b>支烟";
										inner_hint_cigrate.setText(Html
												.fromHtml(str2));
									} else {
										inner_hint.setVisibility(View.GONE);
										inner_none_hint
												.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
							}
						}
						if (po.getTemp_value() != null) {
							inner_temp_state.setText(po.getTempState());
							try {
								int tempV = Math.round(Float.parseFloat(po
										.getTemp_value()));
								inner_temp.setReachedBarColor(po
										.getTempStateColorsBg());
								// The temperature bar's lower bound is set to -20 before each
								// progress update.
								inner_temp.setMin(-20);
								inner_temp.setProgress(tempV);
							} catch (Exception e) {
							}
						}
						if (po.getHum_value() != null) {
							inner_hum_state.setText(po.getHumState());
							try {
								int humV = Math.round(Float.parseFloat(po
										.getHum_value()));
								inner_hum.setReachedBarColor(po
										.getHumStateColorsBg());
								inner_hum.setProgress(humV);
							} catch (Exception e) {
							}
						}
						// PM10 and CO2 share the inner_co2 bar and title. CO2 is handled after
						// PM10, so when both are present CO2 overwrites PM10.
						if (po.getPm10_value() != null
								&& po.getPm10_value().length() > 0) {
							TextView co2Title = (TextView) findViewById(R.id.inner_co2_title);
							co2Title.setText("PM10");

							inner_co2_state.setText(po.getPM10State());
							try {
								int pm10V = Math.round(Float.parseFloat(po
										.getPm10_value()));
								inner_co2.setReachedBarColor(po
										.getPM10ColorBg());
								inner_co2.setProgress(pm10V);
							} catch (Exception e) {
							}
						}
						if (po.getCo2_value() != null) {
							TextView co2Title = (TextView) findViewById(R.id.inner_co2_title);
							co2Title.setText("CO2");

							inner_co2_state.setText(po.getCo2State());
							try {
								int co2V = Math.round(Float.parseFloat(po
										.getCo2_value()));
								inner_co2.setReachedBarColor(po
										.getCo2StateColorBg());
								inner_co2.setProgress(co2V);
							} catch (Exception e) {
							}
						}
						// VOC and formaldehyde share the inner_voc bar and title in the same way,
						// with formaldehyde written last and winning when both are present.
						if (po.getVoc_value() != null
								&& po.getVoc_value().length() > 0) {
							TextView vocTitle = (TextView) findViewById(R.id.inner_voc_title);
							vocTitle.setText("VOC");

							inner_voc_state.setText(po.getVocState());
							try {
								int vocV = Math.round(Float.parseFloat(po
										.getVoc_value()));
								inner_voc.setReachedBarColor(po
										.getVOCStateColorBg());
								inner_voc.setProgress(vocV);
							} catch (Exception e) {
							}
						}
						if (po.getHcho_value() != null
								&& po.getHcho_value().length() > 0) {
							TextView vocTitle = (TextView) findViewById(R.id.inner_voc_title);
							vocTitle.setText("甲醛");
							inner_voc_state.setText(po.getHchoState());
							try {
								int hchoV = Math.round(Float.parseFloat(po
										.getHcho_value()));
								inner_voc.setReachedBarColor(po
										.getHchoStateColorBg());
								inner_voc.setProgress(hchoV);
							} catch (Exception e) {
							}
						}
					}
				}

				break;

			// Sent by loadDevices or loadReal when their request throws.
			case 2:
				inner_hint.setVisibility(View.GONE);
				inner_none_hint.setVisibility(View.VISIBLE);
				break;
			case 3:
				List<DevicePO> poList = (List<DevicePO>) msg.obj;
				// The roll is removed before it is reposted so two copies never chain. It restarts
				// 2000 ms later only while resumed, so a reply arriving after onPause does not
				// restart it.
				if (poList != null && poList.size() > 0) {
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					if (resumed)
						airradioRollHandler.postDelayed(airradioRollRunnable, 2000);
				}
				break;
			case 11:
				// 室外空气质量数据
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					initWeather(mChkPointAqi);
				}
				break;

			case 18:
				final ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null
						&& mChkPointForcast.getAqis() != null) {
					Map<String, String> map = mChkPointForcast.getAqis();
					if (map.containsKey("0001")) {
						try {
							// The forecast payload under "0001" is JSON; its day.type string sets
							// the weather text, and WeatherAndPic.getPic's result is parsed as a
							// drawable id.
							JSONObject jo = new JSONObject(map.get("0001"));
							JSONObject weatherItJo = jo.getJSONObject("day");
							String envir = weatherItJo.getString("type");
							out_weather.setText(envir);
							final Object ob = WeatherAndPic.getPic(envir);
							img_weather.setImageDrawable(getResources().getDrawable(Integer.parseInt(ob.toString())));
							
							
							// The icon slides from -left to +left of its own position while fading
							// 0, 1, 0.5, 1 over 10000 ms with overshoot. Any failure in this block
							// is ignored.
							final int transX= img_weather.getLeft();
							
							ObjectAnimator transAnimator  = ObjectAnimator.ofFloat(img_weather,  
									  "translationX",-transX,transX); 
							
							ObjectAnimator alphaAnimator  = ObjectAnimator.ofFloat(img_weather,  
									  "alpha",0f,1f,0.5f,1f); 
							Collection<Animator> animList = new ArrayList<Animator>();
							animList.add(transAnimator);
							animList.add(alphaAnimator);
							
							
							AnimatorSet animationSet = new AnimatorSet();    //组合动画  
							animationSet.playTogether(animList);    //设置动画  
							animationSet.setDuration(10000l);    //设置动画时间  
							animationSet.setInterpolator(new OvershootInterpolator());  
							animationSet.start();   
						} catch (Exception e) {

						}
					}
				}
				break;
			}
		}
	};
	private Handler airradioRollHandler = new Handler();
	private boolean resumed = false;
	int index = 0;
	/**
	 * Runs on the main looper, so runOnUiThread executes the body at once. It reloads the device
	 * at index but does not advance index; only key presses and swipes change it.
	 */
	Runnable airradioRollRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						 // An out-of-range index, such as -1 after a left swipe on an empty list,
						 // is reset to 0. With an empty list, get(0) then throws, and the catch
						 // stops the roll instead of reposting.
						 if (index < 0 || index >= deviceList.size()) {
							 index = 0;
						 }
						 DeviceNewPO po = deviceList.get(index);
						 if(po!=null){
							 loadReal(po.getDeviceId());
						 }

					}
				});
				// Reposts itself, so the current device is refreshed every 10000 ms until onPause
				// or case 3 removes it.
				airradioRollHandler.postDelayed(airradioRollRunnable, 10000);
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			}
		}
	};

	/**
	 * Fetches bound devices on a worker thread and converts each one, with order set to its list
	 * position. It always sends what 3, with a null or empty list doing nothing there, or what 2
	 * on an exception.
	 */
	public void loadDevices() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<DevicePO> deviceLists = NetAccessUtil
							.requestBindDevice(mContext);
					if (deviceLists != null && deviceLists.size() > 0) {
						final List<DeviceNewPO> newList = new ArrayList<DeviceNewPO>();
						for (int i = 0; i < deviceLists.size(); i++) {
							DevicePO po = deviceLists.get(i);
							DeviceNewPO devicePO = new DeviceNewPO();
							devicePO.setDeviceName(po.getName());
							devicePO.setDeviceId(po.getDeviceId());
							devicePO.setIsOnLine(po.getIsOnline());
							devicePO.setOrder(i);
							deviceMaps.put(po.getDeviceId(), devicePO);
							newList.add(devicePO);
						}
						// This update is posted to the main queue before handler.sendMessage, so
						// deviceList is filled before case 3 starts the roll.
						runOnUiThread(new Runnable() {
							public void run() {
								deviceList.clear();
								deviceList.addAll(newList);
							}
						});
					}
					msg.what = 3;
					msg.obj = deviceLists;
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
	 * Requests one device's realtime readings on a worker thread and sends what 1 with the result,
	 * which may be null, or what 2 on an exception.
	 */
	public void loadReal(final String deviceId) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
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
	 * Left and right wrap index around the device list and toast the chosen name; the roll picks
	 * that device on its next tick. Returning true for every key skips the default handling, so
	 * back only exits through exitBy2Click.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && deviceList.size() > 0) {
			index--;
			if (index < 0) {
				index = deviceList.size() - 1;
				
			}
			UIUtil.ToastMessage(mContext, deviceList.get(index).getDeviceName());
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && deviceList.size() > 0) {
			index++;
			if (index >= deviceList.size()) {
				index = 0;
			}
			UIUtil.ToastMessage(mContext, deviceList.get(index).getDeviceName());
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(mContext, Location_Activity.class);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * The first back press arms isExit and shows a toast; a second press within 2000 ms calls
	 * finish(). Otherwise the one-shot timer disarms the flag and cancels itself.
	 */
	private void exitBy2Click() {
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
			}, 2000); // 2秒内没有再次按下返回键则取消退出
		} else {
			finish();
		}
	}

	/**
	 * Positions from the last ACTION_DOWN and ACTION_UP; only the X values decide a swipe.
	 */
	float preX = 0, preY = 0;
	float lastX = 0, lastY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			preX = event.getX();
			preY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			lastX = event.getX();
			lastY = event.getY();
			// A horizontal move of more than 100 px changes the device. When devices are loaded,
			// the toast is shown on every release, including a plain tap.
			if (lastX - preX > 100) {
				 index++;
					if (index >= deviceList.size()) {
						index = 0;
					}
			}
			// With an empty list, a left swipe leaves index at -1, which the roll runnable later
			// resets to 0.
			if (preX - lastX > 100) {
				 index--;
					if (index < 0) {
						index = deviceList.size() - 1;
					}
			}
			if (deviceList.size() > 0) {
				UIUtil.ToastMessage(mContext, deviceList.get(index).getDeviceName());
			}
			break;
		}
		return super.onTouchEvent(event);
	}

}
