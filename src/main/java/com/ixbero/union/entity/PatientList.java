/*
 * Groups one patient group's info with a count string and the patient list, each with a getter and
 * a setter.
 */
package com.ixbero.union.entity;

import com.ixbero.union.bean.PatientInfo;
import java.util.List;

/**
 * One patient group with its patients.
 */
public class PatientList {

	private GroupInfo groupInfo;
	/**
	 * Stored apart from patientArray, so it need not match patientArray.size(); this class does
	 * not keep the two in step.
	 */
	private String patientCount;
	private List<PatientInfo> patientArray;

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}

	public String getPatientCount() {
		return patientCount;
	}

	public void setPatientCount(String patientCount) {
		this.patientCount = patientCount;
	}

	public List<PatientInfo> getPatientArray() {
		return patientArray;
	}

	public void setPatientArray(List<PatientInfo> patientArray) {
		this.patientArray = patientArray;
	}
}
