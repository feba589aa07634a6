/*
 * Checks MapleBearMainActivity after login. With GlobalConsts.LOCATION cleared, it shows the first
 * device and the default city's outdoor air, and RIGHT starts Location_Activity. Two further tests
 * check how outdoor values are rendered without waiting on the network. One sends a ChkPointAQI
 * through the activity's handler. The other asks StandIn.pm10Bar for the drawable chosen for a
 * PM10 value.
 */
package com.zallalio.bigairradio.custom.maplebear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.po.ChkPointAQI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MapleBearMainActivityTest {

	@Before
	public void server() throws Exception {
		StandIn.logIn();
	}

	@Test
	public void showsFirstDeviceAndOutdoorAirAndRightOpensLocation() throws Exception {
		GlobalConsts.LOCATION = "";
		MapleBearMainActivity activity = Robolectric.buildActivity(MapleBearMainActivity.class).setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.device_name);
		final TextView pm25 = (TextView) activity.findViewById(R.id.in_pm25_value);
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25);

		// The wait covers the name and the outdoor field only; the indoor PM2.5 is then read with
		// no wait of its own. The two leading spaces in the expected name are part of the text the
		// screen writes, so trimming it would break the check.
		StandIn.idleUntil(() -> name.getText().length() > 0 && outPm25.getText().length() > 0);
		// the account's first device and its latest PM2.5; outdoors the default city 郑州
		assertEquals("  办公室", name.getText().toString());
		assertEquals("54", pm25.getText().toString());
		assertEquals("72", outPm25.getText().toString());

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Location_Activity.class.getName(), next.getComponent().getClassName());
	}

	/** A CO value with a zero after the point is shown as it came, not with that ".0" cut out. */
	@Test
	public void showsOutdoorCoAsItCame() throws Exception {
		// No wait is needed: the test calls the handler itself, so the TextViews are set by the
		// time handleMessage returns.
		MapleBearMainActivity activity = Robolectric.buildActivity(MapleBearMainActivity.class).setup().get();
		// The two strings are passed as they stand; "1.05" must come back unchanged in out_co.
		ChkPointAQI aqi = StandIn.outdoorAir("04", "1.05");
		// Code 11 with a ChkPointAQI is what NetAccessUtil.getWeatherDetailInfo posts in
		// NetAccessUtilTest, so this runs the same update as a real weather reply.
		StandIn.handler(activity).handleMessage(Message.obtain(null, 11, aqi));
		assertEquals("1.05", ((TextView) activity.findViewById(R.id.out_co)).getText().toString());
		// Checking PM2.5 35 beside CO shows that the rest of the message still fills its own
		// field.
		assertEquals("35", ((TextView) activity.findViewById(R.id.out_pm25)).getText().toString());
	}

	/** PM10 120 is level 2 on the PM10 scale, where the PM2.5 scale would make it level 4. */
	@Test
	public void gradesOutdoorPm10OnThePm10Scale() throws Exception {
		// On the Chinese AQI breakpoints, 120 µg/m³ lies between 50 and 150 for PM10, which is
		// level 2. For PM2.5 it lies between 115 and 150, which is level 4. The expected drawable
		// therefore proves that the PM10 scale was used.
		assertEquals(R.drawable.uicornerbg_air_level2, StandIn.pm10Bar(Robolectric.buildActivity(MapleBearMainActivity.class).setup().get(), "120"));
	}
}
