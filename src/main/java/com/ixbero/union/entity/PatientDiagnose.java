/*
 * Serializable record linking a patient ID to a main diagnostic and a diagnostic type, plus its
 * own ID. All four values are strings that are stored and returned unchanged.
 */
package com.ixbero.union.entity;

import java.io.Serializable;

public class PatientDiagnose implements Serializable{
	/**
	 * A fixed version id lets Java serialization read back streams written by compatible versions
	 * of this class. Changing it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String MainDiagnostic;
	private String PatientID;
	private String DiagnosticType;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getMainDiagnostic() {
		return MainDiagnostic;
	}
	public void setMainDiagnostic(String mainDiagnostic) {
		MainDiagnostic = mainDiagnostic;
	}
	public String getPatientID() {
		return PatientID;
	}
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public String getDiagnosticType() {
		return DiagnosticType;
	}
	public void setDiagnosticType(String diagnosticType) {
		DiagnosticType = diagnosticType;
	}
}
