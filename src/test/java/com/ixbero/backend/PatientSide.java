package com.ixbero.backend;

import com.google.gson.JsonObject;

/**
 * Puts into the main.ashx stand-in the records that only the patients' app makes: a patient who
 * follows the doctor on the platform, and a patient's service order with the task that notifies
 * the doctor of it; and what the platform does: approving a doctor's certification.
 */
public final class PatientSide {
	private PatientSide() {
	}

	/** A platform patient of the doctor (by doctorID); returns the patient's ID. */
	public static String followingPatient(String doctorId, String name, String phone) {
		synchronized (Ashx.class) {
			JsonObject p = new JsonObject();
			p.addProperty("ID", Ashx.newId());
			p.addProperty("DoctorID", doctorId);
			p.addProperty("CreateTime", Ashx.now());
			p.addProperty("PatientName", name);
			p.addProperty("PhoneNumber", phone);
			p.addProperty("Sex", "1");
			p.addProperty("Age", "45");
			p.addProperty("PatientType", "2");
			Ashx.table("patient").add(p);
			return p.get("ID").getAsString();
		}
	}

	/** A new service order (method e.g. "图文咨询", "电话咨询") and its task for the doctor; returns its ID. */
	public static String order(String doctorId, String patientId, String method, String disease) {
		synchronized (Ashx.class) {
			JsonObject sv = new JsonObject();
			String id = Ashx.newId();
			sv.addProperty("ID", id);
			sv.addProperty("DoctorID", doctorId);
			sv.addProperty("PatientID", patientId);
			sv.addProperty("Method", method);
			sv.addProperty("ServiceType", method);
			sv.addProperty("State", "1"); // 待审核
			sv.addProperty("Price", "30");
			sv.addProperty("Unit", "次");
			sv.addProperty("ServiceTime", Ashx.now());
			sv.addProperty("CreateTime", Ashx.now());
			sv.addProperty("Disease", disease);
			sv.addProperty("IllnessDesc", disease);
			sv.addProperty("Code", "NO" + id);
			Ashx.table("service").add(sv);
			JsonObject patient = Ashx.first("patient", "ID", patientId);
			Ashx.addTask(Ashx.first("doctor", "doctorID", doctorId), "300100", method, method, id,
					patient.get("PatientName").getAsString(), disease, "");
			return id;
		}
	}

	/** The platform has checked the doctor's certificates (isApprove "2"). */
	public static void approve(String doctorId) {
		synchronized (Ashx.class) {
			Ashx.first("doctor", "doctorID", doctorId).addProperty("isApprove", "2");
		}
	}
}
