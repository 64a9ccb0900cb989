/*
 * Holds a member doctor's id, name, department and avatar, plus a selection flag for pick lists.
 * It is Serializable, so all five fields, the flag included, travel with an instance when it is
 * serialized.
 */
package com.ixbero.union.bean;

import java.io.Serializable;

/**
 * Member doctor of an alliance. isSelect starts false until set.
 */
public class Members implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String DoctorID;
	private String Name;
	private String Department;
	private String HeardImage;
	/**
	 * Not transient, so the selection state is serialized along with the data.
	 */
	private boolean isSelect;

	public String getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	public String getName() {
		return Name;
	}

	public String getDepartment() {
		return Department;
	}

	public String getHeardImage() {
		return HeardImage;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
