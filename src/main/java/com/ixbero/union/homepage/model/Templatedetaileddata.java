/*
 * Holds one template's detail row: its own ID, template ID, name, type, two section levels and the
 * StandardFollowUpPlan entries that belong to it. The constructor fills every field at once, and
 * no no-argument constructor exists, so instances cannot be created empty. The plan list is kept
 * by reference.
 */
package com.ixbero.union.homepage.model;

import java.util.List;

/**
 * 模板明细数据
 *
 */
public class Templatedetaileddata {
	
	private String ID;
	/**
	 * OneSections and TwoSections are stored as given; Templatetypedata carries the same pair in
	 * lower-case fields.
	 */
	private String OneSections;
	private String TemplateID;
	private String TemplateName;
	private String TemplateType;
	private String TwoSections;
	private List<StandardFollowUpPlan> standardFollowUpPlan;
	
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getOneSections() {
		return OneSections;
	}
	public void setOneSections(String oneSections) {
		OneSections = oneSections;
	}
	public String getTemplateID() {
		return TemplateID;
	}
	public void setTemplateID(String templateID) {
		TemplateID = templateID;
	}
	public String getTemplateName() {
		return TemplateName;
	}
	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}
	public String getTemplateType() {
		return TemplateType;
	}
	public void setTemplateType(String templateType) {
		TemplateType = templateType;
	}
	public String getTwoSections() {
		return TwoSections;
	}
	public void setTwoSections(String twoSections) {
		TwoSections = twoSections;
	}
	/**
	 * Exposes standardFollowUpPlan under the property name list; the returned list is the stored
	 * one, so edits through it change this object.
	 */
	public List<StandardFollowUpPlan> getList() {
		return standardFollowUpPlan;
	}
	public void setList(List<StandardFollowUpPlan> list) {
		this.standardFollowUpPlan = list;
	}
	
	
	
	
	
	
	public Templatedetaileddata(String iD, String oneSections,
			String templateID, String templateName, String templateType,
			String twoSections, List<StandardFollowUpPlan> list) {
		super();
		ID = iD;
		OneSections = oneSections;
		TemplateID = templateID;
		TemplateName = templateName;
		TemplateType = templateType;
		TwoSections = twoSections;
		this.standardFollowUpPlan = list;
	}
	
	

}
