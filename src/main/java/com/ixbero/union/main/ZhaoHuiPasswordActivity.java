/*
 * Lets a user recover a password by phone number: a button sends the number to
 * DataCenter.getMessageSend in the background, and the JSON reply is read back on the UI thread.
 * On success the code from the reply is kept in the code field, and the button runs a 60-second
 * countdown. The next-step view compares the typed code with that stored code and passes the phone
 * number on to ChongZhiPasswordActivity_. The countdown state (mNumber, mStop, mPaused, mTimer) is
 * shared by the timer thread, the main-thread Handler and the onStop/onRestart pair, which pause
 * and resume it.
 */
package com.ixbero.union.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.zhaohui_password)
public class ZhaoHuiPasswordActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.btnidentify)
	Button btnidentify;

	@ViewById(R.id.identifycode)
	EditText identifycode;

	@ViewById(R.id.phone)
	EditText phone;
	
	@ViewById(R.id.xiayibu)
	TextView xiayibu;

	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	/**
	 * Holds the code from the last successful send reply; while it is empty the next step always
	 * shows the code error.
	 */
	String code ="";

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "找回密码");

	}
	
	/**
	 * Runs off the UI thread. Any exception passes "" on, so reuslt_tf hits a JSONException and
	 * shows the failure toast.
	 */
	@Background
	public void huoquyanzheng() {
		try {
			String statr = dataCenter.getMessageSend(Const.uid, phone.getText().toString().trim(), "4");
			reuslt_tf(statr);
		} catch (Exception e) {
			e.printStackTrace();
			reuslt_tf("");
		}
	}

	/**
	 * Expects a reply such as {"ret":0,"data":[{"code":...}]}. Ret 2 has its own message, and any
	 * other value counts as a send failure.
	 */
	@UiThread
	public void reuslt_tf(String statr) {
		try {
			JSONObject jsonObject = new JSONObject(statr);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				Toast.makeText(ZhaoHuiPasswordActivity.this, "短信已发送,请您耐心等候", Toast.LENGTH_SHORT).show();
				JSONArray array = jsonObject.getJSONArray("data");
				JSONObject obj = (JSONObject) array.get(0);
				code = obj.getString("code");
				// mStop must be cleared before start(), because a finished countdown or onStop
				// leaves it true and start() would then do nothing.
				mNumber = 60;
				mStop = false;
				start();
			}else if(ret == 2){
				Toast.makeText(ZhaoHuiPasswordActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(ZhaoHuiPasswordActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(ZhaoHuiPasswordActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Click({ R.id.lyReturn, R.id.btnidentify, R.id.xiayibu })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
			
		case R.id.btnidentify:
			// Only a number that passes isMobileNO triggers a request.
			if(phone.getText().toString().trim()!="" && isMobileNO(phone.getText().toString().trim())){
				huoquyanzheng();
			}else{
				Toast.makeText(ZhaoHuiPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.xiayibu:
			String phoneNO = phone.getText().toString().trim();
			if (!isMobileNO(phoneNO)) {
				Toast.makeText(this, "请输入正确的手机号码",Toast.LENGTH_SHORT).show();
			} else if (code.isEmpty() || !code.equals(identifycode.getText().toString().trim())) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(ZhaoHuiPasswordActivity.this,ChongZhiPasswordActivity_.class);
				intent.putExtra("phone", phoneNO);
				startActivity(intent);
				finish();
			}
		
				
		}
	}
	
	
	
	
	/** 验证手机格式 */
	public static boolean isMobileNO(String mobiles) {
		// 第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Example: "13812345678" matches (1, then 3, then nine digits, 11 in all). "12812345678"
		// fails on its second digit, and null or "" returns false before the regex runs.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	
	/**
	 * Seconds left on the countdown. mStop ends the tick chain, mPaused records a countdown
	 * interrupted by onStop, and mTimer is the most recently scheduled timer.
	 */
	private int mNumber = 60;
	private boolean mStop;
	private boolean mPaused;
	private Timer mTimer;

	/**
	 * Created as a field during construction, so it posts to the main thread and may touch the
	 * button there. At 0 it sets mStop, re-enables the button and changes its background.
	 */
	Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {

			if (mNumber == 0) {
				mStop = true;
				btnidentify.setText("重新发送");
				btnidentify.setClickable(true);
				btnidentify.setBackground(getResources().getDrawable(R.drawable.btn_orange));
			} else {
				btnidentify.setText("重新发送 " + mNumber);
				btnidentify.setClickable(false);
				btnidentify.setBackground(getResources().getDrawable(R.drawable.btn_lightgrey));
			}
		};
	};

	/**
	 * Each call posts one redraw and schedules a single tick one second later on a new daemon
	 * Timer; that tick decrements mNumber and calls start() again. With 60 the button shows 60, 59
	 * … 1. The message for 0 sets mStop, so the tick scheduled with it finds mStop set and the
	 * chain stops.
	 */
	private void start() {
		if (!mStop) {
			Message message = new Message();
			handler.sendMessage(message);
			final TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					mNumber--;
					start();
				}
			};
			// 一秒后 开
			mTimer = new Timer(true);
			mTimer.schedule(tt, 1000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 暂停时 停
		mPaused = !mStop && mTimer != null;
		mStop = true;
		if (mTimer != null) {
			// Cancels the pending tick. mNumber keeps its value, so onRestart resumes from the
			// same second.
			mTimer.cancel();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes only a countdown that onStop interrupted, never one that had already finished.
		if (mPaused) {
			mPaused = false;
			mStop = false;
			start();
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		
	}
	

	
	
}
