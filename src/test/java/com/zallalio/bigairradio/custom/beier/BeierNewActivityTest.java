/*
 * Robolectric test of BeierNewActivity. It waits until the first device's header and the online
 * list are in place, then checks the list's length, order, online flags and the PM2.5 grade. It
 * then presses DOWN and expects the header, the switch state and the clean time of the next
 * device.
 */
package com.zallalio.bigairradio.custom.beier;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.BeierDevicePO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeierNewActivityTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
	}

	/** The account's devices with their online flags; DOWN (fixed mode) moves to the next device. */
	@Test
	public void downShowsTheNextDeviceWithCleanTimeAndSwitchState() throws Exception {
		final BeierNewActivity activity = Robolectric.buildActivity(BeierNewActivity.class).setup().get();
		final TextView deviceName = (TextView) activity.findViewById(R.id.device_name);
		final ListView list = (ListView) activity.findViewById(R.id.sensorList);

		// The wait also needs the first item's online flag at 1, so the row checks only run once
		// the list items carry their flags.
		StandIn.idleUntil(() -> deviceName.getText().toString().equals("(ID:A0B1C2D3E4F5)") && list.getAdapter() != null
				&& ((BeierDevicePO) list.getAdapter().getItem(0)).getIsOnLine() == 1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("前台", ((BeierDevicePO) list.getAdapter().getItem(2)).getDeviceName());
		assertEquals(0, ((BeierDevicePO) list.getAdapter().getItem(2)).getIsOnLine());
		// The expected grade comes from GlobalConsts.getPm25State rather than a literal, so the
		// test follows whatever grading that method gives for 54.
		assertEquals(GlobalConsts.getPm25State(54), ((TextView) activity.findViewById(R.id.in_pm25_state)).getText().toString());

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		StandIn.idleUntil(() -> deviceName.getText().toString().equals("(ID:A0B1C2D3E4F6)"));
		assertEquals("【已开机】", ((TextView) activity.findViewById(R.id.open_state)).getText().toString());
		// The clean time is shown with one decimal place, so 333 hours reads "333.0小时".
		assertEquals("333.0小时", ((TextView) activity.findViewById(R.id.clean_time)).getText().toString());
	}
}
