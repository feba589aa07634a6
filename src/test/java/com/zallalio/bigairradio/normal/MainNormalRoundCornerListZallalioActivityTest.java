/*
 * Tests MainNormalRoundCornerListZallalioActivity after a StandIn login. One test reads the four
 * listed devices and follows the roll by the PM2.5 text. The other posts a PushCustomMessage on
 * the default EventBus and checks that the activity's pushPop window shows the title and text
 * joined by ": ".
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.po.PushCustomMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The device list of own and shared devices, rolling every 6 s, with pushed messages in a pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MainNormalRoundCornerListZallalioActivityTest {

	private ActivityController<MainNormalRoundCornerListZallalioActivity> controller;
	private MainNormalRoundCornerListZallalioActivity screen;

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
		controller = Robolectric.buildActivity(MainNormalRoundCornerListZallalioActivity.class).setup();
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
	public void showsOwnAndSharedDevicesAndRollsToTheNextOne() throws Exception {
		final ListView devices = (ListView) screen.findViewById(R.id.sensorList);
		StandIn.idleUntil(() -> pm25().equals("54"));
		// Four devices: the account's three, plus a shared one listed last.
		assertEquals(4, devices.getAdapter().getCount());
		assertEquals("办公室", devices.getAdapter().getItem(0));
		// shared with the account's phone number by another user
		assertEquals("李工家", devices.getAdapter().getItem(3));
		// The second device's value is not named, so waiting for anything other than 54 covers it;
		// 40, 27 and 54 again then complete the round.
		StandIn.idleUntil(() -> !pm25().equals("54"));
		StandIn.idleUntil(() -> pm25().equals("40"));
		StandIn.idleUntil(() -> pm25().equals("27"));
		StandIn.idleUntil(() -> pm25().equals("54"));
	}

	@Test
	public void showsAPushedMessageInAPopUp() throws Exception {
		EventBus.getDefault().post(new PushCustomMessage("预警提醒", "会议室 污染物超标", ""));
		// The pop-up is checked right after posting, with no looper run in between.
		assertTrue(screen.pushPop.isShowing());
		assertEquals("预警提醒: 会议室 污染物超标", ((TextView) screen.pushPop.getContentView()).getText().toString());
	}
}
