/*
 * Plain holder for one attachment record: four string fields, each with a setter and getter that
 * store and return the value unchanged, with no validation or defaults, so unset fields read as
 * null.
 */
package com.ixbero.union.bean;

public class Attachment {
	
	private String DetialID;
	
	private String FileAddress;
	
	private String DescribeType;
	
	private String FileType;
	
	public void setDetialID(String DetialID) {
		this.DetialID = DetialID;
	}
	public String getDetialID() {
		return DetialID;
	}
	
	public void setFileAddress(String FileAddress) {
		this.FileAddress = FileAddress;
	}
	public String getFileAddress() {
		return FileAddress;
	}
	
	public void setDescribeType(String DescribeType) {
		this.DescribeType = DescribeType;
	}
	public String getDescribeType() {
		return DescribeType;
	}
	
	public void setFileType(String FileType) {
		this.FileType = FileType;
	}
	public String getFileType() {
		return FileType;
	}
	
	
	

}
