/*
 * Serializable template of a follow-up plan: identifying and descriptive strings plus a list of
 * StandardFollowUpPlan steps, each accessor storing or returning the value as given.
 */
package com.ixbero.union.bean;

import java.io.Serializable;
import java.util.List;

public class FollowUpPlan implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Serializing a plan writes this list too, which works because StandardFollowUpPlan is
	 * Serializable; the concrete List passed in must also be serializable, as ArrayList is.
	 */
	private List<StandardFollowUpPlan> standardFollowUpPlan;
	
	private String ID;
	
	private String TemplateID;
	
	private String OneSections;
	
	private String TwoSections;
	
	private String TemplateName;
	
	private String DoctorID;
	
	private String TemplateType;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTemplateID() {
		return TemplateID;
	}

	public void setTemplateID(String templateID) {
		TemplateID = templateID;
	}

	public String getOneSections() {
		return OneSections;
	}

	public void setOneSections(String oneSections) {
		OneSections = oneSections;
	}

	public String getTwoSections() {
		return TwoSections;
	}

	public void setTwoSections(String twoSections) {
		TwoSections = twoSections;
	}

	public String getTemplateName() {
		return TemplateName;
	}

	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}

	public String getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	public String getTemplateType() {
		return TemplateType;
	}

	public void setTemplateType(String templateType) {
		TemplateType = templateType;
	}

	public List<StandardFollowUpPlan> getStandardFollowUpPlan() {
		return standardFollowUpPlan;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so changes the caller makes
	 * afterwards show through getStandardFollowUpPlan.
	 */
	public void setStandardFollowUpPlan(
			List<StandardFollowUpPlan> standardFollowUpPlan) {
		this.standardFollowUpPlan = standardFollowUpPlan;
	}
	
	
	
}
