/*
 * Drives a full-screen air-quality display for a list of monitored devices. Devices come in
 * through the shared handler, and two self-reposting runnables then cycle through them: one loads
 * live readings and online status, the other loads the 24-hour PM2.5 and CO2 history charts. Every
 * network result comes back as a Message on the main-thread handler, which updates the gauges,
 * charts and list. Polling starts in onResume and stops in onPause. Remote-control keys switch
 * between auto-rotating and fixed device selection, move the selection, open other screens and
 * show or hide panels.
 */
package com.zallalio.bigairradio.custom.beier;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zallalio.bigairradio.custom.beier.adapter.BayerSiteListAdapter;
import com.zallalio.bigairradio.custom.chunqing.ChunqingUtil;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.home.EditMainInfoActivity;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.CircleProgressBar;
import com.zallalio.bigairradio.otherview.SpringProgressView;
import com.zallalio.bigairradio.otherview.VerticalProgressBar_temp;
import com.zallalio.bigairradio.otherview.WaveLoadingView;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BeierNewActivity extends BaseActivity {
	/**
	 * Message code that DeviceHistory24Hour sends whenever a history request completes without an
	 * exception, even if it parsed no data. The handler then draws the result into the CO2 chart.
	 */
	public static final int MESSAGE_HISTORY_LOADSUCCESS_CO2 = 1111;
	private LinearLayout history_view, middle_view, other_view,img_logo_ll,ll_qrcode;
	private TextView clean_time;
	private TextView open_state;
	private TextView company_logo;
	private BarChart historyChartPm25,historyChartCo2;
	private Handler airradioRollHandler = new Handler();
	private boolean resumed = false;
	/**
	 * Delay between runs of airradioRollRunnable, so in auto mode each device stays on screen for
	 * about 11 seconds.
	 */
	private int ewmIntervalTime = 11000; // 轮询设备的毫秒时间
	/**
	 * Online status per device ID, shared with the list adapter. Every device starts at 2 when the
	 * list loads, and the batch status in message 28 then overwrites it.
	 */
	private Map<String, Integer> onlines = new HashMap<String, Integer>();
	private TextView comp_info1, comp_info2,comp_info3;
	/**
	 * Every key branch checks this flag, but no shown code sets it to true.
	 */
	private boolean isEditable = false;
	WaveLoadingView mWaveLoadingView;
	CircleProgressBar circleProgressBar_co2, circleProgressBar_pm25;
	VerticalProgressBar_temp verticalProgressBar_temp;
	SpringProgressView progressBar_cleantime;
	ListView sensorListView;
	BayerSiteListAdapter adapter;
	/**
	 * Repeat delay for historyRunnable, used only in fixed mode or after a failure. In auto mode
	 * the roll runnable restarts history on each device switch.
	 */
	private int historyIntervalTime = 60000; // 历史记录的轮询时间
	private Handler historyAuthHandler = new Handler();
	/**
	 * Number of most recent history samples drawn per chart and the number of X labels asked for.
	 * The parsers start at length minus this value, so the data string needs at least 72
	 * comma-separated values.
	 */
	private int chartDataNum =72; // 显示最新的多少条记录
	/**
	 * ID of the device whose history is requested. While it is empty, historyRunnable sends no
	 * requests.
	 */
	private String currentSensor = "";
	private boolean isShowLogo = true;
	private int count = 0;
	/**
	 * Static, so the 8-second counting window of showlogo belongs to the class rather than to one
	 * instance.
	 */
	private static Boolean isCount = false;
	/**
	 * Requests the 24-hour history of currentSensor twice, with TYPE D8 through NetAccessUtil and
	 * with TYPE 30 through the local DeviceHistory24Hour. It reschedules itself only in fixed
	 * mode, because in auto mode every device switch reposts it. Any unexpected exception always
	 * reschedules it, so polling continues.
	 */
	Runnable historyRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (currentSensor.length() > 0) {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("DEVICEID", currentSensor);
					paramMap.put("TYPE", "D8");
					try {
						NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
					// Copies the map before changing TYPE, so the map already handed to the first
					// request still holds D8.
					paramMap = new HashMap<String, Object>(paramMap);
					paramMap.put("TYPE", "30");
					try {
						DeviceHistory24Hour(paramMap, handler);
					} catch (AppException e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
				if (!isAutoChange) {
					historyAuthHandler.postDelayed(this, historyIntervalTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}

		}
	};
	/**
	 * Selected row in the device list. It starts at -1 and is replaced by the saved DeviceIndex
	 * preference when that value parses as an integer.
	 */
	private int index = -1;
	/**
	 * True means the device list rotates on its own. False is fixed mode, where only the up and
	 * down keys change the device.
	 */
	private boolean isAutoChange = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_screen_list_roundcorner_new_beier);
		// Both flags belong to BaseActivity. They are cleared here before initView, which also
		// comes from the base class.
		isQuitHint = false;
		isValidLocKey = false;
		initView();
		initThisView();
		initChart();
		initChartCo2();
	}
	private void initThisView() {
		history_view = (LinearLayout) this.findViewById(R.id.history_view);
		middle_view = (LinearLayout) this.findViewById(R.id.middle_view);
		other_view = (LinearLayout) this.findViewById(R.id.other_view);
		img_logo_ll= (LinearLayout) this.findViewById(R.id.img_logo_ll);
		ll_qrcode= (LinearLayout) this.findViewById(R.id.ll_qrcode);
		company_logo = (TextView) this.findViewById(R.id.logo);
		clean_time = (TextView) this.findViewById(R.id.clean_time);
		open_state = (TextView) this.findViewById(R.id.open_state);
		historyChartPm25 = (BarChart) this.findViewById(R.id.chart_history_pm25);
		historyChartCo2 = (BarChart) this.findViewById(R.id.chart_history_co2);
		comp_info1 = (TextView) this.findViewById(R.id.comp_info1);
		comp_info2 = (TextView) this.findViewById(R.id.comp_info2);
		comp_info3 = (TextView) this.findViewById(R.id.comp_info3);
		// The saved index is a string. A value that does not parse leaves index at -1, and the
		// roll runnable later turns -1 into 0.
		String df = PreferenceUtil.getSharedPreferencesSingle(mContext, "DeviceIndex", "index", "-1");
		try {
			index = Integer.parseInt(df);
		} catch (Exception e) {

		}
		isAutoChange = PreferenceUtil.getSharedPreferencesSingleBoolean(mContext, "DeviceList", "autoRun");
		verticalProgressBar_temp = (VerticalProgressBar_temp) this.findViewById(R.id.verticalProgressBar_temp);
		circleProgressBar_co2 = (CircleProgressBar) this.findViewById(R.id.circleProgressBar_co2);
		// The CO2 ring covers 0 to 2000 and the PM2.5 ring 0 to 300. The animations then show 400
		// and 40 until the first device reading arrives.
		circleProgressBar_co2.setMax(2000);
		setCo2Anim(400);
		circleProgressBar_pm25 = (CircleProgressBar) this.findViewById(R.id.circleProgressBar_pm25);
		circleProgressBar_pm25.setMax(300);
		setPm25Anim(40);
		mWaveLoadingView = (WaveLoadingView) this.findViewById(R.id.waveLoadingView);
		sensorListView = (ListView) this.findViewById(R.id.sensorList);
		sensorListView.setFocusable(false);
		progressBar_cleantime = (SpringProgressView) this.findViewById(R.id.progressBar_cleantime);
		progressBar_cleantime.setMaxCount(999);
		progressBar_cleantime.setCurrentCount(300);
		// Logo visibility defaults to true when the preference is absent. showlogo flips and saves
		// it.
		isShowLogo = PreferenceUtil.getSharedPreferencesSingleBooleanDefalutTrue(mContext, "company",
				"logoimg");
		if(isShowLogo){
			img_logo_ll.setVisibility(View.VISIBLE);
			ll_qrcode.setVisibility(View.VISIBLE);
		}
		else{
			// The logo becomes INVISIBLE and keeps its space, while the QR code becomes GONE and
			// gives up its space.
			img_logo_ll.setVisibility(View.INVISIBLE);
			ll_qrcode.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets the fixed look of the PM2.5 chart: white text, a legend below the chart, no grid behind
	 * the bars, and only the left axis. Granularity 1 keeps one X label per bar index, and data
	 * arrives later through handler message 10.
	 */
	private void initChart() {
		historyChartPm25.setDescription("");
		historyChartPm25.setDrawGridBackground(false);
		historyChartPm25.setDrawBarShadow(false);
		historyChartPm25.setNoDataText("");
		historyChartPm25.setFitBars(true);
		historyChartPm25.setBackgroundColor(getResources().getColor(R.color.transparent));
		Legend l = historyChartPm25.getLegend();
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		l.setXEntrySpace(4f);

		XAxis xl = historyChartPm25.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridLineWidth(2f);
		xl.setGranularity(1.0f);

		YAxis yl = historyChartPm25.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5, false);
		yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		historyChartPm25.getAxisRight().setEnabled(false);
		historyChartPm25.animateY(700);

	}
	/**
	 * Same setup as initChart, but for the CO2 chart that message 1111 fills.
	 */
	private void initChartCo2() {
		historyChartCo2.setDescription("");
		historyChartCo2.setDrawGridBackground(false);
		historyChartCo2.setDrawBarShadow(false);
		historyChartCo2.setNoDataText("");
		historyChartCo2.setFitBars(true);
		historyChartCo2.setBackgroundColor(getResources().getColor(R.color.transparent));
		Legend l = historyChartCo2.getLegend();
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setFormSize(9f);
		l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		l.setXEntrySpace(4f);

		XAxis xl = historyChartCo2.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridLineWidth(2f);
		xl.setGranularity(1.0f);


		YAxis yl = historyChartCo2.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5, false);
		yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		historyChartCo2.getAxisRight().setEnabled(false);
		historyChartCo2.animateY(700);

	}
	@Override
	protected
	void onResume() {
		super.onResume();
		resumed = true;
		// A non-empty saved location overrides GlobalConsts.LOCATION and is written back into it.
		// Otherwise the global value is shown. The padding spaces are part of the text.
		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {

			location.setText("  " + PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location") + "  ");
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
		} else {
			location.setText("  " + GlobalConsts.LOCATION + "  ");
		}
		// Each saved company text replaces the layout text only when it is non-empty, so blank
		// preferences keep the defaults.
		String title1 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_logo", "");
		if (title1.length() > 0) {
			company_logo.setText(title1);
		}
		String add1 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add1", "");
		if (add1.length() > 0) {
			comp_info1.setText(add1);
		}
		String add2 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add2", "");
		if (add2.length() > 0) {
			comp_info2.setText(add2);
		}
		String add3 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add3", "");
		if (add3.length() > 0) {
			comp_info3.setText(add3);
		}
		// Starts the weather load and the device list load. Their results arrive as messages 11
		// and 3. The first history poll follows after 6 seconds.
		InitWeatherDetail(handler);
		loadDevices(handler);
		historyAuthHandler.postDelayed(historyRunnable, 6000);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing resumed stops the handler from restarting the roll when a device list or
		// failure message arrives after the screen has left.
		resumed = false;
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		historyAuthHandler.removeCallbacks(historyRunnable);
	}
	/**
	 * Builds the PM2.5 bar data. Each bar is a 6-slot stack with only one non-zero slot, so the
	 * slot index chooses the bar's color from the six colors set below and its legend label. The X
	 * formatter maps a bar index to the label built from strdate.
	 */
	private BarData generateDataBar(String data,String strdate, int cnt) {

		ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
		int[] colors = new int[chartDataNum];
		final ArrayList<String> labls = getXLabels(strdate);
		historyChartPm25.getXAxis().setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				if (labls.isEmpty())
					return "";
				// Clamps the axis value into the label range, so -1 maps to label 0 and 100 maps
				// to label 71 when there are 72 labels.
				return labls.get(Math.min(Math.max((int)value, 0), labls.size()-1));
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
		ArrayList<BarEntry> entries = getData(data, colors);
		BarDataSet d = new BarDataSet(entries, "");
		// One color per stack slot, in the same order as the levels labels and the bands in
		// getData.
		colors = new int[]{Color.rgb(0, 228, 0), Color.rgb(255, 255, 0),
				Color.rgb(255, 126, 0), Color.rgb(255, 0, 0), Color.rgb(143, 63,151),
				Color.rgb(126, 0, 35),};
		d.setColors(colors);
		String[] levels = new String[6];
		// Converts the level names with ChineseRevert when traditional characters are on.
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
		cd.setBarWidth(0.9f);
		return cd;
	}
	/**
	 * CO2 version of generateDataBar, with 7 stack slots, colors and labels to match the seven
	 * bands of getDataCo2.
	 */
	private BarData generateDataBarCo2(String data,String strdate, int cnt) {

		ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
		int[] colors = new int[chartDataNum];
		final ArrayList<String> labls = getXLabels(strdate);
		historyChartCo2.getXAxis().setValueFormatter(new AxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, AxisBase axis) {

				if (labls.isEmpty())
					return "";
				return labls.get(Math.min(Math.max((int)value, 0), labls.size()-1));
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
		ArrayList<BarEntry> entries = getDataCo2(data, colors);
		BarDataSet d = new BarDataSet(entries, "");
		colors = new int[]{Color.rgb(0, 126, 63), Color.rgb(0, 255, 0), Color.rgb(255, 255, 0),
				Color.rgb(255, 126, 0), Color.rgb(255, 0, 0), Color.rgb(143, 63,151),
				Color.rgb(126, 0, 35),};
		d.setColors(colors);
		String[] levels = new String[7];
			levels[0] = "极优";
			levels[1] = "优";
			levels[2] = "良";
			levels[3] = "轻度";
			levels[4] = "中度";
			levels[5] = "重度";
			levels[6] = "严重";

		d.setStackLabels(levels);
		d.setBarShadowColor(Color.WHITE);
		d.setDrawValues(false);
		sets.add(d);
		BarData cd = new BarData(sets);
		cd.setBarWidth(0.9f);
		return cd;
	}
	/**
	 * Turns the last chartDataNum comma-separated readings into bar entries at x = 0..71. A
	 * trailing ".0" is stripped before parsing, so "42.0" becomes 42. That value lies in 36..75
	 * and lands in slot 1, which is yellow and labeled as the second level. "x" and any value that
	 * still fails to parse, such as "42.5", count as 0.
	 */
	private ArrayList<BarEntry> getData(String data, int[] colors) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		String[] chartData = data.split(",");
		int j = 0;
		for (int i = chartData.length - chartDataNum; i < chartData.length; i++) {
			int score = 0;
			if (chartData[i].equals("x")) {
				score = 0;
				colors[j] = GlobalConsts.getPm25StateColorRGB(score);
			} else {
				score = 0;
				try {
					score = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
				} catch (Exception e) {
				}
			}
				// The PM2.5 bands are 0..35, 36..75, 76..115, 116..150, 151..250 and above 250.
				// Readings of 500 or more are cut to 500.
				if (score <= 35) {
					entries.add(new BarEntry(j, new float[]{score, 0, 0, 0, 0, 0}));
				}

				else if (score > 35 && score <= 75) {
					entries.add(new BarEntry(j, new float[]{0, score, 0, 0, 0, 0}));
				}
				else if (score > 75 && score <= 115) {
					entries.add(new BarEntry(j, new float[]{0, 0, score, 0, 0, 0}));
				}

				else if (score > 115 && score <= 150) {
					entries.add(new BarEntry(j, new float[]{0, 0, 0, score, 0, 0}));
				}
				else if (score > 150 && score <= 250) {
					entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, score, 0}));
				}
				else if (score > 250) {
					if (score >= 500) {
						score = 500;
					}
					entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, 0, score}));
				}
			j++;
		}
		return entries;
	}
	/**
	 * Same parsing as getData with CO2 bands: 0..485, 486..800, 801..1000, 1001..1500, 1501..2420,
	 * 2421..3500 and above 3500, in slots 0 to 6. For example, 900 goes to slot 2 and is drawn
	 * yellow. CO2 values have no upper cap.
	 */
	private ArrayList<BarEntry> getDataCo2(String data, int[] colors) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		String[] chartData = data.split(",");
		int j = 0;
		for (int i = chartData.length - chartDataNum; i < chartData.length; i++) {
			int score = 0;
			if (chartData[i].equals("x")) {
				score = 0;
				colors[j] = GlobalConsts.getCo2StateColorRGB(score);
			} else {
				score = 0;
				try {
					score = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
				} catch (Exception e) {
				}
			}
			if (score <= 485) {
				entries.add(new BarEntry(j, new float[]{score, 0, 0, 0, 0, 0,0}));
			}

			else if (score > 485 && score <= 800) {
				entries.add(new BarEntry(j, new float[]{0, score, 0, 0, 0, 0,0}));
			}
			else if (score > 800 && score <= 1000) {
				entries.add(new BarEntry(j, new float[]{0, 0, score, 0, 0, 0,0}));
			}

			else if (score > 1000 && score <= 1500) {
				entries.add(new BarEntry(j, new float[]{0, 0, 0, score, 0, 0,0}));
			}
			else if (score > 1500 && score <= 2420) {
				entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, score, 0,0}));
			}
			else if (score > 2420 && score <= 3500) {
				entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, 0, score,0}));
			}
			else if (score > 3500) {
				entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, 0,0, score}));
			}
			j++;
		}
		return entries;
	}
	/**
	 * Asks DateUtils for chartDataNum time labels counted back from strDate. Any failure returns
	 * an empty list, and the formatter then draws blank labels.
	 */
	private ArrayList<String> getXLabels(String strDate) {
		ArrayList<String> m = new ArrayList<String>();
		try {
			String[] str = DateUtils.getNMinitueBefore(strDate, chartDataNum);
			for (int i = 0; i < str.length; i++) {
				m.add(str[i]);
			}
		} catch (Exception e) {
		}

		return m;
	}

	/**
	 * One display cycle. It starts the batch online-status load, then on the UI thread moves to
	 * the next device in auto mode or keeps index in fixed mode, loads that device's live data and
	 * restarts the history poll within 10 ms. It reposts itself every ewmIntervalTime. If anything
	 * throws, it retries after 1 second.
	 */
	Runnable airradioRollRunnable = new Runnable() {

		@Override
		public void run() {

			try {
				loadAllReal();
				runOnUiThread(new Runnable() {

					public void run() {
						// In auto mode, -1 becomes 0 on the first pass. Both wrap checks keep
						// index inside the list, so after the last row the next row is 0.
						if (isAutoChange)
							index++;
						if (index == -1)
							index = 0;
						if (index >= sensorListView.getCount()) {
							index = 0;
						}
						// Sets currentSensor before the history restart below, so the charts
						// follow the device that was just selected.
						currentSensor = deviceCodeList.get(index);
						adapter.setSelectedCount(index);
						adapter.notifyDataSetInvalidated();
						sensorListView.smoothScrollToPosition(index);
						sensorListView.setSelection(index);
						loadRealAll(deviceCodeList.get(index), handler);
						historyAuthHandler.removeCallbacks(historyRunnable);
						historyAuthHandler.postDelayed(historyRunnable, 10);
					}
				});
				airradioRollHandler.postDelayed(this, ewmIntervalTime);

			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(this);
				airradioRollHandler.postDelayed(this, 1000);

				historyAuthHandler.removeCallbacks(historyRunnable);
				historyAuthHandler.postDelayed(historyRunnable, 10);
			}
		}
	};
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

				// Device list loaded. Each device starts with online status 2, the first device
				// becomes currentSensor, and the adapter is rebuilt. The roll starts after 1
				// second only while the screen is resumed. getData(List) is a different overload
				// from the chart parser getData(String, int[]).
				case 3: { // 设备列表加载成功
					List<DevicePO> poList = (List<DevicePO>) msg.obj;
					if (poList != null && poList.size() > 0) {
						getData(poList);
						onlines.clear();
						currentSensor = poList.get(0).getDeviceId();
						for (int i = 0; i < poList.size(); i++) {
							onlines.put(poList.get(i).getDeviceId(), 2);
						}
						adapter = new BayerSiteListAdapter(mContext, deviceNameList, deviceCodeList, onlines,
								R.layout.bayer_listitem);
						sensorListView.setAdapter(adapter);
						// Removes any pending roll first, so a reload never leaves two roll loops
						// running.
						airradioRollHandler.removeCallbacks(airradioRollRunnable);
						if (resumed)
							airradioRollHandler.postDelayed(airradioRollRunnable, 1 * 1000);
					}
					break;
				}
				// Live readings for one device. They are shown only when the device ID is a key in
				// deviceMaps. The cached entry's order picks the ID shown from deviceCodeList.
				case 1: { // 单台设备实时数据
					DeviceNewPO po = (DeviceNewPO) msg.obj;
					DeviceNewPO tempPO = deviceMaps.get(po.getDeviceId());
					if (po == null || tempPO == null || po == null) {
					} else {
						// 表明真实数据与缓存数据匹配，可以显示
						po.setOrder(tempPO.getOrder());
						String deviceN = "(ID:" + deviceCodeList.get(po.getOrder()) + ")";
						deviceName.setText(deviceN);
						if (po.getCreateTime() != null) {
							try {
								SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
								SimpleDateFormat yyyymmddhhssmmFt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								// Parses and formats with the same pattern, so the time is shown
								// as yyyy-MM-dd HH:mm:ss. An unparseable value leaves the old text
								// in place.
								Date date = yyyymmddhhssmmFt.parse(po.getCreateTime());
								String reStr = yyyymmddhhssmmFt.format(date);
								in_datetime.setText(" " + reStr + " 更新");
							} catch (Exception e) {
							}
						}
						// 设置PM25 大环状
						if (po.getAir_value() != null && po.getAir_value().length() > 0) {
							try {

								// Readings are strings that may carry decimals and are rounded, so
								// "23.6" becomes 24. A reading that does not parse leaves that
								// gauge unchanged, and the other gauges still update.
								int pmV = Math.round(Float.parseFloat(po.getAir_value()));
								circleProgressBar_pm25.setProgress(pmV);
								setPm25Anim(pmV);
								String soluContent = GlobalConsts.getPm25State(pmV);
								in_pm25_state.setText(soluContent);
								in_pm25_state.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
							} catch (Exception e) {
							}
						}
						// 设置温度 温度计
						if (po.getTemp_value() != null && po.getTemp_value().length() > 0) {
							try {
								int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
								verticalProgressBar_temp.setCurrentCount(tempV);
								String soluContent = GlobalConsts.getTempSolution(tempV);
								// Temperatures from 0 to 37 call setStop(false). Values outside
								// that range call setStart(true) on the thermometer.
								if (tempV <= 37 && tempV >= 0) {
									verticalProgressBar_temp.setStop(false);
								} else {
									verticalProgressBar_temp.setStart(true);
								}
								in_temp_state.setText(soluContent);
								in_temp_state.setTextColor(getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
							} catch (Exception e) {
							}
						}
						// 设置湿度 湿度计
						if (po.getHum_value() != null && po.getHum_value().length() > 0) {
							try {
								int humV = Math.round(Float.parseFloat(po.getHum_value()));
								mWaveLoadingView.setProgressValue(humV);
								mWaveLoadingView.setCenterTitle(humV + "%");
								mWaveLoadingView.setWaveColor(ChunqingUtil.getHumStateColor(humV));
								String soluContent = GlobalConsts.getHumSolution(humV);
								in_hum_state.setText(soluContent);
								in_hum_state.setTextColor(getResources().getColor(GlobalConsts.getHumStateColor(humV)));
							} catch (Exception e) {
							}
						}
						// 设置CO2 大环状
						if (po.getCo2_value() != null && po.getCo2_value().length() > 0) {
							try {
								int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
								circleProgressBar_co2.setProgress(co2V);
								setCo2Anim(co2V);
								String soluContent = GlobalConsts.getCo2Solution(co2V);
								in_co2_state.setText(soluContent);
								in_co2_state.setTextColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
							} catch (Exception e) {
							}
						}

						// 清洗时间
						if (po.getClean_time() != null && po.getClean_time().length() > 0) {
							try {
								float cleanTime = Float.parseFloat(po.getClean_time());
								clean_time.setText(cleanTime + "小时");
								progressBar_cleantime.setCurrentCount(cleanTime);
							} catch (Exception e) {
							}
						}
						// A missing clean time shows "***小时" and empties the progress bar instead
						// of keeping the previous device's value.
						if (po.getClean_time() == null || po.getClean_time().length() == 0) {
							try {
								clean_time.setText("***小时");
								progressBar_cleantime.setCurrentCount(0);

							} catch (Exception e) {
							}
						}

						// 设置开机状态
						if (po.getOpen_state() != null && po.getOpen_state().length() > 0) {
							try {
								// Only 1 counts as powered on. Any other number shows the
								// powered-off text in red, and a missing value shows gray dashes.
								int openstate = Integer.parseInt(po.getOpen_state());
								if (openstate == 1) {
									open_state.setText("【已开机】");
									open_state.setTextColor(Color.GREEN);
								} else {
									open_state.setText("【已关机】");
									open_state.setTextColor(Color.RED);

								}
							} catch (Exception e) {
							}
						}
						if (po.getOpen_state() == null || po.getOpen_state().length() == 0) {
							try {
								open_state.setText("【---】");
								open_state.setTextColor(Color.GRAY);

							} catch (Exception e) {
							}

						}


					}
					break;
				}
				// Failure code. DeviceHistory24Hour also sends it when a history request throws,
				// so a failed history load restarts the roll timer as well.
				case 2: { // 请求失败，按轮询间隔重新开始
					airradioRollHandler.removeCallbacks(airradioRollRunnable);
					if (resumed)
						airradioRollHandler.postDelayed(airradioRollRunnable, ewmIntervalTime);
					break;
				}
				case 10: { // PM2.5 历史数据
					HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
					// Only a map that contains REC_DATE is drawn. An empty map, for example from a
					// reply whose code is not "1", leaves the chart as it was.
					if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {
						String recDate = mHashMap.get("REC_DATE");
						String recData = mHashMap.get("REC_DATA");
						historyChartPm25.setData(generateDataBar(recData,recDate, 5));
						// The legend styling is applied again after setData, together with
						// invalidate to redraw.
						historyChartPm25.setFitBars(true);
						Legend l = historyChartPm25.getLegend();
						l.setTextColor(Color.WHITE);
						l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
						l.setForm(Legend.LegendForm.SQUARE);
						l.setFormSize(9f);
						l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
						l.setXEntrySpace(4f);
						historyChartPm25.invalidate();
					}
					break;
				}
				case MESSAGE_HISTORY_LOADSUCCESS_CO2: {
					HashMap<String, String> mHashMapCO2 = (HashMap<String, String>) msg.obj;
					if (mHashMapCO2 != null && mHashMapCO2.containsKey("REC_DATE")) {
						String recDate = mHashMapCO2.get("REC_DATE");
						String recData = mHashMapCO2.get("REC_DATA");
						// CO2 counterpart of case 10. The 5 passed in is not used by
						// generateDataBarCo2.
						historyChartCo2.setData(generateDataBarCo2(recData,recDate, 5));
						historyChartCo2.setFitBars(true);
						Legend l = historyChartCo2.getLegend();
						l.setTextColor(Color.WHITE);
						l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
						l.setForm(Legend.LegendForm.SQUARE);
						l.setFormSize(9f);
						l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
						l.setXEntrySpace(4f);
						historyChartCo2.invalidate();
					}
					break;
				}
				// Batch online status from loadAllReal. If the batch arrives before the adapter
				// exists, the exception is swallowed, and the status stored in onlines is used on
				// the next rebuild.
				case 28: { // 批量实时数据，更新在线状态
					List<DeviceNewPO> dataRealBatch = (List<DeviceNewPO>) msg.obj;

					if (dataRealBatch != null) {
						try {
							for (int d = 0; d < dataRealBatch.size(); d++) {
								DeviceNewPO po = dataRealBatch.get(d);
								onlines.put(po.getDeviceId(), po.getIsOnLine());
							}
							adapter.setOnLineList(onlines);
						} catch (Exception e) {

						}

					}
					break;
				}

				case 11: { // 天气加载成功
					ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
					if (mChkPointAqi != null) {
						initWeatherOut(mChkPointAqi);
					}
					break;
				}

				case 18: { // 天气预报加载成功
					ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;

					if (mChkPointForcast != null) {
						if (mChkPointForcast.getAqis() == null) {

						} else {
							Map<String, String> map = mChkPointForcast.getAqis();
							if (map.containsKey("0001")) {
								try {
									JSONObject jo = new JSONObject(map.get("0001"));
									JSONObject day = jo.getJSONObject("day");
									day.getString("type");
								} catch (Exception e) {
								}
							}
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
	 * Animation state. progress and progressPm25 hold the value the rings currently show, and the
	 * animation threads read and write them.
	 */
	int direct = 0;
	private int progress = 0;
	int directPm25 = 0;
	private int progressPm25 = 0;

	/**
	 * Moves the CO2 ring toward newCo2 on a background thread, 5 units every 20 ms and clamped at
	 * the target. Going from 0 to 400 takes 80 steps, about 1.6 seconds. Locking on the view makes
	 * overlapping calls run one after another. The step direction is computed inside the lock, so
	 * a queued call starts from where the previous call stopped.
	 */
	private void setCo2Anim(int newCo2) {
		direct = 1;
		if (newCo2 > progress) {
			direct = 1;
		}
		if (newCo2 < progress) {
			direct = -1;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (circleProgressBar_co2) {
				// When newCo2 equals progress, d is -1. The first step then drops below the
				// target, is clamped back to it, and the loop ends without changing the ring.
				int d = newCo2 > progress ? 1 : -1;
				while (true) {
					progress += d * 5;
					if (d == 1 && progress > newCo2) {
						progress = newCo2;
					}
					if (d == -1 && progress < newCo2) {
						progress = newCo2;
					}
					// 更新界面
					circleProgressBar_co2.setProgress(progress);
					if (progress == newCo2) {
						break;
					}

					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				}
			}
		}).start();
	}

	/**
	 * PM2.5 counterpart of setCo2Anim with steps of 1 every 40 ms, so going from 0 to 40 takes
	 * about 1.6 seconds.
	 */
	private void setPm25Anim(int newPm25) {
		directPm25 = 1;
		if (newPm25 > progressPm25) {
			directPm25 = 1;
		}
		if (newPm25 < progressPm25) {
			directPm25 = -1;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (circleProgressBar_pm25) {
				int d = newPm25 > progressPm25 ? 1 : -1;
				while (true) {
					progressPm25 += d * 1;
					if (d == 1 && progressPm25 > newPm25) {
						progressPm25 = newPm25;
					}
					if (d == -1 && progressPm25 < newPm25) {
						progressPm25 = newPm25;
					}

					// 更新界面
					circleProgressBar_pm25.setProgress(progressPm25);
					if (progressPm25 == newPm25) {
						break;
					}

					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				}
			}
		}).start();
	}

	/**
	 * Fetches live status for every device on a worker thread and sends it as message 28. The code
	 * list is copied first, so the worker never reads deviceCodeList while it changes. A failure
	 * sends code 1000, which the handler ignores through its default case.
	 */
	public void loadAllReal() {
		final List<String> codes = new ArrayList<String>(deviceCodeList);
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					List<DeviceNewPO> realResult = NetAccessUtil.requestRealByBatch(codes);
					msg.what = 28;
					msg.obj = realResult;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 1000;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Menu toggles between auto and fixed mode. Entering fixed mode saves the current index,
		// which initThisView restores on the next launch, and the mode is saved as well.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			sensorListView.clearFocus();
			sensorListView.setFocusable(false);
			isAutoChange = !isAutoChange;

			if (isAutoChange) {
				UIUtil.ToastMessage(mContext, "自动切换模式");
			} else {
				UIUtil.ToastMessage(mContext, "固定模式");
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "DeviceIndex", "index", index + "");
			}
			PreferenceUtil.saveSharedPreferencesSingleBoolean(mContext, "DeviceList", "autoRun", isAutoChange);
			return true;
		}
		// 上下键切换设备
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (isAutoChange && !isEditable) {
				UIUtil.ToastMessage(mContext, "菜单键进入固定模式，再切换");
			}
			if (!isAutoChange && sensorListView != null && adapter != null && !isEditable) {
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
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (isAutoChange && !isEditable) {
				UIUtil.ToastMessage(mContext, "菜单键进入固定模式，再切换");
				// Each down press in auto mode also counts toward the logo toggle in showlogo.
				showlogo();
			}
			if (!isAutoChange && sensorListView != null && adapter != null && !isEditable) {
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
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (!isEditable) {
				Intent intent = new Intent(mContext, Location_Activity.class);
				startActivity(intent);

			}
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			Intent intent = new Intent(mContext, EditMainInfoActivity.class);
			startActivity(intent);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}

		// Center and enter show or hide the middle and side panels and the history view. Hiding
		// the middle panel stops history polling, and showing it restarts polling within 10 ms.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (!isEditable) {
				if (middle_view.isShown()) {
					historyAuthHandler.removeCallbacks(historyRunnable);

					middle_view.setVisibility(View.INVISIBLE);
					other_view.setVisibility(View.INVISIBLE);
				} else {
					historyAuthHandler.postDelayed(historyRunnable, 10);
					middle_view.setVisibility(View.VISIBLE);
					other_view.setVisibility(View.VISIBLE);
				}
				if (history_view.isShown()) {
					history_view.setVisibility(View.INVISIBLE);
				} else {
					history_view.setVisibility(View.VISIBLE);
				}
			}
		}
		// Every key except menu also reaches the base class, including the back key after
		// exitBy2Click.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Adds the user and session IDs to the caller's map, then posts it from a worker thread to the
	 * WeChat or normal history endpoint. A reply with code "1" and a dataObject of the form
	 * "<date>;<comma-separated values>" fills REC_DATE and REC_DATA. Any exception ends as message
	 * 2 instead of 1111.
	 */
	public void DeviceHistory24Hour(final Map<String, Object> params, final Handler handler) throws AppException {
		params.put("USERID", GlobalConsts.USERID);
		params.put("SESSIONID", GlobalConsts.SESSIONID);
		new Thread() {
			public void run() {
				Message msg = new Message();
				Map<String, String> resultMap = new HashMap<String, String>();
				try {
					try {
						JSONObject jo;
						if (GlobalConsts.isAuthedByWX) {
							jo = new JSONObject(
									NetUtil.http_post("http://server.example/smart/hwmobile/smart/data!wxfindDeviceHistory24HourArray", params, null));
						} else {
							jo = new JSONObject(
									NetUtil.http_post("http://server.example/smart/hwmobile/smart/data!findDeviceHistory24HourArray", params, null));
						}
						if (jo.getString("code").equals("1")) {
							String recStr = jo.getString("dataObject");
							// A dataObject that contains "div" is not split, so the map stays
							// empty and the handler draws nothing.
							if (recStr.contains(";") && !recStr.contains("div")) {
								String[] rec = recStr.split(";");
								resultMap.put("REC_DATE", rec[0]);
								resultMap.put("REC_DATA", rec[1]);
								resultMap.put("DEVICEID", params.get("DEVICEID").toString());
								resultMap.put("SENSOR", params.get("TYPE").toString());
							}
						}
						msg.what = MESSAGE_HISTORY_LOADSUCCESS_CO2;
						msg.obj = resultMap;
					} catch (AppException e) {

						// AppException thrown here still reaches the outer catch, so every failure
						// path sends message 2.
						if (e instanceof AppException) {

							throw (AppException) e;

						}
						throw AppException.network(e);
					} catch (JSONException e) {
						throw AppException.json(e);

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
	/**
	 * Toggles the logo and QR code after 9 counted presses. The first press starts an 8-second
	 * timer, which then resets the count. For example, 9 down presses within 8 seconds flip the
	 * visibility and save it. 8 presses followed by a pause start over from zero.
	 */
	protected void showlogo() {
		count++;
		if (!isCount) {
			final Timer tExit = new Timer();
			isCount = true; // 准备计时
			tExit.schedule(new TimerTask() {

				@Override
				public void run() {
					isCount = false;
					// This reset runs on the Timer thread, not the UI thread.
					count=0;
					tExit.cancel();
				}
			}, 8000);// 8秒计时
		}
		if(count==9){
			isShowLogo = !isShowLogo;
            if(!isShowLogo){
                img_logo_ll.setVisibility(View.INVISIBLE);
                ll_qrcode.setVisibility(View.GONE);
            }else{
                img_logo_ll.setVisibility(View.VISIBLE);
                ll_qrcode.setVisibility(View.VISIBLE);
            }
			PreferenceUtil.saveSharedPreferencesSingleBoolean(mContext, "company","logoimg", isShowLogo);
		}
	}
}
