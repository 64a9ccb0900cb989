/*
 * Formats an int with at least two digits: 7 gives "07", 123 stays "123".
 */
package com.ixbero.union.tools;

import java.text.DecimalFormat;

public class NumberHelper 
{
	public static String LeftPad_Tow_Zero(int str) 
	{
		DecimalFormat format = new DecimalFormat("00");		
		return format.format(str);
	}
}
