/*
 * Holds the same AllianceID and alliancename pair as Alliance plus a Column1 string, each with
 * plain accessors and no validation.
 */
package com.ixbero.union.bean;

public class LianMengNameSet {
	private String AllianceID;

	private String alliancename;

	private String Column1;
	
	

	public String getAlliancename() {
		return alliancename;
	}

	public void setAlliancename(String alliancename) {
		this.alliancename = alliancename;
	}

	public String getAllianceID() {
		return AllianceID;
	}

	public void setAllianceID(String allianceID) {
		AllianceID = allianceID;
	}

	public String getColumn1() {
		return Column1;
	}

	public void setColumn1(String column1) {
		Column1 = column1;
	}

}
