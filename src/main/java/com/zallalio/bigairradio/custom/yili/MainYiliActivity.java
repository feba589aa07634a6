/*
 * Shows indoor readings from the user's bound air devices next to outdoor weather that is always
 * requested for one fixed city. onResume restores the saved location and QR-code index, starts two
 * weather timers and loads the device list on a background thread. Every network result comes back
 * to the single main-thread handler, keyed by message code. The device list starts a QR-code load
 * and a 16-second rotation that fetches each device's live readings into the bars, the device
 * image and a hint comparing indoor with outdoor PM2.5. The outdoor PM2.5 string stored by the
 * weather path is the shared state that the indoor hint reads.
 */
package com.zallalio.bigairradio.custom.yili;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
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
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.NumProgressView_custom_color;
import com.zallalio.bigairradio.otherview.YiliDispView;
import com.zallalio.bigairradio.otherview.animations.CustomRotationAnimation;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.AsyncImageLoader;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * LCD展示页面，室外天气数据固定取北京
 *
 */
public class MainYiliActivity extends Activity {

	/**
	 * Both timers are replaced in every onResume, because a Java Timer cannot schedule again once
	 * onPause has cancelled it.
	 */
	Timer autoWeatherDetail = new Timer();
	Timer autoUpdateWeather = new Timer();
	// 当前选中的区域
	private TextView loc;
	// 中间显示图片
	private ImageView img_state;
	//下面的数据
	private TextView out_aqi,out_pm25,out_pm10,out_hum;
	//下面表情
	private TextView out_aqi_state;
	
	private TextView out_date,out_so2,out_co,out_o3,out_temp,out_weather;
	//天气 图标显示
	private ImageView img_weather;
	// 上下文
	private Context mContext;
	// PM25
	private NumProgressView_custom_color inner_pm25;
	// 温度、湿度、CO2、VOC
	private NumProgressView_custom_color inner_temp, inner_hum, inner_co2,
			inner_voc;
	// 中间显示装置
	private TextView deviceName, inner_pm25_state, inner_temp_state,
			inner_hum_state, inner_co2_state, inner_voc_state,inner_none_hint_outstate;
	private TextView inner_hint_pm25,inner_hint_cigrate;
	private LinearLayout inner_hint,inner_none_hint;
	
