/*
 * Holds one template-type row: creation time, id, delete flag, two section levels and template
 * name, all as Strings. Fields are set only through the all-argument constructor or setters, and
 * no no-argument constructor exists. Templatedetaileddata carries follow-up plans, but this type
 * has none.
 */
package com.ixbero.union.homepage.model;

public class Templatetypedata {
	
	private String createtime;
	private String id;
	private String isdelete;
	private String onesections;
	private String templatename;
	private String twosections;
	
	
	
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsdelete() {
		return isdelete;
	}
	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}
	public String getOnesections() {
		return onesections;
	}
	public void setOnesections(String onesections) {
		this.onesections = onesections;
	}
	public String getTemplatename() {
		return templatename;
	}
	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}
	public String getTwosections() {
		return twosections;
	}
	public void setTwosections(String twosections) {
		this.twosections = twosections;
	}
	
	
	
	
	/**
	 * Parameters follow field order, with templatename between the two section fields; all six are
	 * Strings, so a misplaced argument still compiles.
	 */
	public Templatetypedata(String createtime, String id, String isdelete,String onesections, String templatename, String twosections) {
		super();
		this.createtime = createtime;
		this.id = id;
		this.isdelete = isdelete;
		this.onesections = onesections;
		this.templatename = templatename;
		this.twosections = twosections;
	}
	
	

}
