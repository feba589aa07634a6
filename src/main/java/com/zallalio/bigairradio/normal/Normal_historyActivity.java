/*
 * Shows a screen of three seven-day line charts for the current device (indoor PM2.5 against an
 * outdoor line, CO2 and VOC) over a switchable background image. onResume schedules two polling
 * runnables on separate handlers. historyRunnable sends three delayed DeviceHistory366Days
 * requests and historyOutRunnable sends one city-history request. Their replies reach the shared
 * handler, which stores the raw comma-separated strings and rebuilds chart data through the
 * generateDataBar methods, getData and getXLabels. The outdoor series is only kept as a string
 * until the next D8 reply redraws the PM chart, and onPause removes the pending callbacks.
 */
package com.zallalio.bigairradio.normal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.OutHistoryOneDay;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.AsyncImageLoader;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.SoftUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Normal_historyActivity extends Activity implements
		ViewSwitcher.ViewFactory {

	private LineChart pm25HistoryChart;
	private LineChart co2HistoryChart;
	private LineChart vocHistoryChart;
	private ImageSwitcher imageSwitcher;

	/**
	 * Background resources cycled by the menu key, with imgIds[0] shown at start; only the array
	 * length and positions other than 2 are used when cycling.
	 */
	private int[] imgIds;
	private Context mContext;
	private TextView in_datetime;

	/**
	 * Device id read once from GlobalConsts in onCreate; while it is empty, both runnables skip
	 * their requests but keep rescheduling.
	 */
	private String currentSensor = "";

	private String city = "";
	/**
	 * First delay in milliseconds, shared by both runnables; each pass sets it to 60000, so every
	 * later cycle, and every later onResume, waits a minute.
	 */
	private int historyIntervalTime = 6000;
	private Handler historyAuthHandler = new Handler();
	private Handler historyOuterHandler = new Handler();

	/**
	 * Points per chart: the x-label count, the trailing window getData takes, the size the outdoor
	 * list must have, and the outdoor date range all follow this value.
	 */
	private int chartDataNum = 7;
	private static int IN_PM25_SUCCESS_CALLBACK = 111;
	private static final int IN_VOC_SUCCESS_CALLBACK = 222;

	List<OutHistoryOneDay> historyAqiPOList = new ArrayList<OutHistoryOneDay>();

	/**
	 * Last raw comma-separated series received for each chart; historyOutPm25 is built in case 21
	 * and read only when a D8 reply rebuilds the PM chart.
	 */
	private String historyCo2 = "";
	private String historyPm25 = "";
	private String historyVoc = "";
	private String historyOutPm25 = "";
	/**
	 * REC_DATE of the most recent reply, used as the end date for the x-axis labels.
	 */
	private String strRecDate;
	Runnable historyRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (currentSensor.length() > 0) {

					final Map<String, Object> paramMap = new HashMap<String, Object>();
                    final Map<String, Object> paramMapV = new HashMap<String, Object>();
                    final Map<String, Object> paramMapC = new HashMap<String, Object>();
					paramMap.put("DEVICEID", currentSensor);
					paramMapV.put("DEVICEID", currentSensor);
					paramMapC.put("DEVICEID", currentSensor);

					// Each request gets its own map so that the TYPE set for one delayed call
					// cannot overwrite another's before it runs.
					paramMap.put("TYPE", "D8");
					// The three requests go out one second apart, each posted with a delay on
					// historyAuthHandler.
					historyAuthHandler.postDelayed(new Runnable() { public void run() {
					try {
						NetAccessUtil.DeviceHistory366Days(paramMap, handler);

					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");

					}
					}}, 1000);
                    paramMapV.put("TYPE", "D9");
					// Only the D9 request passes IN_VOC_SUCCESS_CALLBACK, which is why its reply
					// is handled under that case rather than case 10.
					historyAuthHandler.postDelayed(new Runnable() { public void run() {
                    try {
                        NetAccessUtil.DeviceHistory366Days(paramMapV, handler,IN_VOC_SUCCESS_CALLBACK);

                    } catch (AppException e) {
                        UIUtil.ToastMessage(mContext, "网络请求异常");

                    }
					}}, 2000);
                    paramMapC.put("TYPE", "30");
					historyAuthHandler.postDelayed(new Runnable() { public void run() {
                    try {
                        NetAccessUtil.DeviceHistory366Days(paramMapC, handler);

                    } catch (AppException e) {
                        UIUtil.ToastMessage(mContext, "网络请求异常");

                    }
					}}, 3000);

				}

				// The next cycle is scheduled before the delayed requests fire, so the period does
				// not depend on when or whether replies arrive.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
				historyIntervalTime = 60000;
			} catch (Exception e) {
				e.printStackTrace();
				historyAuthHandler.removeCallbacks(this);
				historyAuthHandler.postDelayed(this, historyIntervalTime);

			}
		}

	};

	Runnable historyOutRunnable = new Runnable() {
		public void run() {
			try {
				if (currentSensor.length() > 0) {

					Map<String, Object> paramMap = new HashMap<String, Object>();

					paramMap.put("SENSORTYPE", "D8");
					// Builds a seven-day range ending today; START is the first element and END is
					// the element at chartDataNum - 1, so a shorter array throws and is caught by
					// the outer handler, which reschedules.
					String[] strD = DateUtils.getNDaysBetweenP(DateUtils
							.getCurrentDateTimePatten("yyyy-MM-dd"),
							chartDataNum);
					paramMap.put("START", strD[0]);
					paramMap.put("END", strD[chartDataNum - 1]);
					// Reads the location at call time rather than the city field that onCreate
					// copies.
					paramMap.put("CITY", GlobalConsts.LOCATION);

					try {
						NetAccessUtil.getWeatherHistoryInfoByDays(strD,
								paramMap, handler);

					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");

					}
				}
				historyOuterHandler.postDelayed(this, historyIntervalTime);
				historyIntervalTime = 60000;
			} catch (Exception e) {
				e.printStackTrace();
				historyOuterHandler.removeCallbacks(this);
				historyOuterHandler.postDelayed(this, historyIntervalTime);

			}

		}

	};

	/**
	 * Runs on the main thread, so the chart updates here need no extra posting; each case swaps in
	 * a whole new LineData and invalidates the chart so it redraws.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 10:
				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {
					strRecDate = mHashMap.get("REC_DATE");
					String recData = mHashMap.get("REC_DATA");
					String sensorType = mHashMap.get("SENSOR");
					// Case 10 serves both the D8 and the 30 replies; the reply's SENSOR value
					// chooses which chart is rebuilt.
					if (sensorType.equals("D8")) {
						historyPm25 = "";

						historyPm25 = recData;

						// The outdoor line uses whatever historyOutPm25 holds at this moment,
						// which is empty until a case 21 reply has filled it.
						pm25HistoryChart.setData(generateDataBarPM(
								historyPm25, historyOutPm25, strRecDate,
								Color.rgb(137, 87, 161), Color.rgb(180, 1, 180),
								Color.rgb(235, 104, 119), Color.rgb(168, 74, 47)));
						pm25HistoryChart.invalidate();

					}

					if (sensorType.equals("30")) {
						historyCo2 = "";

						historyCo2 = recData;

						co2HistoryChart.setData(generateDataBarCo2(historyCo2,
								strRecDate, Color.rgb(12, 255, 46),
								Color.rgb(11, 180, 33)));
						co2HistoryChart.invalidate();

					}

				}

				break;
            case IN_VOC_SUCCESS_CALLBACK:
				HashMap<String, String> mHashMap1 = (HashMap<String, String>) msg.obj;
				if (mHashMap1 != null && mHashMap1.containsKey("REC_DATE")) {
					strRecDate = mHashMap1.get("REC_DATE");
					String recData = mHashMap1.get("REC_DATA");
					String sensorType = mHashMap1.get("SENSOR");
                    if (sensorType.equals("D9")) {
						historyVoc = "";

						historyVoc = recData;

						vocHistoryChart.setData(generateDataBarVoc(historyVoc,
								strRecDate, Color.rgb(0, 255, 255),
								Color.rgb(8, 137, 175)));
						vocHistoryChart.invalidate();

					}

				}

				break;
            case 21:


				// The reply list replaces the previous one; the outdoor string is rebuilt only
				// when exactly chartDataNum days came back, otherwise the old string stays.
				historyAqiPOList = (List<OutHistoryOneDay>) msg.obj;


				if (historyAqiPOList.size() == chartDataNum) {
					historyOutPm25 = "";
				OutHistoryOneDay	po1 = historyAqiPOList.get(chartDataNum - 1);

					String datetime41 = po1.getRecDate();
					try {
						SimpleDateFormat sdf1 = new SimpleDateFormat(
								"yyyy.MM.dd");
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date date = new Date();

						// The date label always shows today's date in yyyy.MM.dd form, not the
						// record date.
						String reStr = sdf1.format(date);
						in_datetime.setText(reStr);
					} catch (Exception e) {
					}

					// j runs one ahead of i so that the last item is appended without a comma;
					// with 7 days holding max values 10 to 16 the result is
					// "10,11,12,13,14,15,16".
					int j = 1;
					for (int i = 0; i < chartDataNum; i++) {

						OutHistoryOneDay po = historyAqiPOList.get(i);


						if (j < chartDataNum) {
							historyOutPm25 = historyOutPm25 + po.getMax() + ",";
						}
						if (j == chartDataNum) {
							historyOutPm25 = historyOutPm25 + po.getMax();
							break;
						}

						j++;

					}
				}

				break;
			default:
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_normal_history);

		mContext = this;
		currentSensor = GlobalConsts.CURRENT_SENSORID;
		city = GlobalConsts.LOCATION;
		


		imgIds = new int[] { R.drawable.background_normal,
				R.drawable.azk_bg, R.drawable.bg_a2, R.drawable.beier_background, R.drawable.aozhikai_bg };

		
		initView();

	}

	/**
	 * The charts must be looked up before the initChart methods run, because those methods
	 * configure the fields directly.
	 */
	void initView() {

		in_datetime = (TextView) this.findViewById(R.id.in_datetime);
		pm25HistoryChart = (LineChart) this
				.findViewById(R.id.chart_history_pm25);

		co2HistoryChart = (LineChart) this.findViewById(R.id.chart_history_co2);

		vocHistoryChart = (LineChart) this.findViewById(R.id.chart_history_voc);
		initChart();
		initChartCo2();
		initChartVoc();


		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		// The factory has to be set before setImageResource, since the ImageSwitcher needs views
		// made by makeView to show the image.
		imageSwitcher.setFactory(this);
		imageSwitcher.setImageResource(imgIds[0]);
	}

	private void initChart() {

		pm25HistoryChart.setDrawGridBackground(false);
		pm25HistoryChart.setDescription("");
		pm25HistoryChart.setNoDataText("检测中...");
		XAxis xl = pm25HistoryChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(
				R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE)   ;
		xl.setGridColor(Color.argb(60, 1, 204, 255));
		xl.setGridLineWidth(2f);

		// Seven labels with granularity 1 put one label on each integer x position that getData
		// produces, from 0 to 6.
		xl.setLabelCount(chartDataNum);

		xl.setGranularity(1f);
		xl.setDrawLabels(true);

		YAxis yl = pm25HistoryChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5);
		yl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(
				R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		yl.setGridColor(Color.argb(60, 1, 204, 255));

		// Pinning the minimum at 0 keeps missing days, which getData plots as 0, on the baseline.
		yl.setAxisMinValue(0f);

		pm25HistoryChart.getAxisRight().setEnabled(false);
		pm25HistoryChart.getLegend().setEnabled(false);
		// The animation starts at setup and replays nothing later, because the data arrives
		// afterwards through setData and invalidate.
		pm25HistoryChart.animateY(700);

	}

	private void initChartCo2() {

		co2HistoryChart.setDrawGridBackground(false);
		co2HistoryChart.setDescription("");
		co2HistoryChart.setNoDataText("检测中...");
		XAxis xl = co2HistoryChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(
				R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridColor(Color.argb(60, 1, 204, 255));
		xl.setGridLineWidth(2f);

		xl.setLabelCount(chartDataNum);

		xl.setGranularity(1f);

		YAxis yl = co2HistoryChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5);

		yl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(
				R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		yl.setGridColor(Color.argb(60, 1, 204, 255));

		yl.setAxisMinValue(0f);

		co2HistoryChart.getAxisRight().setEnabled(false);
		co2HistoryChart.getLegend().setEnabled(false);
		co2HistoryChart.animateY(700);

	}

	private void initChartVoc() {
		vocHistoryChart.setDrawGridBackground(false);
		vocHistoryChart.setDescription("");
		vocHistoryChart.setNoDataText("检测中...");
		XAxis xl = vocHistoryChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(
				R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridColor(Color.argb(60, 1, 204, 255));
		xl.setGridLineWidth(2f);

		xl.setLabelCount(chartDataNum);
		xl.setGranularity(1f);

		YAxis yl = vocHistoryChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5);
		yl.setTextSize(UIUtil.px2sp(mContext,getResources().getDimension(
				R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		yl.setGridColor(Color.argb(60, 1, 204, 255));

		yl.setAxisMinValue(0f);

		vocHistoryChart.getLegend().setEnabled(false);
		vocHistoryChart.getAxisRight().setEnabled(false);
		vocHistoryChart.animateY(700);
		vocHistoryChart.invalidate();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Both loops start after the current interval, which is 6000 ms on the first resume and
		// 60000 after any runnable has run once.
		historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
		historyOuterHandler
				.postDelayed(historyOutRunnable, historyIntervalTime);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Clearing every callback on this handler also drops the three delayed request runnables
		// still pending from the last cycle; the outer handler removes only its own runnable.
		historyAuthHandler.removeCallbacksAndMessages(null);
		historyOuterHandler.removeCallbacks(historyOutRunnable);
	}

	/**
	 * Builds the single-series CO2 chart data from a raw comma string; the lineColor and
	 * circleColor arguments decide the line and point colours.
	 */
	private LineData generateDataBarCo2(String dataPm25, String strdate,
			int lineColor, int circleColor) {
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		ArrayList<Entry> entries1 = new ArrayList<Entry>();

		ArrayList<Entry> entries2 = new ArrayList<Entry>();

		final ArrayList<String> labls = this.getXLabels(strdate);
		co2HistoryChart.getXAxis().setValueFormatter(
				new AxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						// The index wraps with modulo, so with 7 labels an x value of 7 shows
						// label 0 again.
						return labls.get((int) value % labls.size());
					}

					@Override
					public int getDecimalDigits() {
						return 0;
					}
				});

		entries1 = getData(strdate, dataPm25);

		LineDataSet d = new LineDataSet(entries1, "");
		// The fill drawable is applied only on API 18 and above; older devices draw the line with
		// no fill.
		if (SoftUtil.getSDKInt() >= 18) {
			d.setDrawFilled(true);
			Drawable drawable = ContextCompat.getDrawable(this,
					R.drawable.chunqin_fade_co2_bg);
			d.setFillDrawable(drawable);
		} else {
			d.setDrawFilled(false);
		}
		d.setDrawCircles(true);
		d.setLineWidth(2f);
		d.setCircleRadius(getResources().getDimension(
				R.dimen.chunqin_history_circle_size));
		d.setFillAlpha(20);
		d.setHighLightColor(circleColor);
		d.resetCircleColors();
		d.setCircleColor(circleColor);
		d.setDrawCircleHole(false);

		d.setColor(lineColor);
		d.setDrawValues(false);
		sets.add(d);

		LineData cd = new LineData(sets);
		return cd;

	}

	/**
	 * Same construction as the CO2 chart, but with the VOC fill drawable and the VOC chart's axis
	 * formatter.
	 */
	private LineData generateDataBarVoc(String dataPm25, String strdate,
											int lineColor, int circleColor) {
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		ArrayList<Entry> entries1 = new ArrayList<Entry>();

		ArrayList<Entry> entries2 = new ArrayList<Entry>();

		final ArrayList<String> labls = this.getXLabels(strdate);
		vocHistoryChart.getXAxis().setValueFormatter(
				new AxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						return labls.get((int) value % labls.size());
					}

					@Override
					public int getDecimalDigits() {
						return 0;
					}
				});

		entries1 = getData(strdate, dataPm25);
		LineDataSet d = new LineDataSet(entries1, "");
		if (SoftUtil.getSDKInt() >= 18) {
			d.setDrawFilled(true);
			Drawable drawable = ContextCompat.getDrawable(this,
					R.drawable.chunqin_fade_voc_bg);
			d.setFillDrawable(drawable);
		} else {
			d.setDrawFilled(false);
		}
		d.setDrawCircles(true);
		d.setLineWidth(2f);
		d.setCircleRadius(getResources().getDimension(
				R.dimen.chunqin_history_circle_size));
		d.setFillAlpha(20);
		d.setHighLightColor(circleColor);
		d.resetCircleColors();
		d.setCircleColor(circleColor);
		d.setDrawCircleHole(false);

		d.setColor(lineColor);
		d.setDrawValues(false);
		sets.add(d);

		LineData cd = new LineData(sets);
		return cd;

	}

	/**
	 * Combines two series on shared x positions 0 to 6: the indoor string and the outdoor string
	 * from case 21. Only the outdoor series gets a fill drawable; the indoor one is filled with
	 * the library default on API 18 and above.
	 */
	private LineData generateDataBarPM(String dataPm25, String dataOutPm25,
			String strdate, int lineColor, int circleColor, int outlineColor,
			int outcircleColor) {
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		ArrayList<Entry> entries1 = new ArrayList<Entry>();

		ArrayList<Entry> entries2 = new ArrayList<Entry>();

		final ArrayList<String> labls = this.getXLabels(strdate);

		pm25HistoryChart.getXAxis().setValueFormatter(
				new AxisValueFormatter() {

					
					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						// Clamps the index instead of wrapping it, so with 7 labels an x of -1
						// shows label 0 and an x of 9 shows label 6.
						return labls.get(Math.min(Math.max((int) value, 0),
								labls.size() - 1));
					}

					@Override
					public int getDecimalDigits() {
						return 0;
					}
				});

		entries1 = getData(strdate, dataPm25);

		LineDataSet d = new LineDataSet(entries1, "");
		d.setCubicIntensity(0.2f);
		if (SoftUtil.getSDKInt() >= 18) {
			d.setDrawFilled(true);
		} else {
			d.setDrawFilled(false);
		}
		d.setDrawCircles(true);
		d.setLineWidth(2f);
		d.setCircleRadius(getResources().getDimension(
				R.dimen.chunqin_history_circle_size));
		d.setDrawCircleHole(false);
		d.setHighLightColor(circleColor);
		d.setCircleColor(circleColor);
		d.setColor(lineColor);
		d.setDrawValues(false);
		sets.add(d);

		entries2 = getData(strdate, dataOutPm25);

		LineDataSet d1 = new LineDataSet(entries2, "");
		d1.setCubicIntensity(0.2f);
		if (SoftUtil.getSDKInt() >= 18) {
			d1.setDrawFilled(true);
			Drawable drawable1 = ContextCompat.getDrawable(this,
					R.drawable.chunqin_fade_out_pm25_bg);
			d1.setFillDrawable(drawable1);
		} else {
			d1.setDrawFilled(false);
		}
		d1.setDrawCircles(true);
		d1.setLineWidth(2f);
		d1.setCircleRadius(getResources().getDimension(
				R.dimen.chunqin_history_circle_size));
		d1.setDrawCircleHole(false);
		d1.setHighLightColor(outcircleColor);
		d1.setCircleColor(outcircleColor);
		d1.setColor(outlineColor);
		d1.setDrawValues(false);
		sets.add(d1);
		LineData cd = new LineData(sets);
		return cd;

	}

	/**
	 * Turns a comma string into chart entries, taking only the last chartDataNum items. An empty
	 * or null string, or one with fewer items, gives an empty list.
	 */
	private ArrayList<Entry> getData(String strdate, String data) {

		ArrayList<Entry> entries = new ArrayList<Entry>();
		if (data == null) {
			data = "";
		}
		// String.split drops trailing empty items, so "1,2,3,4,5,6," yields only six items and
		// therefore no entries.
		String[] chartData = data.split(",");
		int j = 0;
		if (chartData.length >= chartDataNum) {
			for (int i = chartData.length - chartDataNum; i < chartData.length; i++) {
				// Items "x" and empty items are plotted as 0. A trailing ".0" is stripped before
				// parsing, and any other non-integer becomes 0 after its stack trace prints. For
				// example, "5,x,3,,8,9.0,10,11" skips "5" and gives y values 0,3,0,8,9,10,11.
				if (chartData[i].equals("x")) {
					entries.add(new Entry(j, 0));
				} else {
					if (chartData[i].length() == 0) {
						entries.add(new Entry(j, 0));
						j++;
						continue;
					}
					int dataValue = 0;
					try {
						dataValue = Integer.parseInt(chartData[i].replaceAll("\\.0$",
								""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					entries.add(new Entry(j, dataValue));

				}
				j++;

			}
		}
		return entries;
	}

	/**
	 * This returns chartDataNum day labels ending from strDate, or chartDataNum empty labels if
	 * the date cannot be handled.
	 */
	private ArrayList<String> getXLabels(String strDate) {
		ArrayList<String> m = new ArrayList<String>();
		try {
			String[] str = DateUtils.getNDaysBetween(strDate, chartDataNum);
			for (int i = 0; i < str.length; i++) {
				String strLabel = str[i];
				m.add(strLabel);
			}
		} catch (Exception e) {
			// Clearing first discards labels added before the exception, so the fallback holds
			// exactly chartDataNum empty strings, and the formatters never index an empty list.
			m.clear();
			for (int i = 0; i < chartDataNum; i++) {
				m.add("");
			}
		}
		return m;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the transition is overridden; the back press itself still reaches
			// super.onKeyDown, which closes the activity.
			this.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {

			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
					getApplication(), R.anim.fade_in));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
					getApplication(), R.anim.fade_out));
			// The position cycles 0 through 4 and back to 0; position 2 loads a remote picture
			// instead of imgIds[2].
			imgPosition = (imgPosition + 1) % imgIds.length;

			if (imgPosition == 2) {

				this.loadImage4(
						"http://media.example/smart/images/welcomepic_1.jpg",
						R.id.imageSwitcher1);

			} else {

				imageSwitcher.setImageResource(imgIds[imgPosition]);
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	int imgPosition = 0;
	float preX, preY, lastX, lastY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			lastX = event.getX();
			lastY = event.getY();
			// a downward swipe closes the screen
			if (lastY - preY > 100) {
				finish();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Records where the touch starts, so the up event can measure the vertical distance
			// travelled.
			preX = event.getX();
			preY = event.getY();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public View makeView() {

		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setAdjustViewBounds(true);
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		return i;
	}

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * If the loader returns a cached drawable it is shown at once; otherwise the callback shows
	 * the image later. Both paths look the switcher up by the id they were given.
	 */
	private void loadImage4(String url, final int id) {

		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable) {
						ImageSwitcher imageSwitcher = (ImageSwitcher) findViewById(id);
						imageSwitcher.setImageDrawable(imageDrawable);
					}

				});

		if (cacheImage != null) {

			ImageSwitcher imageSwitcher = (ImageSwitcher) findViewById(id);
			imageSwitcher.setImageDrawable(cacheImage);

		}

	}

}
