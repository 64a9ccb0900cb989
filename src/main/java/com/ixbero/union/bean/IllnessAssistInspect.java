/*
 * Groups an AssistInspect text with an array of Attachment records; the setter stores the caller's
 * array, so it is shared, not copied.
 */
package com.ixbero.union.bean;

public class IllnessAssistInspect {
	
	private Attachment[] patientAttachment;
	
	private String AssistInspect;
	
	public String getAssistInspect() {
		return AssistInspect;
	}
	public void setAssistInspect(String assistInspect) {
		AssistInspect = assistInspect;
	}
	public Attachment[] getPatientAttachment() {
		return patientAttachment;
	}
	public void setPatientAttachment(Attachment[] patientAttachment) {
		this.patientAttachment = patientAttachment;
	}
	

	
	
	

}
