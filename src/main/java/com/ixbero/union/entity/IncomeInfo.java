/*
 * Holds one income entry read-only: patient name, service type name, price and update time, all
 * strings.
 */
package com.ixbero.union.entity;

/**
 * One income entry: patient, service and price.
 */
public class IncomeInfo {

	private String patientname;
	private String servicetypename;
	private String price;
	/**
	 * A millisecond count held as a string; parse it to a long before formatting it as a date.
	 */
	private String updatetime;// 毫秒

	public String getPatientname() {
		return patientname;
	}

	public String getServicetypename() {
		return servicetypename;
	}

	public String getPrice() {
		return price;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
