/*
 * Formats and parses the app's date strings: current time, device report times, chart axis labels
 * and spans of days. Each call builds its own SimpleDateFormat in the default time zone, so no
 * formatter is shared between threads. Record times go through parseRec, which keeps only the
 * digits, so "12:05" and "1205" read alike. The axis helpers return arrays oldest first, ending at
 * the given record time.
 */
package com.zallalio.bigairradio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateUtils {

	/** 完整日期时间，如 2024-01-01 12:00:00（设备 createTime 同此格式） */
	private static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";
	/** 时钟显示，如 2024-01-01 12:00 */
	private static final String PATTERN_DATETIME_MINUTE = "yyyy-MM-dd HH:mm";
	private static final String PATTERN_DATE = "yyyy-MM-dd";
	/** 历史数据记录时间（REC_DATE）的数字格式 */
	private static final String PATTERN_REC_MINUTE = "yyyyMMddHHmm";
	private static final String PATTERN_REC_DATE = "yyyyMMdd";

	private static final String[] WEEK_DAYS_CN = { "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	/**
	 * A new formatter is built on each call because SimpleDateFormat holds mutable state while
	 * formatting.
	 */
	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return format(new Date(), PATTERN_DATETIME);
	}

	/** 当前日期时间 yyyy-MM-dd HH:mm:ss（日期与时间以一个空格分隔） */
	public static String getCurrentDateTime() {
		return format(new Date(), PATTERN_DATETIME);
	}

	/** 当前日期时间 yyyy-MM-dd HH:mm（日期与时间以一个空格分隔），用于时钟显示 */
	public static String getCurrentDateTime2() {
		return format(new Date(), PATTERN_DATETIME_MINUTE);
	}

	/** 按指定格式返回当前时间 */
	public static String getCurrentDateTimePatten(String pattern) {
		return format(new Date(), pattern);
	}

	/** 时分秒 HHmmss */
	public static String getHhSsMm(Date date) {
		return format(date, "HHmmss");
	}

	/** 星期几（中文） */
	public static String getWeekOfDateCn(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes an
		// array that starts at 星期日.
		return WEEK_DAYS_CN[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** date 之后 n 天的日期 yyyy-MM-dd */
	public static String getNDaysAfter(Date date, int n) {
		return format(addDays(date, n), PATTERN_DATE);
	}

	/** date 偏移 n 天的日期 yyyy-MM-dd，n 为负数时即 date 之前 -n 天 */
	public static String getNDaysBefore(Date date, int n) {
		return format(addDays(date, n), PATTERN_DATE);
	}

	/** date 偏移 n 小时的时间 yyyy-MM-dd HH:mm:ss，n 为负数时即之前 */
	public static String getNHoursInterval(Date date, int n) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add carries past midnight, so 23:30 plus 1 hour lands on 00:30 of the next day.
		cal.add(Calendar.HOUR_OF_DAY, n);
		return format(cal.getTime(), PATTERN_DATETIME);
	}

	/**
	 * 两个日期相差的天数：(date1 - date2) * sign。
	 * date2 为空时取今天，pattern 为空时按 yyyy-MM-dd 解析。
	 */
	public static long getBetween(String date1, String date2, String pattern, int sign)
			throws ParseException {
		if (pattern == null || pattern.length() == 0) {
			pattern = PATTERN_DATE;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d1 = sdf.parse(date1);
		// Today is formatted and reparsed with the same pattern, which cuts the current time down
		// to the pattern's precision; with yyyy-MM-dd that is today's midnight.
		Date d2 = (date2 == null || date2.length() == 0) ? sdf.parse(sdf
				.format(new Date())) : sdf.parse(date2);
		// Integer division truncates toward zero: 36 hours apart gives 1 and minus 36 hours gives
		// -1. sign is applied afterwards, so d1 two days before d2 with sign -1 gives 2.
		return (d1.getTime() - d2.getTime()) / (24L * 60 * 60 * 1000) * sign;
	}

	/**
	 * 截止到 date（yyyy-MM-dd）的连续 n 天，由早到晚，格式 yyyy-MM-dd
	 */
	public static String[] getNDaysBetweenP(String date, int n) throws ParseException {
		return daysUntil(new SimpleDateFormat(PATTERN_DATE).parse(date), n, PATTERN_DATE);
	}

	/**
	 * 截止到 date（yyyy-MM-dd，一般为今天）的连续 n 天，由早到晚，格式 yyyyMMdd
	 */
	public static String[] getNDaysBetweenNow(String date, int n) throws ParseException {
		return daysUntil(new SimpleDateFormat(PATTERN_DATE).parse(date), n, PATTERN_REC_DATE);
	}

	/**
	 * 按天记录的历史数据横坐标：截止到记录日期 recDate（yyyyMMdd）的 n 天，由早到晚，格式 MM-dd
	 */
	public static String[] getNDaysBetween(String recDate, int n) throws ParseException {
		return daysUntil(parseRec(recDate, PATTERN_REC_DATE), n, "MM-dd");
	}

	private static String[] daysUntil(Date last, int n, String pattern) {
		String[] days = new String[n];
		for (int i = 0; i < n; i++) {
			// The offset i - (n - 1) runs from -(n-1) up to 0. For n = 3 the entries are last
			// minus 2 days, last minus 1 day and last itself. n = 0 gives an empty array.
			days[i] = format(addDays(last, i - (n - 1)), pattern);
		}
		return days;
	}

	/**
	 * 五分钟一条的历史数据横坐标：最后一条记录时间 recDate（yyyyMMddHHmm）之前的 n 个时刻，由早到晚，格式 HH:mm
	 */
	public static String[] getNMinitueBefore(String recDate, int n) throws ParseException {
		return getNMinitueBefore(recDate, n, 5);
	}

	/**
	 * 每 step 分钟一条的历史数据横坐标：最后一条记录时间 recDate（yyyyMMddHHmm）之前的 n 个时刻，由早到晚，格式 HH:mm
	 */
	public static String[] getNMinitueBefore(String recDate, int n, int step)
			throws ParseException {
		Date last = parseRec(recDate, PATTERN_REC_MINUTE);
		String[] times = new String[n];
		for (int i = 0; i < n; i++) {
			// Entry i lies (n - 1 - i) * step minutes before the last record, so n = 3, step 5 and
			// a last time of 12:00 give 11:50, 11:55 and 12:00. Casting to long first keeps the
			// millisecond product in long arithmetic.
			times[i] = format(new Date(last.getTime() - (long) (n - 1 - i) * step * 60 * 1000),
					"HH:mm");
		}
		return times;
	}

	/**
	 * 记录时间 recDate（yyyyMMddHHmm）之前 minutes 分钟的时间，按 pattern 格式化（为空时 MM-dd HH:mm）
	 */
	public static String getNMinitueBeforeDate(String recDate, int minutes, String pattern)
			throws ParseException {
		Date last = parseRec(recDate, PATTERN_REC_MINUTE);
		// minutes is cast to long before multiplying, so the millisecond offset is computed in
		// long and large offsets do not overflow int.
		return format(new Date(last.getTime() - (long) minutes * 60 * 1000),
				pattern == null ? "MM-dd HH:mm" : pattern);
	}

	/** 记录时间只取其中的数字，按 pattern 的长度解析 */
	private static Date parseRec(String recDate, String pattern) throws ParseException {
		// Every non-digit is removed, then exactly pattern.length() digits are parsed;
		// yyyyMMddHHmm is 12 characters, so any trailing seconds digits are ignored. Fewer digits
		// than that throws StringIndexOutOfBoundsException, not ParseException.
		String digits = recDate.replaceAll("\\D", "");
		return new SimpleDateFormat(pattern).parse(digits.substring(0, pattern.length()));
	}

	/** 时间（yyyy-MM-dd HH:mm:ss）距现在的分钟数，无法解析时为 0 */
	public static long getMinitusFromNow(String time) {
		try {
			Date date = new SimpleDateFormat(PATTERN_DATETIME).parse(time);
			// Past times give positive values and future times negative ones. Integer division
			// drops a partial minute, so 90 seconds ago gives 1.
			return (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 设备上报时间 yyyy-MM-dd HH:mm:ss 中的时分 HH:mm */
	public static String getReciveHour(String datetime) {
		// Requires a space between date and time. Without one, index 1 throws
		// ArrayIndexOutOfBoundsException, and a time part shorter than five characters makes
		// substring throw.
		String time = datetime.split(" ")[1];
		return time.substring(0, 5);
	}

	/** 设备上报时间 yyyy-MM-dd HH:mm:ss 中的日期 yyyy-MM-dd */
	public static String getReciveYMD(String datetime) {
		return datetime.split(" ")[0];
	}

	/** 室外历史数据时间 yyyy-MM-dd HH:mm:ss 转为图表横坐标 HH:mm */
	public static String getWeatherChart(String historyTime) throws ParseException {
		return format(new SimpleDateFormat(PATTERN_DATETIME).parse(historyTime), "HH:mm");
	}

	/** 两个时间（yyyy-MM-dd HH:mm:ss）相差是否在 interval 毫秒之内 */
	public static boolean calAbsInTime(String time1, String time2, long interval)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATETIME);
		// The bound is inclusive, so a gap equal to interval counts as within; abs makes the order
		// of the two times irrelevant.
		return Math.abs(sdf.parse(time1).getTime() - sdf.parse(time2).getTime()) <= interval;
	}

	private static Date addDays(Date date, int n) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Adding to DAY_OF_MONTH rolls over months and years, so the last day of a month plus 1
		// gives the first of the next.
		cal.add(Calendar.DAY_OF_MONTH, n);
		return cal.getTime();
	}
}
