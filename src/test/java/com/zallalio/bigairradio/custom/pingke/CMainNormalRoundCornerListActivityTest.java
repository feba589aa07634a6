/*
 * Exercises CMainNormalRoundCornerListActivity through one ActivityController per test. setUp logs
 * in, stores 郑州 as company/location and then builds the screen, and tearDown takes that same
 * instance through pause, stop and destroy. One test follows the roll from the first listed
 * monitor to the second, checking GlobalConsts.CURRENT_SENSORID at each step. The other drives the
 * city picker with MENU, a child click, BACK and LEFT.
 */
package com.zallalio.bigairradio.custom.pingke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.Location_Activity;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The customer dashboard: its own device list, a roll every 30 s that sets the current device, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class CMainNormalRoundCornerListActivityTest {

	/**
	 * Kept so that tearDown ends the very instance setUp built.
	 */
	private ActivityController<CMainNormalRoundCornerListActivity> controller;
	private CMainNormalRoundCornerListActivity screen;

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
		Context ctx = RuntimeEnvironment.getApplication();
		// as the city choice leaves it
		PreferenceUtil.saveSharedPreferencesSingle(ctx, "company", "location", "郑州");
		// The location is saved before setup(), so the screen already finds 郑州 while it is
		// created.
		controller = Robolectric.buildActivity(CMainNormalRoundCornerListActivity.class).setup();
		screen = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * Casts the view to TextView, so an id that is missing from the layout or names another view
	 * type makes the test throw instead of fail an assertion.
	 */
	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void rollsToTheNextDeviceAndShowsItsLast24Hours() throws Exception {
		final ListView devices = (ListView) screen.findViewById(R.id.sensorList);
		final BarChart chart = (BarChart) screen.findViewById(R.id.chart_history);
		// the template logo and picture of the account
		StandIn.idleUntil(() -> ((ImageView) screen.findViewById(R.id.logo)).getDrawable() != null
				&& ((ImageView) screen.findViewById(R.id.share_device)).getDrawable() != null
				&& text(R.id.current_aqi).length() > 0 && text(R.id.current_weather).length() > 0);
		// A second wait for the first device's PM2.5 and its history. The X-axis label at index 15
		// contains ':' only once the chart's labels hold clock times.
		StandIn.idleUntil(() -> text(R.id.sensorValueText_pm25).equals("54") && chart.getXAxis().getLabelText(15).contains(":"));
		// the monitors of the account (a fresh-air controller is not listed)
		assertEquals(2, devices.getAdapter().getCount());
		assertEquals("办公室", devices.getAdapter().getItem(0));
		// The roll has not moved yet, so the current sensor is still that of row 0.
		assertEquals("A0B1C2D3E4F5", GlobalConsts.CURRENT_SENSORID);
		// Waiting for 40 means waiting for the next roll. That value is 前台's PM2.5, and the
		// current sensor must follow the row now shown.
		StandIn.idleUntil(() -> text(R.id.sensorValueText_pm25).equals("40"));
		assertEquals("前台", devices.getAdapter().getItem(1));
		assertEquals("A0B1C2D3E4F7", GlobalConsts.CURRENT_SENSORID);
	}

	@Test
	public void menuShowsTheCityPickerAndLeftOpensTheCityChoice() throws Exception {
		// The screen is driven by key-up events here, and the same holds for BACK and LEFT below.
		screen.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.location_view).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.middle_view).getVisibility());
		ExpandableListView cities = (ExpandableListView) screen.findViewById(R.id.expandableListView);
		// Group 1 is expanded first, because getFlatListPosition only finds a child whose group is
		// open.
		cities.expandGroup(1);
		String city = (String) cities.getExpandableListAdapter().getChild(1, 0);
		// Clicking the flat position of child (1, 0) reaches the list's child click handling. The
		// chosen name must then appear in GlobalConsts.LOCATION, in current_loc and at the end of
		// the picker title.
		cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertEquals(city, GlobalConsts.LOCATION);
		assertEquals(city, text(R.id.current_loc));
		assertTrue(text(R.id.select_location_title).endsWith(city));
		// BACK must bring the middle view back before LEFT is sent to the main layout.
		screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.middle_view).getVisibility());
		screen.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(Location_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
