/*
 * Holds one system message: id, title, content, creation time and read flag, each a string with a
 * getter and a setter.
 */
package com.ixbero.union.bean;

/**
 * System message (消息).
 */
public class Xiaoxi {

	private String id;
	private String title;
	private String content;
	private String createTime;
	/**
	 * The read flag is a string, not a boolean; compare it with equals.
	 */
	private String isRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
