/*
 * Shows two web pages in separate WebViews and starts the RadaView scan. initWebView gives each
 * view the same settings, which are JavaScript, DOM storage, zoom and a fixed text size. It keeps
 * link clicks inside the view and then loads the page. A non-empty URL saved through
 * PreferenceUtil replaces the given address, so once one is saved both views load that same page.
 */
package com.zallalio.bigairradio.normal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.otherview.RadaView;
import com.zallalio.bigairradio.util.PreferenceUtil;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class MonitorMainActivity extends Activity {

	private Context mContext;

	private WebView mWebView1;
	private WebView mWebView2;
	private WebSettings mWebSettings;

	private RadaView radaView;

	private int requestServerTimes = 1;

	String url1 = "http://192.168.1.81:8080/smart/home/zhengzhou_air.html";
	
	String url2 = "http://airradio.example/smart/home/monitor/effectScatter-map.html";

	private Handler ewmAuthHandler = new Handler();

	private int ewmIntervalTime = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_main);
		mContext = this;

		mWebView1 = (WebView) findViewById(R.id.webView1);
		mWebView2 = (WebView) findViewById(R.id.webView2);

		initWebView(mWebView1, url1);

		initWebView(mWebView2, url2);

		radaView = (RadaView) findViewById(R.id.rada);
		radaView.startScan();
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView(final WebView mWebView, String url) {
		// 取得WebView布局树的ViewTreeObserver
		ViewTreeObserver vto = mWebView.getViewTreeObserver();

		// WebView初始化完成时刻
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// 初始化完毕
			public void onGlobalLayout() {

				// 取消添加监听者
				mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				int viewHeight = mWebView.getHeight();
				int viewWidth = mWebView.getWidth();
			}
		});

		// The field is overwritten on each call, so after onCreate it holds the second view's
		// settings.
		mWebSettings = mWebView.getSettings();

		mWebSettings.setJavaScriptEnabled(true);

		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setDomStorageEnabled(true);

		// 扩大比例的缩放
		mWebSettings.setBuiltInZoomControls(true);

		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setSupportZoom(true);
		// Keeps page text at 100 percent of its normal size.
		mWebSettings.setTextZoom(100);

		mWebView.setHapticFeedbackEnabled(false);

		// 点击页面中的链接时继续在当前WebView中打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				super.onProgressChanged(view, progress);
			}
		});

		// 优先使用已保存的地址
		if (PreferenceUtil.getURL(mContext).length() > 0) {
			// Both calls read the same preference, so a saved URL overrides url1 and url2 alike.
			url = PreferenceUtil.getURL(mContext);
		}

		mWebView.loadUrl(url);
	}
}
