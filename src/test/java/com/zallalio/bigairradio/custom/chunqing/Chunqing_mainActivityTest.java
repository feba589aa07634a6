/*
 * Robolectric tests of Chunqing_mainActivity for device A0B1C2D3E4F6. The first waits for the
 * overall state and the outdoor PM2.5, then fetches the same device's reading through
 * NetAccessUtil.requestRealNew to derive the expected texts. It checks the harmful state, then
 * sets 30 protected days through the dialog opened by ENTER. The second test feeds readings
 * straight to the activity's handler to check that an empty VOC value resets the VOC state.
 */
package com.zallalio.bigairradio.custom.chunqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Chunqing_mainActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.logIn();
		GlobalConsts.CURRENT_SENSORID = "A0B1C2D3E4F6";
		GlobalConsts.LOCATION = "郑州";
	}

	/** The chosen device's PM2.5 (over 75) turns the screen to its harmful state; ENTER edits the protected days. */
	@Test
	public void showsTheDeviceStateAndEditsTheProtectedDays() throws Exception {
		final Chunqing_mainActivity activity = Robolectric.buildActivity(Chunqing_mainActivity.class).setup().get();
		final TextView total = (TextView) activity.findViewById(R.id.total_state);
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25_value);

		StandIn.idleUntil(() -> total.getText().length() > 0 && outPm25.getText().length() > 0);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DEVICEID", "A0B1C2D3E4F6");
		// The reading is fetched again here, so the expected texts come from the same data the
		// screen shows rather than from literals.
		DeviceNewPO po = NetAccessUtil.requestRealNew(params);
		// Readings arrive as decimal text and are rounded: "75.6" gives 76, which passes the
		// over-75 check.
		int pm25 = Math.round(Float.parseFloat(po.getAir_value()));
		assertTrue(pm25 > 75);
		assertEquals("异常", total.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_harm).getVisibility());
		assertEquals(ChunqingUtil.getPM25Solution(pm25), ((TextView) activity.findViewById(R.id.in_pm25_state)).getText().toString());
		assertEquals(ChunqingUtil.getTempSolution(Math.round(Float.parseFloat(po.getTemp_value()))),
				((TextView) activity.findViewById(R.id.in_temp_state)).getText().toString());

		activity.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("30");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper tasks the click posted before the label and the saved date are
		// read.
		shadowOf(activity.getMainLooper()).idle();

		assertEquals("30", ((TextView) activity.findViewById(R.id.protect_day)).getText().toString());
		// The saved value must match DateUtils.getNDaysBefore(now, -30) in preference file
		// "chunqin" under key "protect_day", so both the label and the stored date follow the
		// entry.
		assertEquals(DateUtils.getNDaysBefore(new Date(), -30),
				PreferenceUtil.getSharedPreferencesSingle(activity, "chunqin", "protect_day"));
	}

	/** A reading without VOC after one with it empties the VOC state instead of keeping the old text. */
	@Test
	public void emptyVocClearsTheVocState() throws Exception {
		Chunqing_mainActivity activity = Robolectric.buildActivity(Chunqing_mainActivity.class).setup().get();
		TextView vocState = (TextView) activity.findViewById(R.id.in_voc_state);
		DeviceNewPO po = new DeviceNewPO();
		po.setVoc_value("10");
		// Message what 1 carrying a DeviceNewPO is handed straight to handleMessage, so the labels
		// change at once without running the looper.
		StandIn.handler(activity).handleMessage(Message.obtain(null, 1, po));
		// The first message puts a VOC state in place, so the second one proves that state is
		// replaced and was not just never set.
		assertEquals(ChunqingUtil.getVocSolution(10), vocState.getText().toString());

		po = new DeviceNewPO();
		// Only the VOC field is set; every other field keeps what a new DeviceNewPO starts with.
		po.setVoc_value("");
		StandIn.handler(activity).handleMessage(Message.obtain(null, 1, po));
		assertEquals("--", vocState.getText().toString());
	}

}
