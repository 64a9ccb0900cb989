package com.ixbero.union.entity;

/**
 * One message of a doctor-patient chat: a text or an image.
 */
public class ChatInfo {

	private String IsMe;// 1 医生发的
	private String Text;
	private String Image;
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

	public String getUpdatetime() {
		return updatetime;
	}
}
