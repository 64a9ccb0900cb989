/*
 * Runs the registration screen: the user requests an SMS verification code for a phone number,
 * then submits the code with a password typed twice. getCode validates the phone and posts it. On
 * success a 60-second countdown starts on the code button. start() sends a message to handler,
 * which repaints the button, then schedules a one-shot timer that decrements mNumber and calls
 * start() again. mStop ends that chain, and mTicking records whether a tick is pending. register
 * validates the form and posts it. On success it saves the credentials and opens
 * DoctorInfoActivity with the new user id, phone and password.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.InputUtils;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.WindowUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册首页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private String userId;// 用户id
    /**
     * Seconds left on the countdown; reset to 60 for each code sent, and the handler treats 0 as
     * the end.
     */
    private int mNumber = 60;
    /**
     * When true, start() stops scheduling ticks. It is set by the handler at 0 and by onStop, and
     * cleared by a new send or by onRestart.
     */
    private boolean mStop;
    /**
     * Written on the timer thread and read on the main thread in onRestart, hence volatile. It is
     * true from scheduling a tick until that tick runs.
     */
    private volatile boolean mTicking;
    private Button btn_getCode;
    private EditText ed_login_phone;
    private EditText et_code, et_pwd1, et_pwd2;
    private LinearLayout insurelayout;
    /**
     * Starts true; register refuses to submit when it is false.
     */
    private boolean is_select_protocol = true;// 是否选择了协议


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registerxml);
        initView();
    }

    @Override
    public void initView() {
        setTitle("注册");
        bindBackClick(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        insurelayout = (LinearLayout) findViewById(R.id.insurelayout);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        btn_getCode.setOnClickListener(this);
        insurelayout.setOnClickListener(this);
        ed_login_phone = (EditText) findViewById(R.id.ed_login_phone);
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // The trimmed phone must pass InputUtils.isMobileNO before any request is sent.
        String phone = ed_login_phone.getText().toString().trim();
        if (!InputUtils.isMobileNO(phone)) {
            ToastUtils.show(this, "请输入正确手机号");
            return;
        } else {
            HttpProtocol protocol = new HttpProtocol(this);
            protocol.setProgress(true);
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("phone", phone);
                requestJson.put("type", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/getMessageSend");
            protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
                @Override
                public void onExecuteSuccess(VolleyResult result) {
                    ToastUtils.show(RegisterActivity.this, "短信已发送,请您耐心等候");
                    // Resetting the counter and clearing mStop lets a new send restart from 60
                    // after an earlier countdown has ended.
                    mNumber = 60;
                    mStop = false;
                    start();
                }

                @Override
                public void onExecuteFail(VolleyResult error_msg) {
                    ToastUtils.show(RegisterActivity.this, error_msg.getErrorMsg());
                }
            });
        }
    }

    public void register() {
        final String phone = ed_login_phone.getText().toString().trim();
        final String pwd1 = et_pwd1.getText().toString().trim();
        final String pwd2 = et_pwd2.getText().toString().trim();
        final String code = et_code.getText().toString().trim();
        // Checks run in order (agreement, phone, code, length, match), and only the first failure
        // is shown.
        if (!is_select_protocol) {
            ToastUtils.show(this, "请确定遵守示例平台规定");
            return;
        }
        if (!InputUtils.isMobileNO(phone)) {
            ToastUtils.show(this, "请输入正确手机号");
            return;
        } else if ("".equals(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        } else if (pwd1.length() < 6 || pwd2.length() < 6 || pwd1.length() > 14 || pwd2.length() > 14) {
            ToastUtils.show(this, "请确保密码是6-14位");
        } else if (!pwd1.equals(pwd2)) {
            ToastUtils.show(this, "请确保密码和确认密码一致");
        } else {
            HttpProtocol protocol = new HttpProtocol(this);
            protocol.setProgress(true);
            JSONObject requestJson = new JSONObject();
            try {
                // Only the first password is sent; at this point it equals the second.
                requestJson.put("vercode", code);
                requestJson.put("phone", phone);
                requestJson.put("password", pwd1);
            } catch (JSONException e1) {
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/register");
            protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
                @Override
                public void onExecuteSuccess(VolleyResult result) {
                    // The phone and password are read from the fields again when the response
                    // arrives, not from the values captured at submit time.
                    String phone = ed_login_phone.getText().toString().trim();
                    String pwd = et_pwd1.getText().toString().trim();
                    IxberoApplication.getInstance().setContent_String("user_name", phone);
                    IxberoApplication.getInstance().setContent_String("pwd", pwd);
                    JSONObject jsonObject = result.getContent();
                    try {
                        // The response must contain "id". If it is missing, the JSONException is
                        // caught and the screen stays open without navigating.
                        userId = jsonObject.getString("id");
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", userId);
                        bundle.putString("username", phone);
                        bundle.putString("pwd", pwd);
                        // DoctorInfoActivity receives the keys userId, username and pwd. Finishing
                        // afterwards keeps this screen out of the back stack.
                        WindowUtil.start(RegisterActivity.this, DoctorInfoActivity.class, bundle);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onExecuteFail(VolleyResult error_msg) {
                    ToastUtils.show(RegisterActivity.this, error_msg.getErrorMsg());
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_getCode://点击获取验证码
                getCode();
                break;
            case R.id.tv_register://点击注册
                register();
                break;
            case R.id.insurelayout: //用户协议
                Intent intent_userprotocol = new Intent(this, UserprotocolActivity.class);
                startActivity(intent_userprotocol);
                break;
        }

    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may update the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // At 0 the chain is flagged to stop and the button is re-enabled. Otherwise the resend
            // label shows the seconds left (for example 42), and the button is disabled with a
            // waiting style.
            if (mNumber == 0) {
                mStop = true;
                btn_getCode.setText("重新发送");
                btn_getCode.setClickable(true);
                btn_getCode.setTextColor(Color.parseColor("#44BDC6"));// #44BDC6
                btn_getCode.setBackgroundResource(R.drawable.btn_get_code);
            } else {
                btn_getCode.setText("重新发送 " + mNumber);
                btn_getCode.setClickable(false);
                btn_getCode.setTextColor(Color.parseColor("#9c9c9c"));// #9c9c9c
                btn_getCode.setBackgroundResource(R.drawable.btn_get_code_wait);
            }
        }
    };

    /**
     * Each call paints the current count and schedules a single tick one second later. The chain
     * repeats until a call finds mStop set, either by the handler at 0 or by onStop.
     */
    private void start() {
        if (!mStop) {
            Message message = new Message();
            handler.sendMessage(message);

            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    // Cleared before recursing; start() sets it again when it schedules the next
                    // tick.
                    mTicking = false;
                    mNumber--;
                    start();
                }
            };
            mTicking = true;
            // A new daemon Timer is created for each tick and runs just this one task.
            new Timer(true).schedule(tt, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pending tick still runs and decrements once, but its start() call returns without
        // scheduling, which leaves mTicking false.
        mStop = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only a countdown that was interrupted before reaching 0 (the button is still
        // unclickable). If a tick is still pending, that tick continues the chain itself, so no
        // second chain is started.
        if (mStop && !btn_getCode.isClickable()) {
            mStop = false;
            if (!mTicking) {
                start();
            }
        }
    }


}
