/*
 * Carries a function string with one or two Object payloads; the two-argument constructor leaves
 * content1 null, and since the payloads are typed Object a reader needs a cast to use them as
 * their real type.
 */
package com.ixbero.union.bean;

public class Message  {
	 
	public Message(String function, Object content) {
		super();
		this.function = function;
		this.content = content;
	}

	public Message(String function, Object content, Object content1) {
		super();
		this.function = function;
		this.content = content;
		this.content1 = content1;
	}
	

	public Object getContent1() {
		return content1;
	}


	public void setContent1(Object content1) {
		this.content1 = content1;
	}


	private String function;
	
	private Object content;
	
	private Object content1;


	public String getFunction() {
		return function;
	}


	public void setFunction(String function) {
		this.function = function;
	}


	public Object getContent() {
		return content;
	}


	public void setContent(Object content) {
		this.content = content;
	}
	
	
	
	

}
