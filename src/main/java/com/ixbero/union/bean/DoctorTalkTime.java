/*
 * Pairs a day value with a list of time strings; the two-argument constructor and setTimes keep
 * the caller's list reference, so later edits to that list show here.
 */
package com.ixbero.union.bean;

import java.util.List;

//医生谈话时间
public class DoctorTalkTime{

	private String day;// 周几
	private List<String> times;// 当天的时间段

	public DoctorTalkTime() {
		super();
	}

	public DoctorTalkTime(String day, List<String> times) {
		super();
		this.day = day;
		this.times = times;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public List<String> getTimes() {
		return times;
	}

	public void setTimes(List<String> times) {
		this.times = times;
	}

}
