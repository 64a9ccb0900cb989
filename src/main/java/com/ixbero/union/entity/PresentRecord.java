/*
 * Holds one withdrawal record read-only: amount, creation time and end time as strings.
 */
package com.ixbero.union.entity;

/**
 * One withdrawal (提现) record.
 */
public class PresentRecord {

	private String money;
	private String createTime;
	private String endTime;

	public String getMoney() {
		return money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
