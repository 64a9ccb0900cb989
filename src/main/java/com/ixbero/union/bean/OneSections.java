/*
 * Holds a single one_name string with a getter and setter.
 */
package com.ixbero.union.bean;

public class OneSections {
     private String one_name;

	public String getOne_name() {
		return one_name;
	}

	public void setOne_name(String one_name) {
		this.one_name = one_name;
	}
     
     
}
