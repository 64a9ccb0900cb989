/*
 * Lets the user choose between two sex options and saves the choice through the personal-profile
 * endpoint. initView seeds doctor_sex from the "doctor_sex" extra and shows the matching check
 * image. The two row click handlers update doctor_sex and swap the images, so exactly one stays
 * visible. The save button posts doctor_sex with the other profile fields left empty. On success
 * it returns the code under "doctor_sex" with RESULT_OK and finishes.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改性别
 */
public class UpdateMySexActivity extends BaseActivity {
    private RelativeLayout rl_boy_layout;
    private RelativeLayout rl_girl_layout;
    private ImageView iv_boy_img;
    private ImageView iv_girl_img;
    /**
     * Always "1" or "2" once initView has run; it is the single value that both the row listener
     * and update_my_sex read.
     */
    private String doctor_sex;
    private String user_id;

    /**
     * Shared by both rows and dispatched on view id; any other id leaves the selection unchanged.
     */
    View.OnClickListener my_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_boy_layout:
                    // The boy row maps to "1" and the girl row to "2", the same codes that
                    // initView reads from the extra.
                    doctor_sex = "1";
                    iv_boy_img.setVisibility(View.VISIBLE);
                    iv_girl_img.setVisibility(View.GONE);
                    break;
                case R.id.rl_girl_layout:
                    doctor_sex = "2";
                    iv_boy_img.setVisibility(View.GONE);
                    iv_girl_img.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_sex);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_sex);
        bindBackClick(this);
        bindRightButton(this, R.string.text_baocun, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No input check is needed, because doctor_sex is never unset after initView.
                update_my_sex();
            }
        });
    }

    @Override
    public void initView() {
        user_id = IxberoApplication.getInstance().getUserId_2();
        rl_boy_layout = (RelativeLayout) findViewById(R.id.rl_boy_layout);
        rl_girl_layout = (RelativeLayout) findViewById(R.id.rl_girl_layout);
        iv_boy_img = (ImageView) findViewById(R.id.iv_boy_img);
        iv_girl_img = (ImageView) findViewById(R.id.iv_girl_img);
        if (getIntent().getStringExtra("doctor_sex") != null) {
            doctor_sex = getIntent().getStringExtra("doctor_sex");
            // Only an exact "2" selects the girl row. Any other value, such as "0" or "female",
            // falls back to "1", and so does a missing extra.
            if (doctor_sex != null && doctor_sex.equals("2")) {
                doctor_sex = "2";
                iv_boy_img.setVisibility(View.GONE);
                iv_girl_img.setVisibility(View.VISIBLE);
            } else {
                doctor_sex = "1";
                iv_boy_img.setVisibility(View.VISIBLE);
                iv_girl_img.setVisibility(View.GONE);
            }
        } else {
            doctor_sex = "1";
            iv_boy_img.setVisibility(View.VISIBLE);
            iv_girl_img.setVisibility(View.GONE);
        }

        rl_boy_layout.setOnClickListener(my_ClickListener);
        rl_girl_layout.setOnClickListener(my_ClickListener);

        IxberoApplication.getInstance().addActivity(this);
    }


    //修改姓别
    private void update_my_sex() {
        HttpProtocol protocol = new HttpProtocol(this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
            requestJson.put("name", "");
            requestJson.put("attachedhospitalname", "");
            requestJson.put("onesections", "");
            requestJson.put("twosections", "");
            requestJson.put("position", "");
            // Sex is the only filled field; the remaining profile fields are sent as empty
            // strings.
            requestJson.put("sex", doctor_sex);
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
                    // Reading "msg" must succeed before the result is set; a missing key is caught
                    // and leaves the screen open.
                    String msg = result.getContent().getString("msg");
                    ToastUtils.show(UpdateMySexActivity.this, msg);
                    Intent intent = new Intent();
                    // Returns the code ("1" or "2") rather than a label, so the caller gets back
                    // the same form it passed in.
                    intent.putExtra("doctor_sex", doctor_sex);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(UpdateMySexActivity.this, error_msg.getErrorMsg());
            }
        });
    }
}
