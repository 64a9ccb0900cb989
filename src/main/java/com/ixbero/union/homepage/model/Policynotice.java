/*
 * Holds four String fields of one policy notice with getters only; the date stays a raw string.
 */
package com.ixbero.union.homepage.model;

/**
 * One policy notice of the alliance circle.
 */
public class Policynotice {

	private String title;
	private String picture;
	private String pageurl;
	private String date;

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getPageurl() {
		return pageurl;
	}

	public String getDate() {
		return date;
	}
}
