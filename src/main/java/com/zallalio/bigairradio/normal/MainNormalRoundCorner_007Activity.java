/*
 * Runs a full-screen air-quality monitor screen: indoor sensor readings fill arc gauges and bars,
 * outdoor weather and pollutant values fill a side panel, and a stacked bar chart shows recent
 * PM2.5 history against an outdoor limit line. onResume starts a one-second clock and a
 * once-a-minute weather request on one Timer, plus two Handler loops: one polls live readings
 * every 11 s, the other fetches history after 6 s and then every minute. Worker threads and the
 * NetAccessUtil calls deliver results as Messages to the single `handler`, which switches on
 * `what` and updates views on the main thread. A floating action menu toggled by the menu key or a
 * swipe hides itself after 30 s, and its map item opens a QR-code popup that counts down 30 s
 * before starting the map screen. onPause removes the loops, cancels the clock Timer and
 * unregisters EventBus and the storage receiver, so every one of them must be set up again in
 * onResume.
 */
package com.zallalio.bigairradio.normal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.SiteListAdapter;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.mapbigscreen.BaseMapDemo;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.PromotedActionsLibrary;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.PushCustomMessage;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.Base64Utils;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.EncodingHandler;
import com.zallalio.bigairradio.util.FileUtils;
import com.zallalio.bigairradio.util.HardUtil;
import com.zallalio.bigairradio.util.ImageUtil;
import com.zallalio.bigairradio.util.MapInfoPopupWindow;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MainNormalRoundCorner_007Activity extends Activity implements ViewSwitcher.ViewFactory {
    /**
     * Static, so the double-press-to-exit state is shared by all instances; the first back press
     * sets it and a 2 s Timer task clears it again.
     */
    private static Boolean isExit = false;
    /**
     * Message code for one tick of the QR popup countdown; it must differ from every other `what`
     * value handled in the same switch in `handler`.
     */
    private static final int COUNT = 100;
    /**
     * Message code sent once by the loadTimer thread when the menu's idle countdown reaches zero.
     */
    private static final int AUTO_MENU_DISAPPEAR = 115;
    /**
     * Parallel to deviceCodeList: getData(List) clears both and refills them from the same
     * DevicePO in the same order, so index i names and identifies one device.
     */
    private List<String> deviceNameList = new ArrayList<String>();
    private List<String> deviceCodeList = new ArrayList<String>();
    /**
     * Runs the live-data loop `runnable`; onResume posts it after ewmIntervalTime, onPause removes
     * it, and the device-list branch of `handler` posts it again.
     */
    private Handler ewmAuthHandler = new Handler();
    /**
     * Runs `historyRunnable`; posted in onResume and removed in onPause.
     */
    private Handler historyAuthHandler = new Handler();
    Timer autoReportDateTime = new Timer();
    Timer autoUpdateWeather = new Timer();
    /**
     * Device id for the per-device live and history requests, taken from
     * GlobalConsts.CURRENT_SENSORID at creation; while it is empty both loops skip their
     * per-device requests, and the device-list branch replaces it with the first device code.
     */
    private String currentSensor = "";
    /**
     * Delay in milliseconds between live polls, used for the first post in onResume and for every
     * repost from `runnable`.
     */
    private int ewmIntervalTime = 11000;
    /**
     * First delay for the history loop; historyRunnable sets it to 60000 after its first run, so
     * later onResume calls also wait a full minute.
     */
    private int historyIntervalTime = 6000;
    /**
     * Number of bars in the history chart: getData(String, int[]) reads this many trailing fields,
     * tmpColor is sized to it and getXLabels asks DateUtils for this many labels.
     */
    private int chartDataNum = 16;
    private String reportCompany = "空气电台";
    /**
     * Last indoor PM2.5 string shown by the live-reading branch; the summary menu item rounds it
     * and passes it as the IN extra.
     */
    private String currentPm25Value = "";
    private ArcProgress pmArcProgressBar, tempArcProgressBar, humArcProgressBar, vocArcProgressBar, co2ArcProgressBar;
    private LinearLayout location_view, middle_view, imgBackLinearLayout, ll_intro, ll_voc;
    private TextView ext_name, hum_name, temp_name, voc_hcho_title, deviceName, sensorTypeText_co2;
    private ImageView weather_img;
    /**
     * Menu toggle state shared by the menu key, the swipe gesture and the auto-hide message; each
     * of these flips it after showing or hiding the menu.
     */
    private boolean isAlter = true;
    /**
     * Notification id for heads-up alerts; incremented after each use so a new alert gets its own
     * id.
     */
    private int code = 1;// 提醒编号
    /**
     * Position of the next background image in imgsPath, wrapped modulo the list size on each
     * D-pad right press.
     */
    private int backImgIndex = 0;
    /**
     * Heads-up manager bound to the Application context in onCreate; the back key clears all its
     * notifications.
     */
    HeadsUpManager manage;
    HeadsUp headsUp;
    HeadsUp.Builder builder;
    /**
     * Seconds left in the QR popup countdown; written by the loadMapDelayTimer thread and read by
     * the COUNT branch on the main thread, which sets it to -1 once the map screen is started.
     */
    private int num;//目前剩余显示秒数

    ListView sensorListView;
    SiteListAdapter adapter;

    private TextView createTimeTextView, tempValueTextView, humValueTextView, vocValueTextView, co2ValueTextView;
    private ProgressBar pmProgressBar, tempProgressBar, humProgressBar, vocProgressBar, co2ProgressBar;
    private ImageSwitcher imageSwitcher;
    /**
     * Drawables rotated through imageSwitcher; imgPosition indexes this array and wraps at its
     * length.
     */
    private int[] imgIds;
    private Context mContext;
    private TextView out_date, out_time, company_logo, airRecTime, airAqi, airSuggest, airQuanty, airTemp, airHum, areaName, airPollute, current_weather, airWind, pmValueTextView;
    private TextView tempSolution, humSolution, vocSolution, co2Solution, pmSuggest, tempSuggest, humSuggest, vocSuggest, co2Suggest, airPm25, airPm10, airNo2, airSo2, airO3, airCo;
    private ExpandableListView locationPlaceListView;
    private List<List<String>> childArray;
    private List<String> groupArray;
    /**
     * Popup that shows the generated QR code and the countdown hint; built once in onCreate and
     * toggled by showEwm.
     */
    MapInfoPopupWindow menuWindow;
    private BarChart historyChart;
    /**
     * Plain TextViews used as level bars: setProgressbar replaces their background with a drawable
     * chosen from the pollutant value.
     */
    private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar, so2ProgressBar, o3ProgressBar, coProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below and in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_screen_normal_roundcorner2);
        mContext = this;
        currentSensor = GlobalConsts.CURRENT_SENSORID;
        // Writes the starting sensor id to the device preferences under the key currentSensor.
        PreferenceUtil.saveSharedPreferencesSingle(mContext, "device", "currentSensor", currentSensor);
        manage = HeadsUpManager.getInstant(getApplication());
        builder = new HeadsUp.Builder(mContext);
        // A single HeadsUp object is built here and reused; onEventMainThread changes the
        // builder's fields and then passes this same object to the manager.
        headsUp = builder.buildHeadUp();
        // 图片列表
        imgIds = new int[]{
                R.drawable.qrcode_zallalio,
                R.drawable.qrcode_bigscreen,
                R.drawable.qrcode_device
        };
        // initView has to run before initChart and before the conversion block below, since
        // initChart styles the historyChart it looks up and the block writes to the arc gauges it
        // finds.
        initView();
        // 自定义菜单
        menuWindow = new MapInfoPopupWindow(this, null);
        // 自定义扩展按钮
        initMenu();
        initChart();
        // Static texts from the layout are passed through ChineseRevert.change once here; texts
        // set later by `handler` are converted at each update instead.
        if (GlobalConsts.isFanti) {
            ((TextView) findViewById(R.id.current_weather)).setText(ChineseRevert.change(((TextView) findViewById(R.id.current_weather)).getText().toString()));
            ((TextView) findViewById(R.id.pollute_pm25_nr_txt)).setText(ChineseRevert.change(((TextView) findViewById(R.id.pollute_pm25_nr_txt)).getText().toString()));
            ((TextView) findViewById(R.id.pollute_pm10_nr_txt)).setText(ChineseRevert.change(((TextView) findViewById(R.id.pollute_pm10_nr_txt)).getText().toString()));
            ((TextView) findViewById(R.id.pollute_no2_nr_txt)).setText(ChineseRevert.change(((TextView) findViewById(R.id.pollute_no2_nr_txt)).getText().toString()));
            ((TextView) findViewById(R.id.pollute_so2_nr_txt)).setText(ChineseRevert.change(((TextView) findViewById(R.id.pollute_so2_nr_txt)).getText().toString()));
            ((TextView) findViewById(R.id.pollute_o3_nr_txt)).setText(ChineseRevert.change(((TextView) findViewById(R.id.pollute_o3_nr_txt)).getText().toString()));
            ((TextView) findViewById(R.id.pollute_co_nr_txt)).setText(ChineseRevert.change(((TextView) findViewById(R.id.pollute_co_nr_txt)).getText().toString()));
            ((TextView) findViewById(R.id.history_name)).setText(ChineseRevert.change(((TextView) findViewById(R.id.history_name)).getText().toString()));
            ((TextView) findViewById(R.id.company_logo)).setText(ChineseRevert.change(((TextView) findViewById(R.id.company_logo)).getText().toString()));
            // dashboard 显示中文
            humArcProgressBar.setMediumText(ChineseRevert.change("湿度"));
            tempArcProgressBar.setMediumText(ChineseRevert.change("温度"));
        }
        // Spoken start-up announcement, only when the voice flag is set.
        if (GlobalConsts.isSupportVoice) {
            HomeApplication.mSpeechSynthesizer.speak("开始实时监测，语音正常");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册接收推送消息
        EventBus.getDefault().register(this);
        // 重新获取地址
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {
            areaName.setText("  " + PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location") + "  ");
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
        } else {
            areaName.setText("  " + GlobalConsts.LOCATION + "  ");
        }

        // java.util.Timer refuses new tasks after cancel() by throwing IllegalStateException, so
        // the Timer cancelled in onPause is replaced before InitNowDateTime and InitWeatherDetail
        // schedule on it; both then run on this one Timer thread.
        autoUpdateDateTime.cancel();
        autoUpdateDateTime = new Timer();
        InitNowDateTime();
        InitWeatherDetail();
        // First live poll after 11 s; `runnable` reposts itself from then on.
        ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
        // First history request after historyIntervalTime, which is 6 s only until the first run.
        historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
        // Media mount broadcasts carry a file URI, and an IntentFilter without a data scheme does
        // not match Intents that have data, so the "file" scheme is needed for the receiver to get
        // them.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addDataScheme("file");
        registerReceiver(receiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消订阅推送消息
        EventBus.getDefault().unregister(this);
        // Only pending posts are removed; a worker thread that has already started still sends its
        // Message to `handler` afterwards.
        ewmAuthHandler.removeCallbacks(runnable);
        historyAuthHandler.removeCallbacks(historyRunnable);
        // Cancelling the clock timer stops the scheduled clock and weather tasks. onResume
        // creates a new timer for them.
        autoUpdateWeather.purge();
        autoUpdateDateTime.cancel();
        autoReportDateTime.purge();
        // 暂停地图页展示
        isMapRun = false;
        unregisterReceiver(receiver);

    }

    /**
     * Looks the clock views up and, only when both exist, schedules a task on autoUpdateDateTime
     * that runs at once and then every second; TimerTask code runs on the Timer thread, so the
     * view update is posted to the UI thread.
     */
    protected void InitNowDateTime() {
        out_date = (TextView) findViewById(R.id.out_date);
        out_time = (TextView) findViewById(R.id.out_time);
        if (null != out_date && null != out_time){
            autoUpdateDateTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Expects DateUtils.getCurrentDateTime2 to return a date and a time
                            // separated by one space; dashes in the date part become dots, and a
                            // result without a space leaves current[1] out of range.
                            String[] current = DateUtils.getCurrentDateTime2().split(" ");
                            out_date.setText(current[0].replace("-", "."));
                            out_time.setText(current[1]);
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image rotation Runnable reposts itself every 10 s, so its pending posts are dropped
        // here; passing null removes every callback and message queued on this handler.
        imageSwitcherHandler.removeCallbacksAndMessages(null);
        if (GlobalConsts.isSupportVoice) {
            HomeApplication.mSpeechSynthesizer.speak("已退出实时监测");
        }
    }

    /**
     * With EventBus's default thread mode the subscriber runs on the posting thread; the post made
     * by the batch branch of `handler` comes from the main thread.
     */
    @Subscribe
    public void onEventMainThread(PushCustomMessage event) {
        // String concatenation turns a null message into the text "null" instead of failing.
        String msg = "" + event.getmMsg();
        String title = event.getmTitle() + ": ";

        builder.setContentTitle(title)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.wg).setContentText(msg);

        // The post-increment gives each alert a new id, so a new alert does not reuse the previous
        // one's id.
        manage.notify(code++, headsUp);
    }

    private void initView() {
        // 图片切换
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
        // The switcher is optional in the layout; without it no rotation is scheduled.
        if (imageSwitcher != null) {
            // The factory must be set before the first image, because ImageSwitcher builds its
            // child ImageViews through makeView.
            imageSwitcher.setFactory(this);
            imageSwitcher.setImageResource(imgIds[imgPosition]);
            // Self-reposting rotation every 10 s; with three images the index goes 0, 1, 2, 0
            // through the modulo. onDestroy removes it.
            imageSwitcherHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgPosition = (imgPosition + 1) % imgIds.length;
                    imageSwitcher.setImageResource(imgIds[imgPosition]);
                    imageSwitcherHandler.postDelayed(this, 10 * 1000);
                }
            }, 10 * 1000);

        }

        ext_name = (TextView) findViewById(R.id.ext_name);
        temp_name = (TextView) findViewById(R.id.temp_name);
        hum_name = (TextView) findViewById(R.id.hum_name);
        sensorTypeText_co2 = (TextView) findViewById(R.id.sensorTypeText_co2);

        location_view = (LinearLayout) findViewById(R.id.location_view);
        middle_view = (LinearLayout) findViewById(R.id.middle_view);
        weather_img = (ImageView) findViewById(R.id.weather_img);
        createTimeTextView = (TextView) findViewById(R.id.real_createtime);

        pmArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_pm25);
        co2ArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_co2);
        tempArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_temp);
        humArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_hum);
        vocArcProgressBar = (ArcProgress) findViewById(R.id.arcProgress_voc);

        // 右边图片修饰
        imgBackLinearLayout = (LinearLayout) findViewById(R.id.img_container);
        // 环保建议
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
        // Initial area text; onResume and the weather task overwrite it.
        areaName.setText(GlobalConsts.LOCATION);

        tempValueTextView = (TextView) findViewById(R.id.real_temp);
        // These views are made non-focusable so D-pad focus does not land on them.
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
        // Device name from the global settings, passed through ChineseRevert.change when isFanti
        // is set.
        deviceName.setText(GlobalConsts.CURRENT_SENSORID_NAME);
        if (GlobalConsts.isFanti) {
            deviceName.setText(ChineseRevert.change(deviceName.getText().toString()));
        }
        // 历史趋势图
        if (historyChart == null) {
            historyChart = (BarChart) findViewById(R.id.chart_history);
        }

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
        // 设置公司logo
        company_logo = (TextView) findViewById(R.id.company_logo);
        // A non-empty logo text saved by the edit dialog replaces the layout text; the same
        // preference key is written by that dialog.
        if (company_logo != null && PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext").length() > 0) {
            company_logo.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext"));
        }
        ll_voc = (LinearLayout) findViewById(R.id.ll_voc);
        voc_hcho_title = (TextView) findViewById(R.id.voc_title);

        ll_intro = (LinearLayout) findViewById(R.id.intro);
        // The intro overlay is optional in the layout and appears only while the isFirstIn
        // preference is empty.
        if (ll_intro != null) {
            // 标识当前是否是第一次进入
            String isFirstIn = PreferenceUtil.getSharedPreferencesSingle(mContext, "software", "isFirstIn");

            if (isFirstIn == null || isFirstIn.length() == 0) {
                ll_intro.setVisibility(View.VISIBLE);
                // After 8 s the overlay plays a 1.5 s zoom-exit animation; setFillAfter keeps its
                // last frame, so it stays hidden without changing visibility. The flag is saved
                // only when this Runnable runs, so the intro shows again on the next launch if it
                // never does.
                ll_intro.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.translucent_zoom_exit);
                        anim.setDuration(1500);
                        anim.setFillAfter(true);
                        ll_intro.startAnimation(anim);
                        PreferenceUtil.saveSharedPreferencesSingle(mContext, "software", "isFirstIn", "1");
                    }
                }, 8 * 1000);
            } else {
                ll_intro.setVisibility(View.GONE);
            }
        }

    }

    // 获取天气
    private void InitWeatherDetail() {
        // Runs on the shared autoUpdateDateTime Timer: first at once, then every 60 s, posting to
        // the UI thread because the task touches views.
        autoUpdateDateTime.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Request map with the current location under CITY; both weather calls are
                        // given `handler`, and their results come back through it.
                        HashMap<String, Object> regmap = new HashMap<String, Object>();
                        // Also replaces the space-padded text that onResume set with the plain
                        // location.
                        areaName.setText(GlobalConsts.LOCATION);
                        // 繁体处理
                        if (GlobalConsts.isFanti) {
                            areaName.setText(ChineseRevert.change(areaName.getText().toString()));
                        }
                        regmap.put("CITY", GlobalConsts.LOCATION);
                        try {
                            NetAccessUtil.getWeatherDetailInfo(regmap, handler);
                            NetAccessUtil.getWeatherForcastDetailInfo(regmap, handler);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 1000 * 60);
    }

    /**
     * 加载网络数据
     */
    public void loadDevices() {
        // Runs the device-list request off the main thread and sends code 3 with the list, or code
        // 2 with the exception; `handler` has no branch for code 2, so a failure changes nothing
        // on screen.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    List<DevicePO> deviceList = NetAccessUtil.requestBindDevice(mContext);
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
     * 加载网络数据
     */
    public void loadReal(final String deviceId) {
        // Fetches the newest reading for one device off the main thread and sends code 1 with the
        // DeviceNewPO, or code 2 with the exception.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> regmap = new HashMap<String, Object>();
                    regmap.put("DEVICEID", deviceId);
                    DeviceNewPO realResult = NetAccessUtil.requestRealNew(regmap);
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
     * Rebuilds the two parallel lists from poList in order; a null device name becomes the text
     * "null".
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
     * One-time chart styling: white text, legend centred below, left axis with grid lines and five
     * labels, right axis off; initChart reads historyChart, so initView must have run first.
     */
    private void initChart() {
        // no description text
        historyChart.setDescription("");
        historyChart.setDrawGridBackground(false);
        historyChart.setDrawBarShadow(false);
        historyChart.setNoDataText("");
        historyChart.setFitBars(true);
        historyChart.setBackgroundColor(getResources().getColor(R.color.half_transparent));
        Legend l = historyChart.getLegend();
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
        l.setXEntrySpace(4f);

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
        // y轴刻度线
        yl.setDrawGridLines(true);
        yl.setDrawAxisLine(false);

        // Placeholder outdoor limit line at 20; initWeather clears the left axis limit lines and
        // adds one at the real outdoor PM2.5 value.
        LimitLine yLimitLine = new LimitLine(20, "室外");
        yLimitLine.setLineColor(Color.RED);
        yLimitLine.setTextColor(Color.RED);
        yLimitLine.setTextSize(14f);
        yLimitLine.setLineWidth(0.3f);
        yl.addLimitLine(yLimitLine);

        // 限制线绘制在数据的前面
        yl.setDrawLimitLinesBehindData(false);
        historyChart.getAxisRight().setEnabled(false);
        // animate calls invalidate()...
        historyChart.animateY(700);


    }

    /*
     * 生成直方图数据
     */
    private BarData generateDataBar(String data, String strdate, int cnt) {

        // Builds one stacked data set in which each bar has six slots, at most one of them
        // non-zero, so the per-slot colours below colour a bar by its PM2.5 band.
        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        List<Integer> listColor = new ArrayList<>();
        int[] tmpColor = new int[chartDataNum];
        final ArrayList<String> labls = getXLabels(strdate);
        // Maps an axis position to a time label, clamped into range: with 16 labels, -1 gives
        // label 0 and 20 gives label 15; an empty list gives "".
        historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
            /**
             * 返回坐标名称
             *
             * @param value 坐标数字
             * @param axis  坐标轴
             */
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labls.isEmpty() ? "" : labls.get(Math.min(Math.max((int) value, 0), labls.size() - 1));
            }

            /**
             * 坐标保留几位小数
             */
            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // data must be the comma-separated history string and the labels come from strdate, which
        // case 10 takes from REC_DATE.
        ArrayList<BarEntry> entries = getData(data, tmpColor);
        BarDataSet dataSet = new BarDataSet(entries, "");

        // PM2.5 空气质量等级 颜色分布
        int[] colors = {Color.rgb(0, 228, 0), Color.rgb(255, 255, 0), Color.rgb(255, 126, 0), Color.rgb(255, 0, 0), Color.rgb(143, 63, 151), Color.rgb(126, 0, 35)};
        dataSet.setColors(colors);
        String[] levels = new String[6];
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
        //设置图例标签
        dataSet.setStackLabels(levels);
        //设置柱形阴影颜色
        dataSet.setBarShadowColor(Color.WHITE);
        //去除柱形图上的数字
        dataSet.setDrawValues(false);
        sets.add(dataSet);
        BarData barData = new BarData(sets);
        // Bars take 0.9 of each x unit, leaving a 0.1 gap between neighbours.
        barData.setBarWidth(0.9f); // set custom bar width
        return barData;
    }


    /**
     * 按PM2.5等级生成分段柱形数据
     * PM2.5 0 to 35 μg/m3    优
     * PM2.5 35 to 75 μg/m3   良
     * PM2.5 75 to 115 μg/m3  轻度
     * PM2.5 115 to 150 μg/m3 中度
     * PM2.5 150 to 250 μg/m3 重度
     * PM2.5 gt 250 μg/m3     严重
     *
     * @return
     */
    private ArrayList<BarEntry> getData(String data, int[] tmpColor) {
        // Uses the last chartDataNum fields of the comma-separated string as bars 0 to 15; with 20
        // fields, i runs from 4 to 19 and j from 0 to 15. The input needs at least chartDataNum
        // fields, since fewer make the start index negative.
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        String[] chartData = data.split(",");
        int j = 0;

        for (int i = chartData.length - chartDataNum; i < chartData.length; i++) {
            int score = 0;
            // An "x" field counts as 0 and so becomes an empty bar in the first band.
            if (chartData[i].equals("x")) {
                score = 0;
                tmpColor[j] = GlobalConsts.getPm25StateColorRGB(0);
            } else {
                try {
                    // A trailing ".0" is stripped so "42.0" parses as 42; any other text that
                    // fails to parse, such as "42.5", leaves score at 0.
                    score = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
                } catch (Exception e) {

                }
            }
            // Band chosen from the score: 35 goes to slot 0, 36 to slot 1, 80 to slot 2, 140 to
            // slot 3, 200 to slot 4, and 600 is capped at 500 in slot 5; negative scores fall into
            // slot 0.
            if (score <= 35) {
                // 优
                entries.add(new BarEntry(j, new float[]{score, 0, 0, 0, 0, 0}));
            } else if (score > 35 && score <= 75) {
                // 良
                entries.add(new BarEntry(j, new float[]{0, score, 0, 0, 0, 0}));
            } else if (score > 75 && score <= 115) {
                // 轻度
                entries.add(new BarEntry(j, new float[]{0, 0, score, 0, 0, 0}));
            } else if (score > 115 && score <= 150) {
                // 中度
                entries.add(new BarEntry(j, new float[]{0, 0, 0, score, 0, 0}));
            } else if (score > 150 && score <= 250) {
                // 重度
                entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, score, 0}));
            } else if (score > 250) {
                // 严重
                if (score >= 500) {
                    score = 500;
                }
                entries.add(new BarEntry(j, new float[]{0, 0, 0, 0, 0, score}));
            }
            // j grows for every field, including "x", so bar positions stay aligned with the label
            // indexes.
            j++;

        }
        return entries;
    }

    /**
     * 根据开始时间生成X标签
     *
     * @param strDate 开始时间点
     * @return 返回时间
     */

    private ArrayList<String> getXLabels(String strDate) {
        // Copies the chartDataNum labels DateUtils.getNMinitueBefore derives from strDate; any
        // exception leaves the list empty, and the axis formatter then shows "".
        ArrayList<String> labels = new ArrayList<String>();
        try {
            String[] dates = DateUtils.getNMinitueBefore(strDate, chartDataNum);
            for (int i = 0; i < dates.length; i++) {
                labels.add(dates[i]);
            }
        } catch (Exception e) {

        }
        return labels;
    }

    /**
     * Created during Activity construction on the main thread, so handleMessage runs there; every
     * worker thread and NetAccessUtil callback in this screen reports through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT:
                    // The countdown thread sends its last tick after num has reached 0, so the
                    // hint goes 29 down to 0 and the map opens about 30 s after the popup appears.
                    // Setting -1 makes the zero case fire once, and clearing isMapRun ends the
                    // thread's loop.
                    menuWindow.setHint(String.valueOf(num));
                    if (num == 0) {
                        num = -1;
                        menuWindow.dismiss();
                        isMapRun = false;

                        // 跳转地图页面
                        Intent intent = new Intent(mContext, BaseMapDemo.class);
                        startActivity(intent);
                    }
                    break;
                case AUTO_MENU_DISAPPEAR:
                    // Stops the idle countdown and hides the menu; isAlter flips so the next menu
                    // key or swipe shows it again.
                    isRun = false;
                    if (promotedActionsLibrary != null) {
                        promotedActionsLibrary.setViewGone();
                        isAlter = !isAlter;
                    }
                    break;
                case 1: {
                    // Live reading for currentSensor. Pairs of sensors share one set of views:
                    // temperature and oxygen, humidity and VOC, PM10 and CO2, formaldehyde and
                    // TVOC; when both of a pair are present, the one handled later overwrites the
                    // first.
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    if (po != null) {
                        createTimeTextView.setText(po.getCreateTime() + " 发布");
                        if (ll_voc != null) {
                            // The VOC row starts hidden on each update and is shown again only by
                            // the formaldehyde or TVOC branch.
                            ll_voc.setVisibility(View.GONE);
                        }

                        if (po != null) {
                            if (po.getAir_value() != null && po.getAir_value().length() > 0) {
                                pmValueTextView.setText(po.getAir_value());
                                currentPm25Value = po.getAir_value();

                                try {
                                    // Rounds the float text for the gauge, e.g. "37.6" becomes 38;
                                    // the state label shrinks by 9 pixels when it is longer than
                                    // two characters, and the gauge colours come from the same
                                    // rounded value.
                                    int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                    pmArcProgressBar.setProgress(pmV);
                                    String soluContent = GlobalConsts.getPm25State(pmV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    pmArcProgressBar.setBottomText(soluContent);
                                    float textsize = getResources().getDimension(R.dimen.text_size_level3);
                                    if (soluContent.length() > 2) {
                                        pmArcProgressBar.setBottomTextSize(textsize - 9);
                                    } else {
                                        pmArcProgressBar.setBottomTextSize(textsize);
                                    }
                                    // 设置不同显示状态
                                    pmArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColorAlpha(pmV)));
                                    pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
                                } catch (Exception e) {

                                }
                            }
                            if (po.getTemp_value() != null && po.getTemp_value().length() > 0) {
                                // Label text set in code is not passed through
                                // ChineseRevert.change, unlike the state and suggestion texts.
                                temp_name.setText("温度");
                                tempValueTextView.setText(po.getTemp_value());
                                try {
                                    int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                    tempProgressBar.setProgress(tempV);
                                    String soluContent = GlobalConsts.getTempSolution(tempV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }

                                    tempSolution.setText(soluContent);
                                    // 设置不同显示状态
                                    tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
                                    tempProgressBar.setProgressDrawable(GlobalConsts.getTempStateDrawable(mContext, tempV));
                                    // 环保建议
                                    if (tempSuggest != null) {
                                        tempSuggest.setText(GlobalConsts.getSuggestBySensor("temp", tempV));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        tempSuggest.setText(ChineseRevert.change(tempSuggest.getText().toString()));
                                    }
                                } catch (Exception e) {
                                    tempProgressBar.setProgress(0);
                                    if (tempSuggest != null) {
                                        tempSuggest.setText("");
                                    }

                                }
                            }
                            // 支持氧气
                            if (po.getO2_value() != null && po.getO2_value().length() > 0) {
                                temp_name.setText("氧气");
                                tempValueTextView.setText(po.getO2_value());
                                try {
                                    float o2V = Float.parseFloat(po.getO2_value());
                                    String soluContent = GlobalConsts.getO2State(o2V);
                                    tempSolution.setText(soluContent);
                                    // 设置不同显示状态
                                    tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getO2StateColor(o2V)));
                                    // 环保建议
                                    if (tempSuggest != null) {
                                        // The oxygen suggestion is looked up with the value times
                                        // ten, truncated: 20.95 becomes 209.
                                        tempSuggest.setText(GlobalConsts.getSuggestBySensor("o2", (int) (o2V * 10)));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        tempSuggest.setText(ChineseRevert.change(tempSuggest.getText().toString()));
                                    }
                                } catch (Exception e) {
                                    if (tempSuggest != null) {
                                        tempSuggest.setText("");
                                    }

                                }


                            }
                            if (po.getHum_value() != null && po.getHum_value().length() > 0) {
                                hum_name.setText("湿度");
                                humValueTextView.setText(po.getHum_value());
                                try {
                                    int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                    humProgressBar.setProgress(humV);
                                    String soluContent = GlobalConsts.getHumSolution(humV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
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
                                } catch (Exception e) {
                                    humProgressBar.setProgress(0);
                                    if (humSuggest != null) {
                                        humSuggest.setText("");
                                    }
                                }
                            }
                            if (po.getVoc_value() != null && po.getVoc_value().length() > 0) {
                                hum_name.setText("VOC");
                                humValueTextView.setText(po.getVoc_value());
                                try {
                                    int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                    // VOC reuses the humidity bar and arc, replacing any humidity
                                    // values set just above.
                                    humProgressBar.setProgress(vocV);
                                    String soluContent = GlobalConsts.getVocSolution(vocV);
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    humSolution.setText(soluContent);

                                    humArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));

                                    humProgressBar.setProgressDrawable(GlobalConsts.getVocStateDrawable(mContext, vocV));
                                    if (humSuggest != null) {
                                        humSuggest.setText(GlobalConsts.getSuggestBySensor("VOC", vocV));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        humSuggest.setText(ChineseRevert.change(humSuggest.getText().toString()));
                                    }
                                } catch (Exception e) {
                                    humProgressBar.setProgress(0);
                                    if (humSuggest != null) {
                                        humSuggest.setText("");
                                    }

                                }
                            }
                            if (po.getPm10_value() != null && po.getPm10_value().length() > 0) {
                                co2ValueTextView.setText(po.getPm10_value());
                                try {
                                    int pm10V = Math.round(Float.parseFloat(po.getPm10_value()));
                                    // PM10 sets the shared gauge maximum to 1000; the CO2 branch
                                    // below sets 3500, so the maximum always matches the reading
                                    // shown last.
                                    co2ArcProgressBar.setMax(1000);
                                    co2ArcProgressBar.setProgress(pm10V);
                                    co2ArcProgressBar.setBottomText(GlobalConsts.getPm10State(pm10V));
                                    if (sensorTypeText_co2 != null) {
                                        sensorTypeText_co2.setText("PM10");
                                    } else {
                                        co2ArcProgressBar.setMediumText("PM10");

                                    }
                                    String soluContent = GlobalConsts.getPm10State(pm10V);
                                    float textsize = getResources().getDimension(R.dimen.text_size_middle);
                                    if (soluContent.length() > 2) {
                                        co2ArcProgressBar.setBottomTextSize(textsize - 6);
                                    } else {
                                        co2ArcProgressBar.setBottomTextSize(textsize);
                                    }
                                    // 设置不同显示状态
                                    co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColorAlpha(pm10V)));
                                    co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm10StateColor(pm10V)));
                                } catch (Exception e) {

                                }
                            }
                            if (po.getCo2_value() != null && po.getCo2_value().length() > 0) {
                                co2ValueTextView.setText(po.getCo2_value());
                                try {
                                    int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                    co2ArcProgressBar.setMax(3500);
                                    co2ArcProgressBar.setProgress(co2V);
                                    // The CO2 state label shrinks by 6 pixels when it is longer
                                    // than two characters, as in the PM10 branch.
                                    co2ArcProgressBar.setBottomText(GlobalConsts.getCo2Solution(co2V));
                                    if (sensorTypeText_co2 != null) {
                                        sensorTypeText_co2.setText("CO₂");
                                    } else {
                                        co2ArcProgressBar.setMediumText("CO₂");

                                    }
                                    String soluContent = GlobalConsts.getCo2Solution(co2V);
                                    float textsize = getResources().getDimension(R.dimen.text_size_middle);
                                    if (soluContent.length() > 2) {
                                        co2ArcProgressBar.setBottomTextSize(textsize - 6);
                                    } else {
                                        co2ArcProgressBar.setBottomTextSize(textsize);
                                    }
                                    // 设置不同显示状态
                                    co2ArcProgressBar.setUnfinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColorAlpha(co2V)));
                                    co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
                                } catch (Exception e) {

                                }
                            }
                            if (po.getHcho_value() != null && po.getHcho_value().length() > 0) {
                                vocValueTextView.setText(po.getHcho_value());
                                if (ll_voc != null) {
                                    ll_voc.setVisibility(View.VISIBLE);
                                }

                                try {
                                    float hchoV = Float.parseFloat(po.getHcho_value());
                                    // Progress equals the maximum, so the arc is always full and
                                    // only its finished colour shows the level.
                                    vocArcProgressBar.setMax(300);
                                    vocArcProgressBar.setProgress(300);
                                    if (voc_hcho_title != null) {
                                        voc_hcho_title.setText("甲醛");
                                    } else if (ext_name != null) {
                                        ext_name.setText("甲醛");
                                    } else {
                                        vocArcProgressBar.setMediumText("甲醛");
                                    }

                                    // The state label is cut to its first two characters before
                                    // conversion, so it fits the small label.
                                    String soluContent = GlobalConsts.getHchoState(hchoV);
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    vocSolution.setText(soluContent);
                                    // 设置不同显示状态
                                    vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));
                                    // 环保建议
                                    if (vocSuggest != null) {
                                        // The formaldehyde suggestion is looked up with the value
                                        // times 100, truncated: 0.08 becomes 8.
                                        vocSuggest.setText(GlobalConsts.getSuggestBySensor("hcho", (int) (hchoV * 100)));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        vocSuggest.setText(ChineseRevert.change(vocSuggest.getText().toString()));
                                    }
                                } catch (Exception e) {
                                    vocProgressBar.setProgress(0);
                                    if (vocSuggest != null) {
                                        vocSuggest.setText("");
                                    }
                                }
                            }
                            // 支持tvoc
                            if (po.getTvoc_value() != null && po.getTvoc_value().length() > 0) {
                                vocValueTextView.setText(po.getTvoc_value());
                                if (ll_voc != null) {
                                    ll_voc.setVisibility(View.VISIBLE);
                                }

                                try {
                                    float tvocV = Float.parseFloat(po.getTvoc_value());
                                    vocArcProgressBar.setMax(300);
                                    vocArcProgressBar.setProgress(300);
                                    if (voc_hcho_title != null) {
                                        voc_hcho_title.setText("TVOC");
                                    } else if (ext_name != null) {
                                        ext_name.setText("TVOC");
                                    } else {
                                        vocArcProgressBar.setMediumText("TVOC");
                                    }

                                    // TVOC uses the same state, colour and suggestion functions as
                                    // formaldehyde, with the same two-character cut and times-100
                                    // key.
                                    String soluContent = GlobalConsts.getHchoState(tvocV);
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    if (GlobalConsts.isFanti) {
                                        soluContent = ChineseRevert.change(soluContent);
                                    }
                                    vocSolution.setText(soluContent);
                                    // 设置不同显示状态
                                    vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(tvocV)));
                                    // 环保建议
                                    if (vocSuggest != null) {
                                        vocSuggest.setText(GlobalConsts.getSuggestBySensor("hcho", (int) (tvocV * 100)));
                                    }
                                    if (GlobalConsts.isFanti) {
                                        vocSuggest.setText(ChineseRevert.change(vocSuggest.getText().toString()));
                                    }
                                } catch (Exception e) {
                                    vocProgressBar.setProgress(0);
                                    if (vocSuggest != null) {
                                        vocSuggest.setText("");
                                    }
                                }
                            }
                            // 无VOC类数据时隐藏
                            if (po.getVoc_value().length() == 0 && po.getHcho_value().length() == 0 && po.getTvoc_value().length() == 0) {
                                if (ll_voc != null) {
                                    ll_voc.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // 默认值
                            pmValueTextView.setText("--");
                            tempValueTextView.setText("--");
                            humValueTextView.setText("--");
                            co2ValueTextView.setText("--");
                            vocValueTextView.setText("--");
                            pmProgressBar.setProgress(0);
                            tempProgressBar.setProgress(0);
                            humProgressBar.setProgress(0);
                            co2ProgressBar.setProgress(0);
                            vocProgressBar.setProgress(0);
                            vocSuggest.setText("");
                            co2Suggest.setText("");
                            pmSuggest.setText("");
                            humSuggest.setText("");
                            tempSuggest.setText("");
                        }
                    }
                    break;
                }
                case 3: {
                    // Rebuilds the device lists, makes the first device current, shows the names
                    // in the list with the first one selected and focused, and posts the live loop
                    // again.
                    List<DevicePO> poList = (List) msg.obj;
                    if (poList != null && poList.size() > 0) {
                        getData(poList);

                        currentSensor = deviceCodeList.get(0);
                        adapter = new SiteListAdapter(mContext, deviceNameList, R.layout.listitem);
                        sensorListView.setAdapter(adapter);
                        sensorListView.requestFocus();
                        sensorListView.setSelection(0);

                        ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
                    }
                    break;
                }

                case 10: {
                    // 图例
                    HashMap<String, String> mHashMap = (HashMap) msg.obj;
                    if (mHashMap != null) {
                        if (mHashMap.containsKey("REC_DATE")) {
                            String dt = mHashMap.get("REC_DATE");
                            String data = mHashMap.get("REC_DATA");

                            historyChart.setData(generateDataBar(data, dt, 5));
                            historyChart.setFitBars(true);
                            Legend l = historyChart.getLegend();
                            l.setTextColor(Color.WHITE);
                            l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                            l.setForm(Legend.LegendForm.SQUARE);
                            l.setFormSize(9f);
                            l.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small)));
                            l.setXEntrySpace(4f);


                            // Redraws the chart with the new data and legend settings.
                            historyChart.invalidate(); // refresh
                        }
                    }
                    break;
                }
                case 11: {
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        // Outdoor reading: the update time is shown first, and initWeather runs
                        // inside try so a missing key or bad number leaves the rest of the screen
                        // as it was.
                        airRecTime.setText(mChkPointAqi.getUpdateTime());
                        try {
                            initWeather(mChkPointAqi);
                        } catch (Exception e) {

                        }
                    }

                    break;
                }
                case 18: {
                    // 天气预报信息
                    ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
                    // Forecast reply: only the "0001" entry is used, a JSON object whose day.type
                    // text is shown as the current weather and mapped to an icon.
                    if (mChkPointForcast != null && mChkPointForcast.getAqis() != null) {
                        Map<String, String> map = mChkPointForcast.getAqis();

                        if (map.containsKey("0001")) {
                            try {
                                JSONObject jo = new JSONObject(map.get("0001"));
                                String envir = jo.getJSONObject("day").getString("type");
                                // 实况
                                current_weather.setText(envir);
                                if (weather_img != null) {
                                    Object picId = WeatherAndPic.getPic(envir);
                                    // WeatherAndPic.getPic returns an object whose text is a
                                    // drawable id, which is why it is parsed back to an int.
                                    weather_img.setImageDrawable(getResources().getDrawable(Integer.parseInt(picId.toString())));
                                    // 天气图标从左侧滑入
                                    int transX = weather_img.getLeft();
                                    // Slides the icon in from a distance equal to its left offset,
                                    // over 10 s with an overshoot at the end; any failure here
                                    // leaves the text already set.
                                    ObjectAnimator transAnimator = ObjectAnimator.ofFloat(weather_img, "translationX", -transX, 0);
                                    Collection<Animator> animList = new ArrayList<>();
                                    //把动画添加到集合中去
                                    animList.add(transAnimator);

                                    AnimatorSet animationSet = new AnimatorSet();
                                    animationSet.playTogether(animList);
                                    //设置动画时长
                                    animationSet.setDuration(10 * 1000);
                                    //差值器
                                    animationSet.setInterpolator(new OvershootInterpolator());
                                    //启动动画
                                    animationSet.start();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                }

                case 28: {
                    // 批量实时数据，检查掉线和超标设备
                    List<DeviceNewPO> dataRealBatch = (List<DeviceNewPO>) msg.obj;
                    // Batch reply for all devices; only devices GlobalConsts.getNameById knows by
                    // a non-empty name are checked.
                    if (dataRealBatch != null) {

                        try {
                            String deviceName = "";
                            String speechcontent = "";
                            for (int i = 0; i < dataRealBatch.size(); i++) {
                                DeviceNewPO po = dataRealBatch.get(i);
                                deviceName = GlobalConsts.getNameById(po.getDeviceId());
                                if (deviceName.length() > 0) {
                                    // 离线描述
                                    if (po.getIsOnLine() == 0) {
                                        speechcontent = speechcontent + deviceName + " 已掉线  \n";
                                    }
                                    // PM2.5
                                    if ((po.getIsOnLine() == 1) && po.getAir_value().length() > 0 && (Float.parseFloat(po.getAir_value()) > 120)) {
                                        speechcontent = speechcontent + deviceName + " 污染物超标，请打开新风净化 \n";
                                    }
                                }
                            }
                            if (speechcontent.length() > 0) {
                                // speechDelay cycles from 0 to 9 and advances only on batches that
                                // have something to report. Speech and the pushed message fire
                                // together on every tenth such batch. With the 11 s poll, that is
                                // at least about 110 s between announcements.
                                speechDelay = (speechDelay + 1) % 10;
                                if (GlobalConsts.isSupportVoice && speechDelay == 0) {
                                    HomeApplication.mSpeechSynthesizer.speak(speechcontent);
                                }
                                // 播报消息
                                if (speechDelay == 0) {
                                    // Posting to EventBus brings the text back to this screen's
                                    // own subscriber, which shows it as a heads-up alert.
                                    EventBus.getDefault().post(new PushCustomMessage("预警提醒", speechcontent, ""));
                                }
                            }

                        } catch (Exception e) {

                        }
                    }

                    break;
                }

            }
        }

    };

    /**
     * Called by the ImageSwitcher for each child it needs; a transparent, aspect-preserving
     * ImageView that fills the switcher.
     */
    @Override
    public View makeView() {
        // 创建一个ImageView
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0x00000000);
        // 等比例缩放
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ImageSwitcher is a FrameLayout, so FrameLayout parameters are used for its children.
        imageView.setLayoutParams(new  FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;

    }

    /**
     * Live loop: each run starts the batch request and, when a current sensor is set, the
     * single-device request, then reposts itself after ewmIntervalTime; if starting the threads
     * throws, the loop stops until the next onResume.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 批量数据获取
                loadAllReal();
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

    /**
     * History loop: requests 24-hour data of type D8 for GlobalConsts.CURRENT_SENSORID, though the
     * guard checks currentSensor; the reply arrives through `handler`.
     */
    Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (currentSensor.length() > 0) {
                    Map<String, Object> regmap = new HashMap<String, Object>();
                    regmap.put("DEVICEID", GlobalConsts.CURRENT_SENSORID);
                    regmap.put("TYPE", "D8"); // 默认获取PM2.5数据
                    try {
                        NetAccessUtil.DeviceHistory24Hour(regmap, handler);
                    } catch (AppException e) {
                        // Only AppException produces a toast; the loop still reposts below.
                        UIUtil.ToastMessage(mContext, "网络请求异常");
                    }

                }
                // The repost uses the interval before it is raised, so from a fresh start the
                // requests run at 6 s, 12 s and then every 60 s.
                historyAuthHandler.postDelayed(this, historyIntervalTime);
                historyIntervalTime = 60 * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                // On any other exception the loop retries after the current interval instead of
                // stopping.
                historyAuthHandler.postDelayed(this, historyIntervalTime);
            }
        }
    };

    /**
     * Counter from 0 to 9 for the batch alerts; only the batch branch of `handler` changes it.
     */
    private int speechDelay = 0;

    /**
     * 获取当前所有实时数据
     */
    public void loadAllReal() {
        // Batch request for every device in GlobalConsts.DeviceCodeList, sent back as code 28 with
        // the list, or code 2 with the exception.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    List<DeviceNewPO> realResult =
                            NetAccessUtil.requestRealByBatch(GlobalConsts.DeviceCodeList);
                    msg.what = 28;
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

    private Handler imageSwitcherHandler = new Handler();
    /**
     * Index into imgIds of the image on screen; starts at 0 and is advanced only by the rotation
     * Runnable.
     */
    int imgPosition = 0;
    /**
     * Shared by the clock and weather tasks; onPause cancels it and onResume replaces it.
     */
    Timer autoUpdateDateTime = new Timer();

    /**
     * Keeps the menu's idle countdown thread running; the thread exits when this is cleared.
     */
    private boolean isRun = false;
    /**
     * Seconds the menu stays visible without input; the countdown thread decrements it and every
     * key press or swipe resets it to 30.
     */
    int menuDelayTime = 30;

    /**
     * Counts menuDelayTime down once per second while isRun holds; at zero it sends
     * AUTO_MENU_DISAPPEAR once and ends, and if isRun is cleared first it ends without hiding
     * anything.
     */
    public void loadTimer() {
        new Thread() {
            public void run() {
                try {
                    while (isRun) {
                        if (menuDelayTime > 0) {
                            menuDelayTime--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = AUTO_MENU_DISAPPEAR;
                            handler.sendMessage(msg);
                            // 隐藏消息只发送一次
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Keeps the QR countdown thread alive; showEwm sets it, while the COUNT branch, the back key,
     * a second showEwm call and onPause clear it.
     */
    private boolean isMapRun = false;

    /**
     * 二维码弹窗倒计时，结束后跳转地图页
     */
    public void loadMapDelayTimer() {

        // Sets num to 30, then while isMapRun holds: decrement, sleep one second, send COUNT. The
        // loop ends when isMapRun is cleared, which the COUNT branch does after num reaches 0.
        new Thread() {
            public void run() {
                num = 30;
                try {
                    while (isMapRun) {
                        if (num > 0) {
                            num--;
                            if (num < 0) {
                                num = 0;
                                isMapRun = false;
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = new Message();
                            msg.what = COUNT;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * PromotedActionsLibrary setup
     */
    PromotedActionsLibrary promotedActionsLibrary;

    /**
     * Builds the floating menu in the container FrameLayout with five items and a main button, and
     * starts it hidden to match isAlter starting true.
     */
    private void initMenu() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
        promotedActionsLibrary = new PromotedActionsLibrary();
        promotedActionsLibrary.setup(getApplicationContext(), frameLayout);

        View.OnClickListener onClickListenerLoc = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Location_Activity.class);
                startActivity(intent);
            }
        };


        View.OnClickListener onClickListenerHistory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Normal_historyActivity.class);
                startActivity(intent);
            }
        };
        View.OnClickListener onClickListenerEdit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示自定义输入对话框
                final EditText inputServer = new EditText(mContext);
                inputServer.setFocusable(true);
                inputServer.setSingleLine(true);
                // 获取原来设置的值
                String logoText = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext");
                if (logoText != null) {
                    inputServer.setText(logoText);
                    inputServer.setSelection(logoText.length());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请输入").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 点击后更改公司logo
                        if (company_logo != null) {
                            company_logo.setText(inputServer.getText().toString());
                            // 保存到当前选项
                            PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext",
                                    inputServer.getText().toString());
                        }
                    }
                });
                builder.show();
            }
        };

        View.OnClickListener onClickListenerSummary = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Normal_SummaryActivity.class);
                try {
                    String pm25In = currentPm25Value;
                    String pm25Out = airPm25.getText().toString();
                    String aqi = airAqi.getText().toString();

                    // IN is the indoor value rounded, e.g. "37.6" gives 38; an empty value throws
                    // here, so no extras are added and the page opens with none.
                    intent.putExtra("IN", Math.round(Float.parseFloat(pm25In)));
                    // These are parsed to int. A failure skips the remaining extras, but the page
                    // still opens.
                    intent.putExtra("OUT", Integer.parseInt(pm25Out));
                    intent.putExtra("AQI", Integer.parseInt(aqi));
                } catch (Exception e) {

                }

                startActivity(intent);

            }
        };

        View.OnClickListener onClickListenerMap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 弹出二维码界面
                    showEwm();
                } catch (Exception e) {

                }
            }
        };

        // Each item is given its own id and then the ids of the entries after and before it, in
        // the order map, summary, history, edit, location, main; the map item has -1 for the entry
        // before it.
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.menu_company),
                onClickListenerMap, R.id.custom_menu_sub_map, R.id.custom_menu_sub_summary, -1);
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.helthy_log),
                onClickListenerSummary, R.id.custom_menu_sub_summary, R.id.custom_menu_sub_history, R.id.custom_menu_sub_map);
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.history_chart),
                onClickListenerHistory, R.id.custom_menu_sub_history, R.id.custom_menu_sub_edit, R.id.custom_menu_sub_summary);
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.title_edit),
                onClickListenerEdit, R.id.custom_menu_sub_edit, R.id.custom_menu_sub_loc, R.id.custom_menu_sub_history);
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.city_loc),
                onClickListenerLoc, R.id.custom_menu_sub_loc, R.id.custom_menu_main, R.id.custom_menu_sub_edit);
        promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.ic_add),
                R.id.custom_menu_main, R.id.custom_menu_sub_loc);

        promotedActionsLibrary.setViewGone();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key shows the menu and starts the idle countdown, or hides it and stops the
        // countdown, depending on isAlter.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            if (promotedActionsLibrary != null) {
                // isAlter true means the next toggle shows the menu. It starts true, as the menu
                // starts hidden.
                if (isAlter) {
                    promotedActionsLibrary.setViewVisible();
                    isRun = true;
                    loadTimer();
                } else {
                    promotedActionsLibrary.setViewGone();
                    isRun = false;
                }
            }
            isAlter = isAlter ? false : true;
        }

        // 返回键先关闭弹窗或扩展菜单，否则双击退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuWindow != null && menuWindow.isShowing()) {
                menuWindow.dismiss();
                isMapRun = false;
            } else {
                manage.cancelAll();
                if (promotedActionsLibrary != null) {
                    if (promotedActionsLibrary.isViewShow) {
                        promotedActionsLibrary.setViewGone();
                    } else {
                        exitBy2Click();        //调用双击退出函数
                    }
                } else {
                    exitBy2Click();        //调用双击退出函数
                }

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && promotedActionsLibrary.isViewShow == false) {
            // 无扩展菜单时切换U盘中的背景图片
            if (imgsPath != null && imgsPath.size() > 0) {
                Bitmap bitmap =
                        BitmapFactory.decodeFile(imgsPath.get(backImgIndex));
                bitmap = ImageUtil.fastblur(mContext, bitmap, 8);
                backImgIndex = (backImgIndex + 1) % imgsPath.size();
                Drawable drawable = new BitmapDrawable(bitmap);
                imgBackLinearLayout.setBackgroundDrawable(drawable);
            } else {
                UIUtil.ToastMessage(mContext, "请重新插拔优盘，并确认【AirRadio】文件夹下保存有图片文件");
            }
        }

        // 按键后重置菜单自动隐藏计时
        menuDelayTime = 30;
        return super.onKeyDown(keyCode, event);
    }

    // U盘背景管理
    private List<String> imgsPath;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "action === " + intent.getAction());

            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                String pathString = intent.getDataString().split("file://")[1];
                UIUtil.ToastMessage(mContext, "U盘已插入");
                imgsPath = FileUtils.getImageListFromPath(mContext, pathString);
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {
                UIUtil.ToastMessage(mContext, "U盘已拔出");
            }
        }

    };

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // First press arms the exit and schedules a reset after 2 s; a second press inside that
        // window finishes the screen. The reset Timer cancels itself so its thread ends.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有再按返回键，则取消退出

        } else {
            finish();
        }

    }

    /**
     * 显示二维码弹窗，再次触发时跳转地图页
     */
    private void showEwm() {
        // Toggle: a second call while the popup is open closes it and opens the map at once
        // instead of waiting for the countdown.
        if (menuWindow.isShowing()) {
            menuWindow.dismiss();
            isMapRun = false;
            Intent intent = new Intent(mContext, BaseMapDemo.class);
            startActivity(intent);
        } else {
            menuWindow.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            try {

                // QR payload: user id, MAC address, device manufacturer, OS release and a fixed
                // tag, comma-separated, Base64-encoded and drawn with size argument 450.
                StringBuffer sb = new StringBuffer();
                sb.append(GlobalConsts.USERID + ",");
                sb.append(HardUtil.getLocalMacAddress(mContext) + ",");
                sb.append(Build.MANUFACTURER + ",");
                sb.append(Build.VERSION.RELEASE + ",");
                sb.append("wg001");

                Bitmap qrCodeBitmap = null;
                qrCodeBitmap = EncodingHandler.createQRCode(Base64Utils.encodeStr(sb.toString()), 450);
                menuWindow.setEwmImg(qrCodeBitmap);
                // The flag must be set before the countdown thread starts, or its loop would end
                // at once.
                isMapRun = true;
                loadMapDelayTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Touch positions from the last ACTION_DOWN and ACTION_UP; only the x values are used.
     */
    float preX, preY, lastX, lastY;

    /**
     * Receives only touches that no child view consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastX = event.getX();
                lastY = event.getY();
                // 从右向左滑动切换扩展菜单
                if ((preX - lastX) > 30) {

                    if (promotedActionsLibrary != null) {
                        if (isAlter) {
                            promotedActionsLibrary.setViewVisible();
                            isRun = true;
                            // The touch path resets menuDelayTime, so the menu hides 30 s after
                            // the swipe.
                            menuDelayTime = 30;
                            loadTimer();
                        } else {
                            promotedActionsLibrary.setViewGone();
                            isRun = false;
                        }
                    }
                    isAlter = isAlter ? false : true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // 显示室外空气数据
    private void initWeather(ChkPointAQI chkPointAQI) {
        // Outdoor values come as comma-separated strings keyed by code; the first field is used
        // with a trailing ".0" stripped, e.g. "56.0,..." gives "56".
        Map<String, String> map = chkPointAQI.getAqis();

        // Only dd and c9 are checked; a missing d8, 2c, 2b, 2a or 04 entry throws here and is
        // caught by the caller in `handler`, leaving the panel unchanged.
        if (map != null && map.containsKey("dd") && map.containsKey("c9")) {
            String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
            String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
            String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
            String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
            String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
            String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");
            // The AQI entry is optional; its state text and colour are skipped when the value is
            // not an integer.
            if (map.containsKey("e0")) {
                String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
                airAqi.setText(aqi);
                try {
                    airQuanty.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
                    airQuanty.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(Integer.parseInt(aqi))));
                } catch (Exception e) {

                }
            }

            if (map.containsKey("c9")) {
                String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
                String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
                airTemp.setText(temp + " ℃");
            }
            airPm25.setText(pm25);


            if (historyChart != null) {
                // 在柱状图上显示室外PM2.5
                YAxis yl = historyChart.getAxisLeft();
                // Removes the placeholder from initChart or the previous outdoor line, so only one
                // outdoor line is drawn, at the current outdoor PM2.5 value, e.g. "56" puts it at
                // 56 with the value in its label.
                yl.getLimitLines().clear();

                LimitLine yLimitLine = new LimitLine(Float.parseFloat(pm25), "室外空气 [" + pm25 + "]");
                yLimitLine.setLineColor(Color.RED);
                yLimitLine.setTextColor(Color.RED);
                yLimitLine.setTextSize(14f);
                yLimitLine.setLineWidth(0.6f);
                yl.addLimitLine(yLimitLine);
                // 限制线绘制在数据的前面
                yl.setDrawLimitLinesBehindData(false);

                historyChart.invalidate(); // refresh
            }

            airPm10.setText(pm10);
            airNo2.setText(no2);
            airSo2.setText(so2);
            airO3.setText(o3);
            airCo.setText(co);
            // Pollutant bars are set in order; integer parsing fails on a value such as "12.5",
            // which skips that bar and every bar after it. CO is parsed as a float, so a decimal
            // value there is accepted.
            try {
                setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
                setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
                setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
                setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
                setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
                setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
            } catch (Exception e) {

            }
        }


    }

    /**
     * value is a drawable resource id chosen by the GlobalConsts level functions; it replaces the
     * TextView's background.
     */
    private void setProgressbar(TextView progressBar, int value) {
        progressBar.setBackgroundResource(value);
    }
}
