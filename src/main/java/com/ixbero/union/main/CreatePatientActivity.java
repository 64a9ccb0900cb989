/*
 * Collects a phone number either from the soft keyboard or from on-screen digit, # and clear keys,
 * which build it in the str field and copy it into the phone view. On confirm, isMobileNO checks
 * the trimmed text, then get_patient_data calls DataCenter.AddPatient in the background with
 * Const.doctorID and Const.name, parses "ret" from the JSON reply and passes it to toast on the UI
 * thread. toast maps 0 to success and closes the screen, 1 to an already-a-patient message, and
 * every other value, including -1 for any failure, to a system error.
 */
package com.ixbero.union.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SmsHandler;
import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.circle.CircleYaoQingDoctorActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Adds a patient by phone number, entered with the keyboard or the on-screen keypad. The title
 * bar's right button opens CircleYaoQingDoctorActivity_.
 */
@EActivity(R.layout.add_patient_layout)
public class CreatePatientActivity extends BaseActivity {

	@ViewById(R.id.num7)
	TextView num7;
	@ViewById(R.id.num4)
	TextView num4;
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.confirmBtn)
	Button confirmBtn;

	@ViewById(R.id.num1)
	TextView num1;
	@ViewById(R.id.num3)
	TextView num3;
	@ViewById(R.id.num8)
	TextView num8;
	@ViewById(R.id.del)
	ImageView del;

	@ViewById(R.id.num2)
	TextView num2;
	@ViewById(R.id.phone)
	EditText phone;

	@ViewById(R.id.rightBtn)
	TextView rightBtn;

	@ViewById(R.id.num0)
	TextView num0;

	@ViewById(R.id.num6)
	TextView num6;
	@ViewById(R.id.num9)
	TextView num9;

	@ViewById(R.id.jinghao)
	TextView jinghao;
	@ViewById(R.id.num5)
	TextView num5;

	DataCenter dataCenter;

	String appID = "YOUR_WECHAT_APP_ID"; // 微信appId
	String appSecret = "YOUR_WECHAT_APP_SECRET"; // 微信appSecret

	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<String, SHARE_MEDIA>();

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		this.dataCenter = new DataCenter();

		SmsHandler smsHandler = new SmsHandler();

		smsHandler.addToSocialSDK();
		// Focus is requested first so the delayed showSoftInput below opens the keyboard for a
		// focused phone field.
		phone.setFocusable(true);
		phone.setFocusableInTouchMode(true);
		phone.requestFocus();
		// The task fires once after 998 ms and then cancels the Timer, ending its thread since
		// nothing else is scheduled on it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) phone
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(phone, 0);
				timer.cancel();
			}

		}, 998);
		MyExitApp.getInstance().addActivity(this);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}

	public void initTitle() {
		setTitle(this, "添加患者");
		bindRightButton(this, "分享");
	}

	@UiThread
	public void toast_text() {
		Toast.makeText(this, "没有分组", Toast.LENGTH_SHORT).show();
	}

	@Click({ R.id.lyReturn, R.id.confirmBtn, R.id.num1, R.id.num2, R.id.num3,
			R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9,
			R.id.num0, R.id.del, R.id.jinghao, R.id.phone, R.id.rightBtn })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.rightBtn:
			Intent yaoqing_intent = new Intent(CreatePatientActivity.this,
					CircleYaoQingDoctorActivity_.class);
			startActivity(yaoqing_intent);
			break;
		case R.id.lyReturn:
			this.finish();
			break;
		case R.id.confirmBtn:
			// Validation reads the view's current text, so digits typed with the soft keyboard
			// count even though they never reach str.
			String number = phone.getText().toString().trim();
			if (!isMobileNO(number)) {
				ToastUtil
						.show(CreatePatientActivity.this, "您输入的号码格式有误");
				break;
			}
			this.get_patient_data();
			break;
		// Each keypad case appends to str and replaces the view's text with it; keyboard-typed
		// text is not in str, so typing 138 and then pressing the 0 key leaves just "0". A "#"
		// always makes the number fail isMobileNO.
		case R.id.jinghao:
			str = str + "#";
			phone.setText(str);

			break;

		case R.id.num1:
			str = str + "1";
			phone.setText(str);

			break;

		case R.id.num2:
			str = str + "2";
			phone.setText(str);

			break;

		case R.id.num3:
			str = str + "3";
			phone.setText(str);

			break;
		case R.id.num0:
			str = str + "0";
			phone.setText(str);

			break;
		case R.id.num4:
			str = str + "4";
			phone.setText(str);

			break;
		case R.id.num5:

			str = str + "5";
			phone.setText(str);

			break;
		case R.id.num6:
			str = str + "6";
			phone.setText(str);

			break;
		case R.id.num7:
			str = str + "7";
			phone.setText(str);

			break;
		case R.id.num8:
			str = str + "8";
			phone.setText(str);

			break;
		case R.id.num9:
			str = str + "9";
			phone.setText(str);

			break;

		// Clears the whole number, not just the last character.
		case R.id.del:
			str = "";
			phone.setText(str);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds only keypad input; it starts empty and is reset only by del.
	 */
	private String str = "";

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	@Background
	public void get_patient_data() {
		try {
			// The number is read again here rather than passed from onClick, so it is whatever the
			// field holds when the background task runs.
			String number = phone.getText().toString().trim();
			String s = this.dataCenter.AddPatient(number, Const.doctorID,
					Const.name, "手机号患者");
			// A reply without an integer "ret", like any other exception, is printed and reported
			// as a system error.
			int ret = new JSONObject(s).getInt("ret");
			toast(ret);

		} catch (Exception e) {
			e.printStackTrace();
			// -1 falls into toast's else branch, so network, null-reply and parsing failures all
			// show the system error message.
			toast(-1);
		}

	}

	@UiThread
	public void toast(int ret) {
		if (ret == 0) {
			Const.Toast_statr(CreatePatientActivity.this, "添加患者成功");

			// Only success closes the screen; ret 1 and errors leave the number in place for
			// another attempt.
			finish();
		} else if (ret == 1) {

			Const.Toast_statr(CreatePatientActivity.this, "已经是患者");

		} else {
			Const.Toast_statr(CreatePatientActivity.this, "系统错误");
		}
	}
}
