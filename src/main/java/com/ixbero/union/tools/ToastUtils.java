/*
 * Shows short or long toasts; only the String short overload filters its input, the others show
 * whatever they receive.
 */
package com.ixbero.union.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void show(Context context, String info) {
		// Text is trimmed before both checks, so " NULL " or "   " shows nothing.
		if (info != null && !"".equals(info.trim())
				&& !"null".equalsIgnoreCase(info.trim())) {
			Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * The int is a string resource id.
	 */
	public static void show(Context context, int info) {
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showLong(Context context, String info) {
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
		toast.show();
	}
}
