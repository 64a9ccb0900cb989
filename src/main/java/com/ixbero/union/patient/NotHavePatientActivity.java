/*
 * Shows one patient passed in the intent extra "patient_info" and offers one button to invite
 * them. initView maps the patient's type to the local type flag. Patient type "0" (not joined)
 * gives "0" and an SMS invite, and patient type "2" (phone not bound) gives "1" and a bind-phone
 * invite. The button listener calls send_dx or send_bindphone by that flag. Each request posts the
 * doctor id, shows a toast, and closes the screen on success.
 */
package com.ixbero.union.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.bean.PatientInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请未加入的患者，或邀请患者绑定电话
 */
public class NotHavePatientActivity extends BaseActivity {

    private TextView tv_commit_data;// 提交按钮
    private PatientInfo patient_info;// 患者信息
    private String doctor_id;// 医生ID
    /**
     * This is a local flag, not the patient type: patient type "0" maps to "0" and patient type
     * "2" maps to "1". It defaults to empty when neither matches.
     */
    private String type = "";// 判断节点   0：代表短信  1：代表绑定电话

    View.OnClickListener my_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_commit_data:
                    // Any value other than "0", including the empty default, takes the bind-phone
                    // branch.
                    if (type.equals("0")) {
                        // 发送短信
                        send_dx();
                    } else  {
                        // 邀请患者绑定电话
                        send_bindphone();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout is set first so initView can find tv_commit_data.
        this.setContentView(R.layout.activity_not_have_patient);

        initTitle();

        initView();
    }

    private void initTitle() {
        bindBackClick(this);
    }

    @Override
    public void initView() {
        // The doctor id is read once and reused by both request methods.
        doctor_id = IxberoApplication.getInstance().getDoctorId();
        tv_commit_data = (TextView) findViewById(R.id.tv_commit_data);
        // Read only when present, so a missing extra leaves patient_info null and the title and
        // button text unset.
        if (getIntent().getSerializableExtra("patient_info") != null) {
            patient_info = (PatientInfo) getIntent().getSerializableExtra("patient_info");
        }


        // The title is set to the patient's name only for the two handled types and only when a
        // name exists.
        if (patient_info != null && patient_info.getPatienttype() != null) {
            if (patient_info.getPatienttype().equals("0")) {// 表示未加入
                type = "0";
                tv_commit_data.setText(R.string.text_send_out_dx);
                if (patient_info.getName() != null) {
                    setTitle(patient_info.getName());
                }
            } else if (patient_info.getPatienttype().equals("2")) {// 表示电话未绑定
                type = "1";
                tv_commit_data.setText(R.string.text_send_out_wx);
                if (patient_info.getName() != null) {
                    setTitle(patient_info.getName());
                }
            }
        }
        // The listener is attached regardless of the patient type, so the button works even when
        // no branch above matched.
        tv_commit_data.setOnClickListener(my_ClickListener);
        IxberoApplication.getInstance().addActivity(this);
    }


    /**
     * 发送短信邀请患者加入
     */
    private void send_dx() {
        HttpProtocol protocol = new HttpProtocol(this);
        protocol.setProgress(true);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("doctorId", doctor_id);
            // The invite is addressed by phone number, unlike the bind-phone request, which uses
            // the patient id. The fixed "type" value "1" is sent as given.
            requestJson.put("phoneNum", patient_info.getPhonenumber());
            requestJson.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/MsgSend");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                ToastUtils.show(NotHavePatientActivity.this, "邀请患者成功");
                // Success closes the screen. On failure it stays open, so the doctor can press the
                // button again.
                finish();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(NotHavePatientActivity.this, error_msg.getErrorMsg());
            }
        });
    }

    /**
     * 邀请患者绑定电话
     */
    private void send_bindphone() {
        HttpProtocol protocol = new HttpProtocol(this);
        protocol.setProgress(true);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("doctorId", doctor_id);
            // Only the patient id identifies the target here, with no phone number.
            requestJson.put("patientId", patient_info.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/patient/InvitePatientBindPhone");
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
            @Override
            public void onExecuteSuccess(VolleyResult result) {
                ToastUtils.show(NotHavePatientActivity.this, "邀请患者成功");
                finish();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(NotHavePatientActivity.this, error_msg.getErrorMsg());
            }
        });
    }
}
