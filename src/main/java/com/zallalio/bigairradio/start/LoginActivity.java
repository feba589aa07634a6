/*
 * Login screen. login() checks the network and the account field, then hands both credentials to
 * NetAccessUtil.login, which reports back through handler. A what of 1 carries the server's answer
 * map: a USERID key means success, so the ids go to GlobalConsts and preferences and the
 * device-choice screen replaces this one. A what of 2 means the request failed. The button reads
 * 登录中... while a request is out and is reset by either reply.
 */
package com.zallalio.bigairradio.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.util.NetUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.StringUtils;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {

	private Context mContext;

	private Button btn_login;
	private TextView account;
	private TextView pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		// 初始化
		btn_login = (Button) findViewById(R.id.btn_login);
		account = (TextView) findViewById(R.id.login_account);
		pass = (TextView) findViewById(R.id.login_password);
		// Prefills the account with the name saved after the last successful login, so a returning
		// user only types the password.
		account.setText(PreferenceUtil.getSharedPreferencesSingle(mContext, "USER", "LOGINNAME"));
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.btn_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, RegActivity.class));
			}
		});
	}

	/**
	 * Created on the main thread, so it handles messages there and may touch views; it receives
	 * the result of NetAccessUtil.login.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Map<String, String> map = (Map) msg.obj;
				// Any reply map without a USERID key counts as wrong credentials, whatever else it
				// holds.
				if (map.containsKey("USERID")) {
					GlobalConsts.USERID = map.get("USERID");
					GlobalConsts.SESSIONID = map.get("SESSIONID");
					PreferenceUtil.saveUSERID(mContext, GlobalConsts.USERID);
					PreferenceUtil.saveSESSIONID(mContext, GlobalConsts.SESSIONID);
					// The login name is saved only after a successful reply, so a failed attempt
					// does not replace the prefilled name.
					PreferenceUtil.saveSharedPreferencesSingle(mContext, "USER", "LOGINNAME", account.getText().toString());
					startActivity(new Intent(mContext, ChoiceDeviceActivity_simple.class));
					// finish() removes the login screen from the back stack, so Back from the
					// device list does not return here.
					finish();
				} else {
					UIUtil.ToastMessage(mContext, "用户名或密码错误");
					pass.requestFocus();
				}
				btn_login.setText("登录");
				break;
			case 2:
				UIUtil.ToastMessage(mContext, "网络请求失败");
				btn_login.setText("登录");
				break;
			default:
				break;
			}
		}
	};

	private void login() {
		// The checks run in order, network first and then an empty account. The password is not
		// checked and is sent even when empty.
		if (NetUtil.isNetworkConnected(mContext) == false) {
			UIUtil.ToastMessage(mContext, "网络不通");
		} else if (account.getText().toString().length() == 0) {
			UIUtil.ToastMessage(mContext, "用户名不能为空");
		} else {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("USERNAME", StringUtils.replaceBlank(account.getText().toString()));
			paramMap.put("PASSWORD", StringUtils.replaceBlank(pass.getText().toString()));
			try {
				// The label changes before the call so the user sees progress. The catch covers
				// only an exception thrown synchronously by NetAccessUtil.login; later failures
				// arrive as what 2.
				btn_login.setText("登录中...");
				NetAccessUtil.login(paramMap, handler);
			} catch (Exception e) {
				UIUtil.ToastMessage(mContext, "网络请求异常");
				btn_login.setText("登录");
			}
		}
	}

}
