package com.ixbero.union.bean;

/**
 * A follow-up plan notice: patient, plan name, state and time.
 */
public class FollowNotice {

	private String name;
	private String fileaddress;
	private String state;// 0 已结束 1 服务中
	private String orderTemplateName;
	private String createtime;

	public String getName() {
		return name;
	}

	public String getFileaddress() {
		return fileaddress;
	}

	public String getState() {
		return state;
	}

	public String getOrderTemplateName() {
		return orderTemplateName;
	}

	public String getCreatetime() {
		return createtime;
	}
}
