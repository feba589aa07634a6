/*
 * Shows one indoor sensor's recent history as three line charts: PM2.5 with an extra outdoor PM2.5
 * line, CO2 and VOC. While the screen is in the foreground, two repeating runnables poll for data.
 * One sends device-history requests a second apart for sensor types D8, D9 and 30; the other
 * requests outdoor history for the last chartDataNum days. Every reply comes back to the single
 * `handler`, which stores the raw comma-separated series in fields and rebuilds the matching chart
 * through the generateDataBar methods; those turn a series and a date into points via getData and
 * axis labels via getXLabels. The outdoor series is only cached when it arrives and is drawn the
 * next time a D8 reply rebuilds the PM2.5 chart. onPause stops the polling, and a downward swipe
 * or the back key closes the screen.
 */
package com.zallalio.bigairradio.custom.chunqing;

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
import android.widget.TextView;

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
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.SoftUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chunqin_historyActivity extends Activity
{
	private static int IN_PM25_SUCCESS_CALLBACK = 111;
	/**
	 * Message code passed with the VOC request; handleMessage has a case with this value that
	 * draws D9 replies on the VOC chart.
	 */
	private static final int IN_VOC_SUCCESS_CALLBACK = 222;
	
	
	private TextView in_datetime;		
	private LineChart pm25HistoryChart;
	private LineChart co2HistoryChart;
	private LineChart vocHistoryChart;
	
	/**
	 * Touch coordinates recorded on finger down and finger up; onTouchEvent compares the two Y
	 * values.
	 */
	float preX, preY, lastX, lastY;
	
	/**
	 * Device id copied once in onCreate; while it is empty both runnables send nothing but keep
	 * rescheduling themselves.
	 */
	private String currentSensor = "";	
	private String city = "";
	private Context mContext;
	/**
	 * Delay in milliseconds before the next poll, shared by both runnables. The posts from the
	 * first onResume wait 6 seconds, and each run then sets it to one minute. Later runs,
	 * including the first ones after a pause and resume, therefore wait 60 seconds.
	 */
	private int historyIntervalTime = 6000;
	/**
	 * Both polling handlers and `handler` are created while the activity object is constructed, so
	 * they bind to the main thread's looper. Polling, requests and chart updates all run on that
	 * thread.
	 */
	private Handler historyAuthHandler = new Handler();
	private Handler historyOuterHandler = new Handler();
	/**
	 * Number of days plotted: sets the x label count, the number of trailing values getData keeps,
	 * and the list size the outdoor reply must have.
	 */
	private int chartDataNum = 7;
	List<OutHistoryOneDay> historyAqiPOList = new ArrayList<OutHistoryOneDay>();
	private String historyCo2 = "";
	private String historyPm25 = "";
	private String historyVoc = "";
	/**
	 * Comma-joined daily outdoor maxima built by case 21. It stays empty until a reply with
	 * exactly chartDataNum days arrives, and until then the PM2.5 chart's outdoor line has no
	 * points.
	 */
	private String historyOutPm25 = "";
	/**
	 * REC_DATE of the latest device reply of any type; passed to getXLabels and getData when a
	 * chart is rebuilt.
	 */
	private String strRecDate;
	Runnable historyRunnable=new Runnable() 
    {   
         public void run() {  
        	 try
             {
     			// A null sensor id makes length() throw here; the catch below then only
     			// reschedules the runnable.
     			if (currentSensor.length() > 0){
     				final Map<String, Object> paramMap = new HashMap<String, Object>();
     				final Map<String, Object> paramMapV = new HashMap<String, Object>();
     				final Map<String, Object> paramMapC = new HashMap<String, Object>();
     				paramMap.put("DEVICEID", currentSensor);
     				paramMapV.put("DEVICEID", currentSensor);
     				paramMapC.put("DEVICEID", currentSensor);
     				paramMap.put("TYPE", "D8");
     				// The three requests go out one second apart, each posted with a delay on
     				// historyAuthHandler.
     				historyAuthHandler.postDelayed(new Runnable() { public void run() {
    				try {
     					NetAccessUtil.DeviceHistory366Days(paramMap, handler);
     				}
    				catch (AppException e)
    				{
    					UIUtil.ToastMessage(mContext, "网络请求异常");
    				}
     				}}, 1000);
    				paramMapV.put("TYPE", "D9");
     				historyAuthHandler.postDelayed(new Runnable() { public void run() {
     				try {
    					// Only this request passes a message code. The D8 and 30 replies are told
    					// apart by their SENSOR value in case 10 instead.
    					NetAccessUtil.DeviceHistory366Days(paramMapV, handler,IN_VOC_SUCCESS_CALLBACK);
    				}
    				catch (AppException e)
    				{
    					UIUtil.ToastMessage(mContext, "网络请求异常");
    				}
     				}}, 2000);
    				paramMapC.put("TYPE", "30");
     				historyAuthHandler.postDelayed(new Runnable() { public void run() {
    				try {
    					NetAccessUtil.DeviceHistory366Days(paramMapC, handler);
    				}
    				catch (AppException e)
    				{
    					UIUtil.ToastMessage(mContext, "网络请求异常");
    				}
     				}}, 3000);
    					
     			}  						
     		    // The repost uses the interval in force at this moment, before it is raised. On
     		    // the very first run that is the 6 s start delay; afterwards it is 60 s.
     		    historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
     		    historyIntervalTime = 60 * 1000;      		   
             }
             catch (Exception e)
             {
            	 e.printStackTrace();
            	 // removeCallbacks drops every queued copy of this runnable before reposting, so
            	 // after a failure exactly one copy is pending on this handler.
            	 historyAuthHandler.removeCallbacks(historyRunnable);
            	 historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
             }
		}
     
    };
    Runnable historyOutRunnable=new Runnable()
    {
		@Override
		public void run() {
			try
			{
				if (currentSensor.length() > 0)
				{
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("SENSORTYPE","D8");
					// getNDaysBetweenP is given today's date and chartDataNum. START and END take
					// the first entry and the entry at chartDataNum-1, so a shorter array throws
					// into the outer catch, which just reschedules.
					String[] strD = DateUtils.getNDaysBetweenP(DateUtils.getCurrentDateTimePatten("yyyy-MM-dd"), chartDataNum);
					paramMap.put("START", strD[0]);
					paramMap.put("END", strD[chartDataNum-1]);
					// Reads GlobalConsts.LOCATION on every run rather than the copy made in
					// onCreate, so a changed location is used by the next poll.
					paramMap.put("CITY", GlobalConsts.LOCATION);
					try
					{
						NetAccessUtil.getWeatherHistoryInfoByDays(strD,paramMap,handler);
					}
					catch (AppException e)
					{
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
				
				historyOuterHandler.postDelayed(historyOutRunnable, historyIntervalTime);
				historyIntervalTime = 60 * 1000;
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				historyOuterHandler.removeCallbacks(historyOutRunnable);
				historyOuterHandler.postDelayed(historyOutRunnable, historyIntervalTime);
			}		
		}	
    };
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// Dispatches on msg.what: 10 carries D8 or 30 device maps, 21 the outdoor day list,
			// and IN_VOC_SUCCESS_CALLBACK the D9 map.
			switch (msg.what) {
			case 10:
				HashMap<String, String> mHashMap = (HashMap<String, String>)msg.obj;
				// A null map, or one without REC_DATE, is ignored and the charts keep their
				// previous data.
				if (mHashMap != null && mHashMap.containsKey("REC_DATE")){
					strRecDate = mHashMap.get("REC_DATE");
   					String recData = mHashMap.get("REC_DATA");
   					String sensorType = mHashMap.get("SENSOR");
   					
   					// A D8 reply redraws PM2.5 with the outdoor series last cached by case 21.
   					// Both lines take their labels and positions from this reply's REC_DATE.
   					if (sensorType.equals("D8")){
   						historyPm25 = "";
   						historyPm25 = recData;
   						pm25HistoryChart.setData(generateDataBarPM(historyPm25,historyOutPm25,strRecDate, 
   								Color.rgb(137, 87, 161),Color.rgb(180, 1, 180),Color.rgb(235, 104, 119),Color.rgb(168, 74, 47)));
   						pm25HistoryChart.invalidate();
   					}
   					if (sensorType.equals("30")){
   						historyCo2 = "";
   						historyCo2 = recData;
   						co2HistoryChart.setData(generateDataBarCo2(historyCo2,strRecDate, Color.rgb(12, 255, 46),Color.rgb(11, 180, 33)));
   						co2HistoryChart.invalidate();					
   					}
				}

				break;
		
			// Outdoor history reply. A list of any size other than exactly chartDataNum is
			// ignored, and the previous outdoor series is kept.
			case 21:
				historyAqiPOList = (List<OutHistoryOneDay>)msg.obj;
				if (historyAqiPOList.size() == chartDataNum){
					historyOutPm25 = "";
					historyAqiPOList.get(chartDataNum-1).getRecDate();
					try {
						// The header shows the device's current date in yyyy.MM.dd form, not a
						// date taken from the reply.
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
						@SuppressWarnings("unused")
						SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = new Date();
						String reStr = sdf1.format(date);
						in_datetime.setText(reStr);
					}catch (Exception e){
						
					}
					// j counts from 1 so that only the last of the chartDataNum maxima is appended
					// without a trailing comma. Seven days with maxima 30, 42 … 55 give
					// "30,42,…,55" with six commas, the shape getData splits.
					int j = 1;
					for(int i=0;i<chartDataNum;i++){
						OutHistoryOneDay po = historyAqiPOList.get(i);
						if(j < chartDataNum){
							historyOutPm25 = historyOutPm25 + (po.getMax() + ",");
						}		
						if (j ==chartDataNum){
							historyOutPm25 = historyOutPm25 + String.valueOf(po.getMax());
							break;
						}
						j++;
					}
				}				
				break;	
				// VOC reply: redraws only when SENSOR is D9. The REC_DATE it stores also becomes
				// the date used by the next CO2 or PM2.5 rebuild.
				case IN_VOC_SUCCESS_CALLBACK:
					HashMap<String, String> mHashMapV = (HashMap<String, String>)msg.obj;
					if (mHashMapV != null && mHashMapV.containsKey("REC_DATE")){
						strRecDate = mHashMapV.get("REC_DATE");
	   					String recData = mHashMapV.get("REC_DATA");
	   					String sensorType = mHashMapV.get("SENSOR");
	   					
	   					if (sensorType.equals("D9")){
	   						historyVoc = "";
	   						historyVoc = recData;
	   						vocHistoryChart.setData(generateDataBarVoc(historyVoc,strRecDate, Color.rgb(0, 255, 255),Color.rgb(8, 137, 175)));
	   						vocHistoryChart.invalidate();
	   					}
				}

				break;	
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.custom_chunqing_main2);
		mContext = this;
		// Sensor id and location are read once here; polling itself starts in onResume, not at
		// creation.
		currentSensor = GlobalConsts.CURRENT_SENSORID;
		city = GlobalConsts.LOCATION;
		initView();
	}

	/**
	 * Must run before onResume starts polling, since the reply handler writes into these chart
	 * fields.
	 */
	void initView() {
		in_datetime = (TextView) findViewById(R.id.in_datetime);
		
		pm25HistoryChart =(LineChart)findViewById(R.id.chart_history_pm25);
		co2HistoryChart =(LineChart)findViewById(R.id.chart_history_co2);
		vocHistoryChart =(LineChart)findViewById(R.id.chart_history_voc);
		//PM2.5
		initChart();
		initChartCo2();
		initChartVoc();
	}


		private void initChart()
		{	
			pm25HistoryChart.setDrawGridBackground(false);	
			pm25HistoryChart.setDescription("");  
			pm25HistoryChart.setNoDataText("检测中...");  
			pm25HistoryChart.setExtraBottomOffset(5);
			XAxis xl = pm25HistoryChart.getXAxis();
			xl.setPosition(XAxis.XAxisPosition.BOTTOM);
			xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
			xl.setDrawGridLines(false);
			xl.setDrawAxisLine(false);
			xl.setTextColor(Color.WHITE);
			xl.setGridColor(Color.argb(60, 1, 204, 255));
			xl.setGridLineWidth(2);
			// One x label per plotted day. Granularity 1 keeps labels on whole-number x values,
			// which the formatters map to date labels.
			xl.setLabelCount(chartDataNum);
			xl.setGranularity(1f);
			xl.setDrawLabels(true);
			
			YAxis yl = pm25HistoryChart.getAxisLeft();
			yl.setTextColor(Color.WHITE);
			
			yl.setLabelCount(5);
			yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
			yl.setDrawGridLines(true);
			yl.setDrawAxisLine(false);
			yl.setGridColor(Color.argb(60, 1, 204, 255));
			// The Y axis starts at 0, so points that getData plotted as 0 for missing values sit
			// on the bottom line.
			yl.setAxisMinValue(0f);
			
			pm25HistoryChart.getAxisRight().setEnabled(false);
			pm25HistoryChart.getLegend().setEnabled(false);		
			pm25HistoryChart.animateY(700);
		}
		//CO2
		private void initChartCo2()
		{
			
			co2HistoryChart.setDrawGridBackground(false);
			co2HistoryChart.setDescription("");
			co2HistoryChart.setNoDataText("检测中...");
			
			XAxis xl = co2HistoryChart.getXAxis();
			xl.setPosition(XAxis.XAxisPosition.BOTTOM);
			xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
			xl.setDrawGridLines(false);
			xl.setDrawAxisLine(false);
			xl.setTextColor(Color.WHITE);
			xl.setGridColor(Color.argb(60, 1, 204, 255));
			xl.setGridLineWidth(2);
			xl.setLabelCount(chartDataNum);
			xl.setGranularity(1f);
			
			YAxis yl = co2HistoryChart.getAxisLeft();
			yl.setTextColor(Color.WHITE);
			yl.setLabelCount(5);
			yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
			yl.setDrawGridLines(true);
			yl.setDrawAxisLine(false);
			yl.setGridColor(Color.argb(60, 1, 204, 255));
			yl.setAxisMinValue(0f);
			
			co2HistoryChart.getAxisRight().setEnabled(false);
			co2HistoryChart.getLegend().setEnabled(false);
			
			co2HistoryChart.animateY(700);	
		}	
		//VOC
		private void initChartVoc()
		{
			vocHistoryChart.setDrawGridBackground(false);
			vocHistoryChart.setDescription("");
			vocHistoryChart.setNoDataText("检测中...");
			
			XAxis xl = vocHistoryChart.getXAxis();
			xl.setPosition(XAxis.XAxisPosition.BOTTOM);
			xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
			xl.setDrawGridLines(false);
			xl.setDrawAxisLine(false);
			xl.setTextColor(Color.WHITE);
			xl.setGridColor(Color.argb(60, 1, 204, 255));
			xl.setGridLineWidth(2);
			xl.setLabelCount(chartDataNum);
			xl.setGranularity(1f);
			
			YAxis yl = vocHistoryChart.getAxisLeft();
			yl.setTextColor(Color.WHITE);
			yl.setLabelCount(5);
			yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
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
			// Posts with the current interval: 6 s on the first resume, and 60 s on later resumes
			// because a run has already raised it.
			historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
			historyOuterHandler.postDelayed(historyOutRunnable, historyIntervalTime);
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Clearing every callback also drops any of the staggered 1–3 s request runnables
			// still waiting on this handler. Replies to requests already sent still reach
			// `handler`, which is left untouched.
			historyAuthHandler.removeCallbacksAndMessages(null);
			historyOuterHandler.removeCallbacks(historyOutRunnable);
		}
		
		/**
		 * Builds the single-line CO2 dataset. Each call installs a new x formatter bound to this
		 * call's labels, replacing the previous one.
		 */
		private LineData generateDataBarCo2(String dataPm25,String strdate,int lineColor,int circleColor)
		{	
			ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
			ArrayList<String> xValsO = new ArrayList<String>();
			ArrayList<Entry> yValsO = new ArrayList<Entry>();
			final ArrayList<String> labels = getXLabels(strdate);
			co2HistoryChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
				
				@Override
				public int getDecimalDigits() {
					return 0;
				}
				
				@Override
				public String getFormattedValue(float value, AxisBase axis) {									
					if (labels.isEmpty())
						return "";
					// Wraps with a modulo: with 7 labels, x = 8 shows labels[1].
					return labels.get((int)value%labels.size());
				}
			});
			
			xValsO =  labels;
			yValsO = getData(strdate,dataPm25);
			LineDataSet dataSet = new LineDataSet(yValsO, "");	
			// The fill drawable is applied only on SDK 18 and newer; older devices draw the line
			// without a fill.
			if(SoftUtil.getSDKInt() >= 18)
			{
				dataSet.setDrawFilled(true);
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chunqin_fade_co2_bg);
				dataSet.setFillDrawable(drawable);
			}else{
				dataSet.setDrawFilled(false);
			}
			dataSet.setDrawCircles(true);	
			dataSet.setLineWidth(2f);
			dataSet.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
			dataSet.setFillAlpha(20);
			dataSet.setHighLightColor(circleColor);
			dataSet.resetCircleColors();
			dataSet.setCircleColor(circleColor);
			dataSet.setDrawCircleHole(false);
			dataSet.setColor(lineColor);
			dataSet.setDrawValues(false);
			sets.add(dataSet);
			LineData lineData = new LineData(sets);
			return lineData;
		}
		/**
		 * Same construction as generateDataBarCo2, applied to the VOC chart with the VOC fill
		 * drawable.
		 */
		private LineData generateDataBarVoc(String dataPm25,String strdate,int lineColor,int circleColor)
		{	
			ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
			ArrayList<String> xValsO = new ArrayList<String>();
			ArrayList<Entry> yValsO = new ArrayList<Entry>();
			final ArrayList<String> labels = getXLabels(strdate);
			vocHistoryChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
				
				@Override
				public int getDecimalDigits() {
					return 0;
				}
				
				@Override
				public String getFormattedValue(float value, AxisBase axis) {									
					if (labels.isEmpty())
						return "";
					return labels.get((int)value%labels.size());
				}
			});
			
			xValsO =  labels;
			yValsO = getData(strdate,dataPm25);
			LineDataSet dataSet = new LineDataSet(yValsO, "");	
			if(SoftUtil.getSDKInt() >= 18)
			{
				dataSet.setDrawFilled(true);
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chunqin_fade_voc_bg);
				dataSet.setFillDrawable(drawable);
			}else{
				dataSet.setDrawFilled(false);
			}
			dataSet.setDrawCircles(true);	
			dataSet.setLineWidth(2f);
			dataSet.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
			dataSet.setFillAlpha(20);
			dataSet.setHighLightColor(circleColor);
			dataSet.resetCircleColors();
			dataSet.setCircleColor(circleColor);
			dataSet.setDrawCircleHole(false);
			dataSet.setColor(lineColor);
			dataSet.setDrawValues(false);
			sets.add(dataSet);
			LineData lineData = new LineData(sets);
			return lineData;
		}

		/**
		 * Builds two datasets on the PM2.5 chart, indoor first and outdoor second. Both are laid
		 * out from the same strdate, so outdoor values line up with the indoor reply's days by
		 * position only.
		 */
		private LineData generateDataBarPM(String dataPm25,String dataOutPm25,String strdate,int lineColor,int circleColor,
				int outlineColor,int outcircleColor)
		{	
			ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();			
			ArrayList<String> xValsO = new ArrayList<String>();
			ArrayList<Entry> yValsO = new ArrayList<Entry>();			
			final ArrayList<String> labels = getXLabels(strdate);
			pm25HistoryChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					if (labels.isEmpty())
						return "";
					// Clamps instead of wrapping: with 7 labels, x = 8 shows labels[6] and x = -1
					// shows labels[0].
					return labels.get(Math.min(Math.max((int)value,0), labels.size()-1));
				}
				@Override
				public int getDecimalDigits() {
					return 0;
				}
			});
			
			//***************indoor PM2.5**********************//
			xValsO =  labels;
			yValsO = getData(strdate,dataPm25);
			LineDataSet dataSet = new LineDataSet(yValsO, "");			
			dataSet.setCubicIntensity(0.2f);
			if(SoftUtil.getSDKInt() >= 18)
			{
				// Indoor fill is enabled without a drawable, so the library's own fill colour is
				// used.
				dataSet.setDrawFilled(true);
			}else{
				dataSet.setDrawFilled(false);
			}
			dataSet.setDrawCircles(true);	
			dataSet.setLineWidth(2f);
			dataSet.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
			dataSet.setDrawCircleHole(false);
			dataSet.setHighLightColor(circleColor);
			dataSet.setCircleColor(circleColor);
			dataSet.setColor(lineColor);
			dataSet.setDrawValues(false);
			sets.add(dataSet);
			
			//***************outdoor**********************//
			ArrayList<Entry> yValsO1 = new ArrayList<Entry>();
			// An empty or short outdoor string yields no points, and the chart then shows only the
			// indoor line.
			yValsO1 = getData(strdate,dataOutPm25);
			LineDataSet dataSet1 = new LineDataSet(yValsO1, "");
			dataSet1.setCubicIntensity(0.2f);
			if(SoftUtil.getSDKInt() >= 18)
			{
				dataSet1.setDrawFilled(true);
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.chunqin_fade_out_pm25_bg);
				dataSet1.setFillDrawable(drawable);
			}else{
				dataSet1.setDrawFilled(false);
			}
			dataSet1.setDrawCircles(true);	
			dataSet1.setLineWidth(2f);
			dataSet1.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
			dataSet1.setDrawCircleHole(false);
			dataSet1.setHighLightColor(outcircleColor);
			dataSet1.setCircleColor(outcircleColor);
			dataSet1.setColor(outlineColor);
			dataSet1.setDrawValues(false);
			sets.add(dataSet1);
			
			LineData lineData = new LineData(sets);
			return lineData;
		}
		/**
		 * Turns a comma-separated series into points at x = 0 … chartDataNum-1 taken from its last
		 * chartDataNum fields. With 7 and "1,2,3,4,5,6,7,8,9", fields 3 … 9 become (0,3) … (6,9).
		 * Fewer fields, including a null or empty series, give an empty list.
		 */
		private ArrayList<Entry> getData(String strdate,String data)
		{
			ArrayList<Entry> entries = new ArrayList<Entry>();
			if(data == null)data = "";
			// split drops trailing empty fields: "1,2,3,4,5,6," counts only 6 fields and returns
			// no points, while empty fields in the middle are kept.
			String[] chartData = data.split(",");
			if(chartData.length >= chartDataNum)
			{
				int j = 0;
				for(int i=chartData.length-chartDataNum;i<chartData.length;i++)
				{	
					// A literal "x" plots as 0 and takes its own x position, as an empty field
					// below does.
					if(chartData[i].equals("x"))
					{
						entries.add(new Entry(j, 0));		
					}
					else
					{
						if(chartData[i].length() == 0)
						{
							// empty value: plots as 0 at its own x position
							entries.add(new Entry(j, 0));
							j++;
							continue;
						}
						int dataValue = 0;
						// Parsing as a decimal lets "35.0" plot as 35; a value such as "35.5" is
						// truncated to 35.
						try{dataValue = (int)Double.parseDouble(chartData[i]);}catch(Exception e){e.printStackTrace();}
						// A field that fails to parse logs the exception and leaves dataValue at
						// 0, so it plots as 0 like an empty field.
						entries.add(new Entry(j, dataValue));
					}
					j++;
				}	
			}
			return entries;
		}
		/**
		 * Builds axis labels from DateUtils.getNDaysBetween using the reply date and chartDataNum.
		 * Any exception leaves the list empty, and the formatters then draw blank labels.
		 */
		private ArrayList<String> getXLabels(String strDate)
		{
			ArrayList<String> labels = new ArrayList<String>();
			try{
				String[] dates = DateUtils.getNDaysBetween(strDate, chartDataNum);
				for(int i=0;i<dates.length;i++)labels.add(dates[i]);	
			}catch(Exception e){}
			return labels;
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					
					
					// Sets the slide-down transition, then super.onKeyDown carries out the default
					// back handling; other keys pass straight through.
					overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
					break;				
			}
			return super.onKeyDown(keyCode, event);
		}	
		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Only touches that no child view consumed reach this method.
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				{
					preX = event.getX();
					preY = event.getY();
				}
				break;
				case MotionEvent.ACTION_UP:
				{
					lastX = event.getX();
					lastY = event.getY();
					// Screen Y grows downward, so lifting a finger more than 100 pixels below
					// where it went down closes the screen. Upward and sideways movement is
					// ignored.
					if(lastY - preY > 100)finish();
				}
				break;
			}
			return super.onTouchEvent(event);
		}
}
