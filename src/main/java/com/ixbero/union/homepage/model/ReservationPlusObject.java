/*
 * Has the same doctor, user, address, count, flag and price strings as ReservationPlus but nests a
 * single Data week instead of a list. No constructor is declared, so Java's no-argument one is
 * used and every field starts null until its setter runs.
 */
package com.ixbero.union.homepage.model;

/**
 * 预约加号的数据层级只有一级
 *
 */
public class ReservationPlusObject {
	
	private String DoctorID;
	private String UserID;
	private String VisitAdress;
	private String allcount;
	private String isopen;
	private String extrafield;
	private String price;
	private Data data;
	
	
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
	 * Returns the stored Data itself, so changes to its week or slot list show through this
	 * object.
	 */
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	
	
	


}
