/*
 * Calls the app's network helpers directly after StandIn.logIn. Asynchronous calls reply to one
 * main-looper Handler, which copies each Message into received. await waits until received is set,
 * and login resets it to null so a second call in the same test waits for its own reply.
 * requestRealNew returns its result directly and uses neither.
 */
package com.zallalio.bigairradio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallalio.bigairradio.StandIn;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DeviceNewPO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The app's own network calls against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetAccessUtilTest {

	/**
	 * A copy is kept because the Message passed to handleMessage is recycled once it returns.
	 */
	private Message received;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		StandIn.logIn();
	}

	private Message await() throws Exception {
		StandIn.idleUntil(() -> received != null);
		return received;
	}

	private Map<String, Object> login(String password) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("USERNAME", "13800000001");
		params.put("PASSWORD", password);
		// Fully qualified because this package has its own NetAccessUtil, which the other tests
		// use.
		com.zallalio.bigairradio.start.NetAccessUtil.login(params, handler);
		Message msg = await();
		// Code 1 marks the login reply for the right and the wrong password alike; only the map
		// differs.
		assertEquals(1, msg.what);
		// Cleared before returning, so the next await cannot pick up this reply.
		received = null;
		return (Map) msg.obj;
	}

	@Test
	public void loginHandsOutASessionOnlyForTheRightPassword() throws Exception {
		Map<String, Object> ok = login("123456");
		assertEquals("U0001", ok.get("USERID"));
		assertNotNull(ok.get("SESSIONID"));
		// The wrong password still yields code 1, but with an empty map and so no USERID or
		// SESSIONID.
		assertTrue(login("wrong-password").isEmpty());
	}

	@Test
	public void currentReadingsOfOneDevice() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DEVICEID", "A0B1C2D3E4F5");
		// A synchronous call: the result is the return value, so no handler or wait is involved.
		DeviceNewPO po = NetAccessUtil.requestRealNew(params);
		assertEquals("A0B1C2D3E4F5", po.getDeviceId());
		assertFalse(po.getAir_value().isEmpty());
	}

	@Test
	public void dayHistoryOfOneSensor() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("DEVICEID", "A0B1C2D3E4F5");
		params.put("TYPE", "D8");
		NetAccessUtil.DeviceHistory24Hour(params, handler);
		Message msg = await();
		assertEquals(10, msg.what);
		Map<String, String> result = (Map) msg.obj;
		assertEquals("A0B1C2D3E4F5", result.get("DEVICEID"));
		// 288 comma-separated values over one day come to one value every 5 minutes if evenly
		// spaced: 24 × 12 = 288.
		assertEquals(288, result.get("REC_DATA").split(",").length);
	}

	@Test
	public void weatherDetailOfTheCityAskedFor() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CITY", "北京");
		NetAccessUtil.getWeatherDetailInfo(params, handler);
		Message msg = await();
		// Code 11 carries a ChkPointAQI; its aqis map is keyed in lower case ("d8"), unlike the
		// "D8" TYPE sent for the history above.
		assertEquals(11, msg.what);
		ChkPointAQI aqi = (ChkPointAQI) msg.obj;
		assertTrue(aqi.getName().contains("北京"));
		assertNotNull(aqi.getAqis().get("d8"));
	}
}
