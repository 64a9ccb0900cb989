/*
 * Holds a single hospital name string behind a plain getter and setter.
 */
package com.ixbero.union.entity;

public class Hospital {
	private String HospitalName;

	public String getHospitalName() {
		return HospitalName;
	}

	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	
}
