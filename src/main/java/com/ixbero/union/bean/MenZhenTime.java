/*
 * Holds four strings, xingqi, shangwu, xiawu and wanshang, and three separate flags isselet1 to
 * isselet3, each with a getter and setter that store values unchanged. No method ties a flag to a
 * string, so callers keep any pairing themselves; every flag starts false.
 */
package com.ixbero.union.bean;

public class MenZhenTime {

	private String xingqi;

	private String shangwu;

	private String xiawu;

	private String wanshang;

	private boolean isselet1;

	private boolean isselet2;

	private boolean isselet3;

	public boolean isIsselet1() {
		return isselet1;
	}

	public void setIsselet1(boolean isselet1) {
		this.isselet1 = isselet1;
	}

	public boolean isIsselet2() {
		return isselet2;
	}

	public void setIsselet2(boolean isselet2) {
		this.isselet2 = isselet2;
	}

	public boolean isIsselet3() {
		return isselet3;
	}

	public void setIsselet3(boolean isselet3) {
		this.isselet3 = isselet3;
	}

	public String getXingqi() {
		return xingqi;
	}

	public void setXingqi(String xingqi) {
		this.xingqi = xingqi;
	}

	public String getShangwu() {
		return shangwu;
	}

	public void setShangwu(String shangwu) {
		this.shangwu = shangwu;
	}

	public String getXiawu() {
		return xiawu;
	}

	public void setXiawu(String xiawu) {
		this.xiawu = xiawu;
	}

	public String getWanshang() {
		return wanshang;
	}

	public void setWanshang(String wanshang) {
		this.wanshang = wanshang;
	}

}
