/*
 * Drives a screen that lists sensor devices and shows one device's latest readings on six arc
 * gauges, each with a number, a state text and a state colour. On resume it asks for weather and
 * for the device list through the shared `handler`. A message with what 3 fills the list and,
 * while the activity is resumed, starts a 20-second rotation. Each tick of the rotation selects
 * the next device and passes its code to `loadReal`. Readings come back as what 1 and weather as
 * what 11. `onPause` clears `resumed` and cancels the rotation, so the timer runs only between
 * resume and pause.
 */
package com.zallalio.bigairradio.custom.jinbiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.BaseActivity;
import com.zallalio.bigairradio.otherview.ArcProgress;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;

import java.util.List;

public class JinbiaoActivity extends BaseActivity {
    /**
     * Created anew each time a device list arrives (what 3); it stays null until then, and the
     * rotation reads it.
     */
    JBSiteListAdapter adapter;
    /**
     * Its item count sets where the rotation index wraps back to the first device.
     */
    ListView sensorListView;
    /**
     * One gauge per measure; each is filled and coloured from the matching reading in the what 1
     * branch of `handler`.
     */
    private ArcProgress pmArcProgressBar;
    private ArcProgress co2ArcProgressBar;
    private ArcProgress tempArcProgressBar;
    private ArcProgress humArcProgressBar;
    private ArcProgress vocArcProgressBar;
    private ArcProgress hchoArcProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any `findViewById` call, because those lookups
        // search the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_bigscreen_jinbiao);
        sensorListView = findViewById(R.id.sensorList);
        initView();
        pmArcProgressBar = (ArcProgress)findViewById(R.id.arcProgress_pm25);
        co2ArcProgressBar = (ArcProgress)findViewById(R.id.arcProgress_co2);
        tempArcProgressBar = (ArcProgress)findViewById(R.id.arcProgress_temp);
        humArcProgressBar = (ArcProgress)findViewById(R.id.arcProgress_hum);
        vocArcProgressBar = (ArcProgress)findViewById(R.id.arcProgress_voc);
        hchoArcProgressBar = (ArcProgress)findViewById(R.id.arcProgress_hcho);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the loads start, so a device list that arrives afterwards may
        // start the rotation.
        resumed = true;
        location.setText(GlobalConsts.LOCATION);
        InitWeatherDetail(handler);
        loadDevices(handler);
    }

    /**
     * 自动滚动到下一个列表项定时器
     */
    private Handler airradioRollHandler = new Handler();

    /**
     * Gates the start of the rotation in the what 3 branch, so a list that arrives while paused
     * does not start a timer.
     */
    private boolean resumed = false;

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Stops any pending tick, so the activity does not keep loading readings in the
        // background; the next resume starts the rotation again once the list reloads.
        airradioRollHandler.removeCallbacks(airradioRollRunnable);
    }

    /**
     * Starts at -1 so that the first tick moves to position 0. It keeps its value when a new list
     * arrives.
     */
    int index = -1;
    /**
     * Each tick advances the selection by one and schedules the next tick 20000 ms later. For
     * example, with 3 items the positions go 0, 1, 2, 0.
     */
    Runnable airradioRollRunnable = new Runnable() {
        @Override
        public void run() {
            // `airradioRollHandler` is created on the main thread, so `runOnUiThread` runs the
            // body at once. An exception there therefore skips the repost, and the catch ends the
            // rotation.
            try {
                //设置定时器处理ui

                runOnUiThread(new Runnable() {
                    public void run() {

                        index ++;

                        // Wraps back to the first item once the index reaches the list count.
                        if (index >= sensorListView.getCount()) index = 0;

                        // The adapter is told which row is current, and the invalidation makes the
                        // list redraw that row.
                        adapter.setSelectedCount(index);
                        adapter.notifyDataSetInvalidated();
                        sensorListView.smoothScrollToPosition(index);
                        sensorListView.setSelection(index);
                        // `deviceCodeList` is indexed by the same position as the list rows, so
                        // the readings requested match the highlighted device.
                        loadReal(deviceCodeList.get(index), handler);
                    }
                });

                //定时器循环
                airradioRollHandler.postDelayed(airradioRollRunnable, 20000);

            } catch (Exception ex) {
                ex.printStackTrace();

                //意外发生停止定时器
                airradioRollHandler.removeCallbacks(airradioRollRunnable);
            }
        }
    };
    /**
     * Receives results on the main thread: what 1 carries a `DeviceNewPO` reading, what 3 a list
     * of `DevicePO`, and what 11 a `ChkPointAQI`.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 1:
                    DeviceNewPO po=(DeviceNewPO)msg.obj;
                    if(po!=null){
                        // When the time is null, the earlier timestamp stays on screen.
                        if(po.getCreateTime()!=null)
                            in_datetime.setText(po.getCreateTime());

                        // Missing or empty values show "--" and an empty gauge. A value that fails
                        // to parse keeps its raw text, while its state and gauge keep their
                        // previous look because the catch is empty.
                        if(po.getAir_value()!=null&&po.getAir_value().length()>0){
                            in_pm25.setText(po.getAir_value());
                            try
                            {
                                // The reading is rounded to a whole number for the gauge and the
                                // state lookup; for example, "35.6" becomes 36.
                                int pmV = Math.round(Float.parseFloat(po.getAir_value()));
                                pmArcProgressBar.setProgress(pmV);
                                String soluContent=GlobalConsts.getPm25State(pmV);
                                in_pm25_state.setText(soluContent);
                                in_pm25_state.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
                                pmArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));

                            }catch(Exception e){}
                        }else{
                            in_pm25.setText("--");
                            in_pm25_state.setText("--");
                            pmArcProgressBar.setProgress(0);
                        }
                        if(po.getTemp_value()!=null&&po.getTemp_value().length()>0){
                            in_temp.setText(po.getTemp_value());
                            try
                            {
                                // The same round-then-classify steps as for PM2.5; a value such as
                                // "-2.4" rounds to -2.
                                int tempV = Math.round(Float.parseFloat(po.getTemp_value()));
                                tempArcProgressBar.setProgress(tempV);
                                String soluContent=GlobalConsts.getTempSolution(tempV);
                                in_temp_state.setText(soluContent);
                                in_temp_state.setTextColor(getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
                                tempArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getTempStateColor(tempV)));

                            }catch(Exception e){}
                        }else{
                            in_temp.setText("--");
                            in_temp_state.setText("--");
                            tempArcProgressBar.setProgress(0);
                        }
                        if(po.getHum_value()!=null&&po.getHum_value().length()>0){
                            in_hum.setText(po.getHum_value());
                            try
                            {
                                // Humidity follows the same path: round, fill the gauge, then take
                                // the state text and colour from the rounded value.
                                int humV = Math.round(Float.parseFloat(po.getHum_value()));
                                humArcProgressBar.setProgress(humV);
                                String soluContent=GlobalConsts.getHumSolution(humV);
                                in_hum_state.setText(soluContent);
                                in_hum_state.setTextColor(getResources().getColor(GlobalConsts.getHumStateColor(humV)));
                                humArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHumStateColor(humV)));
                            }catch(Exception e){}
                        }else{
                            in_hum.setText("--");
                            in_hum_state.setText("--");
                            humArcProgressBar.setProgress(0);
                        }
                        if(po.getCo2_value()!=null&&po.getCo2_value().length()>0){
                            in_co2.setText(po.getCo2_value());
                            try
                            {
                                // The rounded CO2 value drives both the gauge and the state
                                // lookup.
                                int co2V = Math.round(Float.parseFloat(po.getCo2_value()));
                                co2ArcProgressBar.setProgress(co2V);
                                String soluContent=GlobalConsts.getCo2Solution(co2V);
                                in_co2_state.setText(soluContent);
                                in_co2_state.setTextColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
                                co2ArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
                            }catch(Exception e){}
                        }else{
                            in_co2.setText("--");
                            in_co2_state.setText("--");
                            co2ArcProgressBar.setProgress(0);
                        }
                        if(po.getVoc_value()!=null&&po.getVoc_value().length()>0){
                            in_voc.setText(po.getVoc_value());
                            try
                            {
                                int vocV = Math.round(Float.parseFloat(po.getVoc_value()));
                                // The VOC gauge's maximum is set on each reading to 100, so
                                // rounded values at or above 100 fill the arc.
                                vocArcProgressBar.setMax(100);
                                vocArcProgressBar.setProgress(vocV);
                                String soluContent=GlobalConsts.getVocSolution(vocV);
                                in_voc_state.setText(soluContent);
                                in_voc_state.setTextColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
                                vocArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
                            }catch(Exception e){}
                        }else{
                            in_voc.setText("--");
                            in_voc_state.setText("--");
                            vocArcProgressBar.setProgress(0);
                        }
                        if(po.getHcho_value()!=null&&po.getHcho_value().length()>0){
                            in_hcho.setText(po.getHcho_value());
                            try
                            {
                                // Formaldehyde keeps its fraction for the state lookup. The gauge
                                // works in hundredths on a 0–300 scale, so "0.085" gives 8 after
                                // truncation and "3.00" fills the arc.
                                float hchoV = Float.parseFloat(po.getHcho_value());
                                hchoArcProgressBar.setMax(300);
                                hchoArcProgressBar.setProgress((int)(hchoV * 100));
                                String soluContent=GlobalConsts.getHchoState(hchoV);
                                in_hcho_state.setText(soluContent);
                                in_hcho_state.setTextColor(getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));
                                hchoArcProgressBar.setFinishedStrokeColor(getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));

                            } catch (Exception e) {}
                        }else{
                            in_hcho.setText("--");
                            in_hcho_state.setText("--");
                            hchoArcProgressBar.setProgress(0);
                        }
                    }else
                    {
                        // With no reading object at all, every measure falls back to "--" and an
                        // empty gauge; the timestamp is left unchanged.
                        in_pm25.setText("--");
                        in_pm25_state.setText("--");
                        pmArcProgressBar.setProgress(0);
                        in_temp.setText("--");
                        in_temp_state.setText("--");
                        tempArcProgressBar.setProgress(0);
                        in_hum.setText("--");
                        in_hum_state.setText("--");
                        humArcProgressBar.setProgress(0);
                        in_co2.setText("--");
                        in_co2_state.setText("--");
                        co2ArcProgressBar.setProgress(0);
                        in_hcho.setText("--");
                        in_hcho_state.setText("--");

                        in_voc.setText("--");
                        in_voc_state.setText("--");
                        vocArcProgressBar.setProgress(0);
                        hchoArcProgressBar.setProgress(0);
                    }
                    break;
                case 3:
                    List<DevicePO> poList=(List<DevicePO>)msg.obj;
                    // An empty or null list changes nothing, so the previous list and any running
                    // rotation stay as they are.
                    if (poList != null&&poList.size()>0) {
                        getData(poList);
                        // `getData` runs first because it fills `deviceCodeList` and
                        // `deviceNameList`, which this line and the adapter then read.
                        currentSensor = deviceCodeList.get(0);
                        adapter = new JBSiteListAdapter(mContext, deviceNameList, R.layout.listitem);
                        sensorListView.setAdapter(adapter);
                        //自动轮询
                        airradioRollHandler.removeCallbacks(airradioRollRunnable);
                        if (resumed)
                            airradioRollHandler.postDelayed(airradioRollRunnable, 20000);
                    }
                    break;
                case 11:
                    // Weather results with a null payload are ignored, which leaves the previous
                    // weather display in place.
                    ChkPointAQI mChkPointAqi = (ChkPointAQI)msg.obj;
                    if(mChkPointAqi!=null)
                    {
                        initWeather(mChkPointAqi);
                    }
                    break;
            }
        }
    };
}
