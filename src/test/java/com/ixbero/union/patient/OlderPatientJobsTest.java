package com.ixbero.union.patient;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixbero.backend.PatientSide;
import com.ixbero.union.OlderTestBase;
import com.ixbero.union.R;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.main.CreatePatientActivity_;
import com.ixbero.union.main.HospitalActivity_;

import org.junit.Test;

/** Jobs on a patient that only the older screens do, from the home tile "院内患者" on. */
public class OlderPatientJobsTest extends OlderTestBase {
	HospitalActivity_ home;

	/** The patient list, opened from the home tile, once its list has loaded. */
	PatientActivity_ openPatients() throws Exception {
		click(home, R.id.patient_zixun);
		PatientActivity_ patients = follow(home, PatientActivity_.class);
		waitUntil(() -> ((ExpandableListView) patients.findViewById(R.id.collectexplist)).getExpandableListAdapter() != null);
		return patients;
	}

	/** A platform patient of a newly logged-in doctor, opened from the patient list: the patient's hub. */
	ServicelistActivity_ openHub(String name) throws Exception {
		home = loginNewDoctor();
		PatientSide.followingPatient(doctorId, name, "13912345678");
		PatientActivity_ patients = openPatients();
		ExpandableListView list = (ExpandableListView) patients.findViewById(R.id.collectexplist);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				if (name.equals(((PatientInfo) ad.getChild(g, c)).getPatientName())) {
					ad.getChildView(g, c, false, null, list).performClick();
				}
			}
		}
		ServicelistActivity_ hub = follow(patients, ServicelistActivity_.class);
		return hub;
	}

	// 13 add a patient by phone
	@Test
	public void addPatientByPhone() throws Exception {
		home = loginNewDoctor();
		PatientActivity_ patients = openPatients();
		click(patients, R.id.add_patient);
		CreatePatientActivity_ add = follow(patients, CreatePatientActivity_.class);
		for (char d : "13600001111".toCharArray()) {
			click(add, add.getResources().getIdentifier("num" + d, "id", add.getPackageName()));
		}
		click(add, R.id.confirmBtn);
		waitToast("添加患者成功");
		assertTrue(add.isFinishing());
		PatientActivity_ again = openPatients();
		waitUntil(() -> shows(again, "13600001111"));
	}

	// 17 open a patient's hub
	@Test
	public void patientHubShowsThePatient() throws Exception {
		ServicelistActivity_ hub = openHub("李患者");
		waitUntil(() -> shows(hub, "李患者"));
		assertTrue(shows(hub, "45岁"));
	}

	// 18 dossier: a diagnosis and a custom field
	@Test
	public void dossierTakesDiagnosisAndField() throws Exception {
		ServicelistActivity_ hub = openHub("王患者");
		click(hub, R.id.binglijia);
		Dossier_jibenxinxiActivity_ dossier = follow(hub, Dossier_jibenxinxiActivity_.class);
		waitUntil(() -> shows(dossier, "王患者"));

		click(dossier, R.id.add_zhenduan);
		AddPatientZhenDuanActivity_ diagnosis = follow(dossier, AddPatientZhenDuanActivity_.class);
		type(diagnosis, R.id.ziduan_content, "二型糖尿病");
		click(diagnosis, R.id.rightBtn);
		returnResult(dossier, diagnosis);
		waitUntil(() -> shows(dossier, "二型糖尿病"));

		click(dossier, R.id.add_ziduan);
		ZiduanActivity_ kinds = follow(dossier, ZiduanActivity_.class);
		click(kinds, R.id.zhiwei);
		AddPatientZiDuanActivity_ field = follow(kinds, AddPatientZiDuanActivity_.class);
		type(field, R.id.ziduan_content, "中学教师");
		click(field, R.id.rightBtn);
		waitUntil(() -> field.isFinishing());
		waitUntil(() -> shows(dossier, "中学教师"));
	}
}
