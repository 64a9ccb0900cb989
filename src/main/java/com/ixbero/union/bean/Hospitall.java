/*
 * Pairs a name string with an is_select flag; the flag starts false and changes only through
 * setIs_select.
 */
package com.ixbero.union.bean;

public class Hospitall {
	
	private String hospitall_name;
	
	private boolean is_select;

	public String getHospitall_name() {
		return hospitall_name;
	}

	public void setHospitall_name(String hospitall_name) {
		this.hospitall_name = hospitall_name;
	}

	public boolean isIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}
	
	

}
