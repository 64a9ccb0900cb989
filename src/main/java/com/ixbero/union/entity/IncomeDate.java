package com.ixbero.union.entity;

import java.util.List;

/**
 * Income of one month; its entries are loaded when the month is opened.
 */
public class IncomeDate {

	private String year;
	private String month;
	private String total;// 月收入
	private List<IncomeInfo> income_info;// null until the month is opened

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getTotal() {
		return total;
	}

	public List<IncomeInfo> getIncome_info() {
		return income_info;
	}

	public void setIncome_info(List<IncomeInfo> income_info) {
		this.income_info = income_info;
	}
}
