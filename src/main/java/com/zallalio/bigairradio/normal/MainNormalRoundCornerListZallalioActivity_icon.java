/*
 * Shows live indoor air readings for a list of bound devices on a big screen, stepping through the
 * devices on a timer, next to outdoor air quality and a weather forecast for one location.
 * onResume reads the saved header texts, location and auto mode, starts a one-minute weather poll
 * and calls loadDevices. The device list arrives on the main-thread handler, which builds the list
 * adapter and starts airradioRollRunnable. Each roll tick selects a row and calls loadReal and
 * loadAllReal, whose background threads post their results back to the same handler by message
 * code. Remote-control keys switch between auto and fixed mode, move the selection, edit the
 * header texts or start the floating-view service, and onPause stops every handler callback and
 * timer.
 */
package com.zallalio.bigairradio.normal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.jinbiao.JBSiteListAdapter;
import com.zallalio.bigairradio.custom.zxg.VideoActivity;
import com.zallalio.bigairradio.home.GetWeatherUtil;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.HightLightTextView;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.service.MFloatViewService;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.FileUtils;
import com.zallalio.bigairradio.util.MySDCard_2;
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
import org.json.JSONObject;

/**
 * Dashboard activity; its fields are shared state between the key handlers, the roll runnable and
 * the main-thread handler, all of which run on the UI thread.
 */
public class MainNormalRoundCornerListZallalioActivity_icon extends Activity {

	/**
	 * Extra message codes: TRANSFER_OVER is posted by transferRunnable to open the video screen,
	 * and MESSAGE_STATE_LOADERROR1 carries the exception when loadAllReal fails.
	 */
	private static final int MESSAGE_STATE_LOADERROR1 = 111;	private static final int TRANSFER_OVER = 135;
	/**
	 * Sent by loadTimer once menuDelayTime has counted down to zero.
	 */
	private static final int AUTO_MENU_DISAPPEAR = 115;
	private Context mContext;
	private TextView tempValueTextView, tempSolution,vocSolution;
	private TextView humValueTextView, humSolution;
	private TextView vocValueTextView, powerValueTextView, powerSolution, vocSuggest;
	private TextView pmSolution, pmValueTextView, hchoValueTextView;
	private TextView co2ValueTextView, co2Solution;
	ListView sensorListView;
	private HightLightTextView company_logo,share_device;
	private TextView comp_info,comp_tel,title_custom;
	private TextView current_weather;
	private TextView humSuggest, tempSuggest, pmSuggest, co2Suggest,
			powerSuggest;
	private TextView areaName, deviceName, airRecTime, airAqi, airQuanty,
			airWind, airSuggest, airPollute, airTemp, airHum;
	private TextView airPm25, airPm10, airNo2, airSo2, airO3, airCo;
	private EditText edt_logo,edt_comp_info,edt_comp_tel;
	private TextView createTimeTextView;
	private BarChart historyChart;
	/**
	 * Position of the device currently shown; -1 means no device has been shown yet, and onResume
	 * resets it to -1.
	 */
	int index = -1;
	private TextView in_co2_value,in_pm25_value,in_co2_unit;
	private ImageView weather_img;
	private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar,
			so2ProgressBar, o3ProgressBar, coProgressBar;
	JBSiteListAdapter adapter;
	/**
	 * deviceNameList and deviceCodeList are parallel: entry i of each describes the same device,
	 * and getNameById depends on that pairing.
	 */
	private List<String> deviceNameList = new ArrayList<String>();
	private List<String> deviceCodeList = new ArrayList<String>();
	private Handler ewmAuthHandler = new Handler();
	private Handler historyAuthHandler = new Handler();
	Timer autoReportDateTime = new Timer();
	Timer autoUpdateDateTime = new Timer();
	Timer autoUpdateWeather = new Timer();
	/**
	 * Non-empty once a device list has loaded; historyRunnable sends its request only when this
	 * holds.
	 */
	private String currentSensor = "";
	/**
	 * Milliseconds between roll ticks, and also the first delay after the device list loads.
	 */
	private int ewmIntervalTime = 11000;
	/**
	 * First delay of the history poll; historyRunnable raises it to 60000 after its first run.
	 */
	private int historyIntervalTime = 6000;
	private int chartDataNum = 16;// 历史数据条数

	private ProgressBar pmProgressBar, co2ProgressBar, tempProgressBar, humProgressBar, vocProgressBar,
			powerProgressBar;
	private ArcProgress pmArcProgressBar,co2ArcProgressBar,tempArcProgressBar,humArcProgressBar,vocArcProgressBar,powerAcrProgressBar,hchoArcProgressBar;
	private LinearLayout location_view,middle_view;
	private Handler airradioRollHandler = new Handler();

	/**
	 * Toggled by the center or enter key; true starts the floating-view service and false stops
	 * it.
	 */
	private boolean isAlter = false;
	/**
	 * True means the roll advances to the next device on each tick; the value is persisted under
	 * "DeviceList"/"autoRun".
	 */
	private boolean isAutoRun = false;
	/**
	 * Set in onResume and cleared in onPause, so a message that arrives after the pause cannot
	 * restart the roll.
	 */
	private boolean resumed = false;

