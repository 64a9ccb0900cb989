package com.ixbero.union.entity;

/**
 * A patient group. is_select starts false until set.
 */
public class GroupInfo {

	private String id;
	private String name;
	private boolean is_select;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}

	/**
	 * The same id, under the name the group screens of the older handler call.
	 */
	public String getID() {
		return id;
	}

}
