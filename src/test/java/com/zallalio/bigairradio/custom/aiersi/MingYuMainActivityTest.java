package com.zallalio.bigairradio.custom.aiersi;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.ChkPointAQI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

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
		GlobalConsts.LOCATION = "";
		GlobalConsts.chAndenChange = false;
	}

	@Test
	public void showsEachDeviceOfTheAccountAndTheOutdoorAir() throws Exception {
		MingYuMainActivity activity = Robolectric.buildActivity(MingYuMainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);

		StandIn.idleUntil(() -> "128".equals(AierisMainActivityTest.cellText(grid, "会议室", R.id.out_pm25_value)));
		assertEquals("54", AierisMainActivityTest.cellText(grid, "办公室", R.id.out_pm25_value));
		assertEquals("55", AierisMainActivityTest.cellText(grid, "办公室", R.id.out_real_hum));
		assertEquals("72", ((TextView) activity.findViewById(R.id.out_pm25)).getText().toString());
		assertEquals("64", ((TextView) activity.findViewById(R.id.out_hum)).getText().toString());
	}

	@Test
	public void menuHidesTheLogo() throws Exception {
		MingYuMainActivity activity = Robolectric.buildActivity(MingYuMainActivity.class).setup().get();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

		assertEquals(View.GONE, activity.findViewById(R.id.img_logo).getVisibility());
	}

	@Test
	public void showsAnOutdoorTemperatureWithItsDecimals() throws Exception {
		MingYuMainActivity activity = Robolectric.buildActivity(MingYuMainActivity.class).setup().get();
		Map<String, String> aqis = new HashMap<String, String>();
		for (String key : new String[] { "dd", "d8", "2c", "2b", "2a", "04", "e0", "ca" }) {
			aqis.put(key, "50,x");
		}
		aqis.put("c9", "21.06,x");
		ChkPointAQI aqi = new ChkPointAQI();
		Field field = ChkPointAQI.class.getDeclaredField("aqis");
		field.setAccessible(true);
		field.set(aqi, aqis);
		Method initWeather = MingYuMainActivity.class.getDeclaredMethod("initWeather", ChkPointAQI.class);
		initWeather.setAccessible(true);

		initWeather.invoke(activity, aqi);

		assertEquals("21.06", ((TextView) activity.findViewById(R.id.out_temp)).getText().toString());
	}
}
