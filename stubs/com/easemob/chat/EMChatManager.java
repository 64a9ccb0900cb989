/*
 * Stand-in for the Easemob IM SDK's chat manager (the SDK is served by no registry). There is no
 * IM server here: login accepts any non-empty user name and password and keeps the user. Sent
 * messages are kept in memory, one conversation a receiver.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;
	private final Map<String, EMConversation> conversations = new HashMap<>();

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

	public EMConversation getConversation(String username) {
		return conversations.computeIfAbsent(username, u -> new EMConversation());
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		getConversation(message.getTo()).getAllMessages().add(message);
		callBack.onSuccess();
	}
}
