/*
 * Holds one entry of the merged notice list as private String fields with getters only; nothing in
 * the class sets them. Flags such as state, isagree and isreaded are kept as strings, and so are
 * times such as time, seldate and createtime. Callers therefore compare them with string literals
 * and parse numbers themselves.
 */
package com.ixbero.union.homepage.model;

/**
 * One entry of the merged notice list; type tells which fields it has.
 */
public class Getallnoticelist {

	/**
	 * Every field is a String, so a missing value reads as null rather than a default such as 0 or
	 * false.
	 */
	private String id;
	private String type;// 通知类型, picks the row layout
	private String doctorid;
	private String patientid;
	private String name;
	private String fileaddress;
	private String imgurl;
	private String content;
	private String pageurl;
	private String time;
	private String seldate;
	private String state;
	private String isagree;
	private String isreaded;
	private String orderTemplateName;
	private String createtime;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getPatientid() {
		return patientid;
	}

	public String getName() {
		return name;
	}

	public String getFileaddress() {
		return fileaddress;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getContent() {
		return content;
	}

	public String getPageurl() {
		return pageurl;
	}

	public String getTime() {
		return time;
	}

	public String getSeldate() {
		return seldate;
	}

	public String getState() {
		return state;
	}

	public String getIsagree() {
		return isagree;
	}

	public String getIsreaded() {
		return isreaded;
	}

	public String getOrderTemplateName() {
		return orderTemplateName;
	}

	public String getCreatetime() {
		return createtime;
	}
}
