package com.zallalio.bigairradio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** Test support: the stand-in server with its data fresh for each test, and the JVM proxy pointed at it. */
public final class StandIn {

	private static StandInServer server;

	private StandIn() {
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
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
}
