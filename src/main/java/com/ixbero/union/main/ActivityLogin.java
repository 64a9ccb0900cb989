/*
 * Runs the login screen. onCreate picks between two views and records the choice in xuanze: a
 * saved-account view, prefilled from the "config.txt" preferences when issetup is true, or an
 * empty phone/password form. The login button checks the fields and calls getLoginInfo on a worker
 * thread, and the reply reaches checkLogin on the main thread. A successful reply saves the
 * credentials, fills the Const statics, registers the push ID and opens HospitalActivity_, while
 * ret -1 or -2 clears the saved account. Thread switching depends on the generated ActivityLogin_
 * subclass.
 */
package com.ixbero.union.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixbero.union.R;
import com.ixbero.union.dialog.LoadingDialog;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;
import com.ixbero.union.tools.ToastProgressBar;
import com.ixbero.union.util.ImageUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity
public class ActivityLogin extends Activity {
	ImageView txtregist, txtexperience;// 注册、跳过
	LinearLayout linearNoAccount;
    TextView xian_1;
	LinearLayout linearAccount;
	LinearLayout lin_1;
	EditText editphone,editpwd;// 手机号、登录密码
	Button btnlog;// 登录
	TextView txtforgetpwd;
	TextView txtphone;
	TextView txtchange;
	ImageView imgTouxiang;
	private SharedPreferences sp;// 保存的登录信息（phone、pwd）
	PreferenceHelper preferenceHelper;
	String spphone = "";
	String sppwd = "";
	String spimgaddress = "";// 保存的图片地址
	private DataCenter dataCenter;
	private LoadingDialog loadingDialog;
	private String userNameValue, passwordValue;
	/**
	 * True while the saved-account view is showing, so the user name is read from txtphone instead
	 * of editphone.
	 */
	boolean xuanze = false;
	 /**
	  * JPush registration ID read in onCreate and sent together with uid by JPushconn.
	  */
	 public  String jgid;
	/**
	 * Set by checkLogin from the reply just before JPushconn starts, so the push call sees the new
	 * value.
	 */
	String uid;//用户id，用于推送注册
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginxml);
		jgid = JPushInterface.getRegistrationID(this);
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		loadingDialog = new LoadingDialog(this);
		txtchange = (TextView) findViewById(R.id.changeAccount);
		lin_1 = (LinearLayout) findViewById(R.id.lin_1);
		txtchange.setOnClickListener(listener);
		imgTouxiang = (ImageView) findViewById(R.id.touxiangimg);
		txtforgetpwd = (TextView) findViewById(R.id.forgetpwd);
		xian_1=(TextView) findViewById(R.id.xian_1);
		txtforgetpwd.setOnClickListener(listener);// 忘记密码
		editphone = (EditText) findViewById(R.id.phone);
		editpwd = (EditText) findViewById(R.id.pwd);
		linearNoAccount = (LinearLayout) findViewById(R.id.noAccount);
		linearAccount = (LinearLayout) findViewById(R.id.hasAccount);
		btnlog = (Button) findViewById(R.id.logbtn);
		btnlog.setOnClickListener(listener);// 登录
		txtregist = (ImageView) findViewById(R.id.registbtn);
		txtregist.setOnClickListener(listener);// 注册
		txtexperience = (ImageView) findViewById(R.id.experiencebtn);
		txtexperience.setOnClickListener(listener);// 体验
		txtphone = (TextView) findViewById(R.id.loginphone);
		sp = this.getSharedPreferences("config.txt", MODE_PRIVATE);
		// 读取保存的登录信息
		boolean issetup = sp.getBoolean("issetup", false);
		// A saved account shows the stored phone and a prefilled password. The avatar comes from
		// the stored doctorimg address, with normalimg as the placeholder.
		if (issetup) {
			txtphone.setText(spphone);
			linearAccount.setVisibility(View.VISIBLE);
			txtchange.setVisibility(View.VISIBLE);
			linearNoAccount.setVisibility(View.GONE);
			lin_1.setVisibility(View.GONE);
			xian_1.setVisibility(View.GONE);
			String pname = sp.getString("phone", "");
			String pwd = sp.getString("pwd", "");
			txtphone.setText(pname);
			editpwd.setText(pwd);
			String str=sp.getString("doctorimg", "");
			ImageUtil.displayImage(str, imgTouxiang, R.drawable.normalimg);
			xuanze=true;
		} else {
			linearNoAccount.setVisibility(View.VISIBLE);
			linearAccount.setVisibility(View.GONE);
			lin_1.setVisibility(View.VISIBLE);
			xian_1.setVisibility(View.VISIBLE);
			txtchange.setVisibility(View.GONE);
			txtphone.setText("");
			editpwd.setText("");
			xuanze=false;
		}

		MyExitApp.getInstance().addActivity(this);
	}
	/**
	 * userNameValue and passwordValue are set by the click handler before this runs. Any exception
	 * passes "" to checkLogin, which fails to parse it and shows the network-error toast.
	 */
	@Background
	//登录
	public void getLoginInfo() 
	{		
		try {
			String state = "";
			if (xuanze) {
				state = dataCenter.login(txtphone.getText().toString(), passwordValue);
				checkLogin(state);
			}else {
				state = dataCenter.login(userNameValue, passwordValue);
				checkLogin(state);
			}
		} catch (Exception e) {
			loadingDialog.dismiss();
			checkLogin("");
			e.printStackTrace();
		}
	}
	@Background
	//推送
	public void JPushconn(){
		try {
			dataCenter.JPushRegistration(jgid, uid);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * The loading dialog is dismissed first, so every outcome hides it. A ret other than 0, -1 or
	 * -2 only hides the dialog.
	 */
	@UiThread
	public void checkLogin(String state) {

		loadingDialog.dismiss();
		SharedPreferences.Editor editor = sp.edit();
		
		try {
			JSONObject jsonObject = new JSONObject(state);
			int ret = jsonObject.getInt("ret");
			if (ret == 0) {
				// Credentials are committed before data[0] is parsed, so a reply with ret 0 but no
				// data still leaves issetup true for the next launch.
				editor.putString("pwd", passwordValue);
				if (xuanze) {
					editor.putString("phone", txtphone.getText().toString());
				} else {
					editor.putString("phone", userNameValue);
				}
				editor.putBoolean("issetup", true);
				editor.commit();

				JSONObject jsonobject1 = jsonObject.getJSONArray("data")
						.getJSONObject(0);

				 uid = jsonobject1.getString("uid");
				String name = jsonobject1.getString("name");
				String mobile = jsonobject1.getString("mobile");
				String desc = jsonobject1.getString("desc");
				String department = jsonobject1.getString("department");
				String Cookieid = jsonobject1.getString("Cookieid");
				String doctorID = jsonobject1.getString("doctorID");
				String hospitalName = jsonobject1.getString("hospitalName");
				// Started before the Const setters; it needs only uid, which is already assigned.
				JPushconn();//调用推送
				Const.setHospitalName(hospitalName);
				Const.setUid(uid);
				Const.setName(name);
				Const.setMobile(mobile);
				Const.setDesc(desc);
				Const.setDepartment(department);
				Const.setCookieid(Cookieid);
				Const.setDoctorID(doctorID);
				
				
				Intent intent = new Intent(this, HospitalActivity_.class);
				startActivity(intent);
				finish();	
			} else {
				// Both failure codes wipe the saved phone and password, so the next launch shows
				// the empty form.
				if (ret == -1) {
					ToastProgressBar.showToast(this, "用户名或密码错误！");
					editor.putString("phone", "");
					editor.putString("pwd", "");
					editor.putBoolean("issetup", false);
					editor.commit();
				}
				if (ret == -2) {
					ToastProgressBar.showToast(this, "用户名不存在");
					editor.putString("phone", "");
					editor.putString("pwd", "");
					editor.putBoolean("issetup", false);
					editor.commit();
				}
			}
		} catch (JSONException e) {
			loadingDialog.dismiss();
			ToastProgressBar.showToast(this, "网络异常！");
			e.printStackTrace();
		}
	}

	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.changeAccount:
				// Switching account returns to the empty form and clears the saved-mode flag. The
				// stored preferences stay until a login result changes them.
				xuanze = false;
				
				linearNoAccount.setVisibility(View.VISIBLE);
				linearAccount.setVisibility(View.GONE);
				lin_1.setVisibility(View.VISIBLE);
				xian_1.setVisibility(View.VISIBLE);
				txtchange.setVisibility(View.GONE);
				txtphone.setText("");
				editpwd.setText("");
				break;
			case R.id.logbtn:
				userNameValue = editphone.getText().toString();
				passwordValue = editpwd.getText().toString();
				// The keyboard is hidden through the focused view's window token before the fields
				// are checked.
				InputMethodManager inm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inm.hideSoftInputFromWindow(
						ActivityLogin.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// In saved mode the name comes from txtphone. The password is always read from
				// editpwd, which onCreate prefilled in that mode.
				if (xuanze) {
					if (txtphone.getText().toString().equals("") || passwordValue.equals("")) {
						ToastProgressBar.showToast(getApplicationContext(),
								"用户名或密码不能为空！");
					} else {
						loadingDialog.show();
						getLoginInfo();
					}
				} else {
					if (userNameValue.equals("") || passwordValue.equals("")) {
						ToastProgressBar.showToast(getApplicationContext(),
								"用户名或密码不能为空！");
					} else {
						loadingDialog.show();
						getLoginInfo();
					}
				}
				break;
			case R.id.forgetpwd:// 忘记密码
				Intent zhaohui_intent = new Intent(ActivityLogin.this,
						ZhaoHuiPasswordActivity_.class);
				startActivity(zhaohui_intent);
				break;
			case R.id.registbtn:
				Intent intent = new Intent(ActivityLogin.this,
						RegistActivity_.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 键盘事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes every activity registered with MyExitApp and then ends the process, so the
		// super call is reached only for other keys.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MyExitApp.getInstance().exit();
			System.exit(0);
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void releaseImageViews() {

		releaseImageView(txtregist);
		releaseImageView(txtexperience);
		releaseImageView(imgTouxiang);
	}

	private void releaseImageView(ImageView imageView) {

		// Clearing the drawable's callback drops its reference to the view before both the image
		// and the background are cleared.
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

	/**
	 * 获取当前连接的WiFi名称
	 */
	public String getWifiName() {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// getSSID returns the current network name as WifiManager reports it; Android wraps the
		// name in double quotes when it decodes as UTF-8.
		String wifiname = wifiInfo.getSSID();
		return wifiname;
	}
}
