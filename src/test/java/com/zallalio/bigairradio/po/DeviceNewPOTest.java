/*
 * Checks that DeviceNewPO bands the PM10 string 160.5 by its decimal value into a pollution-state
 * label.
 */
package com.zallalio.bigairradio.po;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeviceNewPOTest {

	@Test
	public void aDecimalPm10ReadingIsBandedByItsValue() throws Exception {
		DeviceNewPO po = new DeviceNewPO();
		po.setPm10_value("160.5");
		assertEquals("轻度污染", po.getPM10State());
	}
}
