/*
 * Stand-in for the app's own servers and the outside services it reads, which can't be had here.
 * One small HTTP server (JDK com.sun.net.httpserver) that answers, by host and path:
 *  - the own hosts api.example, service.example, server.example, devices.example:
 *    /smart/hwmobile/smart/<action>!<method> (JSON as the app's NetAccessUtil parsers read it);
 *  - dataservice.example:9000 /data/api/processed/fivemin (outdoor stations);
 *  - /smart/... pages, images and the update files on any host (WebView pages, media.example
 *    picture, QR images, apksplace/big_version.xml and bigscreen.apk);
 *  - wthrcdn.etouch.cn/WeatherApi?city= (weather XML) and aqicn.org/city/<city>/... (AQI page).
 * The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so requests
 * arrive with an absolute URI; a plain request with a Host header works as well.
 * Every answer is computed from the data file (stubs/server-data.json, see StandInData) and the
 * request, relative to the current time. Not part of the app.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Answers the app's HTTP requests on one local port from the in-memory StandInData. Each exchange
 * goes through serve, which merges the query string and any form or JSON body into one parameter
 * map. It then calls route while holding the lock on data, so requests run one at a time even
 * though the pool has many threads. route picks the outside-service answers, the own JSON actions
 * (which check USERID/SESSIONID for most methods), or the /smart/ files, and every branch returns
 * a Reply that serve writes out. Accounts, sessions, bindings and TV sessions change only in
 * memory and are never written back to the data file. Call start first, then getPort to learn a
 * free port, and stop to shut down both the server and its threads.
 */
public class StandInServer {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	public static final String DEFAULT_DATA = System.getProperty("standin.data", "stubs/server-data.json");

	private static final String OWN_PREFIX = "/smart/hwmobile/smart/";
	private static final List<String> OWN_HOSTS = Arrays.asList("api.example", "service.example", "server.example", "devices.example");
	private static final long MINUTE = 60000L, HOUR = 3600000L, DAY = 86400000L;
	private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd"};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final StandInData data;
	private final HttpServer http;
	private final ExecutorService pool;

	/** Starts the server on the given port (0: a free one) with the data at dataFile. */
	public static StandInServer start(int port, String dataFile) throws IOException {
		return new StandInServer(port, new StandInData(dataFile));
	}

	/** Starts the server on the given port (0: a free one) with stubs/server-data.json. */
	public static StandInServer start(int port) throws IOException {
		return start(port, DEFAULT_DATA);
	}

