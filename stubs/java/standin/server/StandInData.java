/*
 * Stand-in for the app's servers and the outside services it reads: the data side.
 * Holds what stubs/server-data.json describes (users and their sessions, devices bound to users
 * with reading series, weather of cities, companies on the map, outdoor stations, TVs), changes
 * it in memory as requests say, and computes values at a given time from the reading series.
 * Not part of the app; used only by StandInServer.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

class StandInData {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Chinese AQI (HJ 633-2012): index steps and the PM2.5 / PM10 concentration steps. */
	private static final double[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
	private static final double[] PM25_CN = {0, 35, 75, 115, 150, 250, 350, 500};
	private static final double[] PM10_CN = {0, 50, 150, 250, 350, 420, 500, 600};
	/** US EPA steps for PM2.5, as the aqicn page shows them. */
	private static final double[] PM25_US = {0, 12, 35.4, 55.4, 150.4, 250.4, 350.4, 500.4};
	static final String[] QUALITY = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
	static final String[] SUGGEST = {
		"空气很好，可以正常户外活动",
		"空气尚可，极少数敏感人群应减少户外活动",
		"敏感人群减少长时间户外活动",
		"减少户外活动，开启新风净化",
		"避免户外活动，关闭门窗",
		"停止户外活动，室内开启净化"};
	private static final String[] WIND = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

	final JsonObject root;

	StandInData(String file) throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	JsonArray list(String name) {
		return root.getAsJsonArray(name);
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** First entry of a list whose field equals the value (ignoring case). */
	JsonObject find(String listName, String field, String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		for (JsonElement e : list(listName)) {
			if (str(e.getAsJsonObject(), field).equalsIgnoreCase(value.trim())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	// ---- users and sessions ----

	/** The user a login name stands for: the phone number or the user name. */
	JsonObject userByLogin(String login) {
		JsonObject u = find("users", "phone", login);
		return u != null ? u : find("users", "name", login);
	}

	/** The user of USERID whose sessions hold SESSIONID, or null. */
	JsonObject userBySession(String userId, String sessionId) {
		JsonObject u = find("users", "userId", userId);
		if (u == null || sessionId == null) {
			return null;
		}
		for (JsonElement s : u.getAsJsonArray("sessions")) {
			if (s.getAsString().equals(sessionId)) {
				return u;
			}
		}
		return null;
	}

	String newSession(JsonObject user) {
		String s = "S" + token(15);
		user.getAsJsonArray("sessions").add(s);
		return s;
	}

	JsonObject addUser(String phone, String name, String password) {
		int n = list("users").size() + 1;
		while (find("users", "userId", String.format("U%04d", n)) != null) {
			n++;
		}
		JsonObject u = new JsonObject();
		u.addProperty("userId", String.format("U%04d", n));
		u.addProperty("phone", phone);
		u.addProperty("name", name);
		u.addProperty("password", password);
		u.addProperty("key", "K" + token(7));
		u.addProperty("company", name);
		u.add("sessions", new JsonArray());
		list("users").add(u);
		return u;
	}

	private static String token(int len) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	// ---- devices ----

	JsonObject device(String id) {
		return find("devices", "deviceId", id);
	}

	List<JsonObject> devicesOwnedBy(JsonObject user) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : list("devices")) {
			if (str(e.getAsJsonObject(), "owner").equals(str(user, "userId"))) {
				result.add(e.getAsJsonObject());
			}
		}
		return result;
	}

	List<JsonObject> devicesSharedWith(String phone) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : list("devices")) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("sharedWith")) {
				if (p.getAsString().equals(phone)) {
					result.add(e.getAsJsonObject());
				}
			}
		}
		return result;
	}

	/** A user sees the devices bound to them and those shared with their phone number. */
	boolean visible(JsonObject user, JsonObject device) {
		if (str(device, "owner").equals(str(user, "userId"))) {
			return true;
		}
		for (JsonElement p : device.getAsJsonArray("sharedWith")) {
			if (p.getAsString().equals(str(user, "phone"))) {
				return true;
			}
		}
		return false;
	}

	/** Time of a device's latest reading: now, or offlineMinutes before now. */
	static long lastReport(JsonObject device, long now) {
		JsonElement off = device.get("offlineMinutes");
		return now - (off == null ? 0 : off.getAsLong()) * 60000L;
	}

	static JsonObject series(JsonObject owner, String key) {
		JsonObject readings = owner.getAsJsonObject("readings");
		return readings == null ? null : readings.getAsJsonObject(key);
	}

	// ---- cities, companies, stations ----

	/** A city by its name ("郑州" or "郑州市"); an empty name means the default city. */
	JsonObject city(String name) {
		if (name == null || name.trim().isEmpty()) {
			name = str(root, "defaultCity");
		}
		name = name.trim();
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		return find("cities", "name", name);
	}

	/**
	 * A city value at time t. The series keys are the lower-case sensor codes the app's
	 * ChkPointAQI uses; "e0" (AQI) is computed from PM2.5 and PM10.
	 */
	static String cityValue(JsonObject city, String key, long now, long t) {
		key = key.toLowerCase();
		if (key.equals("e0")) {
			double pm25 = valueAt(series(city, "d8"), now, t);
			double pm10 = valueAt(series(city, "dd"), now, t);
			return Double.isNaN(pm25) ? "x" : String.valueOf(aqi(pm25, pm10));
		}
		JsonObject s = series(city, key);
		return format(s, valueAt(s, now, t));
	}

	JsonObject company(String cid, String mapId) {
		for (JsonElement e : list("companies")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "cid").equals(cid) && str(c, "mapId").equals(mapId)) {
				return c;
			}
		}
		return null;
	}

	// ---- values from reading series ----

	/**
	 * Value of a series at time t, its last value being at time last and the ones before it
	 * "every" minutes apart, linear between two values; NaN before the first or after the last.
	 */
	static double valueAt(JsonObject series, long last, long t) {
		if (series == null || t > last) {
			return Double.NaN;
		}
		JsonArray v = series.getAsJsonArray("values");
		int n = v.size();
		double pos = (n - 1) - (last - t) / (series.get("every").getAsDouble() * 60000.0);
		if (n == 0 || pos < 0) {
			return Double.NaN;
		}
		int i = (int) Math.floor(pos);
		if (i >= n - 1) {
			return v.get(n - 1).getAsDouble();
		}
		double f = pos - i;
		return v.get(i).getAsDouble() * (1 - f) + v.get(i + 1).getAsDouble() * f;
	}

	/** A value as text with as many decimals as the series' own values have; NaN gives "x". */
	static String format(JsonObject series, double value) {
		if (Double.isNaN(value)) {
			return "x";
		}
		int decimals = 0;
		for (JsonElement e : series.getAsJsonArray("values")) {
			String s = e.getAsString();
			if (s.indexOf('.') >= 0) {
				decimals = Math.max(decimals, s.length() - s.indexOf('.') - 1);
			}
		}
		BigDecimal d = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
	}

	/** Mean of the hourly values of a series within [from, to), or NaN if none. */
	static double mean(JsonObject series, long last, long from, long to) {
		double sum = 0;
		int n = 0;
		for (long t = from; t < to; t += 3600000L) {
			double v = valueAt(series, last, t);
			if (!Double.isNaN(v)) {
				sum += v;
				n++;
			}
		}
		return n == 0 ? Double.NaN : sum / n;
	}

	// ---- air quality index ----

	private static int index(double c, double[] steps) {
		for (int i = 1; i < steps.length; i++) {
			if (c <= steps[i]) {
				return (int) Math.round(IAQI[i - 1] + (IAQI[i] - IAQI[i - 1]) * (c - steps[i - 1]) / (steps[i] - steps[i - 1]));
			}
		}
		return 500;
	}

	/** Chinese AQI from PM2.5 and PM10 (PM10 may be NaN). */
	static int aqi(double pm25, double pm10) {
		return Double.isNaN(pm10) ? index(pm25, PM25_CN) : Math.max(index(pm25, PM25_CN), index(pm10, PM10_CN));
	}

	/** The particulate that sets the AQI. */
	static String majorPollutant(double pm25, double pm10) {
		return index(pm25, PM25_CN) >= index(pm10, PM10_CN) ? "颗粒物(PM2.5)" : "颗粒物(PM10)";
	}

	static int usAqi(double pm25) {
		return index(pm25, PM25_US);
	}

	/** Level 0..5 of an AQI: 优, 良, 轻度, 中度, 重度, 严重. */
	static int level(int aqi) {
		int[] tops = {50, 100, 150, 200, 300};
		for (int i = 0; i < tops.length; i++) {
			if (aqi <= tops[i]) {
				return i;
			}
		}
		return 5;
	}

	/** Wind direction in degrees as the eight-point Chinese name, e.g. 45 → "东北". */
	static String windDirection(double degrees) {
		int i = (int) Math.round(((degrees % 360) + 360) % 360 / 45.0) % 8;
		return WIND[i];
	}
}
