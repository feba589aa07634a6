/*
 * A full-screen WebView activity that loads a saved URL, or otherwise a default advertise page,
 * and lets the TV be bound by QR code. The menu or back key shows a popup with a QR code built
 * from a prefix, the TV_ID and a time token. It then starts a runnable that calls requestTvAuth
 * every five seconds, up to GlobalConsts.RequestServerTotal times. When the handler gets what 7
 * with a non-empty URL, it loads that URL under the base address, saves it for later launches,
 * closes the popup and stops polling. The back key with the popup hidden also arms a press-twice
 * exit.
 */
package com.zallalio.bigairradio.netbigscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.EncodingHandler;
import com.zallalio.bigairradio.util.HardUtil;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.SelectPicPopupWindow;
import com.zallalio.bigairradio.util.StringUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainWebActivity extends Activity {
	/**
	 * The flag is static, so all instances share it; a timer resets it to false two seconds after
	 * it is set.
	 */
	private static Boolean isExit = false;

	// Web视图
	private WebView mWebView;

	private WebSettings mWebSettings;

	/**
	 * initWebView replaces this default when PreferenceUtil holds a non-empty saved URL.
	 */
	String url = "http://api.example/smart/home/bigscreen/advertise/advertise.html?USERID=YOUR_USER_ID&SESSIONID=YOUR_SESSION_ID";

	private Context mContext;
	SelectPicPopupWindow menuWindow; // 自定义弹出框类

	/**
	 * 二维码授权有关
	 */
	private int requestServerTimes = 1;
	/**
	 * Created during field setup on the activity's thread, so the polling runnable runs on that
	 * thread's looper.
	 */
	private Handler ewmAuthHandler = new Handler();
	private int ewmIntervalTime = 5000;// 5秒

	/**
	 * Receives the replies to requestTvAuth; only what 7 is acted on, and any other what is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// tv硬件是否被绑定响应
			case 7:
				@SuppressWarnings("unchecked")
				Map<String, String> resultMap = (Map<String, String>) msg.obj;
				if (resultMap != null) {
					if (resultMap.containsKey("URL")) {
						String url = resultMap.get("URL").toString();
						if(!StringUtils.isEmpty(url)){
							// Replaces the client set in initWebView with one that loads each link
							// itself and returns true.
							mWebView.setWebViewClient(new WebViewClient() {  
				                @Override  
				                public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				                    view.loadUrl(url);  
				                    return true;  
				                }  
				            });
							// The same full address is saved, so on the next launch initWebView
							// loads it directly.
							mWebView.loadUrl("http://api.example/smart/"+url);
							
							//保存URL
							PreferenceUtil.saveURL(mContext, "http://api.example/smart/"+url);
							// Closing the popup and removing the pending runnable stops any
							// further authorization requests.
							menuWindow.dismiss();
							//移除二维码认证
							ewmAuthHandler.removeCallbacks(runnable);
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
	 * Polls authorization: with a total of 3, requests go out at counts 1, 2 and 3, and the fourth
	 * run closes the popup without rescheduling.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (requestServerTimes > GlobalConsts.RequestServerTotal) {

					// 结束任务
					menuWindow.dismiss();
					ewmAuthHandler.removeCallbacks(this);

				} else {

					NetAccessUtil.requestTvAuth(handler);
					// The counter is increased after each request, and the runnable then posts
					// itself again after ewmIntervalTime.
					requestServerTimes++;
					// 5秒后重复执行同样的任务
					ewmAuthHandler.postDelayed(this, ewmIntervalTime);
				}

			} catch (Exception e) {
				// 终止当前任务
				e.printStackTrace();
				// Any exception stops polling but leaves the popup showing.
				ewmAuthHandler.removeCallbacks(this);
			}

		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		mContext = this;
		
		// TV_ID is the MAC address, an underscore and the upper-cased package name; it goes into
		// every QR payload.
		GlobalConsts.TV_ID = HardUtil.getLocalMacAddress(mContext)+"_"+ mContext.getPackageName().toUpperCase();
		mWebView = (WebView) findViewById(R.id.webView1);
		initWebView();

		// The popup is created once here and reused for every menu or back press.
		menuWindow = new SelectPicPopupWindow(this, null);

	}

	private void initWebView() {
		// 获取view树的观察者
		ViewTreeObserver vto = mWebView.getViewTreeObserver();
		// The listener removes itself on the first global layout, so it runs only once.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				int height = mWebView.getHeight(); // 在这里我们就能够拿到高度了
				int width = mWebView.getWidth();

			}
		});

		// 启用支持javascript
		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);

		// 启动缓存
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		mWebSettings.setDomStorageEnabled(true);

		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLightTouchEnabled(true);

           mWebSettings.setSupportZoom(true); 
           mWebSettings.setTextZoom(100);
		
		mWebView.setHapticFeedbackEnabled(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		// 如果有保存的地址则加载保存的地址
		if (PreferenceUtil.getURL(mContext).length() > 0) {
			url = PreferenceUtil.getURL(mContext);
		}
		mWebView.loadUrl(url);

	}

	/**
	 * Always returns true, so every key-up is consumed here, not only menu and back.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		/**
		 * 菜单按钮的响应
		 */
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Toast.makeText(mContext, "menu", Toast.LENGTH_SHORT).show();
			// The menu key toggles the popup.
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			} else {
				menuWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				try {
					// The token is the current time from DateUtils, and the payload is "TV_APP,",
					// the TV_ID, ",", then the token, encoded at size 450.
					GlobalConsts.TOKEN = DateUtils.getCurrentTime();

					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(
							"TV_APP" + "," + GlobalConsts.TV_ID + "," + GlobalConsts.TOKEN, 450);
					menuWindow.setEwmImg(qrCodeBitmap);

					//重置计数器
					requestServerTimes = 1;
					// Resetting the counter first gives each opening the full number of polls.
					ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);// 打开定时器，5秒后执行runnable
																	// ,循环
																	// 请求刷新二维码

				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		}

		/**
		 * 返回按钮的响应
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back with the popup showing closes it and cancels the pending poll.
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				ewmAuthHandler.removeCallbacks(runnable);// 关闭定时器

			} else {
				Toast.makeText(mContext, "back", Toast.LENGTH_SHORT).show();
				menuWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				try {
					GlobalConsts.TOKEN = DateUtils.getCurrentTime();

					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(
							"TV_WEB" + "," + GlobalConsts.TV_ID + "," + GlobalConsts.TOKEN , 450);
					menuWindow.setEwmImg(qrCodeBitmap);

					requestServerTimes = 1;
					ewmAuthHandler.postDelayed(runnable, ewmIntervalTime);// 打开定时器，5秒后执行runnable
																	// ,循环
																	// 请求刷新二维码

				} catch (Exception e) {

					e.printStackTrace();

				}
				// The exit logic runs only on this path, where the popup was hidden when back was
				// pressed.
				exitBy2Click();
			}

		}

		return true;
	}

	/**
	 * 捕获返回键的方法2 按两下退出程序
	 */
	private void exitBy2Click() {

		// The first call sets the flag and starts a two-second timer that clears it; a call while
		// the flag is set finishes the activity.
		if (isExit == false) {

			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// The timer cancels itself from its own task, which ends its background
					// thread.
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			// System.exit(0) ends the whole process, not just this activity.
			System.exit(0);
		}

	}

}
