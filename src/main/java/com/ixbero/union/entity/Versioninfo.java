package com.ixbero.union.entity;

/**
 * Newest app version and its download address.
 */
public class Versioninfo {

	private String Version;
	private String DownUrl;

	public String getVersion() {
		return Version;
	}

	public String getDownUrl() {
		return DownUrl;
	}
}
