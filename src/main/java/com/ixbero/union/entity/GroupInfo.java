package com.ixbero.union.entity;

import java.io.Serializable;

/**
 * A patient group. is_select starts false until set.
 */
public class GroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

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

	public String getID() {
		return id;
	}

}
