/*
 * Edits the user's remark text and saves it through the personal-profile endpoint that is shared
 * with the name and sex screens. Setup sets the layout and wires the title bar, then loads the
 * user id and prefills the field from the "doctor_remark" extra. Saving requires non-blank input.
 * After a successful post the trimmed remark goes back to the caller with RESULT_OK and the screen
 * finishes.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 个人备注
 */
public class UpdateMyRemarksActivity extends BaseActivity {
    private EditText ed_remarks;
    private String user_id;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_remarks);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_remarks);
        bindBackClick(this);
        bindRightButton(this, R.string.text_baocun, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only remarks trim to length 0 and just raise the prompt, so only
                // non-blank remarks are ever sent.
                if (ed_remarks.getText().toString() != null && ed_remarks.getText().toString().trim().length() >= 1) {
                    update_my_remarks();
                } else {
                    ToastUtils.show(UpdateMyRemarksActivity.this, "请输入备注");
                }
            }
        });
    }

    @Override
    public void initView() {
        user_id = IxberoApplication.getInstance().getUserId_2();
        ed_remarks = (EditText) findViewById(R.id.ed_remarks);
        // The incoming extra is read as "doctor_remark", while the result is returned under
        // "doctor_remarks"; each caller side must use the matching key.
        if (getIntent().getStringExtra("doctor_remark") != null)
            ed_remarks.setText(getIntent().getStringExtra("doctor_remark"));

        IxberoApplication.getInstance().addActivity(this);
    }


    //修改备注
    private void update_my_remarks() {
        HttpProtocol protocol = new HttpProtocol(this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
            requestJson.put("name", "");
            requestJson.put("attachedhospitalname", "");
            requestJson.put("onesections", "");
            requestJson.put("twosections", "");
            requestJson.put("position", "");
            requestJson.put("sex", "");
            requestJson.put("birthday", "");
            // Only "Remark" is filled; name, hospital, sections, position, sex and birthday are
            // sent as empty strings.
            requestJson.put("Remark", ed_remarks.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        protocol.setHttp_url("http://203.0.113.1:18080/IxberoServer/rest/ixbero/mineinfo/PersonalProfile");

        protocol.setProgress(true);
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {
                try {
                    // The result is set and the screen finished only after "msg" is read. A reply
                    // without it is caught as a JSONException, and the screen stays open with the
                    // text intact.
                    String msg = result.getContent().getString("msg");
                    ToastUtils.show(UpdateMyRemarksActivity.this, msg);
                    Intent intent = new Intent();
                    intent.putExtra("doctor_remarks", ed_remarks.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                // On failure the screen stays open, so the user can retry with the same text.
                ToastUtils.show(UpdateMyRemarksActivity.this, error_msg.getErrorMsg());
            }
        });
    }
}
