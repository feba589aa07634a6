/*
 * A full-screen air-quality board that cycles through a device list, showing each device's live
 * readings beside outdoor pollutant values and a 24-bar history chart. Inherited loaders post
 * results to the single main-thread handler, which dispatches on msg.what: 1 for live device
 * readings, 3 for the device list, 10 for history, 11 for outdoor data, and TRANSFER_OVER for the
 * hand-off to the image screen. Three posted runnables drive the cycle: device rolling every 10 s,
 * history polling every 6 s, and the transfer after a full pass. All of them start in onResume or
 * from the handler and are removed in onPause. The shared state they read and write is index,
 * isAutoChange, currentSensor and isMountedUsb.
 */
package com.zallalio.bigairradio.custom.alading;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom_interface.OnUsbListener;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.normal.AdvImgActivity;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.ProgressView_custom_color;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.FileUtils;
import com.zallalio.bigairradio.util.MySDCard_2;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class ALaDingActivity extends BaseActivity implements OnUsbListener {

	/**
	 * Request code passed to requestPermissions for the storage permissions in
	 * PERMISSIONS_STORAGE.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * msg.what sent by transferRunnable to tell the handler that a full device pass has finished.
	 */
	private static final int TRANSFER_OVER = 15;

	private ArcProgress co2ArcProgressBar, pmArcProgressBar;
	private TextView coProgressBar, no2ProgressBar, o3ProgressBar, pm25ProgressBar, pm10ProgressBar, so2ProgressBar;
	private TextView company_logo, co2_sub_title, co2_text, voc_title, unit;
	private ProgressView_custom_color humProgressBar, tempProgressBar, vocProgressBar;
	private BarChart historyChart;

	private String title = "";
	private Context mContext;
	// 数据个数
	private int chartDataNum = 24;
	/**
	 * True means the device index advances on every roll tick; false pins the board to the stored
	 * index. It is persisted under custom_alading/auto_change and toggled by the menu key.
	 */
	private boolean isAutoChange = true;
	/**
	 * Position in the inherited deviceCodeList; -1 means no device has been shown yet, so the next
	 * auto-mode tick moves to 0.
	 */
	private int index = -1;
	private Handler historyAuthHandler = new Handler();
	private LinearLayout ll_voc;
	/**
	 * Decides whether TRANSFER_OVER opens AdvImgActivity. It is set in onCreate from the image
	 * scan and updated by the USB mount callbacks.
	 */
	private boolean isMountedUsb = false;
	/**
	 * Storage roots returned by MySDCard_2; onCreate scans them for images.
	 */
	private List<String> filePaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_alading_order_black);
		mContext = this;
		// The USB/image logic runs only when the global checkMountedUSB flag is set; otherwise
		// isMountedUsb stays false and no image screen is ever opened.
		if (GlobalConsts.checkMountedUSB) {
			((HomeApplication) getApplication()).setOnUsbLisener(this);
			// 动态权限申请读写tf卡
			int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				// 没有写的权限，去申请写的权限，会弹出对话框
				ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
			}
			// Scans each storage root in order and stops at the first one whose image list is
			// non-empty, so GlobalConsts.imgsPath ends up holding that root's images, or the last
			// root's empty or null result.
			filePaths = new MySDCard_2(mContext).getSDCardPaths();
			if (filePaths != null && filePaths.size() > 0) {
				for (int i = 0; i < filePaths.size(); i++) {
					String dataPath = filePaths.get(i);
					GlobalConsts.imgsPath = FileUtils.getImageListFromPath(mContext, dataPath);
					if (GlobalConsts.imgsPath != null && GlobalConsts.imgsPath.size() > 0)
						break;
				}
			}
			// isMountedUsb becomes true exactly when some images were found. imgPosition is reset
			// to -1 so the image screen starts from its beginning.
			if (GlobalConsts.imgsPath == null || GlobalConsts.imgsPath.size() == 0) {
				isMountedUsb = false;
			}
			if (GlobalConsts.imgsPath != null && GlobalConsts.imgsPath.size() > 0) {
				isMountedUsb = true;
				GlobalConsts.imgPosition = -1;
			}
		}
		// initView (inherited) runs before initViews, and both run before initChart, because
		// initChart configures historyChart, which initViews looks up.
		initView();
		initViews();
		initChart();
	}

	/**
	 * Binds this layout's views to fields. The three bar views get a maximum of 100 so a raw
	 * reading maps directly onto the bar; the voc bar's maximum is changed later per pollutant
	 * type.
	 */
	private void initViews() {
		out_aqi = (TextView) findViewById(R.id.out_aqi);
		deviceName = (TextView) findViewById(R.id.device_name);
		historyChart = (BarChart) findViewById(R.id.chart_history);
		out_pm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
		out_pm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
		out_no2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
		out_o3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
		out_so2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
		out_co = (TextView) findViewById(R.id.pollute_co_value_txt);

		pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
		pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
		no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
		so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
		o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
		coProgressBar = (TextView) findViewById(R.id.progressBar_co);

		voc_title = (TextView) findViewById(R.id.voc_title);
		ll_voc = (LinearLayout) findViewById(R.id.ll_voc);

		pmArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_pm25);
		co2ArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_co2);

		tempProgressBar = (ProgressView_custom_color) findViewById(R.id.custom_progress_temp);
		tempProgressBar.setMaxCount(100);
		humProgressBar = (ProgressView_custom_color) findViewById(R.id.custom_progress_hum);
		humProgressBar.setMaxCount(100);
		vocProgressBar = (ProgressView_custom_color) findViewById(R.id.custom_progress_voc);
		vocProgressBar.setMaxCount(100);
		co2_sub_title = (TextView) findViewById(R.id.co2_sub_title);
		co2_text = (TextView) findViewById(R.id.co2_text);

		company_logo = (TextView) findViewById(R.id.company_logo);
		unit = (TextView) findViewById(R.id.unit);
	}

	/**
	 * Reloads persisted settings and starts the periodic work. The roll timer itself starts only
	 * after the device list arrives in handler case 3.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// A non-empty stored location wins and is also copied into GlobalConsts.LOCATION;
		// otherwise the global default is shown.
		if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {
			location.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location"));
			GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
		} else {
			location.setText(GlobalConsts.LOCATION);
		}

		// 是否自动切换
		try {
			// Any failure reading the flag falls back to auto mode.
			isAutoChange = Boolean.valueOf(
					PreferenceUtil.getSharedPreferencesSingleBooleanDefalutTrue(mContext, "custom_alading", "auto_change"));
		} catch (Exception e) {
			isAutoChange = true;
		}
		// 取索引
		if (!isAutoChange) {
			// In fixed mode the saved index is restored, and a missing or non-numeric value gives
			// -1, which the roll runnable clamps to 0. Auto mode always restarts from -1.
			try {
				index = Integer.valueOf(PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_alading", "index"));
			} catch (Exception e) {
				index = -1;
			}
		} else {
			index = -1;
		}

		// historyIntervalTime is 0 on the first resume, so history is fetched right away; the
		// runnable then sets it to 6000 for later runs.
		historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);

		// Restores the logo text saved by the Enter-key dialog; an empty value keeps the layout's
		// default text.
		title = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext");
		if (title.length() > 0) {
			company_logo.setText(title);
		}

		InitNowDateTime();
		// init_weather
		InitWeatherDetail(handler);
		// switch
		loadDevices(handler);
	}

	/**
	 * resumed=false stops case 3 from restarting the roll. Removing the callbacks stops history
	 * polling, device rolling and any pending transfer while the screen is hidden.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		autoUpdateDateTime.purge();
		historyAuthHandler.removeCallbacks(historyRunnable);
		deviceRoll.removeCallbacks(deviceRollRunnable);
		transferHandler.removeCallbacks(transferRunnable);
	}

	/**
	 * The Timer cannot be reused after cancel, so it is only cancelled once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoUpdateDateTime.cancel();
	}

	/**
	 * One-time chart styling: white labels, bottom x axis without lines, left y axis with five
	 * non-forced labels and grid lines, and no right axis. Granularity 1 keeps one x label per bar
	 * index.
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
		xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		xl.setDrawGridLines(false);
		xl.setDrawAxisLine(false);
		xl.setTextColor(Color.WHITE);
		xl.setGridLineWidth(2f);
		xl.setGranularity(1f);

		YAxis yl = historyChart.getAxisLeft();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(5, false);
		yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		historyChart.getAxisRight().setEnabled(false);
		// Plays a 700 ms vertical animation on the chart.
		historyChart.animateY(700);
	}

	/**
	 * Builds one stacked BarDataSet from the comma-separated history string, labels the x axis
	 * from strdate, and colours the six stack slots by pollution band. The cnt argument does not
	 * affect the result.
	 */
	private BarData generateDataBar(String data, String strdate, int cnt) {
		ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		int[] colors = new int[chartDataNum];
		final ArrayList<String> labls = getXLabels(strdate);
		// The formatter captures this call's labels, so each new history message replaces the x
		// labels shown.
		historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float v, AxisBase axis) {
				if (labls.isEmpty())
					return "";
				// Clamps the axis value into the label range. With 24 labels, v=-1 shows label 0
				// and v=30 shows label 23; an empty list shows blank labels.
				return labls.get(Math.min(Math.max((int) v, 0), labls.size() - 1));
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
		// Entries must be built before the colours are set: every entry has six stack values, one
		// per colour below.
		entries = getData(data, colors);
		BarDataSet d = new BarDataSet(entries, "");
		// Six colours, one per stack slot in getData's band order. A bar is drawn in the colour of
		// the only slot that holds its value.
		colors = new int[] { Color.rgb(0, 228, 0), //
				Color.rgb(255, 255, 0), //
				Color.rgb(255, 126, 0), //
				Color.rgb(255, 0, 0), //
				Color.rgb(143, 63, 151), //
				Color.rgb(126, 0, 35)//
		};
		d.setColors(colors);
		// Six legend labels that line up with the six colours. When GlobalConsts.isFanti is set,
		// they are converted with ChineseRevert.
		String levels[] = new String[6];
		if (GlobalConsts.isFanti) {
			levels[0] = ChineseRevert.change("优");
			levels[1] = ChineseRevert.change("良");
			levels[2] = ChineseRevert.change("轻度");
			levels[3] = ChineseRevert.change("中度");
			levels[4] = ChineseRevert.change("重度");
			levels[5] = ChineseRevert.change("严重");
		} else {
			levels[0] = ("优");
			levels[1] = ("良");
			levels[2] = ("轻度");
			levels[3] = ("中度");
			levels[4] = ("重度");
			levels[5] = ("严重");
		}
		d.setStackLabels(levels);
		d.setBarShadowColor(Color.WHITE);
		d.setDrawValues(false);
		sets.add(d);
		BarData cd = new BarData(sets);
		// A width of 0.9 leaves a small gap between bars placed one x unit apart.
		cd.setBarWidth(0.9f);
		return cd;
	}

	/**
	 * 数据格式：x,x,9,10,6,x,x,x,6,8
	 */

	private ArrayList<BarEntry> getData(String data, int[] colors) {

		// Takes the last chartDataNum (24) values of the string and gives them x positions 0 to
		// 23, oldest first.
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		String[] chartData = data.split(",");
		int j = 0;
		for (int i = chartData.length - chartDataNum; i < chartData.length; i++) {
			int score = 0;
			// "x" marks a missing sample and is drawn as a zero-height bar in the first band.
			if (chartData[i].equals("x")) {
				score = 0;
				colors[j] = GlobalConsts.getPm25StateColorRGB(0);
			} else {
				try {
					// Strips a trailing ".0" before integer parsing, so "36.0" becomes 36. Any
					// other decimal such as "36.5" fails to parse and counts as 0.
					score = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
				} catch (Exception e) {
					score = 0;
				}
			}
			// Puts the score into exactly one of six stack slots by band: ≤35, 36–75, 76–115,
			// 116–150, 151–250, >250. For example, 80 gives {0,0,80,0,0,0} and is coloured with
			// the third colour.
			if (score <= 35) {
				entries.add(new BarEntry(j, new float[] { score, 0, 0, 0, 0, 0 }));
			} else if (score > 35 && score <= 75) {
				entries.add(new BarEntry(j, new float[] { 0, score, 0, 0, 0, 0 }));
			} else if (score > 75 && score <= 115) {
				entries.add(new BarEntry(j, new float[] { 0, 0, score, 0, 0, 0 }));
			} else if (score > 115 && score <= 150) {
				entries.add(new BarEntry(j, new float[] { 0, 0, 0, score, 0, 0 }));
			} else if (score > 150 && score <= 250) {
				entries.add(new BarEntry(j, new float[] { 0, 0, 0, 0, score, 0 }));
			} else if (score > 250) {
				entries.add(new BarEntry(j, new float[] { 0, 0, 0, 0, 0, score }));
			}
			j++;
		}
		return entries;
	}

	/**
	 * Returns the labels DateUtils derives from strDate for chartDataNum points. Any exception
	 * leaves the list empty, and the axis formatter then shows blank labels.
	 */
	private ArrayList<String> getXLabels(String strDate) {
		ArrayList<String> m = new ArrayList<String>();
		try {
			String[] str = DateUtils.getNMinitueBefore(strDate, chartDataNum);
			for (int i = 0; i < str.length; i++) {
				m.add(str[i]);
			}
		} catch (Exception e2) {

		}
		return m;
	}

	/** 刷新视图 **/

	private void initWeathers(ChkPointAQI chkPointAQI) {
		// Fills the outdoor pollutant texts and their coloured bars from the AQI map. Nothing is
		// shown unless the map has key "dd", and the views are only written when key "c9" is also
		// present.
		String pm25 = "", pm10 = "", no2 = "", so2 = "", o3 = "", co = "", aqi = "";
		Map<String, String> map = chkPointAQI.getAqis();
		if (map != null && map.containsKey("dd")) {

			if (chkPointAQI.getUpdateTime() != null) {
			}

			// Each value keeps only the first comma-separated field with a trailing ".0" removed.
			// For example, "12.0,xx" becomes "12". The value under key "dd" goes to pm10, "d8" to
			// pm25, and so on as written.
			pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
			pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
			no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
			so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
			o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
			co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
			aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
			String temp = "", hum = "";
			if (map != null && map.containsKey("c9")) {

				temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
				hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");

				out_pm25.setText(pm25);
				out_pm10.setText(pm10);
				out_no2.setText(no2);
				out_so2.setText(so2);
				out_o3.setText(o3);
				out_co.setText(co);
				out_aqi.setText(aqi);
				out_temp.setText(temp);

				// All six bar colours are set inside one try, so a non-integer value stops the
				// bars after it from updating. CO is parsed as a float and the others as ints.
				try {
					setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
					setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
					setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
					setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
					setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
					setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
				} catch (Exception e3) {

				}
			}

		}
	}

	/**
	 * MENU toggles auto/fixed mode, and ENTER or DPAD_CENTER opens a dialog to edit the logo text.
	 * The event is always passed on to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			isAutoChange = !isAutoChange;
			if (isAutoChange) {
				UIUtil.ToastMessage(mContext, "自动切换模式");
			} else {
				UIUtil.ToastMessage(mContext, "固定模式");
				// When switching to fixed mode, the index currently shown is saved so onResume
				// reopens on the same device.
				PreferenceUtil.saveSharedPreferencesSingle(mContext, "custom_alading", "index", index + "");
			}
			PreferenceUtil.saveSharedPreferencesSingleBoolean(mContext, "custom_alading", "auto_change", isAutoChange);
		}
		// The dialog starts with the current title and the cursor at its end.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			final EditText inputServer = new EditText(mContext);
			inputServer.setFocusable(true);
			inputServer.setText(title);
			inputServer.setSelection(title.length());
			new AlertDialog.Builder(mContext).setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (company_logo != null) {
								company_logo.setText(inputServer.getText().toString());
								title = inputServer.getText().toString();
								// The saved logotext is what onResume reads back into
								// company_logo.
								PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext",
										inputServer.getText().toString());
							}
						}
					}).setNegativeButton("取消", null).show();

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A new mount resets imgPosition, so the image screen starts from its first image at the next
	 * pass end.
	 */
	@Override
	public void onMountedUsb(String path) {
		isMountedUsb = true;
		GlobalConsts.imgPosition = -1;
	}

	/**
	 * After unmount, later TRANSFER_OVER messages no longer open the image screen.
	 */
	@Override
	public void onUnMountedUsb() {
		isMountedUsb = false;
	}

	/**
	 * Receives every result posted by the inherited loaders, the history request and
	 * transferRunnable. It is created on the activity's thread, so all view updates here run on
	 * the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				DeviceNewPO po = (DeviceNewPO) msg.obj;
				// The incoming reading takes its order from the entry stored in deviceMaps under
				// the same device id. Unknown devices are ignored entirely.
				DeviceNewPO tempPO = po != null ? (DeviceNewPO) deviceMaps.get(po.getDeviceId()) : null;
				if (po != null && tempPO != null && po != null) {
					po.setOrder(tempPO.getOrder());
					// The name and main air value are shown only when order is non-negative. The
					// temperature, humidity and VOC blocks below run either way.
					if (po.getOrder() > -1) {
						String deviceN = "  " + deviceNameList.get(po.getOrder());
						if (isAutoChange) {
							// In auto mode the name slides in from its right edge to 0 over 1 s,
							// marking a device change. Fixed mode updates the text without
							// animation.
							final int transX = deviceName.getRight();
							ObjectAnimator transAnimator = ObjectAnimator.ofFloat(deviceName, "translationX",
									new float[] { transX, 0 });
							transAnimator.setDuration(1000L);
							transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
							transAnimator.start();
						}
						deviceName.setText(deviceN);
						if (po.getAir_value() != null) {
							try {
								// The air value is rounded, so "35.6" becomes 36. The state text
								// is cut to its first two characters, and its colour is also
								// applied to the arc.
								int pmV = Math.round(Float.parseFloat(po.getAir_value()));
								in_co2.setText(pmV + "");
								unit.setText("ug/m³");
								String soluContent = GlobalConsts.getPm25State(pmV);
								if (soluContent.length() > 2) {
									soluContent = soluContent.substring(0, 2);
								}
								in_co2_state.setText(soluContent);
								in_co2_state.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));

								co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
							} catch (Exception e) {
							}
						}
					}

					if (po.getTemp_value() != null) {
						in_temp.setText(po.getTemp_value() + "℃");
						try {
							int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
							// Temperature is shifted by 20 on a 0–100 bar, so -20℃ sits at 0 and
							// 25℃ at 45. A parse failure empties the bar and the state text.
							tempProgressBar.setCurrentCount(tempV + 20);
							tempProgressBar.setFinishColor(po.getTempStateColorsBg());
							String soluContent = GlobalConsts.getTempSolution(tempV);
							in_temp_state.setText(soluContent);
						} catch (Exception e) {
							tempProgressBar.setCurrentCount(0);
							in_temp_state.setText("");
						}
					}

					if (po.getHum_value() != null) {
						in_hum.setText(po.getHum_value() + "%");
						try {
							int humV = Math.round(Float.parseFloat(po.getHum_value()));
							humProgressBar.setCurrentCount(humV);
							humProgressBar.setFinishColor(po.getHumStateColorsBg());
							String soluContent = GlobalConsts.getHumSolution(humV);
							// These overrides replace the computed humidity text: ≤20 shows "正常",
							// 21–70 shows "舒适", and above 70 keeps getHumSolution's text.
							if (humV <= 20)
								soluContent = ("正常");
							if (humV <= 70 && humV > 20)
								soluContent = ("舒适");
							in_hum_state.setText(soluContent);
						} catch (Exception e) {
							humProgressBar.setCurrentCount(0);
							in_hum_state.setText("");
						}
					}

					// VOC, TVOC and HCHO share one row and one bar. They are checked in that
					// order, so when several are present the last non-empty one wins: HCHO over
					// TVOC over VOC.
					if (po.getVoc_value() != null && po.getVoc_value().length() > 0) {
						ll_voc.setVisibility(View.VISIBLE);
						in_voc.setText(po.getVoc_value());
						if (voc_title != null) {
							voc_title.setText("VOC");
						}
						try {
							int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
							vocProgressBar.setMaxCount(100);
							vocProgressBar.setCurrentCount(vocV);
							vocProgressBar.setFinishColor(po.getTempStateColorsBg());
							String soluContent = GlobalConsts.getVocSolution(vocV);
							if (soluContent.length() > 2) {
								soluContent = soluContent.substring(0, 2);
							}
							if (GlobalConsts.isFanti)
								soluContent = ChineseRevert.change(soluContent);
							in_voc_state.setText(soluContent);
						} catch (Exception e) {
							vocProgressBar.setCurrentCount(0);
							in_voc_state.setText("");
						}
					}
					if (po.getTvoc_value() != null && po.getTvoc_value().length() > 0) {
						ll_voc.setVisibility(View.VISIBLE);
						in_voc.setText(po.getTvoc_value());
						if (voc_title != null) {
							voc_title.setText("TVOC");
						}
						try {
							float vocV = Float.parseFloat(po.getTvoc_value());
							// TVOC uses a bar maximum of 30 with the value scaled by 10, so 1.2
							// fills 12 of 30.
							vocProgressBar.setMaxCount(30);
							vocProgressBar.setCurrentCount(vocV * 10);
							vocProgressBar.setFinishColor(po.getTVocStateColorBg());
							String soluContent = GlobalConsts.getTVOCState(vocV);
							if (soluContent.length() > 2) {
								soluContent = soluContent.substring(0, 2);
							}
							if (GlobalConsts.isFanti)
								soluContent = ChineseRevert.change(soluContent);
							in_voc_state.setText(soluContent);
						} catch (Exception e) {
							vocProgressBar.setCurrentCount(0);
							in_voc_state.setText("");
						}
					}
					// HCHO shows the raw text, but the bar uses a maximum of 0.3.
					if (po.getHcho_value() != null && po.getHcho_value().length() > 0) {
						ll_voc.setVisibility(View.VISIBLE);
						in_voc.setText(po.getHcho_value());
						if (voc_title != null) {
							voc_title.setText("甲醛");
						}
						try {
							float vocV = Float.parseFloat(po.getHcho_value());
							// Values above 0.13 are capped before drawing and before getHchoState.
							// A reading of 0.2 therefore draws and is rated as 0.13.
							vocProgressBar.setMaxCount(0.3f);
							if (vocV > 0.13) {
								vocV = 0.13f;
							}
							vocProgressBar.setCurrentCount(vocV);
							vocProgressBar.setFinishColor(po.getHchoStateColorBg());
							String soluContent = GlobalConsts.getHchoState(vocV);
							if (soluContent.length() > 2) {
								soluContent = soluContent.substring(0, 2);
							}
							if (GlobalConsts.isFanti)
								soluContent = ChineseRevert.change(soluContent);
							in_voc_state.setText(soluContent);
						} catch (Exception e) {
							vocProgressBar.setCurrentCount(0);
							in_voc_state.setText("");
						}
					}
				}
				break;
			// A non-empty device list is handed to the inherited getData(List).
			case 3:
				List<DevicePO> poList = (List<DevicePO>) msg.obj;
				if (poList != null && poList.size() > 0) {
					getData(poList);
					// Device rolling starts 1 s after a non-empty device list arrives while resumed.
					if (resumed)
						deviceRoll.postDelayed(deviceRollRunnable, 1000);
				}
				break;
			// Outdoor AQI data; a null object is ignored.
			case 11:
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					initWeathers(mChkPointAqi);
				}
				break;
			// History for the current device: REC_DATA is the comma list parsed by getData, and
			// REC_DATE anchors the x labels.
			case 10:
				HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
				String recDate = "";
				String recData = "";
				// Without REC_DATE the chart keeps its previous data.
				if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {
					recDate = mHashMap.get("REC_DATE");
					recData = mHashMap.get("REC_DATA");
					historyChart.setData(generateDataBar(recData, recDate, 5));
					historyChart.setFitBars(true);

					Legend l = historyChart.getLegend();
					l.setTextColor(Color.WHITE);
					l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
					l.setForm(Legend.LegendForm.SQUARE);
					l.setFormSize(9f);
					l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
					l.setXEntrySpace(4f);
					historyChart.invalidate();
				}
				break;
			// Sent after a full auto pass; the image screen opens only while images or USB storage
			// are marked as present.
			case TRANSFER_OVER:
				if (isMountedUsb) {
					Intent intent = new Intent(mContext, AdvImgActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				break;
			// Reads day.type from the JSON under key "0001"; parse errors are ignored and no view
			// is changed.
			case 18:
				ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
				if (mChkPointForcast != null && mChkPointForcast.getAqis() != null) {
					Map<String, String> map = mChkPointForcast.getAqis();
					if (map.containsKey("0001")) {
						JSONObject jo;
						try {
							jo = new JSONObject(map.get("0001"));
							String type = jo.getJSONObject("day").getString("type");
						} catch (Exception e1) {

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
	 * Cancelled in onDestroy.
	 */
	Timer autoUpdateDateTime = new Timer();

	private Handler ewmAuthHandler = new Handler();
	private int ewmIntervalTime = 11000;
	/**
	 * Device id used by the history request. While it is empty, history polling skips the request
	 * but keeps rescheduling itself.
	 */
	private String currentSensor = "";

	/** 历史记录数据 */
	private int historyIntervalTime = 0;
	/**
	 * Polls history for currentSensor, then reschedules itself after 6000 ms. Results arrive in
	 * handler case 10.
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
						// A network exception only shows a toast; the next poll is still
						// scheduled.
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
				historyIntervalTime = 6000;
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				// On any other exception the runnable reposts with the current interval, so
				// polling continues.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}
		}
	};
	/** 定时切换设备 */
	private Handler deviceRoll = new Handler();
	/**
	 * Set in onResume and cleared in onPause; case 3 starts the device roll only while it is true.
	 */
	private boolean resumed = false;
	/**
	 * Ticks every 10 s. Each tick picks the device index, loads its live data through loadReal,
	 * and reposts itself.
	 */
	Runnable deviceRollRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Fixed mode reloads the same device on every tick, and -1 becomes 0 so a
						// fresh install starts at the first device.
						if (!isAutoChange) {// 固定模式
							if (index < 0)
								index = 0;
							currentSensor = (String) deviceCodeList.get(index);
							loadReal((String) deviceCodeList.get(index), handler);
						} else {// 自动切换
							// Auto mode steps through the list. With 3 devices the ticks show 0, 1
							// and 2; the next tick resets index to -1 and schedules the transfer
							// 10 s later, and the tick after that shows 0 again.
							index++;
							if (index > deviceCodeList.size() - 1 && isAutoChange) {// 自动切换时，循环10s后复位
								transferHandler.postDelayed(transferRunnable, 10000);
								index = -1;
							} else {
								currentSensor = (String) deviceCodeList.get(index);
								loadReal((String) deviceCodeList.get(index), handler);
								// 更新曲线
								if (index > 0) {
									// For every device after the first, pending history polling is
									// replaced by an immediate fetch, so the chart follows the new
									// device without waiting up to 6 s.
									historyAuthHandler.removeCallbacks(historyRunnable);
									historyAuthHandler.postDelayed(historyRunnable, 0);
								}
							}
						}
					}
				});

				// The next tick is posted regardless of mode, so rolling continues until onPause
				// removes it.
				deviceRoll.postDelayed(deviceRollRunnable, 10000);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure, any queued tick is removed before reposting so only one 10 s cycle
				// stays active.
				deviceRoll.removeCallbacks(deviceRollRunnable);
				deviceRoll.postDelayed(deviceRollRunnable, 10000);
			}
		}
	};

	/**
	 * Removed in onPause so a pending transfer cannot fire while the screen is hidden.
	 */
	private Handler transferHandler = new Handler();
	/**
	 * Forwards the end of a pass to the handler as TRANSFER_OVER, where the USB flag is checked.
	 */
	Runnable transferRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = TRANSFER_OVER;
			handler.sendMessage(msg);
		}
	};

}
