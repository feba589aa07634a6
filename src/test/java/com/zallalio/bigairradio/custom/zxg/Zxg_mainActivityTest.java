/*
 * Tests Zxg_mainActivity, which shows devices in pairs: the first device's air readings beside the
 * second one's negative ions. MENU switches to fixed mode. It shows a toast and stores auto_change
 * "false" and change_index "0" under custom_lanyundong. With a video.mp4 on the first storage
 * path, the rotation starts VideoActivity after one round of pairs.
 */
package com.zallalio.bigairradio.custom.zxg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.util.MySDCard_2;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Zxg_mainActivityTest {

	@Before
	public void server() throws Exception {
		StandIn.logIn();
	}

	@Test
	public void showsAirAndIonDevicePairAndMenuFixesIt() throws Exception {
		Zxg_mainActivity activity = Robolectric.buildActivity(Zxg_mainActivity.class).setup().get();
		final TextView pm25 = (TextView) activity.findViewById(R.id.in_pm25_value);
		final TextView ions = (TextView) activity.findViewById(R.id.in_fylz_value);

		// Both halves of the pair start as "--", so the wait lasts until the air device and the
		// ion device have each been filled.
		StandIn.idleUntil(() -> !pm25.getText().toString().equals("--") && !ions.getText().toString().equals("--"));
		// the first pair: 办公室 for the air, 会议室 for the negative ions (7200 per cm³: the second picture)
		assertEquals("  办公室", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
		assertEquals("54", pm25.getText().toString());
		assertEquals("7200", ions.getText().toString());
		assertEquals("避暑山庄", ((TextView) activity.findViewById(R.id.out_fylz_title)).getText().toString());

		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// The toast and both saved values must all result from this single key-up.
		assertEquals("固定模式", ShadowToast.getTextOfLatestToast());
		assertEquals("false", PreferenceUtil.getSharedPreferencesSingle(activity, "custom_lanyundong", "auto_change"));
		assertEquals("0", PreferenceUtil.getSharedPreferencesSingle(activity, "custom_lanyundong", "change_index"));
	}

	@Test
	public void playsTheVideoAfterARoundOfPairs() throws Exception {
		String card = new MySDCard_2(RuntimeEnvironment.getApplication()).getSDCardPaths().get(0);
		// createNewFile leaves an empty file; the screen is only expected to find it, not to read
		// it.
		new File(card, "video.mp4").createNewFile();
		Zxg_mainActivity activity = Robolectric.buildActivity(Zxg_mainActivity.class).setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.device_name);
		// The 25 s below are counted from a screen that already shows its first pair.
		StandIn.idleUntil(() -> name.getText().length() > 0);

		// pairs 0-1 and 2 of the three devices, 10 s each, then the video
		shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.SECONDS);
		assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
