/*
 * Tests MainNormalRoundCornerListActivity after a StandIn login, telling which device is shown
 * from its PM2.5 text. The first test waits for the list of three devices, the share QR code and
 * one full roll 54, 75, 40, 54. The second presses MENU to store auto_change "false" and moves the
 * choice with DOWN. It checks that simulated seconds do not move the choice, presses MENU again to
 * store "true", and checks that LEFT and RIGHT start the edit and city screens.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.home.EditMainInfoActivity;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The device list that rolls to the next device every 6 s, or stays on the chosen one in fixed mode. */
@RunWith(RobolectricTestRunner.class)
public class MainNormalRoundCornerListActivityTest {

	private ActivityController<MainNormalRoundCornerListActivity> controller;
	private MainNormalRoundCornerListActivity screen;
	/**
	 * The sensor list; its adapter items are the device names.
	 */
	private ListView devices;

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
		controller = Robolectric.buildActivity(MainNormalRoundCornerListActivity.class).setup();
		screen = controller.get();
		devices = (ListView) screen.findViewById(R.id.sensorList);
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Sends only a key-down, straight to onKeyDown, without going through key dispatch.
	 */
	private void press(int keyCode) {
		screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** The PM2.5 shown (at most 75) tells the device: 54 办公室, 75 会议室, 40 前台. */
	private String pm25() {
		return text(R.id.sensorValueText_pm25);
	}

	@Test
	public void showsTheAccountsDevicesAndRollsToTheNextOne() throws Exception {
		// Waits until the first device, 办公室, is shown before reading the list.
		StandIn.idleUntil(() -> pm25().equals("54"));
		assertEquals(3, devices.getAdapter().getCount());
		assertEquals("办公室", devices.getAdapter().getItem(0));
		assertEquals("会议室", devices.getAdapter().getItem(1));
		assertEquals("前台", devices.getAdapter().getItem(2));
		assertEquals("55", text(R.id.real_hum));
		assertEquals("717", text(R.id.sensorValueText_co2));
		// the QR code that shares the account's devices
		ImageView share = (ImageView) screen.findViewById(R.id.share_device);
		StandIn.idleUntil(() -> share.getDrawable() != null);
		// The cast expects the QR code to be set as a BitmapDrawable; its bitmap must be 850 px
		// wide.
		assertEquals(850, ((BitmapDrawable) share.getDrawable()).getBitmap().getWidth());
		// Each wait passes only once the next device is shown, so the three waits follow the order
		// 会议室, 前台 and then 办公室 again.
		StandIn.idleUntil(() -> pm25().equals("75"));
		StandIn.idleUntil(() -> pm25().equals("40"));
		StandIn.idleUntil(() -> pm25().equals("54"));
	}

	@Test
	public void menuSwitchesToFixedModeWhereDownChoosesTheDeviceAndLeftRightOpenTheEditAndCityScreens() throws Exception {
		StandIn.idleUntil(() -> pm25().equals("54"));
		press(KeyEvent.KEYCODE_MENU);
		// MENU toggles auto_change in the custom_lanyundong preferences; the string "false" is
		// fixed mode.
		assertEquals("false", PreferenceUtil.getSharedPreferencesSingle(screen, "custom_lanyundong", "auto_change"));
		// In fixed mode DOWN moves the choice one device down: 办公室 to 会议室 (75), then to 前台 (40).
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		StandIn.idleUntil(() -> pm25().equals("75"));
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		StandIn.idleUntil(() -> pm25().equals("40"));
		// fixed: the roll keeps reloading the chosen device
		for (int i = 0; i < 20; i++) {
			// Twenty passes of 50 ms sleep plus 1 s of looper time cover 20 simulated seconds,
			// more than three 6 s rolls, and 40 must stay shown on every pass.
			Thread.sleep(50);
			shadowOf(screen.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			assertEquals("40", pm25());
		}
		press(KeyEvent.KEYCODE_MENU);
		assertEquals("true", PreferenceUtil.getSharedPreferencesSingle(screen, "custom_lanyundong", "auto_change"));
		// Back in auto mode, the roll returns to the first device.
		StandIn.idleUntil(() -> pm25().equals("54"));
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		// Each check takes the recorded intent off the queue, so the RIGHT check below sees only
		// the intent RIGHT started.
		assertEquals(EditMainInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(Location_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
