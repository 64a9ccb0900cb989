package com.ixbero.union.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Static shortcuts for showing a short or long toast at the default position.
 */
public class ToastUtil {

	public static void show(Context context, String info) {
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * info is a string resource id, which Toast.makeText resolves.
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
