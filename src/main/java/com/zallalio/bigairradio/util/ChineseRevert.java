/*
 * Converts simplified Chinese text to traditional through opencc4j's ZhConverterUtil; the class
 * keeps no state.
 */
package com.zallalio.bigairradio.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * 简体中文转繁体中文（GlobalConsts.isFanti 时使用），转换交给 opencc4j
 */
public class ChineseRevert {

	/** 简体转繁体 */
	public static String change(String simplified) {
		return ZhConverterUtil.toTraditional(simplified);
	}
}
