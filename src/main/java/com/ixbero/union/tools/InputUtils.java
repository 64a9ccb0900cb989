package com.ixbero.union.tools;

public class InputUtils {

	/**
	 * 校验手机号码是否合法（仅检查长度为11位）
	 * 
	 * @return true：合法 false：非法
	 */
	public static boolean isMobileNO(String mobiles) {// 手机号
		return mobiles.length() == 11 ;
	}
}
