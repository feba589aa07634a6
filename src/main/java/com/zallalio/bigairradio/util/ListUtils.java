/*
 * Joins strings with commas and no spaces. An empty list gives an empty string, and a null element
 * becomes the text null.
 */
package com.zallalio.bigairradio.util;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

	/** 以逗号连接列表元素，如 a,b,c */
	public static String join(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
