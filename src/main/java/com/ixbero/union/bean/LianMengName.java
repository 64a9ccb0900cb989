/*
 * Holds a name string, an id string, an isselect flag and an int position, each with plain
 * accessors; position reads 0 and isselect false until set.
 */
package com.ixbero.union.bean;

public class LianMengName {

	private String lianmeng_name;

	private String lianmeng_id;

	private boolean isselect;

	private int position;

	
	
	public String getLianmeng_id() {
		return lianmeng_id;
	}

	public void setLianmeng_id(String lianmeng_id) {
		this.lianmeng_id = lianmeng_id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public String getLianmeng_name() {
		return lianmeng_name;
	}

	public void setLianmeng_name(String lianmeng_name) {
		this.lianmeng_name = lianmeng_name;
	}

}
