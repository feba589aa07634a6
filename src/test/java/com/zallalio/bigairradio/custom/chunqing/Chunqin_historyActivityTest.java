/*
 * Robolectric test of Chunqin_historyActivity for device A0B1C2D3E4F5, with the city set to 郑州. It
 * waits until the PM2.5, CO2 and VOC charts all end on today's date and the date label is filled.
 * It then checks that label's format, swipes down and expects the activity to finish.
 */
package com.zallalio.bigairradio.custom.chunqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Chunqin_historyActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.logIn();
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.LOCATION = "郑州";
	}

	/** The three charts get the device's last seven days, up to today; a downward swipe closes the screen. */
	@Test
	public void chartsTheLastSevenDaysAndClosesOnSwipeDown() throws Exception {
		final Chunqin_historyActivity activity = Robolectric.buildActivity(Chunqin_historyActivity.class).setup().get();
		// Today is formatted as month-day, the way the x-axis labels are compared; label 6 is the
		// last of seven, indexes 0 to 6.
		final String today = new SimpleDateFormat("MM-dd").format(new Date());
		final LineChart pm25 = (LineChart) activity.findViewById(R.id.chart_history_pm25);
		final LineChart co2 = (LineChart) activity.findViewById(R.id.chart_history_co2);
		final LineChart voc = (LineChart) activity.findViewById(R.id.chart_history_voc);
		final TextView date = (TextView) activity.findViewById(R.id.in_datetime);

		StandIn.idleUntil(() -> today.equals(pm25.getXAxis().getLabelText(6)) && today.equals(co2.getXAxis().getLabelText(6))
				&& today.equals(voc.getXAxis().getLabelText(6)) && date.getText().length() > 0);
		// The header uses a year.month.day format with dots, unlike the axis labels.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), date.getText().toString());

		// Down at y 100 and up at y 400 100 ms later, with x unchanged, is a 300-pixel move toward
		// the bottom.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 500, 400, 0));
		assertTrue(activity.isFinishing());
	}
}
