/*
 * Checks the DateUtils day and five-minute label helpers. Each returns n labels ending at the
 * given day or time, oldest first, across month, year and leap-day boundaries. Each helper uses
 * its own input and output formats.
 */
package com.zallalio.bigairradio.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void dayRangesForTheHistoryRequestsEndOnTheGivenDayAcrossMonthAndYear() throws Exception {
		assertArrayEquals(new String[] { "2025-12-30", "2025-12-31", "2026-01-01" },
				DateUtils.getNDaysBetweenP("2026-01-01", 3));
		assertArrayEquals(new String[] { "20240228", "20240229", "20240301" },
				DateUtils.getNDaysBetweenNow("2024-03-01", 3));
		assertArrayEquals(new String[] { "02-28", "02-29", "03-01" },
				DateUtils.getNDaysBetween("20240301", 3));
	}

	@Test
	public void fiveMinuteLabelsEndAtTheLastRecord() throws Exception {
		assertArrayEquals(new String[] { "23:50", "23:55", "00:00" },
				DateUtils.getNMinitueBefore("202601010000", 3));
	}

}
