/*
 * Plain holder for one list item: five string fields, an int lianmeng_touxiang and an isselect
 * flag, each with a getter and setter that store the value unchanged, with no validation; isselect
 * starts false.
 */
package com.ixbero.union.bean;

public class LianMengInfo {

	private boolean isselect;
	
	/**
	 * An int, unlike the string fields, so it reads 0 rather than null until set.
	 */
	private int lianmeng_touxiang;

	private String lianmeng_name;

	private String lianmeng_qianming;

	private String yaoqing_time;

	private String yaoqing_text;
	
	private String lianmeng_jieshao;

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public String getLianmeng_jieshao() {
		return lianmeng_jieshao;
	}

	public void setLianmeng_jieshao(String lianmeng_jieshao) {
		this.lianmeng_jieshao = lianmeng_jieshao;
	}

	public int getLianmeng_touxiang() {
		return lianmeng_touxiang;
	}

	public void setLianmeng_touxiang(int lianmeng_touxiang) {
		this.lianmeng_touxiang = lianmeng_touxiang;
	}

	public String getLianmeng_name() {
		return lianmeng_name;
	}

	public void setLianmeng_name(String lianmeng_name) {
		this.lianmeng_name = lianmeng_name;
	}

	public String getLianmeng_qianming() {
		return lianmeng_qianming;
	}

	public void setLianmeng_qianming(String lianmeng_qianming) {
		this.lianmeng_qianming = lianmeng_qianming;
	}

	public String getYaoqing_time() {
		return yaoqing_time;
	}

	public void setYaoqing_time(String yaoqing_time) {
		this.yaoqing_time = yaoqing_time;
	}

	public String getYaoqing_text() {
		return yaoqing_text;
	}

	public void setYaoqing_text(String yaoqing_text) {
		this.yaoqing_text = yaoqing_text;
	}

}
