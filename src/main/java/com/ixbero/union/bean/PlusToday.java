/*
 * Holds one of today's plus appointments read-only: name, file address, phone number and time, all
 * strings.
 */
package com.ixbero.union.bean;

/**
 * A plus (加号) appointment for today.
 */
public class PlusToday {

	private String name;
	private String fileaddress;
	private String phoneNumber;
	private String time;

	public String getName() {
		return name;
	}

	public String getFileaddress() {
		return fileaddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getTime() {
		return time;
	}
}
