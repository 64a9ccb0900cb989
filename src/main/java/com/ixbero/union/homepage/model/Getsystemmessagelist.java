/*
 * Holds one system message as String fields with getters and no setters; isreaded and createtime
 * stay strings for callers to compare or parse.
 */
package com.ixbero.union.homepage.model;

/**
 * One system message.
 */
public class Getsystemmessagelist {

	private String id;
	private String title;
	private String imgurl;
	private String pageurl;
	private String isreaded;
	private String createtime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getPageurl() {
		return pageurl;
	}

	public String getIsreaded() {
		return isreaded;
	}

	public String getCreatetime() {
		return createtime;
	}
}
