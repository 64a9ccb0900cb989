/*
 * Serializable record for one extra field. It holds an ID plus a column code, display name and
 * value, all stored as strings and returned unchanged.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

public class PatientOtherField implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	/**
	 * The code, name and value are kept as independent strings, so nothing ties a code to its name
	 * or value.
	 */
	private String ColmCode;
	private String ColmName;
	private String ColmValue;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getColmCode() {
		return ColmCode;
	}
	public void setColmCode(String colmCode) {
		ColmCode = colmCode;
	}
	public String getColmName() {
		return ColmName;
	}
	public void setColmName(String colmName) {
		ColmName = colmName;
	}
	public String getColmValue() {
		return ColmValue;
	}
	public void setColmValue(String colmValue) {
		ColmValue = colmValue;
	}
	
}
