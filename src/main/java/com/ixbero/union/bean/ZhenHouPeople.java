/*
 * Holds an after-diagnosis patient's name, sex, age and start time, plus the full patient record.
 * It is Serializable so it can be handed to the details screen; its sex and age are ints that
 * default to 0 until set.
 */
package com.ixbero.union.bean;

import java.io.Serializable;

/**
 * 诊后 (after-diagnosis) patient, handed to the details screen under "people".
 */
public class ZhenHouPeople implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private int sex;// 0 女
	private int age;
	private String startTime;
	/**
	 * Serialization also writes this object, so PatientInfo must be Serializable; otherwise
	 * writing a non-null patient throws NotSerializableException. There is no setter, so it is
	 * only read here.
	 */
	private PatientInfo patient;// for the patient's page

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public PatientInfo getPatient() {
		return patient;
	}
}
