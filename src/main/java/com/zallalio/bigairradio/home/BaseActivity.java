/*
 * Provides a shared base for screens that show live indoor sensor readings, outdoor air quality,
 * weather and a running clock. A subclass sets its layout and calls initView to bind the views,
 * then starts the Init* timers and calls the load* methods. The timers re-run their requests on
 * fixed periods. The load* methods run one request each on a new thread and report to the caller's
 * Handler: what=1 for one device's readings, 3 for the device list, 28 for the batch and 2 with
 * the exception on failure. onPause cancels and recreates every timer, so the Init* methods must
 * be called again after a resume.
 */
package com.zallalio.bigairradio.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.AsyncImageLoader;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时数据基础页面
 */
public class BaseActivity extends Activity {
    /**
     * These and the other view fields stay null until initView runs after the layout is set, and
     * stay null when the current layout lacks the id; most of the later update code null-checks
     * them for that reason.
     */
    protected TextView in_datetime, out_date, out_time, out_week, out_aqi_state, out_pm25_state;
    protected TextView in_pm25, in_temp, in_hum, in_co2, in_hcho, in_light, in_noise, in_voc;
    protected TextView in_pm25_state, in_temp_state, in_hum_state, in_co2_state, in_hcho_state, in_light_state, in_noise_state, in_voc_state;
    protected TextView out_pm25, out_pm10, out_co, out_no2, out_o3, out_so2, out_temp, out_hum, out_aqi, out_weather, location, deviceName;
    protected Context mContext;
    /**
     * Each timer drives one periodic job and is replaced by a fresh instance in onPause, so code
     * holding an old reference would be scheduling on a cancelled timer.
     */
    protected Timer autoWeatherDetail = new Timer();
    protected Timer autoUpdateWeather = new Timer();
    protected Timer autoXcOutDetail = new Timer();
    /**
     * Filled by loadDevices on its worker thread, in the server's order, with each entry's order
     * set to its index.
     */
    protected List<DeviceNewPO> deviceList = new ArrayList<DeviceNewPO>();
    /**
     * Keyed by device id; loadDevices adds or overwrites entries but never removes them, unlike
     * deviceList which it clears first.
     */
    protected Map<String, DeviceNewPO> deviceMaps = new HashMap<String, DeviceNewPO>();
    /**
     * deviceNameList and deviceCodeList are parallel lists built together by getData, so index i
     * in one matches index i in the other; getNameById relies on that.
     */
    protected List<String> deviceNameList = new ArrayList<String>();
    protected List<String> deviceCodeList = new ArrayList<String>();
    protected String currentSensor = "";
    /**
     * When false, Back is still consumed by onKeyDown but does nothing.
     */
    protected boolean isQuitHint = true;
    /**
     * Gates only the right-arrow shortcut to the location screen; the left swipe in onTouchEvent
     * ignores it.
     */
    protected boolean isValidLocKey = true;//右键是否有效

    //主界面执行手势操作时变量
    float lastX;
    /**
     * preX and preY hold the touch-down point; lastX and lastY hold the touch-up point compared
     * against it.
     */
    float lastY;
    float preX;
    float preY;
    /**********进度条效果**********/
    private TextView pm25ProgressBar, pm10ProgressBar, no2ProgressBar, so2ProgressBar, o3ProgressBar, coProgressBar;
    private TextView tempProgressBar, humProgressBar;

