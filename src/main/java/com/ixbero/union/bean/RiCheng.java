/*
 * Holds an Id, a remindTime and a name, all set by its only constructor; the Id accessors are
 * spelled getID and setID even though the field is Id.
 */
package com.ixbero.union.bean;

public class RiCheng {

	private String Id;

	private String remindTime;

	private String name;

	public RiCheng(String Id, String remindTime, String name) {
		this.Id = Id;
		this.remindTime = remindTime;
		this.name = name;
	}

	public String getID() {
		return Id;
	}

	public void setID(String Id) {
		this.Id = Id;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
