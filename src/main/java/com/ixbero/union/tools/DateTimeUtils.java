/*
 * Formats millisecond timestamps into display strings in the device's default time zone, mostly
 * through date4j DateTime, whose format tokens YYYY, MM, DD, hh, mm and ss give year, month, day,
 * hour of day, minute and second. Several methods differ only in pattern, or in taking the instant
 * as a numeric string, which Long.parseLong turns into a number and which throws
 * NumberFormatException when it is not numeric. getRecordsDate places an instant in a bucket
 * relative to today, and getStringToDate goes the other way, parsing a Chinese-style date into
 * milliseconds.
 */
package com.ixbero.union.tools;

import android.net.ParseException;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {

	public static long getSystemTime(){
		return System.currentTimeMillis();
	}

	public static int getIntegerTime(){
		// Seconds since the epoch, truncated by the division and then narrowed to int.
		return (int)(System.currentTimeMillis()/1000);
	}

	public static String getShort(long dateLong) {
		DateTime dt = DateTime.forInstant(dateLong, TimeZone.getDefault());
		return dt.format("YYYY-MM-DD");
	}


	public static String getShort_1(long dateLong) {
		DateTime dt = DateTime.forInstant(dateLong, TimeZone.getDefault());
		return dt.format("YYYY-MM-DD");
	}
	public static String getShort(String dateString) {
		DateTime dt = DateTime.forInstant(Long.parseLong(dateString), TimeZone.getDefault());
		return dt.format("YYYY-MM-DD");
	}

	public static String getShortTime_1(long time){
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		return dt.format("hh:mm");
	}
	
	
	public static long getStringToDate(String dateString) {
	        // A parse failure is printed and leaves date at the current time, so text that does
	        // not match the pattern returns now instead of failing.
	        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
	        Date date = new Date();
	        try {
	            date = sf.parse(dateString);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        } catch (java.text.ParseException e) {
	            e.printStackTrace();
	        }
	        return date.getTime();
	    }
	public static String getLong(long dateLong) {
		DateTime dt = DateTime.forInstant(dateLong, TimeZone.getDefault());
		return dt.format("YYYY-MM-DD hh:mm:ss");
	}

	public static String getLong(String dateString) {
		DateTime dt = DateTime.forInstant(Long.parseLong(dateString), TimeZone.getDefault());
		return dt.format("YYYY-MM-DD hh:mm:ss");
	}

	public static String getInfoDate(long time){
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		return dt.format("MM-DD hh:mm");
	}

	public static String getRecordsDate(long time){
		DateTime dtSource = DateTime.forInstant(time, TimeZone.getDefault());
		DateTime dtToday = DateTime.today(TimeZone.getDefault());
		DateTime dtYesterday = dtToday.minusDays(1);
		// date4j numbers weekdays 1 for Sunday through 7 for Saturday. Monday to Saturday step
		// back iWeek-2 days, so Wednesday (4) goes back 2 days to Monday; Sunday is shifted to 8
		// and steps back 6 days, so the week counted as this week starts on Monday.
		int iWeek = dtToday.getWeekDay();
		DateTime dtWeek;
		if(iWeek > 1){
			dtWeek = dtToday.minusDays(iWeek - 2);
		}else{
			iWeek = iWeek + 7;
			dtWeek = dtToday.minusDays(iWeek - 2);
		}
		DateTime dtMonth = dtToday.getStartOfMonth();
		// Checks run from the narrowest range to the widest and the first match wins: 今天 today, 昨天
		// yesterday, 本周 this week, 本月 this month, otherwise 更久.
		if(dtSource.gteq(dtToday)){
			return "今天";
		}else if(dtSource.gteq(dtYesterday)){
			return "昨天";
		}else if(dtSource.gteq(dtWeek)){
			return "本周";
		}else if(dtSource.gteq(dtMonth)){
			return "本月";
		}else{
			return "更久";
		}
	}

	public static String getWeek(long time){
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		// The array starts at Sunday to match date4j weekday 1.
		return week[dt.getWeekDay()-1];
	}

	public static String getString(long time){
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		return dt.format("YYYY年MM月DD日  hh:mm:ss");
	}
	
	public static String getshortDate(long time){
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		return dt.format("YYYY年MM月DD日");
	}
	
	public static String getshortTime(long time){
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		// Hours from 12 on have 12 subtracted, so 12:05 gives 下午0时:5分; minutes are not
		// zero-padded.
		if(dt.getHour() >= 12){
			int ihour = dt.getHour() - 12;
			return "下午" + ihour + "时:" + dt.getMinute() + "分";
		}else{
			return "上午" + dt.getHour() + "时:" + dt.getMinute() + "分";
		}
	}
	
	

	public static String getOnlyNumber(long time){
		DateTime dt = DateTime.forInstant(time, TimeZone.getDefault());
		return dt.format("YYYYMMDD");
	}
}
