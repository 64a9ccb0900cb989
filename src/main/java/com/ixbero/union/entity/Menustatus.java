/*
 * Pairs a Code string with a ReadStatus string. Both fields are package-private, so classes in
 * this package can also reach them without the accessors.
 */
package com.ixbero.union.entity;

public class Menustatus {
	String Code;
	String ReadStatus;
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getReadStatus() {
		return ReadStatus;
	}
	public void setReadStatus(String readStatus) {
		ReadStatus = readStatus;
	}
}
