/*
 * Bean holding a service's open setting, price, unit and custom setting as strings. Callers
 * interpret the values; this class only stores them.
 */
package com.ixbero.union.entity;

public class PlusService {
	private String IsOpen; // 是否开启
	private String Price; // 价格
	private String Unit; // 单位
	private String IsCustom;

	public String getIsCustom() {
		return IsCustom;
	}

	public void setIsCustom(String isCustom) {
		IsCustom = isCustom;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public PlusService() {
		super();
	}

	/**
	 * Sets only IsOpen and Price. Unit and IsCustom stay null until their setters are called.
	 */
	public PlusService(String isOpen, String price) {
		super();
		IsOpen = isOpen;
		Price = price;
	}

	public String getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

}
