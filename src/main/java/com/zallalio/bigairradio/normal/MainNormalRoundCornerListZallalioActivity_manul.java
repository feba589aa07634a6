/*
 * Shows live readings for a user's bound air-quality devices on arc and bar gauges, next to
 * outdoor weather and pollutant figures, and speaks alerts. onResume loads the device list on a
 * background thread. Every result comes back as a Message to the single main-thread handler, which
 * fills the name and code lists and starts airradioRollRunnable. That runnable requests the
 * selected device's live data and a batch status for all devices, and it repeats itself. A
 * per-minute timer requests weather detail and forecast into the same handler. Key presses move
 * the selection, toggle automatic stepping, and show or hide the floating menu; onPause stops the
 * loops and the event subscription.
 */
package com.zallalio.bigairradio.normal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.jinbiao.JBSiteListAdapter;
import com.zallalio.bigairradio.home.GetWeatherUtil;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.NotificationPop;
import com.zallalio.bigairradio.otherview.PromotedActionsLibrary;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.PushCustomMessage;
import com.zallalio.bigairradio.util.AppException;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainNormalRoundCornerListZallalioActivity_manul extends Activity {

    /**
     * The what code loadAllReal sends when the batch request throws.
     */
    private static final int MESSAGE_STATE_LOADERROR1 = 111;
    /**
     * The what code the loadTimer countdown sends to hide the floating menu.
     */
    private static final int AUTO_MENU_DISAPPEAR = 115;
    /**
     * Position of the selected row in sensorListView, shared by the roll runnable and the DPAD
     * handlers. It starts at -1, and the first roll step turns it into 0.
     */
    int index = -1;
    private Context mContext;
    private TextView title_custom;
    // 全局view
    private LinearLayout location_view, middle_view;
    private TextView company_logo;
    private TextView deviceName, share_device, current_weather;
    private ArcProgress pmArcProgressBar;
    private ProgressBar pmProgressBar;
    private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar, so2ProgressBar, o3ProgressBar, coProgressBar;
    private ArcProgress co2ArcProgressBar;
    private ArcProgress hchoArcProgressBar;
    private TextView hchoValueTextView;
    private ArcProgress tempArcProgressBar;
    private ArcProgress powerAcrProgressBar;
    private ProgressBar tempProgressBar;
    private ArcProgress vocArcProgressBar;
    private ProgressBar powerProgressBar;
    private ProgressBar vocProgressBar;
    private ProgressBar co2ProgressBar;
    private ArcProgress humArcProgressBar;
    private ProgressBar humProgressBar;
    private TextView pmValueTextView;
    private TextView powerValueTextView;
    private TextView co2ValueTextView;
    private TextView vocValueTextView;
    private TextView tempValueTextView;
    private TextView humValueTextView;
    private TextView tempSolution;
    private TextView humSolution;
    private TextView pmSolution;
    private TextView co2Solution;
    private TextView vocSolution;
    private TextView powerSolution;
    private TextView tempSuggest;
    private TextView humSuggest;
    private TextView pmSuggest;
    private TextView co2Suggest;
    private TextView vocSuggest;
    private TextView powerSuggest;

    private TextView sensorTypeText_pm25;
    private TextView sensorTypeText_hcho;
    private TextView sensorTypeText_co2;
    private TextView sensorValueText_co2;
    private TextView createTimeTextView;
    ListView sensorListView;
    private TextView airRecTime, airQuanty, areaName, airTemp, airAqi;
    private TextView airPm25, airPm10, airNo2, airSo2, airO3, airCo, airWind, airHum, airPollute, airSuggest;
    private BarChart historyChart;
    private ImageView weather_img;
    /**
     * Static, so every instance of this activity shares it. It is true for the two seconds after a
     * first back press; a second press in that time exits.
     */
    private static Boolean isExit = false;
    PromotedActionsLibrary promotedActionsLibrary;
    NotificationPop pushPop;
    JBSiteListAdapter adapter;
    /**
     * Kept parallel to deviceCodeList: entry i is the display name of the device whose id sits at
     * i in that list. getData rebuilds both together, and getNameById relies on that alignment.
     */
    private List<String> deviceNameList = new ArrayList<String>();
    private List<String> deviceCodeList = new ArrayList<String>();
    /**
     * Field initializers run while the activity is constructed on the main thread, so these
     * no-argument handlers post their runnables to the main looper.
     */
    private Handler ewmAuthHandler = new Handler();
    private Handler historyAuthHandler = new Handler();
    /**
     * Timer threads cannot touch views, so tasks scheduled on these timers hop to the UI thread
     * with runOnUiThread before reading or writing widgets.
     */
    Timer autoReportDateTime = new Timer();
    Timer autoUpdateDateTime = new Timer();
    Timer autoUpdateWeather = new Timer();

    /**
     * Requests the 24-hour history of GlobalConsts.CURRENT_SENSORID with type D8, passing the
     * shared handler for the reply, then reposts itself on historyAuthHandler.
     */
    Runnable historyRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // While no sensor is chosen the request is skipped, but the loop still reposts, so
                // polling resumes once currentSensor is set.
                if (currentSensor.length() > 0) {
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("DEVICEID", GlobalConsts.CURRENT_SENSORID);
                    paramMap.put("TYPE", "D8");
                    try {
                        NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
                    } catch (AppException e) {
                        UIUtil.ToastMessage(mContext, "网络请求异常");
                    }
                }
                // From the first completed run on, the loop repeats every 60 000 ms. The initial 6
                // 000 ms value is used only if an exception is thrown before this assignment on
                // the first run.
                historyIntervalTime = 60 * 1000;// 60s秒
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
                // Reposting in the catch keeps one failed request from ending the polling loop.
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            }
        }
    };
    /**
     * Id of the device whose data is shown. It starts empty, is copied from GlobalConsts in
     * onCreate, and is replaced by the first code when a device list arrives.
     */
    private String currentSensor = "";
    /**
     * Delay between roll steps, 11 000 ms, used both when the roll starts after the list loads and
     * when the runnable reposts itself.
     */
    private int ewmIntervalTime = 11 * 1000;// 11秒轮询一次
    private int historyIntervalTime = 6 * 1000; // 6s秒轮询一次
    private int chartDataNum = 16;// 历史数据显示条数
    /**
     * Drives airradioRollRunnable; every place that starts the roll removes pending callbacks
     * first, so only one step is queued at a time.
     */
    private Handler airradioRollHandler = new Handler();
    /**
     * True means the next MENU press opens the menu, as kept in step by onKeyDown and
     * AUTO_MENU_DISAPPEAR.
     */
    private boolean isAlter = false;// 右上角按钮开关
    /**
     * When true, each roll step advances index to the next device. When false, the roll keeps
     * reloading the same device and DPAD up and down change it. It is loaded from preferences in
     * onResume and flipped by DPAD right.
     */
    private boolean isAutoRun = false;// 自动轮询传感器
    /**
     * True between onResume and onPause. The device list reply can arrive after onPause because
     * loadDevices runs on a background thread, and this flag keeps that late reply from restarting
     * the roll.
     */
    private boolean resumed = false;
    /**
     * Counts batches that produced alert text, modulo 10. Speech happens only at 0, so with the 11
     * s roll and an alert in every batch, alerts are spoken about every 110 s.
     */
    private int speechDelay = 0;// 语音播报时间计时器
    /**
     * Main-thread dispatcher for every background result. msg.what selects the case, and msg.obj
     * is cast to the type that case expects without a check.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // 刷新设备树列表
                    List<DevicePO> poList = (List<DevicePO>) msg.obj;
                    // An empty or null list changes nothing: the old lists, adapter and roll stay
                    // as they were.
                    if (poList != null && poList.size() > 0) {
                        // 拿到了设备列表
                        getData(poList);
                        // index is not reset here. If the new list is shorter, the next roll step
                        // clamps index back to 0.
                        currentSensor = deviceCodeList.get(0);
                        adapter = new JBSiteListAdapter(mContext, deviceNameList, R.layout.listitem);
                        sensorListView.setAdapter(adapter);
                        // Removing before posting keeps a single pending roll even when onResume
                        // reloads the list several times.
                        airradioRollHandler.removeCallbacks(airradioRollRunnable);
                        if (resumed)
                            airradioRollHandler.postDelayed(airradioRollRunnable, ewmIntervalTime);
                    }
                    break;
                case 28:
                    // 批量获取实时信息
                    List<DeviceNewPO> dataRealBatch = (List<DeviceNewPO>) msg.obj;
                    // Alerts for all devices in the batch are joined into one utterance below.
                    if (dataRealBatch == null) {
                        return;
                    }
                    try {
                        String speechcontent = "";
                        for (int d = 0; d < dataRealBatch.size(); d++) {
                            DeviceNewPO po = dataRealBatch.get(d);
                            String deviceName = getNameById(po.getDeviceId());
                            // Ids missing from the current list map to an empty name, and those
                            // devices are left out of the announcement.
                            if (deviceName.length() > 0) {
                                if (po.getIsOnLine() == 0) {
                                    speechcontent = speechcontent + deviceName + "已掉线";
                                }
                                // An offline device (0) is reported as dropped. An online device
                                // (1) whose air value is above 150 triggers the fresh-air prompt.
                                // The value may be decimal, such as "12.5"; a non-numeric value
                                // throws, and the outer catch then drops the whole announcement
                                // for this batch.
                                if (po.getIsOnLine() == 1 && Float.parseFloat(po.getAir_value()) > 150) {
                                    speechcontent = speechcontent + deviceName + "污染物超标，请打开新风净化";
                                }
                            }
                        }
                        // Only batches that produced text advance speechDelay, so quiet batches do
                        // not use up the silent slots.
                        if (speechcontent.length() > 0) {
                            if (speechDelay == 0) {
                                HomeApplication.mSpeechSynthesizer.speak(speechcontent);
                            }
                            // The pre-increment yields the new value, which is then reduced modulo
                            // 10: 0 becomes 1, 9 becomes 0, so the tenth alerting batch after a
                            // spoken one speaks again.
                            speechDelay = ++speechDelay % 10;
                        }
                    } catch (Exception e) {
                        // 不影响ui
                    }
                    break;
                case 1: // 设备实时数据
                    // Live data for the one selected device, sent by loadReal.
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    // A null reply resets readings to "--", bars to 0 and suggestions to empty
                    // text, the same as case 2. The null checks skip views this activity never
                    // assigned or that findViewById did not find.
                    if (po == null) {
                        pmValueTextView.setText("--");
                        tempValueTextView.setText("--");
                        humValueTextView.setText("--");
                        co2ValueTextView.setText("--");
                        if (powerValueTextView != null)
                            powerValueTextView.setText("--");
                        vocValueTextView.setText("--");
                        if (pmProgressBar != null)
                            pmProgressBar.setProgress(0);
                        if (tempProgressBar != null)
                            tempProgressBar.setProgress(0);
                        if (humProgressBar != null)
                            humProgressBar.setProgress(0);
                        if (co2ProgressBar != null)
                            co2ProgressBar.setProgress(0);
                        if (vocProgressBar != null)
                            vocProgressBar.setProgress(0);
                        if (powerProgressBar != null)
                            powerProgressBar.setProgress(0);
                        if (vocSuggest != null)
                            vocSuggest.setText("");
                        if (co2Suggest != null)
                            co2Suggest.setText("");
                        if (pmSuggest != null)
                            pmSuggest.setText("");
                        if (humSuggest != null)
                            humSuggest.setText("");
                        if (tempSuggest != null)
                            tempSuggest.setText("");
                        if (powerSuggest != null)
                            powerSuggest.setText("");
                    } else {
                        if (po.getCreateTime() != null)
                            createTimeTextView.setText(po.getCreateTime() + " 室内发布");
                        // Each reading is handled on its own. A missing or empty field leaves that
                        // reading's previous display, and a parse failure affects only that
                        // reading.
                        if (po.getAir_value() != null && po.getAir_value().length() > 0) {
                            pmValueTextView.setText(po.getAir_value());
                            try {
                                // Readings arrive as strings and may be decimal; rounding gives
                                // whole gauge values, for example "35.6" becomes 36.
                                int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                pmArcProgressBar.setProgress(pmV);
                                // The track and fill colours are resource ids that GlobalConsts
                                // picks from the rounded value, then resolved through
                                // getResources.
                                pmArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getPm25StateColorAlpha(pmV)));
                                pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getPm25StateColor(pmV)));
                            } catch (Exception e) {
                            }
                        }
                        if (po.getTemp_value() != null && po.getTemp_value().length() > 0) {
                            tempValueTextView.setText(po.getTemp_value());
                            try {
                                // Temperature feeds both a bar and an arc from one rounded value,
                                // for example "23.4" gives 23 on each.
                                int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                tempProgressBar.setProgress(tempV);
                                tempArcProgressBar.setProgress(tempV);
                                String soluContent = GlobalConsts.getTempSolution(tempV);
                                tempSolution.setText(soluContent);
                                tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getTempStateColor(tempV)));
                                tempProgressBar.setProgressDrawable(GlobalConsts.getTempStateDrawable(
                                        mContext, tempV));
                                if (tempSuggest != null)
                                    tempSuggest.setText(GlobalConsts.getSuggestBySensor("temp", tempV));
                            } catch (Exception e) {
                                // A parse failure zeroes only the bar; the arc keeps its old
                                // value, and the raw text was already written above.
                                tempProgressBar.setProgress(0);
                                if (tempSuggest != null)
                                    tempSuggest.setText("");
                            }
                        }
                        if (po.getHum_value() != null && po.getHum_value().length() > 0) {
                            humValueTextView.setText(po.getHum_value());
                            try {
                                int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                humProgressBar.setProgress(humV);
                                humArcProgressBar.setProgress(humV);
                                String soluContent = GlobalConsts.getHumSolution(humV);
                                humSolution.setText(soluContent);
                                humArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getHumStateColor(humV)));
                                humProgressBar.setProgressDrawable(GlobalConsts.getHumStateDrawable(mContext,
                                        humV));
                                if (humSuggest != null)
                                    humSuggest.setText(GlobalConsts.getSuggestBySensor("hum", humV));
                            } catch (Exception e) {
                                humProgressBar.setProgress(0);
                                if (humSuggest != null)
                                    humSuggest.setText("");
                            }
                        }
                        // The CO2 and PM10 blocks share co2ArcProgressBar and title_custom, and
                        // sensorValueText_co2 and co2ValueTextView hold the same view. When both
                        // fields are present, PM10 runs second and overwrites the title, unit,
                        // scale and number.
                        if (po.getCo2_value() != null && po.getCo2_value().length() > 0) {
                            sensorValueText_co2.setText(po.getCo2_value());
                            title_custom.setText("二氧化碳");
                            // If the layout has no separate unit label, the unit is drawn inside
                            // the arc as its medium text.
                            if (sensorTypeText_co2 != null)
                                sensorTypeText_co2.setText("ppm");
                            else
                                co2ArcProgressBar.setMediumText("ppm");
                            // CO2 uses a 0–5000 ppm scale; PM10 below uses 0–500, so the same arc
                            // reads 1000 ppm as one fifth full and 100 µg/m³ as one fifth full.
                            co2ArcProgressBar.setMax(5000);
                            try {
                                int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                co2ArcProgressBar.setProgress(co2V);
                                co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getCo2StateColorAlpha(co2V)));
                                co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getCo2StateColor(co2V)));
                            } catch (Exception e) {
                            }
                        }
                        if (po.getPm10_value() != null && po.getPm10_value().length() > 0) {
                            title_custom.setText("PM10");
                            co2ValueTextView.setText(po.getPm10_value());
                            if (sensorTypeText_co2 != null)
                                sensorTypeText_co2.setText("μg/m³");
                            else
                                co2ArcProgressBar.setMediumText("μg/m³");
                            co2ArcProgressBar.setMax(500);
                            try {
                                int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));
                                co2ArcProgressBar.setProgress(pm10V);
                                String soluContent = GlobalConsts.getPm10State(pm10V);
                                float textsize = getResources().getDimension(R.dimen.text_size_level3);
                                // State labels longer than two characters get a bottom text 9 px
                                // smaller than the level-3 dimension; shorter labels use the full
                                // size.
                                if (soluContent.length() > 2) {
                                    // 9个PX 单位
                                    co2ArcProgressBar.setBottomTextSize(textsize - 9.0F);
                                } else {
                                    co2ArcProgressBar.setBottomTextSize(textsize);
                                }

                                co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getPm10StateColorAlpha(pm10V)));
                                co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getPm10StateColor(pm10V)));
                            } catch (Exception e) {
                            }
                        }
                        // Unlike the other readings, this one checks only for null. An empty
                        // string reaches parseFloat and throws, and the catch zeroes the bar and
                        // clears the suggestion.
                        if (po.getVoc_value() != null) {
                            vocValueTextView.setText(po.getVoc_value());
                            try {
                                int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                vocArcProgressBar.setMax(100);
                                vocArcProgressBar.setProgress(vocV);
                                vocArcProgressBar.setMediumText("VOC");
                                String soluContent = GlobalConsts.getVocSolution(vocV);
                                vocSolution.setText(soluContent);
                                vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getVocStateColor(vocV)));
                                vocProgressBar
                                        .setProgressDrawable(GlobalConsts.getVocStateDrawable(mContext, vocV));
                                if (vocSuggest != null)
                                    vocSuggest.setText(GlobalConsts.getSuggestBySensor("VOC", vocV));
                            } catch (Exception e) {
                                vocProgressBar.setProgress(0);
                                if (vocSuggest != null)
                                    vocSuggest.setText("");
                            }
                        }
                        // If TVOC is present, it overwrites whatever the VOC block put on the
                        // shared arc, labels and suggestion.
                        if (po.getTvoc_value() != null && po.getTvoc_value().length() > 0) {
                            vocValueTextView.setText(po.getTvoc_value());
                            try {
                                // TVOC keeps its decimals rather than rounding, because the state
                                // text, colour and drawable are chosen from the float.
                                float tvocV = Float.parseFloat(po.getTvoc_value());
                                vocArcProgressBar.setMax(300);
                                // Scaled by 100 onto a 0–300 arc, so 0.5 shows as 50 and 3.0 fills
                                // it; the cast truncates any remainder.
                                vocArcProgressBar.setProgress((int) (tvocV * 100));
                                vocArcProgressBar.setMediumText("TVOC");
                                String soluContent = GlobalConsts.getTVOCState(tvocV);
                                vocSolution.setText(soluContent);
                                vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getTVOCStateColor(tvocV)));
                                vocProgressBar
                                        .setProgressDrawable(GlobalConsts.getTvocStateDrawable(mContext, tvocV));
                                // The suggestion lookup is given the value times ten, truncated,
                                // so 0.5 is looked up as 5 and 1.5 as 15.
                                if (vocSuggest != null)
                                    vocSuggest.setText(GlobalConsts.getSuggestBySensor("tvoc", (int) (tvocV * 10)));
                            } catch (Exception e) {
                                vocProgressBar.setProgress(0);
                                if (vocSuggest != null)
                                    vocSuggest.setText("");
                            }
                        }
                        // HCHO is drawn only when the layout has its arc, with the same times-100
                        // scaling on 0–300: 0.5 shows as 50.
                        if (po.getHcho_value() != null && po.getHcho_value().length() > 0
                                && hchoArcProgressBar != null) {
                            hchoValueTextView.setText(po.getHcho_value());
                            try {
                                float hchoV = Float.parseFloat(po.getHcho_value());
                                hchoArcProgressBar.setMax(300);
                                hchoArcProgressBar.setProgress((int) (hchoV * 100));
                                hchoArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getHchoStateColorAlpha(hchoV)));
                                hchoArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getHchoStateColor(hchoV)));
                            } catch (Exception e) {
                                hchoArcProgressBar.setProgress(0);
                            }
                        }
                        // Power gets its own arc when the layout has one. Otherwise the next block
                        // draws it on the VOC arc and labels, overwriting any VOC or TVOC reading
                        // from this same reply.
                        if (po.getPower_value() != null && powerAcrProgressBar != null) {
                            powerValueTextView.setText(po.getPower_value());
                            try {
                                int powerV = Math.round(Float.parseFloat(po.getPower_value()));
                                powerAcrProgressBar.setMax(100);
                                powerAcrProgressBar.setProgress(powerV);
                                String soluContent = GlobalConsts.getPowerState(powerV);
                                powerSolution.setText(soluContent);
                                powerAcrProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getPowerStateColor(powerV)));
                                if (powerSuggest != null)
                                    powerSuggest.setText(GlobalConsts.getSuggestBySensor("power", powerV));
                            } catch (Exception e) {
                                if (powerSuggest != null)
                                    powerSuggest.setText("");
                            }
                        }
                        // This branch writes to the VOC widgets with a 0–100 scale and the power
                        // state text, colour and suggestion.
                        if (po.getPower_value() != null && powerAcrProgressBar == null) {
                            vocValueTextView.setText(po.getPower_value());
                            try {
                                int powerV = Math.round(Float.parseFloat(po.getPower_value()));
                                vocArcProgressBar.setMax(100);
                                vocArcProgressBar.setProgress(powerV);
                                String soluContent = GlobalConsts.getPowerState(powerV);
                                vocSolution.setText(soluContent);
                                vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(
                                        GlobalConsts.getPowerStateColor(powerV)));
                                if (vocSuggest != null)
                                    vocSuggest.setText(GlobalConsts.getSuggestBySensor("power", powerV));
                            } catch (Exception e) {
                                if (vocSuggest != null)
                                    vocSuggest.setText("");
                            }
                        }
                    }
                    break;
                // loadDevices and loadReal both send this code when their request throws, so
                // either failure resets the live readings the same way.
                case 2: // 加载失败
                    pmValueTextView.setText("--");
                    tempValueTextView.setText("--");
                    humValueTextView.setText("--");
                    co2ValueTextView.setText("--");
                    if (powerValueTextView != null)
                        powerValueTextView.setText("--");
                    vocValueTextView.setText("--");
                    if (pmProgressBar != null)
                        pmProgressBar.setProgress(0);
                    if (tempProgressBar != null)
                        tempProgressBar.setProgress(0);
                    if (humProgressBar != null)
                        humProgressBar.setProgress(0);
                    if (co2ProgressBar != null)
                        co2ProgressBar.setProgress(0);
                    if (vocProgressBar != null)
                        vocProgressBar.setProgress(0);
                    if (powerProgressBar != null)
                        powerProgressBar.setProgress(0);
                    if (vocSuggest != null)
                        vocSuggest.setText("");
                    if (co2Suggest != null)
                        co2Suggest.setText("");
                    if (pmSuggest != null)
                        pmSuggest.setText("");
                    if (humSuggest != null)
                        humSuggest.setText("");
                    if (tempSuggest != null)
                        tempSuggest.setText("");
                    if (powerSuggest != null)
                        powerSuggest.setText("");
                    break;
                // Only the entry under key "0001" is used. Its JSON "day"."type" string is shown
                // as the current weather, and WeatherAndPic turns it into a drawable id.
                case 18: // 天气预报
                    ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
                    if (mChkPointForcast == null || mChkPointForcast.getAqis() == null) {
                    } else {
                        Map<String, String> map = mChkPointForcast.getAqis();
                        // Any JSON, lookup or resource error is swallowed, leaving the previous
                        // weather text and icon.
                        if (map.containsKey("0001")) {
                            try {
                                JSONObject jo = new JSONObject(map.get("0001"));
                                String envir = jo.getJSONObject("day").getString("type");
                                current_weather.setText(envir);
                                Object ob = WeatherAndPic.getPic(envir);
                                weather_img.setImageDrawable(getResources().getDrawable(
                                        Integer.parseInt(ob.toString())));
                                // translationX of minus the view's left offset puts the icon at
                                // the parent's left edge. The icon then slides back to its
                                // laid-out place over 10 s, overshooting before it settles; if the
                                // view is not yet laid out, getLeft is 0 and nothing moves.
                                int transX = weather_img.getLeft();
                                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(weather_img,
                                        "translationX", -transX, 0);
                                Collection<Animator> animList = new ArrayList<Animator>();
                                animList.add(transAnimator);
                                AnimatorSet animationSet = new AnimatorSet(); // 设置动画组合
                                animationSet.playTogether(animList);// 一起播放
                                animationSet.setDuration(10000);// 动画时间执行10000ms
                                // 设置动画执行速率，OvershootInterpolator（超出动画量执行回弹效果）
                                animationSet.setInterpolator(new OvershootInterpolator());
                                animationSet.start();
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case 10: // 设备历史数据24小时-成功
                    HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
                    if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {
                        String s = mHashMap.get("REC_DATE");
                        String s1 = mHashMap.get("REC_DATA");
                    }
                    break;
                // The outdoor report: update time and area name are set directly, and pollutant
                // values go through initWeather.
                case 11: // 天气-成功
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        airRecTime.setText(mChkPointAqi.getUpdateTime());
                        areaName.setText(mChkPointAqi.getName());
                        initWeather(mChkPointAqi);
                    }
                    break;
                // Sent by the countdown thread when menuDelayTime reaches 0.
                case AUTO_MENU_DISAPPEAR:
                    // Clearing isRun stops any countdown loop that is still checking it.
                    isRun = false;
                    if (promotedActionsLibrary != null) {
                        promotedActionsLibrary.setViewGone();
                        // After an automatic hide, flipping isAlter means the next MENU press
                        // opens the menu again instead of trying to hide it.
                        isAlter = !isAlter;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Seconds left before the shown menu hides itself. The countdown thread decrements it, and
     * most key presses reset it to 30.
     */
    int menuDelayTime = 30;
    private boolean isRun = false;

    /**
     * One roll step: choose the row, highlight and scroll to it, and request fresh data. It runs
     * on the main looper, so runOnUiThread executes the inner block at once.
     */
    Runnable airradioRollRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With auto stepping off, index stays put and the same device is refreshed
                        // every step. With it on and three devices, index 2 becomes 3 and is
                        // clamped to 0 below.
                        if (isAutoRun)
                            index++;
                        if (index == -1) {
                            index = 0;
                        }
                        // This clamp also repairs index after the device list was replaced by a
                        // shorter one.
                        if (index >= sensorListView.getCount()) {
                            index = 0;
                        }
                        adapter.setSelectedCount(index);
                        adapter.notifyDataSetInvalidated();
                        sensorListView.smoothScrollToPosition(index);
                        sensorListView.setSelection(index);
                        // Each step requests the selected device's live data, answered by message
                        // 1 or 2, and the batch status of every listed device, answered by message
                        // 28.
                        loadReal(deviceCodeList.get(index));
                        loadAllReal();
                    }
                });
                // Reposting from inside run makes a fixed-delay loop; onPause and the key handlers
                // stop it by removing the callback.
                airradioRollHandler.postDelayed(this, ewmIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
                // Because the inner block runs inline, an exception in it reaches this catch and
                // stops the loop until the list reloads or a DPAD key restarts it.
                airradioRollHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Sets up views and the menu once. Network loading and timers start in onResume, so they
     * restart each time the activity comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_screen_list_roundcorner_kebeile);

        mContext = MainNormalRoundCornerListZallalioActivity_manul.this;
        // A provisional sensor id until the device list reply picks the first listed device.
        currentSensor = GlobalConsts.CURRENT_SENSORID;
        initMenu();
        initView();
        pushPop = new NotificationPop(mContext);

        // Speaks a start message only when voice support is on; onPause speaks the matching exit
        // line.
        if (GlobalConsts.isSupportVoice)
            HomeApplication.mSpeechSynthesizer.speak("开始实时监测，语音正常");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Shows each pushed message in a popup anchored to company_logo for 15 s. Events are received
     * only between register in onResume and unregister in onPause.
     */
    @Subscribe
    public void onEventMainThread(PushCustomMessage event) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // throwing.
        String msg = "" + event.getmMsg();
        String title = event.getmTitle() + ": ";
        pushPop.showPop(company_logo, title, msg, 15 * 1000);

    }

    /**
     * Builds the floating menu inside R.id.container from a main button and two sub-items, edit
     * logo and open location, then hides it; MENU key presses show it.
     */
    private void initMenu() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);

        promotedActionsLibrary = new PromotedActionsLibrary();
        promotedActionsLibrary.setup(getApplicationContext(), frameLayout);

        View.OnClickListener onClickListenerLoc = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 定位
                Intent mIntent = new Intent(mContext, Location_Activity.class);
                startActivity(mIntent);
            }
        };
        View.OnClickListener onClickListenerHistory = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 历史数据
                Intent mIntent = new Intent(mContext, Normal_historyActivity.class);
                startActivity(mIntent);
            }
        };
        View.OnClickListener onClickListenerEdit = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 编辑公司logo
                final EditText inputServer = new EditText(mContext);
                inputServer.setFocusable(true);
                // The dialog opens prefilled with the saved logo text.
                inputServer.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext"));
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // On OK, the label and the company/logotext preference both take
                                // the typed text; nothing is saved if the layout has no logo view.
                                if (company_logo != null) {
                                    company_logo.setText(inputServer.getText().toString());
                                    PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext",
                                            inputServer.getText().toString());
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        };

        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.title_edit), onClickListenerEdit,
                R.id.custom_menu_sub_edit, R.id.custom_menu_sub_loc, -1);
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.city_loc), onClickListenerLoc,
                R.id.custom_menu_sub_loc, R.id.custom_menu_main, R.id.custom_menu_sub_edit);
        promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.ic_add), R.id.custom_menu_main,
                R.id.custom_menu_sub_loc);
        // The menu starts hidden, which matches isAlter starting false.
        promotedActionsLibrary.setViewGone();
    }

    /**
     * Re-registers for push events, restores settings, restarts the weather timer and reloads
     * devices. The roll itself starts only when the device list reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // 注册订阅者
        EventBus.getDefault().register(this);

        // A location saved in preferences wins and is copied into GlobalConsts.LOCATION, which the
        // weather requests read; otherwise the current global value is shown.
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {
            areaName.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location"));
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");

        } else
            areaName.setText(GlobalConsts.LOCATION);
        // Restores the auto-stepping choice that DPAD right saved.
        isAutoRun = PreferenceUtil.getSharedPreferencesSingleBoolean(mContext, "DeviceList", "autoRun");
        // A cancelled java.util.Timer rejects new tasks, so the old timer is cancelled and a fresh
        // one created before InitWeatherDetail schedules on it; onPause cancels it again.
        autoUpdateDateTime.cancel();
        autoUpdateDateTime = new Timer();
        InitWeatherDetail();

        // The reply to this call, message 3, is what starts airradioRollRunnable.
        loadDevices();

    }

    /**
     * Stops the history and roll loops, cancels the weather-detail timer and unregisters from
     * EventBus. Replies already in flight can still arrive afterwards, which is why message 3
     * checks resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // 停止历史数据定时器
        historyAuthHandler.removeCallbacks(historyRunnable);
        // Removing the roll callback stops further steps, but requests already started still
        // deliver their messages.
        airradioRollHandler.removeCallbacks(airradioRollRunnable);
        // 自动刷新天气定时器
        autoUpdateWeather.purge();
        autoUpdateDateTime.cancel();
        autoReportDateTime.purge();
        // 解绑订阅者
        EventBus.getDefault().unregister(this);
        // Only speaks when voice support is on, matching the start message in onCreate.
        if (GlobalConsts.isSupportVoice)
            HomeApplication.mSpeechSynthesizer.speak("已退出实时监测");
    }

    /**
     * Every 20 s, checks the clock on the UI thread. During minute 0 or minute 30 it speaks the
     * indoor PM2.5 value and state plus the outdoor value and state, on every check that falls
     * within that minute.
     */
    private void InitNowDateTime() {
        autoReportDateTime.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The hour is on the 24-hour clock, so half past two in the afternoon is
                        // spoken as 14 and 30.
                        Calendar cal = Calendar.getInstance();
                        int hour = cal.get(Calendar.HOUR_OF_DAY);// 时
                        int minitu = cal.get(Calendar.MINUTE); // 分
                        String speechcontent = "";
                        // The report reads back what the screen currently shows: the indoor value
                        // and the PM2.5 arc's bottom text, and the outdoor value and AQI state
                        // label.
                        String pm25In = pmValueTextView.getText().toString();
                        String pm25InQ = pmArcProgressBar.getBottomText();
                        String pm25Out = airPm25.getText().toString();
                        String pm25OutQ = airQuanty.getText().toString();
                        // Minute 0 uses a whole-hour header, and minute 30 names both hour and
                        // minute.
                        if (minitu == 0) {
                            // 整点报时
                            if (pm25InQ.length() > 0) {
                                speechcontent = "空气电台" + hour + "点整时播报";
                                speechcontent = speechcontent + GlobalConsts.LOCATION
                                        + " 空气质量室内PM2.5数值" + pm25In + "空气质量 " + pm25InQ;
                            }
                            // The outdoor part is appended even when the indoor state is empty;
                            // then the utterance has no time header.
                            if (pm25Out.length() > 0) {
                                speechcontent = speechcontent + "室外数值" + pm25Out + " 空气质量 " + pm25OutQ;
                            }
                        }
                        if (minitu == 30) {
                            // 半点报时

                            if (pm25InQ.length() > 0) {
                                speechcontent = "空气电台" + hour + "点" + minitu + "分播报";
                                speechcontent = speechcontent + GlobalConsts.LOCATION
                                        + " 空气质量室内PM2.5数值" + pm25In + "空气质量 " + pm25InQ;
                            }
                            if (pm25Out.length() > 0) {
                                speechcontent = speechcontent + "室外数值" + pm25Out + " 空气质量 " + pm25OutQ;
                            }
                        }
                        // Nothing is spoken outside those two minutes or when both parts are
                        // empty.
                        if (speechcontent.length() > 0)
                            HomeApplication.mSpeechSynthesizer.speak(speechcontent);
                    }
                });
            }
        }, 0, 20000);// 20秒检查一次
    }

    /**
     * Looks up every view once. Fields never assigned here, such as pmProgressBar, co2ProgressBar,
     * pmSuggest and co2Suggest, stay null, and the handler's null checks skip them.
     */
    private void initView() {
        location_view = (LinearLayout) findViewById(R.id.location_view);
        middle_view = (LinearLayout) findViewById(R.id.middle_view);
        weather_img = (ImageView) findViewById(R.id.weather_img);
        // The logo view is optional; it is filled only when the layout has it and saved text
        // exists.
        try {
            company_logo = (TextView) findViewById(R.id.logo);
            if (company_logo != null)
                if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext").length() != 0) {
                    company_logo.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company",
                            "logotext"));
                }
        } catch (Exception e) {

        }
        title_custom = (TextView) findViewById(R.id.title_custom);
        createTimeTextView = (TextView) findViewById(R.id.real_createtime);
        pmArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_pm25);
        co2ArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_co2);
        tempArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_temp);
        humArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_hum);
        vocArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_voc);
        powerAcrProgressBar = (ArcProgress) findViewById(R.id.arcProgress_power);
        hchoArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_hcho);
        sensorListView = (ListView) findViewById(R.id.sensorList);
        tempSuggest = (TextView) findViewById(R.id.suggest_temp);
        humSuggest = (TextView) findViewById(R.id.suggest_hum);
        vocSuggest = (TextView) findViewById(R.id.suggest_voc);
        powerSuggest = (TextView) findViewById(R.id.suggest_power);
        pmValueTextView = (TextView) findViewById(R.id.sensorValueText_pm25);
        hchoValueTextView = (TextView) findViewById(R.id.sensorValueText_hcho);
        // co2ValueTextView and sensorValueText_co2 are found by the same id, so the CO2 and PM10
        // blocks write into one view.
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
        powerValueTextView = (TextView) findViewById(R.id.real_power);
        powerSolution = (TextView) findViewById(R.id.solution_power);
        powerProgressBar = (ProgressBar) findViewById(R.id.progressBar_power);
        historyChart = (BarChart) findViewById(R.id.chart_history);
        current_weather = (TextView) findViewById(R.id.current_weather);
        airPm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
        airPm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
        airNo2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
        airSo2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
        airO3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
        airCo = (TextView) findViewById(R.id.pollute_co_value_txt);
        pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
        pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
        no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
        so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
        o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
        coProgressBar = (TextView) findViewById(R.id.progressBar_co);
        sensorTypeText_pm25 = (TextView) findViewById(R.id.sensorTypeText_pm25);
        sensorTypeText_hcho = (TextView) findViewById(R.id.sensorTypeText_hcho);
        sensorTypeText_co2 = (TextView) findViewById(R.id.sensorTypeText_co2);
        // The same view as co2ValueTextView, looked up a second time under the name the CO2 block
        // uses.
        sensorValueText_co2 = (TextView) findViewById(R.id.sensorValueText_co2);
    }

    /**
     * Requests weather for GlobalConsts.LOCATION at once and then every
     * GlobalConsts.RequestWeatherInterval, directly from the timer thread, with the reply going to
     * the shared handler.
     */
    private void InitWeather() {
        // 定时拉取数据
        autoUpdateWeather.schedule(new TimerTask() {
            @Override
            public void run() {
                GetWeatherUtil.GetWeatherXml(GlobalConsts.LOCATION, handler);
            }
        }, 0, GlobalConsts.RequestWeatherInterval);
    }

    /**
     * Starts at once and repeats every 60 000 ms. Each tick posts to the UI thread and requests
     * weather detail and forecast for the current location, and the replies come back through the
     * shared handler.
     */
    private void InitWeatherDetail() {

        autoUpdateDateTime.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // GlobalConsts.LOCATION is read on every tick, so a location changed in
                        // onResume applies on the next minute.
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("CITY", GlobalConsts.LOCATION);
                        try {
                            NetAccessUtil.getWeatherDetailInfo(params, handler);
                            NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 60000); // 1分钟
    }

    //***********************************加载网络数据****************************************//
    public void loadDevices() {

        // Fetches the bound devices off the main thread and posts either code 3 with the list,
        // which may be null or empty, or code 2 with the exception.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    List<DevicePO> deviceList = null;
                    deviceList = NetAccessUtil.requestAllBindDevice(mContext);
                    msg.what = 3;
                    msg.obj = deviceList;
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
     * Fetches live data for one device off the main thread and posts code 1 with the result or
     * code 2 with the exception. TOPHONE is the login name saved in preferences.
     */
    public void loadReal(final String deviceId) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("DEVICEID", deviceId);
                    params.put("TOPHONE", PreferenceUtil.getSharedPreferencesSingle(mContext, "USER",
                            "LOGINNAME"));
                    DeviceNewPO realResult = NetAccessUtil.requestRealNew(params);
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

    public void loadAllReal() {
        // The code list is copied here on the main thread, so the background request still has its
        // own list when getData clears and refills the field.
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
                    msg.what = MESSAGE_STATE_LOADERROR1;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Rebuilds both lists in the same order. A device without a name shows its id, so positions
     * stay aligned: name "A" id "x1" and empty name id "x2" give names [A, x2] and codes [x1, x2].
     */
    private void getData(List<DevicePO> poList) {
        deviceNameList.clear();
        deviceCodeList.clear();
        for (DevicePO po : poList) {
            if (po.getName() != null && po.getName().length() > 0) {
                // The name is non-null and non-empty here, so the concatenation only copies it.
                deviceNameList.add("" + po.getName());
            } else {
                deviceNameList.add(po.getDeviceId());
            }
            deviceCodeList.add(po.getDeviceId());
        }
    }

    //***********************************更新页面****************************************//

    private String getNameById(String id) {
        // Returns the name at the same position as the first matching code, or an empty string
        // when the lists are empty, the id is empty, or no code matches.
        if (deviceCodeList.size() == 0 || deviceNameList.size() == 0)
            return "";
        else {
            for (int i = 0; i < deviceCodeList.size(); i++) {
                String deviceid = deviceCodeList.get(i);
                if (id.length() > 0 && deviceid.equals(id)) {
                    return deviceNameList.get(i);
                }
            }
            return "";
        }
    }

    /**
     * value is a drawable resource id, and the TextView shows it as its background to colour the
     * pollutant bar.
     */
    private void setProgressbar(TextView progressBar, int value) {
        progressBar.setBackgroundResource(value);
    }

    /**
     * Fills the outdoor panel from the aqis map. Nothing changes unless key "dd" is present; once
     * it is, the keys d8, 2c, 2b, 2a and 04 are read without a presence check.
     */
    private void initWeather(ChkPointAQI chkPointAQI) {

        Map<String, String> map = chkPointAQI.getAqis();
        if (map == null || !map.containsKey("dd")) {
        } else {
            // Each entry is a comma-separated string. Only the first field is kept, and a trailing
            // ".0" is stripped, so "35.0,x" becomes "35" while "0.8,x" stays "0.8".
            String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
            String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
            String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
            String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
            final String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
            final String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");

            // The AQI number and its state are optional and updated only when key e0 exists.
            if (map.containsKey("e0")) {
                String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
                airAqi.setText(aqi);
                try {
                    // A value that still has a fraction, such as "35.5", fails Integer.parseInt,
                    // so the state text and colour keep their previous values.
                    airQuanty.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
                    airQuanty.setTextColor(getResources().getColor(
                            GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
                } catch (Exception e) {
                }
            }
            // Outdoor temperature is shown with a degree sign only when key c9 exists; the ca
            // value is read in the same block.
            if (map.containsKey("c9")) {
                String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
                String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
                airTemp.setText(temp + "℃");
            }
            airPm25.setText(pm25);
            airPm10.setText(pm10);
            airNo2.setText(no2);
            airSo2.setText(so2);
            airO3.setText(o3);
            airCo.setText(co);
            // All six bars share one try, so the first parse failure skips the rest. A decimal
            // PM2.5 such as "12.5" leaves all six bars unchanged. CO alone is parsed as a float.
            try {
                setProgressbar(pm25ProgressBar,
                        GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
                setProgressbar(pm10ProgressBar,
                        GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
                setProgressbar(no2ProgressBar,
                        GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
                setProgressbar(so2ProgressBar,
                        GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
                setProgressbar(o3ProgressBar,
                        GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
                setProgressbar(coProgressBar,
                        GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
            } catch (Exception e) {
            }
        }

    }

    /**
     * The first back press sets isExit and shows a toast, and a one-shot timer clears it after
     * 2000 ms. A second press inside that window finishes the activity and ends the process with
     * System.exit(0).
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Each first press gets its own timer, which cancels itself after clearing the flag so
            // its thread ends.
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    exitTimer.cancel();
                }
            }, 2000);
        } else {
            // finish runs before System.exit, so the exit comes right after this activity is asked
            // to close.
            finish();
            System.exit(0);
        }
    }

    /**
     * Background countdown that hides the menu. It ticks menuDelayTime down once per second while
     * isRun is true, and at zero it posts AUTO_MENU_DISAPPEAR once and ends the loop; the handler
     * clears isRun.
     */
    public void loadTimer() {

        // 利用线程执行手动定时器
        new Thread() {
            @Override
            public void run() {
                try {
                    while (isRun) {
                        // With the default 30, the hide message is sent about 30 s after the menu
                        // opens. A key press that resets menuDelayTime to 30 pushes that moment
                        // back.
                        if (menuDelayTime > 0) {
                            menuDelayTime--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        Message msg = new Message();
                        msg.what = AUTO_MENU_DISAPPEAR;
                        handler.sendMessage(msg);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Handles remote-style keys. MENU toggles the floating menu, up and down move the selection in
     * fixed mode, BACK closes the menu or starts the double-press exit, and right toggles auto
     * stepping.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up, down and BACK return true, so the system does not act on them.
        boolean returnValue = true;
        // This check is separate from the chain below, so MENU also falls into its final else.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (promotedActionsLibrary != null) {
                if (isAlter) {
                    promotedActionsLibrary.setViewVisible();
                    // isRun must be set before loadTimer starts, or the new countdown thread would
                    // exit at its first check.
                    isRun = true;
                    loadTimer();
                } else {
                    // Clearing isRun stops the countdown, so a manually closed menu does not get a
                    // later hide message.
                    promotedActionsLibrary.setViewGone();
                    isRun = false;
                }
            }
            // isAlter is flipped whether or not the menu exists, so it always tracks the next MENU
            // action.
            isAlter = !isAlter;

        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Manual moves work only in fixed mode and after the list loaded; in auto mode the
            // roll runnable owns index.
            if (!isAutoRun && sensorListView != null && adapter != null) {
                index--;
                // Moving up from the first row wraps to the last one: with four devices, index 0
                // becomes 3.
                if (index < 0)
                    index = sensorListView.getCount() - 1;
                adapter.setSelectedCount(index);
                adapter.notifyDataSetInvalidated();
                sensorListView.smoothScrollToPosition(index);
                sensorListView.setSelection(index);
                // Restarting the roll at once loads the new device immediately. With auto stepping
                // off, the runnable does not advance index, and the next step then comes 11 s
                // after this press.
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
                airradioRollHandler.postDelayed(airradioRollRunnable, 0);// 没间隔控制
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // 执行事件,不退出

            if (!isAutoRun && sensorListView != null && adapter != null) {
                // Moving down from the last row wraps to 0, for example index 3 of four devices
                // becomes 0.
                index++;
                if (index >= sensorListView.getCount()) {
                    index = 0;
                }
                adapter.setSelectedCount(index);
                adapter.notifyDataSetInvalidated();
                sensorListView.smoothScrollToPosition(index);
                sensorListView.setSelection(index);

                // Same restart as for up: the chosen device loads at once, and the roll's timing
                // starts again from this press.
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
                airradioRollHandler.postDelayed(airradioRollRunnable, 0);// 无间隔延时

            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (promotedActionsLibrary != null) {
                // While the menu is shown, BACK only closes it and the exit countdown is not
                // started.
                if (promotedActionsLibrary.isViewShow) {
                    promotedActionsLibrary.setViewGone();
                } else {
                    exitBy2Click(); // 调用双击退出函数
                }
            } else {
                exitBy2Click(); // 调用双击退出函数
            }
        } else {
            // 右
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && (promotedActionsLibrary == null || !promotedActionsLibrary.isViewShow)) {
                // Allowed only while the menu is hidden or absent, so the key can serve the menu
                // when it is open.
                isAutoRun = !isAutoRun;
                if (isAutoRun)
                    UIUtil.ToastMessage(mContext, "自动切换模式");
                else
                    UIUtil.ToastMessage(mContext, "固定模式");
                // Saved under DeviceList/autoRun, so onResume restores the mode next time.
                PreferenceUtil.saveSharedPreferencesSingleBoolean(mContext, "DeviceList", "autoRun", isAutoRun);
            }

            // 刷新定时器
            menuDelayTime = 30;
            // Every key except up, down and BACK ends up here, MENU and right included. Each such
            // press resets menuDelayTime to 30 just above, and the key is then given to the
            // default Activity handling, whose result is returned.
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }
}
