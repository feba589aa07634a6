/*
 * Checks with Robolectric that pressing MENU on MainWebActivity ends with the web view loading the
 * URL that PreferenceUtil saved after the TV authorisation. The class-level setup calls
 * StandIn.start() once. The test then waits until a URL is saved, compares it with the web view's
 * last load and checks its fixed part.
 */
package com.zallalio.bigairradio.netbigscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest {

	/**
	 * Runs once for the whole class, so StandIn.start() has been called before any activity is
	 * built.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandIn.start();
	}

	/** MENU shows the TV QR code; once the TV is authorised the page it was given is loaded and kept. */
	@Test
	public void loadsTheUrlOfTheTvAuthorisation() throws Exception {
		final MainWebActivity activity = Robolectric.buildActivity(MainWebActivity.class).setup().get();
		final WebView web = (WebView) activity.findViewById(R.id.webView1);

		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Waits through StandIn.idleUntil until the saved URL is non-empty, which marks the
		// authorisation as done.
		StandIn.idleUntil(() -> PreferenceUtil.getURL(activity).length() > 0);

		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(url, PreferenceUtil.getURL(activity));
		// Everything from &SESSIONID on is cut off, so only the prefix ending in USERID=U0001 is
		// compared, whatever session id follows.
		assertEquals("http://api.example/smart/home/bigscreen/advertise/advertise.html?USERID=U0001", url.replaceAll("&SESSIONID=.*", ""));
	}
}
