package com.ixbero.union.bean;

/**
 * 擅长 (specialty). selector is false until set.
 */
public class GoodAt {

	private String name;
	private boolean selector;// 是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelector() {
		return selector;
	}

	public void setSelector(boolean selector) {
		this.selector = selector;
	}
}
