/*
 * Covers MainGuoTouActivity with two accounts. With the usual data it shows the first device and
 * Shanghai outdoors, and RIGHT picks the next device, announced by a toast and loaded on a later
 * round. The second test writes a copy of StandInServer.DEFAULT_DATA in which no device has an
 * owner or sharer, and logs in again with that file. On that data, LEFT and RIGHT must neither
 * crash nor show a toast.
 */
package com.zallalio.bigairradio.custom.yili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainGuoTouActivityTest {

	@Before
	public void server() throws Exception {
		StandIn.logIn();
	}

	@Test
	public void showsFirstDeviceAndRightChoosesTheNext() throws Exception {
		// Set before building, so the outdoor reading comes from 上海; 45 is that city's latest
		// PM2.5 in the data.
		GlobalConsts.LOCATION = "上海";
		MainGuoTouActivity activity = Robolectric.buildActivity(MainGuoTouActivity.class).setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.device_name);
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25);

		StandIn.idleUntil(() -> name.getText().length() > 0 && outPm25.getText().length() > 0);
		assertEquals("办公室", name.getText().toString());
		assertEquals("45", outPm25.getText().toString());
		// 办公室 has PM10 and CO2; CO2, written last into the shared slot, shows under its own title
		final TextView co2State = (TextView) activity.findViewById(R.id.inner_co2_state);
		// The CO2 state may still be empty when the first wait ends, so it gets a wait of its own
		// before the title is checked.
		StandIn.idleUntil(() -> co2State.getText().length() > 0);
		assertEquals("CO2", ((TextView) activity.findViewById(R.id.inner_co2_title)).getText().toString());

		// The toast carries the next device's name straight after the key, while the name field
		// only changes later.
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("会议室", ShadowToast.getTextOfLatestToast());
		// the next 10 s round loads the chosen device
		StandIn.idleUntil(() -> name.getText().toString().equals("会议室"));
	}

	@Test
	public void arrowsWithNoDevicesDoNotCrash() throws Exception {
		// the demo account without any monitor of its own or shared with it
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_DATA)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Each device loses its owner and gets an empty sharedWith array, so the logged-in account
		// sees none; all other fields are kept as read.
		for (JsonElement device : data.getAsJsonArray("devices")) {
			device.getAsJsonObject().add("owner", JsonNull.INSTANCE);
			device.getAsJsonObject().add("sharedWith", new JsonArray());
		}
		// The copy lives in the temp directory and is deleted when the JVM exits; only its path is
		// handed to StandIn.logIn.
		File file = File.createTempFile("no-devices", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		StandIn.logIn(file.getPath());

		MainGuoTouActivity activity = Robolectric.buildActivity(MainGuoTouActivity.class).setup().get();
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25);
		// Only the outdoor field is waited on, since no device name can appear for this account.
		StandIn.idleUntil(() -> outPm25.getText().length() > 0);

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// A null latest toast means this test raised none: with an empty device list, neither
		// arrow has a name to show.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
