/*
 * Shows one monitoring device's indoor readings next to outdoor weather and pollution for a
 * configured location, plus a bar chart of the device's recent readings. onResume starts two
 * java.util.Timer loops (a clock every second and a weather request every minute) and two
 * main-thread Handler loops (a real-time device poll every 11 s, and a history request after 6 s
 * and then every 60 s). onPause stops all four. Network replies arrive as Messages on the shared
 * handler, and the message code picks the path: 1 fills the indoor views, 10 rebuilds the chart,
 * and 11 carries a ChkPointAQI for the outdoor views. The device that is polled is whatever
 * GlobalConsts.CURRENT_SENSORID holds at onResume.
 */
package com.zallalio.bigairradio.custom.qizhenhuanbao;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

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
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.ChargeView;
import com.zallalio.bigairradio.otherview.ProgressView_custom_color;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QiZhenActivity extends Activity{
	private TextView in_pm25;
	private TextView in_temp;
	private TextView in_hum;
	private TextView in_co2;
	private TextView in_hcho;
	private TextView in_light;
	private TextView in_noise;
	private Context mContext;
	private TextView deviceName;
	private TextView out_pm25;
	private TextView out_pm10;
	private TextView out_no2;
	private TextView out_so2;
	private TextView out_o3;
	private TextView out_co;
	private TextView out_aqi;
	private TextView pm25ProgressBar;
	private TextView pm10ProgressBar;
	private TextView no2ProgressBar;
	private TextView so2ProgressBar;
	private TextView o3ProgressBar;
	private TextView coProgressBar;
	private TextView out_temp;
	private TextView out_date;
	private TextView out_time;
	private TextView location;
	private TextView in_pm25_state;
	private TextView in_temp_state;
	private TextView in_hum_state;
	private TextView in_co2_state;
	private TextView in_hcho_state;
	private TextView in_light_state;
	private TextView in_noise_state;
	private BarChart historyChart;
	private ArcProgress pmArcProgressBar;
	private ArcProgress co2ArcProgressBar;
	private ArcProgress tempArcProgressBar;
	private ArcProgress humArcProgressBar;
	private ProgressView_custom_color hchoProgress;
	private ProgressView_custom_color lightProgress;
	private ProgressView_custom_color noiseProgress;
	private ChargeView charge;
	private TextView pollute_no2_txt;
	private TextView pollute_so2_txt;
	private TextView pollute_o3_txt;
	/**
	 * Replaced with a fresh Timer on every onResume, because a java.util.Timer that has been
	 * cancelled throws IllegalStateException on any later schedule call.
	 */
	Timer autoWeatherDetail = new Timer();
	
	private  Handler historyAuthHandler=new Handler();
	/**
	 * Number of bars in the history chart: getData keeps only the last chartDataNum values, and
	 * getXLabels asks for the same number of labels, so bar index and label index line up.
	 */
	private int  chartDataNum=24;
	/**
	 * -1 means no battery reading has arrived yet; the handler uses it to take the first reading
	 * as a baseline instead of comparing against it.
	 */
	private int prePower=-1;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_qizhenhuanbao);
        mContext=this;
        // The stored location overrides GlobalConsts.LOCATION only when it is non-empty; otherwise
        // the global keeps whatever value it already had.
        if(PreferenceUtil.getSharedPreferencesCompany(mContext,"company","location").length()>0)
        GlobalConsts.LOCATION =PreferenceUtil.getSharedPreferencesCompany(mContext,"company","location");
        
        initView();
        initChart();
        // Set once at creation from the global sensor name; onResume does not refresh it.
        deviceName.setText("( "+GlobalConsts.CURRENT_SENSORID_NAME+" )");
    }
	private void initView(){
		out_aqi=(TextView) findViewById(R.id.out_aqi);
		deviceName=(TextView) findViewById(R.id.device_name);
		historyChart= (BarChart) findViewById(R.id.chart_history);
		out_pm25=(TextView) findViewById(R.id.pollute_pm25_value_txt);
		out_pm10=(TextView) findViewById(R.id.pollute_pm10_value_txt);
		out_no2=(TextView) findViewById(R.id.pollute_no2_value_txt);
		out_o3=(TextView) findViewById(R.id.pollute_o3_value_txt);
		out_so2=(TextView) findViewById(R.id.pollute_so2_value_txt);
		out_co=(TextView) findViewById(R.id.pollute_co_value_txt);
		out_temp=(TextView) findViewById(R.id.out_temp);
		out_date=(TextView) findViewById(R.id.out_date);
		out_time=(TextView) findViewById(R.id.out_time);
		location=(TextView) findViewById(R.id.loc);
		pm25ProgressBar=(TextView) findViewById(R.id.progressBar_pm25);
		pm10ProgressBar=(TextView) findViewById(R.id.progressBar_pm10);
		no2ProgressBar=(TextView) findViewById(R.id.progressBar_no2);
		so2ProgressBar=(TextView) findViewById(R.id.progressBar_so2);
		o3ProgressBar=(TextView) findViewById(R.id.progressBar_o3);
		coProgressBar=(TextView) findViewById(R.id.progressBar_co);
		
		in_pm25=(TextView) findViewById(R.id.in_pm25_value);
		in_temp=(TextView) findViewById(R.id.in_temp_value);
		in_hum=(TextView) findViewById(R.id.in_hum_value);
		in_co2=(TextView) findViewById(R.id.in_co2_value);
		in_hcho=(TextView) findViewById(R.id.in_hcho_value);
		in_light=(TextView) findViewById(R.id.in_light_value);
		in_noise=(TextView) findViewById(R.id.in_noise_value);
		in_pm25_state=(TextView) findViewById(R.id.in_pm25_state);
		in_temp_state=(TextView) findViewById(R.id.in_temp_state);
		in_hum_state=(TextView) findViewById(R.id.in_hum_state);
		in_co2_state=(TextView) findViewById(R.id.in_co2_state);
		in_hcho_state=(TextView) findViewById(R.id.in_hcho_state);
		in_light_state=(TextView) findViewById(R.id.in_light_state);
		in_noise_state=(TextView) findViewById(R.id.in_noise_state);

		pmArcProgressBar=(ArcProgress) findViewById(R.id.arcProgress_pm25);
		co2ArcProgressBar=(ArcProgress) findViewById(R.id.arcProgress_co2);
		tempArcProgressBar=(ArcProgress) findViewById(R.id.arcProgress_temp);
		humArcProgressBar=(ArcProgress) findViewById(R.id.arcProgress_hum);
		
		hchoProgress=(ProgressView_custom_color) findViewById(R.id.progressBar_hcho);
		// Scale maxima for the three linear bars. The formaldehyde bar is later fed 100 times the
		// reading, so a max of 30 corresponds to a reading of 0.30.
		hchoProgress.setMaxCount(30f);
		lightProgress=(ProgressView_custom_color) findViewById(R.id.progressBar_light);
		lightProgress.setMaxCount(1000f);
		noiseProgress=(ProgressView_custom_color) findViewById(R.id.progressBar_noise);
		noiseProgress.setMaxCount(100f);
		
		charge=(ChargeView) findViewById(R.id.charging);
		pollute_no2_txt=(TextView) findViewById(R.id.pollute_no2_txt);
		pollute_so2_txt=(TextView) findViewById(R.id.pollute_so2_txt);
		pollute_o3_txt=(TextView) findViewById(R.id.pollute_o3_txt);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so a location picked in Location_Activity shows up on return;
		// the same value is pushed into GlobalConsts.LOCATION for the weather request.
		if(PreferenceUtil.getSharedPreferencesSingle(mContext,"company","location").length()>0){
			location.setText(PreferenceUtil.getSharedPreferencesSingle(mContext,"company","location"));
			GlobalConsts.LOCATION =PreferenceUtil.getSharedPreferencesSingle(mContext,"company","location");
		}
		else
			location.setText( GlobalConsts.LOCATION);
		// Both timers were cancelled in onPause (or are still unused on first resume), so they are
		// cancelled again and recreated before the tasks are scheduled on them.
		autoWeatherDetail.cancel();
		autoWeatherDetail = new Timer();
		autoUpdateDateTime.cancel();
		autoUpdateDateTime = new Timer();
		InitWeatherDetail();
		InitNowDateTime();
		// The sensor id is snapshotted here; if the global changes while this screen is showing,
		// polling keeps using the old id until the next resume.
		currentSensor=GlobalConsts.CURRENT_SENSORID;
		// Both handler loops start with a delay: real-time after 11 s, and history after
		// historyIntervalTime, which is 6 s only until the history runnable first runs and 60 s
		// from then on.
		ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
		historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the timers and removing both runnables stops all polling while the activity
		// is not in the foreground; onResume restarts everything.
		autoWeatherDetail.purge();
		autoUpdateDateTime.purge();
		autoWeatherDetail.cancel();
		autoUpdateDateTime.cancel();
		ewmAuthHandler.removeCallbacks(runnable);
		historyAuthHandler.removeCallbacks(historyRunnable);
	}
	Timer autoUpdateDateTime = new Timer();
	/**
	 * Clock task: fires immediately and then every 1000 ms on the timer thread, then hops to the
	 * UI thread because views may only be touched there.
	 */
	private void InitNowDateTime() {
		final TextView view = (TextView) findViewById(R.id.current_time);
		final TextView view1 = (TextView) findViewById(R.id.current_date);
		autoUpdateDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String date = DateUtils.getCurrentDateTime2();
						// Expects one space between the date and time parts; part 0 goes to the
						// date view and part 1 to the time view.
						String[] dates = date.split(" ");
						  out_date.setText(dates[0]);
						  out_time.setText(dates[1]);
					}

				});

			}
		}, 0, 1000);
	}

	/**
	 * Weather request fires immediately and then every 60 s. The call is made from the UI thread
	 * via runOnUiThread and is given the shared handler to deliver its result. An AppException is
	 * only printed, and the next attempt comes a minute later.
	 */
	private void InitWeatherDetail() {

		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("CITY", GlobalConsts.LOCATION);
						try {
							NetAccessUtil.getWeatherDetailInfo(params, handler);
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 0, 60000);

	}
	/**
	 * Fills the outdoor panel from the AQI map. Each map value is a comma-separated string, and
	 * only its first field is used, with a trailing ".0" removed, so "35.0,..." is shown as "35".
	 */
	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map=chkPointAQI.getAqis();
		// Nothing changes unless the "dd" key is present. Any other expected key that is missing
		// makes get() return null and toString throw. The caller in case 11 swallows that
		// exception, so views updated before the throw keep their new text.
		if (map != null && map.containsKey("dd")) {
			if (chkPointAQI.getUpdateTime() != null) {
			}
			String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
			String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
			String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
			String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
			String temp="";
			String hum="";
			
			// The outdoor temperature view changes only when the "c9" key exists; otherwise it
			// keeps its previous text.
			if (map.containsKey("c9")) {
				temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
				hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
				out_temp.setText(temp);
			}
			out_pm25.setText(pm25);
			out_pm10.setText(pm10);
			out_no2.setText(no2);
			out_so2.setText(so2);
			out_o3.setText(o3);
			out_co.setText(co);
			out_aqi.setText(aqi);
			// Picks a background drawable per pollutant from its level. Integer.parseInt fails on
			// a decimal such as "35.5", which abandons the remaining bars and leaves them on their
			// old drawables. CO is parsed as a float, so decimals work for it.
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
	}
	/**
	 * The "progress bar" is a TextView whose background is swapped for the level drawable id it is
	 * given.
	 */
	private void setProgressbar(TextView progressBar,int value){
		progressBar.setBackgroundResource(value);
	}
	
	
	

	/**
	 * Created on the main thread as an instance field, so it binds to the main looper, and every
	 * message below runs on the UI thread.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 1，实时
				DeviceNewPO point = (DeviceNewPO) msg.obj;
				
				// A null result from the real-time request leaves all indoor views as they were.
				if (point != null) {
					
					if (point != null) {
						if(point.getIsOnLine()==0){
							deviceName.setTextColor(Color.GRAY);
							charge.setIsOnline(false);
						}else{
							deviceName.setTextColor(Color.WHITE);
							charge.setIsOnline(true);
						}
						// Each reading is applied only when its string is non-empty. The text and
						// state label are set first, and the arc is set inside a try, so a value
						// that won't parse as a float still shows as text but leaves the arc
						// unchanged.
						if (point.getAir_value() != null&& point.getAir_value().length() > 0) {
							in_pm25_state.setText(point.getAirQuantityState());
							in_pm25.setText(point.getAir_value());
			            	in_pm25_state.setTextColor(getResources().getColor(point.getAirQuantityColorBg()));
			            	try{
			            		// Arcs take integers, so the reading is rounded: "35.6" becomes
			            		// 36.
			            		int pmV=Math.round(Float.parseFloat(point.getAir_value()));
			            		pmArcProgressBar.setProgress(pmV);
			            		pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(point.getAirQuantityColorBg()));
			            	}catch (Exception e){}
						}
						if (point.getTemp_value() != null&& point.getTemp_value().length() > 0) {
							in_temp_state.setText(point.getTempState());
							in_temp.setText(point.getTemp_value());
							in_temp_state.setTextColor(getResources().getColor(point.getTempStateColorsBg()));
			            	try{
			            		int pmV=Math.round(Float.parseFloat(point.getTemp_value()));
			            		tempArcProgressBar.setProgress(pmV);
			            		tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(point.getTempStateColorsBg()));
			            	}catch (Exception e){}
						}
						if (point.getHum_value() != null&& point.getHum_value().length() > 0) {
							in_hum.setText(point.getHum_value());
			            	try{
			            		int humV=Math.round(Float.parseFloat(point.getHum_value()));
			            		String solu=getHumSolution(humV);
			            		in_hum_state.setText(solu);
			            		in_hum_state.setTextColor(getResources().getColor(getHumStateColor(humV)));
			            		humArcProgressBar.setProgress(humV);
			            		humArcProgressBar.setFinishedStrokeColor(getResources().getColor(getHumStateColor(humV)));
			            	}catch (Exception e){}
						}

						// PM10 is written into the CO2 views. When a point carries both PM10 and
						// CO2, the CO2 block below runs later and its values are the ones that
						// remain.
						if (point.getPm10_value() != null&& point.getPm10_value().length() > 0) {
							in_co2_state.setText(point.getPM10State());
							in_co2.setText(point.getPm10_value());
							in_co2_state.setTextColor(getResources().getColor(point.getPM10ColorBg()));
							
			            	try{
			            		int co2V=Math.round(Float.parseFloat(point.getPm10_value()));
			            		co2ArcProgressBar.setProgress(co2V);
			            		co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(point.getPM10ColorBg()));
			            	}catch (Exception e){}
						}

						if (point.getCo2_value() != null&& point.getCo2_value().length() > 0) {
							in_co2_state.setText(point.getCo2State());
							in_co2.setText(point.getCo2_value());
							in_co2_state.setTextColor(getResources().getColor(point.getCo2StateColorBg()));
							
			            	try{
			            		int co2V=Math.round(Float.parseFloat(point.getCo2_value()));
			            		co2ArcProgressBar.setProgress(co2V);
			            		co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
			            	}catch (Exception e){}
						}

					    // VOC and formaldehyde share the same text views. Formaldehyde runs second
					    // and wins when both are present; only formaldehyde drives the bar.
					    if (point.getVoc_value() != null&& point.getVoc_value().length() > 0) {
							in_hcho_state.setText(point.getVocState());
							in_hcho.setText(point.getVoc_value());
							in_hcho_state.setTextColor(getResources().getColor(point.getVOCStateColorBg()));
						}

						if (point.getHcho_value() != null&& point.getHcho_value().length() > 0) {
							in_hcho_state.setText(point.getHchoState());
							in_hcho.setText(point.getHcho_value());
							in_hcho_state.setTextColor(getResources().getColor(point.getHchoStateColorBg()));
			            	try{
			            		// The reading is multiplied by 100 before being set, so 0.08
			            		// becomes 8 on a bar whose max is 30.
			            		float co2V=Float.parseFloat(point.getHcho_value());
			            		hchoProgress.setFinishColor(point.getHchoStateColorBg());
			            		hchoProgress.setCurrentCount(100*co2V);
			            	}catch (Exception e){}
						}
						
						
						if (point.getLight_value() != null&& point.getLight_value().length() > 0) {
							in_light_state.setText(point.getLightState());
							in_light.setText(point.getLight_value());
							in_light_state.setTextColor(getResources().getColor(point.getLightStateColorBg()));
			            	try{
			            		int co2V=Math.round(Float.parseFloat(point.getLight_value()));
			            		lightProgress.setFinishColor(point.getLightStateColorBg());
			            		lightProgress.setCurrentCount(co2V);
			            	}catch (Exception e){}
						}
						if (point.getNoise_value() != null&& point.getNoise_value().length() > 0) {
							in_noise_state.setText(point.getNoiseState());
							in_noise.setText(point.getNoise_value());
							in_noise_state.setTextColor(getResources().getColor(point.getNoiseStateColorBg()));
			            	try{
			            		int co2V=Math.round(Float.parseFloat(point.getNoise_value()));
			            		noiseProgress.setFinishColor(point.getNoiseStateColorBg());
			            		noiseProgress.setCurrentCount(co2V);
			            	}catch (Exception e){}
						}
						
						// Battery level: the progress is set on each reading, and the charging
						// flag is inferred from the change since the previous reading.
						if(point.getPower_value() != null&& point.getPower_value().length() > 0) {
							try{
			            		int power=Math.round(Float.parseFloat(point.getPower_value()));
			            		charge.setProgress(power);
			            		
			            		// First reading after the activity is created: it becomes the
			            		// baseline, so neither comparison below fires.
			            		if(prePower==-1){
			                		prePower=power;
			            		}
			            		
			                	// Rising level means charging and falling means not charging; an
			                	// equal level leaves the flag as it was. For example, 50 then 52
			                	// sets charging, and 52 then 48 clears it.
			                	if(power>prePower){
			                		charge.setIsCharge(true);
			                	}
			                	if(power<prePower){
			                		charge.setIsCharge(false);
			                	}
			                	  prePower=power;
			                	  // Below 10 % the battery view blinks: each run fades 1→0→1→0→1
			                	  // over 4 s, and a repeat count of 2 gives three runs (12 s). A
			                	  // new animator starts on every poll that reports a low level,
			                	  // roughly every 11 s.
			                	  if(power<10){
			                		  ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(charge, "alpha", 1f, 0f,1f,0f,1f);
				                      alphaAnimator.setDuration(4000);
				                      alphaAnimator.setInterpolator(new LinearInterpolator());
				                      alphaAnimator.setRepeatCount(2);
				                      alphaAnimator.start();
				                      
			                	  }
			                	  
			            	}catch (Exception e){}
						}
					}
				}
				break;
			case 3:
				// 24小时
				Map<String, String> mHashMap = (Map<String, String>) msg.obj;
				break;
			case 10:
				// History reply: REC_DATA is a comma-separated list of readings, and REC_DATE is
				// the reference time used to build the x-axis labels.
				HashMap<String, String> mHashMap10 = (HashMap<String, String>) msg.obj;
				if (mHashMap10 != null && mHashMap10.containsKey("REC_DATE")) {
					String recDate = mHashMap10.get("REC_DATE");
					String recData = mHashMap10.get("REC_DATA");
					
					historyChart.setData(generateDataBar(recData,recDate, 5));
					historyChart.setFitBars(true);

					// The legend is restyled each time new data is set, showing the six stack
					// labels from generateDataBar below the chart.
					Legend l = historyChart.getLegend();
					l.setTextColor(Color.WHITE);
					l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
					l.setForm(Legend.LegendForm.SQUARE);
					l.setFormSize(9f);
					l.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
					l.setXEntrySpace(4f);

					historyChart.invalidate();
				}
				break;
			case 11://AQI
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				// Exceptions from initWeather, such as a missing map key, are swallowed here so a
				// bad weather reply cannot crash the UI thread.
				if (mChkPointAqi != null) {
					try{
						initWeather(mChkPointAqi);
					}catch (Exception e){}
				}
				break;
			default:
				break;
			}
		}
	};

	/***************************************实时数据begin*********************************************************/
	private Handler ewmAuthHandler = new Handler();
	/**
	 * Delay between real-time polls, in milliseconds.
	 */
	private int ewmIntervalTime = 11 * 1000;
	/**
	 * Empty until onResume copies the global sensor id; while it is empty the loops run but send
	 * no requests.
	 */
	private String currentSensor="";

	/**
	 * Self-rescheduling loop on ewmAuthHandler. Each run starts a background fetch and then posts
	 * itself again after 11 s. If anything throws, the loop removes itself and stays stopped until
	 * the next onResume.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			try {
				if(currentSensor.length()>0)
				loadReal(currentSensor);
				ewmAuthHandler.postDelayed(this, ewmIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				ewmAuthHandler.removeCallbacks(this);
			}
		}
	};
	/***************************************实时数据end*********************************************************/
	
	/***************************************历史数据begin*********************************************************/
	private int historyIntervalTime = 6*1000;

	/**
	 * Self-rescheduling history loop. It asks for the 24-hour history of the current device, with
	 * TYPE "D8", and the result comes back on the shared handler. A request failure shows a toast
	 * but still reschedules.
	 */
	Runnable historyRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if(currentSensor.length()>0){
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("DEVICEID", currentSensor);
					paramMap.put("TYPE","D8");
					try {
						NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
				// Only the first run uses the 6 s delay. The field keeps 60 s afterwards,
				// including across later pause/resume cycles.
				historyIntervalTime = 60 * 1000;
				historyAuthHandler.postDelayed(this, historyIntervalTime );
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the real-time loop, this one reschedules itself after an unexpected
				// exception instead of stopping.
				historyAuthHandler.postDelayed(this, historyIntervalTime );
			}
		}
	};
	/***************************************历史数据end*********************************************************/
	
	/************
	 * 
	 * 实时接口
	 */
	public void loadReal(final String deviceId) {
		// The message is built on the calling thread and filled on the worker thread. Code 1
		// carries the DeviceNewPO (possibly null), and code 2 carries the exception. The handler
		// has no case for 2, so failures fall to default and are ignored.
		final Message msg = new Message();
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					DeviceNewPO RealResult = NetAccessUtil.requestRealNew(params);

					msg.what = 1;
					msg.obj = RealResult;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				// Sent from the worker thread; handler delivers it on the main looper, where the
				// views are updated.
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * One-time chart styling: bottom x-axis without grid lines, left y-axis with 5 approximate
	 * labels and grid lines, right axis hidden. Data is attached later by case 10.
	 */
	private void initChart() {
		historyChart.setDescription("");

		historyChart.setDrawGridBackground(false);
		historyChart.setDrawBarShadow(false);
		historyChart.setNoDataText("");
		historyChart.setFitBars(true);
		historyChart.setBackgroundColor(getResources().getColor(R.color.half_transparent));

		XAxis xl = historyChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridLineWidth(2f);
		// A granularity of 1 keeps labels at whole-number positions, one per bar index, which the
		// formatter then maps to a time label.
		xl.setGranularity(1f); // 设置间隔，刻度
		

		YAxis yl = historyChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5, false);
		yl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);

		YAxis yr = historyChart.getAxisRight();
		yr.setEnabled(false);
		historyChart.animateY(700);
	}
	

	/**
	 * Builds a single stacked-bar data set from the comma-separated readings. The x-axis formatter
	 * is replaced on every call so it uses the labels for this reply's date.
	 */
	private BarData generateDataBar(String data,  String strdate,int cnt) {

		ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();

		  int[] colors = new int[]{};
          colors = new int[ chartDataNum];

          ArrayList<String> labls=getXLabels(strdate);
          
     			
          historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
	            final int position = (int) value;
	            if (labls.isEmpty()) {
	            	return "";
	            }
	            // Clamps the axis position into the label list: with 24 labels, a position of -1
	            // shows label 0 and 30 shows label 23.
	            return  labls.get(Math.min(Math.max(position, 0), labls.size() - 1));
			}
			@Override
			public int getDecimalDigits() {
				return 0;
			}
        });

          ArrayList<BarEntry> entries = getData(data,colors);
          BarDataSet d = new BarDataSet(entries, "");
          // Six colours, one per stack slot. getData puts each score into exactly one slot, so
          // every bar takes the colour of its level band.
          colors = new int[] {
       		   Color.rgb(0, 228, 0),//优
                  Color.rgb(255, 255, 0),
                  Color.rgb(255, 126, 0),
                  Color.rgb(255, 0, 0),
                  Color.rgb(143, 63, 151),
                  Color.rgb(126, 0, 35)};
          d.setColors(colors);
          
          String[] levels = new String[6];
          if(GlobalConsts.isFanti){
        	  // Each level label is passed through ChineseRevert.change when GlobalConsts.isFanti
        	  // is set; otherwise the labels are used as written.
        	  levels[0] =  ChineseRevert.change("优");
              levels[1] = ChineseRevert.change("良");
              levels[2] = ChineseRevert.change("轻度");
              levels[3] = ChineseRevert.change("中度");
              levels[4] = ChineseRevert.change("重度");
              levels[5] = ChineseRevert.change("严重");
          }else{
              levels[0] = "优";
              levels[1] ="良";
              levels[2] = "轻度";
              levels[3] = "中度";
              levels[4] = "重度";
              levels[5] = "严重";
          }
          // The stack labels name the six slots in the legend, in the same order as the colours.
          d.setStackLabels(levels);
          d.setBarShadowColor(Color.WHITE);
          d.setDrawValues(false);
          sets.add(d);
		
		    
		BarData cd = new BarData(sets);
		// Bars sit one unit apart, so a width of 0.9 leaves a small gap between neighbours.
		cd.setBarWidth(0.9f);
		return cd;
	}

	/**
	 * Turns the readings into stacked entries at x = 0..n-1, where each entry has six slots and
	 * only one of them non-zero.
	 */
	private ArrayList<BarEntry> getData(String data,int[] colors) {

		 ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		
         String[] chartData=data.split(",");
        
         int j=0;
         // 取最后 chartDataNum 个数据
         for(int i=Math.max(0, chartData.length-chartDataNum);i<chartData.length;i++){
        	 int score=0;
        	// An "x" reading adds no entry, but j still advances below, so that position stays
        	// empty and later bars keep their place under the right label.
        	if( chartData[i].equals("x")){
        		 colors[j] = GlobalConsts.getPm25StateColorRGB(0);
        	}else{
        		
        		try{
        			// A value that won't parse leaves score at 0, which becomes a zero-height bar
        			// in the first slot.
        			score=Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
        		}catch(Exception e){
        		}
            	
            	// Band boundaries: ≤35 goes to slot 0, 36–75 to slot 1, 76–115 to slot 2, 116–150
            	// to slot 3, 151–250 to slot 4, and above 250 to slot 5. For example, 80 fills
            	// slot 2.
            	if(score<=35){
       			 entries.add(new BarEntry(j, new float[] { score,  0, 0,  0,0,0 }));
       		    }else if(score>35&&score<= 75){
       		    	entries.add(new BarEntry(j, new float[] { 0,  score, 0,  0,0,0 }));
       			}else if(score>75&&score<= 115){
       				entries.add(new BarEntry(j, new float[] { 0,  0, score,  0,0,0 }));
       			}else if(score>115&&score<= 150){
       				entries.add(new BarEntry(j, new float[] { 0,  0, 0,  score,0,0 }));
           		}else if(score>150&&score<= 250){
           			entries.add(new BarEntry(j, new float[] {  0,  0, 0,  0,score,0 }));
           		}else if(score>250){
           			entries.add(new BarEntry(j, new float[] { 0,  0, 0,  0,0,score }));
           		}
        	}
        	// Advances for every reading, including skipped "x" values, so bar positions match
        	// label positions.
        	j++;
         }
		 return entries;
	}
	
	/**********
	 * 获取x轴时段
	 * @param strDate
	 * @return
	 */
	private ArrayList<String> getXLabels(String strDate){
		ArrayList<String> m=new ArrayList<String>();
		
		try{
			// Any exception leaves the list empty, and the axis formatter then prints "" for every
			// position.
			String[] str=DateUtils.getNMinitueBefore(strDate,chartDataNum);
			for(int i=0;i<str.length;i++){
				m.add(str[i]);
			}
			
		}catch(Exception e){
		}
		return m;
	}
	
	@Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // The D-pad right key opens the location screen; the key is still passed on to the default
	    // handling.
	    if(keyCode ==KeyEvent.KEYCODE_DPAD_RIGHT){  
	      Intent intent = new Intent(mContext, Location_Activity.class);//跳转
	      startActivity(intent);
	    }  
	    return super.onKeyDown(keyCode, event);  
	}
	
	float preX=0;
    float preY=0;
    float lastX=0;
    float lastY=0;
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action){
			case MotionEvent.ACTION_DOWN:
				preX=event.getX();
				preY=event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				lastX=event.getX();
				lastY=event.getY();
				// A leftward swipe of more than 100 px between down and up opens the location
				// screen. For example, down at x=400 and up at x=250 gives 150. Vertical movement
				// and rightward swipes do nothing.
				if((preX-lastX)>100){
					Intent intent = new Intent(mContext, Location_Activity.class);//跳转
			  	    startActivity(intent);
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}


	/**
	 * Maps rounded humidity to a label by band: ≤20, 21–44, 45–65, 66–80, and >80. The 21–44 and
	 * 66–80 bands return the same label.
	 */
	public String getHumSolution(int value) {
		String hum = "--";
		if (value <= 20) {
			hum = "干燥";
		} else if (value > 20 && value <= 44) {
			hum = "正常";
		} else if (value > 44 && value <= 65) {
			hum = "舒适";
		} else if (value > 65 && value <= 80) {
			hum = "正常";
		} else if (value > 80) {
			hum = "潮湿";
		}
		return hum;
	}
	
	/**
	 * Returns a colour resource id using the same bands as getHumSolution. Callers pass it through
	 * getResources().getColor before applying it to the label and the arc.
	 */
	public int getHumStateColor(int value) {
		int hum = R.color.hum_value_level_1;
		if (value <= 20) {
			hum = R.color.level5;
		} else if (value > 20 && value <= 44) {
			hum = R.color.hum_value_level_1;
		} else if (value > 44 && value <= 65) {
			hum = R.color.hum_value_level_2;
		} else if (value > 65 && value <= 80) {
			hum = R.color.level3;
		} else if (value > 80) {
			hum = R.color.hum_value_level_3;
		}
		return hum;
	}
}
