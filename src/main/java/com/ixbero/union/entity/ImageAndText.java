/*
 * Bean of four string settings: IsOpen, Price, IsCustom and Unit. Each is read and written through
 * its own getter and setter, and nothing checks or converts the values.
 */
package com.ixbero.union.entity;

public class ImageAndText {
	private String IsOpen;
	private String Price;
	private String IsCustom;
	
	private String Unit;

	public String getIsCustom() {
		return IsCustom;
	}

	public void setIsCustom(String isCustom) {
		IsCustom = isCustom;
	}

	public ImageAndText() {
		super();
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String Unit) {
		this.Unit = Unit;
	}

	/**
	 * Sets IsOpen, Price and IsCustom only. Unit stays null until setUnit is called.
	 */
	public ImageAndText(String isOpen, String price,String isCustom) {
		super();
		IsOpen = isOpen;
		Price = price;
		IsCustom = isCustom;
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
