/*
 * Robolectric tests of ChaoGaoHuanBaoMain. The first waits for the indoor PM2.5, the three-row
 * list and the wind level, then checks that eight digit switches spell out the total of the list's
 * values. It then presses DOWN and types a station code into the dialog. It expects the code shown
 * in upper case, stored as typed, and new weather to follow. The second test grades a PM10 value
 * through StandIn.pm10Bar.
 */
package com.zallalio.bigairradio.custom.chaogaohuanbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.otherview.MTextSwitchView;
import com.zallalio.bigairradio.po.HeatTempPO;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChaoGaoHuanBaoMainTest {

	@Before
	public void logIn() throws Exception {
		StandIn.logIn();
		GlobalConsts.LOCATION = "";
	}

	/** The PM2.5 state, the sorted readings and their total; DOWN sets the outdoor station, whose data then shows. */
	@Test
	public void downSetsTheOutdoorStation() throws Exception {
		final ChaoGaoHuanBaoMain activity = Robolectric.buildActivity(ChaoGaoHuanBaoMain.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.sensorList);
		final TextView pm25 = (TextView) activity.findViewById(R.id.in_pm25_value);
		final TextView code = (TextView) activity.findViewById(R.id.device_code);
		final TextView wind = (TextView) activity.findViewById(R.id.suggest_wind_level);
		// Checked before any wait, so this is the label shown before a station has been set.
		assertEquals("中国气象台", code.getText().toString());

		StandIn.idleUntil(() -> list.getAdapter() != null && pm25.getText().toString().equals("54")
				&& wind.getText().toString().equals("3级"));
		assertEquals("良好", ((TextView) activity.findViewById(R.id.in_pm25_state)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("会议室", ((HeatTempPO) list.getAdapter().getItem(0)).getDeviceName());
		assertEquals("前台", ((HeatTempPO) list.getAdapter().getItem(2)).getDeviceName());
		// The total adds each row's temp value as an int; text that is not a number makes parseInt
		// throw.
		int sum = 0;
		for (int i = 0; i < 3; i++) {
			sum += Integer.parseInt(((HeatTempPO) list.getAdapter().getItem(i)).getTempValue());
		}
		StringBuilder total = new StringBuilder();
		for (int id : new int[] {R.id.textSwitch1, R.id.textSwitch2, R.id.textSwitch3, R.id.textSwitch4,
				R.id.textSwitch5, R.id.textSwitch6, R.id.textSwitch7, R.id.textSwitch8}) {
			// getCurrentView is the child the switcher is showing right now, so each digit is read
			// as it stands after the wait.
			total.append(((TextView) ((MTextSwitchView) activity.findViewById(id)).getCurrentView()).getText());
		}
		// Each switch shows one digit of the total padded to eight places; a total of 1234 would
		// read 0,0,0,0,1,2,3,4 from textSwitch1 to textSwitch8.
		assertEquals(String.format("%08d", sum), total.toString());

		activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
		// The key opens a dialog; it is the latest one Robolectric tracked, and its custom view is
		// the code field.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("xc0001");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks the click posted to the main looper, so the code label is updated before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The label shows the code in upper case, while the stored preference checked below keeps
		// the lower-case text as typed.
		assertEquals("XC0001", code.getText().toString());
		StandIn.idleUntil(() -> wind.getText().toString().equals("4级"));
		// Read from preference file "DEVICE" under key "OUT".
		assertEquals("xc0001", PreferenceUtil.getSharedPreferencesCompany(activity, "DEVICE", "OUT"));
	}

	/** PM10 120 is level 2 on the PM10 scale, where the PM2.5 scale would make it level 4. */
	@Test
	public void gradesOutdoorPm10OnThePm10Scale() throws Exception {
		// pm10Bar gets a built activity and the reading as text; the expected result is a drawable
		// resource id.
		assertEquals(R.drawable.uicornerbg_air_level2, StandIn.pm10Bar(Robolectric.buildActivity(ChaoGaoHuanBaoMain.class).setup().get(), "120"));
	}
}
