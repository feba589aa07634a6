/*
 * Checks that a DPAD_RIGHT key-down sent to DoubleLogoMainActivity starts Location_Activity, read
 * from Robolectric's record of the next started intent.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.zallalio.bigairradio.home.Location_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleLogoMainActivityTest {

	/** The right key of the dashboards built on BaseActivity opens the city choice. */
	@Test
	public void rightKeyOpensTheCityChoice() {
		DoubleLogoMainActivity activity = Robolectric.buildActivity(DoubleLogoMainActivity.class).setup().get();

		// The key goes through dispatchKeyEvent rather than onKeyDown, so the activity's full key
		// dispatch handles it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

		assertEquals(Location_Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
