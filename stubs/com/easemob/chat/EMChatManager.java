/*
 * Stand-in for the Easemob IM SDK's chat manager (the SDK is served by no registry). There is no
 * IM server here: login accepts any non-empty user name and password; the clients of this process
 * share who is logged in, and a second client's login with the same user disconnects the first
 * (EMError.CONNECTION_CONFLICT). Sent messages are kept in memory, one conversation a receiver.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final Map<String, EMChatManager> online = new HashMap<>();
	private final Set<EMConnectionListener> connectionListeners = new LinkedHashSet<>();
	private final Map<String, EMConversation> conversations = new HashMap<>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callBack) {
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			callBack.onError(-1, "invalid user or password");
			return;
		}
		EMChatManager before = online.put(username, this);
		callBack.onSuccess();
		if (before != null && before != this) {
			for (EMConnectionListener listener : before.connectionListeners) {
				listener.onDisconnected(EMError.CONNECTION_CONFLICT);
			}
		}
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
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
