package com.ixbero.union.bean;

/**
 * 疾病 (illness a doctor is good at), chosen from a list.
 */
public class Illness {

	private String iid;
	private String name;
	private boolean is_select;

	public void setIid(String iid) {
		this.iid = iid;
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
}
