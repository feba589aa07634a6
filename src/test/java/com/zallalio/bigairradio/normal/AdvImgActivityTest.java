/*
 * Tests AdvImgActivity, which reads the picture list and index held in static GlobalConsts fields.
 * The first test writes two real PNG files into a temporary folder and points
 * GlobalConsts.imgsPath at them. It then checks that opening the activity advances imgPosition and
 * that the main looper's clock finishes the activity after six seconds. The second test clears the
 * list and expects the activity to finish at once. Both tests set the statics before building the
 * activity.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.zallalio.bigairradio.constant.GlobalConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvImgActivityTest {

	@Rule
	public TemporaryFolder usb = new TemporaryFolder();

	/** Each opening shows the next picture of the USB drive for 6 s, then closes. */
	@Test
	public void showsTheNextPictureForSixSeconds() throws Exception {
		GlobalConsts.imgsPath = new ArrayList<String>();
		for (String name : new String[] {"1.png", "2.png"}) {
			File file = usb.newFile(name);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// A 16x9 ARGB bitmap compressed to PNG gives each file decodable image content.
				Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			GlobalConsts.imgsPath.add(file.getPath());
		}
		// The activity moves the index from 0 to 1, the next picture.
		GlobalConsts.imgPosition = 0;

		AdvImgActivity activity = Robolectric.buildActivity(AdvImgActivity.class).setup().get();

		assertEquals(1, GlobalConsts.imgPosition);
		// Five seconds of looper time is too short to close the activity; one more second reaches
		// six and it finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
	}

	/** With no USB drive read yet there is nothing to show, and the screen closes at once. */
	@Test
	public void closesAtOnceWithoutPictures() {
		// With a null list and index -1, the activity finishes during setup without the looper
		// being run.
		GlobalConsts.imgsPath = null;
		GlobalConsts.imgPosition = -1;

		AdvImgActivity activity = Robolectric.buildActivity(AdvImgActivity.class).setup().get();

		assertTrue(activity.isFinishing());
	}
}
