/*
 * Runs the forgotten-password step: the user enters a phone number, requests an SMS code, then
 * submits the phone and code to the server, and on success opens ResetPasswordActivity with the
 * phone. A successful code request starts a 60-second countdown on the request button. The
 * countdown is a chain of one-shot timer tasks that decrement mNumber off the main thread and post
 * to handler, which redraws the button on the main thread. mStop and mTicking are shared by the
 * timer thread, the handler and onStart/onStop to pause and resume that chain.
 */
package com.ixbero.union.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class GetBackPasswordActivity extends BaseActivity{
	private EditText ed_login_phone;
	private Button btn_getCode;
	private EditText et_code;
	/**
	 * Set by handler when the count reaches 0 and by onStop; the next timer tick then ends the
	 * chain instead of scheduling another.
	 */
	private boolean           mStop;
	/**
	 * True while a tick is pending; volatile because the timer thread writes it and onStart reads
	 * it on the main thread.
	 */
	private volatile boolean mTicking;
	/**
	 * Seconds left on the resend countdown, decremented once per tick; reset to 60 only after a
	 * successful code request.
	 */
	private int mNumber = 60;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_getback_password);
		initView();		
	}

	@Override
	public void initView() {
		this.setTitle(this,R.string.text_zhaohuimima);
		bindBackClick(this);
		IxberoApplication.getInstance().addActivity(this);
		ed_login_phone = (EditText) findViewById(R.id.ed_login_phone);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		btn_getCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		et_code=(EditText) findViewById(R.id.et_code);
		findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vercodeCheck();
			}
		});
	}
	private void getCode() {
		final String phone = ed_login_phone.getText().toString().trim();
		if(!InputUtils.isMobileNO(phone)){
			ToastUtils.show(this, "请输入正确手机号");
			return;
		}else{
	
		HttpProtocol protocol = new HttpProtocol(this);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("phone", phone);
			// The body is {"phone": ..., "type": "0"}; a JSONException is only printed, so the
			// request is still sent with whatever was added.
			requestJson.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/getMessageSend");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {

			@Override
			public void onExecuteSuccess(VolleyResult result) {
				ToastUtils.show(GetBackPasswordActivity.this, "短信已发送,请您耐心等候");
				
				// Resetting both fields before start() lets a new countdown begin even after an
				// earlier one ended with mStop set.
				mNumber = 60;
				mStop = false;
				start();
			}
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(GetBackPasswordActivity.this, error_msg.getErrorMsg());
				
			}
		});
		}
		
	}
	private void vercodeCheck() {
		 final String code=et_code.getText().toString().trim();
		final String phone = ed_login_phone.getText().toString().trim();
		if(!InputUtils.isMobileNO(phone)){
			ToastUtils.show(this, "请输入正确手机号");
			return;
		}else{
		// trim() never returns null, so the empty check is what catches blank or whitespace-only
		// input.
		if(code==null ||"".equals(code)){
			ToastUtils.show(this, "请输入验证码");
			return ;
		}else{
		HttpProtocol protocol=new HttpProtocol(this);
		protocol.setProgress(true);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("phone", phone);
			requestJson.put("vercode", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/vercodeCheck");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// The checked phone is passed on under the key "phone" so the next screen knows
				// which account to reset.
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				WindowUtil.start(GetBackPasswordActivity.this,ResetPasswordActivity.class,bundle);
			}
			
			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(GetBackPasswordActivity.this, error_msg.getErrorMsg());
			}
		});
		}
		
	}
	}
	/**
	 * 开始倒计时
	 */
	private void start() {
		// Each call sends one redraw message, then schedules the next call one second later on a
		// fresh daemon Timer. For example, 60 is shown, a second later mNumber becomes 59 and
		// start() runs again from the timer thread.
		if (!mStop) {
			Message message = new Message();
			handler.sendMessage(message);
			TimerTask tt = new TimerTask (){
				@Override
				public void run() {
					mNumber--;
					start();
				}
			};
			Timer timer = new Timer (true);
			mTicking = true;
			timer.schedule(tt, 1000);
		} else {
			// Reached on the first tick after mStop is set, which ends the chain; onStart checks
			// this flag before restarting.
			mTicking = false;
		}
	}
	/**
	 * Built during construction on the main thread, so handleMessage runs there and can touch the
	 * button; the empty message only triggers a redraw from mNumber.
	 */
	Handler handler = new Handler(){
		@Override
	    public void handleMessage(Message msg) {
	    	// At 0 the button becomes clickable again and mStop ends the timer chain; otherwise
	    	// the button shows the remaining seconds and stays disabled.
	    	if(mNumber == 0){
	    		mStop = true;
	    		btn_getCode.setText("重新发送");
	    		btn_getCode.setClickable(true);
	    		btn_getCode.setTextColor(Color.parseColor("#44BDC6"));
	    		btn_getCode.setBackgroundResource(R.drawable.btn_get_code);
	    	}else{
	    		btn_getCode.setText("重新发送 "+mNumber);
	    		btn_getCode.setClickable(false);
	    		btn_getCode.setTextColor(Color.parseColor("#9c9c9c"));
	    		btn_getCode.setBackgroundResource(R.drawable.btn_get_code_wait);
	    	}
	    }
	};
    
 @Override
 protected void onStart() {
 	super.onStart();
 	// A non-clickable button means onStop cut a countdown short. It resumes from the stored
 	// mNumber, so time spent stopped is not counted. The mTicking check avoids a second chain if
 	// the last pending tick has not fired yet.
 	if (mStop && !btn_getCode.isClickable()) {
 		mStop = false;
 		if (!mTicking) {
 			start();
 		}
 	}
 }

 @Override
 protected void onStop() {
 	super.onStop();
 	// Halts the countdown at its next tick while the screen is hidden.
 	mStop = true;
 }
}