    /**
     * Ticks once a second from InitNowDateTime and is cancelled and replaced with the others in
     * onPause.
     */
    Timer autoUpdateDateTime = new Timer();//刷新系统时间

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A stored company location overrides GlobalConsts.LOCATION only when it is non-empty, so
        // an empty preference keeps whatever value was already there.
        if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location").length() > 0) {
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location");
        }
    }

    protected void onPause() {
        super.onPause();
        // The timers are cancelled and replaced, so their tasks stop while the activity is paused
        // and the tasks scheduled again on resume do not pile up.
        autoWeatherDetail.cancel();
        // A cancelled java.util.Timer throws IllegalStateException on any later schedule call, so
        // a new instance is needed before the Init* methods can run again.
        autoWeatherDetail = new Timer();
        autoUpdateWeather.cancel();
        autoUpdateWeather = new Timer();
        autoXcOutDetail.cancel();
        autoXcOutDetail = new Timer();
        autoUpdateDateTime.cancel();
        autoUpdateDateTime = new Timer();
    }

    /**
     * Must run after setContentView, since findViewById looks up the activity's current layout.
     */
    protected void initView() {
        out_aqi = (TextView) findViewById(R.id.out_aqi);
        out_pm25 = (TextView) findViewById(R.id.out_pm25);
        // Layouts that use the pollute_*_value_txt ids instead of out_* are handled by trying the
        // second id when the first is absent, so one base class serves both layouts.
        if (out_pm25 == null) {
            out_pm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
        }
        out_pm10 = (TextView) findViewById(R.id.out_pm10);
        if (out_pm10 == null) {
            out_pm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
        }
        out_no2 = (TextView) findViewById(R.id.out_no2);
        if (out_no2 == null) {
            out_no2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
        }
        out_o3 = (TextView) findViewById(R.id.out_o3);
        if (out_o3 == null) {
            out_o3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
        }
        out_so2 = (TextView) findViewById(R.id.out_so2);
        if (out_so2 == null) {
            out_so2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
        }
        out_co = (TextView) findViewById(R.id.out_co);
        if (out_co == null) {
            out_co = (TextView) findViewById(R.id.pollute_co_value_txt);
        }
        out_temp = (TextView) findViewById(R.id.out_temp);
        out_hum = (TextView) findViewById(R.id.out_hum);
        out_date = (TextView) findViewById(R.id.out_date);
        out_time = (TextView) findViewById(R.id.out_time);
        out_week = (TextView) findViewById(R.id.out_week);
        out_weather = (TextView) findViewById(R.id.out_weather);
        out_aqi_state = (TextView) findViewById(R.id.out_aqi_state);
        out_pm25_state = (TextView) findViewById(R.id.out_pm25_state);
        location = (TextView) findViewById(R.id.location);


        deviceName = (TextView) findViewById(R.id.device_name);

        in_pm25 = (TextView) findViewById(R.id.in_pm25_value);
        in_temp = (TextView) findViewById(R.id.in_temp_value);
        in_hum = (TextView) findViewById(R.id.in_hum_value);
        in_co2 = (TextView) findViewById(R.id.in_co2_value);
        in_hcho = (TextView) findViewById(R.id.in_hcho_value);
        in_light = (TextView) findViewById(R.id.in_light_value);
        in_noise = (TextView) findViewById(R.id.in_noise_value);
        in_voc = (TextView) findViewById(R.id.in_voc_value);

        in_pm25_state = (TextView) findViewById(R.id.in_pm25_state);
        in_temp_state = (TextView) findViewById(R.id.in_temp_state);
        in_hum_state = (TextView) findViewById(R.id.in_hum_state);
        in_co2_state = (TextView) findViewById(R.id.in_co2_state);
        in_hcho_state = (TextView) findViewById(R.id.in_hcho_state);
        in_light_state = (TextView) findViewById(R.id.in_light_state);
        in_noise_state = (TextView) findViewById(R.id.in_noise_state);
        in_voc_state = (TextView) findViewById(R.id.in_voc_state);

        in_datetime = (TextView) findViewById(R.id.in_datetime);

        pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
        pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
        no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
        so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
        o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
        coProgressBar = (TextView) findViewById(R.id.progressBar_co);

        tempProgressBar = (TextView) findViewById(R.id.progressBar_temp);
        humProgressBar = (TextView) findViewById(R.id.progressBar_hum);
    }

    /**
     * 初始化天气
     *
     * @param handler
     */
    protected void InitWeather(final Handler handler) {
        // The first run fires at once (delay 0) and then repeats every
        // GlobalConsts.RequestWeatherInterval ms; the request runs on the timer's own thread, not
        // the UI thread.
        autoUpdateWeather.schedule(new TimerTask() {
            public void run() {
                HashMap<String,Object> params=new HashMap<>();
                // LOCATION is read on each run, so a change made between runs is picked up by the
                // next request; a null or empty value falls back to a fixed city name.
                String city=GlobalConsts.LOCATION;
                if (city==null||city.length()==0)
                {
                    city="郑州";
                }
                params.put("CITY",city);
                try {
                    NetAccessUtil.getWeatherForcastDetailInfo(params, handler);
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }, 0, GlobalConsts.RequestWeatherInterval);
    }

    /**
     * 更新当前系统日期时间
     */
    protected void InitNowDateTime() {
        // The timer thread may not touch views, so each one-second tick posts the update through
        // runOnUiThread.
        autoUpdateDateTime.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String dateTime = DateUtils.getCurrentDateTime2();
                        // The formatted value is expected to be a date part and a time part
                        // separated by one space; index 0 goes to out_date and index 1 to
                        // out_time.
                        String[] dateTimes = dateTime.split(" ");
                        out_date.setText(dateTimes[0]);
                        out_time.setText(dateTimes[1]);
                        if (out_week != null) {
                            out_week.setText(DateUtils.getWeekOfDateCn(new Date()));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 小车室外数据
     *
     * @param params
     * @param handler
     */
    protected void InitXcOutDetail(final HashMap<String, Object> params, final Handler handler) {
        // Repeats every 120000 ms (two minutes), starting at once; the runnable passed to
        // runOnUiThread makes the retriveXCOutInfo call from the UI thread.
        autoXcOutDetail.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.zallalio.bigairradio.start.NetAccessUtil.retriveXCOutInfo(params, handler);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 120000);
    }


    /**
     * 初始化更多天气
     *
     * @param handler
     */
    protected void InitWeatherDetail(final Handler handler) {
        // Same two-minute period as InitXcOutDetail; unlike InitWeather there is no fallback city,
        // so GlobalConsts.LOCATION is sent as it stands.
        autoWeatherDetail.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("CITY", GlobalConsts.LOCATION);
                        try {
                            NetAccessUtil.getWeatherDetailInfo(params, handler);
                        } catch (AppException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 120000);
    }

    // ************************************
    // 加载我的设备列表
    // ************************************
    public void loadDevices(final Handler handler) {
        // Runs the bound-device request on a new thread and posts the outcome to the handler when
        // done; the handler decides which thread handles it.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    List<DevicePO> deviceLists = NetAccessUtil.requestBindDevice(mContext);

                    // On a null or empty result the previous deviceList is kept, but what=3 is
                    // still posted with that null or empty list, so the handler must check it.
                    if (deviceLists != null && deviceLists.size() > 0) {
                        deviceList.clear();

                        for (int i = 0; i < deviceLists.size(); i++) {
                            DevicePO po = deviceLists.get(i);
                            DeviceNewPO devicePO = new DeviceNewPO();
                            devicePO.setDeviceName(po.getName());
                            devicePO.setDeviceId(po.getDeviceId());
                            devicePO.setIsOnLine(po.getIsOnline());
                            // Order is the index in the server response, so the first device gets
                            // 0, the second 1, and so on.
                            devicePO.setOrder(i);
                            // deviceMaps and deviceList hold the same DeviceNewPO object for each
                            // device, so a change made through one is visible through the other.
                            deviceMaps.put(po.getDeviceId(), devicePO);
                            deviceList.add(devicePO);
                        }
                    }
                    // A success message carries the raw DevicePO list, not the converted
                    // DeviceNewPO objects.
                    msg.what = 3;
                    msg.obj = deviceLists;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 2;
                    msg.obj = e;
                }
                // Exactly one message is sent per call, either the success what=3 or the failure
                // what=2.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Fetches one device's live readings on a new thread: what=1 with a DeviceNewPO on success,
     * what=2 with the exception on any failure.
     */
    public void loadReal(final String deviceId, final Handler handler) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("DEVICEID", deviceId);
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

    /**
     * Same message contract as loadReal (what=1 or what=2) but uses requestRealNewAll, so a
     * handler can't tell from the code which of the two answered.
     */
    public void loadRealAll(final String deviceId, final Handler handler) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("DEVICEID", deviceId);
                    DeviceNewPO realResult = NetAccessUtil.requestRealNewAll(params);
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

    public void loadAllReal(final Handler handler) {
        // The copy is taken on the calling thread before the worker starts, so a getData call that
        // lands during the request does not change the ids being sent.
        final List<String> codes = new ArrayList<String>(deviceCodeList);
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // Reads a copy of deviceCodeList, so getData must have filled it first.
                    // Success posts what=28 with the list.
                    List<DeviceNewPO> realResult = NetAccessUtil.requestRealByBatch(codes);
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

    /**
     * 获取微信二维码地址
     *
     * @param deviceId
     * @param handler
     */
    public void loadEwm(String deviceId, Handler handler) {
        // Runs on the caller's thread; the request method is given the handler and answers through
        // it.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DEVICEID", deviceId);
        try {
            // Any exception is posted to the handler as what=2 with the exception.
            NetAccessUtil.getWxEWMUrl(params, handler);
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(2, e));
        }
    }

    /**
     * get weather info
     */
    protected void initWeather(ChkPointAQI chkPointAQI) {
        // Nothing is updated unless the map exists and holds "dd"; each later group is then
        // guarded by its own key check.
        Map<String, String> map = chkPointAQI.getAqis();
        if (map != null && map.containsKey("dd")) {
            if (chkPointAQI.getUpdateTime() != null) {
                // Applied only when the update time splits into exactly two space-separated parts;
                // this overwrites the clock text that InitNowDateTime writes each second.
                String[] recDateTime = chkPointAQI.getUpdateTime().split(" ");
                if (recDateTime != null && recDateTime.length == 2) {
                    if (out_date != null) {
                        out_date.setText(recDateTime[0]);
                    }
                    if (out_time != null) {
                        out_time.setText(recDateTime[1]);
                    }
                }
            }
            if (map.containsKey("d8")) {
                // Each entry's value is read as its first comma-separated field with a trailing
                // ".0" removed, e.g. "35.0,12" gives "35". If the result does not parse as an int,
                // such as "35.5", the exception is swallowed: the number is shown but the state
                // label and colour keep their previous values.
                String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_pm25 != null) {
                    out_pm25.setText(pm25);
                    try {
                        int int_pm25 = Integer.parseInt(pm25);
                        if (out_pm25_state != null) {
                            out_pm25_state.setText(GlobalConsts.getPm25State(int_pm25));
                            out_pm25_state.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(int_pm25)));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Presence of "2c" alone gates the group, but the values for "dd", "2b", "2a" and "04"
            // are read with it and shown without a parse.
            if (map.containsKey("2c")) {
                String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
                String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
                String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
                String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
                String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_pm10 != null) {
                    out_pm10.setText(pm10);
                }
                if (out_no2 != null) {
                    out_no2.setText(no2);
                }
                if (out_so2 != null) {
                    out_so2.setText(so2);
                }
                if (out_o3 != null) {
                    out_o3.setText(o3);
                }
                if (out_co != null) {
                    out_co.setText(co);
                }
            }
            if (map.containsKey("e0")) {
                String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_aqi != null) {
                    out_aqi.setText(aqi);
                    try {
                        int int_aqi = Integer.parseInt(aqi);
                        if (out_aqi_state != null) {
                            out_aqi_state.setText(GlobalConsts.getAqiState(int_aqi));
                            out_aqi_state.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(int_aqi)));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // The "c9" check also gates the humidity read from "ca"; for example "26.0" and "45.0"
            // show as 26℃ and 45%.
            if (map.containsKey("c9")) {
                String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
                String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_hum != null) {
                    // This screen appends the units itself, while initWeatherOut shows both
                    // numbers bare.
                    out_hum.setText(hum + "%");
                }
                if (out_temp != null) {
                    out_temp.setText(temp + "℃");
                }
            }
        }
    }

    protected AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();//图片加载类

    /**
     * A non-null return from loadDrawable is applied straight away; the callback sets the same
     * ImageView, looked up by id each time, whenever it is invoked.
     */
    protected void loadImage4(String url, final int id) {
        Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {

                    public void imageLoaded(Drawable imageDrawable) {
                        ImageView imageViewByTag = (ImageView) findViewById(id);
                        imageViewByTag.setImageDrawable(imageDrawable);
                    }

                });
        // A null return leaves the ImageView unchanged until the callback supplies a drawable.
        if (cacheImage != null) {
            ImageView imageViewByTag = (ImageView) findViewById(id);
            imageViewByTag.setImageDrawable(cacheImage);
        }
    }

    /**
     * Rebuilds both parallel lists from scratch, so a device missing from poList also disappears
     * from getNameById and loadAllReal.
     */
    protected void getData(List<DevicePO> poList) {
        deviceNameList.clear();
        deviceCodeList.clear();
        for (DevicePO po : poList) {
            // Adding "" turns a null name into the text "null" rather than storing null.
            deviceNameList.add(po.getName() + "");
            deviceCodeList.add(po.getDeviceId());
        }
    }

    //返回键双击退出，右键打开位置页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true, so the system never handles it here, even when isQuitHint is
        // false.
        boolean ret = true;
        // With isQuitHint true, the first Back shows a hint and a second press within two seconds
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isQuitHint) {
                //两次按下后退键退出程序
                exitBy2Click();  //调用双击退出函数
            }
        } else {
            // Right arrow opens the location screen only while isValidLocKey is true; the key
            // still goes on to super.onKeyDown afterwards.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isValidLocKey) {//右键
                Intent intent = new Intent(mContext, Location_Activity.class);
                startActivity(intent);
            }
            // Every key other than Back reaches the default Activity handling, and its result is
            // what this method returns.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 连续两次退出应用
     */
    private static Boolean isExit = false;

    /**
     * isExit is static, so the armed state is shared by every activity of this class and its
     * subclasses; a press on one screen followed by a press on another within two seconds also
     * finishes. The first press sets isExit and starts a one-shot two-second timer that clears it;
     * a second press while it is still set calls finish.
     */
    protected void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A separate one-shot timer is used so the reset survives onPause, which cancels only
            // the four field timers; it cancels itself after resetting isExit.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后取消退出状态
        } else {
            // Only this activity finishes here; other activities in the task are left as they are.
            finish();
        }
    }

    /**
     * 向左滑动时打开位置页面
     *
     * @param event
     * @return
     */
    public boolean onTouchEvent(MotionEvent event) {
        // The swipe is judged only from the DOWN and UP points; MOVE events are not tracked.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastX = event.getX();
                lastY = event.getY();
                // A leftward swipe of more than 100 pixels opens the location screen: DOWN at
                // x=500 and UP at x=350 gives 150, which opens it, while UP at x=420 gives 80,
                // which does not; vertical movement is ignored.
                if (preX - lastX > 100)//当向左滑动时
                {
                    Intent intent = new Intent(mContext, Location_Activity.class);
                    startActivity(intent);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * get weather info
     */
    protected void initWeatherOut(ChkPointAQI chkPointAQI) {
        // Same key gates and value parsing as initWeather, but this variant also paints coloured
        // level bars and leaves out the PM2.5 state label.
        Map<String, String> map = chkPointAQI.getAqis();
        if (map != null && map.containsKey("dd")) {
            if (chkPointAQI.getUpdateTime() != null) {
                String[] recDateTime = chkPointAQI.getUpdateTime().split(" ");
                if (recDateTime != null && recDateTime.length == 2) {
                    if (out_date != null) {
                        out_date.setText(recDateTime[0]);
                    }
                    if (out_time != null) {
                        out_time.setText(recDateTime[1]);
                    }
                }
            }
            // Here "d8" gates all six pollutant values, since the PM10, NO2, SO2, O3 and CO values
            // are read and shown together with PM2.5.
            if (map.containsKey("d8")) {

                String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0$", "");
                String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
                String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0$", "");
                String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0$", "");
                String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0$", "");
                String co = chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_pm25 != null) {
                    out_pm25.setText(pm25);
                }
                if (out_pm10 != null) {
                    out_pm10.setText(pm10);
                }
                if (out_no2 != null) {
                    out_no2.setText(no2);
                }
                if (out_so2 != null) {
                    out_so2.setText(so2);
                }
                if (out_o3 != null) {
                    out_o3.setText(o3);
                }
                if (out_co != null) {
                    out_co.setText(co);
                }
                // One try covers all six bars, so the first value that fails to parse stops the
                // rest: PM2.5 "35.5" fails Integer.parseInt and then none of the six bars change.
                try {
                    if (pm25ProgressBar != null) {
                        setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
                    }
                    if (pm10ProgressBar != null) {
                        setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
                    }
                    if (no2ProgressBar != null) {
                        setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
                    }
                    if (so2ProgressBar != null) {
                        setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
                    }
                    if (o3ProgressBar != null) {
                        setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
                    }
                    if (coProgressBar != null) {
                        // CO alone is parsed as a float, so a value such as "0.8" still picks a
                        // bar drawable.
                        setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
                    }
                } catch (Exception e) {
                }
            }
            // The AQI label and colour are set even when out_aqi is missing from the layout,
            // unlike initWeather, which sets them only alongside out_aqi.
            if (chkPointAQI.getAqis().containsKey("e0")) {
                String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_aqi != null) {
                    out_aqi.setText(aqi);
                }
                try {
                    int intaqi = Integer.parseInt(aqi);
                    if (out_aqi_state != null) {
                        out_aqi_state.setText(GlobalConsts.getAqiState(intaqi));
                        out_aqi_state.setTextColor(getResources().getColor(GlobalConsts.getAqiStateColor(intaqi)));
                    }
                } catch (Exception e) {
                }
            }
            if (chkPointAQI.getAqis().containsKey("c9")) {
                String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
                String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");

                if (out_temp != null) {
                    out_temp.setText(temp + "");
                }
                if (tempProgressBar != null) {
                    // The temperature may carry a fraction, such as "21.5", so it is rounded to a
                    // whole number.
                    setProgressbar(tempProgressBar, GlobalConsts.getTempStateDrawable(Math.round(Float.parseFloat(temp))));
                }
                if (out_hum != null) {
                    // Humidity is shown without a unit, and its bar uses the value rounded to a
                    // whole number, like temperature.
                    out_hum.setText(hum);
                }
                if (humProgressBar != null) {
                    setProgressbar(humProgressBar, GlobalConsts.getHumStateDrawable(Math.round(Float.parseFloat(hum))));
                }
            }
        }
    }

    /**
     * The value is a drawable resource id used as the view's background, so the "bar" is a
     * TextView whose background image shows the level.
     */
    protected void setProgressbar(TextView progressBar, int value) {
        progressBar.setBackgroundResource(value);
    }


    /**
     * The timers are cancelled without replacement because the activity will not resume; the
     * spoken message needs the voice option and the application's shared synthesizer.
     */
    protected void onDestroy() {
        super.onDestroy();
        autoWeatherDetail.cancel();
        autoUpdateWeather.cancel();
        autoXcOutDetail.cancel();
        autoUpdateDateTime.cancel();
        if (GlobalConsts.isSupportVoice) {
            HomeApplication.mSpeechSynthesizer.speak("已退出实时监测");
        }
    }

    /**
     * Speaks on every resume while voice is enabled, including the first one after onCreate.
     */
    protected void onResume() {
        super.onResume();
        if (GlobalConsts.isSupportVoice) {
            HomeApplication.mSpeechSynthesizer.speak("开始实时监测，语音正常");
        }
    }

    /**
     * 根据ID取设备名称
     *
     * @param id
     * @return
     */
    public String getNameById(String id) {
        // An empty list of either kind returns "" at once; otherwise the lists are assumed to be
        // the same length, as getData keeps them.
        if (deviceCodeList.size() == 0 || deviceNameList.size() == 0) {
            return "";
        }
        // A linear scan returns the name at the first matching index; duplicate ids resolve to
        // their first occurrence.
        for (int i = 0; i < deviceCodeList.size(); i++) {
            String deviceid = deviceCodeList.get(i);
            // An empty id never matches, so it gets "" even if an empty device id is in the list.
            if (id.length() > 0 && deviceid.equals(id)) {
                return deviceNameList.get(i);
            }
        }
        return "";
    }
}
