/*
 * Finishes password recovery by accepting a new password twice, checking that both entries are 6
 * to 14 characters after trimming and that they match. It then posts the username from the
 * launching intent's "phone" extra with the new password to the retrievePassword endpoint. On
 * success it shows a toast, finishes this screen and opens LoginActivity. On failure it shows the
 * server's error message.
 */
package com.ixbero.union.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.WindowUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity{

	private EditText et_pwd1,et_pwd2;
	
	@Override
	public void initView() {
		setTitle("重置密码");
		bindBackClick(this);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		// The reset button is the only trigger for resetPwd.
		findViewById(R.id.tv_resetPwd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetPwd();
			}
		});
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password);
		initView();
	}


	private void resetPwd(){
		String pwd1 = et_pwd1.getText().toString().trim();
		String pwd2 = et_pwd2.getText().toString().trim();
		IxberoApplication.getInstance().getContent_String("user_name");
			// Length is checked before equality, so a short pair that matches is still rejected
			// with the length message.
			if(pwd1.length() < 6 || pwd2.length() < 6 || pwd1.length() > 14 || pwd2.length() > 14){
				ToastUtils.show(this, "请确保密码是6-14位");
			}else if(!pwd1.equals(pwd2)){
				ToastUtils.show(this, "请确保密码和确认密码一致");
			}else{
				HttpProtocol protocol = new HttpProtocol(this);
				JSONObject requestJson = new JSONObject();
				try {
					// The username comes from the intent's "phone" extra, so whatever starts this
					// screen must supply it.
					requestJson.put("username", getIntent().getStringExtra("phone"));
					requestJson.put("password",pwd1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/retrievePassword");
				protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
					
					@Override
					public void onExecuteSuccess(VolleyResult result) {
						ToastUtils.show(ResetPasswordActivity.this, "重置密码成功");
						// This screen is finished before LoginActivity is started, so back from
						// login does not return here.
						ResetPasswordActivity.this.finish();
						WindowUtil.start(ResetPasswordActivity.this, LoginActivity.class);
						
					}
					
					@Override
					public void onExecuteFail(VolleyResult error_msg) {
						ToastUtils.show(ResetPasswordActivity.this,  error_msg.getErrorMsg());
					}
				});
			}
	}
}
