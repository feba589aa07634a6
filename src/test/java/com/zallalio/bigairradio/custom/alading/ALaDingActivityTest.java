/*
 * Runs ALaDingActivity under Robolectric against the server StandIn starts, logged in as the demo
 * account. The screen shows one device at a time and rolls on every 10 seconds; after a full round
 * it starts AdvImgActivity when a drive holding pictures has been mounted. The tests advance the
 * main looper's clock to drive that timing and read started activities from the shadow.
 */
package com.zallalio.bigairradio.custom.alading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.normal.AdvImgActivity;
import com.zallalio.bigairradio.util.MySDCard_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ALaDingActivityTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
	}

	/**
	 * These statics are cleared so that a drive mounted by one test leaves no images for the next.
	 */
	@After
	public void noStorage() {
		GlobalConsts.checkMountedUSB = false;
		GlobalConsts.imgsPath = null;
	}

	private static String text(ALaDingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDevicesOneAfterAnother() throws Exception {
		final ALaDingActivity activity = Robolectric.buildActivity(ALaDingActivity.class).setup().get();

		StandIn.idleUntil(() -> "54".equals(text(activity, R.id.in_co2_value)));
		// The device name is shown with two leading spaces, and temperature and humidity carry
		// their units.
		assertEquals("  办公室", text(activity, R.id.device_name));
		assertEquals("25℃", text(activity, R.id.in_temp_value));
		assertEquals("55%", text(activity, R.id.in_hum_value));
		assertEquals("0.05", text(activity, R.id.in_voc_value));
		assertEquals("72", text(activity, R.id.pollute_pm25_value_txt));

		// Two waits, as the name may change before the new device's reading is shown.
		StandIn.idleUntil(() -> "  会议室".equals(text(activity, R.id.device_name)));
		StandIn.idleUntil(() -> "128".equals(text(activity, R.id.in_co2_value)));
	}

	@Test
	public void menuKeepsTheShownDevice() throws Exception {
		final ALaDingActivity activity = Robolectric.buildActivity(ALaDingActivity.class).setup().get();
		StandIn.idleUntil(() -> "  办公室".equals(text(activity, R.id.device_name)));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));

		assertEquals("固定模式", ShadowToast.getTextOfLatestToast());
		// two more rounds of the 10 s roll, and time for the stand-in's answers
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			// The real sleep gives the network threads time to answer between the simulated
			// seconds.
			Thread.sleep(50);
		}
		assertEquals("  办公室", text(activity, R.id.device_name));
	}

	@Test
	public void storageImagesFollowARoundOfTheDevices() throws Exception {
		// Mounted before the activity is built, so the first round already has pictures to show
		// after it.
		mountADriveWithAPicture();

		final ALaDingActivity activity = Robolectric.buildActivity(ALaDingActivity.class).setup().get();
		StandIn.idleUntil(() -> "  办公室".equals(text(activity, R.id.device_name)));
		// three devices 10 s apart, then the slideshow 10 s after the round
		shadowOf(Looper.getMainLooper()).idleFor(45, TimeUnit.SECONDS);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdvImgActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void noSlideshowOverAPausedScreen() throws Exception {
		mountADriveWithAPicture();

		ActivityController<ALaDingActivity> controller = Robolectric.buildActivity(ALaDingActivity.class).setup();
		final ALaDingActivity activity = controller.get();
		StandIn.idleUntil(() -> "  办公室".equals(text(activity, R.id.device_name)));
		// the round of three devices is over and the slideshow is due 10 s later
		shadowOf(Looper.getMainLooper()).idleFor(32, TimeUnit.SECONDS);

		// Drains the activities started so far, so the check after the pause sees only ones
		// started later.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		controller.pause();
		// Runs past the moment the slideshow was due; a paused screen must start nothing.
		shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Puts one picture in the drive's AirRadio folder and mounts the drive, which HomeApplication hears. */
	private static void mountADriveWithAPicture() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The first path MySDCard_2 reports is used as the drive.
		String root = new MySDCard_2(ctx).getSDCardPaths().get(0);
		File images = new File(root, "AirRadio");
		images.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(images, "ad1.png"));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// Closed before the broadcast so the picture is fully written when it is found.
		out.close();
		ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(root))));
		// Idling delivers the broadcast to its receivers before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
