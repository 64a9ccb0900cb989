/*
 * Holds one weekly phone-service slot and is Serializable. Week and Time can be read and written;
 * Code and Date have setters only but are still carried in the serialized form.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

/**
 * One weekly time slot of the phone service.
 */
public class SPCycles implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String Week;
	private String Time;
	private String Code;
	private String Date;

	public String getWeek() {
		return Week;
	}

	public void setWeek(String week) {
		Week = week;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setDate(String date) {
		Date = date;
	}
}
