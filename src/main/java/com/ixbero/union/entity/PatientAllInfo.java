/*
 * Holds a patient's dossier read-only: identity and contact strings plus three lists of diagnoses,
 * custom fields and illness descriptions. The lists stay null unless they are filled, so callers
 * check them before iterating.
 */
package com.ixbero.union.entity;

import java.util.List;

/**
 * A patient's dossier: basic data, diagnoses, custom fields and illness descriptions.
 */
public class PatientAllInfo {

	private String PAID;
	private String PatientID;
	private String Name;
	/**
	 * Sex and age are strings, not numbers.
	 */
	private String Sex;
	private String Age;
	private String PhoneNumber;
	private String FileAddress;
	private List<PatientDiagnose> patientDiagnose;// 诊断
	/**
	 * The field name listPatientOtherColms must stay as spelled, since its getter carries the same
	 * name.
	 */
	private List<PatientOtherField> listPatientOtherColms;// 自定义字段
	private List<PatientIllnessDescribe> patientIllnessDescribe;// 病情描述

	public String getPAID() {
		return PAID;
	}

	public String getPatientID() {
		return PatientID;
	}

	public String getName() {
		return Name;
	}

	public String getSex() {
		return Sex;
	}

	public String getAge() {
		return Age;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public String getFileAddress() {
		return FileAddress;
	}

	public List<PatientDiagnose> getPatientDiagnose() {
		return patientDiagnose;
	}

	public List<PatientOtherField> getListPatientOtherColms() {
		return listPatientOtherColms;
	}

	public List<PatientIllnessDescribe> getPatientIllnessDescribe() {
		return patientIllnessDescribe;
	}
}
