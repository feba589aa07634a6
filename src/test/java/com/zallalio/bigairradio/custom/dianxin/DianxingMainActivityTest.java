package com.zallalio.bigairradio.custom.dianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.DeviceNewPO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DianxingMainActivityTest {

	@Before
	public void login() throws Exception {
		StandIn.start();
		GlobalConsts.USERID = "U0001";
		GlobalConsts.SESSIONID = "S0001DEMO";
	}

	/** The grid lists the account's devices with their PM2.5 and the outdoor air; BACK twice leaves. */
	@Test
	public void listsTheDevicesReadingsAndLeavesOnDoubleBack() throws Exception {
		final DianxingMainActivity activity = Robolectric.buildActivity(DianxingMainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.sensorList);
		final TextView outPm25 = (TextView) activity.findViewById(R.id.out_pm25);

		StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
				&& read(list, 0) && read(list, 1) && read(list, 2) && outPm25.getText().length() > 0);
		assertEquals("办公室", text(list, 0, R.id.item_name));
		assertEquals("54", text(list, 0, R.id.item_value));
		assertEquals("会议室", text(list, 1, R.id.item_name));
		assertEquals("117", text(list, 1, R.id.item_value));
		assertTrue(((TextView) activity.findViewById(R.id.updatetime)).getText().toString().startsWith("更新时间"));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static boolean read(ListView list, int row) {
		String value = ((DeviceNewPO) list.getAdapter().getItem(row)).getAir_value();
		return value != null && value.length() > 0;
	}
}
