/*
 * Holds five count values as strings, each with a getter and setter; nothing converts them, so
 * callers that need numbers parse them and handle null for counts never set.
 */
package com.ixbero.union.bean;

public class HomeServiceNumber {

	private String twCount;
	private String dhCount;
	private String srCount;
	private String yyCount;
	private String yzCount;
	
	
	
	public String getTwCount() {
		return twCount;
	}

	public void setTwCount(String twCount) {
		this.twCount = twCount;
	}

	public String getDhCount() {
		return dhCount;
	}

	public void setDhCount(String dhCount) {
		this.dhCount = dhCount;
	}

	public String getSrCount() {
		return srCount;
	}

	public void setSrCount(String srCount) {
		this.srCount = srCount;
	}

	public String getYyCount() {
		return yyCount;
	}

	public void setYyCount(String yyCount) {
		this.yyCount = yyCount;
	}

	public String getYzCount() {
		return yzCount;
	}

	public void setYzCount(String yzCount) {
		this.yzCount = yzCount;
	}
	
}
