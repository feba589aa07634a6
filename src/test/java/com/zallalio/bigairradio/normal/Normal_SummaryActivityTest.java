/*
 * Tests the texts of Normal_SummaryActivity, built directly from an intent with OUT, IN and AQI
 * extras. risingData rewrites the server's JSON so that 办公室 and 北京 have steadily rising daily
 * PM2.5, writes it to a temp file and hands the path to StandIn.logIn. The first test then checks
 * which dates the texts name. The second test uses the normal data with indoor 50 and outdoor 30
 * to check the worse-indoors wording.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Normal_SummaryActivityTest {

	/** The server's data with PM2.5 of 办公室 and 北京 rising day by day, so each period's first sample is its lowest. */
	private static String risingData() throws Exception {
		// The path is relative to the working directory the tests run in.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Eight daily values (every 1440 minutes, one day), lowest first: 30 is the oldest and 137
		// the newest, the same value later passed as OUT and IN.
		JsonObject rising = JsonParser.parseString("{\"every\": 1440, \"values\": [30, 41, 52, 63, 74, 85, 96, 137]}").getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("devices")) {
			if (e.getAsJsonObject().get("deviceId").getAsString().equals("A0B1C2D3E4F5")) {
				// JsonObject.add replaces the device's "D8" member with the rising series; the
				// city's member below is keyed "d8".
				e.getAsJsonObject().getAsJsonObject("readings").add("D8", rising);
			}
		}
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (e.getAsJsonObject().get("name").getAsString().equals("北京")) {
				e.getAsJsonObject().getAsJsonObject("readings").add("d8", rising);
			}
		}
		// A new temp file, deleted when the JVM exits.
		File file = File.createTempFile("rising", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Formats the date daysAgo days before today as MM-dd; for example day(1) is yesterday's month
	 * and day.
	 */
	private static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat("MM-dd").format(c.getTime());
	}

	/** The lowest value's date is the only one of these days that the texts show (the highest is today). */
	@Test
	public void summaryNamesTheTimeOfALowestFirstSample() throws Exception {
		// Logs in with the rewritten data file in place of the default one.
		StandIn.logIn(risingData());
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.LOCATION = "北京";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Normal_SummaryActivity.class)
				.putExtra("OUT", 137).putExtra("IN", 137).putExtra("AQI", 180);
		Normal_SummaryActivity summary = Robolectric.buildActivity(Normal_SummaryActivity.class, intent).setup().get();
		TextView inWeek = (TextView) summary.findViewById(R.id.inner_hint_pm25_week_total);
		TextView outDay = (TextView) summary.findViewById(R.id.outer_hint_pm25_total);
		TextView outWeek = (TextView) summary.findViewById(R.id.outer_hint_pm25_week_total);
		StandIn.idleUntil(() -> inWeek.getText().length() > 0 && outDay.getText().length() > 0 && outWeek.getText().length() > 0);
		// Over the week the lowest, first sample is six days back; an opening bracket, the date
		// and a space mark where the time is named.
		assertTrue(inWeek.getText().toString(), inWeek.getText().toString().contains("[" + day(6) + " "));
		// The day period runs from yesterday, so its lowest, first sample is yesterday's.
		assertTrue(outDay.getText().toString(), outDay.getText().toString().contains("[" + day(1) + " "));
		assertTrue(outWeek.getText().toString(), outWeek.getText().toString().contains("[" + day(6) + " "));
	}

	/** Indoors 50 and outdoors 30: the text says the indoor air is worse, by 200 micrograms a day. */
	@Test
	public void summarySaysHowMuchWorseTheIndoorAirIs() throws Exception {
		StandIn.logIn();
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.LOCATION = "北京";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Normal_SummaryActivity.class)
				.putExtra("OUT", 30).putExtra("IN", 50).putExtra("AQI", 40);
		Normal_SummaryActivity summary = Robolectric.buildActivity(Normal_SummaryActivity.class, intent).setup().get();
		String hint = ((TextView) summary.findViewById(R.id.inner_hint_pm25)).getText().toString();
		assertTrue(hint, hint.contains("室内空气质量低于室外 200微克PM2.5"));
	}
}
