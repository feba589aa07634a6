/*
 * Checks QiZhenActivity with the device chosen in advance through GlobalConsts.CURRENT_SENSORID
 * and CURRENT_SENSORID_NAME. Once the indoor PM2.5 leaves "--", the bracketed name and four
 * readings are compared. A horizontal swipe fed to onTouchEvent must then start Location_Activity.
 */
package com.zallalio.bigairradio.custom.qizhenhuanbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QiZhenActivityTest {

	@Before
	public void server() throws Exception {
		StandIn.logIn();
	}

	@Test
	public void showsChosenDeviceAndLeftSwipeOpensLocation() throws Exception {
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.CURRENT_SENSORID_NAME = "办公室";
		QiZhenActivity activity = Robolectric.buildActivity(QiZhenActivity.class).setup().get();
		final TextView pm25 = (TextView) activity.findViewById(R.id.in_pm25_value);

		// This single wait is the only one, so HCHO, light and noise must already be set by the
		// time PM2.5 is.
		StandIn.idleUntil(() -> !pm25.getText().toString().equals("--"));
		// the device's latest readings (stubs/server-data.json)
		assertEquals("( 办公室 )", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
		assertEquals("54", pm25.getText().toString());
		assertEquals("0.05", ((TextView) activity.findViewById(R.id.in_hcho_value)).getText().toString());
		assertEquals("60", ((TextView) activity.findViewById(R.id.in_light_value)).getText().toString());
		assertEquals("41", ((TextView) activity.findViewById(R.id.in_noise_value)).getText().toString());

		// The finger goes down at x 600 and comes up at x 300 200 ms later, at the same height: a
		// 300-pixel move to the left.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 300, 300, 0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Location_Activity.class.getName(), next.getComponent().getClassName());
	}
}
