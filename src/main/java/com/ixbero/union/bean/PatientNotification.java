package com.ixbero.union.bean;

/**
 * A patient who followed the doctor by scanning the code, waiting to be accepted.
 */
public class PatientNotification {

	private String doctorid;
	private String patientid;
	private String patientname;
	private String memberlogo;
	private String isagree;
	private String createdatetime;

	public String getDoctorid() {
		return doctorid;
	}

	public String getPatientid() {
		return patientid;
	}

	public String getPatientname() {
		return patientname;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public String getIsagree() {
		return isagree;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}
}
