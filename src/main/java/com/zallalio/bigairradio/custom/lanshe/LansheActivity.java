/*
 * Shows live air readings for up to four sensor devices, one zone each, and draws their recent
 * PM2.5 and CO2 history as two line charts. After onResume calls loadDevices, the device list
 * comes back to handler as message 3, which starts deviceRollRunnable. That loop asks loadReal for
 * one device every 2 seconds, and each reply arrives as message 1 and repaints that device's zone.
 * In parallel, historyRunnable on historyAuthHandler requests PM2.5 and CO2 history for one device
 * per tick; each reply arrives as message 10, is stored in the device's slot of HISTORY_DATA or
 * HISTORY_DATA_CO2, and all four slots are redrawn. The device's order, read from deviceMaps,
 * picks both the zone and the chart series, so it is expected to be 0 to 3, and onPause stops both
 * loops until the next onResume.
 */
package com.zallalio.bigairradio.custom.lanshe;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ProgressView_lanshe;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LansheActivity extends BaseActivity {

    /**
     * Gauges per zone: initThisView sets their sensor type once and handler sets their value. Zone
     * 4 alone has a CO2 gauge, matching handler, which shows CO2 only for order 3.
     */
    private ProgressView_lanshe zone1_progress_pm25;
    private ProgressView_lanshe zone1_progress_temp;
    private ProgressView_lanshe zone1_progress_hum;

    private ProgressView_lanshe zone2_progress_pm25;
    private ProgressView_lanshe zone2_progress_temp;
    private ProgressView_lanshe zone2_progress_hum;

    private ProgressView_lanshe zone3_progress_pm25;
    private ProgressView_lanshe zone3_progress_temp;
    private ProgressView_lanshe zone3_progress_hum;

    private ProgressView_lanshe zone4_progress_pm25;
    private ProgressView_lanshe zone4_progress_temp;
    private ProgressView_lanshe zone4_progress_hum;
    private ProgressView_lanshe zone4_progress_co2;

    /**
     * Value labels beside the gauges; handler writes the rounded reading with a unit suffix, or
     * "--" plus the unit when the reading is empty or missing.
     */
    private TextView zone1_pm25_value;
    private TextView zone1_temp_value;
    private TextView zone1_hum_value;

    private TextView zone2_pm25_value;
    private TextView zone2_temp_value;
    private TextView zone2_hum_value;

    private TextView zone3_pm25_value;
    private TextView zone3_temp_value;
    private TextView zone3_hum_value;

    private TextView zone4_pm25_value;
    private TextView zone4_temp_value;
    private TextView zone4_hum_value;
    private TextView zone4_co2_value;

    /**
     * Zone title labels; handler fills them with the device name after two spaces, and while a
     * title is blank after trimming it first slides in from its right edge, so a zone animates
     * only until it holds a non-blank name.
     */
    private TextView zone1;
    private TextView zone2;
    private TextView zone3;
    private TextView zone4;

    /**
     * Date of the most recent history reply of either type; generateDataBar builds the X labels of
     * whichever chart it is redrawing from this value.
     */
    private String strRecDate;

    private LineChart pm25HistoryChart;
    private LineChart co2HistoryChart;

    /**
     * Created while the activity is constructed on the main thread, so deviceRollRunnable runs on
     * the main thread.
     */
    private  Handler deviceRoll =new Handler();
    /**
     * Set between onResume and onPause; message 3 starts the rotation only while it is true, so a
     * device list that arrives after onPause does not restart polling.
     */
    private boolean resumed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initThisView has to run before initChart and initChartCo2, because they use the chart
        // fields it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_screen_lanshe);
        initThisView();
        initView();
        initChart();
        initChartCo2();
    }

    /**
     * Binds every zone view and both charts, and gives each gauge the sensor type it displays
     * (PM25, TEMP, HUM or CO2).
     */
    private void initThisView(){
        zone1_progress_pm25=(ProgressView_lanshe)findViewById(R.id.zone1_progress_pm25);
        zone1_progress_pm25.setSensorType("PM25");
        zone1_progress_temp=(ProgressView_lanshe)findViewById(R.id.zone1_progress_temp);
        zone1_progress_temp.setSensorType("TEMP");
        zone1_progress_hum=(ProgressView_lanshe)findViewById(R.id.zone1_progress_hum);
        zone1_progress_hum.setSensorType("HUM");

        zone2_progress_pm25=(ProgressView_lanshe)findViewById(R.id.zone2_progress_pm25);
        zone2_progress_pm25.setSensorType("PM25");
        zone2_progress_temp=(ProgressView_lanshe)findViewById(R.id.zone2_progress_temp);
        zone2_progress_temp.setSensorType("TEMP");
        zone2_progress_hum=(ProgressView_lanshe)findViewById(R.id.zone2_progress_hum);
        zone2_progress_hum.setSensorType("HUM");

        zone3_progress_pm25=(ProgressView_lanshe)findViewById(R.id.zone3_progress_pm25);
        zone3_progress_pm25.setSensorType("PM25");
        zone3_progress_temp=(ProgressView_lanshe)findViewById(R.id.zone3_progress_temp);
        zone3_progress_temp.setSensorType("TEMP");
        zone3_progress_hum=(ProgressView_lanshe)findViewById(R.id.zone3_progress_hum);
        zone3_progress_hum.setSensorType("HUM");

        zone4_progress_pm25=(ProgressView_lanshe)findViewById(R.id.zone4_progress_pm25);
        zone4_progress_pm25.setSensorType("PM25");
        zone4_progress_temp=(ProgressView_lanshe)findViewById(R.id.zone4_progress_temp);
        zone4_progress_temp.setSensorType("TEMP");
        zone4_progress_hum=(ProgressView_lanshe)findViewById(R.id.zone4_progress_hum);
        zone4_progress_hum.setSensorType("HUM");
        zone4_progress_co2=(ProgressView_lanshe)findViewById(R.id.zone4_progress_co2);
        zone4_progress_co2.setSensorType("CO2");

        zone1_pm25_value =(TextView)findViewById(R.id.zone1_pm25_value);
        zone1_temp_value =(TextView)findViewById(R.id.zone1_temp_value);
        zone1_hum_value =(TextView)findViewById(R.id.zone1_hum_value);

        zone2_pm25_value =(TextView)findViewById(R.id.zone2_pm25_value);
        zone2_temp_value =(TextView)findViewById(R.id.zone2_temp_value);
        zone2_hum_value =(TextView)findViewById(R.id.zone2_hum_value);

        zone3_pm25_value =(TextView)findViewById(R.id.zone3_pm25_value);
        zone3_temp_value =(TextView)findViewById(R.id.zone3_temp_value);
        zone3_hum_value =(TextView)findViewById(R.id.zone3_hum_value);

        zone4_pm25_value =(TextView)findViewById(R.id.zone4_pm25_value);
        zone4_temp_value =(TextView)findViewById(R.id.zone4_temp_value);
        zone4_hum_value =(TextView)findViewById(R.id.zone4_hum_value);
        zone4_co2_value =(TextView)findViewById(R.id.zone4_co2_value);

        zone1 =(TextView)findViewById(R.id.zone1);
        zone2 =(TextView)findViewById(R.id.zone2);
        zone3 =(TextView)findViewById(R.id.zone3);
        zone4 =(TextView)findViewById(R.id.zone4);

        pm25HistoryChart=(com.github.mikephil.charting.charts.LineChart)findViewById(R.id.chart_history_pm25);
        co2HistoryChart=(com.github.mikephil.charting.charts.LineChart)findViewById(R.id.chart_history_co2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed=true;
        // Falls back to a default city name when none is stored, so the location label does not
        // show an empty name.
        if (GlobalConsts.LOCATION.length()==0){
            GlobalConsts.LOCATION = "上海";       //current_city
        }
        location.setText(GlobalConsts.LOCATION);
        // The reply to this request reaches handler as message 3, which starts the device
        // rotation.
        loadDevices(handler);        //自动获取全部设备信息
        // The first history tick waits historyIntervalTime, 6 s on a first start; once a full pass
        // has raised it to 60 s nothing lowers it again, so later resumes wait a minute, and
        // historyIndex carries on from where it stopped.
        historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed=false;
        // Only the rotation runnable is removed; a live-data reply already queued on handler is
        // still handled.
        deviceRoll.removeCallbacks(deviceRollRunnable);
        // A null token removes every pending callback and message on this handler, which takes out
        // both historyRunnable and a CO2 request still waiting out its one-second delay.
        historyAuthHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs historyRunnable and the delayed CO2 request; since it is separate from handler,
     * clearing it in onPause does not drop replies queued on handler.
     */
    private Handler historyAuthHandler=new Handler();
    /**
     * Delay between history ticks; historyRunnable raises it to 60 s when historyIndex wraps, so
     * the first pass over the devices runs 6 s apart and later passes a minute apart.
     */
    private int historyIntervalTime=6*1000;   //默认6秒刷一次

    //-------------------------------------------画历史曲线start--------------------------------------------------------------------------
    private int chartDataNum = 24;
    /**
     * One line colour per zone slot; generateDataBar colours series i with entry i, so it needs an
     * entry for each of the four slots. Each series holds at most chartDataNum points, here 24.
     */
    private int[] HISTORY_COLORS = {
            Color.rgb(249,21,21),Color.rgb(5,215,10),Color.rgb(0,76,229),Color.rgb(241,154,0)
    };
    /**
     * Comma-separated PM2.5 history per zone slot, indexed by device order; a slot that is still
     * empty yields no points and so draws no line.
     */
    private String[] HISTORY_DATA = {"", "", "", ""};
    /**
     * Comma-separated CO2 history per zone slot, laid out and indexed like HISTORY_DATA.
     */
    private String[] HISTORY_DATA_CO2 = {"", "", "", ""};
    /**
     * Position in deviceCodeList of the device polled last; it starts at -1 so the first tick
     * polls position 0.
     */
    int index=-1;
    /**
     * Each tick moves index on and polls that device. With three devices index runs 0, 1, 2, 0;
     * with six it wraps after 3, so at most the first four devices are polled. Because this
     * already runs on the main thread, runOnUiThread runs the step at once, so an exception from
     * it reaches the catch, the re-post is skipped and the rotation stays stopped until message 3
     * posts it again.
     */
    Runnable deviceRollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LansheActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index++;  //定时切换设备
                        // For an empty list size-1 is -1, so index resets to 0 and get(0) throws,
                        // which ends the loop through the catch.
                        if (index>(deviceCodeList.size()-1) || index>=4){
                            index=0;
                        }
                        loadReal(deviceCodeList.get(index),handler);
                    }
                });
                // The next tick is posted only after this tick's step has run.
                deviceRoll.postDelayed(deviceRollRunnable, 1000*2);   //都要执行2秒间隔
            } catch (Exception e) {
                e.printStackTrace();
                deviceRoll.removeCallbacks(deviceRollRunnable);
            }
        }
    };
    /**
     * Receives replies from the network helpers: 1 carries one device's live reading, 3 the device
     * list, 10 one history series.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:   //动态刷新实时数据
                    DeviceNewPO po = (DeviceNewPO)msg.obj;
                    // tempPO is the stored record for this device; its order, not the one in the
                    // reply, decides the zone, and a reply for a device missing from deviceMaps
                    // changes nothing.
                    DeviceNewPO tempPO = po!=null ? deviceMaps.get(po.getDeviceId()) : null;
                    if (po!=null && tempPO!=null){
                        if (po!=null){
                            po.setOrder(tempPO.getOrder());
                            // The name is looked up by order, so deviceNameList must follow the
                            // same order as the zone slots.
                            final String deviceN = "  " + deviceNameList.get(po.getOrder());
                            if (po.getOrder()==0){
                                if (zone1.getText().toString().trim().length()==0){
                                    // getRight is the label's right edge in its parent; animating
                                    // translationX from that value to 0 moves the label from that
                                    // offset back to its layout position over one second.
                                    final int transX=zone1.getRight();
                                    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone1, "translationX", new float[]{transX, 0});
                                    transAnimator.setDuration(1000);
                                    transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    transAnimator.start();
                                }
                                zone1.setText(deviceN);
                            }
                            if (po.getOrder()==1){
                                if (zone2.getText().toString().trim().length()==0){
                                    final int transX=zone2.getRight();
                                    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone2, "translationX", new float[]{transX, 0});
                                    transAnimator.setDuration(1000);
                                    transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    transAnimator.start();
                                }
                                zone2.setText(deviceN);
                            }
                            if (po.getOrder()==2){
                                if (zone3.getText().toString().trim().length()==0){
                                    final int transX=zone3.getRight();
                                    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone3, "translationX", new float[]{transX, 0});
                                    transAnimator.setDuration(1000);
                                    transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    transAnimator.start();
                                }
                                zone3.setText(deviceN);
                            }
                            if (po.getOrder()==3){
                                if (zone4.getText().toString().trim().length()==0){
                                    final int transX=zone4.getRight();
                                    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone4, "translationX", new float[]{transX, 0});
                                    transAnimator.setDuration(1000);
                                    transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    transAnimator.start();
                                }
                                zone4.setText(deviceN);
                            }
                            // The reading is rounded to a whole number, so "35.5" becomes 36 and
                            // is compared as "36μg". Each zone animates only when that text
                            // differs from what it shows, so the same value arriving on every
                            // rotation does not bounce the label again. A string that fails to
                            // parse falls into the empty catch and leaves the previous value on
                            // screen.
                            if (po.getAir_value()!=null && po.getAir_value().length()>0){
                                try {
                                    final int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                    String pmStr = pmV+"μg";
                                    if (po.getOrder()==0 && !pmStr.equals(zone1_pm25_value.getText().toString())){
                                        int transY=0;
                                        // The label bounces 35 px down from its layout position and back over
                                        // 600 ms. The listener below writes the new number and bar
                                        // only on frames whose animated value is at least 28, so
                                        // they change during the bounce rather than before it.
                                        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone1_pm25_value, "translationY", new float[]{transY, transY+35, transY});
                                        transAnimator.setDuration(600);
                                        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                Float value = (Float) animation.getAnimatedValue();
                                                if (value>=28f){
                                                    zone1_progress_pm25.setCurrentCount(pmV);
                                                    zone1_pm25_value.setText(pmV+"μg");
                                                }
                                            }
                                        });
                                        transAnimator.start();
                                    }
                                    if (po.getOrder()==1 && !pmStr.equals(zone2_pm25_value.getText().toString())){
                                        int transY=0;
                                        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone2_pm25_value, "translationY", new float[]{transY, transY+35, transY});
                                        transAnimator.setDuration(600);
                                        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                Float value = (Float) animation.getAnimatedValue();
                                                if (value>=28f){
                                                    zone2_progress_pm25.setCurrentCount(pmV);
                                                    zone2_pm25_value.setText(pmV+"μg");
                                                }
                                            }
                                        });
                                        transAnimator.start();
                                    }
                                    if (po.getOrder()==2 && !pmStr.equals(zone3_pm25_value.getText().toString())){
                                        int transY=0;
                                        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone3_pm25_value, "translationY", new float[]{transY, transY+35, transY});
                                        transAnimator.setDuration(600);
                                        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                Float value = (Float) animation.getAnimatedValue();
                                                if (value>=28f){
                                                    zone3_progress_pm25.setCurrentCount(pmV);
                                                    zone3_pm25_value.setText(pmV+"μg");
                                                }
                                            }
                                        });
                                        transAnimator.start();
                                    }
                                    if (po.getOrder()==3 && !pmStr.equals(zone4_pm25_value.getText().toString())){
                                        int transY=0;
                                        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(zone4_pm25_value, "translationY", new float[]{transY, transY+35, transY});
                                        transAnimator.setDuration(600);
                                        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                Float value = (Float) animation.getAnimatedValue();
                                                if (value>=28f){
                                                    zone4_progress_pm25.setCurrentCount(pmV);
                                                    zone4_pm25_value.setText(pmV+"μg");
                                                }
                                            }
                                        });
                                        transAnimator.start();
                                    }
                                } catch (Exception e) {

                                }
                            }else {
                                // A missing or empty reading zeroes the gauge and shows "--μg", so
                                // the last number does not stay up.
                                if (po.getOrder()==0){
                                    zone1_progress_pm25.setCurrentCount(0);
                                    zone1_pm25_value.setText("--μg");
                                }
                                if (po.getOrder()==1){
                                    zone2_progress_pm25.setCurrentCount(0);
                                    zone2_pm25_value.setText("--μg");
                                }
                                if (po.getOrder()==2){
                                    zone3_progress_pm25.setCurrentCount(0);
                                    zone3_pm25_value.setText("--μg");
                                }
                                if (po.getOrder()==3){
                                    zone4_progress_pm25.setCurrentCount(0);
                                    zone4_pm25_value.setText("--μg");
                                }
                            }
                            // Temperature is written at once, with no bounce; "23.4" rounds to 23
                            // and shows as "23℃". A parse failure leaves the old value.
                            if (po.getTemp_value()!=null && po.getTemp_value().length()>0){
                                try {
                                    final int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                    if (po.getOrder()==0){
                                        zone1_progress_temp.setCurrentCount(tempV);
                                        zone1_temp_value.setText(tempV+"℃");
                                    }
                                    if (po.getOrder()==1){
                                        zone2_progress_temp.setCurrentCount(tempV);
                                        zone2_temp_value.setText(tempV+"℃");
                                    }
                                    if (po.getOrder()==2){
                                        zone3_progress_temp.setCurrentCount(tempV);
                                        zone3_temp_value.setText(tempV+"℃");
                                    }
                                    if (po.getOrder()==3){
                                        zone4_progress_temp.setCurrentCount(tempV);
                                        zone4_temp_value.setText(tempV+"℃");
                                    }
                                } catch (Exception e) {

                                }
                            }else {
                                // A missing or empty temperature zeroes the gauge of the device's
                                // zone and shows "--℃".
                                if (po.getOrder()==0){
                                    zone1_progress_temp.setCurrentCount(0);
                                    zone1_temp_value.setText("--℃");
                                }
                                if (po.getOrder()==1){
                                    zone2_progress_temp.setCurrentCount(0);
                                    zone2_temp_value.setText("--℃");
                                }
                                if (po.getOrder()==2){
                                    zone3_progress_temp.setCurrentCount(0);
                                    zone3_temp_value.setText("--℃");
                                }
                                if (po.getOrder()==3){
                                    zone4_progress_temp.setCurrentCount(0);
                                    zone4_temp_value.setText("--℃");
                                }
                            }
                            // Humidity uses the same rounding, so "56.5" shows as "57%"; a parse
                            // failure leaves the old value.
                            if (po.getHum_value()!=null && po.getHum_value().length()>0){
                                try {
                                    final int humV =  Math.round(Float.parseFloat(po.getHum_value()));
                                    if (po.getOrder()==0){
                                        zone1_progress_hum.setCurrentCount(humV);
                                        zone1_hum_value.setText(humV+"%");
                                    }
                                    if (po.getOrder()==1){
                                        zone2_progress_hum.setCurrentCount(humV);
                                        zone2_hum_value.setText(humV+"%");
                                    }
                                    if (po.getOrder()==2){
                                        zone3_progress_hum.setCurrentCount(humV);
                                        zone3_hum_value.setText(humV+"%");
                                    }
                                    if (po.getOrder()==3){
                                        zone4_progress_hum.setCurrentCount(humV);
                                        zone4_hum_value.setText(humV+"%");
                                    }
                                } catch (Exception e) {

                                }
                            }else {
                                // A missing or empty humidity zeroes the gauge and shows "--%".
                                if (po.getOrder()==0){
                                    zone1_progress_hum.setCurrentCount(0);
                                    zone1_hum_value.setText("--%");
                                }
                                if (po.getOrder()==1){
                                    zone2_progress_hum.setCurrentCount(0);
                                    zone2_hum_value.setText("--%");
                                }
                                if (po.getOrder()==2){
                                    zone3_progress_hum.setCurrentCount(0);
                                    zone3_hum_value.setText("--%");
                                }
                                if (po.getOrder()==3){
                                    zone4_progress_hum.setCurrentCount(0);
                                    zone4_hum_value.setText("--%");
                                }
                            }
                            // CO2 is parsed for every device but shown only for order 3, the one
                            // zone with a CO2 gauge; readings from other orders are dropped.
                            if (po.getCo2_value()!=null && po.getCo2_value().length()>0){
                                try {
                                    int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                    if (po.getOrder()==3){
                                        zone4_progress_co2.setCurrentCount(co2V);
                                        zone4_co2_value.setText(co2V+"ppm");
                                    }
                                } catch (Exception e) {

                                }
                            }else {
                                // An empty CO2 reading clears the zone 4 gauge only when this
                                // device holds order 3.
                                if (po.getOrder()==3){
                                    zone4_progress_co2.setCurrentCount(0);
                                    zone4_co2_value.setText("--ppm");
                                }
                            }
                        }else {
                            if (po.getOrder()==0){
                                zone1_progress_pm25.setCurrentCount(0);
                                zone1_pm25_value.setText("--μg");
                                zone1_progress_temp.setCurrentCount(0);
                                zone1_temp_value.setText("--℃");
                                zone1_progress_hum.setCurrentCount(0);
                                zone1_hum_value.setText("--%");
                            }
                            if (po.getOrder()==1){
                                zone2_progress_pm25.setCurrentCount(0);
                                zone2_pm25_value.setText("--μg");
                                zone2_progress_temp.setCurrentCount(0);
                                zone2_temp_value.setText("--℃");
                                zone2_progress_hum.setCurrentCount(0);
                                zone2_hum_value.setText("--%");
                            }
                            if (po.getOrder()==2){
                                zone3_progress_pm25.setCurrentCount(0);
                                zone3_pm25_value.setText("--μg");
                                zone3_progress_temp.setCurrentCount(0);
                                zone3_temp_value.setText("--℃");
                                zone3_progress_hum.setCurrentCount(0);
                                zone3_hum_value.setText("--%");
                            }
                            if (po.getOrder()==3){
                                zone4_progress_pm25.setCurrentCount(0);
                                zone4_pm25_value.setText("--μg");
                                zone4_progress_temp.setCurrentCount(0);
                                zone4_temp_value.setText("--℃");
                                zone4_progress_hum.setCurrentCount(0);
                                zone4_hum_value.setText("--%");
                                zone4_progress_co2.setCurrentCount(0);
                                zone4_co2_value.setText("--ppm");
                            }
                        }
                    }
                    break;
                case 3:   //刷新layout
                    List<DevicePO> poList = (List<DevicePO>)msg.obj;
                    // A null or empty list leaves the zones and the rotation as they are.
                    if (poList!=null && poList.size()>0) {
                        getData(poList);
                        // currentSensor is set to the first device of the list.
                        currentSensor = poList.get(0).getDeviceId();
                        // Each device list that arrives while resumed posts another rotation
                        // start. Removing callbacks in onPause is what keeps resumed screens from
                        // running more than one loop.
                        if (resumed){
                            deviceRoll.postDelayed(deviceRollRunnable, 1000*1);   //1秒后开始轮换设备
                        }
                    }
                    break;
                case 10:    //画历史曲线
                    HashMap<String,String> mHashMap = (HashMap<String,String>)msg.obj;   //PM25 CO2历史参数
                    // A map without REC_DATE is ignored; the other keys come from the same map.
                    if (mHashMap!=null && mHashMap.containsKey("REC_DATE")){
                        strRecDate = mHashMap.get("REC_DATE");
                        String recData = mHashMap.get("REC_DATA");
                        String sensorType = mHashMap.get("SENSOR");    //传感器类型
                        String deviceId = mHashMap.get("DEVICEID");
                        final DeviceNewPO currentPO = deviceMaps.get(deviceId);
                        // Only this device's slot is replaced; the other three keep their last
                        // data, and all four series are redrawn together. When deviceId is not in
                        // deviceMaps no slot changes, but the chart is still rebuilt with labels
                        // from the new strRecDate.
                        if (sensorType.equals("D8")){
                            historyPm25 = "";
                            historyPm25 = recData;
                            if (currentPO!=null){
                                int order = currentPO.getOrder();
                                // order indexes a four-entry array, so it has to be 0 to 3.
                                HISTORY_DATA[order] = historyPm25;
                            }
                            // setData swaps in the rebuilt series and invalidate makes the chart
                            // draw them.
                            pm25HistoryChart.setData(generateDataBar(HISTORY_DATA, strRecDate));
                            pm25HistoryChart.invalidate();
                        }
                        if (sensorType.equals("30")){
                            historyCo2 = "";
                            historyCo2 = recData;
                            if (currentPO!=null){
                                int order = currentPO.getOrder();
                                HISTORY_DATA_CO2[order] = historyCo2;
                            }
                            co2HistoryChart.setData(generateDataBar(HISTORY_DATA_CO2, strRecDate));
                            co2HistoryChart.invalidate();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last raw history string of each type, overwritten by each reply before it is copied into its
     * slot.
     */
    private String historyCo2="";
    private String historyPm25="";
    /**
     * Position in deviceCodeList for history requests; separate from index, so history and live
     * polling move through the devices at their own paces.
     */
    int historyIndex=-1;
    /**
     * Each tick fetches PM2.5 history for one device and CO2 history one second later, both
     * answered as message 10. With two devices, ticks at 6 s and 12 s cover positions 0 and 1; the
     * tick at 18 s wraps to 0 and sets the interval to 60 s, so the next tick is at 78 s and each
     * device is then refreshed every two minutes.
     */
    Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                historyIndex++;  //定时切换设备
                if (historyIndex>(deviceCodeList.size()-1) ||historyIndex>=4){
                    historyIndex=0;
                    historyIntervalTime = 60*1000;   //1分钟刷一次
                }
                // A device with an empty code is skipped, but it still uses up its tick.
                if (deviceCodeList.get(historyIndex).length()>0){
                    // One map serves both requests; the delayed CO2 request overwrites TYPE in
                    // this same map.
                    final Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("DEVICEID", deviceCodeList.get(historyIndex));
                    //PM25
                    paramMap.put("TYPE", "D8");   //D8表示PM25         30表示CO2
                    try {
                        NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
                    } catch (AppException e) {
                        UIUtil.ToastMessage(mContext, "网络请求异常");
                    }
                    // Puts one second between the PM2.5 and CO2 requests for the same device.
                    // The CO2 request is posted to historyAuthHandler, so the UI is not held.
                    historyAuthHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //CO2
                            paramMap.put("TYPE", "30");   //D8表示PM25         30表示CO2
                            try {
                                NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
                            } catch (AppException e) {
                                UIUtil.ToastMessage(mContext, "网络请求异常");
                            }
                        }
                    }, 1000);
                }
                // Re-posted whether or not a request was sent; the catch also re-posts, so an
                // exception such as get(0) on an empty deviceCodeList makes the loop retry at the
                // current interval instead of ending it.
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            }
        }
    };

    /**
     * PM2.5 chart: X labels at the bottom, white axis text, six left-axis labels; the 700 ms Y
     * animation starts here, before any data is set.
     */
    private void initChart() {
        pm25HistoryChart.setDrawGridBackground(false);
        pm25HistoryChart.setDescription("");

        XAxis xAxis = pm25HistoryChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = pm25HistoryChart.getAxisLeft();
        yAxis.setTextColor(Color.WHITE);
        yAxis.setLabelCount(6);

        pm25HistoryChart.animateY(700);
    }

    /**
     * CO2 chart, set up the same way as the PM2.5 chart in initChart.
     */
    private void initChartCo2() {
        co2HistoryChart.setDrawGridBackground(false);
        co2HistoryChart.setDescription("");

        XAxis xAxis = co2HistoryChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = co2HistoryChart.getAxisLeft();
        yAxis.setTextColor(Color.WHITE);
        yAxis.setLabelCount(6);

        co2HistoryChart.animateY(700);
    }

    /**
     * Builds one series per slot of data, coloured by slot index, and installs X labels on the
     * matching chart. Each call rebuilds every series from the stored strings, so a series keeps
     * its line until its slot is replaced.
     */
    private LineData generateDataBar(String[] data,String strdate) {
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        for (int i = 0; i < data.length; i++) {
            new ArrayList<>();
            // getData yields an empty list for a slot with fewer than chartDataNum fields, so that
            // series draws nothing.
            ArrayList<Entry> entries = getData(1, data[i]);
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setCubicIntensity(0.2f);
            dataSet.setDrawFilled(false);
            // Circles are turned off, so the line shows no point markers.
            dataSet.setDrawCircles(false);
            dataSet.setLineWidth(2f);
            dataSet.setCircleSize(5f);
            dataSet.setHighLightColor(Color.rgb(244, 117, 117));
            dataSet.setColor(HISTORY_COLORS[i]);

            sets.add(dataSet);

        }
        // Labels are computed once per rebuild and captured by the formatter, so each chart keeps
        // its own list until it is rebuilt.
        final ArrayList<String> labls = getXLabels(strdate);
        // The label formatter is attached to the X axis of the chart whose data is being built.
        (data == HISTORY_DATA_CO2 ? co2HistoryChart : pm25HistoryChart).getXAxis().setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The X value is truncated to an int and clamped to the label range: with 24
                // labels, 5.7 gives label 5, 30 gives label 23 and -2 gives label 0; an empty
                // label list gives blank labels.
                return labls.isEmpty() ? "" : labls.get(Math.min(Math.max((int) value, 0), labls.size() - 1));
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });


        LineData lineData = new LineData(sets);

        return lineData;
    }

    /**
     * Turns a comma-separated history string into points at x = 0, 1, 2 and so on, using only the
     * last chartDataNum fields. For 30 fields i runs 6 to 29 and x runs 0 to 23. Fewer than 24
     * fields give an empty list, and so does a null string, since "" splits into one field.
     */
    private ArrayList<Entry> getData(int type,String data) {
        ArrayList<Entry> entries = new ArrayList<>();
        data = (data==null?"":data);
        // String.split drops trailing empty fields, so "5,,," counts as one field; an empty field
        // counts only when a non-empty one follows it.
        String[] chartData = data.split(",");
        int j = 0;
        if (chartData.length >= chartDataNum) {
            for (int i = (chartData.length-chartDataNum); i < chartData.length; i++) {
                // An "x" field plots 0 and still takes its x position.
                if (chartData[i].equals("x")) {
                    entries.add(new Entry(j, 0));
                }else {
                    // An empty field also plots 0 and advances x.
                    if (chartData[i].length()==0){
                        entries.add(new Entry(j, 0));
                        j++;
                        continue;
                    }
                    // Stays 0 if the parse fails, so an unreadable field still plots a point at 0
                    // and the loop carries on.
                    int dataValue = 0;
                    try {
                        // The value is rounded to a whole number, so "35.5" plots as 36.
                        dataValue = Math.round(Float.parseFloat(chartData[i]));
                    }catch (Exception e){   //转换失败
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
     * Label strings come from DateUtils for strDate and chartDataNum, and whatever count it
     * returns is kept, since the formatter clamps to it. Any exception leaves the list empty,
     * which shows as blank X labels.
     */
    private ArrayList<String> getXLabels(String strDate) {
        ArrayList<String> labels = new ArrayList<>();
        try {
            String[] dates = DateUtils.getNMinitueBefore(strDate, this.chartDataNum);
            for (int i = 0; i < dates.length; i++) {
                labels.add(dates[i]);
            }
        } catch (Exception e) {

        }
        return labels;
    }
    //-------------------------------------------画历史曲线end--------------------------------------------------------------------------

}
