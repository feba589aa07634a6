/*
 * Shows the user's bound devices as a plain list and lets the user bind a new device by its
 * number. Each onResume copies the user and session ids into GlobalConsts and reloads the list on
 * a background thread. Handler message 3 then fills the local lists, mirrors them into
 * GlobalConsts and builds a SiteListNormalAdapter. The bind button opens one dialog built in
 * initView; its positive button checks the number and passes a request to NetAccessUtil.bind along
 * with handler, and message 19 reloads the list. Tapping a row stores the device in GlobalConsts
 * and opens DispSetting.
 */
package com.zallalio.bigairradio.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.SiteListNormalAdapter;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.UpdateManager;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.ChineseRevert;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.ListUtils;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择设备
public class ChoiceDeviceActivity_simple extends Activity {

	private Context mContext;
		private List<String> deviceNameList = new ArrayList<String>();
		private List<String> deviceCodeList = new ArrayList<String>();
		ListView sensorListView;
		SiteListNormalAdapter adapter;
		private TextView device_title;		
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				// Sent by loadDevices; a null or empty list leaves the previous rows and lists on
				// screen.
				case 3:// 设备列表
				{
					List<DevicePO> poList=(List<DevicePO>) msg.obj;
					if(poList!=null&&poList.size()>0){
						getData(poList);
						adapter=new SiteListNormalAdapter(mContext,deviceNameList,deviceCodeList, R.layout.listitem);
						sensorListView.setAdapter(adapter);
						sensorListView.requestFocus();
						sensorListView.requestFocusFromTouch();
						sensorListView.setSelection(0);
						Animation animation = android.view.animation.AnimationUtils.loadAnimation( mContext,R.anim.push_right_in); 
						LayoutAnimationController lac = new LayoutAnimationController(animation);
						lac.setDelay(1.0f);    
						lac.setOrder(LayoutAnimationController.ORDER_NORMAL); 
						sensorListView.setLayoutAnimation(lac);
					}
				}
					break;								
				
