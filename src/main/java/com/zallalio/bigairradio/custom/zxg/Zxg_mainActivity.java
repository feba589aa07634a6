/*
 * Drives a full-screen indoor air display that steps through a list of monitoring devices, showing
 * PM2.5, formaldehyde, CO2, temperature and humidity for one device and a negative-ion reading
 * taken from the device after it. The negative-ion reading selects one of three scenic images and
 * caption sets in an ImageSwitcher. A polling runnable on the main-thread handler loads readings
 * every 10 seconds; background threads send their results back to a single message handler that
 * updates the views. In auto mode, once the list has been walked through and an SD card holds a
 * video.mp4, polling stops and the video activity is launched.
 */
package com.zallalio.bigairradio.custom.zxg;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.FileUtils;
import com.zallalio.bigairradio.util.MySDCard_2;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ImageSwitcher's view factory, so makeView supplies the image views that the switcher
 * flips between.
 */
public class Zxg_mainActivity extends BaseActivity implements ViewSwitcher.ViewFactory {
    /**
     * True means the poll advances to the next device pair on each tick; false keeps showing the
     * device at index. It is reloaded from preferences in onResume and toggled with the MENU key.
     */
    private boolean isAutoChange = true;
    private Context mContext;
    private TextView company_logo;
    private ImageView img_wl_content;

    private ArcProgress arcProgress_pm25;
    private ArcProgress arcProgress_fylz;
    private ArcProgress arcProgress_hcho;

    private TextView in_fylz_value;
    private TextView in_hw_value;
    private ImageSwitcher imageSwitcher;
    private TextView out_fylz_title;
    private TextView out_fylz_title1;
    private TextView out_fylz_title2;
    /**
     * imgPosition is the scene chosen from the latest negative-ion value, and preImgPosition is
     * the scene now on screen. Comparing the two lets the switcher animate only when the scene
     * actually changes.
     */
    int imgPosition = 0;
    int preImgPosition = 0;

