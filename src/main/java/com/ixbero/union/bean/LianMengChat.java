/*
 * Holds one chat message read-only: sender flag, text, image, avatar and update time, all as
 * strings.
 */
package com.ixbero.union.bean;

/**
 * One message of an alliance or doctor-to-doctor chat.
 */
public class LianMengChat {

	/**
	 * A String, so compare it with equals("1"), not ==.
	 */
	private String IsMe;// 1 自己发的
	private String Text;
	private String Image;
	private String headerImg;
	private String updatetime;

	public String getIsMe() {
		return IsMe;
	}

	public String getText() {
		return Text;
	}

	public String getImage() {
		return Image;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
