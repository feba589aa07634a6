/*
 * Checks that CircleProgressBar, measured with an exact width of 300 and an unspecified height,
 * reports a measured height of 300, so it stays square when no height is imposed.
 */
package com.zallalio.bigairradio.otherview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

	@Test
	public void anUnlimitedHeightTakesTheWidth() throws Exception {
		CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication());
		// UNSPECIFIED with size 0 gives no height limit at all.
		bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(300, bar.getMeasuredHeight());
	}
}
