/*
 * Static helper that pads an integer to at least two digits, so 7 becomes "07".
 */
package com.ixbero.union.hospital;

import java.text.DecimalFormat;

public class NumberHelper {
	/**
	 * 不足两位数，左补零。超过两位就原样返回
	 */
	public static String LeftPad_Tow_Zero(int number) {
		DecimalFormat df = null;
		df = new DecimalFormat("00");
		return df.format(number);//返回的是String类型
	}

}
