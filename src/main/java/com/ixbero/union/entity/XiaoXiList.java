/*
 * Holds one task of a notice group read-only: ids, service type and name, person, remark, link,
 * code, state and creation time, all strings.
 */
package com.ixbero.union.entity;

/**
 * One task (消息) of a notice group.
 */
public class XiaoXiList {

	private String ID;
	private String UserID;
	/**
	 * Keep BusinesID spelled as it is, because its getter uses the same spelling.
	 */
	private String BusinesID;
	private String ServiceType;
	private String ServiceName;
	private String Name;
	private String Remark;
	private String Link;
	private String Code;
	/**
	 * The state is a raw string code; compare it with equals.
	 */
	private String State;
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public String getUserID() {
		return UserID;
	}

	public String getBusinesID() {
		return BusinesID;
	}

	public String getServiceType() {
		return ServiceType;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public String getName() {
		return Name;
	}

	public String getRemark() {
		return Remark;
	}

	public String getLink() {
		return Link;
	}

	public String getCode() {
		return Code;
	}

	public String getState() {
		return State;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
