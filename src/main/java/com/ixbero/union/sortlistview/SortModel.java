package com.ixbero.union.sortlistview;

/**
 * A patient row of the sorted lists: name, picture, sex ("1" is male), age, disease, service
 * method and its cost per unit, and whether the request is already handled.
 */
public class SortModel {
	private String name;
	private String headerImg;
	private String gender;
	private String age;
	private String disease;
	private String method;
	private String cost;
	private String unit;
	private boolean ishandle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean isIshandle() {
		return ishandle;
	}

	public void setIshandle(boolean ishandle) {
		this.ishandle = ishandle;
	}
}