	/** java standin.server.StandInServer PORT [DATA_FILE] */
	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? args[1] : DEFAULT_DATA);
		System.out.println("Stand-in server listening on port " + server.getPort());
	}

	private StandInServer(int port, StandInData data) throws IOException {
		this.data = data;
		// Binds to the loopback address only, so just clients on this machine reach it, either
		// through the proxy setting or with a Host header, unlike the public hosts it answers for.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- HTTP ----

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Reply text(String type, String body) {
		return new Reply(200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceAll(":\\d+$", "");
			}
			Map<String, String> params = new HashMap<String, String>();
			readForm(uri.getRawQuery(), StandardCharsets.UTF_8.name(), params);
			readBody(ex, params);
			synchronized (data) {
				reply = route(host.toLowerCase(), uri.getPath(), params, System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** POST bodies: form-encoded (charset from Content-Type, else UTF-8) or a JSON object. */
	private static void readBody(HttpExchange ex, Map<String, String> params) throws IOException {
		byte[] bytes;
		try (InputStream in = ex.getRequestBody()) {
			bytes = in.readAllBytes();
		}
		if (bytes.length == 0) {
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String charset = "UTF-8";
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
		}
		String body = new String(bytes, charset).trim();
		if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				JsonElement v = e.getValue();
				params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
		} else {
			readForm(body, charset, params);
		}
	}

	private static void readForm(String form, String charset, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
	}

	private Reply route(String host, String path, Map<String, String> p, long now) throws Exception {
		if (host.equals("wthrcdn.etouch.cn") && path.equals("/WeatherApi")) {
			return text("text/xml", weatherXml(p.get("city"), now));
		}
		if (host.endsWith("aqicn.org") && path.startsWith("/city/")) {
			return aqicnPage(path.split("/")[2], now);
		}
		if (host.equals("dataservice.example") && path.equals("/data/api/processed/fivemin")) {
			return text("application/json", gson.toJson(fiveMinutes(p, now)));
		}
		if (OWN_HOSTS.contains(host) && path.startsWith(OWN_PREFIX)) {
			JsonObject answer = action(host, path.substring(OWN_PREFIX.length()), p, now);
			return answer == null ? notFound() : text("application/json", gson.toJson(answer));
		}
		if (path.startsWith("/smart/")) {
			return smartFile(path.substring("/smart/".length()), p, now);
		}
		return notFound();
	}

	// ---- own JSON endpoints ----

	private static JsonObject ok(String key, JsonElement payload) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "1");
		if (key != null) {
			o.add(key, payload);
		}
		return o;
	}

	private static JsonObject ok(String key, String payload) {
		JsonObject o = ok(null, (JsonElement) null);
		o.addProperty(key, payload);
		return o;
	}

	/** The reply the app reads as failure: any code but "1". */
	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", "0");
		o.addProperty("msg", msg);
		return o;
	}

	private static final JsonObject NO_SESSION = fail("未登录或会话已失效");

	private JsonObject action(String host, String action, Map<String, String> p, long now) {
		switch (action) {
		case "u001!doCreateAccount":
			return createAccount(p);
		case "u001!doLogin":
			return login(p);
		case "bigscreen!getTVAuth":
			return tvAuth(p);
		case "data!getBatchCurDevicesNoAuthed":
			return batch(null, p, now);
		case "wx!getWxEwmByDeviceId":
			return data.device(p.get("DEVICEID")) == null ? fail("设备不存在")
					: ok("dataObject", object("MA007", "http://" + host + "/smart/images/ewm/" + p.get("DEVICEID").toUpperCase() + ".png"));
		case "weather!getSuperAdvertise":
			return templatePicture(p);
		default:
			break;
		}
		JsonObject user = data.userBySession(p.get("USERID"), p.get("SESSIONID"));
		switch (action) {
		case "device!doSaveAddEquips":
			return user == null ? NO_SESSION : bind(user, p, now);
		case "device!getDeviceList":
			return user == null ? NO_SESSION : ok("dataObject", deviceEntries(data.devicesOwnedBy(user), now));
		case "d002!doListEquip":
			return user == null ? NO_SESSION : listEquip(user);
		case "device!getAllShareView":
			return user == null ? NO_SESSION : shareView(p, now);
		case "device!addQuickResponsecode":
			return user == null ? NO_SESSION : shareCode(user, p);
		case "data!doViewDetail":
		case "data!findDeviceHistory24HourArray":
		case "data!findDeviceHistoryByDay":
		case "data!findDeviceHistory366DayArray":
			return user == null ? NO_SESSION : deviceData(action, user, p, now);
		case "data!getBatchCurDevices":
			return user == null ? NO_SESSION : batch(user, p, now);
		case "bigscreen!getWeatherDetailInfo":
		case "bigscreen!getWeatherForcastDetailInfo":
		case "bigscreen!getWeatherHistoryInfo":
		case "bigscreen!getWeatherHistoryInfoByDay":
			return user == null ? NO_SESSION : weather(action, p, now);
		case "bigscreen!bigOnMapData":
			return user == null ? NO_SESSION : mapPoints();
		case "bigscreen!retrBigInfoByTV":
			return user == null ? NO_SESSION : companyDetail(p);
		case "bigscreen!chgBigInfoPic":
			return user == null ? NO_SESSION : companyPicture(p);
		default:
			return null;
		}
	}

	private static JsonObject object(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	private static String val(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private JsonObject createAccount(Map<String, String> p) {
		String phone = val(p, "PHONE"), name = val(p, "USERNAME"), password = val(p, "PASSWORD");
		if (phone.isEmpty() || password.isEmpty()) {
			return fail("账号或密码为空");
		}
		if (data.userByLogin(phone) != null || data.userByLogin(name) != null) {
			return fail("该用户已注册");
		}
		JsonObject user = data.addUser(phone, name.isEmpty() ? phone : name, password);
		JsonArray list = new JsonArray();
		list.add(object("ma001", StandInData.str(user, "userId"), "ma010", data.newSession(user)));
		return ok("dataObject", list);
	}

	private JsonObject login(Map<String, String> p) {
		String login = val(p, "PHONE");
		for (String key : new String[] {"USERNAME", "LOGINNAME", "ACCOUNT"}) {
			login = login.isEmpty() ? val(p, key) : login;
		}
		JsonObject user = data.userByLogin(login);
		if (user == null || !StandInData.str(user, "password").equals(val(p, "PASSWORD"))) {
			return fail("用户名或密码错误");
		}
		return ok("dataObject", object("ma001", StandInData.str(user, "userId"), "ma010", data.newSession(user),
				"ma013", StandInData.str(user, "key")));
	}

	/**
	 * A TV is authorised when a "tvs" entry's tvId equals its TV_ID (MAC_PACKAGE) or ends it; it
	 * then gets the entry's user, one session kept for that TV, and the page to show.
	 */
	private JsonObject tvAuth(Map<String, String> p) {
		String tvId = val(p, "TV_ID").toUpperCase();
		for (JsonElement e : data.list("tvs")) {
			JsonObject tv = e.getAsJsonObject();
			JsonObject user = data.find("users", "userId", StandInData.str(tv, "user"));
			if (!tvId.isEmpty() && user != null && tvId.endsWith(StandInData.str(tv, "tvId").toUpperCase())) {
				if (data.userBySession(StandInData.str(user, "userId"), StandInData.str(tv, "sessionId")) == null) {
					tv.addProperty("sessionId", data.newSession(user));
				}
				String userId = StandInData.str(user, "userId"), session = StandInData.str(tv, "sessionId");
				JsonObject auth = object("userId", userId, "sessionId", session,
						"url", StandInData.str(tv, "page") + "?USERID=" + userId + "&SESSIONID=" + session,
						"phone", StandInData.str(user, "phone"));
				auth.addProperty("isAuthed", 1);
				return ok("dataObject", auth);
			}
		}
		JsonObject auth = object("userId", "", "sessionId", "", "url", "", "phone", "");
		auth.addProperty("isAuthed", 0);
		return ok("dataObject", auth);
	}

	private JsonObject bind(JsonObject user, Map<String, String> p, long now) {
		JsonObject sent = JsonParser.parseString(val(p, "DEVICE")).getAsJsonObject();
		String id = StandInData.str(sent, "deviceId").toUpperCase();
		if (id.isEmpty()) {
			return fail("设备编号为空");
		}
		JsonObject device = data.device(id);
		String owner = device == null ? "" : StandInData.str(device, "owner");
		if (!owner.isEmpty() && !owner.equals(StandInData.str(user, "userId"))) {
			return fail("设备已被其他用户绑定");
		}
		if (device == null) {
			device = new JsonObject();
			device.addProperty("deviceId", id);
			device.add("sharedWith", new JsonArray());
			device.addProperty("offlineMinutes", 0);
			device.add("param", new JsonObject());
			device.add("readings", new JsonObject());
			data.list("devices").add(device);
		}
		if (owner.isEmpty()) {
			for (String key : new String[] {"name", "type", "manufacturer", "category", "createTime"}) {
				device.addProperty(key, StandInData.str(sent, key));
			}
			device.addProperty("owner", StandInData.str(user, "userId"));
		}
		return ok("dataObject", deviceEntries(data.devicesOwnedBy(user), now));
	}

	/** [{DEVICE: DevicePO}] for device lists. */
	private JsonArray deviceEntries(List<JsonObject> devices, long now) {
		JsonArray list = new JsonArray();
		for (JsonObject d : devices) {
			JsonObject entry = new JsonObject();
			entry.add("DEVICE", devicePO(d, now, false, false));
			list.add(entry);
		}
		return list;
	}

	private JsonObject listEquip(JsonObject user) {
		JsonArray sensors = new JsonArray();
		for (JsonObject d : data.devicesOwnedBy(user)) {
			sensors.add(object("sensorId", StandInData.str(d, "deviceId"), "name", StandInData.str(d, "name"),
					"type", StandInData.str(d, "type")));
		}
		JsonObject group = new JsonObject();
		group.add("sensorList", sensors);
		JsonArray list = new JsonArray();
		list.add(group);
		return ok("dataObject", list);
	}

	private JsonObject shareView(Map<String, String> p, long now) {
		JsonArray list = new JsonArray();
		for (JsonObject d : data.devicesSharedWith(val(p, "TOPHONE"))) {
			JsonObject shareMap = new JsonObject();
			shareMap.add("DEVICE", devicePO(d, now, false, false));
			JsonObject entry = new JsonObject();
			entry.add("shareMap", shareMap);
			list.add(entry);
		}
		return ok("dataObject", list);
	}

	/**
	 * addQuickResponsecode: the text of the QR code that shares the user's own devices named in
	 * SHAREDEVICES ("DEVICE<id>,DEVICE<id>") until VALIDDATE.
	 */
	private JsonObject shareCode(JsonObject user, Map<String, String> p) {
		StringBuilder ids = new StringBuilder();
		for (String item : val(p, "SHAREDEVICES").split(",")) {
			JsonObject d = data.device(item.trim().replaceFirst("^DEVICE", ""));
			if (d != null && StandInData.str(d, "owner").equals(StandInData.str(user, "userId"))) {
				ids.append(ids.length() > 0 ? "|" : "").append(StandInData.str(d, "deviceId"));
			}
		}
		if (ids.length() == 0) {
			return fail("没有可分享的设备");
		}
		return ok("dataObject", "SHARE," + StandInData.str(user, "phone") + "," + ids + "," + val(p, "VALIDDATE"));
	}

	/**
	 * DevicePO as the app's Gson reads it. With readings: createTime is the latest report and
	 * param holds SensorNo_<decimal type>_SensorType/_SensorData for each sensor plus the device's
	 * fixed param entries; for the batch replies (which the app rewrites before parsing) entries
	 * holding JSON text are left out.
	 */
	private JsonObject devicePO(JsonObject d, long now, boolean readings, boolean batch) {
		long last = StandInData.lastReport(d, now);
		JsonObject po = new JsonObject();
		for (String key : new String[] {"deviceId", "name", "type", "manufacturer", "category"}) {
			po.addProperty(key, StandInData.str(d, key));
		}
		po.addProperty("userId", StandInData.str(d, "owner"));
		po.addProperty("isOnline", now - last <= 5 * MINUTE ? 1 : 0);
		po.addProperty("createTime", readings ? format(last, "yyyy-MM-dd HH:mm:ss") : StandInData.str(d, "createTime"));
		if (readings) {
			JsonObject param = new JsonObject();
			for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("readings").entrySet()) {
				JsonObject s = e.getValue().getAsJsonObject();
				String value = StandInData.format(s, StandInData.valueAt(s, last, last));
				if (!value.equals("x")) {
					String no = "SensorNo_" + Integer.parseInt(e.getKey(), 16) + "_";
					param.addProperty(no + "SensorType", e.getKey());
					param.addProperty(no + "SensorData", value);
				}
			}
			for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("param").entrySet()) {
				String v = e.getValue().getAsString();
				if (!batch || !(v.startsWith("{") || v.endsWith("}") || v.contains("\\"))) {
					param.addProperty(e.getKey(), v);
				}
			}
			po.add("param", param);
		}
		return po;
	}

	/** getBatchCurDevices(NoAuthed): {data: {id: DevicePO}} with every id asked for a key. */
	private JsonObject batch(JsonObject user, Map<String, String> p, long now) {
		JsonObject devices = new JsonObject();
		for (String id : val(p, "SENSORIDS").split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			JsonObject d = data.device(id);
			boolean known = d != null && (user == null || data.visible(user, d));
			devices.add(id, known ? devicePO(d, now, true, true) : new JsonObject());
		}
		return ok("data", devices);
	}

	/** Current reading and the 24 h, by-day and 366-day histories of one device. */
	private JsonObject deviceData(String action, JsonObject user, Map<String, String> p, long now) {
		JsonObject d = data.device(p.get("DEVICEID"));
		if (d == null || !data.visible(user, d)) {
			return fail("设备不存在");
		}
		long last = StandInData.lastReport(d, now);
		if (action.equals("data!doViewDetail")) {
			return ok("dataObject", devicePO(d, now, true, false));
		}
		if (action.equals("data!findDeviceHistory24HourArray")) {
			// 288 five-minute values, the last one at REC_DATE (now, down to 5 minutes)
			JsonObject s = StandInData.series(d, val(p, "TYPE").toUpperCase());
			long end = now - now % (5 * MINUTE);
			StringBuilder sb = new StringBuilder(format(end, "yyyyMMddHHmm")).append(';');
			for (int i = 287; i >= 0; i--) {
				sb.append(s == null ? "x" : StandInData.format(s, StandInData.valueAt(s, last, end - i * 5 * MINUTE)));
				sb.append(i > 0 ? "," : "");
			}
			return ok("dataObject", sb.toString());
		}
		if (action.equals("data!findDeviceHistoryByDay")) {
			// 96 quarter-hour values for each day from START to END
			JsonObject s = StandInData.series(d, val(p, "SENSORTYPE").toUpperCase());
			JsonObject days = new JsonObject();
			for (String day : days(p)) {
				long start = parseDay(day);
				JsonArray values = new JsonArray();
				for (int i = 0; i < 96; i++) {
					values.add(s == null ? "x" : StandInData.format(s, StandInData.valueAt(s, last, start + i * 15 * MINUTE)));
				}
				days.add(day, values);
			}
			JsonObject result = new JsonObject();
			result.addProperty("deviceId", StandInData.str(d, "deviceId"));
			result.add("data", days);
			return ok("dataObject", result);
		}
		// findDeviceHistory366DayArray: daily means of the 366 days up to today
		JsonObject s = StandInData.series(d, val(p, "TYPE").toUpperCase());
		long today = parseDay(format(now, "yyyy-MM-dd"));
		StringBuilder sb = new StringBuilder(format(now, "yyyy-MM-dd")).append(';');
		for (int i = 365; i >= 0; i--) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(today);
			c.add(Calendar.DATE, -i);
			long from = c.getTimeInMillis();
			c.add(Calendar.DATE, 1);
			sb.append(s == null ? "x" : StandInData.format(s, StandInData.mean(s, last, from, Math.min(c.getTimeInMillis(), now + 1))));
			sb.append(i > 0 ? "," : "");
		}
		return ok("dataObject", sb.toString());
	}

	private JsonObject weather(String action, Map<String, String> p, long now) {
		JsonObject city = data.city(p.get("CITY"));
		if (city == null) {
			return fail("没有该城市的数据");
		}
		long hour = now - now % HOUR;
		if (action.equals("bigscreen!getWeatherDetailInfo")) {
			JsonObject aqis = new JsonObject();
			for (String key : new String[] {"d8", "dd", "2c", "2b", "2a", "04", "e0", "c9", "ca"}) {
				aqis.addProperty(key, StandInData.cityValue(city, key, now, now));
			}
			JsonObject detail = object("name", StandInData.str(city, "name"), "updateTime", format(hour, "yyyy-MM-dd HH:mm"));
			detail.add("aqis", aqis);
			return ok("dataObject", detail);
		}
		if (action.equals("bigscreen!getWeatherForcastDetailInfo")) {
			// aqis "0001" (today), "0002", ...: each the JSON text of {day:{..}, night:{..}}
			JsonObject aqis = new JsonObject();
			JsonArray forecast = city.getAsJsonArray("forecast");
			for (int i = 0; i < forecast.size(); i++) {
				JsonObject f = forecast.get(i).getAsJsonObject();
				JsonObject one = new JsonObject();
				for (String half : new String[] {"day", "night"}) {
					one.add(half, object("type", StandInData.str(f, half), "fengxiang", StandInData.str(f, "fengxiang"),
							"fengli", StandInData.str(f, "fengli")));
				}
				aqis.addProperty(String.format("%04d", i + 1), gson.toJson(one));
			}
			JsonObject detail = object("name", StandInData.str(city, "name"), "updateTime", format(hour, "yyyy-MM-dd HH:mm"));
			detail.add("aqis", aqis);
			return ok("dataObject", detail);
		}
		if (action.equals("bigscreen!getWeatherHistoryInfo")) {
			// the last 24 hours, oldest first
			JsonArray list = new JsonArray();
			for (int i = 23; i >= 0; i--) {
				long t = hour - i * HOUR;
				String pm25 = StandInData.cityValue(city, "d8", now, t);
				if (!pm25.equals("x")) {
					list.add(object("pm25", pm25, "aqi", StandInData.cityValue(city, "e0", now, t),
							"historyTime", format(t, "yyyy-MM-dd HH:mm:ss")));
				}
			}
			return ok("dataObject", list);
		}
		// getWeatherHistoryInfoByDay: 24 hourly values for each day from START to END
		JsonObject days = new JsonObject();
		for (String day : days(p)) {
			long start = parseDay(day);
			JsonArray values = new JsonArray();
			for (int h = 0; h < 24; h++) {
				values.add(StandInData.cityValue(city, val(p, "SENSORTYPE"), now, start + h * HOUR));
			}
			days.add(day, values);
		}
		return ok("dataObject", days);
	}

	private JsonObject mapPoints() {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.list("companies")) {
			JsonObject c = e.getAsJsonObject();
			list.add(object("big_corp_cid", StandInData.str(c, "cid"), "big_industry", StandInData.str(c, "industry"),
					"big_title", StandInData.str(c, "title"), "big_lat", StandInData.str(c, "lat"),
					"big_lon", StandInData.str(c, "lon"), "big_map_id", StandInData.str(c, "mapId"),
					"big_type_code", StandInData.str(c, "typeCode"), "userid", StandInData.str(c, "owner")));
		}
		return ok("dataObject", list);
	}

	private JsonObject companyDetail(Map<String, String> p) {
		JsonObject c = data.company(val(p, "BIGCORPCID"), val(p, "BIGUID"));
		if (c == null) {
			return fail("没有该企业");
		}
		List<String> devices = new ArrayList<String>();
		for (JsonElement id : c.getAsJsonArray("devices")) {
			devices.add(id.getAsString());
		}
		JsonObject info = object("img", base64(picture(StandInData.str(c, "cid"), StandInData.str(c, "title"), null, "png")),
				"big_intr", StandInData.str(c, "corpInfo"), "big_corp_name", StandInData.str(c, "corpName"),
				"big_link", StandInData.str(c, "tel"), "big_industry", StandInData.str(c, "industry"),
				"focused", StandInData.str(c, "focused"), "big_addr", StandInData.str(c, "addr"),
				"big_tv_os", StandInData.str(c, "tvos"), "big_type_code", StandInData.str(c, "type"),
				"big_device_list", String.join(",", devices), "tags", StandInData.str(c, "tags"));
		return ok("dataObject", info);
	}

	/** chgBigInfoPic OP=get KEY=BIG_PIC<n>: the company's n-th picture as base64. */
	private JsonObject companyPicture(Map<String, String> p) {
		JsonObject c = data.company(val(p, "BIG_CORP_CID"), val(p, "BIG_UID"));
		String key = val(p, "KEY");
		if (c == null || !val(p, "OP").equals("get") || !key.matches("BIG_PIC[1-9]")) {
			return fail("没有该图片");
		}
		JsonArray pictures = c.getAsJsonArray("pictures");
		int n = key.charAt(7) - '0';
		if (n > pictures.size()) {
			return fail("没有该图片");
		}
		return ok("data", base64(picture(StandInData.str(c, "cid") + key, pictures.get(n - 1).getAsString(), null, "png")));
	}

	/** getSuperAdvertise: USERID is the login name; TYPE 3 the logo, 1 the fixed picture. */
	private JsonObject templatePicture(Map<String, String> p) {
		JsonObject user = data.userByLogin(val(p, "USERID"));
		String type = val(p, "TYPE");
		if (user == null || !(type.equals("1") || type.equals("3"))) {
			return fail("没有该用户的图片");
		}
		String title = StandInData.str(user, "company") + (type.equals("3") ? "" : " " + StandInData.str(user, "phone"));
		JsonArray list = new JsonArray();
		list.add(object("ma008", base64(picture(StandInData.str(user, "userId") + type, title, null, "png"))));
		return ok("dataObject", list);
	}

	/** dataservice fivemin: {code:"1111", data:[{DEVICECODE, PM25, PM10, TEMP, HUM, WS, WD}]}. */
	private JsonObject fiveMinutes(Map<String, String> p, long now) {
		long t = now - now % (5 * MINUTE);
		JsonArray list = new JsonArray();
		for (String code : val(p, "devcies").split(",")) {
			JsonObject station = data.find("stations", "code", code);
			if (station == null) {
				continue;
			}
			JsonObject record = object("DEVICECODE", StandInData.str(station, "code"));
			for (String key : new String[] {"PM25", "PM10", "TEMP", "HUM"}) {
				JsonObject s = StandInData.series(station, key);
				record.addProperty(key, StandInData.format(s, StandInData.valueAt(s, now, t)));
			}
			JsonObject ws = StandInData.series(station, "WS");
			record.addProperty("WS", StandInData.format(ws, StandInData.valueAt(ws, now, t)) + "级");
			record.addProperty("WD", StandInData.windDirection(StandInData.valueAt(StandInData.series(station, "WD"), now, t)));
			list.add(record);
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", "1111");
		o.add("data", list);
		return o;
	}

	// ---- days and times ----

	private static String format(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	private static long parseDay(String day) {
		for (String pattern : DATE_PATTERNS) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(pattern);
				f.setLenient(false);
				return f.parse(day).getTime();
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new IllegalArgumentException("date " + day);
	}

	/** The days from START to END (either order), written in the pattern START uses. */
	private static List<String> days(Map<String, String> p) {
		String start = val(p, "START"), end = val(p, "END");
		String pattern = DATE_PATTERNS[0];
		for (String candidate : DATE_PATTERNS) {
			if (start.length() == candidate.length() && start.replaceAll("\\d", "").equals(candidate.replaceAll("[yMd]", ""))) {
				pattern = candidate;
			}
		}
		long from = Math.min(parseDay(start), parseDay(end)), to = Math.max(parseDay(start), parseDay(end));
		List<String> days = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		while (c.getTimeInMillis() <= to && days.size() <= 400) {
			days.add(format(c.getTimeInMillis(), pattern));
			c.add(Calendar.DATE, 1);
		}
		return days;
	}

	// ---- outside services ----

	/**
	 * etouch WeatherApi XML for a city, with no whitespace between elements (the app's
	 * UpdateUtil.parseXml casts every child of the first forecast/weather to Element).
	 */
	private String weatherXml(String cityName, long now) {
		JsonObject city = cityName == null || cityName.trim().isEmpty() ? null : data.city(cityName);
		if (city == null) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>invalid city</error>";
		}
		String pm25 = StandInData.cityValue(city, "d8", now, now), pm10 = StandInData.cityValue(city, "dd", now, now);
		int aqi = Integer.parseInt(StandInData.cityValue(city, "e0", now, now));
		int level = StandInData.level(aqi);
		JsonArray forecast = city.getAsJsonArray("forecast");
		JsonObject today = forecast.get(0).getAsJsonObject();
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><resp>");
		x.append(tag("city", StandInData.str(city, "name"))).append(tag("updatetime", format(now, "HH:mm")))
				.append(tag("wendu", StandInData.cityValue(city, "c9", now, now)))
				.append(tag("fengli", StandInData.str(today, "fengli")))
				.append(tag("shidu", StandInData.cityValue(city, "ca", now, now) + "%"))
				.append(tag("fengxiang", StandInData.str(today, "fengxiang")));
		String major = level == 0 ? "" : StandInData.majorPollutant(Double.parseDouble(pm25), Double.parseDouble(pm10));
		x.append("<environment>").append(tag("aqi", String.valueOf(aqi))).append(tag("pm25", pm25)).append(tag("pm10", pm10))
				.append(tag("o3", StandInData.cityValue(city, "2a", now, now)))
				.append(tag("co", StandInData.cityValue(city, "04", now, now)))
				.append(tag("so2", StandInData.cityValue(city, "2b", now, now)))
				.append(tag("no2", StandInData.cityValue(city, "2c", now, now)))
				.append(tag("suggest", StandInData.SUGGEST[level])).append(tag("quality", StandInData.QUALITY[level]))
				.append(tag("MajorPollutants", major)).append(tag("time", format(now - now % HOUR, "HH:mm:ss")))
				.append("</environment><forecast>");
		String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		for (int i = 0; i < forecast.size(); i++) {
			JsonObject f = forecast.get(i).getAsJsonObject();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(now + i * DAY);
			x.append("<weather>").append(tag("date", c.get(Calendar.DAY_OF_MONTH) + "日" + week[c.get(Calendar.DAY_OF_WEEK) - 1]))
					.append(tag("high", "高温 " + StandInData.str(f, "high") + "℃"))
					.append(tag("low", "低温 " + StandInData.str(f, "low") + "℃"));
			for (String half : new String[] {"day", "night"}) {
				x.append('<').append(half).append('>').append(tag("type", StandInData.str(f, half)))
						.append(tag("fengxiang", StandInData.str(f, "fengxiang"))).append(tag("fengli", StandInData.str(f, "fengli")))
						.append("</").append(half).append('>');
			}
			x.append("</weather>");
		}
		return x.append("</forecast></resp>").toString();
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + escape(text) + "</" + name + ">";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** aqicn city page: the US AQI of the city's PM2.5 in #aqiwgtvalue (home/Pm25RankUtil). */
	private Reply aqicnPage(String pinyin, long now) {
		JsonObject city = data.find("cities", "pinyin", pinyin);
		if (city == null) {
			return notFound();
		}
		double pm25 = StandInData.valueAt(StandInData.series(city, "d8"), now, now);
		int aqi = StandInData.usAqi(pm25);
		// Unlike the real aqicn city page, which carries far more markup, this page holds only the
		// title, the heading and the #aqiwgtvalue and #aqiwgtutime elements. Its value is the US
		// AQI of the city's PM2.5 at the current time.
		return text("text/html", "<!DOCTYPE html><html><head><title>" + escape(StandInData.str(city, "name"))
				+ " Air Quality</title></head><body><h1>" + escape(StandInData.str(city, "name"))
				+ "</h1><div class=\"aqivalue\" id=\"aqiwgtvalue\" title=\"" + StandInData.QUALITY[StandInData.level(aqi)] + "\">" + aqi
				+ "</div><div id=\"aqiwgtutime\">" + format(now - now % HOUR, "yyyy-MM-dd HH:mm") + "</div></body></html>");
	}

	// ---- /smart/ files: pages, images, update ----

	private Reply smartFile(String path, Map<String, String> p, long now) throws IOException {
		if (path.equals("apksplace/big_version.xml")) {
			JsonObject apk = data.root.getAsJsonObject("apk");
			return text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><update>" + tag("version", StandInData.str(apk, "versionCode"))
					+ tag("name", StandInData.str(apk, "versionName"))
					+ tag("url", "http://service.example/smart/apksplace/bigscreen.apk") + "</update>");
		}
		if (path.equals("apksplace/bigscreen.apk")) {
			JsonObject apk = data.root.getAsJsonObject("apk");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// An installable Android package needs AndroidManifest.xml and compiled code. This zip
			// holds only a JAR-style META-INF/MANIFEST.MF that names the version, so a device
			// cannot install what the update check downloads.
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
				zip.write(("Manifest-Version: 1.0\nImplementation-Title: " + StandInData.str(apk, "name")
						+ "\nImplementation-Version: " + StandInData.str(apk, "versionName") + "\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
		}
		if (path.startsWith("images/ewm/") && path.endsWith(".png")) {
			String id = path.substring("images/ewm/".length(), path.length() - 4);
			return data.device(id) == null ? notFound() : new Reply(200, "image/png", qr("DEVICE" + id.toUpperCase()));
		}
		if (path.startsWith("images/")) {
			JsonObject image = data.root.getAsJsonObject("images").getAsJsonObject(path.substring("images/".length()));
			if (image == null) {
				return notFound();
			}
			String kind = path.endsWith(".png") ? "png" : "jpg";
			return new Reply(200, kind.equals("png") ? "image/png" : "image/jpeg",
					picture(path, StandInData.str(image, "title"), StandInData.str(image, "color"), kind));
		}
		if (path.startsWith("home/") && path.endsWith(".html")) {
			return page(path, p, now);
		}
		return notFound();
	}

	/** WebView pages: the user's devices (advertise), the map companies, a city's air. */
	private Reply page(String path, Map<String, String> p, long now) {
		StringBuilder rows = new StringBuilder();
		String title;
		if (path.equals("home/bigscreen/advertise/advertise.html")) {
			JsonObject user = data.userBySession(p.get("USERID"), p.get("SESSIONID"));
			if (user == null) {
				return text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>授权</title></head>"
						+ "<body><h1>请用手机扫描电视上的二维码授权</h1></body></html>");
			}
			title = StandInData.str(user, "name") + " 的空气质量";
			List<JsonObject> devices = data.devicesOwnedBy(user);
			devices.addAll(data.devicesSharedWith(StandInData.str(user, "phone")));
			for (JsonObject d : devices) {
				JsonObject po = devicePO(d, now, true, false);
				JsonObject param = po.getAsJsonObject("param");
				rows.append("<tr><td>").append(escape(StandInData.str(d, "name"))).append("</td><td>")
						.append(param.has("SensorNo_216_SensorData") ? param.get("SensorNo_216_SensorData").getAsString() : "-")
						.append("</td><td>").append(po.get("isOnline").getAsInt() == 1 ? "在线" : "离线")
						.append("</td><td>").append(po.get("createTime").getAsString()).append("</td></tr>");
			}
		} else if (path.equals("home/monitor/effectScatter-map.html")) {
			title = "监测点分布";
			for (JsonElement e : data.list("companies")) {
				JsonObject c = e.getAsJsonObject();
				double sum = 0;
				int n = 0;
				for (JsonElement id : c.getAsJsonArray("devices")) {
					JsonObject d = data.device(id.getAsString());
					double v = d == null ? Double.NaN : StandInData.valueAt(StandInData.series(d, "D8"), StandInData.lastReport(d, now), StandInData.lastReport(d, now));
					if (!Double.isNaN(v)) {
						sum += v;
						n++;
					}
				}
				rows.append("<tr><td>").append(escape(StandInData.str(c, "title"))).append("</td><td>")
						.append(StandInData.str(c, "lon")).append(',').append(StandInData.str(c, "lat")).append("</td><td>")
						.append(n == 0 ? "-" : String.valueOf(Math.round(sum / n))).append("</td></tr>");
			}
		} else if (path.startsWith("home/") && path.endsWith("_air.html")) {
			JsonObject city = data.find("cities", "pinyin", path.substring("home/".length(), path.length() - "_air.html".length()));
			if (city == null) {
				return notFound();
			}
			title = StandInData.str(city, "name") + " 空气质量";
			String[][] keys = {{"e0", "AQI"}, {"d8", "PM2.5"}, {"dd", "PM10"}, {"2c", "NO2"}, {"2b", "SO2"}, {"2a", "O3"}, {"04", "CO"}};
			for (String[] k : keys) {
				rows.append("<tr><td>").append(k[1]).append("</td><td>").append(StandInData.cityValue(city, k[0], now, now)).append("</td></tr>");
			}
		} else {
			return notFound();
		}
		return text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
				+ escape(title) + "</h1><p>" + format(now, "yyyy-MM-dd HH:mm") + "</p><table>" + rows + "</table></body></html>");
	}

	// ---- images ----

	/** A picture: background from color (#RRGGBB) or from the key, a disc, and the title. */
	private static byte[] picture(String key, String title, String color, String kind) {
		int w = 320, h = 180;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color back = color != null && color.matches("#[0-9a-fA-F]{6}") ? Color.decode(color)
				: Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
		g.setColor(back);
		g.fillRect(0, 0, w, h);
		g.setColor(back.brighter());
		g.fillOval(w - 140, -40, 180, 180);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
		g.drawString(title, 16, h - 24);
		g.dispose();
		return encode(img, kind);
	}

	/** A QR code (zxing) of the text. */
	private static byte[] qr(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			return encode(img, "png");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] encode(BufferedImage img, String kind) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, kind, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String base64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
