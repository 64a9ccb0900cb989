/*
 * A plain value object posted on EventBus; receivers tell events apart by comparing the method
 * string.
 */
package com.ixbero.union.tools;

/**
 * EventBus 事件：method 说明是什么事件，object 是携带的数据，position 是列表中的位置（可无）
 */
public class Message {

	private String method;
	private Object object;
	/**
	 * Stays null unless the three-argument constructor is used.
	 */
	private Integer position;

	public Message(String method, Object object) {
		this.method = method;
		this.object = object;
	}

	public Message(String method, Integer position, Object object) {
		this.method = method;
		this.position = position;
		this.object = object;
	}

	public String getMethod() {
		return method;
	}

	public Object getObject() {
		return object;
	}
}
