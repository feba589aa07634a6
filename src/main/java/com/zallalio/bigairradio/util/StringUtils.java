/*
 * Static string helpers: an emptiness test, whitespace stripping and full-width to half-width
 * conversion.
 */
package com.zallalio.bigairradio.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 是否为 null 或空串 */
	public static boolean isEmpty(String input) {
		return input == null || input.length() == 0;
	}

	/** 去掉空格、制表符、回车和换行 */
	public static String replaceBlank(String str) {
		// A null str throws NullPointerException, unlike isEmpty, which accepts null.
		return str.replaceAll("\\s*", "");
	}

	/** 全角字符转半角字符（全角空格转为半角空格） */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
