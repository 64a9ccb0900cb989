/*
 * Serializable step of a follow-up plan, kept in FollowUpPlan's standardFollowUpPlan list: seven
 * string fields with plain getters and setters and no parsing. Because FollowUpPlan serializes
 * that list, this class must stay Serializable and keep only serializable fields.
 */
package com.ixbero.union.bean;

import java.io.Serializable;

public class StandardFollowUpPlan implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String ID;
	
	private String RemindTime;
	
	private String PatientEducation;
	
	private String Content;
	
	/**
	 * TimeInterval and StartTime are kept as raw strings; nothing here checks or converts them.
	 */
	private String TimeInterval;
	
	private String Company;
	
	private String StartTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getRemindTime() {
		return RemindTime;
	}

	public void setRemindTime(String remindTime) {
		RemindTime = remindTime;
	}

	public String getPatientEducation() {
		return PatientEducation;
	}

	public void setPatientEducation(String patientEducation) {
		PatientEducation = patientEducation;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getTimeInterval() {
		return TimeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		TimeInterval = timeInterval;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	
	
	
	
}
