package com.ixbero.union.entity;

/**
 * A city of a province, with its id.
 */
public class City {

	private String ID;
	private String City;

	public String getID() {
		return ID;
	}

	public String getCity() {
		return City;
	}
}
