/*
 * Opens the private SharedPreferences file config.txt when constructed and keeps the handle.
 */
package com.ixbero.union.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 打开登录信息所在的偏好文件 config.txt（与 ActivityLogin 等页面读写的是同一个文件）
 */
public class PreferenceHelper {

	private SharedPreferences sp;

	public PreferenceHelper(Context context) {
		sp = context.getSharedPreferences("config.txt", Context.MODE_PRIVATE);
	}
}
