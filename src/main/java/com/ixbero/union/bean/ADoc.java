/*
 * Serializable holder for one followed doctor's fields. Gson fills it by field name, so the
 * capitalised names such as Name and Hospital must match the JSON keys exactly.
 */
package com.ixbero.union.bean;

import java.io.Serializable;

/**
 * 关注的医生. Parsed with Gson from the followed-doctors list, and handed to the chat
 * screen under "doctor_info".
 */
public class ADoc implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String ID;
	private String Name;
	private String headerImg;
	private String Department;
	private String Hospital;
	private String Position;
	private String Attention;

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

	/**
	 * Only ID and Name have setters; Gson sets the remaining fields directly during parsing.
	 */
	public String getHeaderImg() {
		return headerImg;
	}

	public String getDepartment() {
		return Department;
	}

	public String getHospital() {
		return Hospital;
	}

	public String getPosition() {
		return Position;
	}

	public String getAttention() {
		return Attention;
	}
}
