package com.zallalio.bigairradio.custom.lanshe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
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
public class LansheActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.start();
		GlobalConsts.USERID = "U0001";
		GlobalConsts.SESSIONID = "S0001DEMO";
		GlobalConsts.LOCATION = "";
	}

	/** Each of the account's three devices fills its zone and the first one's day charts; a left swipe opens the city choice. */
	@Test
	public void fillsOneZonePerDeviceAndOpensTheCityChoiceOnLeftSwipe() throws Exception {
		final LansheActivity activity = Robolectric.buildActivity(LansheActivity.class).setup().get();
		final TextView zone3 = (TextView) activity.findViewById(R.id.zone3_pm25_value);
		final LineChart pm25Chart = (LineChart) activity.findViewById(R.id.chart_history_pm25);

		StandIn.idleUntil(() -> zone3.getText().length() > 0 && pm25Chart.getXAxis().getLabelText(23).contains(":"));
		assertEquals("上海", ((TextView) activity.findViewById(R.id.location)).getText().toString());
		assertEquals("  办公室", ((TextView) activity.findViewById(R.id.zone1)).getText().toString());
		assertEquals("54μg", ((TextView) activity.findViewById(R.id.zone1_pm25_value)).getText().toString());
		assertEquals("25℃", ((TextView) activity.findViewById(R.id.zone1_temp_value)).getText().toString());
		assertEquals("  会议室", ((TextView) activity.findViewById(R.id.zone2)).getText().toString());
		assertEquals("117μg", ((TextView) activity.findViewById(R.id.zone2_pm25_value)).getText().toString());
		assertEquals("40μg", zone3.getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.zone4)).getText().toString().trim().isEmpty());

		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 300, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 300, 0));
		assertEquals(Location_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
