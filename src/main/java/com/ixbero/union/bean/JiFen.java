package com.ixbero.union.bean;

/**
 * One way to earn 馨币: its text (may hold HTML) and the amount.
 */
public class JiFen {

	private String text;// 获取方式
	private String jifen;// 馨币数

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
}
