/*
 * Runs a full-screen overlay window that shows live readings from the currently selected sensor
 * beside outdoor weather and air quality. onCreate adds the window and starts two repeating timers
 * on the main thread: one asks for the device's latest record every 10 seconds, the other asks for
 * weather every 5 minutes. Each request runs on its own thread and returns its result as a Message
 * to the shared handler, which updates the views on the main thread. The destroyed flag, set in
 * onDestroy, makes that handler ignore replies that arrive after the window is gone. Tapping the
 * window stops the service.
 */
package com.zallalio.bigairradio.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.WeatherAndPic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A started, not bound, service: onBind returns null, and all work is set up in onCreate and torn
 * down in onDestroy.
 */
public class FloatViewService extends Service { 
  WindowManager mWindowManager;
  WindowManager.LayoutParams wmParams; 
  RelativeLayout mFloatLayout; 
  private static final String TAG = "FxService"; 
  Context mContext;
  
  /**
   * Drives the outdoor weather refresh. Like the other handlers here, it is built when the service
   * is constructed on the main thread, so its runnables run on that thread.
   */
  private Handler transferHandler = new Handler();
  /**
   * Set once in onDestroy and never cleared; handleMessage checks it before anything else.
   */
  private boolean destroyed=false;
	Runnable transferRunnable = new Runnable(){
		 public void run() {
			 InitWeatherDetail();
			 // Dropping every queued copy first leaves exactly one pending run, the 5-minute one,
			 // however many 5-second retries were posted in the meantime.
			 transferHandler.removeCallbacks(transferRunnable);
			 transferHandler.postDelayed(transferRunnable, 1000*60*5);
		 }
	}; 		
  
