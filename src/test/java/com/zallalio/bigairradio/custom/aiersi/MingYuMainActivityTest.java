/*
 * Runs MingYuMainActivity under Robolectric against the same server data as the Aieris test,
 * logged in as the demo account: the device grid and outdoor values, the menu key hiding the logo,
 * and an outdoor temperature handed straight to the handler keeping its decimals.
 */
package com.zallalio.bigairradio.custom.aiersi;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MingYuMainActivityTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		// These statics persist across tests in the same JVM, so each test starts from cleared
		// values.
		GlobalConsts.LOCATION = "";
		GlobalConsts.chAndenChange = false;
	}

	@Test
	public void showsEachDeviceOfTheAccountAndTheOutdoorAir() throws Exception {
		MingYuMainActivity activity = Robolectric.buildActivity(MingYuMainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);

		// Reuses the grid lookup of AierisMainActivityTest, which is static and package-visible,
		// since both screens use the same cell view ids.
		StandIn.idleUntil(() -> "128".equals(AierisMainActivityTest.cellText(grid, "会议室", R.id.out_pm25_value)));
		assertEquals("54", AierisMainActivityTest.cellText(grid, "办公室", R.id.out_pm25_value));
		assertEquals("55", AierisMainActivityTest.cellText(grid, "办公室", R.id.out_real_hum));
		assertEquals("72", ((TextView) activity.findViewById(R.id.out_pm25)).getText().toString());
		assertEquals("64", ((TextView) activity.findViewById(R.id.out_hum)).getText().toString());
	}

	@Test
	public void menuHidesTheLogo() throws Exception {
		MingYuMainActivity activity = Robolectric.buildActivity(MingYuMainActivity.class).setup().get();

		// Only the key-down event is sent, and the logo is read at once, with no looper idling in
		// between.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

		assertEquals(View.GONE, activity.findViewById(R.id.img_logo).getVisibility());
	}

	@Test
	public void showsAnOutdoorTemperatureWithItsDecimals() throws Exception {
		MingYuMainActivity activity = Robolectric.buildActivity(MingYuMainActivity.class).setup().get();
		StandIn.handler(activity).handleMessage(Message.obtain(null, 11, StandIn.outdoorAir("c9", "21.06")));

		assertEquals("21.06", ((TextView) activity.findViewById(R.id.out_temp)).getText().toString());
	}
}
