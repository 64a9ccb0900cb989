/*
 * Pairs a week label with its Weekdata time slots; ReservationPlus holds a list of these and
 * ReservationPlusObject holds one.
 */
package com.ixbero.union.homepage.model;

import java.util.List;

public class Data {

	private String week;
	private List<Weekdata> weekdata;
	
	
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	/**
	 * Bean-style accessors name the list property list, not weekdata.
	 */
	public List<Weekdata> getList() {
		return weekdata;
	}
	public void setList(List<Weekdata> weekdata) {
		this.weekdata = weekdata;
	}
	
	
	
	
	public Data(String week, List<Weekdata> weekdata) {
		super();
		this.week = week;
		this.weekdata = weekdata;
	}
	
	
	
	
}
