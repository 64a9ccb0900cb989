package com.ixbero.union.bean;

/**
 * One entry of the home page "+" menu.
 */
public class ShouYeZengJia {

	private int img;
	private String title;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
