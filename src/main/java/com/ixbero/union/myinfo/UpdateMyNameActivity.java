/*
 * Edits the user's name and saves it through the personal-profile endpoint that the remarks and
 * sex screens also use. On setup the layout is set and the title bar wired, then initView loads
 * the user id and prefills the field from the "doctor_name" extra. The save button requires
 * non-blank input before update_my_name posts the request. On success the trimmed name goes back
 * to the caller under "name" with RESULT_OK and the screen finishes.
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
 * @Description: 修改姓名
 */
public class UpdateMyNameActivity extends BaseActivity {
    /**
     * Name input, read for validation, for the request and for the returned result, so the trimmed
     * text that is sent is also the text returned.
     */
    private EditText ed_name;
    /**
     * Taken from the application singleton in initView and sent as "userid".
     */
    private String user_id;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_name);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_name);
        bindBackClick(this);
        bindRightButton(this, R.string.text_baocun, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input of only spaces trims to length 0 and just raises the prompt. For example,
                // "  Li " trims to "Li" (length 2) and is saved.
                if (ed_name.getText().toString() != null && ed_name.getText().toString().trim().length() >= 1) {
                    update_my_name();
                } else {
                    ToastUtils.show(UpdateMyNameActivity.this, "请输入姓名");
                }
            }
        });
    }

    @Override
    public void initView() {
        user_id = IxberoApplication.getInstance().getUserId_2();
        ed_name = (EditText) findViewById(R.id.ed_name);
        if (getIntent().getStringExtra("doctor_name") != null)
            ed_name.setText(getIntent().getStringExtra("doctor_name"));

        // Passes this screen to the application singleton's addActivity.
        IxberoApplication.getInstance().addActivity(this);
    }


    //修改姓名
    private void update_my_name() {
        HttpProtocol protocol = new HttpProtocol(this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
            // Only the name carries a value here; every other profile field below is sent as an
            // empty string.
            requestJson.put("name", ed_name.getText().toString().trim());
            requestJson.put("attachedhospitalname", "");
            requestJson.put("onesections", "");
            requestJson.put("twosections", "");
            requestJson.put("position", "");
            requestJson.put("sex", "");
            requestJson.put("birthday", "");
            requestJson.put("Remark", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        protocol.setHttp_url("http://203.0.113.1:18080/IxberoServer/rest/ixbero/mineinfo/PersonalProfile");

        protocol.setProgress(true);
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {
                try {
                    // The result is set and the screen finished only after "msg" is read. If the
                    // reply lacks "msg", the JSONException is caught and the screen stays open.
                    String msg = result.getContent().getString("msg");
                    ToastUtils.show(UpdateMyNameActivity.this, msg);
                    Intent intent = new Intent();
                    intent.putExtra("name", ed_name.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(UpdateMyNameActivity.this, error_msg.getErrorMsg());

            }
        });
    }
}
