/*
 * Shows an indoor air dashboard for the current sensor, with PM2.5, temperature, humidity, CO2 and
 * VOC gauges, an overall safe or harmful verdict, outdoor PM2.5 and weather, and a protection-day
 * counter. onResume fills in the location and day count, calls the inherited weather loaders and
 * starts an 11-second polling loop that onPause stops. Results for all of these arrive on the
 * main-thread handler, keyed by msg.what. Each real-time reading is parsed, rounded and sent to
 * its gauge and to ChunqingUtil for label text and color, while PM2.5 and VOC may clear the shared
 * airSafe flag that picks the visible frame layout. CO2 changes are animated by a background
 * thread guarded by co2Lock, and the Enter key edits the day counter while the menu key or an
 * upward swipe opens the history screen.
 */
package com.zallalio.bigairradio.custom.chunqing;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.otherview.CircleProgressBar;
import com.zallalio.bigairradio.otherview.Customer_chunqing_circle;
import com.zallalio.bigairradio.otherview.Customer_chunqing_circle_pm25;
import com.zallalio.bigairradio.otherview.VerticalProgressBar;
import com.zallalio.bigairradio.otherview.VerticalProgressBar_temp;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class Chunqing_mainActivity extends BaseActivity {

    Customer_chunqing_circle customer_chunqing_circle;
    VerticalProgressBar_temp verticalProgressBar_temp;
    CircleProgressBar circleProgressBar;
    VerticalProgressBar verticalProgressBar;
    VerticalProgressBar verticalProgressBar_hum;
    Customer_chunqing_circle_pm25 customer_chunqing_circle_pm25;

    private TextView protect_day;
    private ImageView pm25_out_bg;
    private TextView out_week,out_pm25_value;
    private TextView total_state;
    private FrameLayout normalFrameLayout,harmFrameLayout;//正常界面和有害界面
    /**
     * Last value the CO2 bar was animated to, read and written by animation threads under co2Lock;
     * it starts at 0, so the first call in initThisView animates up from empty.
     */
    private int progress = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_chunqing_main);
        isQuitHint = false;
        // Captured once at creation; the polling runnable reads this id and skips loading when it
        // is empty.
        currentSensor = GlobalConsts.CURRENT_SENSORID;
        // initView is inherited and runs first; initThisView then binds this screen's own views,
        // which the handler needs before any message arrives.
        initView();
        initThisView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示位置信息
        if(PreferenceUtil.getSharedPreferencesSingle(mContext,"company","location").length() > 0){
            location.setText("  " + PreferenceUtil.getSharedPreferencesSingle(mContext,"company","location") + "  ");
            GlobalConsts.LOCATION = PreferenceUtil.getSharedPreferencesSingle(mContext,"company","location");
        }else{
            location.setText("  " + GlobalConsts.LOCATION + "  ");
        }
        //显示保护天数
        String oldDateStr = PreferenceUtil.getSharedPreferencesCompany(mContext, "chunqin", "protect_day");
        // Any exception while computing the day count leaves the previous text in place.
        try{
            String content = "" + DateUtils.getBetween(oldDateStr, "", "", -1);
            protect_day.setText(content);
        }catch (Exception e){ }

        //加载实时数据和天气信息
        InitWeatherDetail(handler);
        InitWeather(handler);
        ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending callback breaks the self-reposting chain, so polling runs only
        // while the screen is in front.
        ewmAuthHandler.removeCallbacks(runnable);
    }

    /**
     * Reset to true for each real-time message and cleared when rounded PM2.5 is above 75 or
     * rounded VOC is above 20; it drives the circle, the status text and the frame switch.
     */
    private boolean airSafe = true;//整体空气状况:true安全,false有害
    private void initThisView() {

        customer_chunqing_circle = (Customer_chunqing_circle) findViewById(R.id.customer_chunqing_circle);
        customer_chunqing_circle.setStart(true);

        verticalProgressBar_temp = (VerticalProgressBar_temp) findViewById(R.id.verticalProgressBar_temp);

        //设置二氧化碳的动画
        circleProgressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
        // Range 0 to 2000 matches the cap in setCo2Anim; the call below animates from 0 up to 400
        // before any reading arrives.
        circleProgressBar.setMax(2000);
        setCo2Anim(400);

        verticalProgressBar = (VerticalProgressBar) findViewById(R.id.verticalProgressBar);
        verticalProgressBar.setSensorType("VOC");

        verticalProgressBar_hum = (VerticalProgressBar) findViewById(R.id.verticalProgressBar_hum);
        verticalProgressBar_hum.setSensorType("HUM");

        customer_chunqing_circle_pm25 = (Customer_chunqing_circle_pm25) findViewById(R.id.customer_chunqing_circle_pm25);
        customer_chunqing_circle_pm25.setMax(500);
        customer_chunqing_circle_pm25.setStart(true);

        protect_day = (TextView) findViewById(R.id.protect_day);
        pm25_out_bg = (ImageView) findViewById(R.id.pm25_out_bg);
        out_week = (TextView) findViewById(R.id.out_week);
        out_pm25_value = (TextView) findViewById(R.id.out_pm25_value);
        total_state = (TextView) findViewById(R.id.total_state);

        normalFrameLayout = (FrameLayout) findViewById(R.id.fl_normal);
        harmFrameLayout = (FrameLayout) findViewById(R.id.fl_harm);
    }

    private int ewmIntervalTime = 11000;//刷新间隔11秒
    private Handler ewmAuthHandler = new Handler();
    /**
     * Each run loads the current sensor and reposts itself after another 11 seconds. An empty
     * sensor id skips the load but keeps polling; an exception, such as a NullPointerException
     * when currentSensor is null, ends the chain until the next onResume.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (currentSensor.length() > 0) {
                    loadReal(currentSensor, handler);
                }
                ewmAuthHandler.postDelayed(this, ewmIntervalTime);
            } catch (Exception e) {
                e.printStackTrace();
                ewmAuthHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Runs on the main thread: what 1 carries a DeviceNewPO, 11 a ChkPointAQI with current outdoor
     * values, and 18 a ChkPointAQI whose aqis map holds forecast JSON strings.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://模块实时数据
                    DeviceNewPO po = (DeviceNewPO) msg.obj;
                    {
                        // Reset before parsing so the verdict reflects only this message; a null
                        // po leaves it true, so the safe layout is shown with blank values.
                        airSafe = true;

                        if (po != null) {
                            if (po.getCreateTime() != null) {
                                try {
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                                    SimpleDateFormat yyyymmddhhssmmFt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // The create time must parse as yyyy-MM-dd HH:mm:ss and is
                                    // shown as hours and minutes only; a parse failure leaves the
                                    // old time.
                                    Date date = yyyymmddhhssmmFt.parse(po.getCreateTime());
                                    String reStr = sdf1.format(date);
                                    in_datetime.setText(" " + reStr + " 更新");
                                } catch (Exception e) { }
                            }

                            airSafe = true;//重置为安全
                            //PM25内部显示
                            if (po.getAir_value() != null && po.getAir_value().length() > 0) {
                                try {
                                    // Values are parsed as floats and rounded, so "75.4" gives 75
                                    // and stays safe while "75.5" gives 76 and marks the air
                                    // harmful. Non-numeric text throws, leaving the ring and label
                                    // as they were.
                                    int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                    customer_chunqing_circle_pm25.setCurrentCount(pmV);
                                    if(pmV > 75){
                                        airSafe = false;
                                    }

                                    //状态显示
                                    String soluContent = ChunqingUtil.getPM25Solution(pmV);
                                    in_pm25_state.setText(soluContent);
                                    in_pm25_state.setTextColor(ChunqingUtil.getPM25InStateColor(pmV));
                                } catch (Exception e) {
                                }
                            } else {
                                in_pm25_state.setText("--");
                            }
                            //温度
                            if (po.getTemp_value() != null && po.getTemp_value().length() > 0) {
                                try {
                                    // Math.round rounds half up, so -0.4 becomes 0 and falls
                                    // inside the 0 to 37 check while -0.6 becomes -1 and falls
                                    // outside it.
                                    int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                    verticalProgressBar_temp.setCurrentCount((float) tempV);
                                    //状态显示
                                    String soluContent = ChunqingUtil.getTempSolution(tempV);
                                    in_temp_state.setText(soluContent);
                                    in_temp_state.setTextColor(ChunqingUtil.getTempStateColor(tempV));

                                    //温度在0-37之间为正常
                                    if(tempV<=37 && tempV >=0){
                                       verticalProgressBar_temp.setStop(false);
                                    }else{
                                        verticalProgressBar_temp.setStart(true);
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                verticalProgressBar_temp.setCurrentCount(0);
                                in_temp_state.setText("--");
                            }

                            //湿度
                            if (po.getHum_value() != null && po.getHum_value().length() > 0) {
                                try {
                                    int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                    verticalProgressBar_hum.setCurrentCount(humV);
                                    //状态显示
                                    String soluContent = ChunqingUtil.getHumSolution(humV);
                                    in_hum_state.setText(soluContent);
                                    in_hum_state.setTextColor(ChunqingUtil.getHumStateColor(humV));
                                } catch (Exception e) {
                                    // A parse failure here zeroes the bar, but the label keeps its
                                    // last text.
                                    verticalProgressBar_hum.setCurrentCount(0);
                                }
                            } else {
                                verticalProgressBar_hum.setCurrentCount(0);
                                in_hum_state.setText("--");
                            }

                            //二氧化碳
                            if (po.getCo2_value() != null && po.getCo2_value().length() > 0) {
                                try {
                                    int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                    // The bar jumps straight to the reading, then setCo2Anim steps
                                    // from the last animated value, so the animation thread's
                                    // steps overwrite this jump.
                                    circleProgressBar.setProgress(co2V);
                                    setCo2Anim(co2V);
                                    //状态显示
                                    String soluContent = ChunqingUtil.getCo2Solution(co2V);
                                    in_co2_state.setText(soluContent);
                                    in_co2_state.setTextColor(ChunqingUtil.getCo2StateColor(co2V));
                                } catch (Exception e) {
                                    circleProgressBar.setProgress(0);
                                }
                            } else {
                                circleProgressBar.setProgress(0);
                                in_co2_state.setText("--");
                            }

                            //voc
                            if (po.getVoc_value() != null && po.getVoc_value().length() > 0) {
                                try {
                                    int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                    // Only PM2.5 and VOC feed the verdict; CO2, temperature and
                                    // humidity never change airSafe.
                                    if(vocV>20){//vocV过载
                                        airSafe = false;
                                    }

                                    verticalProgressBar.setCurrentCount((float) vocV);
                                    //状态显示
                                    String soluContent = ChunqingUtil.getVocSolution(vocV);
                                    in_voc_state.setText(soluContent);
                                    in_voc_state.setTextColor(ChunqingUtil.getVocStateColor(vocV));
                                } catch (Exception e) {
                                    verticalProgressBar.setCurrentCount(0);
                                }
                            } else {
                                verticalProgressBar.setCurrentCount(0);
                                in_voc_state.setText("--");
                            }

                        } else {
                            // With no data object every inherited value and label is blanked,
                            // including HCHO, which the non-null branch never touches; airSafe
                            // stays true.
                            in_pm25.setText("--");
                            in_pm25_state.setText("--");
                            in_temp.setText("--");
                            in_temp_state.setText("--");
                            in_hum.setText("--");
                            in_hum_state.setText("--");
                            in_co2.setText("--");
                            in_co2_state.setText("--");
                            in_hcho.setText("--");
                            in_hcho_state.setText("--");
                            in_voc.setText("--");
                            in_voc_state.setText("--");
                        }

                        // The verdict is applied only after every sensor is read, so a harmful
                        // PM2.5 cannot be undone by a safe VOC later in the same message.
                        customer_chunqing_circle.setNormal(airSafe);
                        total_state.setText(ChunqingUtil.getAirStateSolute(airSafe));//安全或有害状态
                        total_state.setTextColor(ChunqingUtil.getAirStateColor(airSafe));//安全或有害颜色

                        //切换好坏界面
                        if(airSafe){
                            normalFrameLayout.setVisibility(View.VISIBLE);
                            harmFrameLayout.setVisibility(View.GONE);
                        }else{
                            normalFrameLayout.setVisibility(View.GONE);
                            harmFrameLayout.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                case 11://实时天气
                    ChkPointAQI mChkPointAqi = (ChkPointAQI) msg.obj;
                    if (mChkPointAqi != null) {
                        initWeather(mChkPointAqi);
                        //外部字体
                        out_week.setText(DateUtils.getWeekOfDateCn(new Date()));
                        // The outdoor value is copied from out_pm25 after initWeather, so that
                        // text must be an integer; "--" or "35.5" makes parseInt throw, which
                        // skips both the color and the background animation.
                        out_pm25_value.setText(out_pm25.getText());

                        try{
                            out_pm25_value.setTextColor(ChunqingUtil.getPM25StateColor(Integer.parseInt(out_pm25.getText().toString())));
                            //外部背景动画
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pm25_out_bg, "alpha", 1, 0, 1);
                            alphaAnimator.setDuration(2000);
                            alphaAnimator.setInterpolator(new LinearInterpolator());
                            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float curValue = (float) animation.getAnimatedValue();
                                    if(curValue < 0.3f){
                                        pm25_out_bg.setImageDrawable(getResources().getDrawable(ChunqingUtil.getPM25OutStateBg(Integer.parseInt(out_pm25.getText().toString()))));
                                    }

                                }
                            });
                            alphaAnimator.start();
                        }catch (Exception e){}
                    }
                    break;

                case 18://实时天气预报
                    ChkPointAQI mChkPointForcast = (ChkPointAQI) msg.obj;
                    if (mChkPointForcast != null && mChkPointForcast.getAqis() != null) {
                        Map<String, String> map = mChkPointForcast.getAqis();
                        //今天的天气
                        if (map.containsKey("0001")) {
                            try {
                                JSONObject jo = new JSONObject(map.get("0001"));
                                String envir = jo.getJSONObject("day").getString("type");
                                out_weather.setText(envir);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * 设置二氧化碳的动画
     */
    int direct = 0;
    /**
     * Guards progress, direct and co2AnimId between the UI thread and animation threads; direct is
     * the step sign, 1 counting up and -1 down.
     */
    private final Object co2Lock = new Object();
    /**
     * Generation counter: each call takes the next id, and a thread whose id is no longer current
     * stops, so only the newest animation moves the bar.
     */
    private int co2AnimId = 0;
    /**
     * Animates the CO2 bar from progress toward the reading in steps of 5 every 50 ms on a new
     * thread. From 400 to 612 it takes 42 steps to 610, then the 43rd overshoots to 615 and is
     * clamped to 612, about 2.15 s in all. Readings above 2000 are capped, so 2500 stops at 2000.
     */
    private void setCo2Anim(final int newCo2) {
        final int target = Math.min(newCo2, 2000);
        final int animId;
        synchronized (co2Lock) {
            animId = ++co2AnimId;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (co2Lock) {
                    // A newer call may already have started before this thread runs, in which case
                    // it exits without touching the bar.
                    if (animId != co2AnimId) {
                        return;
                    }
                    // Defaults to counting up, so an equal target still takes one step, which the
                    // clamp turns back into the target, ending the loop at once.
                    direct = 1;
                    if(target > progress ){
                        direct = 1;
                    }
                    if(target < progress){
                        direct = -1;
                    }
                }
                while (progress<=2000){
                    synchronized (co2Lock) {
                        if (animId != co2AnimId) {
                            break;
                        }
                        progress += direct * 5;
                        // The clamps guarantee progress lands exactly on target, so the break
                        // below is what normally ends the loop.
                        if(direct == 1 && progress > target){
                            progress = target;
                        }

                        if(direct == -1 && progress < target){
                            progress = target;
                        }

                        circleProgressBar.setProgress(progress);
                        if(progress == target){
                            break;
                        }
                    }
                    try {
                        // Sleeping outside the lock lets a new call bump co2AnimId between steps;
                        // the old thread sees the change on its next pass and breaks.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * 系统操作
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter or the D-pad centre opens a numeric dialog prefilled with the current day count,
        // fully selected so typing replaces it.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {// 66:系统默认的确定键  23：方向键中间的确定键
            final EditText inputServer = new EditText(this);
            inputServer.setFocusable(true);
            // Input type 2 is InputType.TYPE_CLASS_NUMBER.
            inputServer.setInputType(2);
            final String oldDateStr = PreferenceUtil.getSharedPreferencesCompany(mContext, "chunqin", "protect_day");
            try{
                String content = "" + DateUtils.getBetween(oldDateStr, "", "", -1);
                inputServer.setText(content);
                inputServer.setSelection(0, content.length());
            }catch (Exception e){ }

            new AlertDialog.Builder(this)
                    .setTitle("请输入")
                    .setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(protect_day != null){
                                // Empty or non-numeric input counts as 0. For an entered count n,
                                // the string getNDaysBefore returns for today and -n is stored,
                                // and onResume later derives the shown count from that stored
                                // value.
                                int nums = 0;
                                try{
                                    nums = Integer.parseInt(inputServer.getText().toString());
                                }catch (Exception e){}
                                String newDateStr = DateUtils.getNDaysBefore(new Date(), nums * -1);
                                protect_day.setText("" + nums);
                                PreferenceUtil.saveSharedPreferencesSingle(mContext, "chunqin", "protect_day", newDateStr);
                            }
                        }
                    }).setNegativeButton("取消", null).show();
        }
        // Back finishes the activity and still reaches the else branch below; only the menu key
        // returns true without calling super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键
            Intent intent = new Intent(mContext,
                    Chunqin_historyActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Touch positions at press and release; only the vertical difference is used.
     */
    float preX, preY, lastX, lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastX = event.getX();
                lastY = event.getY();
                // 滑动范围
                if (preY - lastY > 100) {
                    Intent intent = new Intent(mContext,
                            Chunqin_historyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
