package com.ixbero.union.bean;

/**
 * One entry of the home page "+" menu.
 */
public class ShouYeZengJia {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
