/*
 * Serializable holder for a description string plus a list of PatientBingQingInfo entries, which
 * is where the attachments are kept.
 */
package com.ixbero.union.entity;

import java.io.Serializable;
import java.util.List;

public class PatientBingQing implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Describe;
	/**
	 * Stays null until set. The setter stores the given list reference and the getter returns it,
	 * so every holder of that list sees the same changes.
	 */
	private List<PatientBingQingInfo> patientAttachment;
	
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public List<PatientBingQingInfo> getPatientAttachment() {
		return patientAttachment;
	}
	public void setPatientAttachment(List<PatientBingQingInfo> patientAttachment) {
		this.patientAttachment = patientAttachment;
	}
	
}
