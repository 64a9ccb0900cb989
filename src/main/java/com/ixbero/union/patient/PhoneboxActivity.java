/*
 * Collects a typed refusal reason for a phone consultation and submits it. The caller supplies the
 * service_id, unit and patient_info extras. OK checks that the text is not empty, commit_result
 * sends it from a background thread, and commit on the UI thread returns to
 * PatientServiceActivity_ on success.
 */
package com.ixbero.union.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.phone_box)
public class PhoneboxActivity extends Activity {
	@ViewById(R.id.btn_Cancel)
	TextView btn_Cancel;// 取消
	@ViewById(R.id.btn_Ok)
	TextView btn_Ok;// 确定
	// 系统配置文件
	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	@ViewById(R.id.refuse_text)
	EditText refuse_text;

	@AfterViews
	public void initspin() {
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);
	}

	// 拒绝
	@Background
	public void commit_result() {
		try {
			String result = "0";//1同意0拒绝
			// "0" means refusal. The EditText is read on the background thread, and the unit comes
			// from the extra passed by PhoneDoctorActivity.
			String statr = dataCenter.patientExamin(getIntent().getStringExtra("service_id"), "phone", result, refuse_text.getText().toString(), "1", "", getIntent().getStringExtra("unit"));
			commit(statr);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure becomes ret -1. The screen stays open with the typed text, so the user can
			// retry.
			commit("{\"ret\":-1}");
		}
	}

	@UiThread
	public void commit(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Intent huanzhe_intent = new Intent(PhoneboxActivity.this, PatientServiceActivity_.class);
				huanzhe_intent.putExtra("patient_info", getIntent().getSerializableExtra("patient_info"));
				// CLEAR_TOP removes every activity above an existing PatientServiceActivity_ in
				// the task, including the PhoneDoctorActivity that opened this screen.
				huanzhe_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(huanzhe_intent);
				finish();
				Toast.makeText(PhoneboxActivity.this, "拒绝成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PhoneboxActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.btn_Cancel, R.id.btn_Ok })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Cancel:
			finish();
			break;
		case R.id.btn_Ok:
			// Empty text only shows a prompt. Any non-empty text, even spaces alone, is submitted.
			if (refuse_text.getText().toString() != null && refuse_text.getText().toString().length() > 0) {
				commit_result();
			} else {
				Toast.makeText(PhoneboxActivity.this, "请输入拒绝原因", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
