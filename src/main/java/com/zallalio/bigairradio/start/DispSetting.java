/*
 * Lets the user choose between a full-screen view and a floating overlay for the chosen device.
 * The full option stops FloatViewService and opens MainNormalRoundCorner2Activity. The floating
 * option starts FloatViewService, asking first for the overlay permission on API 23 and later;
 * onActivityResult checks the permission again before starting the service. Each button's focus
 * listener colours its label green while it has focus and white otherwise.
 */
package com.zallalio.bigairradio.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.normal.MainNormalRoundCorner2Activity;
import com.zallalio.bigairradio.service.FloatViewService;
import com.zallalio.bigairradio.util.UIUtil;

//手机模式选择页面
public class DispSetting extends Activity implements View.OnClickListener {
	private Context mContext;
	private ImageButton fullBtn;
	private ImageButton customBtn;
	private TextView fullTextView;
	private TextView flowTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_setting);
		mContext = this;
		fullTextView=(TextView) findViewById(R.id.full);
		flowTextView=(TextView) findViewById(R.id.flow);
		fullBtn = (ImageButton) findViewById(R.id.full_disp);
		fullBtn.setOnClickListener(this);
		fullBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					fullTextView.setTextColor(Color.GREEN);
				}else{
					fullTextView.setTextColor(Color.WHITE);
				}
			}
		});
		customBtn = (ImageButton) findViewById(R.id.custom_disp);
		customBtn.setOnClickListener(this);
		customBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					flowTextView.setTextColor(Color.GREEN);
				}else{
					flowTextView.setTextColor(Color.WHITE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.full_disp: {
				//关闭浮窗的服务
				Intent intent1 = new Intent(mContext, FloatViewService.class);
				// The overlay service is stopped before the full-screen activity opens;
				// stopService has no effect if the service is not running.
				stopService(intent1);
				Intent intent = new Intent(mContext,MainNormalRoundCorner2Activity .class);
				startActivity(intent);
				break;
			}
			case R.id.custom_disp: {
				// SDK_INT > 22 means API 23 or later, where drawing over other apps needs a user
				// grant. Below that the service starts at once and this screen stays open.
				if (Build.VERSION.SDK_INT > 22){//sdk 23 以及以上需要先获取权限
					sdk23Permission();
				}else{
					Intent intent2 = new Intent(mContext, FloatViewService.class);
					startService(intent2);
				}
				break;
			}
		}
	}
	private static final int ALERT_WINDOW_PERMISSION_CODE = 100;


	public void sdk23Permission() {
		if (!Settings.canDrawOverlays(this)) {
			//若没有权限，提示获取
			UIUtil.ToastMessage(mContext, "当前无权限使用悬浮窗，请授权！");
			// The package: URI opens the overlay settings page for this app; the result comes back
			// under ALERT_WINDOW_PERMISSION_CODE.
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, ALERT_WINDOW_PERMISSION_CODE);
		} else {//有悬浮窗权限，开启服务
			Intent intent2 = new Intent(mContext, FloatViewService.class);
			startService(intent2);
			// The screen closes only once the service has started; without permission it stays
			// open so onActivityResult can receive the settings result.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ALERT_WINDOW_PERMISSION_CODE) {
				// The grant is read from canDrawOverlays, not from resultCode, and the service
				// starts only if it is now allowed.
				if (!Settings.canDrawOverlays(this)) {
					//授权失败
					UIUtil.ToastMessage(mContext, "权限授予失败，无法开启悬浮窗");
				} else {
					Intent intent2 = new Intent(mContext, FloatViewService.class);
					startService(intent2);
					finish();
				}
		}
	}
}
