/*
 * A data holder of ten string fields: name, phone number, creation time, doctor id, file address,
 * id, agree flag, patient id, selected date and time. Each field has a plain getter and setter,
 * with no checks and no conversions.
 */
package com.ixbero.union.bean;

public class PlusChecking {
	/**
	 * Name and PhoneNumber start with capital letters, unlike the other fields. Their setters take
	 * lowercase parameters, so they assign without this.
	 */
	private String Name;
	private String PhoneNumber;
	/**
	 * Dates and times are kept as strings. Nothing here parses them or checks their format.
	 */
	private String createtime;
	private String doctorid;
	private String fileaddress;
	private String id;
	/**
	 * The agree flag is a string, and any value is stored as given.
	 */
	private String isagree;
	private String patientid;
	private String seldate;
	private String time;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public String getFileaddress() {
		return fileaddress;
	}

	public void setFileaddress(String fileaddress) {
		this.fileaddress = fileaddress;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsagree() {
		return isagree;
	}

	public void setIsagree(String isagree) {
		this.isagree = isagree;
	}

	public String getPatientid() {
		return patientid;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public String getSeldate() {
		return seldate;
	}

	public void setSeldate(String seldate) {
		this.seldate = seldate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
