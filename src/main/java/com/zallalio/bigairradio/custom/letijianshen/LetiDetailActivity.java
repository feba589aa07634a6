/*
 * Shows one sensor's live air readings as a dashboard: two rotating PM2.5 pointer gauges (indoor
 * and outdoor), progress bars for CO2, humidity and VOC, a timestamp, and a line chart of recent
 * indoor and outdoor PM2.5. onCreate binds the views and styles the chart, and onResume resets the
 * pointers and starts three repeating jobs: a Timer for outdoor weather every 40 s,
 * realDataRunnable every 4 s, and historyRunnable after 6 s and then every 60 s. Fetched results
 * come back as messages to the single handler, which dispatches on msg.what and updates the views
 * on the main thread. The fields angleStart/angleStartOut and historyPm25/historyOutdoorPm25 carry
 * state between messages, so each gauge turns from where it stopped and each chart redraw combines
 * both series. onPause stops all three jobs so that the next onResume can start them again without
 * running them twice.
 */
package com.zallalio.bigairradio.custom.letijianshen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.chunqing.Chunqin_historyActivity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.home.Pm25RankUtil;
import com.zallalio.bigairradio.otherview.NumberProgressBar;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.HistoryAqiPO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class LetiDetailActivity  extends Activity {
    private Context mContext;
    /**
     * Pointer images for the two gauges; onResume replaces them with copies rotated to the
     * starting angle, and onDestroy recycles both.
     */
    Bitmap pm25_indoor_bitmap,pm25_outdoor_bitmap;
    private LineChart historyChart;
    private TextView timeTextView;
    private TextView dateTextView;
    private NumberProgressBar co2Progressbar,humProgressbar,vocProgressbar;
    private ImageView pm25_indoor_pointer,pm25_outdoor_pointer;
    private TextView sensorTypeText_indoor_pm25_value,sensorTypeText_outdoor_pm25_value;
    private String strRecDate;
    /**
     * autoUpdateDateTime is purged in onPause and cancelled in onDestroy, and is never recreated.
     * autoWeatherTimer is cancelled and replaced in onPause because a cancelled java.util.Timer
     * rejects any later schedule call.
     */
    Timer autoUpdateDateTime = new Timer();
    Timer autoWeatherTimer = new Timer();
    /**
     * Delay before the first history fetch. historyRunnable overwrites it with 60 s on its first
     * run, so later fetches are a minute apart.
     */
    private int historyIntervalTime = 6000;
    private Handler historyAuthHandler = new Handler();
    /**
     * End angle of the last pointer animation for each gauge. The next RotateAnimation starts from
     * it, so the pointer turns from where it stopped instead of jumping. Both begin at
     * calDegree(0) = -60 in onResume.
     */
    private float angleStart,angleEnd,angleStartOut,angleEndOut;
    /**
     * Number of points plotted per chart series and of X-axis labels requested; getData keeps only
     * the last chartDataNum values of a series.
     */
    private int chartDataNum = 10;
    //history
    private String currentSensor = "";
    /**
     * Comma-separated outdoor PM2.5 series. Message 13 pads and appends to it, message 17 replaces
     * it with its 15-value window, and every chart rebuild reads it.
     */
    private String historyOutdoorPm25 = "";
    /**
     * Latest indoor history string from message 10 for type D8. It is kept so that outdoor-only
     * redraws in message 13 still plot the indoor line.
     */
    private String historyPm25 = "";
    private Handler ewmAuthHandler = new Handler();
    private Handler outDoorHandler = new Handler();
    private int ewmIntervalTime = 4000;
    private Matrix matrix = new Matrix();
    private Random random = new Random(System.currentTimeMillis());
    private List<HistoryAqiPO> historyAqiPOList = new ArrayList<HistoryAqiPO>();
    /**
     * Counter for message 13. Starting at 1 means the first append happens on the 5th message and
     * then on every 5th after it: calls 1 to 4 leave nonzero remainders, and the 5th call gives 5
     * % 5 = 0.
     */
    private int countWeatherHis = 1;
    /**
     * Sliding window of outdoor PM2.5 strings used by message 17; it is filled with 15 copies of
     * the first reading and then shifted by one value at a time.
     */
    List<String> historyWeather = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_screen_normal_roundcorner2_letijianshen);
        this.mContext = this;
        // If this global is empty, both runnables skip their fetches but keep rescheduling
        // themselves.
        currentSensor = GlobalConsts.CURRENT_SENSORID;
        initView();
        initChart();
    }
    private void initView() {
        co2Progressbar = (NumberProgressBar) findViewById(R.id.numberbar_co2);
        co2Progressbar.setMax(5000);
        humProgressbar = (NumberProgressBar) findViewById(R.id.numberbar_hum);
        vocProgressbar = (NumberProgressBar) findViewById(R.id.numberbar_voc);
        historyChart = (LineChart) findViewById(R.id.chart_history);
        pm25_indoor_pointer = (ImageView)findViewById(R.id.arcProgress_indoor_pm25_pointer);
        pm25_outdoor_pointer = (ImageView)findViewById(R.id.arcProgress_outdoor_pm25_pointer);
        sensorTypeText_indoor_pm25_value = (TextView) findViewById(R.id.sensorTypeText_indoor_pm25_value);
        sensorTypeText_outdoor_pm25_value = (TextView) findViewById(R.id.sensorTypeText_outdoor_pm25_value);
        LinearLayout team_co2 = (LinearLayout) findViewById(R.id.team_co2);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both sides, which gives the row's
        // natural size before layout has run, so its width is usable here in onCreate.
        team_co2.measure(0, 0);
        int width = team_co2.getMeasuredWidth();
        int height = team_co2.getMeasuredHeight();
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams)pm25_indoor_pointer.getLayoutParams();
        // Both pointers become a square two thirds of the CO2 row width; for example, a 300 px row
        // gives 200 x 200. The same LayoutParams object is then shared by both views.
        linearParams.height = width*2/3;
        linearParams.width = width*2/3;
        pm25_indoor_pointer.setLayoutParams(linearParams);
        pm25_outdoor_pointer.setLayoutParams(linearParams);

        timeTextView = (TextView) findViewById(R.id.current_time);
        dateTextView = (TextView) findViewById(R.id.current_date);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A stored location overrides GlobalConsts.LOCATION, which history requests send as CITY.
        // An empty stored value leaves the global unchanged.
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length()>0) {
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
        }
        //初始化指針图片
        pm25_indoor_bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.leti_pointer)).getBitmap();
        pm25_outdoor_bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.leti_pointer)).getBitmap();
        angleStart = calDegree(0);
        angleStartOut = calDegree(0);
        // Both pointer bitmaps are redrawn rotated to the angle calDegree gives for 0;
        // createBitmap with filter true smooths the rotated image.
        matrix.setRotate(angleStart);
        pm25_indoor_bitmap = Bitmap.createBitmap(pm25_indoor_bitmap, 0, 0, pm25_indoor_bitmap.getWidth(), pm25_indoor_bitmap.getHeight(), matrix, true);
        pm25_outdoor_bitmap = Bitmap.createBitmap(pm25_outdoor_bitmap, 0, 0, pm25_outdoor_bitmap.getWidth(), pm25_outdoor_bitmap.getHeight(), matrix, true);
        pm25_indoor_pointer.setImageBitmap(pm25_indoor_bitmap);
        pm25_outdoor_pointer.setImageBitmap(pm25_outdoor_bitmap);
        // Starts the 40 s weather timer and queues the first real-data fetch after 4 s and the
        // first history fetch after historyIntervalTime. After the first history run that field
        // stays at 60 s, so on a later resume the first history fetch waits a minute.
        InitWeatherDetail();
        historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
        ewmAuthHandler.postDelayed(realDataRunnable, ewmIntervalTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoUpdateDateTime.purge();
        autoWeatherTimer.cancel();
        autoWeatherTimer = new Timer();
        ewmAuthHandler.removeCallbacks(realDataRunnable);
        // Passing null removes every pending callback on historyAuthHandler. That includes the
        // delayed weather-history runnable posted inside historyRunnable, which
        // removeCallbacks(historyRunnable) alone would not reach.
        historyAuthHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        autoUpdateDateTime.cancel();
        autoWeatherTimer.cancel();
        // Both bitmaps are assigned together in onResume, so checking the indoor one covers the
        // outdoor one as well.
        if (pm25_indoor_bitmap != null) {
            pm25_indoor_bitmap.recycle();
            pm25_outdoor_bitmap.recycle();
        }
    }

    /**
     * Truncates a decimal string to int, so "35.9" gives 35. Null, empty or unparseable text gives
     * 0, which message 13 treats as not a usable value.
     */
    private int parsePm25(String text) {
        try {
            return (int) Float.parseFloat(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * DATETIME
     */
    private void InitNowDateTime() {
        // Sets the date label at once and then every 20 s, using the part of
        // DateUtils.getCurrentDateTime before the first space. The Timer thread hands the work to
        // runOnUiThread because views may only be changed on the main thread.
        autoUpdateDateTime.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        String[] current = DateUtils.getCurrentDateTime()
                                .split(" ");
                        dateTextView.setText(current[0]);
                    }
                });
            }
        }, 0, 20000);
    }
    private void setDeviceDatetime(String datetime) {
        // Fills the time and date labels from the reading's creation-time string, using the two
        // DateUtils helpers to split it.
        String tempDatetime = DateUtils.getReciveHour(datetime);
        timeTextView.setText(tempDatetime);
        dateTextView.setText(DateUtils.getReciveYMD(datetime));
    }

    /**
     * Real Data Refresh
     */
    Runnable realDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread every ewmIntervalTime (4 s), while the fetch itself runs on
            // a new thread in loadReal. It reposts itself before returning, and an exception stops
            // the cycle until the next onResume.
            try {
                if (currentSensor.length() > 0) {
                    loadReal(currentSensor);
                }
                ewmAuthHandler.postDelayed(this, ewmIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
                ewmAuthHandler.removeCallbacks(this);
            }
        }
    };
    public void loadReal(final String deviceId) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                // A successful fetch goes to handler as what 1 with the DevicePO. A failure goes
                // as what 2 with the exception, which handleMessage drops through its default
                // branch.
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("DEVICEID", deviceId);
                    DevicePO realResult = NetAccessUtil.requestReal(params);
                    msg.what = 1;
                    msg.obj = realResult;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;// Network exception
                    msg.obj = e;
                }
                // sendMessage moves the result to the main thread, where handler was created.
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Weather Refresh
     */
    private void InitWeatherDetail() {
        // Calls Pm25RankUtil.GetOutdoorPM25USA on the main thread immediately and then every 40 s,
        // passing handler so its result comes back as a message. A failure is only logged, and the
        // timer keeps running.
        autoWeatherTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Pm25RankUtil.GetOutdoorPM25USA(handler);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 40000);
    }

    /**
     * 折綫圖
     */
    private void initChart(){
        // Configures the axes once; the handler sets the data later, each time history arrives.
        // Only the left Y axis is shown, with 5 labels, and the X axis requests chartDataNum
        // labels along the bottom.
        this.historyChart.setDrawGridBackground(false);
        this.historyChart.setDescription("");
        XAxis xl = historyChart.getXAxis();
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(false);
        xl.setLabelCount(chartDataNum);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis yl = historyChart.getAxisLeft();
        yl.setLabelCount(5);
        yl.setDrawGridLines(false);
        yl.setDrawAxisLine(false);
        historyChart.getAxisRight().setEnabled(false);
        this.historyChart.animateY(700);
    }
    private LineData generateDataBar(String dataPm25,String dataOutdoorPm25,String strdate) {
        // Builds new chart data from the raw strings on each call. Between redraws, only
        // historyPm25, historyOutdoorPm25 and strRecDate persist.
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        ArrayList<String> ambients = new ArrayList<String>();
        ArrayList<String> predictions = new ArrayList<String>();
        // The formatter captures this labels list, so each rebuild installs a new formatter that
        // matches the new date.
        final ArrayList<String> labls = getXLabels(strdate);
        historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Clamps the axis value to a label index: with 10 labels, 12.0 reads label 9 and
                // -1.0 reads label 0. An empty list shows no text.
                return labls.isEmpty() ? "" : labls.get(Math.min(Math.max((int) value, 0), labls.size() - 1));
            }
            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        int[] colors = new int[chartDataNum];
        //本機資料
        ArrayList<Entry> entries = getData(1, dataPm25,colors);
        //LineDataSet's config
        LineDataSet indoorSet = new LineDataSet(entries, "Indoor");
        indoorSet.setCubicIntensity(2.2f);
        indoorSet.setDrawFilled(false);
        indoorSet.setDrawCircles(false);
        indoorSet.setLineWidth(1.2f);
        indoorSet.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
        indoorSet.setDrawCircleHole(false);
        indoorSet.setColor(Color.rgb(160,120,90));
        indoorSet.setDrawValues(false);
        // The indoor series is always added, even with no entries. The outdoor series is added
        // only when its string is non-empty.
        sets.add(indoorSet);
        if (dataOutdoorPm25.length()>0){//室外資料
            ArrayList<Entry> outdoorEntries = getData(2, dataOutdoorPm25, colors);
            LineDataSet outdoorSet = new LineDataSet(outdoorEntries, "Outdoor");
            outdoorSet.setCubicIntensity(2.2f);
            outdoorSet.setDrawFilled(false);
            outdoorSet.setDrawCircles(false);
            outdoorSet.setLineWidth(1.3f);
            outdoorSet.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
            outdoorSet.setDrawCircleHole(false);
            outdoorSet.setColor(Color.rgb(0,160,255));
            outdoorSet.setDrawValues(false);
            sets.add(outdoorSet);
        }
        LineData lineData = new LineData(sets);
        return lineData;
    }

    /**
     * Asks DateUtils for chartDataNum label strings based on strDate. Any exception from DateUtils
     * leaves the list empty, and the formatter then shows no labels.
     */
    private ArrayList<String> getXLabels(String strDate){
        ArrayList<String> labels = new ArrayList<>();
        String[] dateLabels;
        try {
            dateLabels = DateUtils.getNMinitueBefore(strDate, chartDataNum);
            for (int i = 0; i < dateLabels.length; i++){
                labels.add(dateLabels[i]);
            }
        } catch (Exception e) {

        }
        return labels;
    }
    /**
     * Turns the last chartDataNum comma-separated values into entries at x = 0..9. Fewer values
     * than that give no entries at all, and null is treated as an empty string. String.split drops
     * trailing empty parts, so "4,5," counts as 2 values.
     */
    private ArrayList<Entry> getData(int type,String data,final int[] colors){
        ArrayList<Entry> entries = new ArrayList<>();
        String[] chartData = (data==null?"":data).split(",");
        int dataValue = 0;
        int i = 0;
        int j = 0;
        // Example: with 12 values, indexes 2 to 11 become x 0 to 9.
        if (chartData.length>=chartDataNum) {
            for ( i= chartData.length-chartDataNum; i < chartData.length; i++) {
                // "x" and empty parts still take an x position, so the points after them stay in
                // their time slots.
                if (chartData[i].equals("x")) {//错误数据作为0项
                    entries.add(new Entry(j, 0));
                    if (type==1) {
                        colors[j] = getPm25StateColorRGB(0);
                    }
                    if (type==2) {
                        colors[j] = getPm25StateColorRGB(0);
                    }
                    j++;
                }else if (chartData[i].length()==0) {
                    //空数据作为0项
                    entries.add(new Entry(j, 0));
                    j++;
                }else{
                    dataValue=0;
                    try {
                        // The value is rounded to a whole number, so "12.5" plots as 13.
                        dataValue = Math.round(Float.parseFloat(chartData[i]));
                        // Indoor values 0 to 5 are raised to 5, and 71 to 500 are compressed with
                        // integer math as 70 + (v - 70) * 2 / 430. So 300 gives 70 + 460 / 430 =
                        // 71, and 500 gives 72. Negative values and values above 500 pass
                        // unchanged.
                        if (type==1) {
                            if (dataValue>=0&&dataValue<=5) {
                                dataValue = 5;
                            }
                            if (dataValue>70&&dataValue<=500) {
                                dataValue = 70+(dataValue-70)*2/430;
                            }
                        }
                    } catch (Exception e) {
                        // A value that fails to parse plots as 0 at its position.
                        e.printStackTrace();
                    }
                    entries.add(new Entry(j, dataValue));
                    if (type==1) {
                        colors[j] = getPm25StateColorRGB(dataValue);
                    }
                    if (type==2) {
                        colors[j] = getPm25StateColorRGB(dataValue);
                    }
                    j++;
                }
            }
        }
        return entries;
    }
    Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests 24-hour history of type D8 for the current sensor. One second later it
            // posts a weather-history request on the same handler with the same parameter map, and
            // both results return to handler. An AppException shows a toast, and the cycle
            // continues.
            try {
                if (currentSensor.length() > 0) {
                    final Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("DEVICEID", currentSensor);
                    paramMap.put("TYPE", "D8");
                    paramMap.put("CITY", GlobalConsts.LOCATION);//量测地点
                    try {
                        NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
                    } catch (AppException e) {
                        UIUtil.ToastMessage(mContext,"网络请求异常");
                    }
                   historyAuthHandler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           try {
                               NetAccessUtil.getWeatherHistoryInfo(paramMap,handler);
                           } catch (AppException e) {
                               UIUtil.ToastMessage(mContext,"网络请求异常");
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   }, 1000);
                }
                // From here on the interval is one minute; only the first run used the initial 6
                // s.
                historyIntervalTime = 60 * 1000;
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            }
        }
    };

    /**
     * Handle
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Handles results on the main thread by msg.what: 1 is live readings, 10 device
            // history, 13 weather history, 11 a weather snapshot, and 17 an outdoor PM2.5 string.
            // Any other code, including 2 from loadReal, is ignored.
            switch (msg.what) {
                case 1: {//Real Data
                    //设置数值
                    DevicePO po = (DevicePO) msg.obj;
                    // A reading with no parameters changes nothing, not even the timestamp.
                    if ((po != null) && (po.getParam().size() != 0)) {
                        setDeviceDatetime(po.getCreateTime());// 设置最后更新时间
                        Map<String, String> realData = po.getParam();
                        if (realData != null) {
                            // Each sensor key is parsed in its own try block, so a bad value skips
                            // only that gauge or bar and leaves its previous display in place.
                            if (realData.containsKey("SensorNo_216_SensorData")) {
                                try {
                                    int pmV = Math.round(Float.parseFloat(realData.get("SensorNo_216_SensorData")));
                                    // Same remapping as the indoor chart series. For example, 3
                                    // shows as 5, and 300 shows as 71 and points at
                                    // calXdDegree(71) = 60 + 21*90/50 = 97.8 degrees.
                                    if (pmV>=0&&pmV<=5) {
                                        pmV = 5;
                                    }
                                    if (pmV>70&&pmV<=500) {
                                        pmV = 70+(pmV-70)*2/430;
                                    }
                                    angleEnd = calXdDegree(pmV);
                                    RotateAnimation animation = new RotateAnimation(angleStart, angleEnd,
                                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(1000);
                                    // setFillAfter keeps the pointer at the end angle after the
                                    // one-second turn, and storing angleEnd lets the next reading
                                    // start from there.
                                    animation.setFillAfter(true);
                                    pm25_indoor_pointer.startAnimation(animation);
                                    angleStart = angleEnd;
                                    sensorTypeText_indoor_pm25_value.setText("" + pmV);
                                    sensorTypeText_indoor_pm25_value.setTextColor(getPm25StateColorRGB(pmV));
                                } catch (Exception e) {

                                }
                            }

                            //voc
                           if (realData.containsKey("SensorNo_217_SensorData")) {
                                try {
                                    int vocV = Math.round(Float.parseFloat(realData.get("SensorNo_217_SensorData")));
                                    vocProgressbar.setProgress(vocV);
                                    vocProgressbar.setReachedBarColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
                                    vocProgressbar.setProgressTextColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
                                } catch (Exception e) {

                                }
                            }
                            //hum
                            if (realData.containsKey("SensorNo_202_SensorData")) {
                                try {
                                    int humV = Math.round(Float.parseFloat(realData.get("SensorNo_202_SensorData")));
                                    humProgressbar.setProgress(humV);
                                    humProgressbar.setReachedBarColor(getResources().getColor(GlobalConsts.getHumStateColor(humV)));
                                    humProgressbar.setProgressTextColor(getResources().getColor(GlobalConsts.getHumStateColor(humV)));
                                } catch (Exception e) {

                                }
                            }
                            //co2
                            if (realData.containsKey("SensorNo_48_SensorData")) {
                                try {
                                    int co2V = Math.round(Float.parseFloat(realData.get("SensorNo_48_SensorData")));
                                    co2Progressbar.setProgress(co2V);
                                    co2Progressbar.setMax(5000);
                                    co2Progressbar.setReachedBarColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
                                    co2Progressbar.setProgressTextColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
                break;
                case 10: {//Device History Data
                    HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
                    // Messages without REC_DATE are ignored and leave the chart as it is. The date
                    // is kept in strRecDate for later outdoor-only redraws.
                    if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {
                        strRecDate = mHashMap.get("REC_DATE");
                        String recData = mHashMap.get("REC_DATA");
                        String sensorType = mHashMap.get("SENSOR");
                        //设置数值
                        if (sensorType.equals("D8")) {
                            historyPm25 = "";
                            historyPm25 = recData;
                        }
                        historyChart.setData(generateDataBar(historyPm25, historyOutdoorPm25,strRecDate));
                        Legend l = historyChart.getLegend();
                        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
                        historyChart.invalidate();
                    }
                }
                break;
                case 13: {//Weather History Data
                    historyAqiPOList = (List<HistoryAqiPO>) msg.obj;
                    // 保留最近的一段数据
                    if (historyOutdoorPm25.length() > 200) {
                        historyOutdoorPm25 = historyOutdoorPm25.substring(historyOutdoorPm25.length() - 100);
                    }
                    // 数据不足时用第一个有效PM25值填充
                    if (historyOutdoorPm25.split(",").length < chartDataNum + 3) {
                        for (int i = 0; i < historyAqiPOList.size(); i++) {
                            HistoryAqiPO po = historyAqiPOList.get(i);
                            if (parsePm25(po.getPm25()) > 0) {
                                for (int j = 0; j < chartDataNum; j++) {
                                    historyOutdoorPm25 = historyOutdoorPm25 + (historyAqiPOList.get(i).getPm25() + ",");
                                }
                                break;
                            }
                        }
                    }
                    // 每5次追加一个有效PM25值
                    countWeatherHis = countWeatherHis % 5;
                    if (countWeatherHis == 0) {
                        for (int i = 0; i < historyAqiPOList.size(); i++) {
                            if (parsePm25(historyAqiPOList.get(i).getPm25()) > 0) {
                                historyOutdoorPm25 = historyOutdoorPm25 + (historyAqiPOList.get(i).getPm25() + ",");
                                break;
                            }
                        }
                    }
                    countWeatherHis++;
                    // Redraws both series with the last indoor data and date, so the chart updates
                    // even when no new device history has arrived.
                    historyChart.setData(generateDataBar(historyPm25, historyOutdoorPm25,strRecDate));
                   historyChart.invalidate();
                }
                break;
                case 11://Weather Data Refresh
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        initWeather(mChkPointAqi);
                    }
                    break;
                case 17: {//獲取室外PM25
                    String pm25 = (String)msg.obj;
                    try {
                        // Parsing truncates, so "35.8" gives 35. Values of 0 or below, and strings
                        // that fail to parse, leave the gauge and the window untouched.
                        int pmW = (int)Float.parseFloat(pm25);
                        if (pmW>0) {
                            angleEndOut = calXdDegree(pmW);
                            RotateAnimation animationOut = new RotateAnimation(angleStartOut,angleEndOut,
                                    Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                            animationOut.setDuration(1000);
                            animationOut.setFillAfter(true);
                            pm25_outdoor_pointer.startAnimation(animationOut);
                            angleStartOut = angleEndOut;
                            sensorTypeText_outdoor_pm25_value.setText("" + pmW);
                            sensorTypeText_outdoor_pm25_value.setTextColor(getPm25StateColorRGB(pmW));
                            //Weather History Data
                            if (historyWeather.size() == 0) {
                                for (int i = 0; i < 15; i++) {
                                    historyWeather.add(pm25);
                                }
                            }
                            int minitu = Calendar.getInstance().get(Calendar.MINUTE);
                            if (minitu%5==0) {
                                historyWeather.remove(0);
                                historyWeather.add(pm25);
                            }
                            // The join replaces the whole outdoor string, including whatever
                            // message 13 appended; getData plots only the last 10 of the 15
                            // values.
                            historyOutdoorPm25 = StringUtils.join(historyWeather.toArray(), ",");
                        }
                    } catch (Exception e) {

                    }
                }
                break;
                default:
                    break;
            }
        }

    };

    /**
     * Weather
     * @param chkPointAQI
     */
    private void initWeather(final  ChkPointAQI chkPointAQI) {
        // Runs only when the map has the key dd. Only the d8 value, held in pm25, drives the
        // display: it turns the outdoor gauge and sets that gauge's number and color.
        Map<String,String> map = chkPointAQI.getAqis();
        if ( map != null && map.containsKey("dd")){
            // Only the first comma-separated value of each key is read, with a trailing ".0"
            // stripped.
            String temp = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$","");
            String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$","");
            String humi = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$","");
            String aqi = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$","");
            String co2 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$","");
            String tvoc = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$","");
            String pm10 = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$","");
            String pm1 = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$","");
            String pres = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$","");
            try {
                // Integer.parseInt needs a whole number, which the ".0" stripping makes possible
                // for text like "42.0". A value like "42.5" fails, and the gauge stays where it
                // was.
                int pmW = Integer.parseInt(pm25);
                angleEndOut = calXdDegree(pmW);
                RotateAnimation animationOut = new RotateAnimation(angleStartOut,angleEndOut,
                        Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                animationOut.setDuration(1000);
                animationOut.setFillAfter(true);
                pm25_outdoor_pointer.startAnimation(animationOut);
                angleStartOut = angleEndOut;
                sensorTypeText_outdoor_pm25_value.setText(""+pmW);
                sensorTypeText_outdoor_pm25_value.setTextColor(getPm25StateColorRGB(pmW));
            } catch (Exception e) {

            }
        }
    }

    //旧的实时数据刻度角度换算
    private float calDegree(float value){
        // Maps 0..500 onto -60..240 degrees in four linear pieces: 0-50 spans 60 degrees, 50-100
        // spans 90, 100-300 spans 90, and 300-500 spans 60. For example, 75 gives 25*90/50 = 45.
        // Negative input stays at -60, and anything above 500 gives 240.
        float degree = -60;
        if(value >= 0 && value <= 50){//角度覆盖60°
            degree = -60 + (value*60 / 50);
        }
        if(value > 50 && value <= 100){//角度覆盖90°
            degree = ((value-50)*90 / 50);
        }
        if(value > 100 && value <= 300){//角度覆盖90°,指数是200
            degree = 90+((value-100)*90 / 200);
        }
        if(value > 300 && value <= 500){//角度覆盖60°,指数是200
            degree = 180+((value-300)*60 / 200);
        }
        if(value > 500){
            degree = 240;
        }
        return degree;
    }
    //新的实时数据刻度角度换算
    private float calXdDegree(float value){
        // Same pieces as calDegree shifted up by 60 degrees, so the range is 0..300. For example,
        // 200 gives 150 + 100*90/200 = 195, and 400 gives 240 + 30 = 270. Negative input gives 0,
        // and anything above 500 gives 300.
        float degree = 0;
        if(value >= 0 && value <= 50){
            degree = value*60 / 50;
        }
        if(value > 50 && value <= 100){
            degree = 60+((value-50)*90 / 50);
        }
        if(value > 100 && value <= 300){
            degree = 150+((value-100)*90 / 200);
        }
        if(value > 300 && value <= 500){
            degree = 240+((value-300)*60 / 200);
        }
        if(value > 500){
            degree = 300;
        }
        return degree;
    }
    /**
     * 根据PM25浓度设置颜色RGB
     * @param pmValue
     * @return
     */
    public static int getPm25StateColorRGB(int pmValue){
        // Bands are 0-58 light cyan, 59-150 green, 151-320 yellow, 321-450 red and above 450
        // purple; negative values fall through to black. For example, 100 is green.
        int pm25Color = Color.rgb(0, 0, 0);
        if (pmValue >= 0 && pmValue <= 58) {
            pm25Color = Color.rgb(94,244,234);
        }else if(pmValue >= 59 && pmValue <= 150){
            pm25Color = Color.rgb(0,228,0);
        }else if(pmValue >= 151 && pmValue <= 320){
            pm25Color = Color.rgb(255,255,0);
        }else if(pmValue >= 321 && pmValue <= 450){
            pm25Color = Color.rgb(255,0,0);
        }else if(pmValue > 450){
            pm25Color = Color.rgb(143,63,151);
        }
        return pm25Color;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens Chunqin_historyActivity with the push_bottom transition pair and
        // returns true, which consumes the key. Every other key goes to the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(mContext, Chunqin_historyActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }else {
            flag =  super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
