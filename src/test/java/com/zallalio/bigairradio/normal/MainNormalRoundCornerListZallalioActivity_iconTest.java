/*
 * Tests MainNormalRoundCornerListZallalioActivity_icon after a StandIn login, telling the shown
 * device from the in_pm25_value text. LEFT stores autoRun true under DeviceList and starts the
 * roll, and with a video.mp4 on the first storage path a full round ends in VideoActivity. The
 * offline 前台 device is spoken. DPAD_CENTER asks for the overlay permission and, once it is
 * granted, starts MFloatViewService and finishes. The PM10 grading is checked through
 * StandIn.pm10Bar.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.zxg.VideoActivity;
import com.zallalio.bigairradio.service.MFloatViewService;
import com.zallalio.bigairradio.util.MySDCard_2;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;

/** The device list with editable company texts, auto or fixed mode (LEFT), alerts and the floating window. */
@RunWith(RobolectricTestRunner.class)
public class MainNormalRoundCornerListZallalioActivity_iconTest {

	private ActivityController<MainNormalRoundCornerListZallalioActivity_icon> controller;
	private MainNormalRoundCornerListZallalioActivity_icon screen;

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
		controller = Robolectric.buildActivity(MainNormalRoundCornerListZallalioActivity_icon.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** The PM2.5 shown tells the device: 54 办公室, 40 前台, 27 李工家. */
	private String pm25() {
		return ((TextView) screen.findViewById(R.id.in_pm25_value)).getText().toString();
	}

	private void press(int keyCode) {
		screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void leftSwitchesToAutoModeThatRollsThroughAllDevicesAndRoundAgain() throws Exception {
		final ListView devices = (ListView) screen.findViewById(R.id.sensorList);
		StandIn.idleUntil(() -> pm25().equals("54"));
		assertEquals(4, devices.getAdapter().getCount());
		// The static device code list holds the same four devices as the adapter.
		assertEquals(4, GlobalConsts.DeviceCodeList.size());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		// autoRun is a boolean preference in the DeviceList file.
		assertTrue(PreferenceUtil.getSharedPreferencesSingleBoolean(screen, "DeviceList", "autoRun"));
		StandIn.idleUntil(() -> !pm25().equals("54"));
		StandIn.idleUntil(() -> pm25().equals("40"));
		StandIn.idleUntil(() -> pm25().equals("27"));
		StandIn.idleUntil(() -> pm25().equals("54"));
		// This last wait shows the roll goes on after one full round.
		StandIn.idleUntil(() -> !pm25().equals("54"));
	}

	@Test
	public void playsTheVideoAfterAFullRound() throws Exception {
		// a video.mp4 at the root of a storage volume
		String root = new MySDCard_2(screen).getSDCardPaths().get(0);
		FileOutputStream out = new FileOutputStream(new File(root, "video.mp4"));
		// The content is sixteen zero bytes; the test only checks that VideoActivity is started.
		out.write(new byte[16]);
		out.close();
		StandIn.idleUntil(() -> pm25().equals("54"));
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		// 27 is the fourth device, 李工家, the end of the round.
		StandIn.idleUntil(() -> pm25().equals("27"));
		// peek leaves the intent recorded, so the next line can still take it.
		StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(VideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The last device of the round stays shown once the video is started.
		assertEquals("27", pm25());
	}

	@Test
	public void speaksOfTheDeviceThatWentOffline() throws Exception {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// 前台 (A0B1C2D3E4F7) last reported 95 minutes ago
		StandIn.idleUntil(() -> "前台已掉线".equals(shadowOf(tts).getLastSpokenText()));
	}

	@Test
	public void centerOpensTheFloatingWindowOnceOverlaysAreAllowed() throws Exception {
		// Overlays are denied first, so CENTER has to ask for the permission.
		ShadowSettings.setCanDrawOverlays(false);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		// The request is sent with startActivityForResult and the overlay settings action.
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
		ShadowSettings.setCanDrawOverlays(true);
		// Returning RESULT_OK after allowing overlays leads the activity to start the float
		// service and finish.
		shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
		assertEquals(MFloatViewService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** PM10 120 is level 2 on the PM10 scale, where the PM2.5 scale would make it level 4. */
	@Test
	public void gradesOutdoorPm10OnThePm10Scale() throws Exception {
		// StandIn.pm10Bar returns the drawable chosen for outdoor PM10 120 on this screen.
		assertEquals(R.drawable.uicornerbg_air_level2, StandIn.pm10Bar(screen, "120"));
	}
}