    /**
     * Parallel arrays of three entries each, indexed by imgPosition (0 to 2): an image, a place
     * title, an ion-count line and a grade line.
     */
    private int[] imgIds;
    private String[] titles;
    private String[] title1s;
    private String[] title2s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yls_main);
        mContext=this;
        // The scene arrays must exist before initThisView, which reads entry 0 of each to set the
        // first image and captions.
        imgIds = new int[]{
                R.drawable.ylzx_out_1, R.drawable.ylzx_out_2, R.drawable.ylzx_out_3
        };
        titles = new String[]{
                "黄果树瀑布", "避暑山庄", "巴马长寿村"
        };
        title1s = new String[]{
                "负氧离子3000个/cm³", "负氧离子8000个/cm³", "负氧离子25000个/cm³"
        };
        title2s = new String[]{
                "(养生级：良好空气，清新)", "(养生级：优质空气，休养生息)", "(长寿级：延年益寿)"
        };
        initView();
        initThisView();
    }

    private void initThisView() {
        in_fylz_value = (TextView) findViewById(R.id.in_fylz_value);
        company_logo = (TextView) findViewById(R.id.company_logo);
        img_wl_content = (ImageView) findViewById(R.id.img_wl_content);
        arcProgress_pm25 = (ArcProgress) findViewById(R.id.arcProgress_pm25);
        arcProgress_pm25.setJianBian(true);
        arcProgress_fylz = (ArcProgress) findViewById(R.id.arcProgress_fylz);
        arcProgress_fylz.setJianBian(true);
        arcProgress_hcho = (ArcProgress) findViewById(R.id.arcProgress_hcho);
        arcProgress_hcho.setJianBian(true);

        // The stored logo text replaces the layout's default only when it is non-empty, so a blank
        // preference keeps the built-in text.
        if (company_logo != null) {
            if (PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext").length() > 0) {
                company_logo.setText(PreferenceUtil.getSharedPreferencesCompany(mContext, "company", "logotext"));
            }
        }

        out_fylz_title = (TextView) findViewById(R.id.out_fylz_title);
        out_fylz_title1 = (TextView) findViewById(R.id.out_fylz_title1);
        out_fylz_title2 = (TextView) findViewById(R.id.out_fylz_title2);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
        if (imageSwitcher != null) {
            // The factory has to be set before setImageResource, because the switcher needs the
            // views that makeView creates to hold the image.
            imageSwitcher.setFactory(this);
            imgPosition = 0;
            preImgPosition = 0;
            imageSwitcher.setInAnimation(mContext, R.anim.pop_enter);
            imageSwitcher.setOutAnimation(mContext, R.anim.pop_out);
            imageSwitcher.setImageResource(imgIds[imgPosition]);

            // Captions are set only when the switcher exists, so the image and text always start
            // on the same scene 0.
            out_fylz_title.setText(titles[imgPosition]);
            out_fylz_title1.setText(title1s[imgPosition]);
            out_fylz_title2.setText(title2s[imgPosition]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A stored location wins and is also copied into the shared GlobalConsts.LOCATION; with
        // none stored, the global value is shown unchanged.
        if (PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location").length() > 0) {
            location.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location"));
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext, "company", "location");
        } else {
            location.setText(GlobalConsts.LOCATION);
        }
        try {
            // An empty stored value means auto mode. Boolean.valueOf gives false for any text
            // other than "true" (case ignored), so a corrupted value switches to fixed mode rather
            // than failing.
            if (PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change").length() == 0) {
                isAutoChange = true;
            } else {
                isAutoChange = Boolean.valueOf(PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change"));
            }
        } catch (Exception e) {
            isAutoChange = true;
        }
        // Starting at -2 makes the first auto-mode tick (index += 2) land on 0. In fixed mode, a
        // missing or unparsable saved index also falls back to -2, which the poll then clamps to
        // 0.
        if (isAutoChange) {
            index = -2;
        } else {
            try {
                if (PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "change_index").length() == 0) {
                    index = -2;
                } else {
                    index = Integer.parseInt(PreferenceUtil.getSharedPreferencesSingle(mContext, "custom_lanyundong", "change_index"));
                }
            } catch (Exception e) {
                index = -2;
            }
        }
        // Weather, clock and device list are requested here on every resume, and their results
        // arrive later through handler.
        InitWeatherDetail(handler);
        InitNowDateTime();
        loadDevices(handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed stops handler cases 2 and 3 from re-arming the poll after pause.
        // Removing both callbacks cancels a pending poll tick and a pending switch to the video.
        resumed = false;
        transferHandler.removeCallbacks(transferRunnable);
        deviceRoll.removeCallbacks(deviceRollRunnable);
    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        // MENU flips between auto and fixed mode and saves the new mode, so the choice survives
        // the next onResume.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            isAutoChange = !isAutoChange;
            if (isAutoChange) {
                UIUtil.ToastMessage(mContext, "自动切换模式");
            } else {
                UIUtil.ToastMessage(mContext, "固定模式");
                // On entering fixed mode, the current index is saved so that the device being
                // shown stays pinned after a restart.
                PreferenceUtil.saveSharedPreferencesSingle(mContext, "custom_lanyundong", "change_index", "" + index);
            }
            PreferenceUtil.saveSharedPreferencesSingle(mContext, "custom_lanyundong", "auto_change", "" + isAutoChange);
        }

        // ENTER or the D-pad centre opens a dialog pre-filled with the current logo text.
        // Confirming shows the new text and stores it under company/logotext.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            final EditText inputServer = new EditText(this);
            inputServer.setFocusable(true);
            inputServer.setText(company_logo.getText());
            new AlertDialog.Builder(this).setTitle("请输入")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(inputServer)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (company_logo != null) {
                                company_logo.setText(inputServer.getText().toString());
                                PreferenceUtil.saveSharedPreferencesSingle(mContext, "company", "logotext", inputServer.getText().toString());
                            }
                        }
                    }).setNegativeButton("取消", null).show();

        }
        return super.onKeyUp(keyCode, event);
    }

    //====================================================================
    private static final int TRANSFER_OVER = 135;                           //视频播放跳转
    public static final int MESSAGE_REAL_FYLZ_LOADSUCCESS = 200;           //负氧离子取值

    /**
     * All background results land here on the main thread, keyed by msg.what: 1 for one device's
     * readings, 200 for a negative-ion reading, 2 for a failed negative-ion request, 3 for the
     * device list, 11 for outdoor AQI and TRANSFER_OVER for the switch to the video.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    // tempPO is the device's entry in deviceMaps. A reading for a device missing
                    // from that map is dropped without changing the screen, while a null reading
                    // clears the fields.
                    DeviceNewPO tempPO = po != null ? (DeviceNewPO) deviceMaps.get(po.getDeviceId()) : null;
                    if (po == null || tempPO != null) {
                        if (po != null) {
                            po.setOrder(tempPO.getOrder());
                            // The order copied from the map entry indexes deviceNameList. The two
                            // leading spaces pad the name on screen.
                            String deviceN = "  " + deviceNameList.get(po.getOrder());
                            // In auto mode the name slides in from its right edge to 0 over one
                            // second, marking a device change; fixed mode updates it without
                            // movement.
                            if (isAutoChange) {
                                int transX = deviceName.getRight();
                                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(deviceName, "translationX", transX, 0);
                                transAnimator.setDuration(1000);
                                transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                transAnimator.start();
                            }
                            deviceName.setText("" + deviceN);
                            if (po.getAir_value() != null) {
                                in_pm25.setText(po.getAir_value());
                                try {
                                    // The arc is always full (100) and only its colour shows the
                                    // PM2.5 level, chosen from the rounded value. A value such as
                                    // "--" fails to parse and empties the arc instead.
                                    int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                    arcProgress_pm25.setProgress(100);
                                    arcProgress_pm25.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
                                } catch (Exception e) {
                                    arcProgress_pm25.setProgress(0);
                                }
                            }
                            if (po.getHcho_value() != null) {
                                in_hcho.setText(po.getHcho_value());
                                try {
                                    int pmV = Math.round(Float.parseFloat(po.getHcho_value()));
                                    arcProgress_hcho.setProgress(100);
                                    arcProgress_hcho.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(pmV)));
                                } catch (Exception e) {
                                    arcProgress_hcho.setProgress(0);
                                }
                            }
                            if (po.getCo2_value() != null) {
                                in_co2.setText(po.getCo2_value());
                            }
                            if (po.getTemp_value() != null) {
                                in_temp.setText(po.getTemp_value());
                            }
                            if (po.getHum_value() != null) {
                                in_hum.setText(po.getHum_value());
                            }
                        } else {
                            // A null reading resets the text fields to placeholders rather than
                            // leaving the previous device's values.
                            in_temp.setText("--");
                            in_hum.setText("--");
                            in_fylz_value.setText("");
                            in_hw_value.setText("");
                        }
                    }
                    break;
                case MESSAGE_REAL_FYLZ_LOADSUCCESS:
                    DeviceNewPO poF = (DeviceNewPO) msg.obj;
                    if (poF != null) {
                        if (poF.getO3_anion_value() != null) {
                            try {
                                // Scene choice from the ion count: below 5000 gives 0, 5000 up to
                                // 9999.x gives 1, 10000 and above gives 2. For example, "7200"
                                // gives scene 1. An unparsable value falls back to scene 0 with an
                                // empty arc.
                                Float dd = Float.parseFloat(poF.getO3_anion_value());
                                in_fylz_value.setText(poF.getO3_anion_value());
                                if (dd < 5000) {
                                    imgPosition = 0;
                                }
                                if (dd >= 5000 && dd < 10000) {
                                    imgPosition = 1;
                                }
                                if (dd >= 10000) {
                                    imgPosition = 2;
                                }
                                arcProgress_fylz.setProgress(100);
                                arcProgress_fylz.setFinishedStrokeColor(getResources().getColor(R.color.level1));
                            } catch (Exception e) {
                                arcProgress_fylz.setProgress(0);
                                imgPosition = 0;
                            }
                            // The switch and captions change only when the scene differs from the
                            // one shown, so repeated readings in the same band do not replay the
                            // animation every 10 seconds.
                            if (imgPosition != preImgPosition) {
                                imageSwitcher.setImageResource(imgIds[imgPosition]);
                                out_fylz_title.setText(titles[imgPosition]);
                                out_fylz_title1.setText(title1s[imgPosition]);
                                out_fylz_title2.setText(title2s[imgPosition]);
                                preImgPosition = imgPosition;
                            }
                        }
                    } else {
                        in_fylz_value.setText("");
                        arcProgress_fylz.setProgress(0);
                    }
                    break;
                // Case 2 is sent when loadRealFylz throws. The ion display is cleared, and the
                // poll is re-armed for 10 seconds only while resumed; removing any pending tick
                // first keeps just one tick queued.
                case 2:
                    in_fylz_value.setText("");
                    arcProgress_fylz.setProgress(0);
                    deviceRoll.removeCallbacks(deviceRollRunnable);
                    if (resumed) {
                        deviceRoll.postDelayed(deviceRollRunnable, 10000);//10s后运行轮询服务
                    }
                    break;
                // Once a non-empty device list arrives, it is handed to getData and the first poll
                // is scheduled after just 1 second. An empty or null list leaves polling stopped.
                case 3:
                    List<DevicePO> poList = (List<DevicePO>) msg.obj;
                    if (poList != null) {
                        if (poList != null && poList.size() > 0) {
                            getData(poList);
                            deviceRoll.removeCallbacks(deviceRollRunnable);
                            if (resumed) {
                                deviceRoll.postDelayed(deviceRollRunnable, 1000);//1s后运行轮询服务
                            }
                        }
                    }
                    break;
                case 11:
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        initWeatherOut(mChkPointAqi);
                    }
                    break;
                // Both timers are cancelled before the video activity starts, so no poll or second
                // transfer fires while it plays.
                case TRANSFER_OVER:
                    transferHandler.removeCallbacks(transferRunnable);
                    deviceRoll.removeCallbacks(deviceRollRunnable);
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                break;
                default:
                    break;
            }
        }
    };

    /**
     * index points at the device whose full readings are shown. In auto mode, index + 1 is the
     * device whose negative-ion value is read, so index moves in steps of two.
     */
    int index = -2;                                        //当前设备索引
    private Handler deviceRoll = new Handler();            //设备轮询
    private boolean resumed = false;
    Object lock = new Object();

    private boolean isChange = false;
    /**
     * One poll tick: it loads the current device pair, or starts the switch to the video, and then
     * schedules the next tick 10 seconds later unless the switch was started.
     */
    Runnable deviceRollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized (lock) {
                    // The runnable is posted from a main-thread Handler, so runOnUiThread runs the
                    // block at once and in place. That is why isChange is already set when it is
                    // checked after this call.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAutoChange) {
                                // Fixed mode clamps a stale index into range. For example, a saved
                                // 5 with 4 devices becomes 0. The ion reading is skipped when
                                // index is the last entry.
                                if (index < 0 || index > deviceCodeList.size() - 1) {
                                    index = 0;
                                }
                                isChange = false;
                                loadReal(deviceCodeList.get(index), handler);
                                if (index + 1 < deviceCodeList.size()) {
                                    loadRealFylz(deviceCodeList.get(index + 1), handler);
                                }
                            } else {
                                // With 4 devices, auto mode steps -2 to 0 (loads 0, ion from 1),
                                // then 2 (loads 2, ion from 3), then 4, which passes the end and
                                // triggers the video check.
                                index += 2;
                                isChange = false;
                                // At the end of the list, each SD card path is checked for
                                // video.mp4. The first match stops polling, schedules the transfer
                                // after 1 second and sets isChange so no new reading is loaded.
                                if (index > deviceCodeList.size() - 1 && isAutoChange) {
                                    List<String> sdcard_paths = new ArrayList<>();
                                    MySDCard_2 mySDCard = null;
                                    mySDCard = new MySDCard_2(mContext);
                                    sdcard_paths = mySDCard.getSDCardPaths();
                                    if (sdcard_paths.size() > 0) {
                                        for (int i = 0; i < sdcard_paths.size(); i++) {
                                            if (FileUtils.fileIsExists(sdcard_paths.get(i) + "/video.mp4")) {
                                                deviceRoll.removeCallbacks(deviceRollRunnable);
                                                transferHandler.postDelayed(transferRunnable,1000);
                                                isChange=true;
                                                break;
                                            }
                                        }
                                    }

                                }
                                // Whether or not a video was found, the index wraps to 0, so
                                // polling resumes from the first device after a return to this
                                // screen.
                                if (index > deviceCodeList.size() - 1) {
                                    index = 0;
                                }
                                if (!isChange) {
                                    loadReal(deviceCodeList.get(index), handler);
                                    if (index + 1 < deviceCodeList.size()) {
                                        loadRealFylz(deviceCodeList.get(index + 1), handler);
                                    }
                                }
                            }
                        }
                    });
                    // The next tick is skipped only when the switch to the video has begun; the
                    // transfer path cancels polling itself.
                    if (!isChange) {
                        deviceRoll.postDelayed(deviceRollRunnable, 10000);//10s后运行轮询服务
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                deviceRoll.removeCallbacks(deviceRollRunnable);
                deviceRoll.postDelayed(deviceRollRunnable, 10000);//10s后运行轮询服务
            }
        }
    };


    private Handler transferHandler = new Handler();
    /**
     * Rather than starting the activity itself, this posts TRANSFER_OVER, so that the timers are
     * cancelled and the activity is launched in one place in the handler.
     */
    Runnable transferRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = TRANSFER_OVER;
            handler.sendMessage(msg);
        }
    };

    /**
     * Fetches one device's negative-ion reading on a new thread and reports it to the given
     * handler, so the network call stays off the main thread.
     */
    public void loadRealFylz(final String deviceId, final Handler handler) {
        new Thread() {
            public void run() {
                DeviceNewPO realResult = null;
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("DEVICEID", deviceId);
                    realResult = NetAccessUtil.requestRealNew1(params);
                    // A null result is still sent as a success, and the handler then clears the
                    // ion display.
                    msg.what = MESSAGE_REAL_FYLZ_LOADSUCCESS;
                    msg.obj = realResult;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, the exception rides in msg.obj under code 2, which clears the
                    // display and retries in 10 seconds.
                    msg.what = 2;
                    msg.obj = e;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0x00000000);
        i.setAdjustViewBounds(true);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }
}
