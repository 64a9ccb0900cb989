/*
 * Wraps a single time-slot string, used as the entries of a Data week's list.
 */
package com.ixbero.union.homepage.model;

public class Weekdata {
	
	private String TimeSlot;

	public String getTimeSlot() {
		return TimeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		TimeSlot = timeSlot;
	}

	public Weekdata(String timeSlot) {
		super();
		TimeSlot = timeSlot;
	}
	
	public Weekdata( ){}

	
	
	
	

}
