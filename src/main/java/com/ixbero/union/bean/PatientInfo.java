/*
 * Serializable patient record with two sets of fields: capitalized ones such as PatientID and
 * PhoneNumber with getters and setters, and lowercase ones such as id and phonenumber with getters
 * only. Names that differ just by case, like getPhoneNumber and getPhonenumber or getPatientType
 * and getPatienttype, read different fields, so callers must pick the set that was filled.
 */
package com.ixbero.union.bean;

import java.io.Serializable;

public class PatientInfo implements Serializable {
	
	/**
	 * Not transient, so the selection flag is written out with the rest of the object and restored
	 * on deserialization.
	 */
	private boolean is_select;
	private static final long serialVersionUID = 1L;
	
	private String PatientID;
	
	private String PhoneNumber;
	
	private String PatientName;
	
	private String PatientDesc;
	
	private String CreateTime;
	
	/**
	 * Held as a String, so arithmetic needs parsing and a null check.
	 */
	private String MsgCount;//消息条数
	
	private String PatientCreateTime;
	
	private String FileAddress;
	
	private String PatientType;
	
	private String LogID;
	
	private String FirstTime;
	
    private String Sex;
	
	private String Age;
	
	private String PatientShotDesc;
	
	/**
	 * id, name, phonenumber, patienttype and headImg are the names the patient/group answers of
	 * the REST server use; the fields above are those of the older handler.
	 */
	private String id;
	
	private String name;
	
	private String phonenumber;
	
	private String patienttype;// 1 患者 其他 非患者
	
	private String headImg;
	
	/**
	 * No setter in this class writes id, name, phonenumber, patienttype or headImg, so they stay
	 * null unless something assigns the fields directly.
	 */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	/**
	 * Distinct from getPatientType, which reads the capitalized PatientType field.
	 */
	public String getPatienttype() {
		return patienttype;
	}

	public String getHeadImg() {
		return headImg;
	}
	
	public String getPatientShotDesc() {
		return PatientShotDesc;
	}

	public void setPatientShotDesc(String patientShotDesc) {
		PatientShotDesc = patientShotDesc;
	}

	public String getPatientCreateTime() {
		return PatientCreateTime;
	}

	public void setPatientCreateTime(String patientCreateTime) {
		PatientCreateTime = patientCreateTime;
	}

	public boolean isIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getLogID() {
		return LogID;
	}

	public void setLogID(String logID) {
		LogID = logID;
	}

	public String getPatientType() {
		return PatientType;
	}

	public void setPatientType(String patientType) {
		PatientType = patientType;
	}

	public String getFileAddress() {
		return FileAddress;
	}

	public void setFileAddress(String fileAddress) {
		FileAddress = fileAddress;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getFirstTime() {
		return FirstTime;
	}

	public void setFirstTime(String firstTime) {
		FirstTime = firstTime;
	}

	/**
	 * Static accessor for the fixed serialVersionUID of 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}

	public String getPatientDesc() {
		return PatientDesc;
	}

	public void setPatientDesc(String patientDesc) {
		PatientDesc = patientDesc;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getMsgCount() {
		return MsgCount;
	}

	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
	}

	
	
	
	
	
	

}
