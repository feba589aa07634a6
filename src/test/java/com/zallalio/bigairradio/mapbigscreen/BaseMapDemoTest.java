/*
 * Runs BaseMapDemo after login. The map first selects the user's own company, whose device lines
 * in the TextSwitchView start with "PM2.5:", and RIGHT moves to the next point, whose address
 * starts with 北京市. A second test runs at xhdpi and checks that the outdoor weather line's text
 * size equals its dimension resource.
 */
package com.zallalio.bigairradio.mapbigscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.otherview.TextSwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseMapDemoTest {

	@Before
	public void login() throws Exception {
		StandIn.logIn();
	}

	/** The map selects the user's own company, shows its detail and devices; RIGHT goes to the next point. */
	@Test
	public void showsTheCompaniesOnTheMap() throws Exception {
		final BaseMapDemo activity = Robolectric.buildActivity(BaseMapDemo.class).setup().get();
		final TextView title = (TextView) activity.findViewById(R.id.map_company_title);
		final TextSwitchView devices = (TextSwitchView) activity.findViewById(R.id.current_inner);

		// getCurrentView is the child the switcher is showing now, so the wait checks what is on
		// screen.
		StandIn.idleUntil(() -> title.getText().toString().equals("示例科技有限公司")
				&& ((TextView) devices.getCurrentView()).getText().toString().startsWith("PM2.5:"));

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// The title changes some time after the key, so it is waited on, and the address is read
		// only once it has changed.
		StandIn.idleUntil(() -> title.getText().toString().equals("示例商场"));
		assertTrue(((TextView) activity.findViewById(R.id.map_company_addr)).getText().toString().startsWith("北京市"));
	}

	/** The outdoor air line is drawn at the size of its dimension, on a screen of any density. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void outdoorAirLineHasItsSize() throws Exception {
		final BaseMapDemo activity = Robolectric.buildActivity(BaseMapDemo.class).setup().get();
		final TextView weather = (TextView) activity.findViewById(R.id.current_weather);

		StandIn.idleUntil(() -> weather.getText().toString().contains("PM25："));
		// getDimension returns pixels scaled by xhdpi's density factor of 2, and getTextSize also
		// reports pixels. The two therefore match only when the dimension is applied as pixels;
		// 0.01 allows for float rounding.
		assertEquals(activity.getResources().getDimension(R.dimen.text_size_weather_normal_land), weather.getTextSize(), 0.01f);
	}
}
