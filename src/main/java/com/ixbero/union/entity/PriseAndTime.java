package com.ixbero.union.entity;

/**
 * Price and period unit of the private-doctor service.
 */
public class PriseAndTime {

	private String Price;
	private String Unit;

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
