/*
 * Runs AierisMainActivity under Robolectric against the server StandIn starts, logged in as its
 * demo account. Tests either idle the main looper until a view shows an expected value, or skip
 * the network by handing a message straight to the activity's handler.
 */
package com.zallalio.bigairradio.custom.aiersi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.util.PreferenceUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AierisMainActivityTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		// LOCATION and the language flag are static, so values left by an earlier test would
		// change titles and texts here.
		GlobalConsts.LOCATION = "";
		GlobalConsts.chAndenChange = false;
	}

	@After
	public void chinese() {
		// The menu test switches to English; clearing the flag keeps that out of later tests.
		GlobalConsts.chAndenChange = false;
	}

	/** The text of view id in the grid cell of the named device, or null while the cell isn't there. */
	static String cellText(GridView grid, String deviceName, int id) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (deviceName.equals(((TextView) cell.findViewById(R.id.out_device_name)).getText().toString())) {
				return ((TextView) cell.findViewById(id)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void showsEachDeviceOfTheAccountAndTheOutdoorAir() throws Exception {
		AierisMainActivity activity = Robolectric.buildActivity(AierisMainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);

		// Waiting for 会议室 to show 128 marks the account's data as shown; the other assertions then
		// read the same answer without waiting.
		StandIn.idleUntil(() -> "128".equals(cellText(grid, "会议室", R.id.out_pm25_value)));
		assertEquals("54", cellText(grid, "办公室", R.id.out_pm25_value));
		assertEquals("40", cellText(grid, "前台", R.id.out_pm25_value));
		assertEquals("25", cellText(grid, "办公室", R.id.out_real_temp));
		assertEquals("72", ((TextView) activity.findViewById(R.id.out_pm25)).getText().toString());
	}

	@Test
	public void menuSwitchesTheTitlesToEnglish() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Saved before the activity is built so that it finds them when it starts.
		PreferenceUtil.saveSharedPreferencesSingle(ctx, "company", "location", "郑州");
		PreferenceUtil.saveSharedPreferencesSingle(ctx, "company", "enlogotext", "AIR MONITOR");
		AierisMainActivity activity = Robolectric.buildActivity(AierisMainActivity.class).setup().get();
		final TextView aqi = (TextView) activity.findViewById(R.id.out_aqi);
		// A non-empty AQI means the outdoor answer arrived, so the menu switch acts on loaded
		// data.
		StandIn.idleUntil(() -> aqi.getText().length() > 0);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

		assertEquals("Outdoor", ((TextView) activity.findViewById(R.id.out_temp_title)).getText().toString());
		assertEquals("ZHENGZHOU", ((TextView) activity.findViewById(R.id.out_title)).getText().toString());
		assertEquals("AIR MONITOR", ((TextView) activity.findViewById(R.id.system_title)).getText().toString());
		assertEquals(GlobalConsts.getAqiStateEn(Integer.parseInt(aqi.getText().toString())),
				((TextView) activity.findViewById(R.id.out_aqi_state)).getText().toString());
	}

	@Test
	public void showsAnOutdoorTemperatureWithItsDecimals() throws Exception {
		AierisMainActivity activity = Robolectric.buildActivity(AierisMainActivity.class).setup().get();
		// handleMessage runs synchronously on the test thread, so the text is set as soon as it
		// returns, with no looper idling.
		StandIn.handler(activity).handleMessage(Message.obtain(null, 11, StandIn.outdoorAir("c9", "21.06")));

		assertEquals("21.06", ((TextView) activity.findViewById(R.id.out_temp)).getText().toString());
	}
}
