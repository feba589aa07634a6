/*
 * Checks MainYiliActivity. It shows the first device beside 北京's outdoor air, and CO2 in the
 * shared slot under its own title. A click on the QR image moves to the next device, toasting its
 * name and saving its index under ewm/current_index. A new QR picture is then loaded into the same
 * ImageView.
 */
package com.zallalio.bigairradio.custom.yili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainYiliActivityTest {

	@Before
	public void server() throws Exception {
		StandIn.logIn();
	}

	@Test
	public void showsDeviceAndBeijingAndClickTurnsToNextDeviceQr() throws Exception {
		final MainYiliActivity activity = Robolectric.buildActivity(MainYiliActivity.class).setup().get();
		final TextView name = (TextView) activity.findViewById(R.id.device_name);
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25);
		final ImageView qr = (ImageView) activity.findViewById(R.id.shareEwm);

		// All three conditions are waited on together, so the checks below start only once the
		// name, the outdoor value and the QR picture are all set.
		StandIn.idleUntil(() -> name.getText().length() > 0 && outPm25.getText().length() > 0 && qr.getDrawable() != null);
		// the account's first device; outdoors always 北京 (latest PM2.5 59)
		assertEquals("办公室", name.getText().toString());
		assertEquals("59", outPm25.getText().toString());
		// 办公室 has PM10 and CO2; CO2, written last into the shared slot, shows under its own title
		final TextView co2State = (TextView) activity.findViewById(R.id.inner_co2_state);
		StandIn.idleUntil(() -> co2State.getText().length() > 0);
		assertEquals("CO2", ((TextView) activity.findViewById(R.id.inner_co2_title)).getText().toString());

		// the QR code of the next device, remembered for the next start
		qr.setImageDrawable(null);
		// The drawable was cleared just before the click, so the later wait for a non-null
		// drawable passes only once the next device's code is set.
		qr.performClick();
		assertEquals("会议室", ShadowToast.getTextOfLatestToast());
		// The index moves from 0 for 办公室 to 1 for 会议室 and is read back as the string "1".
		assertEquals("1", PreferenceUtil.getSharedPreferencesSingle(activity, "ewm", "current_index"));
		StandIn.idleUntil(() -> qr.getDrawable() != null);
		assertNotNull(qr.getDrawable());
	}
}
