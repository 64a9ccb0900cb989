package com.ixbero.union.bean;

/**
 * The searching doctor's own hospital and department.
 */
public class Hs {

	private String AttachedHospitalName;
	private String AttachedDepartmentName;

	public String getAttachedHospitalName() {
		return AttachedHospitalName;
	}

	public String getAttachedDepartmentName() {
		return AttachedDepartmentName;
	}
}
