package com.ixbero.union.util;

import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 关于输入框操作的一些方法
 */
public class InputUtil {
	
	/**
	 * 判断输入框是否为空
	 * @param edit
	 * @return
	 */
	public static boolean checkEditText(EditText edit){
		// Returns true only for a non-null view whose text has at least one non-whitespace
		// character.
		boolean ret = false;
		if (null != edit){
			String name = edit.getText().toString().trim();
			if (name != null && !"".equals(name)){
				ret = true;
			}else{
				ret = false;
			}
		}else{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 判断输入框是否为空
	 * @param t TextView
	 * @return
	 */
	public static boolean checkTextView(TextView t){
		boolean ret = false;
		if (null != t){
			String name = t.getText().toString().trim();
			if (name != null && !"".equals(name)){
				ret = true;
			}else{
				ret = false;
			}
		}else{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * URL编码，编码失败时返回原字符串
	 * @param str 要编码的字符串
	 * @return
	 */
	public static String getEncodeStr(String str){
		if (null == str){
			return null;
		}
		String result = str;
		try {
			// URLEncoder turns spaces into '+', so "a b,c" becomes "a+b%2Cc".
			result = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * URL解码，解码失败时返回原字符串
	 * @param str 要解码的字符串
	 * @return
	 */
	public static String getDecodeStr(String str){
		if (null == str){
			return null;
		}
		String result = str;
		try {
			// '+' becomes a space. An unsupported charset or a malformed escape such as
			// "%zz" falls back to the input.
			result = URLDecoder.decode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
}
