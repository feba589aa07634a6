/*
 * Runs MFloatViewService under Robolectric; it shows one device at a time from
 * GlobalConsts.DeviceCodeList, with the name from DeviceNameList at the same index. Each test
 * advances the main looper twenty seconds, then waits with StandIn.idleUntil for a chosen state.
 * It checks that the name and readings shown belong together, and that a device lacking a noise
 * value leaves the noise field empty rather than keeping the previous device's.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MFloatViewServiceTest {

	@Test
	public void allDevicesWindowShowsEachReadingUnderItsOwnDevicesName() throws Exception {
		StandIn.logIn();
		// The two lists are paired by index; the ArrayList copies make them mutable, as
		// Arrays.asList alone is fixed-size.
		GlobalConsts.DeviceCodeList = new ArrayList<String>(Arrays.asList("A0B1C2D3E4F5", "A0B1C2D3E4F6", "A0B1C2D3E4F7"));
		GlobalConsts.DeviceNameList = new ArrayList<String>(Arrays.asList("办公室", "会议室", "前台"));
		ServiceController<MFloatViewService> controller = Robolectric.buildService(MFloatViewService.class).create();
		TextView name = (TextView) controller.get().mFloatLayout.findViewById(R.id.device_name);
		TextView pm25 = (TextView) controller.get().mFloatLayout.findViewById(R.id.in_pm25_value);
		// the first device is polled after 20 s (stubs/server-data.json: 54); the loop has moved on by then
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
		StandIn.idleUntil(() -> pm25.getText().toString().equals("54"));
		// Waiting for the first device's value and only then reading the name checks that the two
		// were updated for the same device.
		assertEquals("办公室", name.getText().toString());
		controller.destroy();
	}

	@Test
	public void aDeviceWithoutNoiseShowsNoneOfThePreviousDevicesNoise() throws Exception {
		StandIn.logIn();
		// 办公室 has a noise sensor (D1), 前台 has none (stubs/server-data.json)
		GlobalConsts.DeviceCodeList = new ArrayList<String>(Arrays.asList("A0B1C2D3E4F5", "A0B1C2D3E4F7"));
		GlobalConsts.DeviceNameList = new ArrayList<String>(Arrays.asList("办公室", "前台"));
		ServiceController<MFloatViewService> controller = Robolectric.buildService(MFloatViewService.class).create();
		TextView name = (TextView) controller.get().mFloatLayout.findViewById(R.id.device_name);
		TextView noise = (TextView) controller.get().mFloatLayout.findViewById(R.id.in_noise_value);
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
		// Requiring non-empty noise for the first device makes the empty check below show
		// clearing, not a value that was never set.
		StandIn.idleUntil(() -> name.getText().toString().equals("办公室") && noise.getText().length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
		StandIn.idleUntil(() -> name.getText().toString().equals("前台"));
		assertEquals("", noise.getText().toString());
		controller.destroy();
	}
}
