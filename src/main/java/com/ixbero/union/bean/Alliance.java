/*
 * Serializable holder for one alliance record: string fields, a Members array and an isSelect
 * flag, each with plain accessors; serializing an instance succeeds only if Members is
 * Serializable too.
 */
package com.ixbero.union.bean;

import java.io.Serializable;

public class Alliance implements Serializable {
	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String AllianceID;
	
	private String InviteDoctorID;
	
	private String updatetime;
	
	private String alliancename;
	
	private String characteristic;
	
	/**
	 * Stored and returned by reference, so callers sharing the array see each other's changes.
	 */
	private Members[] members;
	
	private boolean isSelect;
	
	private String State;
	
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getInviteDoctorID() {
		return InviteDoctorID;
	}

	public void setInviteDoctorID(String inviteDoctorID) {
		InviteDoctorID = inviteDoctorID;
	}

	/**
	 * Kept as a String, so arithmetic needs parsing and a null check.
	 */
	private String Count;
	
	public void setAllianceID(String AllianceID) {
		this.AllianceID = AllianceID;
	}
	public String getAllianceID() {
		return AllianceID;
	}
	
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	
	public void setAlliancename(String alliancename) {
		this.alliancename = alliancename;
	}
	public String getAlliancename() {
		return alliancename;
	}
	
	public void setCharacteristic(String characteristic) {
		this.characteristic = characteristic;
	}
	public String getCharacteristic() {
		return characteristic;
	}
	
	public void setMembers(Members[] members) {
		this.members = members;
	}
	public Members[] getMembers() {
		return members;
	}
	
	public void setCount(String Count) {
		this.Count = Count;
	}
	public String getCount() {
		return Count;
	}
	
}
