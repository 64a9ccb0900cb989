/*
 * Holds one province name string behind a getter and setter.
 */
package com.ixbero.union.entity;

public class Province {

	private String Province;

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}
	
}
