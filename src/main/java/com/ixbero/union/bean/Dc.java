package com.ixbero.union.bean;

/**
 * Doctor found by search. The field names are the JSON keys of the search answer; letter is
 * the index letter the list is sorted and grouped by.
 */
public class Dc {

	private String UserID;
	private String headerImg;
	private String ID;
	private String Position;
	private String AttachedHospitalName;
	private String Name;
	private String TwoSections;
	private String letter;// 拼音首字母

	public Dc(String userID, String headerImg, String iD, String position, String attachedHospitalName, String name, String twoSections, String letter) {
		super();
		UserID = userID;
		this.headerImg = headerImg;
		ID = iD;
		Position = position;
		AttachedHospitalName = attachedHospitalName;
		Name = name;
		TwoSections = twoSections;
		this.letter = letter;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public String getID() {
		return ID;
	}

	public String getPosition() {
		return Position;
	}

	public String getAttachedHospitalName() {
		return AttachedHospitalName;
	}

	public String getName() {
		return Name;
	}

	public String getTwoSections() {
		return TwoSections;
	}

	public String getLetter() {
		return letter;
	}
}
