/*
 * Serializable bundle for one template: ID, template id, name, price, a message id and a service
 * order id, plus a list of StandardFollowUpPlan details. The constructor creates an empty details
 * list, so a fresh instance can be read or appended to without a null check.
 */
package com.ixbero.union.entity;

import com.ixbero.union.bean.StandardFollowUpPlan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZhenLiaoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String MyTemplateID;
	private String TemplateName;
	private String Price;
	/**
	 * Starts as an empty ArrayList from the constructor. The getter returns the live list, so
	 * adding to it changes this object. setListDetails replaces it with the caller's list, which
	 * may be null.
	 */
	private List<StandardFollowUpPlan> ListDetails;
	private String msgID;
	private String serviceOrderID;

	/**
	 * This is the only constructor, so every instance starts with all string fields null and an
	 * empty, non-null details list.
	 */
	public ZhenLiaoInfo(){
		ListDetails = new ArrayList<StandardFollowUpPlan>();
	}
	
	public String getServiceOrderID() {
		return serviceOrderID;
	}

	public void setServiceOrderID(String serviceOrderID) {
		this.serviceOrderID = serviceOrderID;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getMyTemplateID() {
		return MyTemplateID;
	}

	public void setMyTemplateID(String myTemplateID) {
		MyTemplateID = myTemplateID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTemplateName() {
		return TemplateName;
	}

	public void setTemplateName(String templateName) {
		TemplateName = templateName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public List<StandardFollowUpPlan> getListDetails() {
		return ListDetails;
	}

	public void setListDetails(List<StandardFollowUpPlan> listDetails) {
		ListDetails = listDetails;
	}

}
