/*
 * Changes the user's password. The commit button reads the three fields, checks that each has 6 to
 * 14 characters and that the new and repeated entries match, and then update_password posts the
 * user id with the current and new passwords. On success the new password is stored under "pwd"
 * through the application singleton and the screen closes. On failure the result's error message
 * is shown and the fields keep their text.
 */
package com.ixbero.union.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改密码
 */
public class UpdateMyPasswordActivity extends BaseActivity {

    private EditText et_password;
    private EditText et_new_password;
    private EditText et_again_password;
    /**
     * Snapshots of the three fields, taken on each commit click; update_password and its success
     * callback read these rather than the views.
     */
    private String password;
    private String new_password;
    private String again_password;
    private String user_id;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_password);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_update_password);
        bindBackClick(this);

        bindRightButton(this, R.string.text_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = et_password.getText().toString();
                new_password = et_new_password.getText().toString();
                again_password = et_again_password.getText().toString();

                // Bounds are inclusive for all three fields: "abc12" (5) and any 15-character
                // entry fail, while "abc123" (6) passes. Length is checked before the match test,
                // so a short, mismatched pair gets the length prompt.
                if (password.length() >= 6 && new_password.length() >= 6 && again_password.length() >= 6 && password.length() <= 14 && new_password.length() <= 14 && again_password.length() <= 14) {
                    if (!new_password.equals(again_password)) {
                        Toast.makeText(UpdateMyPasswordActivity.this, "输入新密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        update_password();
                    }
                } else {
                    Toast.makeText(UpdateMyPasswordActivity.this, "请确保密码是6-14位", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initView() {
        user_id = IxberoApplication.getInstance().getUserId_2();
        et_password = (EditText) findViewById(R.id.et_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_again_password = (EditText) findViewById(R.id.et_again_password);

        IxberoApplication.getInstance().addActivity(this);
    }


    //修改密码
    private void update_password() {
        HttpProtocol protocol = new HttpProtocol(this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
            requestJson.put("password", password);
            requestJson.put("newpassword", new_password);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        protocol.setHttp_url("http://203.0.113.1:18080/IxberoServer/rest/ixbero/user/updatePassword");

        // Unlike the three profile screens, this one makes no setProgress call before posting.
        protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

            @Override
            public void onExecuteSuccess(VolleyResult result) {
                // The stored value is replaced only after the server accepts the change, so a
                // failed request leaves the previous "pwd" in place.
                IxberoApplication.getInstance().setContent_String("pwd", new_password);
                ToastUtils.show(UpdateMyPasswordActivity.this, "修改密码成功");
                UpdateMyPasswordActivity.this.finish();
            }

            @Override
            public void onExecuteFail(VolleyResult error_msg) {
                ToastUtils.show(UpdateMyPasswordActivity.this, error_msg.getErrorMsg());

            }
        });
    }

}
