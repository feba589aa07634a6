/*
 * Runs FloatViewService under Robolectric and checks what its floating layout shows. Each test
 * sets static GlobalConsts fields after StandIn.logIn and creates the service. It then moves the
 * main looper's clock forward with idleFor and waits with StandIn.idleUntil until the watched
 * TextView has text before asserting. The outdoor tests go through outdoorView, which first writes
 * a copy of the StandInServer data with one series fixed by dataWithCityReading, and leave the
 * service in the controller field for the test to destroy.
 */
package com.zallalio.bigairradio.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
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

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {

	@Test
	public void floatingWindowShowsTheChosenDevicesReadings() throws Exception {
		StandIn.logIn();
		// GlobalConsts fields are static, so these values stay in place for later tests in the
		// same JVM unless reset.
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.CURRENT_SENSORID_NAME = "办公室";
		ServiceController<FloatViewService> controller = Robolectric.buildService(FloatViewService.class).create();
		TextView name = (TextView) controller.get().mFloatLayout.findViewById(R.id.device_name);
		TextView pm25 = (TextView) controller.get().mFloatLayout.findViewById(R.id.in_pm25_value);
		// Runs the tasks the service posts to the paused main looper within ten seconds of virtual
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		StandIn.idleUntil(() -> pm25.getText().length() > 0);
		assertEquals("办公室", name.getText().toString());
		// Only checks that the text is numeric: parseInt throws and fails the test unless the part
		// before the first dot is an integer, e.g. 54.3 gives 54.
		Integer.parseInt(pm25.getText().toString().split("\\.")[0]);
		controller.destroy();
	}

	/** The stand-in data with every city's series of the given key held at one value. */
	private static String dataWithCityReading(String key, String value) throws Exception {
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_DATA)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray values = new JsonArray();
		for (int i = 0; i < 4; i++) {
			// BigDecimal keeps the number as written, so 45.05 is serialised as 45.05.
			values.add(new BigDecimal(value));
		}
		for (JsonElement city : root.getAsJsonArray("cities")) {
			// Overwrites the values member of readings.<key> in every city with the same array; a
			// city without that object makes this throw.
			city.getAsJsonObject().getAsJsonObject("readings").getAsJsonObject(key).add("values", values);
		}
		Path file = Files.createTempFile("server-data", ".json");
		Files.write(file, root.toString().getBytes(StandardCharsets.UTF_8));
		return file.toString();
	}

	/**
	 * Set by outdoorView so each outdoor test can destroy the service it created.
	 */
	private ServiceController<FloatViewService> controller;

	private TextView outdoorView(String key, String value, int id) throws Exception {
		StandIn.logIn(dataWithCityReading(key, value));
		GlobalConsts.LOCATION = "郑州";
		controller = Robolectric.buildService(FloatViewService.class).create();
		TextView view = (TextView) controller.get().mFloatLayout.findViewById(id);
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		StandIn.idleUntil(() -> view.getText().length() > 0);
		return view;
	}

	@Test
	public void outdoorPm10IsColouredOnThePm10Scale() throws Exception {
		// PM10 120 is level 2 on the PM10 scale; the PM2.5 scale would call it level 4
		TextView pm10 = outdoorView("dd", "120", R.id.current_out_pm10);
		assertEquals("120", pm10.getText().toString());
		Resources res = pm10.getContext().getResources();
		assertEquals(res.getColor(R.color.level2), pm10.getCurrentTextColor());
		controller.destroy();
	}

	@Test
	public void outdoorDecimalReadingIsShownAsSent() throws Exception {
		TextView hum = outdoorView("ca", "45.05", R.id.current_out_hum);
		assertEquals("45.05", hum.getText().toString());
		controller.destroy();
	}
}
