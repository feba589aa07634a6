/*
 * Checks that ChineseRevert.change converts simplified characters to traditional and keeps the
 * spaces.
 */
package com.zallalio.bigairradio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChineseRevertTest {

	@Test
	public void simplifiedChineseTurnsTraditional() {
		assertEquals("空氣質量 溫度 設備", ChineseRevert.change("空气质量 温度 设备"));
	}
}
