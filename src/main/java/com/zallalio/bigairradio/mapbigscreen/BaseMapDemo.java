/*
 * Shows a set of map points on a full-screen satellite map, moves the selection between them with
 * remote-control keys, and shows details, pictures and live device readings for the selected
 * point. onResume calls loadMapData, whose list reaches the handler as message 29; initMapData
 * then draws the markers, picks the entry whose userid matches GlobalConsts.USERID, and requests
 * its details (message 30) and pictures (message 31). popupInfo fills both the info window and the
 * side panel from the details, then starts the runnable that polls device readings through
 * loadBatchReal (message 28). mapPOs, currentLocIndex, transPicIndex and imgIds are shared by the
 * handler, the key handler and the loaders. Two Timers refresh the clock and the weather.
 */
package com.zallalio.bigairradio.mapbigscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.otherview.TextSwitchView;
import com.zallalio.bigairradio.po.BigOnMapPO;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.CorpOnMapInfo;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.ImageUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ViewFactory so the ImageSwitcher can call makeView to build the image views it swaps
 * between.
 */
public class BaseMapDemo extends Activity implements ViewSwitcher.ViewFactory {

	private static final String LTAG = BaseMapDemo.class.getSimpleName();

	private MapView mMapView;

	private List<String> deviceNameList = new ArrayList<String>();
	private List<String> deviceCodeList = new ArrayList<String>();

	private Context mContext;
	private BaiduMap mBaiduMap;

	private List<BitmapDescriptor> bdList = new ArrayList<>();
	private int requestServerTimes = 1;// 请求服务器次数
	/**
	 * Runs the device polling runnable; popupInfo and onPause remove it before anything restarts
	 * it.
	 */
	private Handler ewmAuthHandler = new Handler();
	private Handler cityRollHandler = new Handler();
	private Handler airradioRollHandler = new Handler();
	/**
	 * 25 * 1000 = 25,000 ms between device polls.
	 */
	private int ewmIntervalTime = 25 * 1000;
	/**
	 * True between onResume and onPause; popupInfo starts polling only while it is set.
	 */
	private boolean resumed = false;

	/**
	 * Used only as the zIndex of each marker, not as the map zoom level.
	 */
	private int zoom = 13;
	// 当前选中点的坐标索引
	private int currentLocIndex = -1;
	/**
	 * Toggled between 0 (satellite) and 1 (normal) by the MENU key.
	 */
	private int curMapType = 0;

	/**
	 * Replaced as a whole by message 29 and indexed by currentLocIndex everywhere else.
	 */
	List<BigOnMapPO> mapPOs = new ArrayList<BigOnMapPO>();

	TextSwitchView tsv;
	private TextView pmMajorTextView;
	private LinearLayout ll_corp_detail;
	private RatingBar map_inner_ratingBar;
	private ImageView map_zan, map_vip;
	private TextView map_company_good, map_company_focus, map_company_title, map_company_link, map_company_industry, map_company_intro, map_company_addr;

	ImageSwitcher imageSwitcher;
	private InfoWindow mInfoWindow, mInfoWindow2;
	SelectPicPopupWindow menuWindow;

	LatLng currentLatln = null;

