/*
 * Shows a sensor's indoor readings (PM2.5, CO2, temperature, humidity, VOC) on circular gauges
 * with advice text, next to outdoor weather and AQI. onResume sets the location label, calls the
 * inherited weather loaders, and starts a self-reposting timer that calls loadReal for the current
 * sensor every 11 seconds. All three loaders are given the same handler, which updates the views
 * by message code: 1 for readings, 11 for the current index, 18 for the forecast. onPause cancels
 * the timer, an upward swipe opens the history screen, and the menu key opens the location screen.
 */
package com.zallalio.bigairradio.custom.bluecer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.chunqing.Chunqin_historyActivity;
import com.zallalio.bigairradio.custom.chunqing.ChunqingUtil;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.otherview.CircleProgressBar;
import com.zallalio.bigairradio.otherview.Customer_chunqing_circle_pm25;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class Bluecer_mainActivity extends BaseActivity {
	private Handler ewmAuthHandler = new Handler();
	/**
	 * Delay in milliseconds, used both for the first refresh after onResume and for every repost
	 * of the timer.
	 */
	private int ewmIntervalTime = 11000;// 缺省11秒

	/**
	 * Shared between setTempAnim and its worker thread: progress holds the last animated value,
	 * starting at 0, and direct is the step sign (+1 or -1).
	 */
	private int direct = 0;
	private int progress = 0;
	CircleProgressBar circleProgressBar_temp;
	CircleProgressBar circleProgressBar_voc;
	CircleProgressBar circleProgressBar_hum;
	Customer_chunqing_circle_pm25 customer_chunqing_circle_pm25;
	Customer_chunqing_circle_pm25 customer_chunqing_circle_co2;
	private ImageView pm25_out_bg;
	private TextView out_week;
		private TextView out_pm25_value;
	private TextView total_state;
	/**
	 * The press and release coordinates that onTouchEvent compares to detect an upward swipe.
	 */
	float preX;
	float preY;
	float lastX;
	float lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_bluecer_main);
		isQuitHint = false;
		// Read only once here, so the timer keeps polling this sensor even if the global value
		// changes later.
		currentSensor = GlobalConsts.CURRENT_SENSORID;
		initView();
		initThisView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stored location overrides the global one and is copied into GlobalConsts.LOCATION; if
		// it is empty, the global value is shown unchanged.
		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length()>0) {
			location.setText("  "+PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location")+"  ");
			GlobalConsts.LOCATION=PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
		} else {
			location.setText("  "+GlobalConsts.LOCATION+"  ");
		}
		InitWeatherDetail(handler);
		InitWeather(handler);
		// The first poll comes one interval after resuming, not at once, and the runnable reposts
		// itself after that. Removing it in onPause keeps a single chain running.
		ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ewmAuthHandler.removeCallbacks(runnable);
	}

	/**
	 * 初始化本页控件
	 */
	private void initThisView() {
		circleProgressBar_temp = (CircleProgressBar) findViewById(R.id.circleProgressBar_temp);
		circleProgressBar_voc = (CircleProgressBar) findViewById(R.id.circleProgressBar_voc);
		circleProgressBar_hum = (CircleProgressBar) findViewById(R.id.circleProgressBar_hum);
				//设置带动画的进度值
		setTempAnim(circleProgressBar_temp,100);
		customer_chunqing_circle_pm25 = (Customer_chunqing_circle_pm25) findViewById(R.id.customer_chunqing_circle_pm25);
		// Scale for PM2.5 is 0 to 500 and for CO2 (below) 0 to 5000, so setCurrentCount values are
		// read against these maximums.
		customer_chunqing_circle_pm25.setMax(500);
		customer_chunqing_circle_pm25.setStart(true);
		
		customer_chunqing_circle_co2 = (Customer_chunqing_circle_pm25) findViewById(R.id.customer_chunqing_circle_co2);
		customer_chunqing_circle_co2.setMax(5000);
		customer_chunqing_circle_co2.setStart(false);
		
		pm25_out_bg = (ImageView) findViewById(R.id.pm25_out_bg);
		out_week = (TextView) findViewById(R.id.out_week);
				out_pm25_value = (TextView) findViewById(R.id.out_pm25_value);
		total_state = (TextView) findViewById(R.id.total_state);
	}
	 /**
	  * Moves the bar from progress toward newTemp in steps of 5, one every 50 ms, on a new thread.
	  * From 0 to 100 that is 20 steps, about one second. A step past the target is clamped: for a
	  * target of 12 the bar goes 0, 5, 10, then 12. When newTemp already equals progress, direct
	  * stays 1, so one clamped step sets the target and the loop stops.
	  */
	 private void setTempAnim(final CircleProgressBar bar,final int newTemp) {
		 direct = 1;
			if (newTemp > progress) {
				direct = 1;
			}
			if (newTemp < progress) {
				direct = -1;
			}

			new Thread(new Runnable() {

				@Override
				public void run() {
					// The loop normally ends at the break once the target is reached. The 2000
					// bound ends it otherwise: for a target of 3000 the bar stops at 2005.
					while (progress <= 2000) {
						progress = progress + direct * 5;
						if (direct == 1 && progress > newTemp) {
							progress = newTemp;
						}
						if (direct == -1 && progress < newTemp) {
							progress = newTemp;
						}
						bar.setProgress(progress);
						if (progress == newTemp) {
							break;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}).start();
		}

		/**
		 * 定时刷新实时数据
		 */
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// handler自带方法实现定时器
				try {
					// An empty sensor id skips loading but still reposts, so polling resumes if
					// the id is filled in later.
					if (currentSensor.length() > 0) {
						loadReal(currentSensor, handler);
					}
					ewmAuthHandler.postDelayed(this, ewmIntervalTime);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception stops the polling chain until the next onResume posts it
					// again.
					ewmAuthHandler.removeCallbacks(this);
				}
			}
		};

		/**
		 * Created on the activity's thread, so handleMessage runs there and can touch the views
		 * that the loaders fill in.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 各个数值

					DeviceNewPO po = (DeviceNewPO) msg.obj;
					if (po != null) {
						if (po.getCreateTime() != null) {
							try {
								// The timestamp must match yyyy-MM-dd HH:mm:ss. A value of
								// 08:05:30 on the clock shows as " 08:05 更新", and a parse failure
								// leaves the old text.
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"HH:mm");
								SimpleDateFormat yyyymmddhhssmmFt = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date date = yyyymmddhhssmmFt.parse(po
										.getCreateTime());
								String reStr = sdf1.format(date);
								in_datetime.setText(" " + reStr + " 更新");
							} catch (Exception e) {
							}
						}
						if (po.getAir_value() != null
								&& po.getAir_value().length() > 0) {
							try {
								// Readings arrive as strings and are rounded, so "35.6" gives 36.
								// If parsing fails, the PM2.5 and temperature gauges keep their
								// previous values, while the humidity, CO2 and VOC gauges are set
								// to 0.
								int pmV = Math.round(Float.parseFloat(po
										.getAir_value()));
								customer_chunqing_circle_pm25
										.setCurrentCount(pmV);
								String soluContent = ChunqingUtil.getPM25Solution(pmV);
								in_pm25_state.setText(soluContent);
							} catch (Exception e) {
							}
						} else {
							in_pm25_state.setText("--");
						}
						if (po.getTemp_value() != null
								&& po.getTemp_value().length() > 0) {
							try {
								int tempV = Math.round(Float.parseFloat(po
										.getTemp_value()));
								circleProgressBar_temp.setProgress(tempV);
								String soluContent = ChunqingUtil.getTempSolution(tempV);
								in_temp_state.setText(soluContent);
							} catch (Exception e) {
								
							}
						} else {
							// A missing value zeroes the gauge and shows "--" as the advice. For
							// PM2.5 above, only the advice text is reset.
							circleProgressBar_temp.setProgress(0);
							in_temp_state.setText("--");
						}
						if (po.getHum_value() != null
								&& po.getHum_value().length() > 0) {
							try {
								int humV = Math.round(Float.parseFloat(po
										.getHum_value()));
								circleProgressBar_hum.setProgress(humV);
								String soluContent = ChunqingUtil.getHumSolution(humV);
								in_hum_state.setText(soluContent);
							} catch (Exception e) {
								circleProgressBar_hum.setProgress(0);
							}
						} else {
							circleProgressBar_hum.setProgress(0);
							in_hum_state.setText("--");
						}
						
						if (po.getCo2_value() != null
								&& po.getCo2_value().length() > 0) {
							try {
								int co2V = Math.round(Float.parseFloat(po
										.getCo2_value()));
								customer_chunqing_circle_co2
										.setCurrentCount(co2V);
								String soluContent = ChunqingUtil.getCo2Solution(co2V);
								in_co2_state.setText(soluContent);
							} catch (Exception e) {
								customer_chunqing_circle_co2.setCurrentCount(0);
							}
						} else {
							customer_chunqing_circle_co2.setCurrentCount(0);
							in_co2_state.setText("--");
						}
						
						if (po.getVoc_value() != null
								&& po.getVoc_value().length() > 0) {
							try {
								int vocV = Math.round(Float.parseFloat(po
										.getVoc_value()));
								circleProgressBar_voc.setProgress(vocV);
								String soluContent = ChunqingUtil.getVocSolution(vocV);
								in_voc_state.setText(soluContent);
							} catch (Exception e) {
								circleProgressBar_voc.setProgress(0);
							}
						} else {
							circleProgressBar_voc.setProgress(0);
							in_voc_state.setText("--");
						}

					} else {
						// With no data object, only the inherited text labels are set to "--". The
						// gauges keep their last drawn values.
						in_pm25.setText("--");
						in_pm25_state.setText("--");
						in_temp.setText("--");
						in_temp_state.setText("--");
						in_hum.setText("--");
						in_hum_state.setText("--");
						in_co2.setText("--");
						in_co2_state.setText("--");
						in_hcho.setText("--");
						in_hcho_state.setText("--");
						in_voc.setText("--");
						in_voc_state.setText("--");

					}

					break;
				case 11:// 当前指数
					// initWeather is inherited and fills the outdoor fields. The weekday label is
					// refreshed only when a result is present.
					ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
					if (mChkPointAqi != null) {
						initWeather(mChkPointAqi);
						out_week.setText(DateUtils.getWeekOfDateCn(new Date()));
					}
					break;
				case 18:// 天气
					ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
					if (mChkPointForcast != null
							&& mChkPointForcast.getAqis() != null) {
						Map<String, String> map = mChkPointForcast.getAqis();
						// Only the forecast entry under key "0001" is used. It must be JSON with a
						// "day" object whose "type" string becomes the weather text, and any
						// missing piece is silently ignored.
						if (map.containsKey("0001")) {

							try {
								JSONObject jo = new JSONObject(
										map.get("0001"));
								String envir = jo.getJSONObject("day").getString("type");
								out_weather.setText(envir);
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
		
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// Back finishes the activity but does not return early, so the key still falls through
			// to the super call below.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
			}
			boolean flag;
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				Intent intent = new Intent(mContext, Location_Activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				flag = true;
			} else {
				flag = super.onKeyUp(keyCode, event);
			}
			return flag;
		}
		

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			/**
			 * 当屏幕检测到第一个触点按下之后就会触发到这个事件。
			 **/
			case MotionEvent.ACTION_DOWN:
				preX = event.getX();
				preY = event.getY();
				break;
			/**
			 * 当触点在屏幕上松开的时候，会触发此事件。
			 **/
			case MotionEvent.ACTION_UP:
				lastX = event.getX();
				lastY = event.getY();
				// Only the vertical distance counts: pressing at y=800 and releasing at y=650
				// gives 150, which is over 100 and opens the history screen. The event is passed
				// to super in every case.
				if (preY - lastY > 100) {
					Intent intent = new Intent(mContext,
							Chunqin_historyActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_bottom_in,
							R.anim.push_bottom_out);
				}
				break;

			default:
				break;
			}
			return super.onTouchEvent(event);
		}
}
