/*
 * Holds one case record: identifiers, hospital, section and case time as strings, plus three
 * nested parts, IllnessDescribeNode, IllnessAssistInspect and IllnessTreat, each pairing its own
 * text with an Attachment array. Accessors store and return references as given, so a missing
 * nested part reads as null and callers must check before reaching into it.
 */
package com.ixbero.union.bean;

//病历描述
public class IllnessDescribe {
	
	private String ID;
	
	private String PatientID;
	
	private String HospitalName;
	
	private String Section;
	
	private String CaseTime;
	
	/**
	 * Each nested part can be null on its own; getPatientIllnessDescribeNode().getDescribe()
	 * throws when this field was never set.
	 */
	private IllnessDescribeNode patientIllnessDescribeNode;

	private IllnessAssistInspect patientIllnessAssistInspect;
	
	private IllnessTreat patientIllnessTreat;
	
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

	public IllnessDescribeNode getPatientIllnessDescribeNode() {
		return patientIllnessDescribeNode;
	}

	public void setPatientIllnessDescribeNode(
			IllnessDescribeNode patientIllnessDescribeNode) {
		this.patientIllnessDescribeNode = patientIllnessDescribeNode;
	}

	public IllnessAssistInspect getPatientIllnessAssistInspect() {
		return patientIllnessAssistInspect;
	}

	public void setPatientIllnessAssistInspect(
			IllnessAssistInspect patientIllnessAssistInspect) {
		this.patientIllnessAssistInspect = patientIllnessAssistInspect;
	}

	public IllnessTreat getPatientIllnessTreat() {
		return patientIllnessTreat;
	}

	public void setPatientIllnessTreat(IllnessTreat patientIllnessTreat) {
		this.patientIllnessTreat = patientIllnessTreat;
	}
	
	
	
	

}
