package com.zallalio.bigairradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command, not part of the default test run: starts the stand-in server, launches the
 * launcher activity (or the one named by -Dstart.activity) under Robolectric, lets the main looper run as a
 * device would for -Dstart.seconds, follows each screen it starts and saves a screenshot of each under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {

	@Test
	public void run() throws Exception {
		StandIn.start();
		String name = System.getProperty("start.activity", "com.zallalio.bigairradio.start.WelcomeActivity");
		int seconds = Integer.getInteger("start.seconds", 30);
		File dir = new File("target/screens");
		dir.mkdirs();
		Intent intent = new Intent().setClassName("com.zallalio.bigairradio", name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		int shot = 0;
		for (int s = 0; s <= seconds; s++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Only the app's own screens are followed; a system screen such as the permission request is not.
			if (next != null && next.getComponent() != null) {
				save(activity, new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName())));
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			// A device draws as time goes on; an animation that starts when first drawn (a list's layout
			// animation) starts here, not in the screenshot.
			draw(activity);
		}
		save(activity, new File(dir, String.format("%02d-%s.png", shot, activity.getClass().getSimpleName())));
	}

	private static void save(Activity activity, File file) throws Exception {
		Bitmap bitmap = draw(activity);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}

	private static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1920, 1080);
		// Animations are drawn at the window's drawing time, which Robolectric, drawing no frames, leaves at 0.
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}
}
