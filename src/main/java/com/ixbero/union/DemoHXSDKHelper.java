package com.ixbero.union;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信 helper: keeps the IM user name and password of the logged-in doctor.
 */
public class DemoHXSDKHelper {
	private SharedPreferences preferences;

	public void onInit(Context context) {
		preferences = context.getSharedPreferences("hx_user", Context.MODE_PRIVATE);
	}

	public String getHXId() {
		return preferences.getString("username", null);
	}

	public String getPassword() {
		return preferences.getString("password", null);
	}

	public void setHXId(String hxId) {
		preferences.edit().putString("username", hxId).commit();
	}

	public void setPassword(String password) {
		preferences.edit().putString("password", password).commit();
	}
}
