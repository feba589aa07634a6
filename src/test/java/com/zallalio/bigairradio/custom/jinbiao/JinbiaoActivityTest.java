package com.zallalio.bigairradio.custom.jinbiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;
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
public class JinbiaoActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.start();
		GlobalConsts.USERID = "U0001";
		GlobalConsts.SESSIONID = "S0001DEMO";
		GlobalConsts.LOCATION = "郑州";
	}

	/** The list holds the account's devices and the gauges the first one's readings; RIGHT opens the city choice. */
	@Test
	public void showsTheFirstDeviceOfTheListAndOpensTheCityChoiceOnRight() throws Exception {
		final JinbiaoActivity activity = Robolectric.buildActivity(JinbiaoActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.sensorList);
		final TextView pm25 = (TextView) activity.findViewById(R.id.in_pm25_value);
		final TextView outAqi = (TextView) activity.findViewById(R.id.out_aqi);

		StandIn.idleUntil(() -> pm25.getText().length() > 0 && outAqi.getText().length() > 0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("办公室", list.getAdapter().getItem(0));
		assertEquals("54", pm25.getText().toString());
		assertEquals("717", ((TextView) activity.findViewById(R.id.in_co2_value)).getText().toString());
		assertEquals("0.05", ((TextView) activity.findViewById(R.id.in_hcho_value)).getText().toString());
		assertEquals("郑州", ((TextView) activity.findViewById(R.id.location)).getText().toString());

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(Location_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
