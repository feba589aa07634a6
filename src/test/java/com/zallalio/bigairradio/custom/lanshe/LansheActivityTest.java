/*
 * Robolectric tests of LansheActivity. The first fetches the bound devices and waits until the
 * last used zone shows PM2.5 and the PM2.5 day chart's 24th label holds a time. It checks each
 * zone's name, rounded PM2.5 and temperature and the city label, then swipes left and expects
 * Location_Activity. The second test waits for time labels on the CO2 chart.
 */
package com.zallalio.bigairradio.custom.lanshe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LansheActivityTest {

	/**
	 * One row per zone: the view holding the device name, then its PM2.5 label, then its
	 * temperature label.
	 */
	private static final int[][] ZONES = {
			{R.id.zone1, R.id.zone1_pm25_value, R.id.zone1_temp_value},
			{R.id.zone2, R.id.zone2_pm25_value, R.id.zone2_temp_value},
			{R.id.zone3, R.id.zone3_pm25_value, R.id.zone3_temp_value},
			{R.id.zone4, R.id.zone4_pm25_value, R.id.zone4_temp_value}};

	@Before
	public void login() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
	}

	/** Each of the account's devices (up to four) fills its zone, the first one its day charts; a left swipe opens the city choice. */
	@Test
	public void fillsOneZonePerDeviceAndOpensTheCityChoiceOnLeftSwipe() throws Exception {
		final LansheActivity activity = Robolectric.buildActivity(LansheActivity.class).setup().get();
		final List<DevicePO> devices = NetAccessUtil.requestBindDevice(activity);
		// With six devices only four zones fill, so zones is 4 and the wait looks at ZONES[3];
		// with two devices it is 2.
		final int zones = Math.min(devices.size(), 4);
		final LineChart pm25Chart = (LineChart) activity.findViewById(R.id.chart_history_pm25);

		// Index 23 is the 24th x-axis label, and a ':' in it marks a time label.
		StandIn.idleUntil(() -> text(activity, ZONES[zones - 1][1]).length() > 0
				&& pm25Chart.getXAxis().getLabelText(23).contains(":"));
		assertEquals("上海", text(activity, R.id.location));
		for (int i = 0; i < zones; i++) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("DEVICEID", devices.get(i).getDeviceId());
			DeviceNewPO po = NetAccessUtil.requestRealNew(params);
			// Zone names are shown with two leading spaces.
			assertEquals("  " + devices.get(i).getName(), text(activity, ZONES[i][0]));
			// A reading of "54.6" rounds to 55 and shows as "55μg"; the temperature is rounded the
			// same way and gets "℃".
			assertEquals(Math.round(Float.parseFloat(po.getAir_value())) + "μg", text(activity, ZONES[i][1]));
			assertEquals(Math.round(Float.parseFloat(po.getTemp_value())) + "℃", text(activity, ZONES[i][2]));
		}

		// Down at x 600 and up at x 300 100 ms later, with y unchanged, is a 300-pixel move to the
		// left.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 300, 0));
		assertEquals(Location_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(LansheActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The CO2 day chart gets the time labels of its own reply, as the PM2.5 chart does. */
	@Test
	public void labelsTheCo2ChartWithTimes() throws Exception {
		final LansheActivity activity = Robolectric.buildActivity(LansheActivity.class).setup().get();
		final LineChart co2Chart = (LineChart) activity.findViewById(R.id.chart_history_co2);

		// This is the same condition as the PM2.5 wait applied to the CO2 chart, so the test
		// passes only once that chart has time labels of its own.
		StandIn.idleUntil(() -> co2Chart.getXAxis().getLabelText(23).contains(":"));
	}
}
