/*
 * Holds one service order row as strings. Only the state has a setter, so it is the one field a
 * caller can change after loading.
 */
package com.ixbero.union.bean;

/**
 * One service order row.
 */
public class Service_show_single {

	private String ordernum;// 订单号
	private String money;
	private String state;
	private String liebei;// 类别
	private String datetime;

	public String getOrdernum() {
		return ordernum;
	}

	public String getMoney() {
		return money;
	}

	public String getState() {
		return state;
	}

	/**
	 * The only mutator, used to update a row's state in place.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getLiebei() {
		return liebei;
	}

	public String getDatetime() {
		return datetime;
	}

}
