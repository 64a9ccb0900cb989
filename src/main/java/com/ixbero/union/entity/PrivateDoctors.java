/*
 * Bean combining an open setting and a custom setting, both strings, with a list of PriseAndTime
 * service cycles.
 */
package com.ixbero.union.entity;

import java.util.List;

public class PrivateDoctors {
	private String IsOpen; // 是否开启
	/**
	 * Stored by reference from the constructor or setter, and returned as is by the getter. It is
	 * null when the no-argument constructor is used and no list is set.
	 */
	private List<PriseAndTime> PDCycles; // 服务周期
	private String IsCustom;

	public PrivateDoctors() {
		super();
	}

	/**
	 * Assigns all three fields directly. The list is kept as the caller's own object, not a copy.
	 */
	public PrivateDoctors(String isOpen, List<PriseAndTime> pDCycles, String isCustom) {
		super();
		IsOpen = isOpen;
		PDCycles = pDCycles;
		IsCustom = isCustom;
	}

	public String getIsOpen() {
		return IsOpen;
	}

	public String getIsCustom() {
		return IsCustom;
	}

	public void setIsCustom(String isCustom) {
		IsCustom = isCustom;
	}

	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}

	public List<PriseAndTime> getPDCycles() {
		return PDCycles;
	}

	public void setPDCycles(List<PriseAndTime> pDCycles) {
		PDCycles = pDCycles;
	}
}
