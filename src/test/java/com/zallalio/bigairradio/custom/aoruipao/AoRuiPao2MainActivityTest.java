/*
 * Robolectric tests of AoRuiPao2MainActivity. One builds the activity and checks that the
 * per-device panels, the outdoor PM2.5 value and the indoor PM2.5 grades get filled in. The other
 * checks that BACK must be pressed twice before the activity finishes. Each test starts after
 * StandIn.logIn() and with GlobalConsts.LOCATION emptied, because that static field lives on
 * across tests.
 */
package com.zallalio.bigairradio.custom.aoruipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AoRuiPao2MainActivityTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
	}

	/**
	 * Reads a TextView's current text by its id; the cast fails with ClassCastException if the id
	 * belongs to another kind of view.
	 */
	private static String text(AoRuiPao2MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAPanelForEachDeviceAndTheOutdoorAir() throws Exception {
		final AoRuiPao2MainActivity activity = Robolectric.buildActivity(AoRuiPao2MainActivity.class).setup().get();

		// the first device fills the panel of order 0, the second and third those of orders 1 and 2
		StandIn.idleUntil(() -> "前台".equals(text(activity, R.id.device_name0)));
		assertEquals("办公室", text(activity, R.id.device_name2));
		assertEquals("会议室", text(activity, R.id.device_name));
		// For this three-device account, row ll2 must be shown and row ll3 hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll3).getVisibility());
		// The outdoor PM2.5 value in the _bj panel is filled apart from the device names, so it
		// gets its own wait.
		StandIn.idleUntil(() -> "72".equals(text(activity, R.id.pollute_pm25_value_txt_bj)));

		// readings: 办公室 PM2.5 54, 会议室 128
		StandIn.idleUntil(() -> "中度".equals(text(activity, R.id.inner_pm25_state)));
		assertEquals("良", text(activity, R.id.inner_pm25_state2));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		AoRuiPao2MainActivity activity = Robolectric.buildActivity(AoRuiPao2MainActivity.class).setup().get();

		// The first BACK only shows a warning toast, and the activity must still be running after
		// it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
