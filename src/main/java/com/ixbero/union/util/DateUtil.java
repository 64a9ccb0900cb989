/*
 * Converts dates and times between text patterns and formats durations, always using Locale.CHINA.
 * The string converters all go through convert, which returns the input unchanged when it cannot
 * be parsed.
 */
package com.ixbero.union.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式转换
 */
public class DateUtil {

	/**
	 * 毫秒时间转成 formatType 格式的文字，例如 "yyyy年MM月dd日"
	 */
	public static String longToString(long currentTime, String formatType)
			throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(formatType, Locale.CHINA);
		// 先格式化再按同一格式解析回来，保证结果与格式一致
		Date date = format.parse(format.format(new Date(currentTime)));
		return format.format(date);
	}

	/**
	 * "2015-3-8" 转成 "2015-03-08"；无法解析时原样返回
	 */
	public static String getData_time(String date) {
		return convert(date, "yyyy-M-d", "yyyy-MM-dd");
	}

	/**
	 * "9:05" 或 "9:05:30" 转成 "09:05"；无法解析时原样返回
	 */
	public static String getData_time_hour(String time) {
		return convert(time, "H:m", "HH:mm");
	}

	/**
	 * "2015-03-08" 转成 "2015年03月08日"；无法解析时原样返回
	 */
	public static String getData_year(String date) {
		return convert(date, "yyyy-M-d", "yyyy年MM月dd日");
	}

	/**
	 * "2015-3-8" 转成可按整数比较的 "20150308"
	 */
	public static String getFormatDate(String date) {
		// Slashes are turned into dashes first, so "2015/3/8" also becomes "20150308". A null date
		// throws NullPointerException.
		return convert(date.replaceAll("/", "-"), "yyyy-M-d", "yyyyMMdd");
	}

	/**
	 * 今天，格式与 getFormatDate 相同："20150308"
	 */
	public static String getNowDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/**
	 * 日期和时间，格式 "yyyy-MM-dd HH:mm"（与时间选择框一致）
	 */
	public static String getNowDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * 秒数转成 "mm:ss"，一小时以上为 "HH:mm:ss"
	 */
	public static String secToTime(int time) {
		// Zero and negative values both give "00:00".
		if (time <= 0) {
			return "00:00";
		}
		int hour = time / 3600;
		// The % 60 drops whole hours, so they are not counted twice. For example, 3725 gives 1
		// hour, 2 minutes and 5 seconds, "01:02:05", while 125 gives "02:05".
		int minute = time / 60 % 60;
		int second = time % 60;
		if (hour > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minute, second);
	}

	private static String convert(String text, String fromPattern, String toPattern) {
		try {
			// Parsing is lenient by default and stops at the end of the pattern. So "9:05:30"
			// parses as 9:05, and a month of 13 rolls over into the next year instead of failing.
			Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(text);
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			// Only a ParseException falls back to the original text; other exceptions reach the
			// caller.
			return text;
		}
	}
}
