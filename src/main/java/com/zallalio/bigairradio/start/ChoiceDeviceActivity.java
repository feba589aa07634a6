/*
 * Lists the devices bound to the current user and keeps each one's live reading fresh while the
 * screen is in front. onResume copies the user and session ids into GlobalConsts, then loadDevices
 * fetches the list on a background thread, fills deviceMaps keyed by device id and posts message 3
 * to handler, which fills the name and code lists and builds the adapter over deviceMaps.
 * devicerunnable, first posted 30 seconds after onResume and removed in onPause, spaces one
 * loadReal call per device a second apart. Each loadReal call replaces its map entry on its own
 * thread and posts message 1 so the adapter redraws.
 */
package com.zallalio.bigairradio.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.DeviceNewListAdapter;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//选择设备
 public class ChoiceDeviceActivity extends Activity {

	private Context mContext;
		private List<String> deviceNameList = new ArrayList<String>();
		private List<String> deviceCodeList = new ArrayList<String>();
		ListView sensorListView;
		DeviceNewListAdapter adapter;
		/**
		 * Written by worker threads (loadDevices clears and refills it, loadReal replaces entries)
		 * while devicerunnable iterates it on the main thread; ConcurrentHashMap lets that
		 * iteration go on without ConcurrentModificationException while entries change. Keyed by
		 * device id, so a duplicate id from the server keeps only the last entry.
		 */
		Map<String, DeviceNewPO> deviceMaps = new ConcurrentHashMap<String, DeviceNewPO>();
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				// Message 1 comes from loadReal with deviceMaps itself as obj, so setDataList gets
				// the same map the adapter was built over. If no adapter exists yet because no
				// list message has arrived, one is built over deviceMaps instead.
				case 1:
					{
					@SuppressWarnings("unchecked")
					Map<String, DeviceNewPO> pos=(Map<String, DeviceNewPO>) msg.obj;
					
					if(adapter!=null){
						sensorListView.requestFocus();
						adapter.setDataList(pos);
						adapter.notifyDataSetChanged();
					}else{
					adapter=new DeviceNewListAdapter(mContext,deviceMaps);
					sensorListView.setAdapter(adapter);
					}
					}
					break;
				// Message 3 comes from loadDevices; a null or empty list leaves the current
				// adapter and lists untouched. Messages with what 2, sent when a request throws,
				// reach default and change nothing.
				case 3:
				{
					List<DevicePO> poList=(List<DevicePO>) msg.obj;
					if(poList!=null&&poList.size()>0){
						// getData has to run before rows appear, because the click listener reads
						// deviceCodeList and deviceNameList by row position.
						getData(poList);
						adapter=new DeviceNewListAdapter(mContext,deviceMaps);
						sensorListView.setAdapter(adapter);
						sensorListView.requestFocus();
						sensorListView.requestFocusFromTouch();
						sensorListView.setSelection(0);
						Animation animation = android.view.animation.AnimationUtils.loadAnimation( mContext,R.anim.push_bottom_in); 
						LayoutAnimationController lac = new LayoutAnimationController(animation);
						// A delay of 1.0 starts each row one full animation length after the
						// previous one, so rows slide in one by one in list order.
						lac.setDelay(1.0f);    
						lac.setOrder(LayoutAnimationController.ORDER_NORMAL); 
						sensorListView.setLayoutAnimation(lac);
					}
				}
					break;
				default:
					break;
				}
			};
		};
		private int ewmIntervalTime = 30*1000;//刷新间隔 30秒
		/**
		 * Runs on the main thread and holds both the repeating devicerunnable and the per-device
		 * loads it posts, so the single removeCallbacksAndMessages(null) in onPause cancels all of
		 * them.
		 */
		private Handler allDeviceHandler = new Handler();
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.choice_device_layout);
			mContext = this;
			initView();
			if(GlobalConsts.isFanti){
				((TextView)findViewById(R.id.device_title)).setText(ChineseRevert.change(((TextView)findViewById(R.id.device_title)).getText().toString()));
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			GlobalConsts.USERID=PreferenceUtil.getUSERID(mContext);
			GlobalConsts.SESSIONID=PreferenceUtil.getSESSIONID(mContext);
			loadDevices();
			// Each resume starts a new refresh chain whose first round comes 30 seconds later;
			// onPause clears it, so chains do not pile up across pause and resume.
			allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
		}
		@Override
		protected void onPause() {
			super.onPause();
			allDeviceHandler.removeCallbacksAndMessages(null);
		 }
		private void initView() {
			sensorListView = (ListView) findViewById(R.id.sensorList);
			sensorListView.requestFocus();
			sensorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions index the lists built by getData in the order the server returned
					// the devices.
					GlobalConsts.CURRENT_SENSORID=deviceCodeList.get(position);
					GlobalConsts.CURRENT_SENSORID_NAME=deviceNameList.get(position);
					Intent intent = new Intent(mContext,DispSetting.class);
					startActivity(intent);
					
				}
			});
			sensorListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The selected row index is passed to the adapter, and 0 is passed when
					// nothing is selected.
					adapter.setSelectedCount(position);
				}
				public void onNothingSelected(AdapterView<?> parent) {
					adapter.setSelectedCount(0);
				}});	
		}


		

		public void loadDevices() {
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						List<DevicePO> deviceList =com.zallalio.bigairradio.home.NetAccessUtil.requestBindDevice(mContext);
						if(deviceList!=null&&deviceList.size()>0){
							// The map is cleared only when a non-empty list arrives, so a failed
							// or empty response keeps the earlier devices. setOrder(i) records the
							// server position, which loadReal copies onto each replacement entry.
							deviceMaps.clear();
							for(int i=0;i<deviceList.size();i++){
								DevicePO po=deviceList.get(i);
								DeviceNewPO devicePO=new DeviceNewPO();
								devicePO.setDeviceName(po.getName());
								devicePO.setDeviceId(po.getDeviceId());
								devicePO.setIsOnLine(po.getIsOnline());
								devicePO.setOrder(i);
								deviceMaps.put(po.getDeviceId(), devicePO);
							}							
						}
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
		 * Returns true for every key, so no key-up event falls through to the default handling;
		 * only Back closes the screen.
		 */
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
				finish();
			}
			return true;
		}

		private void getData(List<DevicePO> poList) {
			deviceNameList.clear();
			deviceCodeList.clear();
			for (DevicePO po : poList) {
				// Concatenating with an empty string stores a null name as the text null rather
				// than as null.
				deviceNameList.add("" + po.getName());
				deviceCodeList.add(po.getDeviceId());
			}
		}
		
		 //并发加载 获取各设备的实时状态
		Runnable devicerunnable = new Runnable() {
			 
	            @Override
	           
	            public void run() {
	             try {
	              //耗时操作
	            	 Iterator<String> iterator = deviceMaps.keySet().iterator();
	            	 int delay = 0;
	         		while (iterator.hasNext()) { // 更新各传感器状态
	         			final String deviceId = iterator.next();
	         			// Each device gets the next one-second step: with three devices the loads
	         			// run at 1000, 2000 and 3000 ms, and the next round is posted at 30000 +
	         			// 3000 = 33000 ms, 30 seconds after the last load of this round.
	         			delay += 1000;
	         			allDeviceHandler.postDelayed(new Runnable() {
	         				@Override
	         				public void run() {
	         					loadReal(deviceId);
	         				}
	         			}, delay);
	         		}
		             // With an empty map delay stays 0, so no loads are posted and the next round
		             // comes after exactly 30 seconds.
		             allDeviceHandler.postDelayed(this, ewmIntervalTime + delay);
		            } catch (Exception e) {
		            	e.printStackTrace();
		            }
		            
	        };
	    };
		
	    /**
	     * Fetches one device's live reading on its own thread, sending its id as the DEVICEID
	     * parameter.
	     */
	    public void loadReal(final String deviceId) {
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						HashMap<String, Object> params=new HashMap<String, Object>();
						params.put("DEVICEID", deviceId);
						// Only a non-null result with a non-empty air value replaces the stored
						// entry, taking the name and order from the entry it replaces. Message 1
						// is sent even when nothing changed, so the list redraws after every call.
						final DeviceNewPO realResult = com.zallalio.bigairradio.home.NetAccessUtil.requestRealNew(params);
						if (realResult != null
								&& realResult.getAir_value().length() > 0) {
							DeviceNewPO oldPO=deviceMaps.get(realResult.getDeviceId());
							realResult.setDeviceName(oldPO.getDeviceName());
							realResult.setOrder(oldPO.getOrder());
							deviceMaps.put(realResult.getDeviceId(), realResult);
						}					
						msg.what = 1;
						msg.obj = deviceMaps;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 2;
						msg.obj = e;
					}
					handler.sendMessage(msg);
				}
			}.start();
		}

}
