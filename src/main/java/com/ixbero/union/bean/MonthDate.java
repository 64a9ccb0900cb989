/*
 * Pairs a RemindTime string, set by its only constructor, with a DateNum list that stays null
 * until setDateNum; DateNum has package access besides its accessors.
 */
package com.ixbero.union.bean;

import java.util.List;

public class MonthDate {

	private String RemindTime;
	
	List<Integer> DateNum;

	public List<Integer> getDateNum() {
		return DateNum;
	}

	public void setDateNum(List<Integer> dateNum) {
		DateNum = dateNum;
	}

	public MonthDate(String RemindTime){
		this.RemindTime=RemindTime;
	}
	
	public String getRemindTime() {
		return RemindTime;
	}

	public void setRemindTime(String remindTime) {
		RemindTime = remindTime;
	}
	
	
	
}
