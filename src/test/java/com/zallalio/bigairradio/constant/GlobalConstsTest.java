/*
 * Plain JUnit checks of two static GlobalConsts lookups, a wind speed to its grade and a
 * temperature to its label, needing no Android runtime.
 */
package com.zallalio.bigairradio.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalConstsTest {

	@Test
	public void aLightWindBetweenTheListedSpeedsGetsItsLowGrade() throws Exception {
		assertEquals("0级", GlobalConsts.getWindRange(0.25f));
	}

	@Test
	public void minusTenDegreesIsCool() throws Exception {
		assertEquals("偏寒", GlobalConsts.getTempSolution(-10));
	}
}
