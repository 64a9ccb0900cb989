package com.ixbero.union;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.ixbero.union.main.ExitActivity;

/**
 * 环信 helper: keeps the IM user name and password of the logged-in doctor, and opens ExitActivity
 * when the IM service reports that the account has logged in on another device.
 */
public class DemoHXSDKHelper implements EMConnectionListener {
	private Context context;
	private SharedPreferences preferences;

	public void onInit(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("hx_user", Context.MODE_PRIVATE);
		EMChatManager.getInstance().addConnectionListener(this);
	}

	@Override
	public void onDisconnected(int error) {
		if (error == EMError.CONNECTION_CONFLICT) {
			context.startActivity(new Intent(context, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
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
