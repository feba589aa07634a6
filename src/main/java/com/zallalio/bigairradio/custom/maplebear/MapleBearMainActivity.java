/*
 * Drives a full-screen air-quality dashboard: one panel shows outdoor readings, a clock and
 * colour-coded level bars, and another shows indoor readings for one device at a time, cycling
 * through devices. Background loads report back through the single `handler`, keyed by `msg.what`:
 * 3 delivers the device list, 1 a device reading and 11 the outdoor readings. `onResume` starts
 * the per-second clock timer, the weather load and the device load. The device list then starts a
 * 10-second self-reposting roll that loads each device in turn. `onPause` clears `resumed`,
 * cancels the timer and removes the pending roll, so the activity goes idle while it is in the
 * background.
 */
package com.zallalio.bigairradio.custom.maplebear;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MapleBearMainActivity extends BaseActivity {

    private Context mContext;

    private TextView out_date;
    private TextView out_time;
    private TextView out_aqi;
    private TextView out_pm25;
    private TextView out_pm10;
    private TextView out_no2;
    private TextView out_o3;
    private TextView out_so2;
    private TextView out_co;
    private TextView out_temp;
    private TextView out_hum;

    /**
     * Font loaded once from assets in `onCreate` and applied to the numeric text views, so it must
     * be set before `initViews` runs.
     */
    Typeface typeface;

    /**
     * These are plain TextViews used as coloured bars: `setProgressbar` only swaps their
     * background drawable to match the outdoor reading's level.
     */
    private TextView pm25ProgressBar;
    private TextView pm10ProgressBar;
    private TextView no2ProgressBar;
    private TextView so2ProgressBar;
    private TextView o3ProgressBar;
    private TextView coProgressBar;

    private TextView in_pm25_value, in_co2_value, in_hum_value, in_temp_value;

    /**
     * Tiles behind the four indoor readings; `changeState` repaints their background according to
     * the reading's band.
     */
    private LinearLayout rl_rl_pm25;
    private LinearLayout rl_rl_co2;
    private LinearLayout rl_rl_hum;
    private LinearLayout rl_rl_temp;

    /**
     * Replaced on every `InitNowDateTime` call, because a cancelled Timer cannot accept new tasks.
     */
    Timer autoUpdateDateTime = new Timer();
    /**
     * Created with the activity, so its callbacks, including each roll step, run on the main
     * thread.
     */
    private Handler deviceRoll = new Handler();
    /**
     * True only between `onResume` and `onPause`; a device list that arrives while paused does not
     * start the roll.
     */
    private boolean resumed = false;
    /**
     * Position in `deviceCodeList` of the device on screen; -1 means "before the first", so the
     * next tick loads item 0.
     */
    private int index = -1;

    /**
     * One step of the device roll, which reposts itself every 10 seconds until `onPause` removes
     * it.
     */
    Runnable deviceRollRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // With 3 devices the index goes 0, 1, 2 on successive ticks. On the 4th
                        // tick it is 3, which resets it to -1 and loads nothing. The 5th tick
                        // loads item 0 again, so a full cycle takes 40 seconds.
                        index++;
                        if (index > deviceCodeList.size() - 1) {
                            index = -1;
                        } else {
                            currentSensor = deviceCodeList.get(index);
                            // `currentSensor` is set before the load so it names the device whose
                            // reading is pending. `loadReal` answers through `handler` with `what
                            // == 1`.
                            loadReal(deviceCodeList.get(index), handler);
                        }
                    }
                });
                // Reposted outside the UI block, so the roll keeps its 10-second pace whatever the
                // loaded device returns.
                deviceRoll.postDelayed(deviceRollRunnable, 10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                // Drops any pending copy before reposting, so one failure cannot leave two rolls
                // running at once.
                deviceRoll.removeCallbacks(deviceRollRunnable);
                deviceRoll.postDelayed(deviceRollRunnable, 10 * 1000);
            }
        }
    };

    /**
     * Every callback that changes the screen comes through here on the main thread. The `what`
     * code selects the kind of payload carried in `msg.obj`.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 右侧显示的设备
                case 1:
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    // Looks up the reported device in `deviceMaps` by id. A reading for an id that
                    // is not in the map, with a non-null `po`, falls through both branches and
                    // changes nothing on screen.
                    DeviceNewPO tempPO = po != null ? deviceMaps.get(po.getDeviceId()) : null;
                    // A null payload means the device answered without data, so every indoor field
                    // is reset to "--" and its state label is cleared.
                    if (po == null || tempPO != null) {
                        if (po != null) {
                            // The fresh reading carries no order of its own, so it takes the order
                            // stored for that device. That order is also the index into
                            // `deviceNameList` for the title.
                            po.setOrder(tempPO.getOrder());
                            String deviceN = "  " + deviceNameList.get(po.getOrder());
                            // 切换动画
                            int transX = deviceName.getRight();
                            // Slides the name in from a right-hand offset equal to its current
                            // right edge back to its resting place over one second, marking the
                            // switch to a new device.
                            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(
                                    deviceName, "translationX",
                                    new float[] {transX, 0f});
                            transAnimator.setDuration(1000);
                            transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            transAnimator.start();
                            deviceName.setText(deviceN);
                            if (po.getAir_value() != null) {
                                try {
                                    // Readings arrive as decimal strings and are rounded to whole
                                    // numbers before banding; for example "35.6" becomes 36. If
                                    // parsing fails, the previous PM2.5 text is left on screen.
                                    int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                    in_pm25.setText(pmV + "");
                                    String soluContent = GlobalConsts.getPm25State(pmV);
                                    // State labels are cut to their first two characters so they
                                    // fit the small badge; any label of two characters or fewer is
                                    // kept whole.
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    in_pm25_state.setText(soluContent);
                                    in_pm25_state.setBackgroundDrawable(mContext.getResources().getDrawable(GlobalConsts.getPM25StateDrawableInt(pmV)));
                                    // The third argument picks the band table in `changeState`: 0
                                    // PM2.5, 1 CO2, 2 humidity, 3 temperature.
                                    changeState(rl_rl_pm25, pmV, 0, in_pm25_state);
                                } catch (Exception e) {
                                }
                            }
                            if (po.getTemp_value() != null) {
                                // The raw text is shown before parsing, so a value that does not
                                // parse still appears, with an empty state label.
                                in_temp.setText(po.getTemp_value());
                                try {
                                    int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                    String soluContent = GlobalConsts.getTempSolution(tempV);
                                    in_temp_state.setText(soluContent);
                                    in_temp_state.setBackgroundDrawable(mContext.getResources().getDrawable(GlobalConsts.getTempStateDrawable(tempV)));
                                    changeState(rl_rl_temp, tempV, 3, in_temp_state);
                                } catch (Exception e) {
                                    in_temp_state.setText("");
                                }
                            }
                            if (po.getHum_value() != null) {
                                in_hum.setText(po.getHum_value());
                                try {
                                    int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                    String soluContent = GlobalConsts.getHumSolution(humV);
                                    in_hum_state.setText(soluContent);
                                    in_hum_state.setBackgroundDrawable(mContext.getResources().getDrawable(GlobalConsts.getHumStateDrawable(humV)));
                                    changeState(rl_rl_hum, humV, 2, in_hum_state);
                                } catch (Exception e) {
                                    in_hum_state.setText("");
                                }
                            }
                            // Unlike the other readings, CO2 also skips an empty string, leaving
                            // the last CO2 text unchanged.
                            if (po.getCo2_value() != null
                                    && po.getCo2_value().length() > 0) {
                                in_co2.setText(po.getCo2_value());
                                try {
                                    int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                    String soluContent = GlobalConsts.getCo2Solution(co2V);
                                    if (soluContent.length() > 2) {
                                        soluContent = soluContent.substring(0, 2);
                                    }
                                    in_co2_state.setText(soluContent);
                                    in_co2_state.setBackgroundDrawable(mContext.getResources().getDrawable(GlobalConsts.getCo2StateDrawable(co2V)));
                                    changeState(rl_rl_co2, co2V, 1, in_co2_state);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // 设备在线，但无设备数据
                            in_pm25.setText("--");
                            in_temp.setText("--");
                            in_hum.setText("--");
                            in_co2.setText("--");
                            in_voc.setText("--");
                            in_voc_state.setText("");
                            in_co2_state.setText("");
                            in_pm25_state.setText("");
                            in_hum_state.setText("");
                            in_temp_state.setText("");
                        }
                    }
                    break;
                case 3:
                    // Device list from `loadDevices`. A null or empty list is ignored, so the roll
                    // never starts.
                    List<DevicePO> poList = (List<DevicePO>) msg.obj;
                    if (poList != null) {
                        if (poList.size() > 0) {
                            getData(poList);
                            // 设备轮询
                            if (resumed) {
                                // The first roll step runs one second after the list arrives,
                                // because `getData` has been called just before.
                                deviceRoll.postDelayed(deviceRollRunnable, 1000);
                            }
                        }
                    }
                    break;
                case 11:
                    // Outdoor readings from `InitWeatherDetail`; a null payload keeps the values
                    // already shown.
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        initWeathers(mChkPointAqi);
                    }
                    break;
                case 18:
                    ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
                    if (mChkPointForcast != null) {
                        if (mChkPointForcast.getAqis() != null) {
                            Map<String, String> map = mChkPointForcast.getAqis();
                            if (map.containsKey("0001")) {
                                try {
                                    JSONObject jo = new JSONObject(map.get("0001"));
                                    jo.getJSONObject("day").getString("type");
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the screen once. Loading data is left to `onResume`, so it is repeated each time the
     * activity returns to the foreground.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maple_bear_main);
        mContext = this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/thinultracn.otf");
        // `initView` has to run first, because `initViews` sets the typeface on `in_pm25`,
        // `in_co2`, `in_hum` and `in_temp` without finding them itself.
        initView();
        initViews();
    }

    private void initViews() {
        in_pm25.setTypeface(typeface);
        in_co2.setTypeface(typeface);
        in_hum.setTypeface(typeface);
        in_temp.setTypeface(typeface);

        deviceName = (TextView) findViewById(R.id.device_name);

        rl_rl_pm25 = (LinearLayout) findViewById(R.id.rl_rl_pm25);
        rl_rl_co2 = (LinearLayout) findViewById(R.id.rl_rl_co2);
        rl_rl_hum = (LinearLayout) findViewById(R.id.rl_rl_hum);
        rl_rl_temp = (LinearLayout) findViewById(R.id.rl_rl_temp);
        out_date = (TextView) findViewById(R.id.out_date);
        out_date.setTypeface(typeface);

        out_time = (TextView) findViewById(R.id.out_time);
        out_time.setTypeface(typeface);
        out_aqi = (TextView) findViewById(R.id.out_aqi);
        out_aqi.setTypeface(typeface);
        out_pm25 = (TextView) findViewById(R.id.out_pm25);
        // Each outdoor value view is looked up under one id and then under a fallback id. This
        // lets layouts that use either naming work. Only views with a fallback are covered this
        // way.
        if (out_pm25 == null) {
            out_pm25 = (TextView) findViewById(R.id.pollute_pm25_value_txt);
        }
        out_pm25.setTypeface(typeface);

        out_pm10 = (TextView) findViewById(R.id.out_pm10);
        if (out_pm10 == null) {
            out_pm10 = (TextView) findViewById(R.id.pollute_pm10_value_txt);
        }
        out_pm10.setTypeface(typeface);

        out_no2 = (TextView) findViewById(R.id.out_no2);
        if (out_no2 == null) {
            out_no2 = (TextView) findViewById(R.id.pollute_no2_value_txt);
        }
        out_no2.setTypeface(typeface);

        out_o3 = (TextView) findViewById(R.id.out_o3);
        if (out_o3 == null) {
            out_o3 = (TextView) findViewById(R.id.pollute_o3_value_txt);
        }
        out_o3.setTypeface(typeface);

        out_so2 = (TextView) findViewById(R.id.out_so2);
        if (out_so2 == null) {
            out_so2 = (TextView) findViewById(R.id.pollute_so2_value_txt);
        }
        out_so2.setTypeface(typeface);

        out_co = (TextView) findViewById(R.id.out_co);
        if (out_co == null) {
            out_co = (TextView) findViewById(R.id.pollute_co_value_txt);
        }
        out_co.setTypeface(typeface);

        out_temp = (TextView) findViewById(R.id.out_temp);
        out_temp.setTypeface(typeface);
        // `out_hum` gets no typeface and may be absent from the layout; `initWeathers` checks it
        // for null before use.
        out_hum = (TextView) findViewById(R.id.out_hum);

        pm25ProgressBar = (TextView) findViewById(R.id.progressBar_pm25);
        pm10ProgressBar = (TextView) findViewById(R.id.progressBar_pm10);
        no2ProgressBar = (TextView) findViewById(R.id.progressBar_no2);
        so2ProgressBar = (TextView) findViewById(R.id.progressBar_so2);
        o3ProgressBar = (TextView) findViewById(R.id.progressBar_o3);
        coProgressBar = (TextView) findViewById(R.id.progressBar_co);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before `loadDevices`, so the device list returned from this resume is allowed to
        // start the roll.
        resumed = true;
        // A stored company location overrides `GlobalConsts.LOCATION` before the weather request
        // is made; an empty stored value keeps the current one.
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company",
                "location").length() > 0) {
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(
                    mContext, "company", "location");
        }
        // 时间
        InitNowDateTime();
        // 天气
        InitWeatherDetail(handler);
        // 设备
        loadDevices(handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a device list that arrives after pausing does not restart the roll.
        resumed = false;
        autoUpdateDateTime.cancel();
        // 停止设备轮询
        deviceRoll.removeCallbacks(deviceRollRunnable);
    }

    @Override
    protected void InitNowDateTime() {
        // Cancels any timer still running, for example after two resumes without a pause, so only
        // one clock task ever writes the date and time.
        autoUpdateDateTime.cancel();
        autoUpdateDateTime = new Timer();
        // Fires at once and then every 1000 ms on the timer's own thread. The text is updated
        // through `runOnUiThread` because views may only be touched on the main thread.
        autoUpdateDateTime.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assumes the date and time are separated by one space: the first part
                        // goes to `out_date` and the second to `out_time`.
                        String[] current = DateUtils.getCurrentDateTime2()
                                .split(" ");
                        // Hyphens in the date part become dots, so "A-B-C" is shown as "A.B.C".
                        out_date.setText(current[0].replace("-", "."));
                        out_time.setText(current[1]);
                    }
                });
            }
        }, 0, 1000);
    }

    /***
     * 气象台天气
     *
     * @param chkPointAQI
     */
    private void initWeathers(ChkPointAQI chkPointAQI) {
        // Each entry is a comma-separated string. Only the first field is used, with a trailing
        // ".0" removed, so "12.0,..." is shown as "12".
        Map<String, String> map = chkPointAQI.getAqis();
        // 气象台返回空时不更新
        if (map != null && map.containsKey("dd")) {
            if (chkPointAQI.getUpdateTime() != null) {
            }
            // Values are taken by fixed key once "dd" is known to be present, and each feeds the
            // view named by its variable.
            String pm10 = chkPointAQI.getAqis().get("dd").toString().split(",")[0]
                    .replaceAll("\\.0$", "");
            String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0]
                    .replaceAll("\\.0$", "");
            String no2 = chkPointAQI.getAqis().get("2c").toString().split(",")[0]
                    .replaceAll("\\.0$", "");
            String so2 = chkPointAQI.getAqis().get("2b").toString().split(",")[0]
                    .replaceAll("\\.0$", "");
            String o3 = chkPointAQI.getAqis().get("2a").toString().split(",")[0]
                    .replaceAll("\\.0$", "");
            String co = chkPointAQI.getAqis().get("04").toString().split(",")[0]
                    .replaceAll("\\.0$", "");
            String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0]
                    .replaceAll("\\.0$", "");

            // The texts and bars are updated only when the temperature key is also present;
            // without it, nothing on the outdoor panel changes.
            if (map != null && map.containsKey("c9")) {
                String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0]
                        .replaceAll("\\.0$", "");
                // Humidity is optional: it is shown only when both its view and its key exist.
                if (out_hum != null && map.containsKey("ca")) {
                    out_hum.setText(chkPointAQI.getAqis().get("ca").toString().split(",")[0]
                            .replaceAll("\\.0$", ""));
                }

                out_pm25.setText(pm25);
                out_pm10.setText(pm10);
                out_no2.setText(no2);
                out_so2.setText(so2);
                out_o3.setText(o3);
                out_co.setText(co);
                out_aqi.setText(aqi);
                out_temp.setText(temp);

                // The bars share one try block, so the first value that does not parse as an
                // integer (say "12.5") stops the rest. For example, a bad PM10 leaves the PM10
                // through CO bars unchanged.
                try {
                    setProgressbar(pm25ProgressBar, GlobalConsts.getPM25StateDrawableInt(Integer.parseInt(pm25)));
                    setProgressbar(pm10ProgressBar, GlobalConsts.getPM10StateDrawableInt(Integer.parseInt(pm10)));
                    setProgressbar(no2ProgressBar, GlobalConsts.getNo2StateDrawableInt(Integer.parseInt(no2)));
                    setProgressbar(so2ProgressBar, GlobalConsts.getSo2StateDrawableInt(Integer.parseInt(so2)));
                    setProgressbar(o3ProgressBar, GlobalConsts.getO3StateDrawableInt(Integer.parseInt(o3)));
                    // CO is the only value parsed as a float, so a decimal reading such as "0.8"
                    // can still pick its bar colour.
                    setProgressbar(coProgressBar, GlobalConsts.getCoStateDrawableInt(Float.valueOf(co)));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * `value` is a drawable resource id chosen by the `GlobalConsts` level lookup, not the reading
     * itself.
     */
    protected void setProgressbar(TextView progressBar, int value) {
        progressBar.setBackgroundResource(value);
    }

    @SuppressWarnings("deprecation")
    private void changeState(LinearLayout rl, int value, int sensor, TextView tv) {
        // Resets the badge to white first, because only some bands set the alternate `font_p`
        // colour and otherwise the previous device's colour would linger.
        tv.setTextColor(Color.WHITE);
        // An unknown sensor code only resets the text colour and leaves the tile background
        // unchanged.
        switch (sensor) {
            // PM25
            case 0:
                try {
                    // Integer bands are contiguous from 0 upward: 80 falls in 76–115 and gets
                    // `co2_3`. A negative value matches no band and keeps the previous tile.
                    if (value >= 0 && value <= 35) {
                        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.co2_1));
                    }
                    if (value >= 36 && value <= 75) {
                        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.co2_2));
                        tv.setTextColor(this.getResources().getColor(
                                R.color.font_p));
                    }
                    if (value >= 76 && value <= 115) {
                        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.co2_3));
                    }
                    if (value >= 116 && value <= 150) {
                        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.co2_4));
                    }
                    if (value >= 151 && value <= 250) {
                        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.co2_5));
                    }
                    // From 251 upward the value stays on the top PM2.5 tile no matter how high it
                    // climbs.
                    if (value >= 251) {
                        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.co2_6));
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                // co2(Carbon Dioxide)
                try {
                    // The else-if chain covers every integer. For example, 900 falls in 801–1000,
                    // gets `co2_3` and switches the text to `font_p`.
                    if (value <= 485) {
                        rl.setBackgroundResource(R.drawable.co2_1);
                    } else if (value > 485 && value <= 800) {
                        rl.setBackgroundResource(R.drawable.co2_2);
                    } else if (value > 800 && value <= 1000) {
                        rl.setBackgroundResource(R.drawable.co2_3);
                        // Only this middle band switches the text colour; every other CO2 band
                        // keeps the white set above.
                        tv.setTextColor(this.getResources().getColor(
                                R.color.font_p));
                    } else if (value > 1000 && value <= 1500) {
                        rl.setBackgroundResource(R.drawable.co2_4);
                    } else if (value > 1500 && value <= 2420) {
                        rl.setBackgroundResource(R.drawable.co2_5);
                    } else if (value > 2420 && value <= 3500) {
                        rl.setBackgroundResource(R.drawable.co2_6);
                    } else if (value > 3500) {
                        rl.setBackgroundResource(R.drawable.co2_7);
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                // HUMIDITY
                try {
                    // Three bands: up to 40 gets `tep_7` with `font_p` text, 41–70 gets `tep_6`,
                    // and above 70 gets `tep_9`. For example, 55 gives `tep_6`.
                    if (value <= 40) {
                        rl.setBackgroundResource(R.drawable.tep_7);
                        tv.setTextColor(this.getResources().getColor(
                                R.color.font_p));
                    } else if (value > 40 && value <= 70) {
                        rl.setBackgroundResource(R.drawable.tep_6);
                    } else if (value > 70) {
                        rl.setBackgroundResource(R.drawable.tep_9);
                    }
                } catch (Exception e) {
                }
                break;
            case 3:
                // TEP
                try {
                    // Bands are checked one after another, and at most one can match a given
                    // integer: 25 matches only 18–30 and gets `tep_6`, while 33 gets `tep_7` with
                    // `font_p` text. At -30 or below, no band matches and the tile keeps its
                    // previous background.
                    if (value > -30 && value <= -15) {
                        rl.setBackgroundResource(R.drawable.tep_1);
                    }
                    if (value > -15 && value <= -11) {
                        rl.setBackgroundResource(R.drawable.tep_2);
                    }
                    if (value > -11 && value <= 0) {
                        rl.setBackgroundResource(R.drawable.tep_3);
                    }
                    if (value > 0 && value <= 10) {
                        rl.setBackgroundResource(R.drawable.tep_4);
                    }
                    if (value > 10 && value <= 17) {
                        rl.setBackgroundResource(R.drawable.tep_5);
                    }
                    if (value > 17 && value <= 30) {
                        rl.setBackgroundResource(R.drawable.tep_6);
                    }
                    if (value > 30 && value <= 36) {
                        rl.setBackgroundResource(R.drawable.tep_7);
                        tv.setTextColor(this.getResources().getColor(
                                R.color.font_p));
                    }
                    if (value > 36 && value <= 39) {
                        rl.setBackgroundResource(R.drawable.tep_8);
                    }
                    // Above 39 every temperature gets `tep_9`, the same tile used for humidity
                    // above 70.
                    if (value > 39) {
                        rl.setBackgroundResource(R.drawable.tep_9);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
