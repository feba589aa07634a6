/*
 * Makes blocking HTTP requests through HttpURLConnection and returns the response body as UTF-8
 * text. GET takes a finished URL, usually built with _MakeURL. The two POST forms differ only in
 * body encoding, form fields or a JSON object, and both go through post, openConnection and
 * readResponse. Any IOException, including a status other than 200, becomes AppException.network,
 * and a connection that was opened is disconnected in finally. Calls block up to the timeouts, so
 * callers run them off the main thread.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络访问工具：HTTP POST / GET 请求，返回响应内容字符串。
 * 通过 HttpURLConnection 访问，JVM 的代理设置（http.proxyHost / http.proxyPort）同样生效。
 */
public class NetUtil {

	private static final String UTF_8 = "UTF-8";
	/**
	 * Both timeouts are in milliseconds and apply separately, one to connecting and one to each
	 * read.
	 */
	private static final int TIMEOUT_CONNECTION = 20000;
	private static final int TIMEOUT_SOCKET = 20000;

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null active network means there is no connection at all.
		return ni != null && ni.isConnected();
	}

	/**
	 * 拼接 GET 请求地址：参数按 UTF-8 编码后附加在 url 之后
	 */
	public static String _MakeURL(String url, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null && params.size() > 0) {
			// Appends with & when the URL already has a query, so a?x=1 with {y: 2} gives
			// a?x=1&y=2.
			sb.append(url.indexOf('?') < 0 ? '?' : '&');
			sb.append(encodeParams(params));
		}
		return sb.toString();
	}

	/**
	 * GET 请求，返回响应内容
	 */
	public static String http_get(String url) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url, null);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (IOException e) {
			throw AppException.network(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POST 请求：参数以 application/x-www-form-urlencoded（UTF-8）提交，返回响应内容
	 * 
	 * @param headers 附加的请求头，可为 null
	 */
	public static String http_post(String url, Map<String, Object> params,
			Map<String, String> headers) throws AppException {
		return post(url, encodeParams(params),
				"application/x-www-form-urlencoded; charset=UTF-8", headers);
	}

	/**
	 * POST 请求（XC 数据服务）：参数以 JSON 对象（UTF-8）提交，返回响应内容
	 * 
	 * @param headers 附加的请求头，可为 null
	 */
	public static String http_postXC(String url, Map<String, Object> params,
			Map<String, String> headers) throws AppException {
		String body = params == null ? "{}" : new JSONObject(params).toString();
		return post(url, body, "application/json; charset=UTF-8", headers);
	}

	private static String post(String url, String body, String contentType,
			Map<String, String> headers) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = openConnection(url, headers);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// The body is encoded once up front so that its byte length, not its character count,
			// sets fixed-length streaming and Content-Length; a Chinese character takes three
			// bytes in UTF-8.
			byte[] data = body.getBytes(UTF_8);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				// Closing the output stream ends the request body before the response is read.
				out.close();
			}
			return readResponse(conn);
		} catch (IOException e) {
			throw AppException.network(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection openConnection(String url,
			Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_CONNECTION);
		conn.setReadTimeout(TIMEOUT_SOCKET);
		// Caching is off, so every call goes to the server.
		conn.setUseCaches(false);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Extra headers are applied here, and post sets Content-Type afterwards, so a
				// Content-Type passed in headers is overwritten.
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	private static String readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Only 200 counts as success; any other code, 201 and 204 included, throws with the code
		// and URL in the message.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads to the end of the stream in 4 KB chunks and decodes the whole body at once, so
			// multi-byte characters split across chunks are decoded correctly.
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			return new String(bos.toByteArray(), UTF_8);
		} finally {
			in.close();
		}
	}

	private static String encodeParams(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty form body.
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder turns spaces into + and percent-encodes other characters as UTF-8
				// bytes. String.valueOf writes a null value as the text null.
				sb.append(URLEncoder.encode(param.getKey(), UTF_8));
				sb.append('=');
				sb.append(URLEncoder.encode(String.valueOf(param.getValue()), UTF_8));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
