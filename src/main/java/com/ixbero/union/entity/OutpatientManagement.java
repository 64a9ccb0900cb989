/*
 * Holds an id, a remind time and a name, all as plain strings.
 */
package com.ixbero.union.entity;

public class OutpatientManagement {
	private String Id;
	private String remindTime;
	private String name;

	/**
	 * This is the only constructor, so every instance needs all three values up front, and no
	 * no-argument construction is possible.
	 */
	public OutpatientManagement(String id, String remindTime, String name) {
		super();
		Id = id;
		this.remindTime = remindTime;
		this.name = name;
	}

	/**
	 * The accessor pair is named getID/setID, while the field it wraps is Id.
	 */
	public String getID() {
		return Id;
	}

	public void setID(String iD) {
		Id = iD;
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
