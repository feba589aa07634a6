/*
 * Tests MainNormalRoundCornerListZallalioActivity_manul after a StandIn login. It starts in fixed
 * mode on the first device, 办公室 (54). RIGHT stores autoRun true in DeviceList, and the PM2.5 text
 * then moves through the round. Spoken alerts are read from the last TextToSpeech instance: the
 * start-up phrase first, then the offline warning for 前台.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.TimeUnit;

/** The device list that stays on the chosen device until RIGHT switches to auto mode, with spoken alerts. */
@RunWith(RobolectricTestRunner.class)
public class MainNormalRoundCornerListZallalioActivity_manulTest {

	private ActivityController<MainNormalRoundCornerListZallalioActivity_manul> controller;
	private MainNormalRoundCornerListZallalioActivity_manul screen;

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
		controller = Robolectric.buildActivity(MainNormalRoundCornerListZallalioActivity_manul.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** The PM2.5 shown tells the device: 54 办公室, 40 前台, 27 李工家. */
	private String pm25() {
		return ((TextView) screen.findViewById(R.id.sensorValueText_pm25)).getText().toString();
	}

	@Test
	public void rightSwitchesFromTheFixedDeviceToRollingThroughAll() throws Exception {
		final ListView devices = (ListView) screen.findViewById(R.id.sensorList);
		StandIn.idleUntil(() -> pm25().equals("54"));
		assertEquals(4, devices.getAdapter().getCount());
		// fixed mode at first: every 11 s the same device again
		for (int i = 0; i < 25; i++) {
			// 25 passes of 50 ms sleep and 1 s of looper time give 25 simulated seconds, two 11 s
			// cycles, with 54 shown on every pass.
			Thread.sleep(50);
			shadowOf(screen.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			assertEquals("54", pm25());
		}
		// Called directly as a key-down, with no key dispatch.
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(PreferenceUtil.getSharedPreferencesSingleBoolean(screen, "DeviceList", "autoRun"));
		StandIn.idleUntil(() -> !pm25().equals("54"));
		StandIn.idleUntil(() -> pm25().equals("40"));
		StandIn.idleUntil(() -> pm25().equals("27"));
		StandIn.idleUntil(() -> pm25().equals("54"));
	}

	@Test
	public void speaksOfTheDeviceThatWentOffline() throws Exception {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Read right after setup, when the start-up phrase is still the last one spoken.
		assertEquals("开始实时监测，语音正常", shadowOf(tts).getLastSpokenText());
		// 前台 (A0B1C2D3E4F7) last reported 95 minutes ago
		StandIn.idleUntil(() -> "前台已掉线".equals(shadowOf(tts).getLastSpokenText()));
	}
}
