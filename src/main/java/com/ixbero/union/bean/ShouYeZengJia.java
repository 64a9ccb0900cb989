package com.ixbero.union.bean;

/**
 * One entry of the home page "+" menu: icon and title.
 */
public class ShouYeZengJia {

	private int img;// 图标资源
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