				// Any message 19 reloads the whole device list from the server rather than adding
				// the new device locally.
				case 19:// 绑定成功
				{
					@SuppressWarnings("unchecked")
					List<String> obj=(List<String>) msg.obj;
					loadDevices();
				}
					break;
				// Sent by loadDevices when the request throws, with the exception as obj; only a
				// generic toast is shown.
				case 2:
					UIUtil.ToastMessage(mContext, "失败");	
					break;
				default:
					break;
				}
			};
		};
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.choice_device_layout);
			mContext = this;
			initView();
			if(GlobalConsts.isFanti){
				((TextView)findViewById(R.id.device_title)).setText(ChineseRevert.change(((TextView)findViewById(R.id.device_title)).getText().toString()));
			}
			// The update check runs once per creation of the screen, not on each resume.
			if(GlobalConsts.isSupportUpdate){
				UpdateManager manager=new UpdateManager(mContext);
				manager.checkUpdate();
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			GlobalConsts.USERID=PreferenceUtil.getUSERID(mContext);
			GlobalConsts.SESSIONID=PreferenceUtil.getSESSIONID(mContext);
			loadDevices();
		}
		private void initView() {
			// With isPrivateOrder the title keeps only the first four characters of
			// choice_device_title; substring throws if that string is shorter than four.
			if(GlobalConsts.isPrivateOrder){
				device_title=(TextView) findViewById(R.id.device_title);
				device_title.setText(getString(R.string.choice_device_title).substring(0, 4));
			}
			sensorListView = (ListView) findViewById(R.id.sensorList);
			sensorListView.requestFocus();
			sensorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					GlobalConsts.CURRENT_SENSORID=deviceCodeList.get(position);
					GlobalConsts.CURRENT_SENSORID_NAME=deviceNameList.get(position);
	                startAction();
				}
			});
			sensorListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// adapter is assigned only when message 3 arrives with devices.
					adapter.setSelectedCount(position);
				}
				public void onNothingSelected(AdapterView<?> parent) {
					adapter.setSelectedCount(0);
				}});	
	       /** 
	        * 去绑定设备
	        */
		    btn_bind=(Button) findViewById(R.id.btn_bind);
		    AlertDialog.Builder builder;
			LayoutInflater inflater = getLayoutInflater();
			 View layout = inflater.inflate(R.layout.bind_device,
					 null);
		    bindEdit=(EditText) layout.findViewById(R.id.device);
			// The dialog is created once here and shown again on every button press, so bindEdit
			// keeps the last typed text between openings.
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle("请输入设备编号").setIcon(android.R.drawable.ic_dialog_info)
					.setView(layout);
			builder.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// When bind() refuses the input, clearing the private mShowing flag
							// declared in Dialog makes the following dismiss() a no-op. This keeps
							// the dialog on screen so the number can be corrected. When it
							// succeeds, the flag is set back to true so the dialog closes.
							boolean bound = bind();
							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField(
												"mShowing");
								field.setAccessible(true);
								field.set(dialog, bound);
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			// Setting mShowing back to true before dismiss makes Cancel close the dialog even
			// after a refused bind has left the flag false.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						Field field = dialog.getClass()
								.getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			final AlertDialog alertDialog = builder.create();
			btn_bind.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					alertDialog.show();
				}});
		}
		private Button btn_bind;
		private EditText bindEdit;		
		/**
		 * 绑定设备的方法
		 * 
		 * @return 是否已发出绑定请求
		 */
		private boolean bind() {
			// Returns true only after a request has been passed to NetAccessUtil.bind without
			// throwing. Every refusal shows a toast and returns false, which the positive button
			// uses to keep the dialog open.
			boolean flag = false;
			// 判断网络是否可用
			if (!NetUtil.isNetworkConnected(mContext)) {
				UIUtil.ToastMessage(mContext, "网络不通");
			} else {
				if (bindEdit.getText().toString().length() == 0) {
					UIUtil.ToastMessage(mContext, "设备编号不能为空");
				} else if (bindEdit.getText().toString().length() != 12) {					
					UIUtil.ToastMessage(mContext, "编号格式不对");
				} else {
					DevicePO po = new DevicePO();
					po.setDeviceId(bindEdit.getText().toString()
							.toUpperCase()); 
					po.setName("空气质量智能监测");
					po.setType("AIRRADIO.A2");
					po.setManufacturer("HANWEI.ZALLALIO");
					po.setCategory("HEALTH");
					po.setCreateTime(DateUtils.getCurrentDateTime());
					// USERID must already be set, which onResume does; the whole DevicePO, with
					// its fixed name, type, manufacturer and category, goes to Gson and is sent as
					// the single DEVICE parameter.
					po.setUserId(GlobalConsts.USERID);
					Map<String, Object> paramMap = new HashMap<String, Object>();
					paramMap.put("DEVICE", new Gson().toJson(po));
					try {
						NetAccessUtil.bind(paramMap, handler);
						flag = true;
					} catch (Exception e) {
						UIUtil.ToastMessage(mContext, "网络请求异常");
					}
				}
			}
			return flag;
		}
		public void loadDevices() {
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						// The list is only forwarded here; getData runs on the main thread when
						// message 3 arrives.
						List<DevicePO> deviceList =com.zallalio.bigairradio.home.NetAccessUtil.requestBindDevice(mContext);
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
		 //加载设备对应的状态
		public void loadBatchDevicesStatus() {			
			HashMap<String, Object> params=new HashMap<String, Object>();
			// Joins the codes from the last message 3 into one SENSORIDS value; the reply is
			// routed to handler.
			params.put("SENSORIDS", ListUtils.join(deviceCodeList));
			try {
				NetAccessUtil.getBatchCurDevices(params, handler);				
			} catch (AppException e) {
				e.printStackTrace();
			}			
		}	
		

		private void getData(List<DevicePO> poList) {
			deviceNameList.clear();
			deviceCodeList.clear();
			for (DevicePO po : poList) {
				deviceNameList.add("" + po.getName());
				deviceCodeList.add(po.getDeviceId());
			}
			// The shared GlobalConsts lists are cleared before refilling, so repeated loads do not
			// append duplicates, and they end up in the same order as the local lists.
			GlobalConsts.DeviceCodeList.clear();
			GlobalConsts.DeviceNameList.clear();
			GlobalConsts.DeviceNameList.addAll(deviceNameList);
			GlobalConsts.DeviceCodeList.addAll(deviceCodeList);
		}		
		private void startAction(){
		Intent intent = new Intent(mContext,DispSetting.class);
		startActivity(intent);
		}
}
