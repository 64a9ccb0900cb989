/*
 * Holds a handled plus request read-only: patient name, file address, time, state and creation
 * time, all as strings.
 */
package com.ixbero.union.bean;

/**
 * A handled plus (加号) request.
 */
public class PlusChecked {

	private String name;
	private String fileaddress;
	private String time;
	/**
	 * State is a raw string code.
	 */
	private String state;
	private String createtime;

	public String getName() {
		return name;
	}

	public String getFileaddress() {
		return fileaddress;
	}

	public String getTime() {
		return time;
	}

	public String getState() {
		return state;
	}

	public String getCreatetime() {
		return createtime;
	}
}
