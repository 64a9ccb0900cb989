package com.ixbero.union.homepage.model;

import java.io.Serializable;

/**
 * One of the doctor's follow-up templates.
 */
public class Getmytemplatetypelist implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String templatename;

	public String getId() {
		return id;
	}

	public String getTemplatename() {
		return templatename;
	}
}
