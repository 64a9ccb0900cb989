/*
 * Holds four string fields (follow, menu, system, attention), each with a plain getter and setter.
 * There is no other logic, and nothing here checks or limits the values.
 */
package com.ixbero.union.bean;

public class MenuStatus {
	/**
	 * Any string, including null, is stored as given.
	 */
	private String follow;
	private String menu;
	private String system;
	private String attention;
	
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getMenu() {
		return menu;
	}
	public void setMenu(String menu) {
		this.menu = menu;
	}
	public String getSystem() {
		return system;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	
}