	/**
	 * Pictures shown in turn by the ImageSwitcher. Selection changes clear it, and message 31
	 * appends to it.
	 */
	private List<Drawable> imgIds = new ArrayList<Drawable>();
	private Handler imageSwitcherHandler = new Handler();
	int imgPosition = 0;
	/**
	 * Which of the five picture keys loadMapDataPic requests next. Its updates keep it in 0..4.
	 */
	int transPicIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_map_activity);
		mContext = this;
		bdList.clear();
		// Must run before the timers and network calls, because the handler writes to the views it
		// looks up here (tsv, weatherCurrent).
		initView();
		InitNowDateTime();
		InitWeather();
		initMapview();
	}

	private void initMapview() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		Intent intent = getIntent();
		// Extra y is used as latitude and x as longitude, since LatLng takes latitude first.
		if (intent.hasExtra("x") && intent.hasExtra("y")) {
			// 当用intent参数时，设置中心点为指定点
			Bundle b = intent.getExtras();
			LatLng p = new LatLng(b.getDouble("y"), b.getDouble("x"));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p));
		}

		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
	}

	private void initView() {
		tsv = (TextSwitchView) findViewById(R.id.current_inner);
		String[] res = { "PM2.5  <font color='#00E400'>优</font>，CO2  <font color='#FFFF00'>良</font>", "PM2.5  良，CO2  良" };

		tsv.setResources(res);
		tsv.setTextStillTime(5000);
		pmMajorTextView = (TextView) findViewById(R.id.current_pm25_unit);
		ll_corp_detail = (LinearLayout) findViewById(R.id.ll_corp_detail);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);

		// Seeds one default banner so that imgIds.get(0) exists for the first setImageDrawable
		// call.
		imgIds.add(getResources().getDrawable(R.drawable.banner_00));
		if (imageSwitcher != null) {
			imageSwitcher.setFactory(this);
			imageSwitcher.setImageDrawable(imgIds.get(imgPosition));
			// Rotates every 10 s and always reposts itself; only onDestroy stops it. The size
			// check covers imgIds being emptied by key presses or new map data. For example, with
			// 3 pictures, position 2 wraps to 0.
			imageSwitcherHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (imgIds.size() > 0) {
						imgPosition = (imgPosition + 1) % imgIds.size();
						imageSwitcher.setImageDrawable(imgIds.get(imgPosition));
					}
					imageSwitcherHandler.postDelayed(this, 10 * 1000);
				}
			}, 10 * 1000);
		}

		pm25Current = (TextView) findViewById(R.id.current_pm25_value);
		quanlityCurrent = (TextView) findViewById(R.id.current_air_quantity);
		
		tempCurrent = (TextView) findViewById(R.id.current_temp_value);
		humCurrent = (TextView) findViewById(R.id.current_hum_value);
		weatherCurrent = (TextView) findViewById(R.id.current_weather);
		airCurrent = (TextView) findViewById(R.id.current_air);

		// A saved non-empty location overrides GlobalConsts.LOCATION, which InitWeather later
		// sends as CITY.
		if (PreferenceUtil.getLoc(mContext).length() > 0) {
			GlobalConsts.LOCATION = PreferenceUtil.getLoc(mContext);
		}

		current_loc = (TextView) findViewById(R.id.current_loc);
		current_loc.setText(GlobalConsts.LOCATION);
		
		map_company_title = (TextView) findViewById(R.id.map_company_title);
		map_company_industry = (TextView) findViewById(R.id.map_company_industry);
		company_tv_os = (TextView)findViewById(R.id.company_tv_os);
		map_company_intro = (TextView) findViewById(R.id.map_company_intro);
		map_company_addr = (TextView) findViewById(R.id.map_company_addr);
		map_company_link = (TextView) findViewById(R.id.map_company_link);
		map_company_focus = (TextView) findViewById(R.id.map_company_focus);

		map_inner_ratingBar = (RatingBar) findViewById(R.id.map_inner_ratingBar);

		map_company_good = (TextView) findViewById(R.id.map_company_good);
		map_zan = (ImageView) findViewById(R.id.map_zan);
		map_vip = (ImageView) findViewById(R.id.map_vip);

		menuWindow = new SelectPicPopupWindow(this, null);
	}

	// 默认覆盖物
	public void initOverlay() {
		latLngList.clear();
		LatLng llA = new LatLng(34.829549974665, 113.56688296323);
		LatLng llB = new LatLng(34.829549974665, 113.66698296323);
		LatLng llC = new LatLng(39.939723, 116.425541);
		LatLng llD = new LatLng(39.906965, 116.401394);

		// Only llA is added, so the list holds one point and the size-1 branch runs: it shows an
		// empty detail window there and requests the default picture set.
		latLngList.add(llA);
		initMap(latLngList);

		if (latLngList.size() == 1) {
			showCorpDetail(latLngList.get(0), null);
			loadMapDataPic("zallalio", "48A9D240CC24", transPicIndex);
		}
		if (latLngList.size() > 1) {
			showCorpDetail(latLngList.get(currentLocIndex), null);
		}
	}

	/**
	 * Adds one marker per point and centres the map on each in turn, so the last point ends up
	 * centred. The descriptors are kept in bdList so onDestroy can recycle them.
	 */
	private void initMap(List<LatLng> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			LatLng llA = list.get(i);

			BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.industry_gongsi);
			bdList.add(bd);

			MarkerOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(zoom).draggable(true);
			ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mMarkerA.getPosition());
			mBaiduMap.setMapStatus(u);
		}

	}

	private void initMapData(List<BigOnMapPO> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// Old markers were already removed by mBaiduMap.clear() in message 29. The old descriptors
		// and pictures are dropped here.
		bdList.clear();
		imgIds.clear();
		
		for (int i = 0; i < list.size(); i++) {
			BigOnMapPO po = list.get(i);
			try {
				// Unparsable coordinates throw and skip that entry through the catch. i still
				// counts every entry, so currentLocIndex keeps matching positions in mapPOs.
				LatLng llA = new LatLng(Double.parseDouble(po.getBig_lat()), Double.parseDouble(po.getBig_lon()));
			
				String industry = po.getBig_industry();
				int draw = BigUtils.getIndustryDrawableByCode(industry);
				BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(draw);
				bdList.add(bd);

				MarkerOptions ooA = new MarkerOptions().position(llA).icon(bd).zIndex(zoom).draggable(true);
				ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mMarkerA.getPosition());
				mBaiduMap.setMapStatus(u);
				
				// An entry whose userid equals GlobalConsts.USERID becomes the selection. If
				// several match, the last one wins, though details are requested for each.
				if(po.getUserid().equals(GlobalConsts.USERID)){
					currentLatln = llA;
					currentLocIndex = i;
					loadMapDataDetail(po.getBig_corp_cid(), po.getBig_map_id());
				}
			} catch (Exception e) {

			}

		}
		
		// With a selection, picture 0 is requested: the entry's own ids unless its type code is
		// "wg001", which uses the fixed pair. With no match, the code falls back to initOverlay.
		if (currentLatln != null && currentLocIndex != -1) {
			try {
				BigOnMapPO tempMapPO = mapPOs.get(currentLocIndex);
				if (tempMapPO != null && !(tempMapPO.getBig_type_code().toLowerCase()).equals("wg001")) {
					loadMapDataPic(mapPOs.get(currentLocIndex).getBig_corp_cid(), mapPOs.get(currentLocIndex).getBig_map_id(),transPicIndex);
				} else {
					loadMapDataPic("zallalio", "48A9D240CC24",transPicIndex);
				}
			} catch (Exception e) {

			}
		} else {
			initOverlay();
		}

	}

	// 加载服务实时数据
	public void loadBatchReal() {
		// Copied so the background thread works on a snapshot while popupInfo may clear and refill
		// deviceCodeList.
		final List<String> codes = new ArrayList<String>(deviceCodeList);
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					List<DeviceNewPO> results = com.zallalio.bigairradio.home.NetAccessUtil.requestRealByBatchNoAuth(codes);
					msg.what = 28;
					msg.obj = results;
				} catch (Exception e) {
					e.printStackTrace();
					// Failures are posted as message 2, which the handler's default branch
					// ignores.
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Polls as long as deviceCodeList is non-empty, reposting itself every ewmIntervalTime. An
	 * empty list ends the chain until popupInfo posts it again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			Message msg = new Message();
			try {
				if (deviceCodeList.size() > 0) {
					loadBatchReal();
					ewmAuthHandler.postDelayed(this, ewmIntervalTime);
				}

			} catch (Exception e) {
				e.printStackTrace();
				ewmAuthHandler.removeCallbacks(this);
			}
		}
	};

	// 显示详细数据
	private void showCorpDetail(LatLng ll2, CorpOnMapInfo info) {
		// The layout is inflated fresh on every call, so popupInfo always finds a null tag and
		// builds a new ViewHolder.
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 用来设置弹出框自定义布局
		View mView2 = factory.inflate(R.layout.bigscreen_on_map, null);
		if (info != null) {
			popupInfo(mView2, info);
		}

		// fromView snapshots the inflated view into a bitmap, so the window must be built after
		// popupInfo fills it. The -50 offset places it above the point.
		InfoWindow mInfoWindow2 = new InfoWindow(BitmapDescriptorFactory.fromView(mView2), ll2, -50, null);
		mBaiduMap.showInfoWindow(mInfoWindow2);
		/**
		 * 以下为该Map的监听事件，如果直接去除该段代码，那么默认的是点击Marker不会让InfoWindow消失，如果想要点击Marker让InfoWindow消失，那么就要用到该方法。
		 */
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 隐藏所以的InfoWindow
				mBaiduMap.hideInfoWindow();

				// Returning true consumes the click after hiding the window.
				return true;
			}
		});
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll2);
		mBaiduMap.animateMapStatus(u, 4);// 改变地图
	}

	// 清除所有图层
	public void clearOverlay(View view) {
		// Takes a View parameter so it fits a layout onClick handler. It removes every overlay and
		// forgets the last marker.
		mBaiduMap.clear();
		mMarkerA = null;
	}

	private Marker mMarkerA;
	private Marker mMarkerB;

	/**
	 * 初始化更新时间
	 */
	private void InitNowDateTime() {
		final TextView timeTextView = (TextView) findViewById(R.id.current_time);
		final TextView dateTextView = (TextView) findViewById(R.id.current_date);

		// Runs on the Timer thread immediately and then every 20 s. runOnUiThread is needed
		// because views may only be changed on the UI thread.
		autoUpdateDateTime.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// Expects "date time" separated by a space: index 0 is the date and index
						// 1 the time.
						String[] current = DateUtils.getCurrentDateTime().split(" ");
						timeTextView.setText(current[1]); // 当前时间
						dateTextView.setText(current[0]); // 当前日期
					}
				});
			}
		}, 0, 20 * 1000);
	}

	Timer autoUpdateDateTime = new Timer();
	Timer autoUpdateWeather = new Timer();

	/**
	 * 初始化今天天气
	 */
	private void InitWeather() {

		// Fires immediately and then every GlobalConsts.RequestWeatherInterval ms on the Timer
		// thread, passing handler so the results come back through messages (case 11 reads a
		// ChkPointAQI).
		autoUpdateWeather.schedule(new TimerTask() {
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("CITY", GlobalConsts.LOCATION);
				try {
					com.zallalio.bigairradio.home.NetAccessUtil.getWeatherDetailInfo(params, handler);
					com.zallalio.bigairradio.home.NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}, 0, GlobalConsts.RequestWeatherInterval);
	}

	/**
	 * Builds one line of readings from the AQI map. It returns an empty string unless both "dd"
	 * and "c9" are present.
	 */
	private String initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		StringBuilder sb = new StringBuilder();
		String weatherText = "";
		if (map != null && map.containsKey("dd") && map.containsKey("c9")) {
			String pm10 = chkPointAQI.getAqis().get("dd").toString();
			// Each value keeps its first comma field and loses a trailing ".0", e.g. "35.0,x"
			// gives "35". A missing key among the others throws, and handler case 11 catches it
			// and leaves the text unchanged.
			pm10 = pm10.split(",")[0];
			pm10 = pm10.replaceAll("\\.0$", "");
			String pm25 = chkPointAQI.getAqis().get("d8").toString();
			pm25 = pm25.split(",")[0];
			pm25 = pm25.replaceAll("\\.0$", "");
			String co2 = chkPointAQI.getAqis().get("2c").toString();
			co2 = co2.split(",")[0];
			co2 = co2.replaceAll("\\.0$", "");
			String so2 = chkPointAQI.getAqis().get("2b").toString();
			so2 = so2.split(",")[0];
			so2 = so2.replaceAll("\\.0$", "");
			String o3 = chkPointAQI.getAqis().get("2a").toString();
			o3 = o3.split(",")[0];
			o3 = o3.replaceAll("\\.0$", "");
			String temp_inner = chkPointAQI.getAqis().get("04").toString();
			temp_inner = temp_inner.split(",")[0];
			temp_inner = temp_inner.replaceAll("\\.0$", "");
			// The "e0" value, when present, leads the line as AQI.
			if (map.containsKey("e0")) {
				String aqi = chkPointAQI.getAqis().get("e0").toString();
				aqi = aqi.split(",")[0];
				aqi = aqi.replaceAll("\\.0$", "");
				sb.append("AQI：" + aqi);
			}

			sb.append("  PM10：" + pm10 + "  PM25：" + pm25 + "  臭氧：" + o3 + "  二氧化硫：" + so2);
			if (map.containsKey("c9")) {
				String temp = chkPointAQI.getAqis().get("c9").toString();
				temp = temp.split(",")[0];
				temp = temp.replaceAll("\\.0$", "");
				String hum = chkPointAQI.getAqis().get("ca").toString();
				hum = hum.split(",")[0];
				hum = hum.replaceAll("\\.0$", "");
				sb.append("  温度：" + temp + "  湿度：" + hum);
			}
			weatherText = sb.toString();
		}
		return weatherText;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// MapView must receive the activity's lifecycle calls. Removing runnable stops polling
		// while paused, and resumed=false keeps popupInfo from restarting it.
		mMapView.onPause();
		ewmAuthHandler.removeCallbacks(runnable);

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Reloads map data on every resume, so returning to the screen redraws all markers and
		// reselects the point.
		loadMapData();
		mMapView.onResume();
	}

	private void loadMapData() {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Sends empty params. Failures are swallowed, and results arrive on handler.
			NetAccessUtil.requestBigMapData(params, handler);
		} catch (Exception e) {

		}
	}

	// bigcorpid商户ID，biguid商户号
	private void loadMapDataDetail(String bigcorpid, String biguid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("BIGCORPCID", bigcorpid);
		params.put("BIGUID", biguid);
		try {
			// The result is handled as message 30, which needs currentLatln to be set.
			NetAccessUtil.requestBigMapCorp(params, handler);
		} catch (Exception e) {

		}
	}

	private void loadMapDataPic(String bigcorpid, String biguid, int flag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("OP", "get");
		// Flags 0 to 4 map to BIG_PIC1 through BIG_PIC5. Any other flag sends no KEY.
		switch (flag) {
		case 0:
			params.put("KEY", "BIG_PIC1");
			break;
		case 1:
			params.put("KEY", "BIG_PIC2");
			break;
		case 2:
			params.put("KEY", "BIG_PIC3");
			break;
		case 3:
			params.put("KEY", "BIG_PIC4");
			break;
		case 4:
			params.put("KEY", "BIG_PIC5");
			break;
		default:
			break;
		}
		params.put("BIG_CORP_CID", bigcorpid);
		params.put("BIG_UID", biguid);
		try {
			NetAccessUtil.requestBigMapCorpPic(params, handler);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Stops the banner rotation, then the clock and weather timers, then recycles every marker
		// descriptor created by initMap or initMapData.
		imageSwitcherHandler.removeCallbacksAndMessages(null);
		autoUpdateDateTime.cancel();
		autoUpdateWeather.cancel();
		/**
		 * 释放所有相关Bitmap，防止内存溢出
		 */
		for (int i = 0; i < bdList.size(); i++) {
			bdList.get(i).recycle();
		}
	}

	private TextView current_loc;
	private TextView tempCurrent;
	private TextView humCurrent;
	private TextView pm25Current;
	private TextView weatherCurrent;
	private TextView airCurrent;
	private TextView quanlityCurrent;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Up and down zoom the map. Centre or Enter toggles the side detail panel.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (ll_corp_detail.isShown()) {
				ll_corp_detail.setVisibility(View.GONE);
			} else {
				ll_corp_detail.setVisibility(View.VISIBLE);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Clearing the pictures and resetting transPicIndex restarts the picture chain at
			// BIG_PIC1 for the new point.
			imgIds.clear();
			transPicIndex = 0;
			try {
				currentLocIndex--;
				// Wraps around: with 3 points, index 0 becomes 2. With an empty list, get throws
				// and the catch ignores the key.
				if (currentLocIndex < 0) {
					currentLocIndex = mapPOs.size() - 1;
				}
				currentLatln = new LatLng(Double.parseDouble(mapPOs.get(currentLocIndex).getBig_lat()), Double.parseDouble(mapPOs.get(currentLocIndex).getBig_lon()));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatln);
				mBaiduMap.animateMapStatus(u, 4);
				loadMapDataDetail(mapPOs.get(currentLocIndex).getBig_corp_cid(), mapPOs.get(currentLocIndex).getBig_map_id());
				
				BigOnMapPO tempMapPO = mapPOs.get(currentLocIndex);
				if (tempMapPO != null && !(tempMapPO.getBig_type_code().toLowerCase()).equals("wg001")) {
					loadMapDataPic(mapPOs.get(currentLocIndex).getBig_corp_cid(), mapPOs.get(currentLocIndex).getBig_map_id(),transPicIndex);
				} else {
					loadMapDataPic("zallalio", "48A9D240CC24",transPicIndex);
				}
			} catch (Exception e) {

			}
		}
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			imgIds.clear();
			transPicIndex = 0;
			try {
				currentLocIndex++;
				// Wraps forward: with 3 points, index 2 becomes 0.
				if (currentLocIndex > mapPOs.size() - 1) {
					currentLocIndex = 0;
				}
				currentLatln = new LatLng(Double.parseDouble(mapPOs.get(currentLocIndex).getBig_lat()), Double.parseDouble(mapPOs.get(currentLocIndex).getBig_lon()));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatln);
				mBaiduMap.animateMapStatus(u, 4);
				loadMapDataDetail(mapPOs.get(currentLocIndex).getBig_corp_cid(), mapPOs.get(currentLocIndex).getBig_map_id());
				
				BigOnMapPO tempMapPO = mapPOs.get(currentLocIndex);
				if (tempMapPO != null && !(tempMapPO.getBig_type_code().toLowerCase()).equals("wg001")) {
					loadMapDataPic(mapPOs.get(currentLocIndex).getBig_corp_cid(), mapPOs.get(currentLocIndex).getBig_map_id(),transPicIndex);
				} else {
					loadMapDataPic("zallalio", "48A9D240CC24",transPicIndex);
				}
			} catch (Exception e) {

			}
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Cycles 0, 1, 0, so only satellite and normal views alternate.
			curMapType++;
			curMapType %= 2;
			if (curMapType == 0) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
			if (curMapType == 1) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			if (curMapType == 2) {
				mBaiduMap.setBaiduHeatMapEnabled(true);
			}
		}

		// Always passes the key on, so the default handling also runs.
		return super.onKeyDown(keyCode, event);
	}

	private TextView company_tv_os;

	/**
	 * Fills the popup view and the side panel from the same info, then rebuilds the device list
	 * and restarts polling.
	 */
	protected void popupInfo(View mMarkerLy, CorpOnMapInfo info) {
		ViewHolder viewHolder = null;
		if (mMarkerLy.getTag() == null) {
			viewHolder = new ViewHolder();
			viewHolder.infoImg = (ImageView) mMarkerLy.findViewById(R.id.company_logo);
			viewHolder.infoName = (TextView) mMarkerLy.findViewById(R.id.company_title);
			viewHolder.infoDetail = (TextView) mMarkerLy.findViewById(R.id.company_intro);
			viewHolder.linkTel = (TextView) mMarkerLy.findViewById(R.id.company_linker);

			mMarkerLy.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) mMarkerLy.getTag();
		// The logo is a base64 string. It is set only when it decodes to a bitmap.
		if (info.getImg() != null && info.getImg().length() > 0) {
			Bitmap bitmap = ImageUtil.base64StringtoBitmap(info.getImg());
			if (bitmap != null) {
				viewHolder.infoImg.setImageBitmap(bitmap);
			}
		}
		viewHolder.infoDetail.setText(info.getCorpInfo());
		map_company_intro.setText(info.getCorpInfo());
		viewHolder.infoName.setText(info.getCorpName());
		map_company_title.setText(info.getCorpName());
		viewHolder.linkTel.setText(info.getTel());
		map_company_link.setText(info.getTel());
		map_company_industry.setText(BigUtils.getIndustryByCode(info.getIndustry()));
		
		map_company_focus.setText(info.getFocused());
		map_company_addr.setText(info.getAddr());
		
		company_tv_os.setText(info.getTvos());
		
		String bigType = info.getType();
		// Type "wg002", compared without case, shows the vip and good views. Other types hide
		// them.
		if (bigType.toLowerCase().equals("wg002")) {
			map_vip.setVisibility(View.VISIBLE);
			map_company_good.setVisibility(View.VISIBLE);
		} else {
			map_vip.setVisibility(View.GONE);
			map_company_good.setVisibility(View.GONE);
		}
		String deviceList = info.getDevices();
		// Polling is removed before the list is rebuilt, so at most one runnable chain is queued.
		ewmAuthHandler.removeCallbacks(runnable);
		deviceCodeList.clear();
		if (deviceList != null && deviceList.length() > 0) {
			// Split on commas with empty pieces dropped, e.g. "a,,b" gives a and b.
			String[] devs = deviceList.split(",");
			for (int j = 0; j < devs.length; j++) {
				if (devs[j].length() > 0) {
					deviceCodeList.add(devs[j]);
				}
			}
			// 立即开始轮询设备实时数据
			if (resumed)
				ewmAuthHandler.postDelayed(runnable, 0);
		}

		// Tags is read as a float rating, and a rating above 3 shows the zan view. An unparsable
		// value is ignored by the catch, leaving the previous rating.
		int length = info.getTags().length();

		try {
			if (length > 0) {
				float pf = Float.parseFloat(info.getTags());
				map_inner_ratingBar.setRating(pf);

				if (pf > 3) {
					map_zan.setVisibility(View.VISIBLE);
				} else {
					map_zan.setVisibility(View.GONE);
				}
				Drawable progressDrawable = map_inner_ratingBar.getProgressDrawable();
				DrawableCompat.setTint(progressDrawable, Color.RED);

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Holds view lookups for the popup layout, cached in its tag.
	 */
	private  class ViewHolder {
		ImageView infoImg;
		TextView infoName;
		TextView infoDetail;
		TextView linkTel;
		RatingBar tagGoog;
		TextView focused;
	}

	@Override
	public View makeView() {
		// Transparent image filling its frame, scaled to fit and centred.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0x00000000);
		i.setAdjustViewBounds(true);

		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	private List<LatLng> latLngList = new ArrayList<LatLng>();

	/**
	 * Created on the UI thread with the activity, so every case may update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11: {
				ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
				if (mChkPointAqi != null) {
					try {
						String weatherText = initWeather(mChkPointAqi);
						weatherCurrent.setText(weatherText);
						weatherCurrent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_weather_normal_land));
					} catch (Exception ex) {

					}
				}
			}
				break;
			case 28: {
				List<DeviceNewPO> devicesInner = (List<DeviceNewPO>) msg.obj;
				if (devicesInner != null && devicesInner.size() > 0) {
					String[] res = new String[devicesInner.size()];
					for (int i = 0; i < devicesInner.size(); i++) {
						res[i] = devicesInner.get(i).toString();
					}
					tsv.setResources(res);
				}

			}
				break;

			case 29:
				// Replaces the list and clears all overlays before redrawing. An empty or null
				// list falls back to initOverlay.
				mapPOs = (List<BigOnMapPO>) msg.obj;
				mBaiduMap.clear();
				if (mapPOs != null && mapPOs.size() > 0) {
					initMapData(mapPOs);
				} else {
					initOverlay();
				}
				break;
			case 30:
				CorpOnMapInfo corp_info_view = (CorpOnMapInfo) msg.obj;

				// Details are shown only once a selection exists.
				if (corp_info_view != null && currentLatln != null) {
					showCorpDetail(currentLatln, corp_info_view);
				}
				break;
			case 31:
				String pic = (String) msg.obj;
				try {
					Bitmap bitmap = ImageUtil.base64StringtoBitmap(pic);
					if (bitmap != null) {
						imgIds.add(ImageUtil.bitmapToDrawable(bitmap));
						// Moves to the next of the five pictures and requests it until the index
						// wraps to 0. For example, after picture 4 arrives, the index becomes 0
						// and the chain stops, so one chain makes at most five requests.
						transPicIndex = ++transPicIndex % 5;
						if (transPicIndex > 0) {
							BigOnMapPO tempMapPO = (mapPOs != null && currentLocIndex >= 0 && currentLocIndex < mapPOs.size()) ? mapPOs.get(currentLocIndex) : null;
							if (tempMapPO != null && !(tempMapPO.getBig_type_code().toLowerCase()).equals("wg001")) {
								loadMapDataPic(mapPOs.get(currentLocIndex).getBig_corp_cid(), mapPOs.get(currentLocIndex).getBig_map_id(), transPicIndex);
							} else {
								loadMapDataPic("zallalio", "48A9D240CC24", transPicIndex);
							}
						}
					} else {
						// An undecodable picture ends the chain and resets the index.
						transPicIndex = 0;
					}

				} catch (Exception e) {

				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Detaches each picture drawable's callback so it no longer holds a view.
	 */
	private void releaseDraw() {
		for (int i = 0; i < imgIds.size(); i++) {
			Drawable drawable = imgIds.get(i);
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}
}
