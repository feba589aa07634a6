/*
 * Robolectric test of BeierDetailNewActivity. It waits for the indoor readings, the three-item
 * grid and an outdoor AQI, then presses RIGHT to swap the weather view for the city picker. It
 * picks 北京 from the expandable list and expects both city labels to change and the AQI text to
 * differ from its first value. GlobalConsts.LOCATION is a static field shared by every test, so it
 * is emptied both before and after.
 */
package com.zallalio.bigairradio.custom.beier;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeierDetailNewActivityTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
	}

	@After
	public void resetCity() {
		GlobalConsts.LOCATION = "";
	}

	/** The devices' readings in the panel and the grid; RIGHT opens the city picker, whose city then drives the weather. */
	@Test
	public void rightOpensTheCityPickerAndACityChangesTheWeather() throws Exception {
		final BeierDetailNewActivity activity = Robolectric.buildActivity(BeierDetailNewActivity.class).setup().get();
		final TextView air = (TextView) activity.findViewById(R.id.current_air_value);
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);
		final TextView aqi = (TextView) activity.findViewById(R.id.current_out_aqi);

		// Each of these parts is checked in one condition, so the wait lasts until all hold: the
		// PM2.5 text, an adapter, exactly three grid items and a non-empty AQI.
		StandIn.idleUntil(() -> air.getText().toString().equals("54") && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 3 && aqi.getText().length() > 0);
		assertEquals("良", ((TextView) activity.findViewById(R.id.current_air_state)).getText().toString());
		assertEquals("717", ((TextView) activity.findViewById(R.id.current_co2_value)).getText().toString());
		// Kept so the end of the test can tell the new city's AQI from the one shown first.
		final String zhengzhouAqi = aqi.getText().toString();

		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.location_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.weather_view).getVisibility());

		ExpandableListView cities = (ExpandableListView) activity.findViewById(R.id.expandableListView);
		// The group and child indexes are found by scanning for their labels rather than fixed, so
		// the test holds if the city list gains or reorders entries.
		int group = 0;
		while (!cities.getExpandableListAdapter().getGroup(group).equals("B")) {
			group++;
		}
		int child = 0;
		while (!cities.getExpandableListAdapter().getChild(group, child).equals("北京")) {
			child++;
		}
		// The group must be expanded first: a collapsed group's children have no flat list
		// position, and getFlatListPosition returns -1 for them.
		cities.expandGroup(group);
		// The click is sent by flat position, the way a tap on that row reaches the list.
		cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		assertEquals("当前城市 : 北京", ((TextView) activity.findViewById(R.id.select_location_title)).getText().toString());
		assertEquals("北京", ((TextView) activity.findViewById(R.id.current_loc)).getText().toString());
		// This is a wait, not an assertion, because the new city's weather can arrive after the
		// click returns.
		StandIn.idleUntil(() -> !aqi.getText().toString().equals(zhengzhouAqi));
	}
}
