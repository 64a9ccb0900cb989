/*
 * A serializable data holder with one private String field per profile attribute and a public
 * getter and setter for each. Nothing is validated, converted or derived, so values that look
 * numeric, such as counts or a price, come in and go out as text, and callers do any parsing
 * themselves. Fields and accessors are interleaved rather than grouped. Each accessor reads or
 * writes only its own field, so there is no shared state and no call order to keep.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

public class MineInfo implements Serializable{
	
	/**
	 * Like every field here this is a String, and a null or empty value is stored exactly as
	 * given, so code that needs a number must parse it and handle a failure itself.
	 */
	private String sOPrice;
	public String getsOPrice() {
		return sOPrice;
	}

	public void setsOPrice(String sOPrice) {
		this.sOPrice = sOPrice;
	}

	/**
	 * Field name starts with a capital letter, unlike most fields in this class; its setter
	 * depends on that difference in case.
	 */
	private String Remark;
	
	
	private String attachedhospitalname;
	
	public String getAttachedhospitalname() {
		return attachedhospitalname;
	}

	public void setAttachedhospitalname(String attachedhospitalname) {
		this.attachedhospitalname = attachedhospitalname;
	}

	public String getRemark() {
		return Remark;
	}

	/**
	 * The parameter is lower-case remark, so the bare Remark here names the field; giving the
	 * parameter the same name as the field would make this a self-assignment that leaves the field
	 * unchanged.
	 */
	public void setRemark(String remark) {
		Remark = remark;
	}

	private String birthday;
	
	
	
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	private String workcard;
	

	public String getWorkcard() {
		return workcard;
	}

	public void setWorkcard(String workcard) {
		this.workcard = workcard;
	}


	private String headerImg;
	
	

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	private String sycount;
	
	private String sOcount;

	

	/**
	 * Capitalised like Remark, and its setter likewise assigns it without this. because the
	 * parameter name differs only in case.
	 */
	private String GoodAt;
	private String gender;
	
	
	
	public String getSycount() {
		return sycount;
	}

	public void setSycount(String sycount) {
		this.sycount = sycount;
	}

	public String getsOcount() {
		return sOcount;
	}

	public void setsOcount(String sOcount) {
		this.sOcount = sOcount;
	}

	public String getGoodAt() {
		return GoodAt;
	}

	public void setGoodAt(String goodAt) {
		GoodAt = goodAt;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Reads doctorcard, which is declared further down; Java resolves fields across the whole
	 * class body, so this ordering compiles and behaves the same.
	 */
	public String getDoctorcard() {
		return doctorcard;
	}

	public void setDoctorcard(String doctorcard) {
		this.doctorcard = doctorcard;
	}

	private String doctorcard    ;

	private String sTcount;
	

	public String getsTcount() {
		return sTcount;
	}

	public void setsTcount(String sTcount) {
		this.sTcount = sTcount;
	}

	private String scid;
	

	public String getScid() {
		return scid;
	}

	public void setScid(String scid) {
		this.scid = scid;
	}

	private String position;
	private String attacheddepartmentname;
	private String phonenumber;
	private String twosections;
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAttacheddepartmentname() {
		return attacheddepartmentname;
	}

	public void setAttacheddepartmentname(String attacheddepartmentname) {
		this.attacheddepartmentname = attacheddepartmentname;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getTwosections() {
		return twosections;
	}

	public void setTwosections(String twosections) {
		this.twosections = twosections;
	}

	public String getIscertified() {
		return iscertified;
	}

	public void setIscertified(String iscertified) {
		this.iscertified = iscertified;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOnesections() {
		return onesections;
	}

	public void setOnesections(String onesections) {
		this.onesections = onesections;
	}

	public String getIsreading() {
		return isreading;
	}

	public void setIsreading(String isreading) {
		this.isreading = isreading;
	}

	public String getIllnessname() {
		return illnessname;
	}

	public void setIllnessname(String illnessname) {
		this.illnessname = illnessname;
	}

	public String getIssigned() {
		return issigned;
	}

	public void setIssigned(String issigned) {
		this.issigned = issigned;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * These fields back accessors declared above them. The is-prefixed ones are Strings, not
	 * booleans, so a null means unset and any check on them must compare text rather than test
	 * truth.
	 */
	private String iscertified;
	private String isdelete;
	private String id;
	private String onesections;
	private String isreading;
	private String illnessname;
	private String issigned;
	private String name;
	
	
}
