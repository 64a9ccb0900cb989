/*
 * Serializable record for one attached file. It carries ids, the file address, a describe type, a
 * file type, an int code and a flag marking the file as local. The values are only stored and
 * returned.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

public class PatientBingQingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String DetialID;
	private String FileAddress;
	private String DescribeType;
	private String FileType;
	/**
	 * Defaults to 0 when never set, because it is a primitive int rather than a nullable string.
	 */
	private int code;
	/**
	 * Starts false. By the JavaBeans boolean convention, the isFileLocal/setFileLocal pair exposes
	 * this field as the property fileLocal.
	 */
	private boolean isFileLocal = false;
	
	public boolean isFileLocal() {
		return isFileLocal;
	}
	public void setFileLocal(boolean isFileLocal) {
		this.isFileLocal = isFileLocal;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDetialID() {
		return DetialID;
	}
	public void setDetialID(String detialID) {
		DetialID = detialID;
	}
	public String getFileAddress() {
		return FileAddress;
	}
	public void setFileAddress(String fileAddress) {
		FileAddress = fileAddress;
	}
	public String getDescribeType() {
		return DescribeType;
	}
	public void setDescribeType(String describeType) {
		DescribeType = describeType;
	}
	public String getFileType() {
		return FileType;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
}
