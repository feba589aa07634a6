/*
 * Shows indoor readings for up to five bound air devices beside outdoor air-quality figures for a
 * configured city, and refreshes both on a schedule while the screen is resumed. onResume starts a
 * one-second clock timer and a one-minute weather timer, then loads the bound device list on a
 * background thread. The list comes back through the main-thread handler as message 3, which fills
 * the device slots and starts a roll that fetches one device's live reading every 4 s. Each
 * reading returns as message 1 and goes to its slot by the order stored in deviceMaps, while
 * weather returns as message 111. onPause cancels the timers and the roll, and the next onResume
 * creates them again.
 */
package com.zallalio.bigairradio.custom.aoruipao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.NumProgressView_custom_color;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AoRuiPao2MainActivity extends Activity {

    /**
     * Passed as the what code to NetAccessUtil.getWeatherDetailInfo. The handler's switch matches
     * it with the literal 111 rather than this constant, so changing the value here alone would
     * stop weather results from reaching initWeather1.
     */
    public static final int MESSAGE_OUT_WEATHER_SUCCESS = 111;

    // ///////////////////////////////////////////////////
    // 室内数据
    private TextView inner_pm25_state;// 粉尘状态
    private TextView inner_co2_state;// 二氧化碳状态
    private TextView inner_voc_state;// 甲醛状态
    private TextView inner_temp_state;// 温度状态
    private TextView inner_hum_state;// 湿度状态

    /**
     * Name label for the order-1 slot, which holds the device at index 1 of the bound list. The
     * suffixes on the slot views do not equal the order; loadDevices lists the mapping.
     */
    private TextView deviceName;

    private TextView inner_pm25_state_1;// 粉尘状态
    private TextView inner_co2_state_1;// 二氧化碳状态
    private TextView inner_voc_state_1;// 甲醛状态
    private TextView inner_temp_state_1;// 温度状态
    private TextView inner_hum_state_1;// 湿度状态

    private TextView deviceName_1;


    private TextView inner_pm25_state_2;// 粉尘状态
    private TextView inner_co2_state_2;// 二氧化碳状态
    private TextView inner_voc_state_2;// 甲醛状态
    private TextView inner_temp_state_2;// 温度状态
    private TextView inner_hum_state_2;// 湿度状态

    private TextView deviceName_2;


    private TextView inner_pm25_state_3;// 粉尘状态
    private TextView inner_co2_state_3;// 二氧化碳状态
    private TextView inner_voc_state_3;// 甲醛状态
    private TextView inner_temp_state_3;// 温度状态
    private TextView inner_hum_state_3;// 湿度状态

    private TextView deviceName_3;


    private TextView inner_pm25_state_4;// 粉尘状态
    private TextView inner_co2_state_4;// 二氧化碳状态
    private TextView inner_voc_state_4;// 甲醛状态
    private TextView inner_temp_state_4;// 温度状态
    private TextView inner_hum_state_4;// 湿度状态

    private TextView deviceName_4;


    /**
     * ll1 to ll3 are made visible for orders 1 to 3 and ll4 for order 4. No container is toggled
     * for order 0, so that slot's visibility is whatever the layout declares.
     */
    private LinearLayout ll1;// 第一个设备部分
    private LinearLayout ll2;// 第二个设备部分
    private LinearLayout ll3;// 第三个设备部分
    private LinearLayout ll4;// 第四个设备部分

    /**
     * All four unit labels are hidden together once a device with order 4, the fifth in the list,
     * is present.
     */
    private TextView inner_pm25_unit;
    private TextView inner_pm25_unit3;
    private TextView inner_pm25_unit1;
    private TextView inner_pm25_unit0;

    private Context mContext;
    /**
     * Bar widgets, five per slot. For each reading the handler sets the reached colour from the
     * reading's state colour and the progress from the rounded value.
     */
    private NumProgressView_custom_color inner_pm25;
    private NumProgressView_custom_color inner_co2;
    private NumProgressView_custom_color inner_voc;
    private NumProgressView_custom_color inner_temp;
    private NumProgressView_custom_color inner_hum;

    private NumProgressView_custom_color inner_pm25_1;
    private NumProgressView_custom_color inner_co2_1;
    private NumProgressView_custom_color inner_voc_1;
    private NumProgressView_custom_color inner_temp_1;
    private NumProgressView_custom_color inner_hum_1;


    private NumProgressView_custom_color inner_pm25_2;
    private NumProgressView_custom_color inner_co2_2;
    private NumProgressView_custom_color inner_voc_2;
    private NumProgressView_custom_color inner_temp_2;
    private NumProgressView_custom_color inner_hum_2;

    private NumProgressView_custom_color inner_pm25_3;
    private NumProgressView_custom_color inner_co2_3;
    private NumProgressView_custom_color inner_voc_3;
    private NumProgressView_custom_color inner_temp_3;
    private NumProgressView_custom_color inner_hum_3;

    private NumProgressView_custom_color inner_pm25_4;
    private NumProgressView_custom_color inner_co2_4;
    private NumProgressView_custom_color inner_voc_4;
    private NumProgressView_custom_color inner_temp_4;
    private NumProgressView_custom_color inner_hum_4;

    /**
     * Outdoor level bars are plain TextViews. setProgressbar swaps their background to a drawable
     * that GlobalConsts chooses from the pollutant value.
     */
    private TextView pm25ProgressBar_bj;
    private TextView pm10ProgressBar_bj;
    private TextView no2ProgressBar_bj;
    private TextView so2ProgressBar_bj;
    private TextView coProgressBar_bj;
    private TextView o3ProgressBar_bj;
    private TextView areaName;
    private TextView out_date_bj;

    /**
     * Outdoor value labels, filled by initWeather1 with the trimmed first field of each AQI entry.
     */
    private TextView out_pm25_bj;
    private TextView out_pm10_bj;
    private TextView out_no2_bj;
    private TextView out_so2_bj;
    private TextView out_o3_bj;
    private TextView out_co_bj;
    /**
     * Set to the first device code each time a non-empty device list arrives in case 3.
     */
    private String currentSensor = "";// 当前传感器参数

    // //////////////////////////////////////////////

    Timer autoUpdateDateTime;
    /**
     * Both timers are built anew in every onResume and cancelled in onPause, because a cancelled
     * java.util.Timer cannot schedule further tasks.
     */
    Timer autoWeatherDetail;

    /**
     * 处理服务器返回的
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, since the Handler is created while the activity is
            // constructed, so every branch may touch views directly. Codes: 111 is weather, 1 is
            // one device's live reading, 3 is the bound device list. Code 2, which both loaders
            // send on failure, falls to default and is dropped.
            switch (msg.what) {
                case 111:
                    // The payload comes from NetAccessUtil.getWeatherDetailInfo. Any exception
                    // from initWeather1, including one caused by a missing AQI key, is swallowed
                    // here and leaves the outdoor labels as they were.
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        try {
                            initWeather1(mChkPointAqi);
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 11:
                    ChkPointAQI outChkPointAqi = (ChkPointAQI) msg.obj;
                    break;
                case 1:
                    // A live reading for one device. Its slot comes from the entry loadDevices
                    // stored under the same id, not from the reading itself, so a reading whose id
                    // is not in deviceMaps draws nothing.
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    if (po != null) {
                        if (po != null) {
                            DeviceNewPO tempPO = deviceMaps.get(po.getDeviceId());
                            if (tempPO != null) {
                                // order is the device's index in the bound list. Values 0 to 4
                                // each match one branch below; any other value matches none.
                                int order = tempPO.getOrder();
                                if (tempPO != null) {
                                    if (order == 1) {
                                        // The label text comes from the bound list entry, but the
                                        // colour follows the live reading's online flag. A flag of
                                        // 1 gives opaque white; any other value gives white at
                                        // alpha 128, about half transparent.
                                        deviceName.setText(tempPO.getDeviceName());
                                        if (po.getIsOnLine() == 1) {
                                            deviceName.setTextColor(Color.WHITE);
                                        } else {
                                            deviceName.setTextColor(Color.argb(128, 255, 255, 255));
                                        }
                                    }
                                    if (order == 2) {
                                        deviceName_1.setText(tempPO.getDeviceName());
                                        if (po.getIsOnLine() == 1) {
                                            deviceName_1.setTextColor(Color.WHITE);
                                        } else {
                                            deviceName_1.setTextColor(Color.argb(128, 255, 255, 255));
                                        }
                                    }
                                    if (order == 3) {
                                        deviceName_2.setText(tempPO.getDeviceName());
                                        if (po.getIsOnLine() == 1) {
                                            deviceName_2.setTextColor(Color.WHITE);
                                        } else {
                                            deviceName_2.setTextColor(Color.argb(128, 255, 255, 255));
                                        }
                                    }
                                    if (order == 0) {
                                        deviceName_3.setText(tempPO.getDeviceName());
                                        if (po.getIsOnLine() == 1) {
                                            deviceName_3.setTextColor(Color.WHITE);
                                        } else {
                                            deviceName_3.setTextColor(Color.argb(128, 255, 255, 255));
                                        }
                                    }
                                    if (order == 4) {
                                        deviceName_4.setText(tempPO.getDeviceName());
                                        if (po.getIsOnLine() == 1) {
                                            deviceName_4.setTextColor(Color.WHITE);
                                        } else {
                                            deviceName_4.setTextColor(Color.argb(128, 255, 255, 255));
                                        }
                                    }
                                }
                                // Each measurement block runs only when its value string is
                                // non-null. The state text is set before parsing, so if parsing
                                // fails the label still changes while the bar keeps its earlier
                                // colour and progress.
                                if (po.getAir_value() != null) {
                                    if (order == 1) {
                                        inner_pm25_state.setText(po.getAirQuantityState());
                                        try {
                                            // Math.round on a float gives an int and rounds halves
                                            // upward: "23.6" becomes 24, "23.5" becomes 24, and
                                            // "-2.5" becomes -2.
                                            int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                            inner_pm25.setReachedBarColor(po.getAirQuantityColorBg());
                                            inner_pm25.setProgress(pmV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 2) {
                                        inner_pm25_state_1.setText(po.getAirQuantityState());
                                        try {
                                            int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                            inner_pm25_1.setReachedBarColor(po.getAirQuantityColorBg());
                                            inner_pm25_1.setProgress(pmV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 3) {
                                        inner_pm25_state_2.setText(po.getAirQuantityState());
                                        try {
                                            int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                            inner_pm25_2.setReachedBarColor(po.getAirQuantityColorBg());
                                            inner_pm25_2.setProgress(pmV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 0) {
                                        inner_pm25_state_3.setText(po.getAirQuantityState());
                                        try {
                                            int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                            inner_pm25_3.setReachedBarColor(po.getAirQuantityColorBg());
                                            inner_pm25_3.setProgress(pmV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 4) {
                                        inner_pm25_state_4.setText(po.getAirQuantityState());
                                        try {
                                            int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                            inner_pm25_4.setReachedBarColor(po.getAirQuantityColorBg());
                                            inner_pm25_4.setProgress(pmV);
                                        } catch (Exception e) {

                                        }
                                    }

                                }


                                // Temperature bars get a minimum of -20 just before each progress
                                // update, so the bar's range starts at -20 whenever a value is
                                // applied. Example: "-7.4" rounds to -7 and is drawn against that
                                // minimum.
                                if (po.getTemp_value() != null) {
                                    if (order == 1) {
                                        inner_temp_state.setText(po.getTempState());
                                        try {
                                            int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                            inner_temp.setReachedBarColor(po.getTempStateColorsBg());
                                            inner_temp.setMin(-20);
                                            inner_temp.setProgress(tempV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 2) {
                                        inner_temp_state_1.setText(po.getTempState());
                                        try {
                                            int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                            inner_temp_1.setReachedBarColor(po.getTempStateColorsBg());
                                            inner_temp_1.setMin(-20);
                                            inner_temp_1.setProgress(tempV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 3) {
                                        inner_temp_state_2.setText(po.getTempState());
                                        try {
                                            int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                            inner_temp_2.setReachedBarColor(po.getTempStateColorsBg());
                                            inner_temp_2.setMin(-20);
                                            inner_temp_2.setProgress(tempV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 0) {
                                        inner_temp_state_3.setText(po.getTempState());
                                        try {
                                            int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                            inner_temp_3.setReachedBarColor(po.getTempStateColorsBg());
                                            inner_temp_3.setMin(-20);
                                            inner_temp_3.setProgress(tempV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 4) {
                                        inner_temp_state_4.setText(po.getTempState());
                                        try {
                                            int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                            inner_temp_4.setReachedBarColor(po.getTempStateColorsBg());
                                            inner_temp_4.setMin(-20);
                                            inner_temp_4.setProgress(tempV);
                                        } catch (Exception e) {

                                        }
                                    }

                                }

                                // Humidity, and the CO2 and VOC blocks after it, follow the same
                                // pattern without any setMin call, so those bars keep the widget's
                                // own minimum.
                                if (po.getHum_value() != null) {
                                    if (order == 1) {
                                        inner_hum_state.setText(po.getHumState());
                                        try {
                                            int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                            inner_hum.setReachedBarColor(po.getHumStateColorsBg());
                                            inner_hum.setProgress(humV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 2) {
                                        inner_hum_state_1.setText(po.getHumState());
                                        try {
                                            int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                            inner_hum_1.setReachedBarColor(po.getHumStateColorsBg());
                                            inner_hum_1.setProgress(humV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 3) {
                                        inner_hum_state_2.setText(po.getHumState());
                                        try {
                                            int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                            inner_hum_2.setReachedBarColor(po.getHumStateColorsBg());
                                            inner_hum_2.setProgress(humV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 0) {
                                        inner_hum_state_3.setText(po.getHumState());
                                        try {
                                            int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                            inner_hum_3.setReachedBarColor(po.getHumStateColorsBg());
                                            inner_hum_3.setProgress(humV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 4) {
                                        inner_hum_state_4.setText(po.getHumState());
                                        try {
                                            int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                            inner_hum_4.setReachedBarColor(po.getHumStateColorsBg());
                                            inner_hum_4.setProgress(humV);
                                        } catch (Exception e) {

                                        }
                                    }

                                }

                                // CO2 takes its bar colour from getCo2StateColorBg. The rounding
                                // works as above, e.g. "812.4" becomes 812.
                                if (po.getCo2_value() != null) {
                                    if (order == 1) {
                                        inner_co2_state.setText(po.getCo2State());
                                        try {
                                            int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                            inner_co2.setReachedBarColor(po.getCo2StateColorBg());
                                            inner_co2.setProgress(co2V);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 2) {
                                        inner_co2_state_1.setText(po.getCo2State());
                                        try {
                                            int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                            inner_co2_1.setReachedBarColor(po.getCo2StateColorBg());
                                            inner_co2_1.setProgress(co2V);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 3) {
                                        inner_co2_state_2.setText(po.getCo2State());
                                        try {
                                            int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                            inner_co2_2.setReachedBarColor(po.getCo2StateColorBg());
                                            inner_co2_2.setProgress(co2V);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 0) {
                                        inner_co2_state_3.setText(po.getCo2State());
                                        try {
                                            int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                            inner_co2_3.setReachedBarColor(po.getCo2StateColorBg());
                                            inner_co2_3.setProgress(co2V);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 4) {
                                        inner_co2_state_4.setText(po.getCo2State());
                                        try {
                                            int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                            inner_co2_4.setReachedBarColor(po.getCo2StateColorBg());
                                            inner_co2_4.setProgress(co2V);
                                        } catch (Exception e) {

                                        }
                                    }

                                }

                                // VOC takes its colour from getVOCStateColorBg. A fractional
                                // reading such as "0.4" rounds to 0, so the bar shows 0 while the
                                // state text still reflects the reading's own state.
                                if (po.getVoc_value() != null) {
                                    if (order == 1) {
                                        inner_voc_state.setText(po.getVocState());
                                        try {
                                            int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                            inner_voc.setReachedBarColor(po.getVOCStateColorBg());
                                            inner_voc.setProgress(vocV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 2) {
                                        inner_voc_state_1.setText(po.getVocState());
                                        try {
                                            int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                            inner_voc_1.setReachedBarColor(po.getVOCStateColorBg());
                                            inner_voc_1.setProgress(vocV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 3) {
                                        inner_voc_state_2.setText(po.getVocState());
                                        try {
                                            int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                            inner_voc_2.setReachedBarColor(po.getVOCStateColorBg());
                                            inner_voc_2.setProgress(vocV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 0) {
                                        inner_voc_state_3.setText(po.getVocState());
                                        try {
                                            int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                            inner_voc_3.setReachedBarColor(po.getVOCStateColorBg());
                                            inner_voc_3.setProgress(vocV);
                                        } catch (Exception e) {

                                        }
                                    } else if (order == 4) {
                                        inner_voc_state_4.setText(po.getVocState());
                                        try {
                                            int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                            inner_voc_4.setReachedBarColor(po.getVOCStateColorBg());
                                            inner_voc_4.setProgress(vocV);
                                        } catch (Exception e) {

                                        }
                                    }

                                }

                            }
                        }
                    }
                    break;
                case 3:
                    // The device list from loadDevices. loadDevices queues the runnable that
                    // rebuilds deviceList on the main thread before it sends this message, so by
                    // the time this branch runs deviceList holds the new orders.
                    List<DevicePO> poList = (List<DevicePO>) msg.obj;
                    // A null or empty list changes nothing here. The slots keep their earlier
                    // contents and the roll is not rescheduled.
                    if (poList != null && poList.size() > 0) {
                        // The loop walks deviceList rather than poList. Both were built from the
                        // same server list in the same order, and each entry's order field picks
                        // its slot.
                        for (int i = 0; i < deviceList.size(); i++) {
                            DeviceNewPO devicePO = deviceList.get(i);
                            int ord = devicePO.getOrder();
                            if (ord == 1) {
                                deviceName.setText(devicePO.getDeviceName());
                                ll1.setVisibility(View.VISIBLE);
                            }
                            if (ord == 2) {
                                deviceName_1.setText(devicePO.getDeviceName());

                                ll2.setVisibility(View.VISIBLE);
                            }
                            if (ord == 3) {
                                deviceName_2.setText(devicePO.getDeviceName());
                                ll3.setVisibility(View.VISIBLE);
                            }
                            // Order 0 gets only its name; no container visibility is set for it.
                            if (ord == 0) {
                                deviceName_3.setText(devicePO.getDeviceName());
                            }
                            if (ord == 4) {
                                ll4.setVisibility(View.VISIBLE);
                                deviceName_4.setText(devicePO.getDeviceName());
                                inner_pm25_unit3.setVisibility(View.GONE);
                                inner_pm25_unit1.setVisibility(View.GONE);
                                inner_pm25_unit0.setVisibility(View.GONE);
                                inner_pm25_unit.setVisibility(View.GONE);
                            }
                        }
                        // getData refreshes the code list that the roll cycles through. The first
                        // code always exists here because this branch runs only for a non-empty
                        // list.
                        getData(poList);
                        currentSensor = deviceCodeList.get(0);
                        // Pending callbacks are removed before posting, so only one roll cycle
                        // stays alive even though every onResume reloads devices and lands here
                        // again. While resumed, the first fetch comes 20 s after the list arrives.
                        airradioRollHandler.removeCallbacks(airradioRollRunnable);
                        if (resumed)
                            airradioRollHandler.postDelayed(airradioRollRunnable, 20 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keyed by device id. Filled on the main thread from loadDevices and read in the handler to
     * map a reading to its slot.
     */
    private Map<String, DeviceNewPO> deviceMaps = new HashMap<String, DeviceNewPO>();
    /**
     * Bound devices in server order, each with order equal to its index. loadDevices clears and
     * refills it on every successful load.
     */
    private List<DeviceNewPO> deviceList = new ArrayList<DeviceNewPO>();
    /**
     * Main-thread handler that drives the roll. The same runnable is posted and removed through it
     * from onResume, case 3, the runnable itself, onPause and onDestroy.
     */
    private Handler airradioRollHandler = new Handler();
    /**
     * True between onResume and onPause. Case 3 checks it so that a device list arriving after a
     * pause does not restart the roll.
     */
    private boolean resumed = false;

    /**
     * Only binds views. Data loading, timers and the roll all start in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdbbw);
        mContext = this;
        initView();
    }

    /**
     * Looks up every slot, bar and outdoor view by id. The handler, the timers and initWeather1
     * call methods on these fields, so this must run before onResume starts them.
     */
    private void initView() {
        areaName = (TextView) findViewById(R.id.location);
        out_pm25_bj = (TextView) findViewById(R.id.pollute_pm25_value_txt_bj);
        out_pm10_bj = (TextView) findViewById(R.id.pollute_pm10_value_txt_bj);
        out_no2_bj = (TextView) findViewById(R.id.pollute_no2_value_txt_bj);
        out_o3_bj = (TextView) findViewById(R.id.pollute_o3_value_txt_bj);
        out_so2_bj = (TextView) findViewById(R.id.pollute_so2_value_txt_bj);
        out_co_bj = (TextView) findViewById(R.id.pollute_co_value_txt_bj);
        out_date_bj = (TextView) findViewById(R.id.out_date_bj);

        pm25ProgressBar_bj = (TextView) findViewById(R.id.progressBar_pm25_bj);
        pm10ProgressBar_bj = (TextView) findViewById(R.id.progressBar_pm10_bj);
        no2ProgressBar_bj = (TextView) findViewById(R.id.progressBar_no2_bj);
        so2ProgressBar_bj = (TextView) findViewById(R.id.progressBar_so2_bj);
        o3ProgressBar_bj = (TextView) findViewById(R.id.progressBar_o3_bj);
        coProgressBar_bj = (TextView) findViewById(R.id.progressBar_co_bj);

        deviceName = (TextView) findViewById(R.id.device_name);
        inner_pm25 = (NumProgressView_custom_color) findViewById(R.id.numberbar_pm25);
        inner_co2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_co2);
        inner_voc = (NumProgressView_custom_color) findViewById(R.id.numberbar_voc);
        inner_temp = (NumProgressView_custom_color) findViewById(R.id.numberbar_temp);
        inner_hum = (NumProgressView_custom_color) findViewById(R.id.numberbar_hum);
        inner_pm25_state = (TextView) findViewById(R.id.inner_pm25_state);
        inner_co2_state = (TextView) findViewById(R.id.inner_co2_state);
        inner_voc_state = (TextView) findViewById(R.id.inner_voc_state);
        inner_temp_state = (TextView) findViewById(R.id.inner_temp_state);
        inner_hum_state = (TextView) findViewById(R.id.inner_hum_state);

        deviceName_1 = (TextView) findViewById(R.id.device_name0);
        inner_pm25_1 = (NumProgressView_custom_color) findViewById(R.id.numberbar_pm25_0);
        inner_co2_1 = (NumProgressView_custom_color) findViewById(R.id.numberbar_co2_0);
        inner_voc_1 = (NumProgressView_custom_color) findViewById(R.id.numberbar_voc0);
        inner_temp_1 = (NumProgressView_custom_color) findViewById(R.id.numberbar_temp0);
        inner_hum_1 = (NumProgressView_custom_color) findViewById(R.id.numberbar_hum0);
        inner_pm25_state_1 = (TextView) findViewById(R.id.inner_pm25_state0);
        inner_co2_state_1 = (TextView) findViewById(R.id.inner_co2_state0);
        inner_voc_state_1 = (TextView) findViewById(R.id.inner_voc_state0);
        inner_temp_state_1 = (TextView) findViewById(R.id.inner_temp_state0);
        inner_hum_state_1 = (TextView) findViewById(R.id.inner_hum_state0);


        deviceName_2 = (TextView) findViewById(R.id.device_name1);
        inner_pm25_2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_pm25_1);
        inner_co2_2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_co2_1);
        inner_voc_2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_voc1);
        inner_temp_2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_temp1);
        inner_hum_2 = (NumProgressView_custom_color) findViewById(R.id.numberbar_hum1);
        inner_pm25_state_2 = (TextView) findViewById(R.id.inner_pm25_state1);
        inner_co2_state_2 = (TextView) findViewById(R.id.inner_co2_state1);
        inner_voc_state_2 = (TextView) findViewById(R.id.inner_voc_state1);
        inner_temp_state_2 = (TextView) findViewById(R.id.inner_temp_state1);
        inner_hum_state_2 = (TextView) findViewById(R.id.inner_hum_state1);


        deviceName_3 = (TextView) findViewById(R.id.device_name2);
        inner_pm25_3 = (NumProgressView_custom_color) findViewById(R.id.numberbar_pm25_2);
        inner_co2_3 = (NumProgressView_custom_color) findViewById(R.id.numberbar_co2_2);
        inner_voc_3 = (NumProgressView_custom_color) findViewById(R.id.numberbar_voc2);
        inner_temp_3 = (NumProgressView_custom_color) findViewById(R.id.numberbar_temp2);
        inner_hum_3 = (NumProgressView_custom_color) findViewById(R.id.numberbar_hum2);
        inner_pm25_state_3 = (TextView) findViewById(R.id.inner_pm25_state2);
        inner_co2_state_3 = (TextView) findViewById(R.id.inner_co2_state2);
        inner_voc_state_3 = (TextView) findViewById(R.id.inner_voc_state2);
        inner_temp_state_3 = (TextView) findViewById(R.id.inner_temp_state2);
        inner_hum_state_3 = (TextView) findViewById(R.id.inner_hum_state2);


        deviceName_4 = (TextView) findViewById(R.id.device_name3);
        inner_pm25_4 = (NumProgressView_custom_color) findViewById(R.id.numberbar_pm25_3);
        inner_co2_4 = (NumProgressView_custom_color) findViewById(R.id.numberbar_co2_3);
        inner_voc_4 = (NumProgressView_custom_color) findViewById(R.id.numberbar_voc3);
        inner_temp_4 = (NumProgressView_custom_color) findViewById(R.id.numberbar_temp3);
        inner_hum_4 = (NumProgressView_custom_color) findViewById(R.id.numberbar_hum3);
        inner_pm25_state_4 = (TextView) findViewById(R.id.inner_pm25_state3);
        inner_co2_state_4 = (TextView) findViewById(R.id.inner_co2_state3);
        inner_voc_state_4 = (TextView) findViewById(R.id.inner_voc_state3);
        inner_temp_state_4 = (TextView) findViewById(R.id.inner_temp_state3);
        inner_hum_state_4 = (TextView) findViewById(R.id.inner_hum_state3);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        inner_pm25_unit3 = (TextView) findViewById(R.id.inner_pm25_unit3);
        inner_pm25_unit1 = (TextView) findViewById(R.id.inner_pm25_unit1);
        inner_pm25_unit0 = (TextView) findViewById(R.id.inner_pm25_unit0);
        inner_pm25_unit = (TextView) findViewById(R.id.inner_pm25_unit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location comes from the "company" preferences when it is non-empty, and it is copied
        // into GlobalConsts.LOCATION, which the weather timer reads on each tick. Otherwise the
        // current GlobalConsts.LOCATION is shown unchanged.
        resumed = true;
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {
            if (areaName != null) {
                areaName.setText("  " + PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location") + "天气");
            }

            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
        } else {
            if (areaName != null) {
                areaName.setText("  " + GlobalConsts.LOCATION + "天气");
            }

        }

        // Fresh Timer objects are required because onPause cancelled the previous ones.
        autoWeatherDetail = new Timer();
        autoUpdateDateTime = new Timer();
        InitWeatherDetail();
        InitNowDateTime();
        loadDevices();
        // deviceCodeList still holds codes from an earlier load at this point. On a return to the
        // screen the roll therefore restarts after 4 s; on the first resume the list is empty and
        // the roll waits for case 3, which removes this post and reschedules at 20 s.
        if (deviceCodeList.size() > 0) {
            airradioRollHandler.postDelayed(airradioRollRunnable, 4000);
        }

    }

    /**
     * Updates out_date_bj once a second from the Timer thread, switching to the UI thread for the
     * setText call.
     */
    private void InitNowDateTime() {

        TextView view = (TextView) findViewById(R.id.current_time);
        TextView view1 = (TextView) findViewById(R.id.current_date);

        // Delay 0 and period 1000 ms: the first tick runs at once, then one runs every second
        // until onPause cancels the timer.
        autoUpdateDateTime.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String currentDateTime = DateUtils.getCurrentDateTime2();
                        out_date_bj.setText(currentDateTime);
                    }
                });
            }
        }, 0, 1000);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops all periodic work: both timers are cancelled and pending roll posts are removed.
        // Fetch threads that have already started still send their messages, and the handler still
        // applies them to the views.
        resumed = false;
        autoWeatherDetail.purge();
        autoWeatherDetail.cancel();
        autoUpdateDateTime.cancel();
        airradioRollHandler.removeCallbacks(airradioRollRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any roll post still queued on the handler, the same step onPause takes.
        airradioRollHandler.removeCallbacks(airradioRollRunnable);
    }

    /**
     * Requests the weather for GlobalConsts.LOCATION at once and then every 60 s, passing handler
     * and MESSAGE_OUT_WEATHER_SUCCESS so that case 111 picks up the result. The request call
     * itself is issued from the UI thread through runOnUiThread.
     */
    private void InitWeatherDetail() {
        autoWeatherDetail.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // LOCATION is read at each tick, so a new value set in onResume applies to
                        // the next request.
                        HashMap<String, Object> params1 = new HashMap<String, Object>();
                        params1.put("CITY", GlobalConsts.LOCATION);
                        try {
                            NetAccessUtil.getWeatherDetailInfo(params1, handler, MESSAGE_OUT_WEATHER_SUCCESS);
                        } catch (AppException e) {
                            // The failure is only logged. The timer keeps running and the next
                            // tick tries again.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 60000);
    }


    /**
     * 设置天气
     */
    private void initWeather1(ChkPointAQI chkPointAQI) {

        // 室外数据
        Map<String, String> map = chkPointAQI.getAqis();
        // Nothing is updated unless the AQI map exists and contains "dd". The other pollutant keys
        // are read without a check, so if one is absent, toString on null throws before any label
        // is set.
        if (map != null
                && (map.containsKey("dd"))) {
            if (chkPointAQI.getUpdateTime() != null) {
            }

            String pm10 = "";// pm10
            String pm25 = "";// pm2.5
            String no2 = "";// no2
            String so2 = "";// so2
            String o3 = "";// o3
            String co = "";// co

            String windLevel = "";// 风力等级
            String windSpeed = "";// 风速

            // Each AQI entry is a comma-separated string. Only the first field is kept and a
            // trailing ".0" is removed, e.g. "35.0" becomes "35".
            pm10 = chkPointAQI.getAqis().get("dd").toString()
                    .split(",")[0].replaceAll("\\.0$", "");

            pm25 = chkPointAQI.getAqis().get("d8").toString()
                    .split(",")[0].replaceAll("\\.0$", "");

            no2 = chkPointAQI.getAqis().get("2c").toString()
                    .split(",")[0].replaceAll("\\.0$", "");

            so2 = chkPointAQI.getAqis().get("2b").toString()
                    .split(",")[0].replaceAll("\\.0$", "");

            o3 = chkPointAQI.getAqis().get("2a").toString()
                    .split(",")[0].replaceAll("\\.0$", "");

            co = chkPointAQI.getAqis().get("04").toString()
                    .split(",")[0].replaceAll("\\.0$", "");

            // The wind fields are read only when "c9" is present, and "ca" is then read unchecked
            // as well.
            if (map != null
                    && (map.containsKey("c9"))) {
                windLevel = chkPointAQI.getAqis().get(
                        "c9").toString().split(",")[0]
                        .replaceAll("\\.0$", "");

                windSpeed = chkPointAQI.getAqis().get(
                        "ca").toString().split(",")[0]
                        .replaceAll("\\.0$", "");// 风速
            }

            // 室外
            out_pm25_bj.setText(pm25);
            // The labels take the trimmed strings exactly as received. A non-numeric value
            // therefore still shows here, and only the bars below depend on parsing.
            out_pm10_bj.setText(pm10);
            out_no2_bj.setText(no2);
            out_so2_bj.setText(so2);
            out_o3_bj.setText(o3);
            out_co_bj.setText(co);

            // pm25, pm10, no2, so2 and o3 are rounded to whole numbers for the drawable lookup.
            // co goes through Float.valueOf, so it may keep its decimals. The first failure skips
            // every bar after it.
            try {
                // 室外相关进度条
                setProgressbar(pm25ProgressBar_bj, GlobalConsts.getPM25StateDrawableInt(Math.round(Float.parseFloat(pm25))));
                setProgressbar(pm10ProgressBar_bj, GlobalConsts.getPM10StateDrawableInt(Math.round(Float.parseFloat(pm10))));
                setProgressbar(no2ProgressBar_bj, GlobalConsts.getNo2StateDrawableInt(Math.round(Float.parseFloat(no2))));
                setProgressbar(so2ProgressBar_bj, GlobalConsts.getSo2StateDrawableInt(Math.round(Float.parseFloat(so2))));
                setProgressbar(o3ProgressBar_bj, GlobalConsts.getO3StateDrawableInt(Math.round(Float.parseFloat(o3))));
                setProgressbar(coProgressBar_bj, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));


            } catch (Exception ex) {

            }
        }

    }

    /**
     * 设置背景
     *
     * @param progressBar
     * @param value
     */
    private void setProgressbar(TextView progressBar, int value) {
        // value is a drawable resource id returned by one of the GlobalConsts state lookups,
        // applied as the bar's background.
        progressBar.setBackgroundResource(value);
    }


    /**
     * Fetches the bound devices on a new thread. On success with at least one device, a UI-thread
     * runnable rebuilds deviceList and deviceMaps, and then message 3 carries the raw list. Any
     * exception sends code 2 with the exception instead.
     */
    public void loadDevices() {

        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    final List<DevicePO> deviceLists = NetAccessUtil.requestBindDevice(mContext);
                    // A null or empty result skips the rebuild but still sends code 3, which case
                    // 3 ignores, so the previous slots stay on screen.
                    if (deviceLists != null && deviceLists.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // deviceMaps is not cleared, so ids from earlier loads remain in
                                // it. A repeated id is replaced by the new entry with its new
                                // order.
                                deviceList.clear();
                                for (int i = 0; i < deviceLists.size(); i++) {
                                    DevicePO po = deviceLists.get(i);
                                    DeviceNewPO devicePO = new DeviceNewPO();
                                    devicePO.setDeviceName(po.getName());
                                    devicePO.setDeviceId(po.getDeviceId());
                                    devicePO.setIsOnLine(po.getIsOnline());
                                    // The order equals the list position. Index 0 lands in the _3
                                    // views, 1 in the unsuffixed views, 2 in _1, 3 in _2 and 4 in
                                    // _4; devices at index 5 or beyond get no slot.
                                    devicePO.setOrder(i);

                                    deviceMaps.put(po.getDeviceId(), devicePO);
                                    deviceList.add(devicePO);
                                }
                            }
                        });
                    }
                    msg.what = 3;
                    msg.obj = deviceLists;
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
     * Fetches one device's live reading on a new thread and hands it to the handler as code 1, or
     * as code 2 with the exception. The roll calls this every 4 s and each call starts its own
     * thread, so replies may arrive out of order; each reply is routed by its own device id.
     */
    public void loadReal(final String deviceId) {


        new Thread() {
            @Override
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
     * Display names in list order, falling back to the device id when a name is null or empty.
     * Example: a device named "" is listed under its id.
     */
    private List<String> deviceNameList = new ArrayList<String>();// 设备名称集合
    /**
     * Device ids in list order. The roll indexes into this list, and only onResume's size check
     * and case 3 start the roll while it holds entries.
     */
    private List<String> deviceCodeList = new ArrayList<String>();// 设备编码集合

    /**
     * Rebuilds both lists from scratch with one entry per device, so their indexes line up with
     * each other and with the bound list's order.
     */
    private void getData(List<DevicePO> poList) {
        deviceNameList.clear();
        deviceCodeList.clear();
        for (DevicePO po : poList) {

            if (po.getName() != null && po.getName().length() > 0) {
                deviceNameList.add("" + po.getName());
            } else {
                deviceNameList.add(po.getDeviceId());
            }
            deviceCodeList.add(po.getDeviceId());
        }
    }

    /**
     * Index of the device fetched last. It starts at -1 so that the first increment gives 0, and
     * it is not reset on reload, so after a reload the roll continues from its old position,
     * wrapping to 0 once it reaches the new list size.
     */
    int index = -1;//最初不现实

    /**
     * Each run advances index, wraps it to 0 once it reaches the number of codes or passes 4,
     * fetches that device, and reposts itself 4 s later. With three codes the indexes run 0, 1, 2,
     * then 3 reaches the size and wraps to 0. With seven codes they run 0 to 4, then 5 passes 4
     * and wraps, so devices beyond the fifth are never fetched.
     */
    Runnable airradioRollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // This handler runs on the main thread, so runOnUiThread executes the body at
                // once. The index change and the fetch therefore finish before the repost, and any
                // exception they throw reaches the catch below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index++;
                        if (index >= deviceCodeList.size() || index > 4) {
                            index = 0;
                        }
                        loadReal(deviceCodeList.get(index));
                    }
                });
                airradioRollHandler.postDelayed(airradioRollRunnable, 4000);
            } catch (Exception e) {
                // When anything throws, for example get(0) on an empty code list, no repost
                // happens and the pending post is removed. The roll then stays stopped until case
                // 3 or onResume posts it again.
                e.printStackTrace();
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
            }
        }
    };
    /**
     * Static, so it is shared by every instance of this activity. It is true only during the 2 s
     * after a first back press.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The right key opens Location_Activity but still returns the superclass result, so this
        // handler does not consume the key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Intent intent = new Intent(mContext, Location_Activity.class);
            startActivity(intent);
        }
        // Back is always consumed here, and exitBy2Click decides whether the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); //调用双击退出函数
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // The first press arms isExit, shows the toast and starts a one-shot 2 s timer that
        // disarms it and ends its own thread. A press while armed finishes the activity. Presses
        // at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the toast twice.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
        }
    }
}
