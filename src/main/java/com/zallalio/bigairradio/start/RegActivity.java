/*
 * Lets a user register an account from a single form, checking the input locally before handing it
 * to NetAccessUtil.reg. The background reply comes back through this activity's Handler, which
 * reports the outcome, restores the button label and on success saves the account name as
 * LOGINNAME. The button text changes to a busy label while the request runs and is reset on every
 * result path.
 */
package com.zallalio.bigairradio.start;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.StringUtils;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends Activity {

	private Context mContext;

	private Button btn_add;
	private TextView account;
	private TextView pass;
	private TextView confirmPass;// 确认密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mContext = this;
		// 初始化
		btn_add = (Button) findViewById(R.id.btn_add);
		account = (TextView) findViewById(R.id.reg_account);
		pass = (TextView) findViewById(R.id.reg_password);
		confirmPass = (TextView) findViewById(R.id.reg_password_confirm);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reg();
			}
		});
	}

	/**
	 * Receives the message posted by NetAccessUtil.reg: what 1 carries the result map and what 2
	 * carries the exception; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = (Map) msg.obj;
				// reg sends what 1 even when the server refuses the account, so only a USERID key
				// in the map means registration succeeded.
				if (map.containsKey("USERID")) {
					UIUtil.ToastMessage(mContext, "注册成功!");
					// Stores the account name as typed, not the blank-stripped form sent to the
					// server; saveNewPushToken later sends this value as the phone number.
					PreferenceUtil.saveSharedPreferencesSingle(mContext, "USER", "LOGINNAME", account.getText().toString());
				} else {
					UIUtil.ToastMessage(mContext, "该用户不能注册，请更换账号");
					account.requestFocus();
				}
				btn_add.setText("加入");
				break;
			case 2:
				UIUtil.ToastMessage(mContext, "网络请求失败");
				btn_add.setText("加入");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks run in order and only the first failing one is reported: network, empty account,
	 * password length, confirmation match.
	 */
	private void reg() {
		if (NetUtil.isNetworkConnected(mContext) == false) {
			UIUtil.ToastMessage(mContext, "网络不通");
		} else if (account.getText().toString().length() == 0) {
			UIUtil.ToastMessage(mContext, "用户名不能为空");
		} else if (StringUtils.replaceBlank(pass.getText().toString()).length() < 6) {
			UIUtil.ToastMessage(mContext, "密码格式不对");
		} else if (!pass.getText().toString().equals(confirmPass.getText().toString())) {
			UIUtil.ToastMessage(mContext, "确认密码不匹配");
		} else {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// The same cleaned account string is sent as both PHONE and USERNAME.
			paramMap.put("PHONE", StringUtils.replaceBlank(account.getText().toString()));
			paramMap.put("USERNAME", StringUtils.replaceBlank(account.getText().toString()));
			paramMap.put("PASSWORD", StringUtils.replaceBlank(pass.getText().toString()));
			try {
				btn_add.setText("加入中...");
				// Returns at once, since the request runs on a background thread; the catch only
				// covers failures that happen while starting it.
				NetAccessUtil.reg(paramMap, handler);
			} catch (Exception e) {
				UIUtil.ToastMessage(mContext, "网络请求异常");
				btn_add.setText("加入");
			}
		}
	}

}