  /**
   * Applies worker results to the views. what 1 carries a device record, 4 a weather map, and 11
   * and 18 ChkPointAQI objects. Other values, such as the 2 the workers send on failure, match no
   * case and are dropped.
   */
  private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(destroyed)
				return;
			int what=msg.what;
			switch (what)
			{
				case 1:
					DeviceNewPO po=(DeviceNewPO)msg.obj;
					if (po != null) {
						
						deviceName.setText(GlobalConsts.CURRENT_SENSORID_NAME);
						// A missing or empty create time leaves the update line as it was.
						if(po.getCreateTime()!=null&&po.getCreateTime().length()>0){
							long minInterval=DateUtils.getMinitusFromNow(po.getCreateTime()); 
							// A record older than two minutes counts as offline. For example, 1505
							// minutes gives day 1 with 65 minutes left over, which becomes 1 hour
							// and 5 minutes.
							if(minInterval>2){
								long day=minInterval/(24*60);
								long sy=minInterval%(24*60);
								long hour=sy/60;
								long min=sy%60;
								deviceUpdate.setText("已离线 "+day+"天"+hour+"小时"+min+" 分钟");
								deviceUpdate.setTextColor(Color.RED); 
						}else{
							deviceUpdate.setText(po.getCreateTime());
							deviceUpdate.setTextColor(Color.WHITE); 
						}
				   }
						
						// Each reading follows the same pattern: the raw text is shown as is, then
						// rounded to an int to pick a status label and colour. A value that does
						// not parse leaves the label and colour from the previous update in place.
						if(po.getAir_value()!=null&&po.getAir_value().length()>0){
							pm25TextView.setText(po.getAir_value());
							try{
								int pmV=Math.round(Float.parseFloat(po.getAir_value()));
								String soluContent=GlobalConsts.getPm25State(pmV);
								pm25State.setText(soluContent);
								pm25State.setTextColor(mContext.getResources().getColor(GlobalConsts.getPm25StateColor(pmV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						if(po.getTemp_value()!=null&&po.getTemp_value().length()>0){
							tempTextView.setText(po.getTemp_value());
							try{
								int tempV=Math.round(Float.parseFloat(po.getTemp_value()));
								String soluContent=GlobalConsts.getTempSolution(tempV);
								tempState.setText(soluContent);
								tempState.setTextColor(mContext.getResources().getColor(GlobalConsts.getTempStateColor(tempV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						if(po.getHum_value()!=null&&po.getHum_value().length()>0){
							humTextView.setText(po.getHum_value());
							try{
								int humV=Math.round(Float.parseFloat(po.getHum_value()));
								String soluContent=GlobalConsts.getHumSolution(humV);
								humState.setText(soluContent);
								humState.setTextColor(mContext.getResources().getColor(GlobalConsts.getHumStateColor(humV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						// CO₂ and PM10 share one slot. PM10 is applied after CO₂, so when both are
						// present PM10 wins, and the name label shows which one is displayed.
						if(po.getCo2_value()!=null&&po.getCo2_value().length()>0){
							co2Name.setText("CO₂"); 
							co2TextView.setText(po.getCo2_value());
							try{
								int co2V=Math.round(Float.parseFloat(po.getCo2_value()));
								String soluContent=GlobalConsts.getCo2Solution(co2V);
								co2State.setText(soluContent);
								co2State.setTextColor(mContext.getResources().getColor(GlobalConsts.getCo2StateColor(co2V)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						
						if(po.getPm10_value()!=null&&po.getPm10_value().length()>0){
							co2Name.setText("PM10");
							co2TextView.setText(po.getPm10_value());
							try{
								int pm10V=Math.round(Float.parseFloat(po.getPm10_value()));
								String soluContent=GlobalConsts.getPm10State(pm10V);
								co2State.setText(soluContent);
								co2State.setTextColor(mContext.getResources().getColor(GlobalConsts.getPm10StateColor(pm10V)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						if(po.getVoc_value()!=null&&po.getVoc_value().length()>0){
							vocTextView.setText(po.getVoc_value());
							try{
								int vocV=Math.round(Float.parseFloat(po.getVoc_value()));
								String soluContent=GlobalConsts.getVocSolution(vocV);
								vocState.setText(soluContent);
								vocState.setTextColor(mContext.getResources().getColor(GlobalConsts.getVocStateColor(vocV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						// HCHO overwrites the VOC slot when both are present, without changing any
						// name label.
						if(po.getHcho_value()!=null&&po.getHcho_value().length()>0){
							vocTextView.setText(po.getHcho_value());
							try{
								int hchoV=Math.round(Float.parseFloat(po.getHcho_value()));
								String soluContent=GlobalConsts.getHchoState(hchoV);
								vocState.setText(soluContent);
								vocState.setTextColor(mContext.getResources().getColor(GlobalConsts.getHchoStateColor(hchoV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						// Power and noise share the third slot. Noise is written last, so it wins
						// when both are present.
						if(po.getPower_value()!=null&&po.getPower_value().length()>0){
							noiseName.setText("电量");
							noiseTextView.setText(po.getPower_value());
							try{
								int powerV=Math.round(Float.parseFloat(po.getPower_value()));
								String soluContent=GlobalConsts.getPowerState(powerV);
								noiseState.setText(soluContent);
								noiseState.setTextColor(mContext.getResources().getColor(GlobalConsts.getPowerStateColor(powerV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						if(po.getNoise_value()!=null&&po.getNoise_value().length()>0){
							noiseName.setText("噪音");
							noiseTextView.setText(po.getNoise_value());
							try{
								int noiseV=Math.round(Float.parseFloat(po.getNoise_value()));
								String soluContent=GlobalConsts.getNoiseState(noiseV);
								noiseState.setText(soluContent);
								noiseState.setTextColor(mContext.getResources().getColor(GlobalConsts.getNoiseStateColor(noiseV)));
				              
			              }catch(Exception e){
			            	  	     
			              }
						}
						
						
					}
					break;
					case 4:{
						// Unchecked cast: the sender must put a HashMap<String, String> in obj.
						HashMap<String, String> mHashMap=(HashMap<String, String>)msg.obj;
						if(null!=mHashMap)
						{                       
								outWeather.setText(mHashMap.get("day"));
								// The percent sign is removed so the value can be parsed, e.g.
								// "65%" becomes "65". A missing key stays null and shows as empty
								// text.
								String hum=mHashMap.get("hum")==null?null:mHashMap.get("hum").replace("%", "");
								outTempTextView.setText(mHashMap.get("temp"));
								outHumTextView.setText(hum);
								try{   
									// Integer.parseInt rejects decimals such as "23.5" as well as
									// null, and both land in the catch.
									outTempTextView.setTextColor(getResources().getColor(GlobalConsts.getTempStateColor(Integer.parseInt(mHashMap.get("temp")))));
					              		outHumTextView.setTextColor(getResources().getColor(GlobalConsts.getHumStateColor(Integer.parseInt(hum))));
					            }catch(Exception e){
					            	       // A non-numeric temperature or humidity queues another
					            	       // weather fetch in 5 s. That run drops the pending run of
					            	       // the 5-minute chain and restarts the chain from itself.
					            	       transferHandler.postDelayed(transferRunnable, 1000*5);
					            } 
								
								if(mHashMap.containsKey("AQI"))
								{
									try{    
					              			outAqiState.setText(GlobalConsts.getAqiState(Integer.parseInt(mHashMap.get("AQI")))); 
					              		// setBackground exists only from API 16, so older devices
					              		// keep their current background.
					              		if(Build.VERSION.SDK_INT>=16){
					              			outAqiState.setBackground(getResources().getDrawable(GlobalConsts.getAQIStateDrawable(Integer.parseInt(mHashMap.get("AQI")))));
					              		} 
					            		}catch(Exception e){
					            	       transferHandler.postDelayed(transferRunnable, 1000*5);
					            } 
								}
								
								// The O3 key marks a map that carries the air-pollution fields.
								// Without it, those three views are not touched.
								if(mHashMap.containsKey("O3"))
								{ 
									String pm10=mHashMap.get("PM10");
									String pm25=mHashMap.get("PM25");
									String o3=mHashMap.get("O3");
									outPm25TextView.setText(pm25);
									outPm10TextView.setText(pm10);
									outO3TextView.setText(o3);     
									try{
										outPm25TextView.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(Integer.parseInt(pm25))));
						              		outPm10TextView.setTextColor(getResources().getColor(GlobalConsts.getPm10StateColor(Integer.parseInt(pm10)))); 
						              		outO3TextView.setTextColor(getResources().getColor(GlobalConsts.getO3StateColor(Integer.parseInt(o3))));
						            }catch(Exception e){
						            	       transferHandler.postDelayed(transferRunnable, 1000*5);
						            } 
								} 
								
							}
						// A map without O3, or no map at all, schedules a 5-second retry, so
						// fetching repeats until a complete map arrives. One message can queue
						// several retries; the first one to run removes the rest.
						if(null==mHashMap||!mHashMap.containsKey("O3"))
						   transferHandler.postDelayed(transferRunnable, 1000*5);
							
						}
						break;
				 	
						
					
					case 11:
						try { 
							// The cast sits inside the try, so an unexpected obj type, like any
							// failure in initWeather, is silently ignored.
							ChkPointAQI mChkPointAqi=(ChkPointAQI)msg.obj;
							if(null!=mChkPointAqi){ 
								initWeather(mChkPointAqi);
							}  
						} catch (Exception e) { 
						} 
						break;
					case 18:
						ChkPointAQI mChkPointForcast=(ChkPointAQI)msg.obj;
						if(null!=mChkPointForcast&&null!=mChkPointForcast.getAqis()){
							Map<String, String> map=mChkPointForcast.getAqis();
							// Only the entry under "0001" is read: a JSON object whose "day"
							// object carries the weather type text, which also picks the icon.
							if(map.containsKey("0001")){
						              try {   
						            	 	JSONObject jo=new JSONObject(map.get("0001").toString());
						            	 	JSONObject jo1=jo.getJSONObject("day");
									String envir=jo1.getString("type"); 
									outWeather.setText(envir);
									Object ob=WeatherAndPic.getPic(envir);
									// getPic returns the drawable resource id as an object, so it
									// is cast back to an Integer.
									weather_img.setImageDrawable(getResources().getDrawable((Integer) ob));
									// The icon starts shifted right by its own right edge within
									// the parent and slides back into place over 10 seconds,
									// overshooting slightly. Before layout, getRight is 0 and
									// nothing moves.
									int transX = weather_img.getRight() ;
									ObjectAnimator transAnimator = ObjectAnimator.ofFloat(weather_img, "translationX",new float[]{transX, 0});
									
									Collection<Animator> animList = new ArrayList<Animator>();
									animList.add(transAnimator);
									AnimatorSet animationSet = new AnimatorSet();
									animationSet.playTogether(animList);
									animationSet.setDuration(10000);
									animationSet.setInterpolator(new OvershootInterpolator());
									animationSet.start();  
						              } catch (Exception e) { 
						          }
							}
						}
						break;
						
			}    
			 
		}
  };
  
  /**
	 *当前展示页数据刷新控制
	 */
	private int ewmIntervalTime=1000*10;
	private Handler allDeviceHandler = new Handler(); 
	/**
	 * Every 10 seconds this loads the selected device if one is set, then reschedules itself. The
	 * repost is inside the try, so an exception thrown before it ends the chain.
	 */
	Runnable devicerunnable = new Runnable(){ 
		 public void run() {
			 try     {   
				 	if(GlobalConsts.CURRENT_SENSORID.length()>0){
	                  	       loadReal(GlobalConsts.CURRENT_SENSORID);
	                }
				  allDeviceHandler.postDelayed(this, ewmIntervalTime); 
			 }    	   catch (Exception e) { 
				 e.printStackTrace();
			}
		 }
	}; 		     
  @Override
  public void onCreate(){
          super.onCreate(); 
          Log.i(TAG, "oncreat"); 
          mContext=this;
          // The window and views must exist before either timer fires, because the handler writes
          // to them without null checks. The first weather fetch comes after 5 seconds and the
          // first device load after 10.
          createFloatView();  
          transferHandler.postDelayed(transferRunnable, 1000*5);
          allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
  }

  @Override
  public IBinder onBind(Intent intent) {
          return null;
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) { 
          // Returns the default start mode; no start command carries data that this service reads.
          return super.onStartCommand(intent, flags, startId);
  }
  /**
   * All of these are filled by initView. co2TextView, vocTextView and noiseTextView each show one
   * of two readings, chosen in handleMessage.
   */
  TextView pm25TextView,co2TextView,tempTextView,humTextView,vocTextView,noiseTextView,
  deviceName,deviceUpdate,pm25State,co2State,tempState,humState,vocState,
  noiseState,outPm25TextView,outAqiState,outPm10TextView,outO3TextView,outTempTextView,outHumTextView,
  outWeather,co2Name,noiseName,support_company; 
  ImageView weather_img;
  private void initView(){
          pm25TextView = (TextView)mFloatLayout.findViewById(R.id.in_pm25_value); 
          co2TextView = (TextView)mFloatLayout.findViewById(R.id.in_co2_value);  
          tempTextView = (TextView)mFloatLayout.findViewById(R.id.in_temp_value);  
          humTextView = (TextView)mFloatLayout.findViewById(R.id.in_hum_value);  
          vocTextView = (TextView)mFloatLayout.findViewById(R.id.in_voc_value);  
          noiseTextView = (TextView)mFloatLayout.findViewById(R.id.in_noise_value); 
          deviceName=(TextView)mFloatLayout.findViewById(R.id.device_name);
          deviceUpdate=(TextView)mFloatLayout.findViewById(R.id.updatetime); 
          pm25State=(TextView)mFloatLayout.findViewById(R.id.in_pm25_state);
          co2State=(TextView)mFloatLayout.findViewById(R.id.in_co2_state);
          tempState=(TextView)mFloatLayout.findViewById(R.id.in_temp_state);
          humState=(TextView)mFloatLayout.findViewById(R.id.in_hum_state);
          vocState=(TextView)mFloatLayout.findViewById(R.id.in_voc_state);
          noiseState=(TextView)mFloatLayout.findViewById(R.id.in_noise_state); 
          outPm25TextView=(TextView)mFloatLayout.findViewById(R.id.current_out_pm25);
          outAqiState=(TextView)mFloatLayout.findViewById(R.id.current_out_aqi_state);
          outPm10TextView=(TextView)mFloatLayout.findViewById(R.id.current_out_pm10); 
          outO3TextView=(TextView)mFloatLayout.findViewById(R.id.current_out_o3); 
          outTempTextView=(TextView)mFloatLayout.findViewById(R.id.current_out_temp); 
          outHumTextView=(TextView)mFloatLayout.findViewById(R.id.current_out_hum); 
          outWeather=(TextView)mFloatLayout.findViewById(R.id.current_out_weather);
          co2Name=(TextView)mFloatLayout.findViewById(R.id.co2_name);
          noiseName=(TextView)mFloatLayout.findViewById(R.id.noise_name);
          weather_img=(ImageView)mFloatLayout.findViewById(R.id.weather_img);
          support_company=(TextView)mFloatLayout.findViewById(R.id.support_company);
          // With isPrivateOrder set, the credit line is replaced; otherwise the layout's text
          // stays.
          if(GlobalConsts.isPrivateOrder)
          		support_company.setText("由示例企业提供");
          
          
  }
  
  /**
   * 创建浮动窗口设置布局参数的常规过程
   */
  @SuppressLint("ClickableViewAccessibility")
  @SuppressWarnings("deprecation")
private void createFloatView() { 
          wmParams = new WindowManager.LayoutParams(); 
          mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
          Log.i(TAG, "mWindowManager--->" + mWindowManager); 
          
          // A system-alert window floats above other apps and needs the user to grant the overlay
          // permission.
          wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  
          wmParams.format = PixelFormat.RGBA_8888;  
          // The window is not focusable, so key input still goes to the app behind it, while
          // touches on the window are still delivered here.
          wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  
          wmParams.gravity = Gravity.LEFT | Gravity.TOP;
          wmParams.x = 0;
          wmParams.y = 0;

          // Together with the gravity above, this pins the window at the top-left and stretches it
          // to fill the screen.
          wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
          wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

          mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.screen_modal_1,  null); 
          // initView has to follow the inflate, since it looks up the views inside mFloatLayout.
          mWindowManager.addView(mFloatLayout, wmParams);
          initView();
          
          mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED)); 
          mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				 
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    return false;
				}
	      });
          				
          mFloatLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				  
					 Toast.makeText(mContext, "悬浮窗口关闭", Toast.LENGTH_SHORT).show();
                     // Stopping the service leads to onDestroy, which removes the window.
                     stopSelf();
				}
			});
          
  } 
  @Override
  public void onDestroy() {
          super.onDestroy();
          // Worker threads may still deliver results after this point; the flag makes
          // handleMessage drop them.
          destroyed=true;
          // Removing both runnables ends the refresh chains, so nothing is rescheduled.
          allDeviceHandler.removeCallbacks(devicerunnable);   
          transferHandler.removeCallbacks(transferRunnable);
          // 移除悬浮窗口
          if(mFloatLayout != null){
                  mWindowManager.removeView(mFloatLayout);
          }
  }
  
   private void InitWeatherDetail(){  
			// Runs both weather requests for GlobalConsts.LOCATION on a fresh thread, passing the
			// shared handler with the params. The calls run in order, and an AppException from the
			// first one skips the second.
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {							
						
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("CITY", GlobalConsts.LOCATION);    
						try {
							NetAccessUtil.getWeatherDetailInfo(params,handler);
							NetAccessUtil.getWeatherForcastDetailInfo(params,handler);
						} catch (AppException e) {  
							e.printStackTrace();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 2;
						msg.obj = e;
					}
					// On success, what stays 0, so this message matches no case in the handler and
					// does nothing.
					handler.sendMessage(msg);
				}
			}.start();
			
			
		   }  
   /**
    * Fills the outdoor panel from a map of coded readings. Only "dd" and "c9" are checked. If
    * another key used below is absent, its get returns null and the call throws, which case 11
    * catches, leaving the panel untouched.
    */
   private void initWeather(ChkPointAQI chkPointAQI){
		Map<String,String> map=chkPointAQI.getAqis();
		if(map!=null&&map.containsKey("dd")&&map.containsKey("c9")){
			// Each entry is comma separated; the first field is kept and a trailing ".0" removed, e.g.
			// "35.0,…" becomes "35".
			String pm10=chkPointAQI.getAqis().get("dd").toString().split(",")[0].replaceAll("\\.0+$", "");
			String pm25=chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0+$", "");
			String co2=chkPointAQI.getAqis().get("2c").toString().split(",")[0].replaceAll("\\.0+$", "");
			String voc=chkPointAQI.getAqis().get("2b").toString().split(",")[0].replaceAll("\\.0+$", "");
			String o3=chkPointAQI.getAqis().get("2a").toString().split(",")[0].replaceAll("\\.0+$", "");
			String noise=chkPointAQI.getAqis().get("04").toString().split(",")[0].replaceAll("\\.0+$", "");
			String aqi=chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0+$", "");
			String temp=chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0+$", "");
			String hum=chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0+$", "");
  			
			// Texts are set before any parsing, so they show even when the colouring below fails.
			outPm25TextView.setText(pm25);
			outPm10TextView.setText(pm10);
			outO3TextView.setText(o3);
			outTempTextView.setText(temp);
			outHumTextView.setText(hum);
			// The first value that is not a whole number, e.g. "35.5", stops the AQI label and all
			// the colouring after it.
			try{
				outAqiState.setText(GlobalConsts.getAqiState(Integer.parseInt(aqi)));
				if(Build.VERSION.SDK_INT>=16){ 
					outAqiState.setBackground(getResources().getDrawable(GlobalConsts.getAQIStateDrawable(Integer.parseInt(aqi))));
				
				} 
				
				outPm25TextView.setTextColor(getResources().getColor(GlobalConsts.getPm25StateColor(Integer.parseInt(pm25))));
				outPm10TextView.setTextColor(getResources().getColor(GlobalConsts.getPm10StateColor(Integer.parseInt(pm10))));
      			outO3TextView.setTextColor(getResources().getColor(GlobalConsts.getO3StateColor(Integer.parseInt(o3))));
      			outTempTextView.setTextColor(getResources().getColor(GlobalConsts.getTempStateColor(Integer.parseInt(temp))));
      			outHumTextView.setTextColor(getResources().getColor(GlobalConsts.getHumStateColor(Integer.parseInt(hum))));
            } catch (Exception e){
            } 
		}
  }
   /**
    * Fetches the latest record for one device on a new thread and posts it as what 1; the handler
    * ignores a null result. Each call starts its own thread, so a slow request can overlap the
    * next 10-second tick.
    */
   public  void loadReal(final String deviceId){				 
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
   					// Failures are posted as what 2, which has no case in the handler.
   					e.printStackTrace(); 
   					msg.what = 2;
   					msg.obj = e;
   				} 
   				handler.sendMessage(msg);
   			}
   		}.start();
   		
   }
}
