/*
 * Lets the user pick a birthday and save it to the server, then hands the saved value back to the
 * screen that opened it. initContentView sets the layout and then wires the title bar and views.
 * Tapping the date field opens a TimeSelectDialog whose callback writes the chosen text into that
 * same field. The save button checks that the field is not blank and posts a profile JSON to the
 * server. On success the activity returns the trimmed text under "birthday" with RESULT_OK and
 * finishes, and UpdateMyInfoActivity reads that extra.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.WindowUtil;

import lhw.base.dialog.TimeSelectDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMyBirthdayActivity extends BaseActivity {
    /**
     * This one TextView both shows the chosen birthday and supplies the value that is validated,
     * posted and returned, so no separate field holds the date.
     */
    private TextView tv_select_time;
    /**
     * Read once in initView from the application instance and sent as "userid" in the update
     * request.
     */
    private String user_id;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must be set before initTitle and initView, because both look up views by id.
        setContentView(R.layout.activity_update_birthday);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle(this, R.string.text_birthday);
        bindBackClick(this);
        bindRightButton(this, R.string.text_baocun, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the length check, so a field holding only spaces
                // counts as empty and no request is sent.
                if (tv_select_time.getText().toString() == null || tv_select_time.getText().toString().trim().length() < 1) {
                    ToastUtils.show(UpdateMyBirthdayActivity.this, "请选择生日");
                } else {
                    update_my_birthday();
                }
            }
        });
    }

    @Override
    public void initView() {
        user_id = IxberoApplication.getInstance().getUserId_2();
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        // The field is prefilled only when the caller passed "doctor_birthday"; otherwise it keeps
        // whatever the layout defines.
        if (getIntent().getStringExtra("doctor_birthday") != null) {
            tv_select_time.setText(getIntent().getStringExtra("doctor_birthday"));
        }
        tv_select_time.setOnClickListener(my_ClickListener);
        IxberoApplication.getInstance().addActivity(this);
    }

    /**
     * One shared listener switches on the view id; only tv_select_time is handled, so clicks from
     * any other view do nothing.
     */
    View.OnClickListener my_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select_time:
                    WindowUtil.hide_jianpan(UpdateMyBirthdayActivity.this);
                    select_time();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    public void select_time() {
        TimeSelectDialog dia = new TimeSelectDialog(this, 1);
        dia.setDialogDismissListener(new TimeSelectDialog.DialogDismissListener() {
            @Override
            public void onTimeSelect(String time) {
                // The dialog's string replaces the field text; concatenating with "" means a null
                // time would show as the text "null".
                tv_select_time.setText("" + time);

            }
        });
        dia.show();
    }

    private void update_my_birthday() {
        // Only userid and birthday carry values in this body; every other profile key is sent as
        // an empty string.
        HttpProtocol protocol = new HttpProtocol(UpdateMyBirthdayActivity.this);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userid", user_id);
            requestJson.put("name", "");
            requestJson.put("attachedhospitalname", "");
            requestJson.put("onesections", "");
            requestJson.put("twosections", "");
            requestJson.put("position", "");
            requestJson.put("sex", "");
            requestJson.put("birthday", tv_select_time.getText().toString().trim());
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
                            // If the response has no "msg", the JSONException skips the toast, the
                            // result and finish(), so the screen stays open.
                            String msg = result.getContent().getString("msg");

                            ToastUtils.show(UpdateMyBirthdayActivity.this, msg);
                            Intent intent = new Intent();
                            // The result returns the same trimmed text that was posted, so the
                            // caller can update its display without fetching the profile again.
                            intent.putExtra("birthday", tv_select_time.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            UpdateMyBirthdayActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onExecuteFail(VolleyResult error_msg) {
                        // On failure the error text is shown and the screen stays open, so the
                        // user can tap save again.
                        ToastUtils.show(UpdateMyBirthdayActivity.this, error_msg.getErrorMsg());
                    }
                }
        );
    }
}
