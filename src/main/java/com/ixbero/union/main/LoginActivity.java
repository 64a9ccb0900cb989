/*
 * Runs the login screen, which either shows a remembered account or blank phone and password
 * fields. The choice depends on the stored "issetup" flag, which this class also holds in memory.
 * Pressing login reads the username from whichever view is showing, saves both values to
 * application storage and posts them to the login endpoint through HttpProtocol. On success the
 * response becomes a DoctorLoginInfo. That object drives a chat-server login through EMChatManager
 * and a push-id registration with the backend, is stored on the application, and control passes to
 * MainActivity. The flag is loaded at start, cleared in memory by "change user", and persisted as
 * true after each successful login.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ixbero.union.MainActivity;
import com.ixbero.union.R;
import com.ixbero.union.IxberoApplication;
import com.ixbero.union.entity.DoctorLoginInfo;
import com.ixbero.union.task.HttpProtocol;
import com.ixbero.union.task.VolleyResult;
import com.ixbero.union.tools.ToastUtils;
import com.ixbero.union.util.ImageUtil;
import com.ixbero.union.util.WindowUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模块
 */
public class LoginActivity extends Activity {
	private TextView tv_change_user, tv_login, tv_forget_password, tv_login_phone, tv_register;
	private LinearLayout lin_login_home, lin_remember_user;
	private EditText ed_login_phone, ed_login_password;
	/**
	 * Decides where the username is read from: tv_login_phone when true, ed_login_phone when
	 * false.
	 */
	private boolean issetup;
	private String userNameValue; // 用户名
	private String passwordValue; // 密码
	/**
	 * Read once in initBoot and sent later by init_JPush, so it holds the value from when this
	 * screen was created.
	 */
	private String JPushid; //JPush 注册的id
	private ImageView iv_head_image;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		// initBoot runs after initView because it changes the visibility and content of views that
		// initView looked up.
		initBoot();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_change_user = (TextView) findViewById(R.id.tv_change_user);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget_password = (TextView) findViewById(R.id.tv_forgetPwd);
		tv_login_phone = (TextView) findViewById(R.id.tv_login_phone);
		lin_login_home = (LinearLayout) findViewById(R.id.lin_login_home);
		lin_remember_user = (LinearLayout) findViewById(R.id.lin_remember_user);
		ed_login_phone = (EditText) findViewById(R.id.ed_login_phone);
		ed_login_password = (EditText) findViewById(R.id.ed_login_password);
		tv_register = (TextView) findViewById(R.id.tv_regist);
		iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
		tv_change_user.setOnClickListener(clickListener);
		tv_login.setOnClickListener(clickListener);
		tv_forget_password.setOnClickListener(clickListener);
		tv_register.setOnClickListener(clickListener);
		tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_register.getPaint().setAntiAlias(true);
		tv_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_forget_password.getPaint().setAntiAlias(true);
	}

	/**
	 * 初始化boot
	 */
	private void initBoot() {
		//JPush id
		JPushid = JPushInterface.getRegistrationID(LoginActivity.this);
		// When the stored flag is true, the remembered-user panel replaces the input panel and
		// shows the saved phone and avatar; when false, the layout's default visibilities stay as
		// they are.
		issetup = IxberoApplication.getInstance().getContent_Boolean("issetup");
		if (issetup) {
			lin_remember_user.setVisibility(View.VISIBLE);
			lin_login_home.setVisibility(View.GONE);
			tv_change_user.setVisibility(View.VISIBLE);
			String phone = IxberoApplication.getInstance().getContent_String("user_name");
			tv_login_phone.setText(phone);
			ImageUtil.displayImage(IxberoApplication.getInstance().getContent_String("headerImg"), iv_head_image,
					R.drawable.normalimg);
		}
		IxberoApplication.getInstance().addActivity(this);
	}

	/**
	 * One listener is shared by the four views wired in initView and dispatches on the clicked
	 * view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_change_user: // 切换用户
					// Only the in-memory flag is cleared, so the next login reads the typed phone;
					// the stored flag is left untouched until a successful login sets it true
					// again.
					issetup = false;
					lin_remember_user.setVisibility(View.GONE);
					lin_login_home.setVisibility(View.VISIBLE);
					tv_change_user.setVisibility(View.GONE);
					ed_login_phone.setText("");
					ed_login_password.setText("");
					break;
				case R.id.tv_login: // 登录
					if (issetup) {
						userNameValue = tv_login_phone.getText().toString();
					} else {
						userNameValue = ed_login_phone.getText().toString();
					}
					passwordValue = ed_login_password.getText().toString();
					WindowUtil.hide_jianpan(LoginActivity.this);
					// Both values must be non-empty before any request is made; an empty password
					// only shows a toast. Credentials are saved before the request, so they are
					// stored whatever the server answers.
					if (!userNameValue.equals("") && !passwordValue.equals("")) {
						IxberoApplication.getInstance().setContent_String("user_name", userNameValue);
						IxberoApplication.getInstance().setContent_String("pwd", passwordValue);
						MobclickAgent.onEvent(LoginActivity.this,"LOGINACTIVITY_LOGIN");
						login();
					} else {
						ToastUtils.show(LoginActivity.this, "用户名或密码不能为空！");
					}
					// This event is logged on every press of login, while LOGINACTIVITY_LOGIN
					// above is logged only when a request is actually sent.
					MobclickAgent.onEvent(LoginActivity.this, "LOGIN_CLICK");
					break;
				case R.id.tv_regist: // 注册
					Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
					startActivity(i);
					break;
				case R.id.tv_forgetPwd: //忘记密码
					Intent zhaohui_intent=new Intent(LoginActivity.this,GetBackPasswordActivity.class);
					startActivity(zhaohui_intent);

					break;
			}
		}
	};

	/**
	 * Posts the username and password captured by the click handler; the success callback performs
	 * the whole hand-off to the main screen.
	 */
	private void login() {
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("username", userNameValue);
			requestJson.put("password", passwordValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/user/login");
		protocol.setProgress(true);
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {
				// The flag is persisted first, so the next launch shows the remembered-user panel.
				IxberoApplication.getInstance().setContent_Boolean("issetup", true);
				Gson gson = new Gson();
				// The response content object is turned back into a JSON string and mapped onto
				// DoctorLoginInfo by Gson.
				DoctorLoginInfo doctorLoginInfo = gson.fromJson(result.getContent().toString(),
						new TypeToken<DoctorLoginInfo>() {
						}.getType());
				// Both calls only start asynchronous work; any exception thrown while starting
				// them is caught here, so the hand-off to MainActivity still happens.
				try {
					login_hx(doctorLoginInfo);
					init_JPush(doctorLoginInfo.getUserid());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The login info is stored on the application before MainActivity starts.
				IxberoApplication.getInstance().setLoginInfo(doctorLoginInfo);
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen from the back stack.
				LoginActivity.this.finish();
			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				// A failure with no result or no error message returns without showing anything.
				if (error_msg == null || error_msg.getErrorMsg() == null) {
					return;
				}
				ToastUtils.show(LoginActivity.this, error_msg.getErrorMsg());
			}
		});
	}


	/**
	 * JPush 初始化
	 */
	private void init_JPush(String user_id) {
		// Links this device's push registration id to the user id on the server; a success
		// response is ignored and a failure shows the result's message.
		HttpProtocol protocol = new HttpProtocol(this);
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("userid", user_id);
			requestJson.put("pushid", JPushid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		protocol.setHttp_url("http://203.0.113.10:18080/IxberoServer/rest/ixbero/basedata/JPushRegistration");
		protocol.postRequest(requestJson, false, new HttpProtocol.ProtocolResultCallBack() {
			@Override
			public void onExecuteSuccess(VolleyResult result) {

			}

			@Override
			public void onExecuteFail(VolleyResult error_msg) {
				ToastUtils.show(LoginActivity.this, error_msg.getMsg());
			}
		});
	}


	/**
	 * 登录环信
	 */
	public void login_hx(DoctorLoginInfo doctorLoginInfo) {
		// Signs into the chat service using the IM username and password from the login response.
		// On success it loads all groups and conversations, then shows a toast through
		// runOnUiThread so that it appears on the main thread.
		EMChatManager.getInstance().login(doctorLoginInfo.getIm_username(), doctorLoginInfo.getIm_password(),
				new EMCallBack() {
					@Override
					public void onSuccess() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired across the two lifecycle methods
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
