/*
 * Shows live indoor readings for a list of bound devices, stepping through the devices every 6
 * seconds, next to outdoor weather and air values for the saved location and a QR code for sharing
 * all the devices. Background threads and timers make the network requests through NetAccessUtil
 * and GetWeatherUtil and post Messages to the main-thread handler, whose what code picks the views
 * to update. The device list, index, adapter, isAutoChange and resumed are the state shared
 * between the handler, the roll runnable and the key handler. onResume builds the timers, starts
 * the weather requests and loads the devices; the device reply starts the roll chain, and onPause
 * stops the chains and cancels the timers. Remote keys switch between auto and fixed mode, pick a
 * device in fixed mode, open the edit and location screens, and need a double press of back to
 * exit.
 */
package com.zallalio.bigairradio.normal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.SiteListAdapter;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.EditMainInfoActivity;
import com.zallalio.bigairradio.home.GetWeatherUtil;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.EncodingHandler;
import com.zallalio.bigairradio.util.ListUtils;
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

import org.json.JSONObject;

public class MainNormalRoundCornerListActivity extends Activity {
    private TextView deviceName;
    ListView sensorListView;
    private ArcProgress co2ArcProgressBar;
    private ArcProgress vocArcProgressBar;
    private ArcProgress pmArcProgressBar;
    private ArcProgress tempArcProgressBar;
    private ArcProgress humArcProgressBar;
    private TextView co2ValueTextView;
    private TextView pmValueTextView;
    private TextView pmSolution;
    private TextView pmSuggest;
    private TextView co2Solution;
    private TextView co2Suggest;
    private TextView tempValueTextView;
    private TextView tempSolution;
    private TextView tempSuggest;
    private TextView humValueTextView;
    private TextView humSolution;
    private TextView humSuggest;
    private TextView vocValueTextView;
    private TextView vocSolution;
    private TextView vocSuggest;
    private LinearLayout ll_voc;
    private LinearLayout location_view;
    private LinearLayout middle_view;
    private TextView createTimeTextView;
    private List<String> groupArray;
    private List<List<String>> childArray;
    private ExpandableListView locationPlaceListView;
    SiteListAdapter adapter;
    /**
     * Row of the selected device in sensorListView. It is -1 until the first roll tick, which
     * moves it to 0 in both modes: auto mode increments -1 to 0, and fixed mode resets any
     * negative value to 0.
     */
    int index = -1;
    private Context mContext;
    private BarChart historyChart;
    private TextView current_weather;
    private TextView airHum;
    private TextView airWind;
    private TextView airRecTime;
    private TextView airQuanty;
    private TextView airPollute;
    private TextView airSuggest;
    private TextView airAqi;
    private TextView airTemp;
    private TextView areaName;
    private TextView airPm25;
    private TextView airPm10;
    private TextView airNo2;
    private TextView airSo2;
    private TextView airO3;
    private TextView airCo;
    private TextView ext_name;
    private TextView pm25ProgressBar;
    private TextView pm10ProgressBar;
    private TextView no2ProgressBar;
    private TextView so2ProgressBar;
    private TextView o3ProgressBar;
    private TextView coProgressBar;
    private TextView co2_title;
    private ProgressBar tempProgressBar;
    private ProgressBar humProgressBar;
    private ProgressBar vocProgressBar;
    private ProgressBar pmProgressBar;
    private ProgressBar co2ProgressBar;
    private ImageView share_device;
    private LinearLayout ll_disp1;
    private LinearLayout ll_edt1;
    private LinearLayout ll_txt_disp;
    private LinearLayout ll_edit_disp;
    private TextView txtTitle1;
    private TextView txtTitle2;
    private TextView txtTitle3;
    private EditText edtTitle1;
    private EditText edtTitle2;
    private EditText edtTitle3;
    private TextView company_logo;
    private TextView sensorTypeText_co2;
    private TextView select_location_title;
    private ImageView weather_img;
    /**
     * Parallel lists that getData fills in one loop. Row i of the list shows deviceNameList[i],
     * and deviceCodeList[i] is the id that loadReal fetches for that row, so both lists must keep
     * the same length and order.
     */
    private List<String> deviceNameList = new ArrayList<String>();
    private List<String> deviceCodeList = new ArrayList<String>();
    /**
     * These handlers are created while the activity is constructed on the main thread, so they are
     * bound to the main looper and their runnables run on the UI thread.
     */
    private Handler ewmAuthHandler = new Handler();
    private Handler historyAuthHandler = new Handler();
    /**
     * These timers are recreated in onResume because onPause cancels them, and a cancelled Timer
     * throws IllegalStateException on any later schedule call.
     */
    Timer autoReportDateTime = new Timer();
    Timer autoUpdateDateTime = new Timer();
    Timer autoUpdateWeather = new Timer();
    /**
     * Set from GlobalConsts.CURRENT_SENSORID in onCreate and to the first device id when the list
     * arrives. historyRunnable only tests it for being non-empty.
     */
    private String currentSensor = "";
    private int ewmIntervalTime = 4000;
    private int historyIntervalTime = 6000;
    private int chartDataNum = 16;
    private boolean isFromWeather = true;
    /**
     * Runs airradioRollRunnable, which posts itself again every 6 seconds once started.
     */
    private Handler airradioRollHandler = new Handler();
    private boolean isAlter = false;
    /**
     * When true, each roll tick moves on to the next device. When false, the tick reloads the
     * device at index, which D-pad up and down change. The value is saved as text under
     * custom_lanyundong/auto_change.
     */
    private boolean isAutoChange = true;
    /**
     * True between onResume and onPause. Handler cases 2 and 3 restart the roll chain only while
     * it is true, so a network reply that arrives after onPause does not start the chain again.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up in initView must exist in this layout unless it is null-checked
        // where it is used (company_logo, ll_voc, share_device, the suggest views, edtTitle1).
        setContentView(R.layout.new_main_screen_list_roundcorner_hz);

        mContext = this;
        currentSensor = GlobalConsts.CURRENT_SENSORID;
        // initView has to run before onResume, which writes to areaName and the title views that
        // initView looks up.
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before loadDevices so that the device reply can start the roll chain.
        resumed = true;
        // A saved location takes precedence and is also copied into GlobalConsts.LOCATION, which
        // every weather request reads as its city. Without a saved location, the existing global
        // value is shown.
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {
            areaName.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location"));
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
        } else {
            areaName.setText(GlobalConsts.LOCATION);
        }
        try {
            // An empty value means nothing was saved, so auto mode applies. Boolean.valueOf gives
            // true only for "true" in any letter case, so any other saved text selects fixed mode,
            // and any exception falls back to auto mode.
            if (PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change").length() == 0) {
                isAutoChange = true;
            } else {
                isAutoChange = Boolean.valueOf(PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change"));
            }
        } catch (Exception e) {
            isAutoChange = true;
        }
        try {
            if (PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change").length() == 0) {
                isAutoChange = true;
            } else {
                isAutoChange = Boolean.valueOf(PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change"));
            }
        } catch (Exception e) {
            isAutoChange = true;
        }
        // Copies the saved title texts into the title views each time, so edits made in
        // EditMainInfoActivity appear on return.
        dispEditText();
        // New Timer objects replace the ones cancelled in onPause, and the tasks below are
        // scheduled on them.
        autoReportDateTime = new Timer();
        autoUpdateDateTime = new Timer();
        autoUpdateWeather = new Timer();
        // First run at delay 0, then once a minute on autoUpdateDateTime.
        InitWeatherDetail();
        // Fetches the device list in the background; the reply arrives as case 3 (or case 2 on
        // failure) and starts the roll chain.
        loadDevices();

    }

    /**
     * Stops the history and roll chains and cancels the timers with their tasks; onResume builds
     * new timers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        historyAuthHandler.removeCallbacks(historyRunnable);
        airradioRollHandler.removeCallbacks(airradioRollRunnable);
        // Timer.cancel discards the scheduled tasks and ends the timer thread; a task that is
        // already running still finishes.
        autoUpdateWeather.cancel();
        autoUpdateDateTime.cancel();
        autoReportDateTime.cancel();
    }


    /**
     * Speaks a half-hourly air report built from the values the screen currently shows. It
     * schedules on autoReportDateTime with a 20-second period.
     */
    private void InitNowDateTime() {
        // Runs at once and then every 20 s. A 20-second period hits minute 0 or 30 about three
        // times, so a report can be spoken up to three times within that minute.
        autoReportDateTime.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        //整点和半点播报
                        Calendar calendar = Calendar.getInstance();
                        // 24-hour clock, so at 14:30 the header text carries 14 and 30.
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minitu = calendar.get(Calendar.MINUTE);
                        String speechcontent = "";
                        // The report reads back from the views that the handler filled: the indoor
                        // value and state come from case 1, the outdoor PM2.5 and state from case
                        // 4 or initWeather.
                        String pm25In = pmValueTextView.getText().toString();
                        String pm25InQ=pmArcProgressBar.getBottomText();
                        String pm25Out=airPm25.getText().toString();
                        String pm25OutQ=airQuanty.getText().toString();
                            if (minitu == 0) {
                                // The header and indoor part are added only when the arc already
                                // has a state text. With no indoor state but an outdoor value, the
                                // speech starts directly with the outdoor part.
                                if (pm25InQ.length() > 0) {
                                    speechcontent = "空气电台" + hour + "点整时播报";
                                    speechcontent += GlobalConsts.LOCATION + " 空气质量室内PM2.5数值" + pm25In + "空气质量 " + pm25InQ;
                                }
                                if (pm25Out.length() > 0) {
                                    speechcontent += "室外数值" + pm25Out + " 空气质量 " + pm25OutQ;
                                }
                            }
                            if (minitu == 30) {
                                if (pm25InQ.length() > 0) {
                                    speechcontent = "空气电台" + hour + "点" + minitu + "分播报";
                                    speechcontent += GlobalConsts.LOCATION + " 空气质量室内PM2.5数值" + pm25In + "空气质量 " + pm25InQ;
                                }
                                if (pm25Out.length() > 0) {
                                    speechcontent += "室外数值" + pm25Out + " 空气质量 " + pm25OutQ;
                                }
                            }

                        // At every minute other than 0 and 30 the text stays empty and nothing is
                        // spoken.
                        if(speechcontent.length()>0){
                            HomeApplication.mSpeechSynthesizer.speak(speechcontent);
                        }


                    }
                });
            }
        }, 0, 20000);

    }


    /**
     * Looks up all views once. Most of them are used later without null checks, so the layout must
     * contain them.
     */
    private void initView() {
        location_view = (LinearLayout) findViewById(R.id.location_view);
        middle_view = (LinearLayout) findViewById(R.id.middle_view);
        ll_voc = (LinearLayout) findViewById(R.id.ll_voc);
        company_logo = (TextView) findViewById(R.id.title);
        // The title view is optional in the layout; when it is present and a logo text was saved
        // under company/edt_logo, that text replaces the layout title.
        if (company_logo != null) {
            if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "edt_logo").length() > 0) {
                company_logo.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "edt_logo"));
            }
        }
        createTimeTextView = (TextView) findViewById(R.id.real_createtime);

        pmArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_pm25);
        co2ArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_co2);
        tempArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_temp);
        humArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_hum);
        vocArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_voc);
        sensorListView = (ListView) findViewById(R.id.sensorList);
        // Key events go to the focused view first. Keeping the list and these views unfocusable
        // stops D-pad presses from being used up by list navigation, so they reach onKeyDown.
        sensorListView.setFocusable(false);
        weather_img = (ImageView) findViewById(R.id.weather_img);
        tempSuggest = (TextView) findViewById(R.id.suggest_temp);
        humSuggest = (TextView) findViewById(R.id.suggest_hum);
        vocSuggest = (TextView) findViewById(R.id.suggest_voc);
        pmValueTextView = (TextView) findViewById(R.id.sensorValueText_pm25);
        co2ValueTextView = (TextView) findViewById(R.id.sensorValueText_co2);
        airRecTime = (TextView) findViewById(R.id.current_date);
        airAqi = (TextView) findViewById(R.id.current_aqi);
        airQuanty = (TextView) findViewById(R.id.current_aqi_state);
        airTemp = (TextView) findViewById(R.id.current_temp);
        areaName = (TextView) findViewById(R.id.current_loc);
        areaName.setText(GlobalConsts.LOCATION);
        tempValueTextView = (TextView) findViewById(R.id.real_temp);
        tempValueTextView.setFocusable(false);
        tempSolution = (TextView) findViewById(R.id.solution_temp);
        tempSolution.setFocusable(false);
        tempProgressBar = (ProgressBar) findViewById(R.id.progressBar_temp);
        tempProgressBar.setFocusable(false);
        humValueTextView = (TextView) findViewById(R.id.real_hum);
        humSolution = (TextView) findViewById(R.id.solution_hum);
        humProgressBar = (ProgressBar) findViewById(R.id.progressBar_hum);
        vocValueTextView = (TextView) findViewById(R.id.real_voc);
        vocSolution = (TextView) findViewById(R.id.solution_voc);
        vocProgressBar = (ProgressBar) findViewById(R.id.progressBar_voc);
        deviceName = (TextView) findViewById(R.id.device_name);
        // Shows the current device name from GlobalConsts with a fixed suffix; the roll does not
        // change this text.
        deviceName.setText(GlobalConsts.CURRENT_SENSORID_NAME + " (室内)");
        historyChart = (BarChart) findViewById(R.id.chart_history);

        current_weather = (TextView) findViewById(R.id.current_weather);

        airPm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
        airPm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
        airNo2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
        airSo2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
        airO3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
        airCo = (TextView) findViewById(R.id.pollute_co_value_txt);
        ext_name = (TextView) findViewById(R.id.ext_name);
        pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
        pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
        no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
        so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
        o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
        coProgressBar = (TextView) findViewById(R.id.progressBar_co);
        share_device = (ImageView) findViewById(R.id.share_device);
        co2_title = (TextView) findViewById(R.id.co2_title);
        txtTitle1 = (TextView) findViewById(R.id.txt_title1);
        txtTitle2 = (TextView) findViewById(R.id.txt_title2);
        txtTitle3 = (TextView) findViewById(R.id.txt_title3);
        edtTitle1 = (EditText) findViewById(R.id.edt_title1);
        edtTitle2 = (EditText) findViewById(R.id.edt_title2);
        edtTitle3 = (EditText) findViewById(R.id.edt_title3);
        ll_edit_disp = (LinearLayout) findViewById(R.id.ll_edit_disp);
        ll_txt_disp = (LinearLayout) findViewById(R.id.ll_txt_disp);
        ll_edt1 = (LinearLayout) findViewById(R.id.ll_edt1);
        ll_disp1 = (LinearLayout) findViewById(R.id.ll_disp1);
        sensorTypeText_co2=(TextView)findViewById(R.id.sensorTypeText_co2);

    }

    /**
     * Asks GetWeatherUtil for the weather of GlobalConsts.LOCATION on the autoUpdateWeather timer
     * thread at GlobalConsts.RequestWeatherInterval; the reply is delivered through handler.
     */
    private void InitWeather() {
        autoUpdateWeather.schedule(new TimerTask() {
            @Override
            public void run() {
                GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);
            }
        }, 0, GlobalConsts.RequestWeatherInterval);
    }


    /**
     * Requests the outdoor detail and the forecast for GlobalConsts.LOCATION once a minute. It is
     * called from onResume and again from case 4 when the weather map lacks O3, and each call adds
     * another repeating task.
     */
    private void InitWeatherDetail() {
        autoUpdateDateTime.schedule(new TimerTask() { //定时更新室外空气质量值
            @Override
            public void run() {
                // The TimerTask runs on the timer thread; this hops to the UI thread before making
                // the two requests.
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        // The city is read at each tick, so a location change takes effect on the
                        // next minute without a restart.
                        params.put("CITY", GlobalConsts.LOCATION);
                        try {
                            // Both requests share the same params and reply through handler; a
                            // failure of the first skips the second until the next tick.
                            NetAccessUtil.getWeatherDetailInfo(params, handler);
                            NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
                        } catch (
                                AppException e
                                )

                        {
                            e.printStackTrace();

                        }
                    }
                });
            }
        },0,60000);

    }

    /**
     * Requests the last 24 hours of history for the current device and posts itself again on
     * historyAuthHandler; onPause removes it.
     */
    Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The guard tests currentSensor, while the request itself uses
                // GlobalConsts.CURRENT_SENSORID.
                if (currentSensor.length() > 0) {
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    //获取设备最近24小时历史值
                    paramMap.put("DEVICEID", GlobalConsts.CURRENT_SENSORID);
                    paramMap.put("TYPE", "D8");
                    try {
                        NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
                    } catch (AppException e) {
                        // A failed request only shows a toast; the reschedule below still runs, so
                        // the next attempt comes 60 s later.
                        UIUtil.ToastMessage(mContext, "网络请求异常");
                    }

                }
                // From the first completed run onward the period is 60 s. The initial 6000 is used
                // only when an exception skips this line on the first run and the catch
                // reschedules.
                historyIntervalTime = 60000;
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            } catch (Exception ex) {
                ex.printStackTrace();
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            }
        }
    };

    /**
     * Runs on the main thread, so all view updates happen here. The what codes: 1 real-time
     * readings of one device, 2 a failed request, 3 the device list, 4 a weather map, 11 point air
     * values, 12 the share text, 18 the forecast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The reply to loadReal for the device at index; a null object leaves the
                    // screen unchanged.
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    if (po != null) {
                        createTimeTextView.setText(po.getCreateTime() + " 发布");
                        if (po != null) {
                            if (ll_voc != null) {
                                // The VOC row is hidden first and shown again only if the reply
                                // has a VOC, TVOC or formaldehyde value, so it disappears for
                                // devices without one.
                                ll_voc.setVisibility(View.GONE);
                            }
                            if (po.getAir_value() != null) {
                                try {
                                    // Rounded and clamped to 75, for example "88.6" becomes 89 and
                                    // then 75. The arc, state text and both colours are taken from
                                    // the clamped number.
                                    int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                    if (pmV > 75) {
                                        pmV = 75;
                                    }
                                    pmValueTextView.setText(pmV + "");
                                    pmArcProgressBar.setProgress(pmV);
                                    String soluContent = GlobalConsts.getPm25State(pmV);
                                    pmArcProgressBar.setBottomText(soluContent);
                                    // State texts longer than two characters get a font 9 units
                                    // smaller so they fit under the arc.
                                    float textsize = getResources().getDimension(R.dimen.text_size_level3);
                                    if (soluContent.length() > 2) {
                                        pmArcProgressBar.setBottomTextSize(textsize - 9);
                                    } else {
                                        pmArcProgressBar.setBottomTextSize(textsize);
                                    }
                                    pmArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColorAlpha(pmV)));
                                    pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));

                                } catch (Exception ex) {
                                }
                            }

                            // The raw temperature text is shown even when parsing fails; only the
                            // bar, colours and texts below depend on the parsed value.
                            if (po.getTemp_value() != null) {
                                tempValueTextView.setText(po.getTemp_value());
                                try {
                                    int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                    // The bar is always full; the state is shown by the drawable
                                    // and colour chosen from the rounded value.
                                    tempProgressBar.setProgress(100);
                                    String soluContent = GlobalConsts.getTempSolution(tempV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    tempSolution.setText(soluContent);
                                    tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
                                    tempProgressBar.setProgressDrawable(GlobalConsts.getTempStateDrawable(mContext, tempV));
                                    if (tempSuggest != null) {
                                        tempSuggest.setText(GlobalConsts.getSuggestBySensor("temp", tempV));
                                    }
                                    // When GlobalConsts.isFanti is set, the suggestion text is
                                    // passed through ChineseRevert.change after it has been filled
                                    // in.
                                    if (GlobalConsts.isFanti) {
                                        tempSuggest.setText(ChineseRevert.change(tempSuggest.getText().toString()));
                                    }
                                } catch (Exception ex) {
                                    // On a parse failure the bar is emptied and the suggestion
                                    // cleared, while the raw value text stays.
                                    tempProgressBar.setProgress(0);
                                    if (tempSuggest != null) {
                                        tempSuggest.setText("");
                                    }
                                }
                            }

                            if (po.getHum_value() != null) {
                                humValueTextView.setText(po.getHum_value());
                                try {
                                    int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                    humProgressBar.setProgress(100);
                                    String soluContent = GlobalConsts.getHumSolution(humV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    // These overrides come after the conversion step, so they
                                    // replace the converted text: 15 gives "正常", 45 gives "舒适",
                                    // and 75 keeps the text from getHumSolution.
                                    if (humV <= 20) {
                                        soluContent = "正常";
                                    }
                                    if (humV > 20 && humV < 70) {
                                        soluContent = "舒适";
                                    }
                                    humSolution.setText(soluContent);
                                    humArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHeXiaoHumStateColor(humV)));
                                    humProgressBar.setProgressDrawable(GlobalConsts.getHumStateDrawable(mContext, humV));
                                    if (humSuggest != null) {
                                        humSuggest.setText(GlobalConsts.getSuggestBySensor("hum", humV));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        humSuggest.setText(ChineseRevert.change(humSuggest.getText().toString()));
                                    }
                                } catch (Exception ex) {
                                    humProgressBar.setProgress(0);
                                    if (humSuggest != null) {
                                        humSuggest.setText("");
                                    }
                                }
                            }
                            //pm10
                            if(po.getPm10_value()!=null && po.getPm10_value().length()>0) {
                                try {
                                    // Clamped to 100, so 163 shows as 100. The bottom-text size is
                                    // chosen from the PM10 label length.
                                    int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));
                                    if(pm10V>100){
                                        pm10V=100;
                                    }
                                    // PM10 uses the CO2 arc and text views, which are retitled
                                    // "PM10" with a μg/m³ unit.
                                    co2ValueTextView.setText(pm10V + "");
                                    co2ArcProgressBar.setProgress(pm10V);
                                    co2ArcProgressBar.setBottomText(GlobalConsts.getPm10State(pm10V));
                                    co2_title.setText("PM10");
                                    sensorTypeText_co2.setText("μg/m³");
                                    String soluContent=GlobalConsts.getPm10State(pm10V);
                                    float textsize = getResources().getDimension(R.dimen.text_size_middle);
                                    if (soluContent.length() > 2) {
                                        co2ArcProgressBar.setBottomTextSize(textsize - 6);
                                    } else {
                                        co2ArcProgressBar.setBottomTextSize(textsize);
                                    }
                                    co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColorAlpha(pm10V)));
                                    co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColor(pm10V)));

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // This block runs after the PM10 one and writes the same views, so a
                            // reply with both values shows CO2. The value is clamped at 1000, so
                            // 1350 shows as 1000.
                            if(po.getCo2_value()!=null && po.getCo2_value().length()>0) {
                                try {
                                    int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                    if(co2V>1000){
                                        co2V=1000;
                                    }
                                    co2ValueTextView.setText(co2V + "");
                                    co2ArcProgressBar.setProgress(co2V);
                                    // Uses the GlobalConsts thresholds for the arc state text and
                                    // colours.
                                    co2ArcProgressBar.setBottomText(GlobalConsts.getCo2Solution(co2V));
                                    co2_title.setText("CO₂");
                                    sensorTypeText_co2.setText("ppm");
                                    String soluContent=GlobalConsts.getCo2Solution(co2V);
                                    float textsize = getResources().getDimension(R.dimen.text_size_middle);
                                    if (soluContent.length() > 2) {
                                        co2ArcProgressBar.setBottomTextSize(textsize - 6);
                                    } else {
                                        co2ArcProgressBar.setBottomTextSize(textsize);
                                    }
                                    co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColorAlpha(co2V)));
                                    co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }


                            // VOC, TVOC and formaldehyde all write vocValueTextView, vocSolution
                            // and vocSuggest in this order, so the last value present in the reply
                            // is the one that is shown.
                            if (po.getVoc_value() != null && po.getVoc_value().length() > 0) {
                                vocValueTextView.setText(po.getVoc_value());
                                if (ll_voc != null) {
                                    ll_voc.setVisibility(View.VISIBLE);
                                }
                                try {
                                    int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                    ext_name.setText("VOC");
                                    // Full arc; the state is shown only through the arc colour and
                                    // the bar drawable picked from the rounded value.
                                    vocArcProgressBar.setProgress(100);
                                    String soluContent = GlobalConsts.getVocSolution(vocV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    vocSolution.setText(soluContent);
                                    vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
                                    vocProgressBar.setProgressDrawable(GlobalConsts.getVocStateDrawable(mContext, vocV));
                                    if (vocSuggest != null) {
                                        vocSuggest.setText(GlobalConsts.getSuggestBySensor("VOC", vocV));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        vocSuggest.setText(ChineseRevert.change(GlobalConsts.getSuggestBySensor("VOC", vocV)));
                                    }
                                } catch (Exception ex) {
                                    vocProgressBar.setProgress(0);
                                    if (vocSuggest != null) {
                                        vocSuggest.setText("");
                                    }
                                }
                            }


                            //TVOC
                            if (po.getTvoc_value() != null && po.getTvoc_value().length() > 0) {

                                // Shows the VOC row for a TVOC reading.
                                if (ll_voc != null) {
                                    ll_voc.setVisibility(View.VISIBLE);
                                }
                                try {
                                    float tvocV = Float.parseFloat(po.getTvoc_value());
                                    // Values above 0.06 are clamped, so 0.08 shows as 0.06.
                                    if (tvocV > 0.06) {//最大值为0.06
                                        tvocV = 0.06f;
                                    }
                                    vocValueTextView.setText(tvocV + "");
                                    // Max and progress are both 300, so the arc is drawn full and
                                    // only its colour tells the state.
                                    vocArcProgressBar.setMax(300);
                                    vocArcProgressBar.setProgress(300);
                                    ext_name.setText("TVOC");
                                    String soluContent = GlobalConsts.getTVOCState(tvocV);
                                    // State texts are cut to their first two characters so they
                                    // fit the solution view.
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    vocSolution.setText(soluContent);


                                    vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getTVOCStateColor(tvocV)));

                                    if (vocSuggest != null) {
                                        // With the clamp at 0.06, tvocV * 10 is at most 0.6, so
                                        // for any value from 0 to 0.06 the int cast passes 0.
                                        vocSuggest.setText(GlobalConsts.getSuggestBySensor("tvoc", (int) (tvocV * 10)));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        vocSuggest.setText(ChineseRevert.change(vocSuggest.getText().toString()));
                                    }
                                } catch (Exception ex) {
                                    vocProgressBar.setProgress(0);
                                    if (vocSuggest != null) {
                                        vocSuggest.setText("");
                                    }
                                }

                            }
                            //HCHO甲醛
                            if (po.getHcho_value() != null && po.getHcho_value().length() > 0) {

                                // Formaldehyde is checked last, so when it is present it replaces
                                // what the VOC or TVOC blocks wrote.
                                if (ll_voc != null) {
                                    ll_voc.setVisibility(View.VISIBLE);
                                }
                                try {
                                    float hchoV = Float.parseFloat(po.getHcho_value());
                                    // Values above 0.05 are clamped to 0.05.
                                    if (hchoV > 0.05) {//最大值为0.05
                                        hchoV = 0.05f;
                                    }
                                    vocValueTextView.setText(hchoV + "");
                                    vocArcProgressBar.setMax(300);
                                    vocArcProgressBar.setProgress(300);
                                    ext_name.setText("甲醛");
                                    String soluContent = GlobalConsts.getHchoState(hchoV);
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    vocSolution.setText(soluContent);
                                    vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));

                                    if (vocSuggest != null) {
                                        // Scaled by 100 before the int cast, so the clamp maximum
                                        // 0.05 gives 5 and 0.03 gives about 3.
                                        vocSuggest.setText(GlobalConsts.getSuggestBySensor("hcho", (int) (hchoV * 100)));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        vocSuggest.setText(ChineseRevert.change(vocSuggest.getText().toString()));
                                    }
                                } catch (Exception ex) {
                                    vocProgressBar.setProgress(0);
                                    if (vocSuggest != null) {
                                        vocSuggest.setText("");
                                    }
                                }

                            }

                        }
                    }
                    break;
                case 2:
                    // A failed device-list or real-time request keeps the roll going: the pending
                    // tick is dropped and a new one posted 6 s later, but only while resumed.
                    airradioRollHandler.removeCallbacks(airradioRollRunnable);
                    if (resumed)
                        airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
                    break;
                case 3:
                    // An empty or null list changes nothing here, and no roll tick is posted from
                    // this case.
                    List<DevicePO> poList = (List<DevicePO>) msg.obj;
                    if (poList != null && poList.size() > 0) {
                        getData(poList);
                        // index is kept across list replies; if the new list is shorter, the wrap
                        // check in the next roll tick brings it back into range.
                        currentSensor = deviceCodeList.get(0);
                        adapter = new SiteListAdapter(mContext, deviceNameList, R.layout.listitem);
                        sensorListView.setAdapter(adapter);
                        // Removing the pending tick first keeps a single roll chain even when the
                        // device list arrives more than once.
                        airradioRollHandler.removeCallbacks(airradioRollRunnable);
                        if (resumed)
                            airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
                        // 分享全部设备的二维码 (case 12)
                        GlobalConsts.SHARE_DEVICES = "DEVICE" + ListUtils.join(deviceCodeList).replace(",", ",DEVICE");
                        // The reply comes back as case 12 and is turned into the QR image.
                        NetAccessUtil.getShareDeviceEWM(handler);
                    }
                    break;
                case 4:
                    HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
                    // isFromWeather latches false once a weather map lacks O3 or its pollutant
                    // values fail to parse. After that every later case 4 message is ignored and
                    // the outdoor values come only from InitWeatherDetail.
                    if (isFromWeather) {
                        if (mHashMap != null) {
                            // The day text, temperature and update time are shown for any non-null
                            // map, with or without air data.
                            current_weather.setText(mHashMap.get("day"));
                            if (GlobalConsts.isFanti) {
                                current_weather.setText(ChineseRevert.change(mHashMap.get("day")));
                            }
                            airTemp.setText(mHashMap.get("temp") + "℃");
                            airRecTime.setText(mHashMap.get("updatetime"));

                        }
                        // AQI text, state and colour are set only when the map has a quality
                        // entry; the state comes from the AQI parsed as an int, so "85" gives the
                        // state for 85.
                        if (mHashMap != null && mHashMap.containsKey("quality")) {
                            current_weather.setText(mHashMap.get("day"));
                            airAqi.setText(mHashMap.get("AQI"));
                            airQuanty.setText(GlobalConsts.getAqiState(Integer.parseInt(mHashMap.get("AQI"))));
                            if (GlobalConsts.isFanti) {
                                airQuanty.setText(ChineseRevert.change(GlobalConsts.getAqiState(Integer.parseInt(mHashMap.get("AQI")))));
                            }
                            airQuanty.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(Integer.parseInt(mHashMap.get("AQI").toString()))));

                            // The six pollutant values are shown only when the map has an O3
                            // entry; otherwise isFromWeather latches false.
                            if (mHashMap.containsKey("O3")) {
                                String pm10 = mHashMap.get("PM10");
                                String pm25 = mHashMap.get("PM25");
                                String no2 = mHashMap.get("NO2");
                                String so2 = mHashMap.get("SO2");
                                String o3 = mHashMap.get("O3");
                                String co = mHashMap.get("CO");
                                airPm25.setText(pm25);
                                airPm10.setText(pm10);
                                airNo2.setText(no2);
                                airSo2.setText(so2);
                                airO3.setText(o3);
                                airCo.setText(co);

                                try {
                                    // The values are parsed in this order, and the first one that
                                    // is not an integer, such as "0.8" for CO, stops the remaining
                                    // bars from being updated and latches isFromWeather false.
                                    setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
                                    setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
                                    setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
                                    setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
                                    setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
                                    setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Integer.parseInt(co)));
                                } catch (Exception ex) {
                                    isFromWeather = false;
                                }
                            } else {
                                isFromWeather = false;
                            }

                        }
                        // Falls back to the per-minute detail requests. Each call adds another
                        // repeating task to autoUpdateDateTime; the earlier ones run until onPause
                        // cancels the timer.
                        if (mHashMap == null || !mHashMap.containsKey("O3")) {
                            isFromWeather = false;
                            InitWeatherDetail();
                        }
                        // In landscape a one-line summary is assembled. The first five fields are
                        // always added and show "null" for missing keys; the last four are added
                        // only when present.
                        if (mHashMap != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏状态
                            String weatherText = "";
                            weatherText += "白天：" + mHashMap.get("day");
                            weatherText += "     夜晚：" + mHashMap.get("night");
                            weatherText += "     温度：" + mHashMap.get("temp") + "℃";
                            weatherText += "     湿度：" + mHashMap.get("hum");
                            weatherText += "     风向：" + mHashMap.get("fengxiang");
                            if (mHashMap.containsKey("PM25")) {
                                weatherText += "     PM2.5：" + mHashMap.get("PM25");
                            }
                            if (mHashMap.containsKey("PM10")) {
                                weatherText += "     PM10：" + mHashMap.get("PM10");
                            }
                            if (mHashMap.containsKey("major")) {
                                weatherText += "     主要" + mHashMap.get("major");
                            }
                            if (mHashMap.containsKey("suggest")) {
                                weatherText += "     建议：" + mHashMap.get("suggest");
                            }
                        }
                    }

                    break;
                case 11:
                    // Point air values: the update time and place name are shown, then initWeather
                    // fills the pollutant views. Any exception from initWeather ends this update
                    // silently.
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        try {
                            airRecTime.setText(mChkPointAqi.getUpdateTime());
                            // The place name from this reply replaces the location text set in
                            // onResume.
                            areaName.setText(mChkPointAqi.getName());
                            initWeather(mChkPointAqi);
                        } catch (Exception ex) {

                        }

                    }
                    break;
                case 12:
                    String connect_info = (String) msg.obj;
                    try {
                        // Texts of five characters or fewer are not turned into a QR code, and any
                        // encoding failure leaves the previous image.
                        if (share_device != null && connect_info != null && connect_info.length() > 5) {
                            // The QR bitmap is created with size argument 850 and shown in
                            // share_device.
                            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(connect_info, 850);
                            share_device.setImageBitmap(qrCodeBitmap);
                        }
                    } catch (Exception e) {

                    }

                    break;

                case 18:
                    // The forecast reply; only the entry under key "0001" is used.
                    ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
                    if (mChkPointForcast != null && mChkPointForcast.getAqis() != null) {
                        Map<String, String> map = mChkPointForcast.getAqis();
                        if (map.containsKey("0001")) {
                            try {
                                JSONObject jo = new JSONObject(map.get("0001"));
                                // The weather text comes from the day.type field of that entry's
                                // JSON; a missing field throws JSONException and the catch below
                                // leaves the view as it was.
                                String envir = jo.getJSONObject("day").getString("type");
                                current_weather.setText(envir);
                                // getPic's result is turned into text and parsed as a drawable
                                // resource id.
                                Object ob = WeatherAndPic.getPic(envir);
                                weather_img.setImageDrawable(getResources().getDrawable(Integer.parseInt(ob.toString())));
                                // getLeft is 0 until the view has been laid out, and then the
                                // slide has no distance.
                                int transX = weather_img.getLeft();
                                int cornerXY = 0;
                                // With a left edge of 120 px the image starts at translationX
                                // -120, which is the parent's left edge, and slides back to its
                                // own place.
                                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(weather_img, "translationX", -transX, cornerXY);
                                Collection<Animator> animList = new ArrayList<Animator>();
                                animList.add(transAnimator);
                                AnimatorSet animationSet = new AnimatorSet();
                                animationSet.playTogether(animList);
                                // The slide lasts 10 s and overshoots its end point before
                                // settling.
                                animationSet.setDuration(10000L);
                                animationSet.setInterpolator(new OvershootInterpolator());
                                animationSet.start();
                            } catch (Exception e) {

                            }
                        }
                    }

                    break;
            }
        }

        ;
    };

    /**
     * Fills the outdoor pollutant, AQI and temperature views from the ChkPointAQI map. Each value
     * is the first comma-separated field with a trailing ".0" removed.
     */
    private void initWeather(ChkPointAQI chkPointAQI) {
        Map<String, String> map = chkPointAQI.getAqis();
        if (map != null) {
            // Only "dd" and "c9" are checked. If any other key is missing, its get returns null,
            // toString throws, and no view is changed; the caller's catch ends the update.
            if (map.containsKey("dd") && map.containsKey("c9")) {
                // Keeps the first comma field and drops a trailing ".0", so "35.0,xyz" becomes "35".
                String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
                String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
                String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
                String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
                String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
                String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
                String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
                String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
                String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");

                // All texts are set before any parsing, so a value that is not a number still
                // shows as text while its bar stays unchanged.
                airPm25.setText(pm25);
                airPm10.setText(pm10);
                airNo2.setText(no2);
                airSo2.setText(so2);
                airO3.setText(o3);
                airCo.setText(co);
                airAqi.setText(aqi);
                airTemp.setText(temp + "℃");
                try {
                    // Integer.parseInt fails on values like "35.5" (only ".0" is stripped), which
                    // skips this and every later bar.
                    airQuanty.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
                    airQuanty.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
                    setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
                    setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
                    setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
                    setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
                    setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
                    // CO alone is parsed with Float.valueOf, so a value such as "0.8" still
                    // selects a CO bar.
                    setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
                } catch (Exception ex) {

                }

            }
        }
    }


    /**
     * Static, so the double-press state is shared by every instance of this activity in the
     * process.
     */
    private static Boolean isExit = false;

    /**
     * Each tick selects the device row at index and loads its readings. The tick posts itself
     * again every 6 s until onPause removes it, or until case 2 removes it while the activity is
     * not resumed.
     */
    Runnable airradioRollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // airradioRollHandler was built on the main thread, so runOnUiThread runs this body
                // at once. While adapter is still null the device list is requested again. Any
                // exception reaches the catch below, for example an empty deviceCodeList.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No list yet: the device list is requested again and this tick does
                        // nothing else; the reschedule below still runs.
                        if (adapter == null) {
                            loadDevices();
                            return;
                        }
                        if (!isAutoChange) {
                            // Fixed mode keeps the device but pulls an index left from a longer
                            // list back to 0.
                            if (index > sensorListView.getCount() || index < 0) {
                                index = 0;
                            }
                        } else {
                            index++;
                        }
                        // Wraps at the end of the list: with 3 devices, index 2 becomes 3 and then
                        // 0.
                        if (index >= sensorListView.getCount()) {
                            index = 0;
                        }
                        adapter.setSelectedCount(index);
                        // Redraws the rows so the adapter shows the new selection.
                        adapter.notifyDataSetInvalidated();
                        sensorListView.smoothScrollToPosition(index);
                        sensorListView.setSelection(index);
                        // The readings arrive as case 1; a failure arrives as case 2, which moves
                        // the next tick to 6 s from then.
                        loadReal(deviceCodeList.get(index));

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure in the tick is printed and any pending tick removed; the post after
                // the catch still runs, so the chain continues.
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
            }
                // Runs after both try and catch, so each tick posts the next one 6 s later.
                airradioRollHandler.postDelayed(airradioRollRunnable, 6000);

        }
    };

    /**
     * Fetches the bound devices off the main thread and reports to handler: what 3 with the list
     * (which may be null) or what 2 with the exception.
     */
    public void loadDevices() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                List<DevicePO> deviceList = null;
                try {
                    deviceList = NetAccessUtil.requestBindDevice(mContext);
                    msg.what = 3;
                    msg.obj = deviceList;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                // Sent to the main-thread handler, so the list is used only on the UI thread.
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Fetches the current readings of one device off the main thread; the reply is case 1 with the
     * result, or case 2 with the exception.
     */
    public void loadReal(final String deviceId) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                DeviceNewPO realResult = null;
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("DEVICEID", deviceId);
                    realResult = NetAccessUtil.requestRealNew(params);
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


    /**
     * Rebuilds both parallel lists from the reply in the same order. A null name shows as "null"
     * because it is concatenated to an empty string.
     */
    private void getData(List<DevicePO> poList) {
        deviceNameList.clear();
        deviceCodeList.clear();
        for (DevicePO po : poList) {
            deviceNameList.add("" + po.getName());
            deviceCodeList.add(po.getDeviceId());
        }
    }

    /**
     * The value is a drawable resource id used as the TextView background, which forms a coloured
     * level bar.
     */
    private void setProgressbar(TextView progressBar, int value) {
        progressBar.setBackgroundResource(value);
    }

    /**
     * The first back press arms the exit and shows a toast; a second press within 2 s finishes and
     * ends the process. The timer clears the flag after 2 s and then cancels itself.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000);// 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // System.exit ends the whole process, including all timer threads, right after finish.
            finish();
            System.exit(0);
        }
    }


    private int currentKey = -1;
    /**
     * While true, up, down and right are ignored; left is not gated by it.
     */
    private boolean isAllEdit = false;

    /**
     * Returns true for every key, so super.onKeyDown never runs and back does not close the screen
     * by default; it exits only through exitBy2Click.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the mode and saves it as "true" or "false", which onResume
            // reads back.
            isAutoChange = !isAutoChange;
            if (isAutoChange) {
                UIUtil.ToastMessage(mContext, "自动切换模式");
            } else {
                UIUtil.ToastMessage(mContext, "固定模式");
            }
            PreferenceUtil.saveSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change", "" + isAutoChange);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //点击“上”

            // In auto mode up and down only show a hint, because the next tick would overwrite the
            // choice.
            if (isAutoChange&&!isAllEdit) {
                UIUtil.ToastMessage(mContext, "菜单键进入固定模式，再切换");
            }
            if (!isAutoChange && sensorListView != null && adapter != null && !isAllEdit) {
                // Steps back with wrap-around: with 3 devices, index 0 becomes 2.
                index--;
                if (index < 0) {
                    index = sensorListView.getCount() - 1;
                }
                adapter.setSelectedCount(index);
                adapter.notifyDataSetInvalidated();
                sensorListView.smoothScrollToPosition(index);
                sensorListView.setSelection(index);
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
                // Runs the roll tick at once; in fixed mode it does not move index, so it loads
                // the device just chosen and then goes on every 6 s.
                airradioRollHandler.postDelayed(airradioRollRunnable, 0);
            }

        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { //点击“左”
            // On return, onResume reloads the saved titles and the device list.
            Intent intent = new Intent(mContext, EditMainInfoActivity.class);
            startActivity(intent);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isAllEdit) { //点击“右”
            // On return, onResume reads the saved location into areaName and
            // GlobalConsts.LOCATION.
            Intent intent = new Intent(mContext, Location_Activity.class);
            startActivity(intent);
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //点击“下”
            if (isAutoChange&&!isAllEdit) {
                UIUtil.ToastMessage(mContext, "菜单键进入固定模式，再切换");
            }
            if (!isAutoChange && sensorListView != null && adapter != null && !isAllEdit) {
                // Steps forward with wrap-around: with 3 devices, index 2 becomes 0.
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

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出程序
        }

        return true;
    }


    /**
     * Maps a CO2 value in ppm onto four state texts: up to 1000, 1001 to 1500, 1501 to 2000 and
     * above 2000; for example 1200 gives "良好". The "--" default cannot remain, since the four
     * branches cover every int.
     */
    private String getCo2Solution(int value) {
        String result = "--";//0~~1000~1500~2000~3000
        if (value <= 1000) {
            result = "极优";
        } else if (value > 1000 && value <= 1500) {
            result = "良好";
        } else if (value > 1500 && value <= 2000) {
            result = "沉闷";
        } else if (value > 2000) {
            result = "缺氧";
        }
        return result;
    }

    /**
     * Picks the colour resource with the same thresholds as getCo2Solution, for example 1800 gives
     * co2_value_level_5 and 2500 gives co2_value_level_7.
     */
    private int getCo2StateColor(int value) {
        int result = R.color.co2_value_level_1;//0~~1000~1500~2000~3000
        if (value <= 1000) {
            result = R.color.co2_value_level_1;
            ;
        } else if (value > 1000 && value <= 1500) {
            result = R.color.co2_value_level_3;
        } else if (value > 1500 && value <= 2000) {
            result = R.color.co2_value_level_5;
        } else if (value > 2000) {
            result = R.color.co2_value_level_7;
        }
        return result;
    }


    /**
     * Copies the saved subtitle, logo and address texts into both the edit views and the display
     * views; an empty saved value leaves the layout text unchanged.
     */
    private void dispEditText() {
        // Layouts without edtTitle1 skip the whole step; when it is present, the other five title
        // views are expected as well.
        if (edtTitle1 != null) {
            String title1 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_sub");
            if (title1 != null && title1.length() > 0) {
                edtTitle1.setText(title1);
                txtTitle1.setText(title1);
            }
            String title2 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_logo");
            if (title2 != null && title2.length() > 0) {
                edtTitle2.setText(title2);
                txtTitle2.setText(title2);
            }
            String title3 = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "edt_add1");
            if (title3 != null && title3.length() > 0) {
                edtTitle3.setText(title3);
                txtTitle3.setText(title3);
            }
        }
    }
}
