/*
 * Checks that MonitorMainActivity loads the URL saved with PreferenceUtil.saveURL into both of its
 * web views. The URL is saved in the application's preferences before the activity is built.
 */
package com.zallalio.bigairradio.normal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorMainActivityTest {

	/** Both web panes show the address that the TV authorisation saved. */
	@Test
	public void panesLoadTheSavedUrl() {
		String saved = "http://api.example/smart/home/bigscreen/advertise/advertise.html?USERID=U0001&SESSIONID=S0001DEMO";
		// Saved before the activity is built, so setup finds it.
		PreferenceUtil.saveURL(RuntimeEnvironment.getApplication(), saved);

		MonitorMainActivity activity = Robolectric.buildActivity(MonitorMainActivity.class).setup().get();

		assertEquals(saved, shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
		// The second pane gets the same full address, session id included.
		assertEquals(saved, shadowOf((WebView) activity.findViewById(R.id.webView2)).getLastLoadedUrl());
	}
}