	Typeface typeface;
	private ImageView shareEwm;
	YiliDispView loadingview;
	/**
	 * Outdoor PM2.5 text from the latest weather message, empty until one arrives; the indoor hint
	 * in case 1 is skipped while it is empty.
	 */
	private String outPm25Value = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_yili);

		mContext = this;
		// 得到字体
		typeface = Typeface.createFromAsset(getAssets(), "fonts/scyahei.ttf");
		initView();
		 setFontType();
		 // loadingview is used only by the handler and rotateAnim, so it can be looked up after
		 // the font setup.
		 loadingview=(YiliDispView)findViewById(R.id.loadingview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Case 3 of the handler checks this flag so that a device list arriving after onPause does
		// not restart the rotation.
		resumed = true;
		// 获取本地存储的位置信息
		if (PreferenceUtil.getSharedPreferencesSingle(mContext,
				"company", "location").length() > 0) {
			loc.setText(PreferenceUtil.getSharedPreferencesSingle(mContext,
					"company", "location"));
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(
					mContext, "company", "location");
		} else {
			loc.setText(GlobalConsts.LOCATION);
		}

		//本地获取下 当前选中的
		String deviceIndex = PreferenceUtil.getSharedPreferencesSingle(
				mContext, "ewm", "current_index");
		// Restores the QR-code device index saved by the tap and D-pad handlers. A value that
		// fails to parse falls back to 0, and an index past the end of the list is reset later in
		// case 3.
		if(deviceIndex!=null){
			if(deviceIndex.length()>0){
				try{
					currentEwmIndex = Integer.parseInt(deviceIndex);
				}catch(Exception e){
					
					currentEwmIndex = 0;
				}
			}
		}
		//设置天气和天气详情自动更新
		autoWeatherDetail = new Timer();
		// New timers replace the ones cancelled in onPause, since calling schedule on a cancelled
		// Timer throws IllegalStateException.
		autoUpdateWeather = new Timer();
		InitWeather();
		InitWeatherDetail();

		 loadDevices();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping both timers and the pending rotation callback means no requests are made while
		// the activity is paused; onResume starts them again.
		resumed = false;
		autoWeatherDetail.cancel();
		autoUpdateWeather.cancel();
		
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
	}

	/**
	 * Turns img_state from 0 to -180 degrees when direct is 1, or to +180 when direct is -1, over
	 * 1.5 s. When the turn ends it restarts loadingview with the device data and sets the image
	 * for PM2.5 level.
	 */
	private void rotateAnim( float width,float height ,final int order,final int pmV,final String deviceName,int direct){
		float half_width = width / 2;
		float half_height = height / 2;
		float angle = 180f;

		CustomRotationAnimation mAnimation = new CustomRotationAnimation(0,
				angle*direct*-1, 310, false);

		mAnimation.setDuration(1500);
		mAnimation.setFillAfter(false);
		mAnimation.setInterpolator(new DecelerateInterpolator());
		mAnimation.setRepeatCount(0);
		mAnimation.setRepeatMode(Animation.RESTART);

		img_state.startAnimation(mAnimation);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			} 
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				loadingview.stop();
				loadingview.setWhich(order%4);
				loadingview.start();
				loadingview.setPlace(deviceName); 
				loadingview.setPM25((int)pmV);
				// Only orders 0 and 2 change the image here; for orders 1 and 3 img_state keeps
				// its current picture. Example: order 6 gives 6 % 4 = 2, so a pmV of 80 selects
				// yili_5_2_orange.
				if (order % 4 == 0) {

					// Levels are below 50 green, 50 to 149 orange, and 150 or more red. So 49 is
					// green, 50 is orange and 150 is red.
					if (pmV < 50) {
						img_state.setImageResource(R.drawable.yili_1_10_green);
					}
					if (pmV >= 50 && pmV < 150) {
						img_state.setImageResource(R.drawable.yili_1_10_orange);
					}
					if (pmV >= 150 ) {
						img_state.setImageResource(R.drawable.yili_1_10_red);
					}
				}
				if (order % 4 == 2) {

					if (pmV < 50) {
						img_state.setImageResource(R.drawable.yili_5_2_green);
					}
					if (pmV >= 50 && pmV < 150) {
						img_state.setImageResource(R.drawable.yili_5_2_orange);
					}
					if (pmV >= 150 ) {
						img_state.setImageResource(R.drawable.yili_5_2_red);
					}
				} 
			}
		});

	}
	
	/**
	 * Looks up every view the other methods write to. It must run before setFontType and before
	 * any handler message arrives, or those fields are still null.
	 */
	private void initView() {

		out_aqi= (TextView) findViewById(R.id.out_aqi);
		out_aqi_state= (TextView) findViewById(R.id.out_aqi_state);
		out_pm25 =(TextView) findViewById(R.id.out_pm25);
		out_pm10 = (TextView) findViewById(R.id.out_pm10);
		out_hum =(TextView) findViewById(R.id.out_hum);
		out_o3 =(TextView) findViewById(R.id.out_o3);
		out_so2 =(TextView) findViewById(R.id.out_so2);
		out_co =(TextView) findViewById(R.id.out_co);
		out_temp =(TextView) findViewById(R.id.out_temp);
		out_weather = (TextView) findViewById(R.id.out_weather);
		out_date = (TextView) findViewById(R.id.out_date);
		loc = (TextView) findViewById(R.id.location);
		// 中间内容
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
		
		inner_hint_pm25=(TextView) findViewById(R.id.inner_hint_pm25);
		inner_hint_cigrate = (TextView) findViewById(R.id.inner_hint_cigrate);
		
		inner_hint = (LinearLayout) findViewById(R.id.inner_hint);
		inner_none_hint = (LinearLayout) findViewById(R.id.inner_none_hint);
		
		shareEwm = (ImageView) findViewById(R.id.shareEwm);
		//添加点击事件 循环切换二维码
		shareEwm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(deviceList.size()==0){
					return;
				}
				currentEwmIndex++;
				if(currentEwmIndex>=deviceList.size()){
					currentEwmIndex = 0;
				}
				loadEwm(deviceList.get(currentEwmIndex).getDeviceId());
				
				// The index is saved under the same preference key that onResume reads, so the
				// choice survives a restart.
				PreferenceUtil.saveSharedPreferencesSingle(
						mContext, "ewm", "current_index", ""+currentEwmIndex);
				UIUtil.ToastMessage(mContext, deviceList.get(currentEwmIndex).getDeviceName());
		}});
	}

	/**
	 * Applies the loaded typeface to the fixed title and unit labels and to the value fields.
	 */
	private void setFontType() {
		
		((TextView)(findViewById(R.id.foreign))).setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_pm25_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_pm25_unit))).setTypeface(typeface);
		out_pm25.setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_temp_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_temp_unit))).setTypeface(typeface);
		out_temp.setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_hum_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_hum_unit))).setTypeface(typeface);
		out_hum.setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_pm10_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_pm10_unit))).setTypeface(typeface);
		out_pm10.setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_o3_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_o3_unit))).setTypeface(typeface);
		out_o3.setTypeface(typeface);
		((TextView)(findViewById(R.id.foreign_date_title))).setTypeface(typeface);
		out_date.setTypeface(typeface);
		out_weather.setTypeface(typeface);
		loc.setTypeface(typeface);
		deviceName.setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner))).setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_temp_title))).setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner_temp_unit))).setTypeface(typeface);
		inner_temp_state.setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner_hum_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_hum_unit))).setTypeface(typeface);
		inner_hum_state.setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner_co2_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_co2_unit))).setTypeface(typeface);
		inner_co2_state.setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner_voc_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_voc_unit))).setTypeface(typeface);
		inner_voc_state.setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner_pm25_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_pm25_unit))).setTypeface(typeface);
		inner_pm25_state.setTypeface(typeface);
		
		((TextView)(findViewById(R.id.ewm_hint))).setTypeface(typeface);
		
		((TextView)(findViewById(R.id.inner_hint_title))).setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_none_hint_title1))).setTypeface(typeface);
		inner_none_hint_outstate.setTypeface(typeface);
		((TextView)(findViewById(R.id.inner_hint_title1))).setTypeface(typeface);
		inner_hint_pm25.setTypeface(typeface);
		inner_hint_cigrate.setTypeface(typeface);
	}

	/**
	 * Repeats at once and then every GlobalConsts.RequestWeatherInterval on the timer's own
	 * thread. The handler passed in receives the result.
	 */
	private void InitWeather() {

		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				// 查询天气 和 指标数据 就去北京 哈。
				HashMap<String, Object> params = new HashMap<String, Object>();
				String city = GlobalConsts.LOCATION;
				if (city != null && city.length() == 0) {
				}
				// The request always names the fixed city, whatever GlobalConsts.LOCATION holds.
				params.put("CITY", "北京");

				try {
					NetAccessUtil.getWeatherForcastDetailInfo(params, handler);

				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}, 0, GlobalConsts.RequestWeatherInterval);

	}

	/**
	 * Runs every 60 s. Each run switches to the UI thread because it writes the loc label before
	 * it makes the detail request.
	 */
	private void InitWeatherDetail() {

		//自动更新天气详情
		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						String city = GlobalConsts.LOCATION;
						// The label falls back to the fixed city when no location is stored, but
						// the request below always uses the fixed city.
						if (city == null || city.length() == 0) {
							city = "北京";
						}
						loc.setText(city);
						params.put("CITY", "北京");
						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);

						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 1000 * 60);
	}

	/**
	 * Fills the outdoor fields from the map of readings. Nothing is written unless the map holds
	 * the key checked first.
	 */
	private void initWeather(ChkPointAQI chkPointAQI) {
		
		Map<String, String> map = chkPointAQI.getAqis();
		if(map!= null){
			//pm10
			if(map.containsKey("dd")){
				
				// Each value keeps only the text before the first comma and drops a trailing ".0".
				// For example "35.0,xx" becomes "35", while "35.5" stays as it is.
				String pm10 = chkPointAQI.getAqis()
						.get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
				
				String pm25 = chkPointAQI.getAqis()
						.get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
				
				String so2 = chkPointAQI.getAqis()
						.get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
				String co = chkPointAQI.getAqis()
						.get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
				
				String o3 = chkPointAQI.getAqis()
						.get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
				String aqi = chkPointAQI.getAqis()
						.get("04").toString().split(",")[0].replaceAll("\\.0$", "");
				// When this key is present its value replaces the AQI and sets the status text and
				// colour. A value that is not an integer shows "--".
				if(map.containsKey("e0")){
					 aqi = chkPointAQI.getAqis()
							.get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
					try{
						inner_none_hint_outstate.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
						inner_none_hint_outstate.setTextColor(getResources()
								.getColor(
										GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
					}catch(Exception e){
						inner_none_hint_outstate.setText("--");
					}
				}
				
				//显示 天气
				if(map.containsKey("c9")){
					//温度
					String temp = chkPointAQI.getAqis()
							.get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
					//湿度
					String hum = chkPointAQI.getAqis()
							.get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
					// The percent sign is removed from humidity because the layout shows the unit
					// in its own label; temperature is set only when it is non-empty.
					out_hum.setText( hum.replace("%", ""));
					if(temp!= null&&temp.length()>0){
						out_temp.setText(temp );
					}
				}
				// Stores the outdoor PM2.5 string for case 1, which compares it with each indoor
				// reading.
				outPm25Value = pm25;
				out_pm25.setText(pm25);
				out_pm10.setText(pm10); 
				out_date.setText(chkPointAQI.getUpdateTime()); 
				out_o3.setText(o3);
			}
		}
	}

	// 双击退出标记
	private static Boolean isExit = false;

	/**
	 * Devices in server order, rebuilt in loadDevices on the UI thread. The QR-code index and the
	 * rotation index both point into this list.
	 */
	private List<DeviceNewPO> deviceList = new ArrayList<DeviceNewPO>();

	/**
	 * The same DeviceNewPO objects keyed by device id. Case 1 uses it to find the name and order
	 * of the device a live reading belongs to.
	 */
	private Map<String, DeviceNewPO> deviceMaps = new HashMap<String, DeviceNewPO>();

	private boolean isFistin = true;
	
	/**
	 * Position in deviceList of the device whose QR code is shown, saved under ewm/current_index.
	 */
	private int currentEwmIndex = 0;
	/**
	 * Created during field setup on the main thread, so it is bound to the main looper. Every
	 * background request ends here, and each branch can touch views safely. Codes: 1 live reading,
	 * 2 failure, 3 device list, 20 QR-code image address, 11 outdoor readings, 18 forecast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 1:
				 
				// A null reading shows the no-hint panel and stops there; a reading swaps the
				// panels the other way before the fields are filled.
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				if (po == null) {
					inner_hint.setVisibility(View.GONE);
					inner_none_hint.setVisibility(View.VISIBLE);
					break;
				}else{
					inner_hint.setVisibility(View.VISIBLE);
					inner_none_hint.setVisibility(View.GONE);
				}
				
				//设置为北京
				loc.setText("北京");
				if (po != null) {
					// The reading is matched to the listed device by id; when no match exists,
					// only the panels and location label change.
					DeviceNewPO tempPO = deviceMaps.get(po.getDeviceId());
					if (tempPO != null) {
						
						if (tempPO != null) {
							//设备名称
							deviceName.setText(tempPO.getDeviceName());
						}
						// The order is the device's position when the list was loaded. Modulo 4 it
						// selects the loadingview mode and the device image family.
						int order = tempPO.getOrder();
						//AQI
						if(po.getAir_value()!=null){
							//指数状态
							inner_pm25_state.setText(po
									.getAirQuantityState());
								
							try {
							
								// The value is rounded from text, so "35.6" becomes 36. Any parse
								// failure jumps to the empty catch below and leaves the rest of
								// this PM2.5 block unchanged.
								int pmV = Math
										.round(Float.parseFloat(po
												.getAir_value()));
								// 背景
								inner_pm25.setReachedBarColor(po.getAirQuantityColorBg());
								// 进度
								inner_pm25.setProgress(pmV);
								
								//动画
								if(po.getIsOnLine() == 0){
									// An offline device still gets its name and value on
									// loadingview, but the image is the neutral one: orders 0 and
									// 1 mod 4 use yili_1_normal, and 2 and 3 use yili_5_normal.
									loadingview.stop();
									loadingview.setWhich(order%4);
									loadingview.start();
									loadingview.setPlace(tempPO.getDeviceName()); 
									loadingview.setPM25((int)pmV);
									if(order%4<2){img_state.setImageResource(R.drawable.yili_1_normal);}
									if(order%4>=2){ img_state.setImageResource(R.drawable.yili_5_normal);}
								}else{
									// For an online device each of the four orders has its own
									// image set, chosen by the same green, orange and red levels
									// as in rotateAnim.
									if(order%4==0){
										if(isFistin){
											isFistin = false;
										}
										loadingview.stop();
										loadingview.setWhich(order%4);
										loadingview.start();
										loadingview.setPlace(tempPO.getDeviceName()); 
										loadingview.setPM25(pmV);
										
										if (pmV < 50) {
											img_state.setImageResource(R.drawable.yili_1_10_green);
										}
										if (pmV >= 50 && pmV < 150) {
											img_state.setImageResource(R.drawable.yili_1_10_orange);
										}
										if (pmV >= 150 ) {
											img_state.setImageResource(R.drawable.yili_1_10_red);
										}
									}
									if(order%4==1){
										loadingview.stop();
										loadingview.setWhich(order%4);
										loadingview.start();
										loadingview.setPlace(tempPO.getDeviceName()); 
										loadingview.setPM25(pmV);
										
										if (pmV < 50) {
											img_state.setImageResource(R.drawable.yili_1_19_green);
										}
										if (pmV >= 50 && pmV < 150) {
											img_state.setImageResource(R.drawable.yili_1_19_orange);
										}
										if (pmV >= 150 ) {
											img_state.setImageResource(R.drawable.yili_1_19_red);
										}
									}
									if(order%4==2){
										loadingview.stop();
										loadingview.setWhich(order%4);
										loadingview.start();
										loadingview.setPlace(tempPO.getDeviceName()); 
										loadingview.setPM25(pmV);
										
										if (pmV < 50) {
											img_state.setImageResource(R.drawable.yili_5_2_green);
										}
										if (pmV >= 50 && pmV < 150) {
											img_state.setImageResource(R.drawable.yili_5_2_orange);
										}
										if (pmV >= 150 ) {
											img_state.setImageResource(R.drawable.yili_5_2_red);
										}
									}
									if(order%4==3){
										loadingview.stop();
										loadingview.setWhich(order%4);
										loadingview.start();
										loadingview.setPlace(tempPO.getDeviceName()); 
										loadingview.setPM25(pmV);
										
										if (pmV < 50) {
											img_state.setImageResource(R.drawable.yili_5_3_green);
										}
										if (pmV >= 50 && pmV < 150) {
											img_state.setImageResource(R.drawable.yili_5_3_orange);
										}
										if (pmV >= 150 ) {
											img_state.setImageResource(R.drawable.yili_5_3_red);
										}
									}
								}  
								//室外pm25比室内高时，显示少吸入量和折合香烟数
								if(outPm25Value.length() > 0 ){
									// An outdoor string that does not parse throws into the same
									// empty catch, which leaves both hint texts as they were.
									int outPmV = Math
											.round(Float.parseFloat(outPm25Value));
									// The outdoor minus indoor PM2.5 difference is multiplied by
									// 10 to give the inhaled amount. Example: outdoor "120" and
									// indoor 42 give (120 - 42) * 10 = 780.
									int invalue = (outPmV - pmV)*10;
									
									if(invalue>0){
											
										// The same difference divided by 26 gives the cigarette
										// count: 78 / 26 = 3.0.
										float danzhi = (outPmV - pmV)/26.0f;      
										
										String content = "可以少吸入<b><font color='yellow'>" + invalue 
												+ "</font></b>";
										inner_hint_pm25.setText(Html.fromHtml(content));
										// The ".0" pattern shows one decimal and no required
										// integer digit. A difference of 35 gives 1.346, shown as
										// "1.3", and a difference of 13 gives 0.5, shown as ".5".
										DecimalFormat df = new DecimalFormat(".0");    
		
										content = "相当于<b><font color='yellow'>" + df.format(danzhi) + "</font></b>支烟";
										inner_hint_cigrate.setText(Html.fromHtml(content));
									}else{
										// When indoor PM2.5 is equal to or above outdoor, the hint
										// panel is swapped for the no-hint panel instead.
										inner_hint.setVisibility(View.GONE);
										inner_none_hint.setVisibility(View.VISIBLE);
									}
								}

							} catch (Exception e) {
							}

						}

						// The humidity, PM10, CO2, VOC, formaldehyde and temperature blocks each
						// follow one pattern. A non-null value sets the state text, then the bar
						// colour and progress; a parse failure leaves that bar as it was.
						if(po.getHum_value()!=null){
							inner_hum_state.setText(po.getHumState());
							try {
								
								int humV = Math
										.round(Float.parseFloat(po.getHum_value()));
								// 背景
								inner_hum.setReachedBarColor(po.getHumStateColorsBg());
								// 进度
								inner_hum.setProgress(humV);
							} catch (Exception e) {
							}

						}
						if(po.getPm10_value()!=null&&po.getPm10_value().length()>0){
							
							//修改为pm value
							TextView title = (TextView) findViewById(R.id.inner_co2_title);
							// The shared second bar is retitled PM10 only when a PM10 value is
							// present; otherwise it keeps its current title.
							title.setText("PM10");
							
							inner_co2_state.setText(po.getPM10State());
							
							try {
								
								int pm10V = Math
										.round(Float.parseFloat(po.getPm10_value()));
								// 背景
								inner_co2.setReachedBarColor(po.getPM10ColorBg());
								// 进度
								inner_co2.setProgress(pm10V);

							} catch (Exception e) {
							}

						}
						// This block comes after the PM10 block and writes the same bar, so CO2
						// wins if a device reports both, under its own title.
						if(po.getCo2_value()!=null){
							//CO2
							TextView title = (TextView) findViewById(R.id.inner_co2_title);
							title.setText("CO2");
							inner_co2_state.setText(po.getCo2State());
							
							try {
								
								int co2V = Math
										.round(Float.parseFloat(po.getCo2_value()));
								// 背景
								inner_co2.setReachedBarColor(po.getCo2StateColorBg());
								// 进度
								inner_co2.setProgress(co2V);

							} catch (Exception e) {
							}

						}
						if(po.getVoc_value()!=null && po.getVoc_value().length() > 0){
							
							//修改title 为 voc
							TextView title = (TextView) findViewById(R.id.inner_voc_title);
							title.setText("VOC");
							
							inner_voc_state.setText(po.getVocState());
							try {
								
								int vocV = Math
										.round(Float.parseFloat(po.getVoc_value()));
								// 背景
								inner_voc.setReachedBarColor(po.getVOCStateColorBg());
								// 进度
								inner_voc.setProgress(vocV);

							} catch (Exception e) {
							}

						}
						//有甲醛时替换成甲醛
						if(po.getHcho_value()!=null && po.getHcho_value().length() > 0){
							//修改title
							TextView title = (TextView) findViewById(R.id.inner_voc_title);
							// Runs after the VOC block and writes the same title, state and bar,
							// so formaldehyde replaces VOC when a device reports both.
							title.setText("甲醛");
							inner_voc_state.setText(po.getHchoState());
							
							try {
								
								int hchoV = Math
										.round(Float.parseFloat(po
												.getHcho_value()));
								// 背景
								inner_voc.setReachedBarColor(po.getHchoStateColorBg());
								// 进度
								inner_voc.setProgress(hchoV);

							} catch (Exception e) {
							}

						}
						if(po.getTemp_value()!=null){
							inner_temp_state.setText(po.getTempState());
							
							try {
								
								int tempV = Math
										.round(Float.parseFloat(po
												.getTemp_value()));
								// 背景
								inner_temp.setReachedBarColor(po.getTempStateColorsBg());
								// The temperature bar's lower bound is set to -20 every time,
								// before the progress is set.
								inner_temp.setMin(-20);
								// 进度
								inner_temp.setProgress(tempV);

							} catch (Exception e) {
							}

						}
					}
				}

				break;
			// A failed live-reading or device-list request hides the hint and shows the no-hint
			// panel; the failure itself is only printed.
			case 2:
				 inner_hint.setVisibility(View.GONE);
				inner_none_hint.setVisibility(View.VISIBLE);
				break;
			case 3:
				// loadDevices fills deviceList on the UI thread before this message is sent. Both
				// go into the main looper queue in that order, so the list is ready when this
				// runs.
				List<DevicePO> poList = (List<DevicePO>) msg.obj;
				if (poList != null && poList.size() > 0) {
					// An index saved for a longer list is reset to 0. Example: saved index 4 with
					// 3 devices shows device 0.
					if (currentEwmIndex >= poList.size()) {
						currentEwmIndex = 0;
					}
					loadEwm(poList.get(currentEwmIndex).getDeviceId());
					 
					//启动 循环
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					// Removes any queued run first, so there is only one rotation. The first live
					// reading is fetched 2 s later, and only while the activity is resumed.
					if (resumed)
						airradioRollHandler.postDelayed(airradioRollRunnable, 2000);
				}
				break;
				
			case 20://二维码
				// The message carries the QR-code image address; an empty string leaves the
				// current image.
				String str = (String) msg.obj;
				if (str.length() > 0) {
					loadImage4(str, R.id.shareEwm);
				}
				break;
			case 11: // 天气
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;

				if (mChkPointAqi != null) {
					// 初始化 环境信息
					initWeather(mChkPointAqi);
				}
				break; 
			// The forecast for key "0001" is JSON text. Its day.type string becomes the weather
			// label and is mapped by WeatherAndPic to a drawable resource id.
			case 18: // 预测
				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null
						&& mChkPointForcast.getAqis() != null) {

					Map<String, String> map = mChkPointForcast.getAqis();
				
					if (map.containsKey("0001")) {
						try {
							JSONObject jo = new JSONObject(map.get("0001"));
							String envir = jo.getJSONObject("day").getString(
									"type");
							out_weather.setText(envir);
							
							Object ob = WeatherAndPic.getPic(envir);
							img_weather.setImageDrawable(getResources().getDrawable(Integer.parseInt(ob.toString())));
							
							//天气图标平移和透明度动画
							
							int transX = img_weather.getLeft();
							// The icon slides from minus to plus its left position and fades
							// through 0, 1, 0.5 and 1 over 10 s. If layout has not happened yet,
							// getLeft is 0 and the icon does not move.
							Animator transAnimator = ObjectAnimator.ofFloat(img_weather, "translationX", new float[] { -transX, transX });
							Animator alphaAnimator = ObjectAnimator.ofFloat(img_weather, "alpha", new float[] { 0f, 1.0f,0.5f ,1.0f});
							
							Collection<Animator> animList = new ArrayList<Animator>();
							animList.add(transAnimator);
							animList.add(alphaAnimator);
							AnimatorSet animationSet = new AnimatorSet();
							animationSet.playTogether(animList);
							animationSet.setDuration(10000);
							animationSet.setInterpolator(new OvershootInterpolator());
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
	
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();
	
	/**
	 * Sets a drawable that loadDrawable returns straight away. Otherwise the callback sets the
	 * drawable it is given on the view with that id.
	 */
	private void loadImage4(final String url, final int id) {
		Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						((ImageView) MainYiliActivity.this.findViewById(id))
								.setImageDrawable(imageDrawable);
					}
				});
		if (cacheImage != null) {
			((ImageView) findViewById(id)).setImageDrawable(cacheImage);
		}
	}
	/**
	 * Created on the main thread, so the rotation runnable runs on the UI thread.
	 */
	private Handler airradioRollHandler = new Handler();
	private boolean resumed = false;
	
	/**
	 * Rotation position in deviceList, starting at -1 so the first step reads device 0. With 3
	 * devices the order is 0, 1, 2, 0.
	 */
	int index = -1;
	//每隔16秒轮流读取一个设备的数据
	Runnable airradioRollRunnable = new Runnable() {
		// Each run asks for one device's live reading and schedules itself again in 16 s. Because
		// it already runs on the UI thread, runOnUiThread executes the step inline, and an
		// exception there reaches the catch below before the next run is posted.
		@Override
		public void run() {
			try { 
				
				MainYiliActivity.this.runOnUiThread(new Runnable()
			    {
			        public void run()
			        {
			        	index ++;
						if(index >= deviceList.size()){
							index = 0;
						}
						
						DeviceNewPO po = deviceList.get(index);
						if(po != null){
							loadReal(po.getDeviceId()); 
						}
			        }
			    });
				
				airradioRollHandler.postDelayed(airradioRollRunnable, 16000);
			} catch (Exception e) {
				e.printStackTrace();
				// After an exception the rotation stops; it restarts only when case 3 runs again.
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			}
		}
	};
	
	/**
	 * Asks for the bound devices on a new thread. The DeviceNewPO list is rebuilt on the UI
	 * thread, and the result is then sent as message 3, or as message 2 on failure.
	 */
	public void loadDevices() {
		new Thread() {
			public void run() {
				Message msg = new Message();

				try {
					// 加载当前用户绑定的设备
					List<DevicePO> deviceLists = NetAccessUtil
							.requestBindDevice(mContext);

					// An empty or null list leaves deviceList as it was. Message 3 is still sent,
					// and case 3 then ignores it.
					if (deviceLists != null && deviceLists.size() > 0) {
						runOnUiThread(new Runnable() {
							public void run() {
						deviceList.clear();
						for (int i = 0; i < deviceLists.size(); i++) {

							DevicePO po = deviceLists.get(i);

							DeviceNewPO devicePO = new DeviceNewPO();
							devicePO.setDeviceName(po.getName());
							devicePO.setDeviceId(po.getDeviceId());
							//是否在线
							devicePO.setIsOnLine(po.getIsOnline());
							// The list position becomes the device's order, which case 1 uses
							// modulo 4 to pick the display mode.
							devicePO.setOrder(i);
							 
							// Entries are put by device id, so a device with the same id replaces
							// the earlier entry.
							deviceMaps.put(po.getDeviceId(), devicePO);
							deviceList.add(devicePO);
						}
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
	 * Fetches one device's live reading on a new thread. The reading, which may be null, goes to
	 * case 1, and any exception goes to case 2.
	 */
	public void loadReal(String deviceId) {

		new Thread() {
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
	 * Asks NetAccessUtil for the device's QR code and passes the main handler for the reply.
	 * Exceptions from the call are ignored.
	 */
	public void loadEwm(String deviceId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DEVICEID", deviceId);

		try {
			NetAccessUtil.getWxEWMUrl(params, handler);
		} catch (Exception e) {

		}

	}
	 
	/**
	 * Returning true for every key consumes it. The back key therefore only runs exitBy2Click, and
	 * the default back action never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Left moves to the previous device and wraps: index 0 with 3 devices becomes 2. The QR
		// code is loaded, the index saved and the name shown, as in the tap handler.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && deviceList.size() > 0) {
			currentEwmIndex--;

			if (currentEwmIndex < 0) {
				currentEwmIndex = deviceList.size() - 1;
			}
			loadEwm(deviceList.get(currentEwmIndex).getDeviceId());

			PreferenceUtil.saveSharedPreferencesSingle(mContext,
					"ewm", "current_index", ""
							+ currentEwmIndex);
			UIUtil.ToastMessage(mContext, deviceList.get(currentEwmIndex).getDeviceName());
			
		}

		// Right moves to the next device and wraps, so index 2 with 3 devices becomes 0.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && deviceList.size() > 0) {
			currentEwmIndex++;

			if (currentEwmIndex >= deviceList.size()) {
				currentEwmIndex = 0;
			}

			loadEwm(deviceList.get(currentEwmIndex).getDeviceId());

			PreferenceUtil.saveSharedPreferencesSingle(mContext,
					"ewm", "current_index", ""
							+ currentEwmIndex);

			UIUtil.ToastMessage(mContext, deviceList.get(currentEwmIndex)
					.getDeviceName());
			
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitBy2Click();

		}

		return true;

	}
	
	/** 双击退出函数 */
	private void exitBy2Click() {
		// isExit is static, so the flag is shared by every instance of this activity. The first
		// press sets it and a timer clears it after 2 s; a second press within that time calls
		// finish.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 2秒内没有再按返回键，则重置退出标记
		} else {
			finish();
		}

	}

}
