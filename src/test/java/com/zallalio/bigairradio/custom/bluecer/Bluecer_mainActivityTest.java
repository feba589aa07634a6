/*
 * Robolectric test of Bluecer_mainActivity with device A0B1C2D3E4F5 and its name put in
 * GlobalConsts beforehand. It waits for the humidity circle to reach 55 and compares the humidity,
 * PM2.5 and CO2 states with ChunqingUtil's texts for those readings. It then feeds in an upward
 * swipe and expects the history screen to be started.
 */
package com.zallalio.bigairradio.custom.bluecer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.chunqing.Chunqin_historyActivity;
import com.zallalio.bigairradio.custom.chunqing.ChunqingUtil;
import com.zallalio.bigairradio.otherview.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Bluecer_mainActivityTest {

	@Before
	public void logInAndChooseDevice() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
		// Set in @Before, so these values are in place before the activity is built.
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.CURRENT_SENSORID_NAME = "办公室";
	}

	/** The chosen device's readings in the circles; a swipe up opens the history. */
	@Test
	public void swipeUpOpensTheHistory() throws Exception {
		final Bluecer_mainActivity activity = Robolectric.buildActivity(Bluecer_mainActivity.class).setup().get();
		final CircleProgressBar hum = (CircleProgressBar) activity.findViewById(R.id.circleProgressBar_hum);

		StandIn.idleUntil(() -> hum.getProgress() == 55);
		assertEquals(ChunqingUtil.getHumSolution(55), ((TextView) activity.findViewById(R.id.in_hum_state)).getText().toString());
		assertEquals(ChunqingUtil.getPM25Solution(54), ((TextView) activity.findViewById(R.id.in_pm25_state)).getText().toString());
		assertEquals(ChunqingUtil.getCo2Solution(717), ((TextView) activity.findViewById(R.id.in_co2_state)).getText().toString());

		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; here the
		// finger goes down at y 600 and up at y 450 50 ms later, a 150-pixel move toward the top.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 600, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 450, 0));
		// getNextStartedActivity returns the intent the activity passed to startActivity, or null
		// if it started none.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Chunqin_historyActivity.class.getName(), next.getComponent().getClassName());
	}
}
