/*
 * Serializable case entry that records the patient, hospital name, section and case time as
 * strings. It also nests one PatientBingQing, which in turn holds the description text and the
 * attachment list. Since both nested types implement Serializable, the whole tree can be
 * serialized together as long as the list object inside is serializable.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

public class PatientIllnessDescribe implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String PatientID;
	private String HospitalName;
	private String Section;
	private String CaseTime;
	/**
	 * Stays null until setPatientIllnessDescribeNode is called. Callers walking down to the
	 * description or attachments must handle that case.
	 */
	private PatientBingQing patientIllnessDescribeNode;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getPatientID() {
		return PatientID;
	}
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	public String getSection() {
		return Section;
	}
	public void setSection(String section) {
		Section = section;
	}
	public String getCaseTime() {
		return CaseTime;
	}
	public void setCaseTime(String caseTime) {
		CaseTime = caseTime;
	}
	public PatientBingQing getPatientIllnessDescribeNode() {
		return patientIllnessDescribeNode;
	}
	public void setPatientIllnessDescribeNode(PatientBingQing patientIllnessDescribeNode) {
		this.patientIllnessDescribeNode = patientIllnessDescribeNode;
	}
}
