/* Stand-in for the Easemob IM SDK's message (served by no registry): a body, a receiver and a time. */
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT
	}

	private final long msgTime = System.currentTimeMillis();
	private MessageBody body;
	private String to;

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage();
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String username) {
		to = username;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
