/*
 * Only the screen title changes; the phone_doctor layout binding and all review behaviour come
 * from ClinicDoctorActivity.
 */
package com.ixbero.union.patient;

import com.ixbero.union.R;

import org.androidannotations.annotations.EActivity;

/**
 * 私人医生订单审核：与义诊审核同一界面（ClinicDoctorActivity），标题不同。
 */
@EActivity(R.layout.phone_doctor)
public class PrivateDoctorActivity extends ClinicDoctorActivity {

	@Override
	protected String getScreenTitle() {
		return "私人医生审核";
	}
}
