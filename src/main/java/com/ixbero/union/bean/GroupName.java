/*
 * Holds a patient group's id and name as two strings, set and read through paired accessors.
 */
package com.ixbero.union.bean;

/**
 * Patient group: id and name.
 */
public class GroupName {

	private String ID;
	private String Name;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
