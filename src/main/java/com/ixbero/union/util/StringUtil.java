/*
 * Maps a Chinese numeral character for one to six onto 1 to 6, and 日 onto 7; any other string
 * yields 1.
 */
package com.ixbero.union.util;

/**
 * 字符串相关工具类
 */
public class StringUtil {

	public static int formateCapitalNumber(String s) {
		int number = 1;
		switch (s) {
		case "一":
			number = 1;
			break;
		case "二":
			number = 2;
			break;
		case "三":
			number = 3;
			break;
		case "四":
			number = 4;
			break;
		case "五":
			number = 5;
			break;
		case "六":
			number = 6;
			break;
		case "日":
			number = 7;
			break;
		default:
			number = 1;
			break;
		}
		return number;
	}
}
