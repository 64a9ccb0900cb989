/*
 * Holds one service order and its patient. It is Serializable so it can pass between screens. Only
 * ServiceID, MessageID, PatientID, Name and headerImg can be changed after loading; the rest are
 * read-only.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

/**
 * A service order of a patient; handed between screens under "patient_service_info".
 */
public class PatientServiceListInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String ServiceID;
	private String MessageID;
	private String PatientID;
	/**
	 * Kept apart from PatientID and read-only, while PatientID has a setter.
	 */
	private String Pid;// 患者id
	private String Name;
	private String headerImg;
	private String Gender;
	private String Age;
	private String Code;// 订单号
	private String Method;// 服务名
	private String ServiceType;
	/**
	 * The state is a string code, so compare it with equals, for example "2".equals(getState())
	 * for an order in progress.
	 */
	private String State;// 1 待审核 2 进行中 3 已结束 4 已拒绝
	/**
	 * Cost and Unit are strings that are shown together, such as a price per period.
	 */
	private String Cost;
	private String Unit;
	private String Disease;
	private String ServiceTime;
	private String ServiceEndTime;
	private String CreateTime;

	public String getServiceID() {
		return ServiceID;
	}

	public void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}

	public String getMessageID() {
		return MessageID;
	}

	public void setMessageID(String messageID) {
		MessageID = messageID;
	}

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	public String getPid() {
		return Pid;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public String getGender() {
		return Gender;
	}

	public String getAge() {
		return Age;
	}

	public String getCode() {
		return Code;
	}

	public String getMethod() {
		return Method;
	}

	public String getServiceType() {
		return ServiceType;
	}

	public String getState() {
		return State;
	}

	public String getCost() {
		return Cost;
	}

	public String getUnit() {
		return Unit;
	}

	public String getDisease() {
		return Disease;
	}

	public String getServiceTime() {
		return ServiceTime;
	}

	public String getServiceEndTime() {
		return ServiceEndTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
