/*
 * Carries doctor, user, visit-address, count, open-flag, extra-field and price values with a
 * nested schedule: a list of Data, each a week with its Weekdata time slots. Every scalar, counts
 * and price included, is kept as a String, so callers parse them. ReservationPlusObject holds a
 * single Data, but this form holds several.
 */
package com.ixbero.union.homepage.model;

import java.util.List;

/**
 * 预约加号的数据分级
 *
 */
public class ReservationPlus {
	
	private String DoctorID;
	private String UserID;
	private String VisitAdress;
	private String allcount;
	private String isopen;
	private String extrafield;
	private String price;
	private List<Data> data;
	public String getDoctorID() {
		return DoctorID;
	}
	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getVisitAdress() {
		return VisitAdress;
	}
	public void setVisitAdress(String visitAdress) {
		VisitAdress = visitAdress;
	}
	public String getAllcount() {
		return allcount;
	}
	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
	public String getIsopen() {
		return isopen;
	}
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	public String getExtrafield() {
		return extrafield;
	}
	public void setExtrafield(String extrafield) {
		this.extrafield = extrafield;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * The list is stored and returned by reference, and its bean property is named list rather
	 * than data.
	 */
	public List<Data> getList() {
		return data;
	}
	public void setList(List<Data> data) {
		this.data = data;
	}
	
	
	
	

}
