/*
 * Holds a Treat text and an Attachment array; both are stored and returned as given, so unset
 * values read as null.
 */
package com.ixbero.union.bean;

public class IllnessTreat {
	
	private String Treat;
	
	private Attachment[] patientAttachment;

	public String getTreat() {
		return Treat;
	}

	public void setTreat(String treat) {
		Treat = treat;
	}

	public Attachment[] getPatientAttachment() {
		return patientAttachment;
	}

	public void setPatientAttachment(Attachment[] patientAttachment) {
		this.patientAttachment = patientAttachment;
	}
	
	

}
