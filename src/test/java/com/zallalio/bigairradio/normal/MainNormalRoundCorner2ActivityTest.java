/*
 * Tests MainNormalRoundCorner2Activity under Robolectric. setUp logs in through StandIn, fills the
 * static device lists and current sensor in GlobalConsts, and saves the city preference before
 * building the activity, which reads them while it starts. tearDown pauses, stops and destroys the
 * activity after each test. The tests let the main looper run until server data appears in the
 * views and drive the custom menu with MENU keys and clicks. They then build the started history
 * or summary activity from the captured intent to check its charts and texts.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** The dashboard that DispSetting opens, its alerts, and the history and summary its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MainNormalRoundCorner2ActivityTest {

	/**
	 * Kept so tearDown can take this same activity through pause, stop and destroy.
	 */
	private ActivityController<MainNormalRoundCorner2Activity> controller;
	private MainNormalRoundCorner2Activity dashboard;

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
		// as the login, the device choice (ChoiceDeviceActivity_simple) and the city choice leave them
		GlobalConsts.DeviceCodeList = new ArrayList<String>(Arrays.asList("A0B1C2D3E4F5", "A0B1C2D3E4F6", "A0B1C2D3E4F7"));
		GlobalConsts.DeviceNameList = new ArrayList<String>(Arrays.asList("办公室", "会议室", "前台"));
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F5";
		GlobalConsts.CURRENT_SENSORID_NAME = "办公室";
		// The city goes into the "company" preferences under key "location"; the dashboard then
		// shows it as current_loc.
		PreferenceUtil.saveSharedPreferencesSingle(RuntimeEnvironment.getApplication(), "company", "location", "北京");
		controller = Robolectric.buildActivity(MainNormalRoundCorner2Activity.class).setup();
		dashboard = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * Reads a TextView's current text as a String, for exact comparisons.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Passes when the regex matches anywhere in the text; the text is the failure message, so a
	 * mismatch prints what was shown.
	 */
	private static void assertShows(String pattern, String text) {
		assertTrue(text, Pattern.compile(pattern).matcher(text).find());
	}

	/**
	 * Opens the menu with a MENU key-down, clicks the given item, and returns the intent the click
	 * started, or null if none was started.
	 */
	private Intent openFromMenu(int item) {
		dashboard.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		dashboard.findViewById(item).performClick();
		// MENU again closes the menu, which also ends its 30 s auto-hide countdown
		dashboard.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Takes the recorded intent off Robolectric's queue, so a later call sees only intents
		// started after this one.
		return shadowOf(dashboard).getNextStartedActivity();
	}

	@Test
	public void showsTheChosenDevicesReadingsAndTheCitysAirAndWeather() throws Exception {
		// Waits for both the indoor PM2.5 and the weather text, so no later assertion runs before
		// either update.
		StandIn.idleUntil(() -> text(dashboard, R.id.sensorValueText_pm25).equals("54")
				&& text(dashboard, R.id.current_weather).equals("晴"));
		assertEquals("办公室", text(dashboard, R.id.device_name));
		assertEquals("717", text(dashboard, R.id.sensorValueText_co2));
		assertEquals("25", text(dashboard, R.id.real_temp));
		assertEquals("55", text(dashboard, R.id.real_hum));
		assertEquals("北京", text(dashboard, R.id.current_loc));
		assertEquals("80", text(dashboard, R.id.current_aqi));
		assertEquals("59", text(dashboard, R.id.pollute_pm25_value_txt));
		assertEquals("19 ℃", text(dashboard, R.id.current_temp));
	}

	@Test
	public void speaksAndShowsAnAlertForADeviceOverTheLimit() throws Exception {
		// Taken after setup, so it is the instance the dashboard created.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// a batch of all devices every 11 s; an alert is spoken and pushed on every tenth batch that has one
		long end = System.currentTimeMillis() + 30000;
		// Each pass sleeps 20 ms of wall time and then advances the main looper by 1 s of
		// simulated time. Within the 30 s deadline that is up to about 1500 simulated seconds, far
		// more than ten 11 s batches (110 s).
		while (!String.valueOf(shadowOf(tts).getLastSpokenText()).contains("会议室 污染物超标")) {
			// Fails once the wall-clock deadline passes without the alert having been spoken.
			assertTrue("no alert spoken", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}
		NotificationManager nm = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
		// The alert's notification is the first one posted; its title and text carry the same
		// alert as the speech.
		Notification headsUp = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("预警提醒: ", headsUp.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertShows("会议室 污染物超标，请打开新风净化", headsUp.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void menuOpensTheSevenDayHistory() throws Exception {
		Intent intent = openFromMenu(R.id.custom_menu_sub_history);
		assertEquals(Normal_historyActivity.class.getName(), intent.getComponent().getClassName());
		Normal_historyActivity history = Robolectric.buildActivity(Normal_historyActivity.class, intent).setup().get();
		final LineChart pm25 = (LineChart) history.findViewById(R.id.chart_history_pm25);
		// A sixth label still reading "6" means the axis shows indices and not dates, so this
		// waits for the chart data and the date text.
		StandIn.idleUntil(() -> !pm25.getXAxis().getLabelText(6).equals("6") && text(history, R.id.in_datetime).length() > 0);
		// one point a day, the last seven days up to today
		Calendar day = Calendar.getInstance();
		// MM-dd is the axis label format: index 6 is today and index 0 is six days back, seven
		// points in all.
		SimpleDateFormat label = new SimpleDateFormat("MM-dd");
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()), text(history, R.id.in_datetime));
		assertEquals(label.format(day.getTime()), pm25.getXAxis().getLabelText(6));
		day.add(Calendar.DATE, -6);
		assertEquals(label.format(day.getTime()), pm25.getXAxis().getLabelText(0));
	}

	@Test
	public void menuOpensTheDayAndWeekSummary() throws Exception {
		// Waits for both dashboard values before opening the summary, so the values passed on are
		// the loaded ones: 54 indoors and AQI 80.
		StandIn.idleUntil(() -> text(dashboard, R.id.sensorValueText_pm25).equals("54")
				&& text(dashboard, R.id.current_aqi).equals("80"));
		Intent intent = openFromMenu(R.id.custom_menu_sub_summary);
		assertEquals(Normal_SummaryActivity.class.getName(), intent.getComponent().getClassName());
		Normal_SummaryActivity summary = Robolectric.buildActivity(Normal_SummaryActivity.class, intent).setup().get();
		StandIn.idleUntil(() -> text(summary, R.id.inner_hint_pm25_total).length() > 0
				&& text(summary, R.id.outer_hint_pm25_total).length() > 0
				&& text(summary, R.id.inner_hint_pm25_week_total).length() > 0
				&& text(summary, R.id.outer_hint_pm25_week_total).length() > 0);
		// outdoors 59, indoors 54
		assertShows("可以少吸入 50 微克PM2.5", text(summary, R.id.inner_hint_pm25));
		// A full day of monitoring reads 24.00 hours, with two decimals.
		assertShows("共持续监测 24\\.00 小时", text(summary, R.id.inner_hint_pm25_total));
		assertShows("北京 从昨天截止到现在", text(summary, R.id.outer_hint_pm25_total));
		// For the week only the form is checked: digits, a point and two decimals.
		assertShows("共持续监测 \\d+\\.\\d\\d 天", text(summary, R.id.inner_hint_pm25_week_total));
		assertShows("北京 最近这周", text(summary, R.id.outer_hint_pm25_week_total));
	}

	/** PM10 120 is level 2 on the PM10 scale, where the PM2.5 scale would make it level 4. */
	@Test
	public void gradesOutdoorPm10OnThePm10Scale() throws Exception {
		// StandIn.pm10Bar returns the drawable chosen for the given outdoor PM10 value, here 120.
		assertEquals(R.drawable.uicornerbg_air_level2, StandIn.pm10Bar(dashboard, "120"));
	}
}
