package com.zallalio.bigairradio.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {

	@Test
	public void floatingWindowShowsTheChosenDevicesReadings() throws Exception {
		StandIn.logIn();
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.CURRENT_SENSORID_NAME = "办公室";
		ServiceController<FloatViewService> controller = Robolectric.buildService(FloatViewService.class).create();
		TextView name = (TextView) controller.get().mFloatLayout.findViewById(R.id.device_name);
		TextView pm25 = (TextView) controller.get().mFloatLayout.findViewById(R.id.in_pm25_value);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		StandIn.idleUntil(() -> pm25.getText().length() > 0);
		assertEquals("办公室", name.getText().toString());
		Integer.parseInt(pm25.getText().toString().split("\\.")[0]);
		controller.destroy();
	}
}
