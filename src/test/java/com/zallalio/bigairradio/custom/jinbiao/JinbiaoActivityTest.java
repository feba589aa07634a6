/*
 * Robolectric tests of JinbiaoActivity with the city set to 郑州. The first waits for the indoor
 * PM2.5 and the outdoor AQI. It checks that the list holds the names of the devices NetAccessUtil
 * reports, that the value labels match the first device's fresh reading, and that RIGHT starts
 * Location_Activity. The second sends readings to the handler and checks that VOC falls back to
 * "--".
 */
package com.zallalio.bigairradio.custom.jinbiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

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
public class JinbiaoActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.logIn();
		// The location label is later expected to show this same value.
		GlobalConsts.LOCATION = "郑州";
	}

	/** The list holds the account's devices and the gauges the first one's readings; RIGHT opens the city choice. */
	@Test
	public void showsTheFirstDeviceOfTheListAndOpensTheCityChoiceOnRight() throws Exception {
		final JinbiaoActivity activity = Robolectric.buildActivity(JinbiaoActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.sensorList);
		final TextView pm25 = (TextView) activity.findViewById(R.id.in_pm25_value);
		final TextView outAqi = (TextView) activity.findViewById(R.id.out_aqi);

		// The indoor and outdoor labels fill separately, so the wait covers both.
		StandIn.idleUntil(() -> pm25.getText().length() > 0 && outAqi.getText().length() > 0);
		List<DevicePO> devices = NetAccessUtil.requestBindDevice(activity);
		assertEquals(devices.size(), list.getAdapter().getCount());
		// The adapter holds plain names, so item 0 is compared with the name string itself.
		assertEquals(devices.get(0).getName(), list.getAdapter().getItem(0));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DEVICEID", devices.get(0).getDeviceId());
		DeviceNewPO po = NetAccessUtil.requestRealNew(params);
		// These labels show the reading text unchanged, not rounded, so equal strings are
		// expected.
		assertEquals(po.getAir_value(), pm25.getText().toString());
		assertEquals(po.getCo2_value(), ((TextView) activity.findViewById(R.id.in_co2_value)).getText().toString());
		assertEquals(po.getHcho_value(), ((TextView) activity.findViewById(R.id.in_hcho_value)).getText().toString());
		assertEquals("郑州", ((TextView) activity.findViewById(R.id.location)).getText().toString());

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// The effect of RIGHT is checked through the intent the activity started, not through any
		// change in its views.
		assertEquals(Location_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A reading without VOC after one with it shows "--" instead of keeping the previous VOC state. */
	@Test
	public void emptyVocShowsDashes() throws Exception {
		JinbiaoActivity activity = Robolectric.buildActivity(JinbiaoActivity.class).setup().get();
		TextView voc = (TextView) activity.findViewById(R.id.in_voc_value);
		TextView vocState = (TextView) activity.findViewById(R.id.in_voc_state);
		DeviceNewPO po = new DeviceNewPO();
		po.setVoc_value("10");
		// Message what 1 with a DeviceNewPO is handed straight to handleMessage, so the labels
		// change without running the looper.
		StandIn.handler(activity).handleMessage(Message.obtain(null, 1, po));
		// The VOC grade on this screen comes from GlobalConsts.getVocSolution, not from
		// ChunqingUtil.
		assertEquals(GlobalConsts.getVocSolution(10), vocState.getText().toString());

		po = new DeviceNewPO();
		po.setVoc_value("");
		StandIn.handler(activity).handleMessage(Message.obtain(null, 1, po));
		// After an empty VOC, both the value and its state must read "--".
		assertEquals("--", voc.getText().toString());
		assertEquals("--", vocState.getText().toString());
	}

}
