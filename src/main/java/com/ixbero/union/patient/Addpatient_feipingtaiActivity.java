/*
 * Shows one patient and lets the doctor ask the server to send a message to that patient.
 * PatientInfo is read from the "patient_info" intent extra. Its type decides both the title and
 * the send key: type "0" is shown and addressed by phone number with flag "0", and any other type
 * by name and patient ID with flag "1". A tap on tv_share runs MsgSend on a background thread, and
 * getJsonResult then shows a success or error toast on the UI thread.
 */
package com.ixbero.union.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.add_patient_feipingtai)
public class Addpatient_feipingtaiActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;
	DataCenter dataCenter;
	PatientInfo patient_info;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@AfterViews
	public void viewDidLoad() {
		dataCenter = new DataCenter();
		// The extra is used without a null check here and again in getMsgSend, so callers must
		// always supply it.
		patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
		if ("0".equals(patient_info.getPatientType()))
			hpTitleTxt.setText(patient_info.getPhoneNumber());
		else
			hpTitleTxt.setText(patient_info.getPatientName());
		MyExitApp.getInstance().addActivity(this);
	}

	@Background
	public void getMsgSend() {
		try {
			String str;
			// This uses the same type test as the title, so the key sent always matches what is
			// displayed: phone number for type "0", patient ID otherwise.
			if ("0".equals(patient_info.getPatientType()))
				str = dataCenter.MsgSend(Const.uid, patient_info.getPhoneNumber(), "0");
			else
				str = dataCenter.MsgSend(Const.uid, patient_info.getPatientID(), "1");
			getJsonResult(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void getJsonResult(String str){
		String ret;
		try {
			JSONObject jsonObject = new JSONObject(str);
			// getString coerces a numeric ret to text, so either a 0 or a "0" from the server
			// counts as success.
			ret = jsonObject.getString("ret");
			if ("0".equals(ret)) {
				Const.Toast_statr(this, "发送成功");
			}else{
				Const.Toast_statr(this, "系统错误");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * tv_share has no field binding; it is wired only through this click handler.
	 */
	@Click({ R.id.tv_share, R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			getMsgSend();
			break;
		case R.id.lyReturn:
			finish();
			break;
		}
	}
}