	/**
	 * Counter modulo 10 for batch alerts: the text is spoken only when it is 0, so after speaking
	 * it goes 1, 2 … 9, 0 and one of every ten non-empty alerts is spoken.
	 */
	private int speechDelay = 0;
	private Boolean isEditable=false;
	// 定时请求历史数据
	Runnable historyRunnable = new Runnable() {
		// Requests the last 24 hours of history for GlobalConsts.CURRENT_SENSORID, then
		// reschedules itself; the exception path reschedules as well, so the loop keeps going
		// until onPause removes it.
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
				// After the first run the period is fixed at one minute.
				historyIntervalTime = 60000;
				historyAuthHandler.postDelayed(this, historyIntervalTime);

			} catch (Exception e) {
				e.printStackTrace();
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}
		}
	};
	/**
	 * Created in a field initializer, so it is bound to the main looper; background threads hand
	 * results here and every view update happens in handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Reading for the device currently shown, from loadReal; each sensor block runs
				// only when its value is present, so a missing sensor keeps the previous text.
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				if (po != null) {
					if(po.getCreateTime()!=null){
						createTimeTextView.setText(po.getCreateTime()+" 室内发布");
					}
					//PM2_5
					if (po.getAir_value() != null && po.getAir_value().length()>0) {
						in_pm25_value.setText(po.getAir_value());
						try {
							// Values are rounded before the state lookup, e.g. "35.6" becomes 36;
							// if the value will not parse, the raw text stays on screen and the
							// colours are left unchanged.
							int pmV = Math.round(Float.parseFloat(po.getAir_value()));
							pmArcProgressBar.setProgress(3000);
							String soluContent = GlobalConsts.getPm25State(pmV);
							pmSolution.setText(soluContent);
							// Both the state text and the arc strokes take their colour from
							// GlobalConsts, based on the rounded value.
							pmSolution.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
							pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
							pmArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColorAlpha(pmV)));

						} catch (Exception e) {
						}
					}
					// 温度
					if (po.getTemp_value() != null && po.getTemp_value().length()>0) {
						tempValueTextView.setText(po.getTemp_value());
						try {
							// Temperature updates the text, the bar, the state text, the colour,
							// the bar drawable and the optional suggestion from one rounded value.
							int tempV = Math.round(Float.parseFloat(po
									.getTemp_value()));
							tempProgressBar.setProgress(tempV);
							String soluContent = GlobalConsts
									.getTempSolution(tempV);
							tempSolution.setText(soluContent);
							tempSolution.setTextColor(
									getResources().getColor(
											GlobalConsts
													.getTempStateColor(tempV)));
							tempValueTextView
									.setTextColor(getResources().getColor(
											GlobalConsts
													.getTempStateColor(tempV)));
							tempProgressBar.setProgressDrawable(GlobalConsts
									.getTempStateDrawable(mContext, tempV));

							if (tempSuggest != null) {
								tempSuggest.setText(GlobalConsts
										.getSuggestBySensor("temp", tempV));
							}
						} catch (Exception e) {
							// On a parse failure the bar drops to 0 and the suggestion is cleared,
							// but the raw text stays.
							tempProgressBar.setProgress(0);
							if (tempSuggest != null) {
								tempSuggest.setText("");
							}
						}
					}
					// 湿度
					if (po.getHum_value() != null && po.getHum_value().length()>0) {
						humValueTextView.setText(po.getHum_value());
						try {
							// Same pattern as temperature, using the humidity lookups.
							int humV = Math.round(Float.parseFloat(po
									.getHum_value()));
							humProgressBar.setProgress(humV);
							String soluContent = GlobalConsts
									.getHumSolution(humV);
							humSolution.setText(soluContent);
							humSolution.setTextColor(
									getResources().getColor(
											GlobalConsts
													.getHumStateColor(humV)));
							humValueTextView
									.setTextColor(getResources().getColor(
											GlobalConsts
													.getHumStateColor(humV)));
							humProgressBar.setProgressDrawable(GlobalConsts
									.getHumStateDrawable(mContext, humV));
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
					// 二氧化碳
					if (po.getCo2_value() != null && po.getCo2_value().length()>0) {
						// CO2 and PM10 share one title, value, unit and arc; the PM10 block runs
						// after this one, so a reading that has both ends up showing PM10.
						in_co2_value.setText(po.getCo2_value());
						title_custom.setText("二氧化碳");
						in_co2_unit.setText("ppm");
						co2ArcProgressBar.setMax(5000);

						try {
							int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
							
							co2ArcProgressBar.setProgress(5000);
							GlobalConsts.getCo2Solution(co2V);
							co2Solution.setText(GlobalConsts
									.getCo2Solution(co2V));
							co2Solution.setTextColor(
									getResources().getColor(
											GlobalConsts
													.getCo2StateColor(co2V)));
							co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
							co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColorAlpha(co2V)));

						} catch (Exception e) {
						}
					}
					if (po.getPm10_value() != null && po.getPm10_value().length()>0) {
						// Switches the shared arc to PM10, with the μg/m³ unit and a maximum of
						// 3000.
						title_custom.setText("PM10");
						in_co2_value.setText(po.getPm10_value());
						in_co2_unit.setText("μg/m³");
						co2ArcProgressBar.setMax(3000);
						try {
							int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));
							
							co2ArcProgressBar.setProgress(3000);
							String content = GlobalConsts.getPm10State(pm10V);
							co2Solution.setText(content);
							co2Solution.setTextColor(
									getResources().getColor(
											GlobalConsts
													.getPm10StateColor(pm10V)));
							co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColor(pm10V)));

						} catch (Exception e) {
						}
					}

					// TVOC
					if (po.getVoc_value() != null) {
						// Unlike the other blocks there is no length check, so an empty VOC string
						// reaches parseFloat and lands in the catch, which resets the bar.
						vocValueTextView.setText(po.getVoc_value());
						try {
							int vocV = Math.round(Float.parseFloat(po
									.getVoc_value()));
							vocArcProgressBar.setMax(100);
							vocArcProgressBar.setProgress(vocV);
							vocArcProgressBar.setMediumText("VOC");
							String soluContent = GlobalConsts
									.getVocSolution(vocV);
							vocSolution.setText(soluContent);
							vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));

							vocProgressBar.setProgressDrawable(GlobalConsts
									.getVocStateDrawable(mContext, vocV));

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
					// HCHO
					if (po.getHcho_value() != null && po.getHcho_value().length()>0 && hchoArcProgressBar != null) {
						// Used only when the layout has its own HCHO arc; the value is scaled by
						// 100 against a maximum of 300, e.g. 0.08 gives 8 of 300, and 3.00 fills
						// the arc.
						hchoValueTextView.setText(po.getHcho_value());
						try {
							float hchoV = Float.parseFloat(po.getHcho_value());
							hchoArcProgressBar.setMax(300);
							hchoArcProgressBar.setProgress((int) (hchoV*100));
							hchoArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));
						} catch (Exception e) {
							hchoArcProgressBar.setProgress(0);
						}
					}
					
					if (po.getHcho_value() != null && po.getHcho_value().length()>0 && hchoArcProgressBar == null) {
						// When the layout has no HCHO arc, HCHO takes over the VOC row; this runs
						// after the VOC block, so it overwrites that row, and the suggestion
						// lookup gets the scaled integer, e.g. 0.12 becomes 12.
						vocValueTextView.setText(po.getHcho_value());
						try {
							float hchoV = Float.parseFloat(po.getHcho_value());
							vocProgressBar.setMax(300);
							vocProgressBar.setProgress((int) (hchoV*100));
							String soluContent = GlobalConsts.getHchoState(hchoV);
							vocSolution.setText(soluContent);
							vocValueTextView.setTextColor(
									getResources().getColor(
											GlobalConsts
													.getHchoStateColor(hchoV)));
							vocSolution.setTextColor(
									getResources().getColor(
											GlobalConsts
													.getHchoStateColor(hchoV)));

							vocProgressBar.setProgressDrawable(GlobalConsts
									.getHchoStateDrawable(mContext, hchoV));

							if (vocSuggest != null) {
								vocSuggest.setText(GlobalConsts
										.getSuggestBySensor("hcho", (int) (hchoV*100)));
							}
						} catch (Exception e) {
							vocProgressBar.setProgress(0);
							if (vocSuggest != null) {
								vocSuggest.setText("");
							}
							
						}
					}

					// 电流
					if (po.getPower_value() != null && powerAcrProgressBar != null) {
						// Power is shown only when the layout has a power arc.
						powerValueTextView.setText(po.getPower_value());
						try {
							int powerV = Math.round(Float.parseFloat(po
									.getPower_value()));
							powerAcrProgressBar.setMax(100);
							powerAcrProgressBar.setProgress(powerV);
							String soluContent = GlobalConsts.getPowerState(powerV);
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
				}
				break;
			case 2:
				// loadDevices and loadReal report failures with code 2; the roll is restarted 100
				// ms later, but only while the activity is resumed.
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
				if (resumed)
					airradioRollHandler.postDelayed(airradioRollRunnable, 100);
				break;
			case 3:
				// A device list from loadDevices; a null or empty list changes nothing and starts
				// no roll.
				List<DevicePO> poList = (List<DevicePO>) msg.obj;
				if (poList != null && poList.size() > 0) {
					// 初始化设备选项
					getData(poList);
					// The first device becomes currentSensor, and the adapter is rebuilt so the
					// rows match the refilled lists.
					currentSensor = deviceCodeList.get(0);
					adapter = new JBSiteListAdapter(MainNormalRoundCornerListZallalioActivity_icon.this, deviceNameList, R.layout.listitem);
					sensorListView.setAdapter(adapter);
					// Any pending tick is removed before a new one is posted, so a repeated list
					// load does not start a second roll loop.
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					if (resumed)
						airradioRollHandler.postDelayed(airradioRollRunnable, ewmIntervalTime);
				}
				break;
			case 10:

				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				if (mHashMap != null) {
					if (mHashMap.containsKey("REC_DATE")) {
						String date = mHashMap.get("REC_DATE");
						String value = mHashMap.get("REC_DATA");

					}
				}
				break;
			case 11:
				// Outdoor observation: update time, station name, and a code map that initWeather
				// turns into pollutant values.
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if(mChkPointAqi!=null){
					airRecTime.setText(mChkPointAqi.getUpdateTime());
					areaName.setText(mChkPointAqi.getName());
					initWeather(mChkPointAqi);
				}
				
				break;
			case 18:
				// Forecast: the JSON stored under "0001" has a day object whose type is shown as
				// text and mapped to a weather picture.
				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if(mChkPointForcast!=null){
					if (mChkPointForcast.getAqis() != null) {
						Map<String, String> map = mChkPointForcast.getAqis();
						if (map.containsKey("0001")) {
							try {
								JSONObject jo = new JSONObject(map.get("0001"));
								String envir = jo.getJSONObject("day")
										.getString("type");
								current_weather.setText(envir);
								Object ob = WeatherAndPic.getPic(envir);
								// WeatherAndPic.getPic returns something whose toString is a
								// drawable resource id, so it is parsed back to an int.
								weather_img.setImageDrawable(getResources()
										.getDrawable(
												Integer.parseInt(ob.toString())));
								
								// Starting translationX at -left puts the image at its parent's
								// left edge; it then slides back to its layout position over 10 s,
								// with an overshoot at the end.
								int transX = weather_img.getLeft();;						    
							    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(weather_img, 
							                                                          "translationX", 
							                                                          -transX,0f);

							    Collection<Animator> animList = new ArrayList<>();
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
			case 28:
				// Latest readings for all devices, used for spoken alerts; devices whose id is not
				// in deviceCodeList get an empty name and are skipped.
				List<DeviceNewPO> dataRealBatch = (List<DeviceNewPO>) msg.obj;
				if(dataRealBatch!=null){
					try {
						String speechcontent = "";
						for (int d = 0; d < dataRealBatch.size(); d++) {
							DeviceNewPO po2 = dataRealBatch.get(d);
							String deviceName = getNameById(po2.getDeviceId());
							if (deviceName.length() > 0) {
								// An offline device (0) adds a dropped-connection notice; an
								// online one (1) adds a warning when its air value is above 150.
								if (po2.getIsOnLine() == 0) {
									speechcontent += deviceName + "已掉线";
								}
								if (po2.getIsOnLine() == 1) {
									// The air value may be an integer or a decimal string. A value
									// that will not parse makes the outer catch drop the whole
									// batch, including offline notices.
									if (Float.parseFloat(po2.getAir_value()) > 150) {
										speechcontent += deviceName
												+ "污染物超标，请打开新风净化";
									}
								}
							}
						}
						// Rate-limits speech: only every tenth non-empty alert is spoken, and
						// empty alerts do not move the counter.
						if (speechcontent.length() > 0) {
							if(speechDelay==0){
								HomeApplication.mSpeechSynthesizer.speak(speechcontent);//合成并且朗读
							}
							speechDelay = (speechDelay+1)%10;
						}
					} catch (Exception e) {
					}
				}
				break;
			
			case TRANSFER_OVER:
				// Both the pending transfer and the roll are removed before the video screen
				// opens.
				transferHandler.removeCallbacks(transferRunnable);
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
				Intent intent = new Intent(mContext, VideoActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;			
			}
		};
	};
	private Handler transferHandler = new Handler();
	/**
	 * Posted 10 s after the auto roll finds a video file; it only sends TRANSFER_OVER, so the
	 * screen change happens in the handler.
	 */
	Runnable transferRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = TRANSFER_OVER;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Seconds left on the loadTimer countdown; onKeyDown sets it back to 30 on every key press.
	 */
	int menuDelayTime = 30;
	private boolean isRun = false;
	private int currentKey = -1;
	/**
	 * One roll tick, which reschedules itself every ewmIntervalTime. The roll handler lives on the
	 * main thread, so runOnUiThread runs the inner block straight away.
	 */
	Runnable airradioRollRunnable = new Runnable() {
		@Override
		public void run() {
			
			try {
				MainNormalRoundCornerListZallalioActivity_icon.this.runOnUiThread(new Runnable() {
					public void run() {
						// In fixed mode the index does not move, so each tick refreshes the same
						// device; -1 becomes 0 on the first tick in either mode.
						if(isAutoRun){
							index++;
						}
						if (index == -1) {
							index = 0;
						}
						// 自动模式下轮播完所有设备后，若存储卡中有视频则转去播放
						if (index > deviceCodeList.size() - 1 && isAutoRun) {
							List<String> filePaths = new ArrayList<String>();
							MySDCard_2 mySdCard = new MySDCard_2(mContext);
							filePaths = mySdCard.getSDCardPaths();
							if (filePaths.size() > 0) {
								for (int i = 0; i < filePaths.size(); i++) {
									if (FileUtils.fileIsExists(filePaths.get(i)
											+ "/video.mp4")) {
										transferHandler.postDelayed(
												transferRunnable, 10000);
										airradioRollHandler
												.removeCallbacks(airradioRollRunnable);
										return;
									}
								}
							}
						}
						{
							// 设备列表尚未加载成功
							if (adapter == null) {
								return;
							}
							// Wraps past the end, e.g. index 3 with three rows goes back to 0.
							if (index >= sensorListView.getCount()) {
								index = 0;
							}
							adapter.setSelectedCount(index);
							adapter.notifyDataSetInvalidated();
							sensorListView.smoothScrollToPosition(index);
							sensorListView.setSelection(index);
							// 刷新值
							loadReal(deviceCodeList.get(index));
							loadAllReal();

						}
					}
				});

				airradioRollHandler.postDelayed(this,
						ewmIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(this);

			}
		}
	};
	/**
	 * Request code used to match the overlay-permission screen's result in onActivityResult.
	 */
	private final int ALERT_WINDOW_PERMISSION_CODE = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_screen_list_roundcorner_rbe);
		mContext = this;
		currentSensor = GlobalConsts.CURRENT_SENSORID;
		initView();
		if (GlobalConsts.isSupportVoice) {
			HomeApplication.mSpeechSynthesizer.speak("开始实时监测，语音正常");
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// A saved location overrides GlobalConsts.LOCATION, which the weather requests read;
		// without one the global value is shown.
		if((PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location")).length()>0){
			areaName.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location"));
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
		}else{
			areaName.setText(GlobalConsts.LOCATION);
		}
		
		isAutoRun = PreferenceUtil.getSharedPreferencesSingleBoolean(mContext, "DeviceList", "autoRun");
		// The saved title is applied only when it is non-empty, otherwise the layout text stays.
		if((PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "s_title")).length()>0){
			company_logo.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "s_title", "示例标题"));
		}
		comp_info.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "c_title", "热线：400-000-0000"));
		comp_tel.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "t_title", "总部地址：示例大道1号"));
		index = -1;
		// onPause cancels these timers, and a cancelled java.util.Timer cannot schedule again, so
		// fresh ones are needed before InitWeatherDetail uses autoUpdateDateTime.
		autoUpdateWeather = new Timer();
		autoUpdateDateTime = new Timer();
		autoReportDateTime = new Timer();
		InitWeatherDetail();
		loadDevices();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		historyAuthHandler.removeCallbacks(historyRunnable);
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		transferHandler.removeCallbacks(transferRunnable);
		autoUpdateWeather.cancel();
		autoUpdateDateTime.cancel();
		autoReportDateTime.cancel();
		EventBus.getDefault().unregister(this);
		if (GlobalConsts.isSupportVoice) {
			HomeApplication.mSpeechSynthesizer.speak("已退出实时监测");
		}
	}

	/**
	 * Every 20 s, checks whether the minute is 0 or 30 and, if so, speaks the indoor PM2.5 value
	 * and state and the outdoor values. At that rate a matching minute can be seen up to three
	 * times.
	 */
	private void InitNowDateTime() {
		autoReportDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				MainNormalRoundCornerListZallalioActivity_icon.this
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Calendar calendar = Calendar.getInstance();
								int hour = calendar.get(Calendar.HOUR_OF_DAY);
								int minitu = calendar.get(Calendar.MINUTE);
								String speechcontent = "";
								String pm25In = pmValueTextView.getText()
										.toString();
								// The indoor state is read from the PM2.5 arc's bottom text; when
								// it is empty the indoor part is left out and only the outdoor
								// part can be spoken.
								String pm25InQ = pmArcProgressBar.getBottomText();
										
								String pm25Out = airPm25.getText().toString();
								String pm25OutQ = airQuanty.getText()
										.toString();
								if (minitu == 0) {
									if (pm25InQ.length() > 0) {
										speechcontent = "空气电台" + hour
												+ "点整时播报";
										speechcontent += GlobalConsts.LOCATION
												+ " 空气质量室内PM2.5数值"
												+ pm25In + "空气质量 "
												+ pm25InQ;
									}
									if (pm25Out.length() > 0) {
										speechcontent += "室外数值" + pm25Out
												+ " 空气质量 " + pm25OutQ;
									}

								}
								if (minitu == 30) {
									if (pm25InQ.length() > 0) {
										speechcontent = "空气电台" + hour
												+ "点" + minitu + "分播报";
										speechcontent += GlobalConsts.LOCATION
												+ " 空气质量室内PM2.5数值"
												+ pm25In + "空气质量 "
												+ pm25InQ;
									}
									if (pm25Out.length() > 0) {
										speechcontent += "室外数值" + pm25Out
												+ " 空气质量 " + pm25OutQ;
									}
								}
								if (speechcontent.length() > 0) {
									HomeApplication.mSpeechSynthesizer.speak(speechcontent);//合成并且朗读
								}
							}
						});
			}
		}, 0, 1000 * 20);
	}

	/**
	 * Binds the views. The HCHO and power arcs and the suggestion views are null-checked in the
	 * handler, so a layout without them changes what is shown rather than failing.
	 */
	private void initView() {
		location_view = (LinearLayout) this.findViewById(R.id.location_view);
		middle_view = (LinearLayout) this.findViewById(R.id.middle_view);
		weather_img = (ImageView) this.findViewById(R.id.weather_img);
		company_logo = (HightLightTextView) this.findViewById(R.id.logo);
		in_co2_value = (TextView) this.findViewById(R.id.in_co2_value);
		in_pm25_value = (TextView) this.findViewById(R.id.in_pm25_value);
		in_co2_unit =  (TextView) this.findViewById(R.id.in_co2_unit);
		title_custom =  (TextView) this.findViewById(R.id.title_co2);
		createTimeTextView = (TextView) this.findViewById(R.id.real_createtime);
		pmArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_pm25);
		co2ArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_co2);
		tempArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_temp);
		humArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_hum);
		vocArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_voc);
		powerAcrProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_power);
		hchoArcProgressBar = (ArcProgress) this.findViewById(R.id.arcProgress_hcho);
		sensorListView = (ListView) this.findViewById(R.id.sensorList);
		
		// Focus is kept off the device list, which is highlighted through the adapter instead;
		// only the three edit fields below are made focusable, for edit mode.
		sensorListView.clearFocus();
		sensorListView.setFocusable(false);
		tempSuggest = (TextView) this.findViewById(R.id.suggest_temp);
		humSuggest = (TextView) this.findViewById(R.id.suggest_hum);
		vocSuggest = (TextView) this.findViewById(R.id.suggest_voc);
		powerSuggest = (TextView) this.findViewById(R.id.suggest_power);
		pmValueTextView = (TextView) this
				.findViewById(R.id.sensorValueText_pm25);
		hchoValueTextView = (TextView) this
				.findViewById(R.id.sensorValueText_hcho);
		co2ValueTextView = (TextView) this.findViewById(R.id.sensorValueText_co2);
		airRecTime = (TextView) this.findViewById(R.id.current_date);
		airAqi = (TextView) this.findViewById(R.id.current_aqi);
		airQuanty = (TextView) this.findViewById(R.id.current_aqi_state);
		airTemp = (TextView) this.findViewById(R.id.current_temp);

		areaName = (TextView) this.findViewById(R.id.current_loc);
		areaName.setText(GlobalConsts.LOCATION);
		pmSolution = (TextView) this.findViewById(R.id.in_pm25_state);
		tempValueTextView = (TextView) this.findViewById(R.id.real_temp);
		tempValueTextView.setFocusable(false);
		tempSolution = (TextView) this.findViewById(R.id.solution_temp);
		tempSolution.setFocusable(false);
		tempProgressBar = (ProgressBar) this.findViewById(R.id.progressBar_temp);
		tempProgressBar.setFocusable(false);
		humValueTextView = (TextView) this.findViewById(R.id.real_hum);
		humSolution = (TextView) this.findViewById(R.id.solution_hum);
		humProgressBar = (ProgressBar) this.findViewById(R.id.progressBar_hum);
		co2Solution = (TextView) this.findViewById(R.id.in_co2_state);
		vocValueTextView = (TextView) this.findViewById(R.id.real_voc);
		vocSolution = (TextView) this.findViewById(R.id.solution_voc);
		vocProgressBar = (ProgressBar) this
				.findViewById(R.id.progressBar_voc);
		powerValueTextView = (TextView) this.findViewById(R.id.real_power);
		powerSolution = (TextView) this.findViewById(R.id.solution_power);
		powerProgressBar = (ProgressBar) this
				.findViewById(R.id.progressBar_power);
		historyChart = (BarChart) this.findViewById(R.id.chart_history);
		current_weather = (TextView) this.findViewById(R.id.current_weather);
		

		airPm25 = (TextView) this.findViewById(R.id.pollute_pm25_value_txt);
		airPm10 = (TextView) this.findViewById(R.id.pollute_pm10_value_txt);
		airNo2 = (TextView) this.findViewById(R.id.pollute_no2_value_txt);
		airSo2 = (TextView) this.findViewById(R.id.pollute_so2_value_txt);
		airO3 = (TextView) this.findViewById(R.id.pollute_o3_value_txt);
		airCo = (TextView) this.findViewById(R.id.pollute_co_value_txt);
		pm25ProgressBar = (TextView) this.findViewById(R.id.progressBar_pm25);
		pm10ProgressBar = (TextView) this.findViewById(R.id.progressBar_pm10);
		no2ProgressBar = (TextView) this.findViewById(R.id.progressBar_no2);
		so2ProgressBar = (TextView) this.findViewById(R.id.progressBar_so2);
		o3ProgressBar = (TextView) this.findViewById(R.id.progressBar_o3);
		coProgressBar = (TextView) this.findViewById(R.id.progressBar_co);
		
		edt_logo = (EditText) this.findViewById(R.id.edt_logo);
		edt_logo.setFocusable(true);
		edt_comp_info = (EditText) this.findViewById(R.id.edt_comp_info);
		edt_comp_info.setFocusable(true);
		comp_info =  (TextView) this.findViewById(R.id.comp_info);
		edt_comp_tel = (EditText) this.findViewById(R.id.edt_comp_tel);
		edt_comp_tel.setFocusable(true);
		comp_tel =  (TextView) this.findViewById(R.id.comp_tel);
	}

	/**
	 * Polls GetWeatherXml for the current location on the GlobalConsts.RequestWeatherInterval
	 * period, with results going to the handler.
	 */
	private void InitWeather() {
		autoUpdateWeather.schedule(new TimerTask() {
			@Override
			public void run() {
				GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);
			}
		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	private void InitWeatherDetail() {
		// Starts immediately and repeats every 60 s, sending the observation and forecast requests
		// for GlobalConsts.LOCATION from the UI thread, with results going to the handler.
		autoUpdateDateTime.schedule(new TimerTask() {
			@Override
			public void run() {
				MainNormalRoundCornerListZallalioActivity_icon.this.runOnUiThread(new Runnable() {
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
	 * Fetches the bound devices off the UI thread and posts code 3 with the list, or code 2 with
	 * the exception.
	 */
	public void loadDevices() {
		new Thread() {
			@Override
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
	 * Fetches one device's reading, sending the saved login name as TOPHONE, and posts code 1 or
	 * code 2.
	 */
	public void loadReal(final String deviceId) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					params.put(
							"TOPHONE",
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

	public void loadAllReal() {
		// Copies the codes before starting the thread, so getData clearing the shared list cannot
		// change a request already in flight.
		final ArrayList<String> codes = new ArrayList<String>(deviceCodeList);
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					List<DeviceNewPO> realResult = NetAccessUtil
							.requestRealByBatch(codes);
					msg.what = 28;
					msg.obj = realResult;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = MESSAGE_STATE_LOADERROR1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Refills both lists in step; an empty name falls back to the device id, so row i always pairs
	 * with code i.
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
		// GlobalConsts gets references to these same lists, not copies, so the next getData also
		// clears and refills what other screens see there.
		GlobalConsts.DeviceCodeList = deviceCodeList;
		GlobalConsts.DeviceNameList = deviceNameList;
	}

	/**
	 * Linear search of the parallel lists; returns "" when a list is empty, when id is empty, or
	 * when no code matches.
	 */
	private String getNameById(String id) {
		if (deviceCodeList.size() != 0 && deviceNameList.size() != 0) {
			for (int i = 0; i < deviceCodeList.size(); i++) {
				String deviceid = deviceCodeList.get(i);
				if (id.length() > 0) {
					if (deviceid.equals(id)) {
						return deviceNameList.get(i);
					}
				}
			}
		}
		return "";
	}

	/**
	 * The pollutant indicators are TextViews whose background is swapped for a state drawable.
	 */
	private void setProgressbar(TextView progressBar, int value) {
		progressBar.setBackgroundResource(value);
	}

	/**
	 * Each value is the first comma-separated field with a trailing ".0" removed, e.g. "35.0,12"
	 * becomes "35"; "12.5" is left as it is. Nothing happens unless the map has the "dd" code.
	 */
	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		if (map != null) {
			if (map.containsKey("dd")) {
				String pm10 = chkPointAQI.getAqis().get("dd").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				String pm25 = chkPointAQI.getAqis().get("d8").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				String no2 = chkPointAQI.getAqis().get("2c").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				String so2 = chkPointAQI.getAqis().get("2b").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				String o3 = chkPointAQI.getAqis().get("2a").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				String co = chkPointAQI.getAqis().get("04").toString()
						.split(",")[0].replaceAll("\\.0$", "");
				if (map.containsKey("e0")) {
					String aqi = chkPointAQI.getAqis().get("e0")
							.toString().split(",")[0].replaceAll("\\.0$", "");
					airAqi.setText(aqi);
					// An AQI with a decimal part fails Integer.parseInt, so the number is shown
					// but the state text and colour are not updated.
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
					String temp = chkPointAQI.getAqis().get("c9")
							.toString().split(",")[0].replaceAll("\\.0$", "");
					chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
					airTemp.setText(temp + "℃");
				}
				airPm25.setText(pm25);
				airPm10.setText(pm10);
				airNo2.setText(no2);
				airSo2.setText(so2);
				airO3.setText(o3);
				airCo.setText(co);
				// All six indicators share one try, so a failed parse stops the rest: if no2
				// fails, PM2.5 and PM10 are updated and the others keep their old drawable.
				try {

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
					// CO is parsed as a float, unlike the integer pollutants above.
					setProgressbar(coProgressBar, GlobalConsts
							.getCoStateDrawableInt(Float.valueOf(co)));
				} catch (Exception e) {
				}
			}

		}

	}

	/**
	 * Static, so the double-press window is shared by every instance of this activity.
	 */
	private static Boolean isExit = false;

	/**
	 * The first back press shows a toast and opens a 2 s window, after which a one-shot timer
	 * clears the flag; a second press inside the window finishes the activity.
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
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			finish();
		}
	}

	/**
	 * While isRun is set, counts menuDelayTime down by one per second and sends
	 * AUTO_MENU_DISAPPEAR once it reaches zero.
	 */
	public void loadTimer() {
		new Thread() {
			@Override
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
						} else {
							Message msg = new Message();
							msg.what = AUTO_MENU_DISAPPEAR;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu toggles edit mode: entering stops the roll and swaps the header texts for edit
		// fields, and leaving swaps them back and restarts the roll after 6 s; changeContent then
		// copies the text in the matching direction.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			isEditable=!isEditable;
			if(isEditable){
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
				sensorListView.clearFocus();
				sensorListView.setFocusable(false);
				edt_logo.setVisibility(View.VISIBLE);
				company_logo.setVisibility(View.GONE);
				edt_comp_info.setVisibility(View.VISIBLE);
				comp_info.setVisibility(View.GONE);
				edt_comp_tel.setVisibility(View.VISIBLE);
				comp_tel.setVisibility(View.GONE);
			}else{
				edt_logo.setVisibility(View.GONE);
				company_logo.setVisibility(View.VISIBLE);
				edt_comp_info.setVisibility(View.GONE);
				comp_info.setVisibility(View.VISIBLE);
				edt_comp_tel.setVisibility(View.GONE);
				comp_tel.setVisibility(View.VISIBLE);
				airradioRollHandler.postDelayed(airradioRollRunnable, 1000*6);
			}
			changeContent();
		}
		// 上键
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if(isEditable){//编辑状态下循环切换焦点
				// Up moves focus toward the first field without wrapping: -1, 0 or 1 all lead to
				// 0, and 2 leads to 1.
				if(currentKey<1){
					currentKey = 1;
				}
				currentKey = (--currentKey)%3;
				switch (currentKey) {
				case 0:
					if(edt_logo!=null){
						edt_logo.setSelectAllOnFocus(true);
						edt_logo.requestFocus();
						edt_logo.setSelection(edt_logo.getText().toString().length());
					}
					break;
				case 1:
					if(edt_comp_info!=null){
						
						edt_comp_info.setSelectAllOnFocus(true);
						edt_comp_info.requestFocus();
						edt_comp_info.setSelection(edt_comp_info.getText().toString().length());
					}
					break;
				case 2:
					if(edt_comp_tel!=null){
						
						edt_comp_tel.setSelectAllOnFocus(true);
						edt_comp_tel.requestFocus();
						edt_comp_tel.setSelection(edt_comp_tel.getText().toString().length());
					}
					break;
				default:
					break;
				}
				
			}
			// In auto mode Up only shows the hint and does not return early, so the later key
			// checks still run.
			if(isAutoRun && !isEditable){
				UIUtil.ToastMessage(mContext, "左方向键暂停，再切换");
			}
			
			if(!isAutoRun){
				if (sensorListView != null && adapter != null && !isEditable) { // 固定模式下，列表设备显示
					// Fixed mode: step back, wrapping from the first row to the last, e.g. 0
					// becomes count - 1. The roll then runs at once and, since it does not advance
					// in fixed mode, loads the chosen row.
					index--;
					if (index < 0) {
						index = sensorListView.getCount() - 1;
					}
					adapter.setSelectedCount(index);
					adapter.notifyDataSetInvalidated();
					sensorListView.smoothScrollToPosition(index);
					sensorListView.setSelection(index);
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					airradioRollHandler.postDelayed(airradioRollRunnable, 0);
				}
			}
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if(isEditable){
				// Down cycles focus forward with wrap-around: -1→0, 0→1, 1→2, 2→0.
				currentKey = (++currentKey)%3;
				switch (currentKey) {
				case 0:
					if(edt_logo!=null){
						edt_logo.requestFocus();
						edt_logo.setSelectAllOnFocus(true);
						edt_logo.setSelection(edt_logo.getText().toString().length());
					}
					break;
				case 1:
					if(edt_comp_info!=null){
						edt_comp_info.requestFocus();
						edt_comp_info.setSelectAllOnFocus(true);
						edt_comp_info.setSelection(edt_comp_info.getText().toString().length());
					}
					break;
				case 2:
					if(edt_comp_tel!=null){
						edt_comp_tel.requestFocus();
						edt_comp_tel.setSelectAllOnFocus(true);
						edt_comp_tel.setSelection(edt_comp_tel.getText().toString().length());
					}
					break;
				default:
					break;
				}
			}
			if(isAutoRun && !isEditable){//自动模式下，提示左方向键进行模式切换
				UIUtil.ToastMessage(mContext, "左方向键暂停，再切换");
				// Returning here keeps Down in auto mode from reaching the fixed-mode branch and
				// the menuDelayTime reset.
				return true;
			}
			if(!isAutoRun){
				if (sensorListView != null && adapter != null && !isEditable) {
					// Fixed mode: step forward, wrapping from the last row back to 0, then refresh
					// at once.
					index++;
					if (index >= sensorListView.getCount()) {
						index = 0;
					}
					adapter.setSelectedCount(index);
					adapter.notifyDataSetInvalidated();
					sensorListView.smoothScrollToPosition(index);
					sensorListView.setSelection(index);
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					airradioRollHandler.postDelayed(airradioRollRunnable, 0);
				}
			}
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isEditable) {
			Intent intent = new Intent(mContext, Location_Activity.class);
			this.startActivity(intent);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !isEditable) {//左键切换自动播放模式
			sensorListView.clearFocus();
			sensorListView.setFocusable(false);
			isAutoRun = !isAutoRun;
			if(isAutoRun){
				UIUtil.ToastMessage(mContext, "自动切换模式");
			}else{
				UIUtil.ToastMessage(mContext, "固定模式");
			}
			PreferenceUtil.saveSharedPreferencesSingleBoolean(mContext, "DeviceList", "autoRun", isAutoRun);
		}

		// Center or enter alternately starts and stops the floating-view service; above API 22 the
		// start goes through the overlay permission check.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode==KeyEvent.KEYCODE_ENTER) {

			isAlter = !isAlter;
			if (isAlter) {

				if (Build.VERSION.SDK_INT > 22) {
					sdk23Permission();
				} else {
					Intent intent2 = new Intent(mContext, MFloatViewService.class);
					startService(intent2);
				}
			} else {
				Intent intent2 = new Intent(mContext, MFloatViewService.class);
				stopService(intent2);
			}

		}
		// Any key that gets here restarts the 30 s loadTimer countdown.
		menuDelayTime = 30;
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * Entering edit mode copies the shown texts into the edit fields. Leaving copies them back and
	 * saves them: a blank title is not saved and its field is set back to the placeholder, while
	 * blank info or phone text is saved as "".
	 */
	private void changeContent(){
		if(isEditable){
			edt_logo.setText(company_logo.getText());
			edt_comp_info.setText(comp_info.getText());
			edt_comp_tel.setText(comp_tel.getText());
			edt_comp_info.setBackgroundResource(R.drawable.d_logo_devices_frame);
			edt_logo.setBackgroundResource(R.drawable.d_logo_devices_frame);
			edt_comp_tel.setBackgroundResource(R.drawable.d_logo_devices_frame);
		}else{
			company_logo.setText(edt_logo.getText());
			if((edt_logo.getText().toString().trim()).length()>0){
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "s_title", edt_logo.getText().toString());
			}else{
				edt_logo.setText("示例标题");
			}
			
			
			comp_info.setText(edt_comp_info.getText());
			if((edt_comp_info.getText().toString().trim()).length()==0){
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "c_title", "");
			}else{
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "c_title", edt_comp_info.getText().toString());
			}		
			comp_tel.setText(edt_comp_tel.getText());
			if((edt_comp_tel.getText().toString().trim()).length()==0){
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "t_title","");
			}else{
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "t_title", edt_comp_tel.getText().toString());
			}
		}
	}
	/**
	 * 检测Android 6.0悬浮窗权限并处理
	 */
	public void sdk23Permission() {
		// Without overlay permission, opens this app's system settings page and waits for the
		// result; with it, starts the floating service and closes this screen.
		if (!Settings.canDrawOverlays(MainNormalRoundCornerListZallalioActivity_icon.this)) {
			UIUtil.ToastMessage(mContext, "当前无权限使用悬浮窗，请授权！");
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, ALERT_WINDOW_PERMISSION_CODE);
		} else {
			Intent intent2 = new Intent(MainNormalRoundCornerListZallalioActivity_icon.this, MFloatViewService.class);
			startService(intent2);
			finish();

		}
	}

	/**
	 * resultCode is ignored; permission is checked again with canDrawOverlays, and on success the
	 * service starts and the activity finishes, as in sdk23Permission.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ALERT_WINDOW_PERMISSION_CODE) {
			if (!Settings.canDrawOverlays(MainNormalRoundCornerListZallalioActivity_icon.this)) {//Settings.canDrawOverlays能有效检测到权限授予状态
				UIUtil.ToastMessage(mContext, "权限授予失败，无法开启悬浮窗");
			} else {
				Intent intent2 = new Intent(MainNormalRoundCornerListZallalioActivity_icon.this, MFloatViewService.class);
				startService(intent2);
				finish();
			}
		}
	}

}
