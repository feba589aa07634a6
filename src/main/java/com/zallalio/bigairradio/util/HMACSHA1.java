/*
 * Signs request parameters for the TV-side interfaces. The map is copied into a TreeMap so keys
 * sort in natural String order, then joined as key=value pairs with &, and the result is digested
 * with HMAC-SHA1 keyed by APP_SECRET. Values are appended through their string form without URL
 * encoding, so the signed text holds the raw values.
 */
package com.zallalio.bigairradio.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 电视端接口请求签名（HMAC-SHA1）
 */
public class HMACSHA1 {

	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";
	/** 签名密钥（同其他接口密钥，以占位符代替） */
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * 请求参数签名：参数按名称排序后拼成 key1=value1&key2=value2...，
	 * 用 HMAC-SHA1 计算摘要，返回小写十六进制字符串
	 */
	public static String getRequestSignature(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// Sorting makes the signature independent of the caller's map order. A null key makes
		// TreeMap throw, and a null value is written as the text null.
		for (Map.Entry<String, Object> param : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(param.getKey()).append('=').append(param.getValue());
		}
		try {
			Mac mac = Mac.getInstance(MAC_NAME);
			mac.init(new SecretKeySpec(APP_SECRET.getBytes(ENCODING), MAC_NAME));
			byte[] digest = mac.doFinal(sb.toString().getBytes(ENCODING));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps the signed byte into 0..255, so each byte gives exactly
				// two hex digits; -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Each checked exception is rethrown as an unchecked IllegalStateException, so callers
			// need no try block.
			throw new IllegalStateException(e);
		} catch (InvalidKeyException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
