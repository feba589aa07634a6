/*
 * Runs a full-screen air-quality display. Indoor readings for one sensor at a time go on four arc
 * gauges. Outdoor readings, or the weather forecast when no outdoor device is set, go on four
 * state bars. A list shows every device's PM2.5 value, and their sum appears on eight digit
 * switchers. The single handler receives every data result and the roll and switch timers, and
 * updates the views. onResume loads the device list; that message starts two self-repeating rolls.
 * In auto mode, once every device has been shown, the screen switches to VideoActivity. onPause
 * stops the rolls, and the arrow and menu keys edit the settings kept in preferences.
 */
package com.zallalio.bigairradio.custom.chaogaohuanbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.zxg.VideoActivity;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.otherview.MTextSwitchView;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.HeatTempPO;
import com.zallalio.bigairradio.po.XCPO;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Acts as a ViewSwitcher.ViewFactory, so makeView supplies the TextViews for any switcher that
 * uses this activity as its factory.
 */
public class ChaoGaoHuanBaoMain extends BaseActivity implements ViewSwitcher.ViewFactory {
    /**
     * Message code sent by transferRunnable to handler. It must differ from the other message
     * codes handled there: 1, 3, 11, 18, 28 and 33.
     */
    private static final int TRANSFER_OVER = 15;
    private TextView device_code;
    private ListView sensorList;
    private TextView company_logo;
    private TextView suggest_wind_level;
    private TextView suggest_wind_direct;
    private MTextSwitchView textSwitch1;
    private MTextSwitchView textSwitch2;
    private MTextSwitchView textSwitch3;
    private MTextSwitchView textSwitch4;
    private MTextSwitchView textSwitch5;
    private MTextSwitchView textSwitch6;
    private MTextSwitchView textSwitch7;
    private MTextSwitchView textSwitch8;
    private ArcProgress arcProgressBar_pm25;
    private ArcProgress arcProgress_co2;
    private ArcProgress arcProgress_hum;
    private ArcProgress arcProgress_temp;
    private TextView pm25ProgressBar;
    private TextView pm10ProgressBar;
    private TextView tempProgressBar;
    private TextView humProgressBar;
    /**
     * Held in upper case. When it is empty, the outdoor panel shows forecast data and the label
     * "中国气象台" instead of a device's readings.
     */
    private String outDeviceid = "";
    //是否自动切换
    private boolean isAutoChange = true;
    /**
     * Stays null until the first batch message (case 28) creates it. Later batches replace its
     * content instead of making a new adapter.
     */
    private VolumeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaogaohuanbao_main);
        isValidLocKey = false;
        // The saved outdoor id is upper-cased here and in the DOWN-key dialog, so the lookup in
        // case 33 always uses the upper-case form.
        outDeviceid = PreferenceUtil
                .getSharedPreferencesCompany(mContext, "DEVICE", "OUT")
                .toUpperCase();
        // The base view setup runs before this class binds its own views, and both finish before
        // onResume uses device_code or company_logo.
        initView();
        initViews();
    }

    /**
     * Binds the gauges, the digit switchers and the outdoor bars used by handler and
     * setTextSwitch.
     */
    private void initViews() {
        sensorList = (ListView) findViewById(R.id.sensorList);
        // Keeps the list from taking focus, so the D-pad keys handled in onKeyUp are not used to
        // move through list rows.
        sensorList.setFocusable(false);
        arcProgressBar_pm25 = (ArcProgress) findViewById(R.id.arcProgresspm25);
        arcProgress_co2 = (ArcProgress) findViewById(R.id.arcProgressco2);
        arcProgress_hum = (ArcProgress) findViewById(R.id.arcProgresshum);
        arcProgress_temp = (ArcProgress) findViewById(R.id.arcProgresstemp);
        textSwitch1 = (MTextSwitchView) findViewById(R.id.textSwitch1);
        textSwitch2 = (MTextSwitchView) findViewById(R.id.textSwitch2);
        textSwitch3 = (MTextSwitchView) findViewById(R.id.textSwitch3);
        textSwitch4 = (MTextSwitchView) findViewById(R.id.textSwitch4);
        textSwitch5 = (MTextSwitchView) findViewById(R.id.textSwitch5);
        textSwitch6 = (MTextSwitchView) findViewById(R.id.textSwitch6);
        textSwitch7 = (MTextSwitchView) findViewById(R.id.textSwitch7);
        textSwitch8 = (MTextSwitchView) findViewById(R.id.textSwitch8);
        company_logo = (TextView) findViewById(R.id.company_logo);
        device_code = (TextView) findViewById(R.id.device_code);

        suggest_wind_level = (TextView) findViewById(R.id.suggest_wind_level);
        suggest_wind_direct = (TextView) findViewById(R.id.suggest_wind_direct);
        pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
        pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
        tempProgressBar = (TextView) findViewById(R.id.progressBar_temp);
        humProgressBar = (TextView) findViewById(R.id.progressBar_hum);
    }

    /**
     * Sets resumed before loadDevices, so the device-list message (case 3) will start the rolls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A saved location overrides the global one only when it is not empty.
        if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "location").length() > 0) {
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesCompany(
                    mContext, "company", "location");
        }
        try {
            // An empty saved value means auto mode. Boolean.valueOf yields true only for "true",
            // ignoring case, so any other saved text gives fixed mode.
            if (PreferenceUtil.getSharedPreferencesSingle(mContext,
                    "custom_lanyundong", "auto_change").length() == 0) {
                isAutoChange = true;
            } else {
                isAutoChange = Boolean.valueOf(PreferenceUtil
                        .getSharedPreferencesSingle(mContext,
                                "custom_lanyundong", "auto_change"));
            }
        } catch (Exception e) {
            isAutoChange = true;
        }
        try {
            // The saved index is the device that fixed mode stays on. If it is empty or not a
            // number, it becomes -1, and the roll then clamps it to 0 in fixed mode or steps it to
            // 0 in auto mode.
            if (PreferenceUtil.getSharedPreferencesSingle(mContext,
                    "custom_lanyundong", "change_index").length() == 0) {
                index = -1;
            } else {
                index = Integer.parseInt(PreferenceUtil
                        .getSharedPreferencesSingle(mContext,
                                "custom_lanyundong", "change_index"));
            }
        } catch (Exception e) {
            index = -1;
        }

        // The saved logo text replaces the layout's text only when it is non-empty.
        if (company_logo != null
                && PreferenceUtil.getSharedPreferencesCompany(mContext,
                "company", "logotext").length() > 0) {
            company_logo.setText(PreferenceUtil.getSharedPreferencesCompany(
                    mContext, "company", "logotext"));
        }
        // 加载设备列表
        listIndex = -1;
        // The device list is handled by handler case 3, which starts the rolls. The outdoor panel
        // is loaded separately by disOutData.
        loadDevices(handler);
        disOutData();
    }

    /**
     * Chooses the outdoor source. With an outdoor id, it requests the six factors for that device
     * between four hours ago and now; the reply is read in case 33. Without an id, it requests the
     * forecast, whose results are read in cases 11 and 18.
     */
    private void disOutData() {
        // Cancelled and renewed before new outdoor or weather requests are started, since this
        // also runs again after the device number is changed.
        autoWeatherDetail.cancel();
        autoWeatherDetail = new Timer();
        autoUpdateWeather.cancel();
        autoUpdateWeather = new Timer();
        autoXcOutDetail.cancel();
        autoXcOutDetail = new Timer();
        if (outDeviceid.length() > 0) {
            device_code.setText(outDeviceid);
        } else {
            device_code.setText("中国气象台");
        }
        // 加载室外设备数据
        if (outDeviceid.length() > 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("devcies", outDeviceid);
            params.put("factors", "PM25,PM10,TEMP,HUM,WS,WD");
            // Passes -4 with the current date to get the window start; the current time is the
            // window end.
            params.put("startTime", DateUtils.getNHoursInterval(new Date(), -4));
            params.put("endTime", DateUtils.getCurrentTime());
            InitXcOutDetail(params, handler);
        } else {
            InitWeatherDetail(handler);
            InitWeather(handler);
        }
    }

    /**
     * Clears all three pending runnables, so nothing rolls and no video switch fires while paused.
     * Clearing resumed also stops a late device-list message from restarting the rolls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        airradioRollHandler.removeCallbacks(airradioRollRunnable);
        deviceRoll.removeCallbacks(deviceRollRunnable);
        transferHandler.removeCallbacks(transferRunnable);
    }

    private int currentVolume = 10001000;
    /**
     * Gate checked in case 3. It is true only between onResume and onPause.
     */
    private boolean resumed = false;

    /**
     * Position in deviceCodeList for the device roll. The value -1 means the roll has not reached
     * the first device yet.
     */
    int index = -1;
    // 页面index
    int listIndex = -1;
    // 列表选中项轮播
    private Handler airradioRollHandler = new Handler();

    /**
     * Advances the highlighted row every 5 s and wraps to 0 once it passes the last device. Each
     * run posts the next one.
     */
    Runnable airradioRollRunnable = new Runnable() {
        public void run() {
            try {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listIndex++;
                        if (listIndex >= deviceCodeList.size()) {
                            listIndex = 0;
                        }
                        adapter.setSelectedCount(listIndex);
                        // Invalidating, rather than only notifying a change, makes the list rebind
                        // every row, so the new selected position is drawn.
                        adapter.notifyDataSetInvalidated();
                        sensorList.smoothScrollToPosition(listIndex);
                        sensorList.setSelection(listIndex);
                    }
                });
                airradioRollHandler.postDelayed(airradioRollRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
                airradioRollHandler.postDelayed(airradioRollRunnable, 5000);
            }

        }
    };
    /**
     * Created on the main thread, so every message below updates views on that thread. The code in
     * msg.what chooses the case.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 设备实时数据返回
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    if (po != null) {
                        if (po != null) {
                            DeviceNewPO tempPO = deviceMaps.get(po.getDeviceId());
                            po.setOrder(tempPO.getOrder());
                            String deviceN = "  " + deviceNameList.get(po.getOrder());
                            deviceName.setText(deviceN);
                            in_datetime.setText(po.getCreateTime() + " 发布");
                            if (po.getAir_value() != null) {
                                try {
                                    // Readings may be decimal and are rounded. For example, "35.6"
                                    // becomes 36, which sets the gauge value and picks the state
                                    // text and color. If parsing fails here, nothing for PM2.5
                                    // changes.
                                    int pmV = Math.round(Float.parseFloat(po
                                            .getAir_value()));
                                    in_pm25.setText(pmV + "");
                                    arcProgressBar_pm25.setProgress(pmV);
                                    String soluContent = GlobalConsts.getPm25State(pmV);
                                    // Keeps only the first two characters of the PM2.5 state text.
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    in_pm25_state.setText(soluContent);
                                    in_pm25_state.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
                                    arcProgressBar_pm25.setFinishedStrokeColor(getResources()
                                            .getColor(GlobalConsts.getPm25StateColor(pmV)));
                                } catch (Exception e) {
                                }
                            }
                            if (po.getTemp_value() != null && po.getTemp_value().length() > 0) {
                                // For temperature, humidity and CO2, the raw text is shown before
                                // parsing. A value that fails to parse still updates the number,
                                // but leaves the gauge and state as they were.
                                in_temp.setText("" + po.getTemp_value());
                                try {
                                    int tempV = Math.round(Float.parseFloat(po
                                            .getTemp_value()));
                                    String soluContent = GlobalConsts
                                            .getTempSolution(tempV);
                                    arcProgress_temp.setProgress(tempV);
                                    in_temp_state.setText(soluContent);
                                    in_temp_state
                                            .setTextColor(getResources()
                                                    .getColor(
                                                            GlobalConsts
                                                                    .getTempStateColor(tempV)));
                                    arcProgress_temp
                                            .setFinishedStrokeColor(getResources()
                                                    .getColor(
                                                            GlobalConsts
                                                                    .getTempStateColor(tempV)));
                                } catch (Exception e) {
                                }
                            }
                            if (po.getHum_value() != null && po.getHum_value()
                                    .length() > 0) {
                                in_hum.setText(po.getHum_value());
                                try {
                                    int humV = Math.round(Float.parseFloat(po
                                            .getHum_value()));
                                    String soluContent = GlobalConsts
                                            .getHumSolution(humV);
                                    arcProgress_hum.setProgress(humV);
                                    in_hum_state.setText(soluContent);
                                    in_hum_state.setTextColor(getResources().getColor(
                                                    GlobalConsts.getHumStateColor(humV)));
                                    arcProgress_hum
                                            .setFinishedStrokeColor(getResources()
                                                    .getColor(
                                                            GlobalConsts
                                                                    .getHumStateColor(humV)));
                                } catch (Exception e) {
                                }

                            }
                            if (po.getCo2_value() != null && po.getCo2_value().length() > 0) {
                                in_co2.setText(po.getCo2_value());
                                try {
                                    int co2V = Math.round(Float.parseFloat(po
                                            .getCo2_value()));
                                    arcProgress_co2.setProgress(co2V);
                                    String soluContent = GlobalConsts
                                            .getCo2Solution(co2V);
                                    in_co2_state.setText(soluContent);
                                    in_co2_state.setTextColor(getResources()
                                            .getColor(
                                                    GlobalConsts
                                                            .getCo2StateColor(co2V)));
                                    arcProgress_co2
                                            .setFinishedStrokeColor(getResources()
                                                    .getColor(
                                                            GlobalConsts
                                                                    .getCo2StateColor(co2V)));
                                } catch (Exception e) {
                                }

                            }

                        }
                    }
                    break;
                }
                case 3:
                    // 设备列表数据
                    @SuppressWarnings("unchecked")
                    List<DevicePO> poList = (List<DevicePO>) msg.obj;
                    if (poList != null && poList.size() > 0) {
                        getData(poList);
                        // While resumed, the device roll starts after 1 s and the list highlight
                        // after 12 s. Each then reschedules itself, every 20 s and every 5 s.
                        if (resumed) {
                            deviceRoll.postDelayed(deviceRollRunnable, 1000);
                            airradioRollHandler.postDelayed(airradioRollRunnable, 12000);
                        }
                    }
                    break;
                case 28:
                    // 设备监听
                    @SuppressWarnings("unchecked")
                    List<DeviceNewPO> dataRealBatch = (List<DeviceNewPO>) msg.obj;
                    if (dataRealBatch != null) {
                        try {
                            List<HeatTempPO> resultList = new ArrayList<HeatTempPO>();
                            int totalVolume = 0;
                            for (int d = 0; d < dataRealBatch.size(); d++) {
                                DeviceNewPO po = dataRealBatch.get(d);
                                String deviceName = getNameById(po.getDeviceId());
                                if (deviceName.length() > 0) {
                                    HeatTempPO tempPO = new HeatTempPO();
                                    tempPO.setDeviceCode(po.getDeviceId());
                                    tempPO.setDeviceName(deviceName);
                                    if (po.getAir_value() == null || po.getAir_value().length() == 0) {
                                        tempPO.setTempValue("-1");
                                    } else {
                                        tempPO.setTempValue(po.getAir_value());
                                    }
                                    try {
                                        // A decimal reading adds its rounded value to the total.
                                        // An empty reading is still listed but adds nothing.
                                        int tem = Math.round(Float.parseFloat(po
                                                .getAir_value()));
                                        // Example: values "12.4", "7.6" and "" give 12 + 8 = 20,
                                        // so the switchers show 00000020.
                                        totalVolume += tem;
                                    } catch (Exception e) {
                                    }
                                    resultList.add(tempPO);
                                }
                            }
                            // A sum over eight digits makes setTextSwitch throw. The catch below
                            // then swallows it, and the list keeps its old content.
                            setTextSwitch(totalVolume);
                            if (adapter != null) {
                                adapter.setContent(resultList);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new VolumeAdapter(mContext, resultList,
                                        R.layout.heat_alarm_item);
                                sensorList.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 33:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> outDetail = (Map<String, Object>) msg.obj;
                    if (outDetail != null) {
                        XCPO po = (XCPO) outDetail
                                .get(outDeviceid);
                        if (po != null) {
                            out_pm25.setText(po.getPM25());
                            out_pm10.setText(po.getPM10());
                            out_temp.setText(po.getTEMP());
                            out_hum.setText(po.getHUM());
                            suggest_wind_level.setText(po.getWS());
                            suggest_wind_direct.setText(po.getWD());
                            try {
                                // Integer.parseInt rejects decimal text such as "12.5". Because
                                // the four bars share one try, the first failure leaves that bar
                                // and the ones after it unchanged.
                                setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(po.getPM25())));
                                setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(po.getPM10())));
                                setProgressbar(tempProgressBar, GlobalConsts.getTempStateDrawable(Integer.parseInt(po.getTEMP())));
                                setProgressbar(humProgressBar, GlobalConsts.getHumStateDrawable(Integer.parseInt(po.getHUM())));
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case 11:
                    // Case 11 is forecast AQI data and is passed on whole to initWeatherOut.
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        initWeatherOut(mChkPointAqi);
                    }
                    break;
                case 18:
                    // Case 18 is the forecast. Its aqis map holds, under key "0001", JSON whose
                    // "day" object gives the wind direction and force.
                    ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
                    if (mChkPointForcast != null) {
                        if (mChkPointForcast != null
                                && mChkPointForcast.getAqis() != null) {
                            Map<String, String> map = mChkPointForcast
                                    .getAqis();
                            if (map.containsKey("0001")) {
                                try {
                                    JSONObject jo = new JSONObject(
                                            map.get("0001"));
                                    // The value is discarded, but if "type" is missing the call
                                    // throws and the wind fields are left unchanged.
                                    jo.getJSONObject("day").getString("type");
                                    String fengxiang = jo.getJSONObject("day")
                                            .getString("fengxiang");
                                    String fengli = jo.getJSONObject("day")
                                            .getString("fengli");
                                    if (suggest_wind_direct != null) {
                                        suggest_wind_direct.setText(fengxiang);
                                    }
                                    if (suggest_wind_level != null) {
                                        suggest_wind_level.setText(fengli);
                                    }

                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    break;
                // Stops the queued switch and the device roll, then opens the video screen. The
                // list roll keeps running until onPause.
                case TRANSFER_OVER:
                    transferHandler.removeCallbacks(transferRunnable);
                    deviceRoll.removeCallbacks(deviceRollRunnable);
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            final EditText inputServer = new EditText(mContext);
            inputServer.setFocusable(true);
            inputServer.setSingleLine(true);
            String dd = PreferenceUtil.getSharedPreferencesCompany(mContext,
                    "company", "logotext");
            if (dd != null) {
                inputServer.setText(dd);
                inputServer.setSelection(dd.length());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("请输入")
                    .setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (company_logo != null) {
                                company_logo.setText(inputServer.getText()
                                        .toString());
                                // Saves the typed logo text to the "company"/"logotext" entry that
                                // the dialog reads its starting text from.
                                PreferenceUtil.saveSharedPreferencesSingle(
                                        mContext, "company", "logotext",
                                        inputServer.getText().toString());
                            }
                        }
                    });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            isAutoChange = !isAutoChange;
            if (isAutoChange) {
                UIUtil.ToastMessage(mContext, "自动切换模式");
            } else {
                UIUtil.ToastMessage(mContext, "固定模式");

                // Saving the current index when entering fixed mode keeps the screen on the same
                // device after the next onResume.
                PreferenceUtil.saveSharedPreferencesSingle(mContext,
                        "custom_lanyundong", "change_index", index + "");
            }
            PreferenceUtil.saveSharedPreferencesSingle(mContext,
                    "custom_lanyundong", "auto_change", isAutoChange + "");
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Intent intent = new Intent(mContext, Location_Activity.class);
            startActivity(intent);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            final EditText inputServer = new EditText(mContext);
            inputServer.setFocusable(true);
            inputServer.setSingleLine(true);
            inputServer.setHint("不区分大小写");
            String dd = PreferenceUtil.getSharedPreferencesCompany(mContext,
                    "DEVICE", "OUT");
            if (dd != null) {
                inputServer.setText(dd);
                inputServer.setSelection(dd.length());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("请输入室外设备编号")
                    .setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The field is upper-cased and the raw text is saved. disOutData then
                            // cancels the old outdoor timers and requests data for the new id at
                            // once.
                            outDeviceid = inputServer.getText().toString().toUpperCase();
                            PreferenceUtil.saveSharedPreferencesSingle(
                                    mContext, "DEVICE", "OUT",
                                    inputServer.getText().toString());
                            disOutData();
                        }
                    });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs deviceRollRunnable. It is started by case 3 and cleared by onPause and TRANSFER_OVER.
     */
    private Handler deviceRoll = new Handler();

    /**
     * Runs every 20 s. Each run loads one device's live data and also calls loadAllReal, whose
     * batch (case 28) refreshes the list and total.
     */
    Runnable deviceRollRunnable = new Runnable() {
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fixed mode pulls an out-of-range index back to 0 and reloads the same
                        // device on each run.
                        if (!isAutoChange) {
                            if (index < 0 || index >= deviceCodeList.size()) {
                                index = 0;
                            }

                            currentSensor = deviceCodeList.get(index);

                            loadReal(deviceCodeList.get(index), handler);
                        } else {
                            index++;
                            if (index < 0) {
                                index = 0;
                            }
                            // 轮播完一次后切换到视频
                            if (index > deviceCodeList.size() - 1 && isAutoChange) {
                                transferHandler.postDelayed(transferRunnable, 10000);
                                deviceRoll.removeCallbacks(deviceRollRunnable);
                                index = -1;
                            } else {
                                currentSensor = deviceCodeList.get(index);
                                // 发送handler 切换
                                loadReal(deviceCodeList.get(index),
                                        handler);
                            }
                        }
                    }
                });
                // This runs on the main thread, so runOnUiThread executes the block at once. The
                // removal above therefore happens before this repost, and TRANSFER_OVER clears the
                // reposted run 10 s later.
                deviceRoll.postDelayed(deviceRollRunnable, 20000);
                loadAllReal(handler);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, any pending copy is removed before reposting, so only one device
                // tick stays queued.
                deviceRoll.removeCallbacks(deviceRollRunnable);
                deviceRoll.postDelayed(deviceRollRunnable, 20000);
            }

        }
    };

    //切换到视频
    private Handler transferHandler = new Handler();

    /**
     * Sends the switch as a message, so the video screen is started from handler on the main
     * thread.
     */
    Runnable transferRunnable = new Runnable() {
        public void run() {
            Message msg = new Message();
            msg.what = TRANSFER_OVER;
            handler.sendMessage(msg);

        }
    };

    @Override
    public View makeView() {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.text_size_small_1));
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    /**
     * Left-pads the total with zeros to eight digits and gives one digit to each switcher, from
     * first to last. Example: 345 becomes "00000345", so textSwitch1 shows 0 and textSwitch8 shows
     * 5.
     */
    private void setTextSwitch(int total) {
        String digits = String.valueOf(total);
        String zeros = "00000000";
        // A total of more than eight digits gives a negative end index here and throws
        // StringIndexOutOfBoundsException.
        digits = zeros.substring(0, zeros.length() - digits.length()) + digits;
        for (int i = 1; i <= zeros.length(); i++) {
            switch (i) {
                case 1:
                    textSwitch1.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 2:
                    textSwitch2.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 3:
                    textSwitch3.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 4:
                    textSwitch4.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 5:
                    textSwitch5.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 6:
                    textSwitch6.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 7:
                    textSwitch7.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
                case 8:
                    textSwitch8.setTextContent(String.valueOf(digits
                            .charAt(i - 1)));
                    break;
            }
        }
    }

}
