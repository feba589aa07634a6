/*
 * Holds app-wide state for other screens: a static speech synthesizer created at startup, a
 * TTS-support flag and the located position once set. It also forwards storage mount and unmount
 * broadcasts to the single listener most recently set.
 */
package com.zallalio.bigairradio.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.tts.client.SpeechSynthesizer;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom_interface.OnUsbListener;
import com.zallalio.bigairradio.po.loc.LocPo;

/**
 * 应用入口: 语音合成、位置信息和U盘插拔监听
 */
public class HomeApplication extends Application {

	public static SpeechSynthesizer mSpeechSynthesizer;
	public static boolean isSurpportTTS = true;// 是否支持语音播报
	public LocPo mLocPo;// 当前位置, 定位后才有

	private OnUsbListener onUsbListener;

	@Override
	public void onCreate() {
		super.onCreate();
		mSpeechSynthesizer = new SpeechSynthesizer(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: URI of the mount point, so the filter must name that
		// scheme or none of them would match.
		filter.addDataScheme("file");
		registerReceiver(usbReceiver, filter);
	}

	public void setOnUsbLisener(OnUsbListener listener) {
		this.onUsbListener = listener;
	}

	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The global flag is set before the listener check, so it follows the last broadcast
			// even with no listener; unmounted and removed both make it false.
			GlobalConsts.checkMountedUSB = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
			if (onUsbListener == null) {
				return;
			}
			if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
				onUsbListener.onMountedUsb(intent.getData().getPath());
			} else {
				onUsbListener.onUnMountedUsb();
			}
		}
	};
}
