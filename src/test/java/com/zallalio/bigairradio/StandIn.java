package com.zallalio.bigairradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** Test support: the stand-in server with its data fresh for each test, and the JVM proxy pointed at it. */
public final class StandIn {

	private static StandInServer server;

	private StandIn() {
	}

	public static synchronized void start() throws Exception {
		start(StandInServer.DEFAULT_DATA);
	}

	public static synchronized void start(String dataFile) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StandInServer.start(0, dataFile);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Starts the server and leaves the demo account's session where LoginActivity leaves it. */
	public static void logIn() throws Exception {
		logIn(StandInServer.DEFAULT_DATA);
	}

	/** The same, with the server's data from dataFile. */
	public static void logIn(String dataFile) throws Exception {
		start(dataFile);
		Context context = RuntimeEnvironment.getApplication();
		GlobalConsts.USERID = "U0001";
		GlobalConsts.SESSIONID = "S0001DEMO";
		PreferenceUtil.saveUSERID(context, GlobalConsts.USERID);
		PreferenceUtil.saveSESSIONID(context, GlobalConsts.SESSIONID);
		PreferenceUtil.saveSharedPreferencesSingle(context, "USER", "LOGINNAME", "13800000001");
	}

	/** Runs the main looper, as a device would, until the condition holds (the server's answer came back). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
	}

	/** The activity's main-thread handler, which the network threads hand their replies to. */
	public static Handler handler(Object activity) throws Exception {
		Field field = activity.getClass().getDeclaredField("handler");
		field.setAccessible(true);
		return (Handler) field.get(activity);
	}

	/** An outdoor reading as the server sends it, with the value of one sensor code set as given. */
	public static ChkPointAQI outdoorAir(String code, String value) {
		Map<String, String> aqis = new HashMap<String, String>();
		String[] codes = { "dd", "d8", "2c", "2b", "2a", "04", "e0", "c9", "ca" };
		String[] values = { "60.0", "35.0", "20.0", "8.0", "50.0", "1.0", "50.0", "20.0", "40.0" };
		for (int i = 0; i < codes.length; i++) {
			aqis.put(codes[i], values[i]);
		}
		aqis.put(code, value);
		JsonObject json = new JsonObject();
		json.add("aqis", new Gson().toJsonTree(aqis));
		return new Gson().fromJson(json, ChkPointAQI.class);
	}

	/** Hands the activity an outdoor reading with this PM10 as message 11, and gives the drawable its PM10 bar then shows. */
	public static int pm10Bar(Activity activity, String pm10) throws Exception {
		handler(activity).handleMessage(Message.obtain(null, 11, outdoorAir("dd", pm10)));
		return shadowOf(activity.findViewById(R.id.progressBar_pm10).getBackground()).getCreatedFromResId();
	}
}
