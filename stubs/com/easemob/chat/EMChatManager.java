/*
 * Stand-in for the Easemob IM SDK's chat manager (the SDK is served by no registry). There is no
 * IM server here: login accepts any non-empty user name and password and keeps the user.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callBack) {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			callBack.onError(-1, "invalid user or password");
			return;
		}
		currentUser = username;
		callBack.onSuccess();
	}

	public void loadAllConversations() {
	}
}
