/*
 * Holds a template department's identifier and section name as plain strings, both set through the
 * constructor or setters.
 */
package com.ixbero.union.homepage.model;

/**
 * 模板部门
 *
 */
public class Gettemplatedepartment {

	private String ID;
	private String SecName;
	
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSecName() {
		return SecName;
	}
	public void setSecName(String secName) {
		SecName = secName;
	}
	
	
	
	
	/**
	 * Declaring this constructor removes Java's default one, so both values must be supplied.
	 */
	public Gettemplatedepartment(String iD, String secName) {
		super();
		ID = iD;
		SecName = secName;
	}
	
	
	
}
