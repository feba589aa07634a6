/*
 * Robolectric tests of DianxingMainActivity. The first waits until the list shows every bound
 * device with a PM2.5 value and the outdoor PM2.5 is filled. It compares each row with fresh
 * NetAccessUtil replies, then checks the update-time prefix and the two-press exit on BACK. The
 * second hands an outdoor-air object to the activity's handler and reads the CO and PM2.5 labels.
 */
package com.zallalio.bigairradio.custom.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;
import com.zallalio.bigairradio.po.DevicePO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DianxingMainActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.logIn();
	}

	/** The grid lists the account's devices with their PM2.5 and the outdoor air; BACK twice leaves. */
	@Test
	public void listsTheDevicesReadingsAndLeavesOnDoubleBack() throws Exception {
		final DianxingMainActivity activity = Robolectric.buildActivity(DianxingMainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.sensorList);
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25);

		// allRead keeps the wait going while any item's PM2.5 text is still empty, so the row
		// checks see filled values.
		StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && allRead(list)
				&& outPm25.getText().length() > 0);
		// The bound devices are fetched again to get the expected count, names and ids.
		List<DevicePO> devices = NetAccessUtil.requestBindDevice(activity);
		assertEquals(devices.size(), list.getAdapter().getCount());
		for (int i = 0; i < devices.size(); i++) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("DEVICEID", devices.get(i).getDeviceId());
			// Rows are matched by index, so the list must keep the order that requestBindDevice
			// returns.
			assertEquals(devices.get(i).getName(), text(list, i, R.id.item_name));
			assertEquals(NetAccessUtil.requestRealNew(params).getAir_value(), text(list, i, R.id.item_value));
		}
		assertTrue(((TextView) activity.findViewById(R.id.updatetime)).getText().toString().startsWith("更新时间"));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Reads a label inside a row by child index; getChildAt only counts rows that are currently
	 * laid out, so the row must be among them.
	 */
	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Returns true only when every item's air value is non-empty; an empty list also gives true,
	 * which is why the wait also needs a count above zero.
	 */
	private static boolean allRead(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((DeviceNewPO) list.getAdapter().getItem(i)).getAir_value().length() == 0) {
				return false;
			}
		}
		return true;
	}

	/** A CO value with a zero after the point is shown as it came, not with that ".0" cut out. */
	@Test
	public void showsOutdoorCoAsItCame() throws Exception {
		DianxingMainActivity activity = Robolectric.buildActivity(DianxingMainActivity.class).setup().get();
		ChkPointAQI aqi = StandIn.outdoorAir("04", "1.05");
		// Message what 11 carries the ChkPointAQI and is handed straight to handleMessage, so the
		// labels change at once.
		StandIn.handler(activity).handleMessage(Message.obtain(null, 11, aqi));
		assertEquals("1.05", ((TextView) activity.findViewById(R.id.out_co)).getText().toString());
		assertEquals("35", ((TextView) activity.findViewById(R.id.out_pm25)).getText().toString());
	}
}
