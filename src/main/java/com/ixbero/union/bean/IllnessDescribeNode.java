/*
 * Pairs a Describe text with an Attachment array, the same shape as IllnessTreat and
 * IllnessAssistInspect; the array is stored by reference.
 */
package com.ixbero.union.bean;

public class IllnessDescribeNode {

	private String Describe;
	
	private Attachment[] patientAttachment;
	
	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public Attachment[] getPatientAttachment() {
		return patientAttachment;
	}

	public void setPatientAttachment(Attachment[] patientAttachment) {
		this.patientAttachment = patientAttachment;
	}

	
	
	
}
