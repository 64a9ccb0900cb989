package com.ixbero.union.homepage.model;

/**
 * One of the doctor's follow-up templates.
 */
public class Getmytemplatetypelist {

	private String id;
	private String templatename;

	public String getId() {
		return id;
	}

	public String getTemplatename() {
		return templatename;
	}
}
