/*
 * Bean for a phone-type service: open setting, price, unit and custom setting as strings, plus a
 * list of SPCycles entries.
 */
package com.ixbero.union.entity;

import java.util.List;

public class ServicePhone {
	private String IsOpen; // 是否开启
	private String Price; // 价格
	private String Unit; // 单位
	private String IsCustom;
	/**
	 * This field shares its name with the SPCycles type. In type positions such as the generic
	 * argument, the name still resolves to the class; in expressions it means this field. The list
	 * is null until setSPCycles is called.
	 */
	private List<SPCycles> SPCycles;

	public List<SPCycles> getSPCycles() {
		return SPCycles;
	}

	public void setSPCycles(List<SPCycles> sPCycles) {
		SPCycles = sPCycles;
	}

	public String getIsCustom() {
		return IsCustom;
	}

	public void setIsCustom(String isCustom) {
		IsCustom = isCustom;
	}

	/**
	 * Sets IsOpen, Price and Unit only. IsCustom and SPCycles stay null.
	 */
	public ServicePhone(String isOpen, String price, String unit) {
		super();
		IsOpen = isOpen;
		Price = price;
		Unit = unit;
	}

	public ServicePhone() {
		super();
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

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}
}
