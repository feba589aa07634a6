/*
 * Drives LetiDetailActivity under Robolectric after StandIn.logIn() has run. One test waits for
 * the indoor and outdoor PM2.5 fields to leave their "--" text and checks both numbers. It then
 * presses MENU and reads the next started activity. The other test hands the activity's handler an
 * empty hourly history directly. Both tests set the shared static GlobalConsts.CURRENT_SENSORID
 * before building the activity, so the screen opens on that device.
 */
package com.zallalio.bigairradio.custom.letijianshen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.chunqing.Chunqin_historyActivity;
import com.zallalio.bigairradio.po.HistoryAqiPO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LetiDetailActivityTest {

	/**
	 * Runs before each test, so every activity below is built only after the login call.
	 */
	@Before
	public void server() throws Exception {
		StandIn.logIn();
	}

	@Test
	public void showsIndoorAgainstConsulatePm25AndMenuOpensHistory() throws Exception {
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		LetiDetailActivity activity = Robolectric.buildActivity(LetiDetailActivity.class).setup().get();
		final TextView indoor = (TextView) activity.findViewById(R.id.sensorTypeText_indoor_pm25_value);
		final TextView outdoor = (TextView) activity.findViewById(R.id.sensorTypeText_outdoor_pm25_value);

		// The wait ends only once both fields have been written, so neither assertion can read a
		// placeholder. Worked through for the outdoor value: 45 - 35.4 = 9.6, then 9.6 / 20 =
		// 0.48, then 0.48 × 50 = 24, and 100 + 24 = 124.
		StandIn.idleUntil(() -> !indoor.getText().toString().equals("--") && !outdoor.getText().toString().equals("--"));
		// the device's latest PM2.5 (stubs/server-data.json: 54)
		assertEquals("54", indoor.getText().toString());
		// the aqicn page of Shanghai: US AQI of its latest PM2.5 45 = 100 + 50 * (45 - 35.4) / 20
		assertEquals("124", outdoor.getText().toString());

		// Only the key-down event is sent, and the history screen must already be recorded as
		// started when it returns.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Chunqin_historyActivity.class.getName(), next.getComponent().getClassName());
	}

	/** An outdoor history with no hours yet (an empty list) still redraws the chart instead of crashing. */
	@Test
	public void emptyOutdoorHistoryStillDrawsTheChart() throws Exception {
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		LetiDetailActivity activity = Robolectric.buildActivity(LetiDetailActivity.class).setup().get();
		// Message code 13 carrying an empty ArrayList goes straight into the activity's handler,
		// with no network call, so the chart code runs with zero points. A crash there fails the
		// test before the assertion.
		StandIn.handler(activity).handleMessage(Message.obtain(null, 13, new ArrayList<HistoryAqiPO>()));
		// no device history yet, so no time labels either
		assertEquals("", ((LineChart) activity.findViewById(R.id.chart_history)).getXAxis().getLabelText(0));
	}
}
