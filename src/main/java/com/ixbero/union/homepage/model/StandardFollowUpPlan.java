/*
 * Describes one follow-up plan entry: its owner, content, reminder and start times, interval,
 * doctor-reminder flag, details and save time. All values, times and flags included, are kept as
 * Strings with no parsing or checks, so format rules live with whoever fills them.
 * Templatedetaileddata groups a list of these plans under one template.
 */
package com.ixbero.union.homepage.model;

/**
 * 标准随访计划
 *
 */
public class StandardFollowUpPlan {
	
	private String	Company	;	//属于哪方
	private String	Content	;	//服务内容
	private String	ID;	//随访ID
	private String	PatientEducation	;	//发教育
	private String	RemindTime	;	//提醒时间
	private String	StartTime	;	//开始时间
	private String	TimeInterval	;	//时间间隔
	private	String	IsRemindDoctor	;	//是否需要提醒医生
	private String Details;//随访明细
	private String	SendTime;	//保存时间
	
	
	
	
	/**
	 * Accessors keep the capitalized field names but follow get/set naming, giving bean properties
	 * such as isRemindDoctor.
	 */
	public String getIsRemindDoctor() {
		return IsRemindDoctor;
	}
	public void setIsRemindDoctor(String isRemindDoctor) {
		IsRemindDoctor = isRemindDoctor;
	}
	
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPatientEducation() {
		return PatientEducation;
	}
	public void setPatientEducation(String patientEducation) {
		PatientEducation = patientEducation;
	}
	public String getRemindTime() {
		return RemindTime;
	}
	public void setRemindTime(String remindTime) {
		RemindTime = remindTime;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getTimeInterval() {
		return TimeInterval;
	}
	public void setTimeInterval(String timeInterval) {
		TimeInterval = timeInterval;
	}
	
	
	
	
	/**
	 * Takes values in field-declaration order; with ten adjacent String parameters, a swapped
	 * argument still compiles, so match positions carefully.
	 */
	public StandardFollowUpPlan(String company, String content, String iD,
			String patientEducation, String remindTime, String startTime,
			String timeInterval, String isRemindDoctor, String details,
			String sendTime) {
		super();
		Company = company;
		Content = content;
		ID = iD;
		PatientEducation = patientEducation;
		RemindTime = remindTime;
		StartTime = startTime;
		TimeInterval = timeInterval;
		IsRemindDoctor = isRemindDoctor;
		Details = details;
		SendTime = sendTime;
	}
	
	
	/**
	 * The no-argument form leaves every field null, for building an entry through setters.
	 */
	public StandardFollowUpPlan() {
		super();
	}
	
	
	
	
	

}
