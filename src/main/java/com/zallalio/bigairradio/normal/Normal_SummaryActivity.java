/*
 * Summary screen that compares indoor and outdoor PM2.5. onCreate takes the current indoor and
 * outdoor PM2.5 and the AQI from the intent extras, and fills the instant hints and star rating
 * through initCurrent. Each onResume starts four worker threads that ask NetAccessUtil for
 * past-day and past-week statistics, indoor by device id and outdoor by city, and passes them the
 * one shared handler. The handler runs on the main thread and dispatches on codes 10, 21, 24 and
 * 25. It turns each reply map into numbers and hands them to one of four init methods, which build
 * an HTML string and set it on their own TextView.
 */
package com.zallalio.bigairradio.normal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.UIUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class Normal_SummaryActivity extends Activity {

	private Context mContext;

	private TextView inner_hint_pm25;

	private TextView inner_hint_cigrate;

	private RatingBar inner_rating;

	private String currentDeviceId = "";

	private TextView inner_hint_pm25_total;

	private TextView outer_hint_pm25_total;

	private TextView inner_hint_pm25_week_total;

	private TextView outer_hint_pm25_week_total;

	private int inPm25; // 室内pm25

	private int outPm25; // 室外PM25

	private int aqi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_summary);
		mContext = this;

		initView();

		// Copied once here; loadPreOneDay returns without a request when this copy is empty.
		currentDeviceId = GlobalConsts.CURRENT_SENSORID;

		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			outPm25 = bundle.getInt("OUT");
			inPm25 = bundle.getInt("IN");
			
			//aqi index
			aqi = bundle.getInt("AQI");

			// aqi has to be read before this call because initCurrent reads the field. Without
			// extras, none of the instant hints or the rating are filled.
			initCurrent(outPm25, inPm25);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The four requests run on separate threads and may answer in any order. Each reply
		// updates its own TextView, so the order does not matter. A new round starts on every
		// resume.
		loadPreOneDay(currentDeviceId, handler); // 加载前1天室内统计
		loadPreOneDayOut(handler); // 加载前1天室外统计
		loadPreWeekOut(handler); // 加载前1周室外统计
		loadPreWeekIn(currentDeviceId, handler); // 加载前1周室内统计
	}

	// Each case casts msg.obj to a map of strings and checks one key before reading it. A message
	// with another shape or a missing key leaves the views unchanged.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10: {
				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {

					// 前1天室内数据
					String currentDate = mHashMap.get("REC_DATE");

					String avg = mHashMap.get("AVG");
					String max = mHashMap.get("MAX");
					String min = mHashMap.get("MIN");

					String online = mHashMap.get("ONLINE");
					String good = mHashMap.get("GOOD");

					String maxDate = mHashMap.get("MAX_DATE");
					String minDate = mHashMap.get("MIN_DATE");

					// Any null field or non-numeric value throws inside this try and is ignored,
					// so the text view keeps what it had.
					try {
						// REC_DATE is read as a run of digits YYYYMMDDhhmm and rebuilt as
						// YYYY-MM-DD hh:mm. A string shorter than twelve characters throws, and
						// the catch drops the whole block.
						currentDate = currentDate.substring(0, 4) + "-"
								+ currentDate.substring(4, 6) + "-"
								+ currentDate.substring(6, 8) + " "
								+ currentDate.substring(8, 10) + ":"
								+ currentDate.substring(10, 12);

						float onLine = Float.parseFloat(online);
						// ONLINE is divided by 12 and shown as hours with two decimals, so 288
						// becomes 24.00. GOOD is scaled the same way.
						onLine = onLine / 12;

						float goodR = Float.parseFloat(good);
						goodR = goodR / 12;

						DecimalFormat decimalFormat = new DecimalFormat("0.00");

						initCurrentTotal(currentDate,
								decimalFormat.format(onLine), max, min,
								decimalFormat.format(Float.valueOf(avg)),
								decimalFormat.format(goodR), maxDate, minDate);
					} catch (Exception localException1) {
					}
				}
				break;
			}
			case 21: {
				HashMap<String, String> mHashMapOUT = (HashMap<String, String>) msg.obj;
				if (mHashMapOUT != null && mHashMapOUT.containsKey("AVG")) {

					// 前1天室外数据
					String avg = mHashMapOUT.get("AVG");
					String max = mHashMapOUT.get("MAX");
					String min = mHashMapOUT.get("MIN");

					String range = mHashMapOUT.get("RANGE");
					String good = mHashMapOUT.get("GOOD");

					String maxDate = mHashMapOUT.get("MAX_DATE");
					String minDate = mHashMapOUT.get("MIN_DATE");

					try {
						DecimalFormat decimalFormat = new DecimalFormat("0.00");

						// Unlike the other cases, GOOD is passed through unscaled and shown as
						// hours exactly as received; only AVG is reformatted to two decimals.
						initCurrentTotalOut(max, min,
								decimalFormat.format(Float.valueOf(avg)), good,
								maxDate, minDate);
					} catch (Exception localException1) {
					}
				}
				break;
			}
			case 24: {
				HashMap<String, String> mHashMapOUTWeek = (HashMap<String, String>) msg.obj;
				if (mHashMapOUTWeek != null && mHashMapOUTWeek.containsKey("AVG")) {

					// 前1周室外数据
					String avg = mHashMapOUTWeek.get("AVG");
					String max = mHashMapOUTWeek.get("MAX");
					String min = mHashMapOUTWeek.get("MIN");

					String range = mHashMapOUTWeek.get("RANGE");
					String good = mHashMapOUTWeek.get("GOOD");

					String maxDate = mHashMapOUTWeek.get("MAX_DATE");
					String minDate = mHashMapOUTWeek.get("MIN_DATE");

					try {

						float goodWeek = Float.parseFloat(good);

						// Divides by 12 and then by 24 to give days, so 576 becomes 2.00.
						goodWeek = goodWeek / 12 / 24;

						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						initCurrentTotalWeekOut(max, min,
								decimalFormat.format(Float.valueOf(avg)),
								decimalFormat.format(goodWeek), maxDate,
								minDate);
					} catch (Exception localException1) {
					}
				}
				break;
			}
			case 25: {
				HashMap<String, String> mHashMapOnline = (HashMap<String, String>) msg.obj;
				// This case looks for ONLINE rather than AVG before reading the map.
				if (mHashMapOnline != null
						&& mHashMapOnline.containsKey("ONLINE")) {

					// 前1周室内数据
					String avg = mHashMapOnline.get("AVG");
					String max = mHashMapOnline.get("MAX");
					String min = mHashMapOnline.get("MIN");

					String online = mHashMapOnline.get("ONLINE");

					String good = mHashMapOnline.get("GOOD");

					String maxDate = mHashMapOnline.get("MAX_DATE");
					String minDate = mHashMapOnline.get("MIN_DATE");

					try {
						float onLine = Float.parseFloat(online);
						// Divides by 4 and then by 24 to give days, so 192 becomes 2.00. GOOD uses
						// the same divisors.
						onLine = onLine / 4 / 24;

						float goodWeek = Float.parseFloat(good);
						goodWeek = goodWeek / 4 / 24;

						DecimalFormat decimalFormat = new DecimalFormat("0.00");

						initCurrentWeekTotal("",
								decimalFormat.format(onLine), max, min,
								decimalFormat.format(Float.valueOf(avg)),
								decimalFormat.format(goodWeek), maxDate,
								minDate);
					} catch (Exception localException1) {
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 初始化实时统计
	 * 
	 * @param date
	 * @param max
	 * @param min
	 * @param avg
	 * @param good
	 */
	private void initCurrentTotal(String date, String online, String max,
			String min, String avg, String good, final String maxDate,
			final String minDate) {
		// Builds the text as HTML so Html.fromHtml can render the colors, bold and line breaks.
		// Each PM2.5 value goes through GlobalConsts.getPm25StateColorHTML, and each extreme is
		// followed by its time in brackets.
		String resultTotal = "运行状况：截止" + date + "共持续监测<font color='#00ffff'> "
				+ online + " </font>小时<br>";
		resultTotal += "PM2.5最高值: " + GlobalConsts.getPm25StateColorHTML(max)
				+ " [" + maxDate + "];";
		resultTotal += "  PM2.5最低值: " + GlobalConsts.getPm25StateColorHTML(min)
				+ " [" + minDate + "];";
		resultTotal += "  PM2.5平均值: " + GlobalConsts.getPm25StateColorHTML(avg)
				+ "<br>";

		resultTotal += "其中，<b><font color='green'>良</font></b>以上运行时间："
				+ "<font color='#00ffff'>" + good + "</font> 小时";

		inner_hint_pm25_total.setText(Html.fromHtml(resultTotal));
	}

	/**
	 * 初始化实时统计_前1周
	 * 
	 * @param date
	 * @param max
	 * @param min
	 * @param avg
	 * @param good
	 */
	private void initCurrentWeekTotal(String date, String online, String max,
			String min, String avg, String good, final String maxDate,
			final String minDate) {
		// Same layout as initCurrentTotal, with the online and good figures labeled in days
		// instead of hours.
		String resultTotal = "运行状况：截止今天共持续监测<font color='#00ffff'> "
				+ online + " </font>天<br>";
		resultTotal += "PM2.5最高值: " + GlobalConsts.getPm25StateColorHTML(max)
				+ " [" + maxDate + "];";
		resultTotal += "  PM2.5最低值: " + GlobalConsts.getPm25StateColorHTML(min)
				+ " [" + minDate + "];";
		resultTotal += "  PM2.5平均值: " + GlobalConsts.getPm25StateColorHTML(avg)
				+ "<br>";

		resultTotal += "其中，<b><font color='green'>良</font></b>以上运行时间："
				+ "<font color='#00ffff'>" + good + "</font> 天";

		inner_hint_pm25_week_total.setText(Html.fromHtml(resultTotal));
	}

	/**
	 * 初始化实时统计_前1天
	 * 
	 * @param max
	 * @param min
	 * @param avg
	 * @param good
	 */
	private void initCurrentTotalOut(String max, String min, String avg,
			String good, final String maxDate, final String minDate) {
		// The outdoor text names GlobalConsts.LOCATION instead of a date and has no online figure.
		String resultTotal = "天气状况：" + GlobalConsts.LOCATION
				+ " 从昨天截止到现在,<br>";
		resultTotal += "PM2.5最高值: " + GlobalConsts.getPm25StateColorHTML(max)
				+ " [" + maxDate + "];";
		resultTotal += "  PM2.5最低值: " + GlobalConsts.getPm25StateColorHTML(min)
				+ " [" + minDate + "];";
		resultTotal += "  PM2.5平均值: " + GlobalConsts.getPm25StateColorHTML(avg)
				+ "<br>";
		resultTotal += "其中，<b><font color='green'>良</font></b>以上共持续："
				+ "<font color='#00ffff'>" + good + "</font> 小时";

		outer_hint_pm25_total.setText(Html.fromHtml(resultTotal));
	}

	/**
	 * 初始化实时统计_前1周
	 * 
	 * @param max
	 * @param min
	 * @param avg
	 * @param good
	 */
	private void initCurrentTotalWeekOut(String max, String min, String avg,
			String good, final String maxDate, final String minDate) {
		// Week version of initCurrentTotalOut, with good labeled in days.
		String resultTotal = "天气状况：" + GlobalConsts.LOCATION + " 最近这周, <br>";
		resultTotal += "PM2.5最高值: " + GlobalConsts.getPm25StateColorHTML(max)
				+ " [" + maxDate + "];";
		resultTotal += "  PM2.5最低值: " + GlobalConsts.getPm25StateColorHTML(min)
				+ " [" + minDate + "];";
		resultTotal += "  PM2.5平均值: " + GlobalConsts.getPm25StateColorHTML(avg)
				+ "<br>";
		resultTotal += "其中，<b><font color='green'>良</font></b>以上共持续："
				+ "<font color='#00ffff'>" + good + "</font> 天";

		outer_hint_pm25_week_total.setText(Html.fromHtml(resultTotal));
	}

	private void initView() {
		// Called from onCreate before onResume starts the requests, so these fields are set before
		// any reply is shown.
		inner_hint_pm25 = (TextView) findViewById(R.id.inner_hint_pm25);
		inner_hint_cigrate = (TextView) findViewById(R.id.inner_hint_cigrate);
		inner_rating = (RatingBar) findViewById(R.id.inner_ratingBar);

		inner_hint_pm25_total = (TextView) findViewById(R.id.inner_hint_pm25_total);
		outer_hint_pm25_total = (TextView) findViewById(R.id.outer_hint_pm25_total);

		inner_hint_pm25_week_total = (TextView) findViewById(R.id.inner_hint_pm25_week_total);
		outer_hint_pm25_week_total = (TextView) findViewById(R.id.outer_hint_pm25_week_total);
	}

	/**
	 * 根据室内外PM2.5显示质量指数、活动指数和评分
	 */
	private void initCurrent(int outPmV, int pmV) {
		DecimalFormat decimalFormat = null;

		// 减少统计
		int pm25Less = (outPmV - pmV) * 10;

		// 1根香烟按26微克计
		if (pm25Less > 0) {
			// pm25Less is ten times outdoor minus indoor and is positive only when outdoor is
			// higher. With outdoor 80 and indoor 30 it is 500, and each 26 units of difference
			// count as one cigarette, so cigar is 50 / 26, about 1.92.
			float cigar = (float) (outPmV - pmV) / 26;

			// 通风提示
			String result = "质量指数：";
			result += "  每天呼吸24小时,可以少吸入 <b><font color='yellow'>" + pm25Less
					+ "</font></b> 微克PM2.5，";

			// The .0 pattern keeps one decimal and no leading zero: 1.92 shows as 1.9 and 0.5 as
			// .5.
			decimalFormat = new DecimalFormat(".0");
			result += "相当于少抽 <b><font color='red'>"
					+ decimalFormat.format(cigar) + "</font></b> 支烟";

			inner_hint_pm25.setText(Html.fromHtml(result));
		} else {
			float cigar = (float) (pmV - outPmV) / 26;

			// 增加统计
			String result = "质量指数：";
			// Here pm25Less is zero or negative and its magnitude is shown. Outdoor 30 and indoor 50
			// give 200.
			result += "  室内空气质量<b><font color='yellow'>低于室外 " + (-pm25Less)
					+ "</font></b>微克PM2.5，";
			// The outdoor value alone chooses the advice. Below 80 it suggests ventilating; at 80
			// or above it suggests ventilating and then purifying.
			if (outPmV < 80) {
				// 外面空气质量良好，适当通风
				result += "注意通风";
			} else {
				// 外面空气质量差，提醒利用净化器净化空气
				result += "通风一段时间后，注意净化室内空气";
			}
			inner_hint_pm25.setText(Html.fromHtml(result));
		}

		// 活动提醒
		String aqiStr = "活动指数：  <b>" + GlobalConsts.LOCATION + "</b>";
		// The AQI text comes from GlobalConsts.getAqiContent, using the aqi field set in onCreate.
		aqiStr += GlobalConsts.getAqiContent(aqi);

		inner_hint_cigrate.setText(Html.fromHtml(aqiStr));

		// The cast makes the division float. Indoor 52 gives 52 / 26 / 20 * 5 = 0.5 stars, and
		// each further 104 adds one star.
		float starCount = (float) pmV / 26 / 20 * 5;
		inner_rating.setRating(starCount);
	}

	/**
	 * 加载最近24小时室内数据
	 * 
	 * @param currentSensor
	 */
	private void loadPreOneDay(final String currentSensor,
			final Handler handler2) {

		new Thread() {
			@Override
			public void run() {
				try {
					// An empty device id ends the thread without a request or a message.
					if (currentSensor.length() <= 0) {
						return;
					}
					Map<String, Object> paramMap = new HashMap<String, Object>();
					// The request sends GlobalConsts.CURRENT_SENSORID as read at this moment,
					// while the empty check used the copy passed in.
					paramMap.put("DEVICEID", GlobalConsts.CURRENT_SENSORID);
					paramMap.put("TYPE", "D8");

					try {
						NetAccessUtil.sumaryDeviceHistory24Hour(paramMap,
								handler2);
					} catch (AppException localAppException1) {
						// An AppException from the request is shown as a toast; any other
						// exception is only printed.
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void loadPreOneDayOut(final Handler handler2) {
		new Thread() {

			public void run() {
				try {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("SENSORTYPE", "D8");

					String current = DateUtils
							.getCurrentDateTimePatten("yyyy-MM-dd");

					// START and END are entries 0 and 1 of the array DateUtils builds from today's
					// date and a count of 2. The whole array also goes to the request.
					String[] date = DateUtils.getNDaysBetweenP(current, 2);
					paramMap.put("START", date[0]);
					paramMap.put("END", date[1]);
					paramMap.put("CITY", GlobalConsts.LOCATION);
					try {

						NetAccessUtil.getSumaryWeatherHistoryInfoByDays(date,
								paramMap, handler2);
					} catch (AppException localAppException1) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void loadPreWeekOut(final Handler handler2) {
		new Thread() {

			public void run() {
				try {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("SENSORTYPE", "D8");

					String current = DateUtils
							.getCurrentDateTimePatten("yyyy-MM-dd");

					// Week request: START and END are entries 0 and 6 of the array built for a
					// count of 7.
					String[] date = DateUtils.getNDaysBetweenP(current, 7);
					paramMap.put("START", date[0]);
					paramMap.put("END", date[6]);
					paramMap.put("CITY", GlobalConsts.LOCATION);
					try {

						NetAccessUtil.getSumaryWeatherHistoryInfoByWeek(date,
								paramMap, handler2);
					} catch (AppException localAppException1) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void loadPreWeekIn(final String deviceid, final Handler handler2) {
		new Thread() {

			public void run() {
				try {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					
					paramMap.put("DEVICEID", deviceid);
					paramMap.put("SENSORTYPE", "D8");

					String current = DateUtils
							.getCurrentDateTimePatten("yyyy-MM-dd");

					// The indoor week uses getNDaysBetweenNow rather than getNDaysBetweenP, and
					// sends the device id instead of the city.
					String[] date = DateUtils.getNDaysBetweenNow(current, 7);
					paramMap.put("START", date[0]);
					paramMap.put("END", date[6]);
					try {

						NetAccessUtil.getSumaryDeviceHistoryInfoByDay(date,
								paramMap, handler2);
					} catch (AppException localAppException1) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
