/*
 * Tests Location_Activity. Picking the first hot city stores it as company/location and finishes
 * the screen. A BaseMapDemo built afterwards must show that city and its PM2.5. Building and
 * destroying the screen twice must leave the hot cities with the same names in the same places.
 */
package com.zallalio.bigairradio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.mapbigscreen.BaseMapDemo;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Location_ActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.logIn();
	}

	/** Clicking a hot city keeps it as the location; the weather shown afterwards is that city's. */
	@Test
	public void choosingACityDrivesTheWeather() throws Exception {
		Location_Activity location = Robolectric.buildActivity(Location_Activity.class).setup().get();
		GridView grid = (GridView) location.findViewById(R.id.gridview);
		// Item 0 is checked before the click, so the click below is known to choose 北京.
		assertEquals("北京", grid.getAdapter().getItem(0));

		// performItemClick at position 0 calls the grid's item handling as a tap on the first cell
		// would.
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		assertTrue(location.isFinishing());
		assertEquals("北京", PreferenceUtil.getSharedPreferencesCompany(location, "company", "location"));

		// Built only after the choice, so it starts from the stored city.
		BaseMapDemo map = Robolectric.buildActivity(BaseMapDemo.class).setup().get();
		final TextView weather = (TextView) map.findViewById(R.id.current_weather);
		StandIn.idleUntil(() -> weather.getText().length() > 0);
		assertEquals("北京", ((TextView) map.findViewById(R.id.current_loc)).getText().toString());
		// 59: the latest PM2.5 of 北京 in stubs/server-data.json (郑州, the default city, has 72)
		assertTrue(weather.getText().toString(), weather.getText().toString().contains("PM25：59"));
	}

	/** The hot cities saved on leaving come back with the same names. */
	@Test
	public void savedCitiesReloadUnchanged() throws Exception {
		// Two full lifecycles: the first saves the list on leaving, and the second loads it and
		// saves it again. Any change made by a save-and-load cycle would therefore show in the
		// third instance.
		Robolectric.buildActivity(Location_Activity.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(Location_Activity.class).setup().pause().stop().destroy();

		Location_Activity location = Robolectric.buildActivity(Location_Activity.class).setup().get();
		GridView grid = (GridView) location.findViewById(R.id.gridview);
		// 上海 at index 1 checks both order and name after the two cycles.
		assertEquals("上海", grid.getAdapter().getItem(1));
	}
}
