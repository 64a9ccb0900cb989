/*
 * Lets a user set a new password for the phone number passed in the launching intent under the
 * "phone" extra. A click on ok runs local checks, then update_password sends the phone text and
 * both password fields through DataCenter.retrievePassword off the UI thread and passes the reply
 * to result on the UI thread. result reads the integer "ret" from the JSON reply: 0 opens
 * ChongZhiSuccessActivity_, 1 and 2 show toasts, and any other value does nothing.
 */
package com.ixbero.union.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.chongzhi_password)
public class ChongZhiPasswordActivity extends BaseActivity {

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;

	@ViewById(R.id.ok)
	TextView ok;

	@ViewById(R.id.phone)
	TextView phone;

	@ViewById(R.id.pwd)
	EditText pwd;

	@ViewById(R.id.pwdconfig)
	EditText pwdconfig;

	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		// phoneNO is only displayed; the checks and the request later read the phone view's text
		// instead of this field.
		phoneNO = getIntent().getStringExtra("phone");
		phone.setText(phoneNO);
		this.preferenceHelper = new PreferenceHelper(this);
		this.dataCenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);

	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	public void initTitle() {
		setTitle(this, "重置密码");
	}

	@Background
	public void update_password() {
		try {
			// Any exception, including one thrown while parsing inside the call, is printed here
			// and result is not called.
			String statr = this.dataCenter.retrievePassword(phone.getText()
					.toString().trim(), pwd.getText().toString().trim(),
					pwdconfig.getText().toString().trim());
			result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void result(String statr) {
		try {
			// getInt throws JSONException when "ret" is missing or not numeric; that is caught
			// below and printed, with no message shown.
			int ret = new JSONObject(statr).getInt("ret");
			if (ret == 0) {

				Intent intent = new Intent(ChongZhiPasswordActivity.this,
						ChongZhiSuccessActivity_.class);
				startActivity(intent);
			} else if (ret == 1) {
				Toast.makeText(ChongZhiPasswordActivity.this, "修改失败",
						Toast.LENGTH_SHORT).show();
			} else if (ret == 2) {
				Toast.makeText(ChongZhiPasswordActivity.this, "用户不存在",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.lyReturn, R.id.ok })
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.lyReturn:
			this.finish();
			break;
		case R.id.ok:
			// Each check below returns without a message: empty phone, a phone failing isMobileNO,
			// empty password, empty confirmation, or passwords that differ after trimming.
			if (phone.getText().toString().trim() == ""
					|| phone.getText().toString().trim().length() <= 0) {
				return;
			}
			if (!isMobileNO(phone.getText().toString().trim())) {
				return;
			}
			if (pwd.getText().toString().trim() == ""
					|| pwd.getText().toString().trim().length() <= 0) {
				return;
			}
			if (pwdconfig.getText().toString().trim() == ""
					|| pwdconfig.getText().toString().trim().length() <= 0) {
				return;
			}
			if (!(pwd.getText().toString().trim()).equals(pwdconfig.getText()
					.toString().trim())) {
				return;
			}

			this.update_password();
			break;

		}

	}

	private String phoneNO;

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() must cover the whole string, so exactly eleven digits starting 1 then 3, 5 or
		// 8 pass: "13812345678" passes, "12812345678" and "1381234567" fail.
		String telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
