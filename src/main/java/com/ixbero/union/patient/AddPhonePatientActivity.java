/*
 * Lets the signed-in doctor add a patient by mobile number. initView caches the doctor id from the
 * application object and finds the phone field. The title bar's confirm button trims and checks
 * the number and stores it in the phone field. addpatient then posts doctorId and phoneNum to the
 * AddPatient endpoint. On success the screen shows a toast and closes; on failure it shows the
 * server's error message and stays open.
 */
package com.ixbero.union.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.InputUtils;
import com.ixbero.union.tools.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
*************************************************** 
 * 类描述：  手机号加患者
 * 类名称：com.ixbero.union.patient.AddPhonePatientActivity 
*************************************************** 
 */
public class AddPhonePatientActivity extends BaseActivity {

	private EditText et_phone_number;
	private String phone;
	private String doctor_id;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_phone_patient);
		initTitle();
		initView();
	}

	private void initTitle() {
		setTitle(this, R.string.text_add_phone);
		bindBackClick(this);
		bindRightButton(this, R.string.text_queding, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed before the check so that leading or trailing spaces do not fail
				// validation; this trimmed value is what addpatient sends.
				phone = et_phone_number.getText().toString().trim();
				if (!InputUtils.isMobileNO(phone)) {
					ToastUtils.show(AddPhonePatientActivity.this, "请输入正确手机号");
					return;
				}
				addpatient();
			}
		});
	}

	/**
	 * Reads the phone and doctor_id fields, so it must run only after the click handler has
	 * validated phone and initView has set doctor_id.
	 */
	private void addpatient(){
		// 通过手机号加患者
		HttpProtocol httpProtocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("doctorId", doctor_id);
			requestJson.put("phoneNum", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpProtocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/AddPatient");
		httpProtocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				ToastUtils.show(AddPhonePatientActivity.this, "添加成功");
				finish();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(AddPhonePatientActivity.this, error_msg.getErrorMsg());
			}
		});
	}
	@Override
	public void initView() {
		doctor_id = IxberoApplication.getInstance().getDoctorId();
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		IxberoApplication.getInstance().addActivity(this);
	}

}
