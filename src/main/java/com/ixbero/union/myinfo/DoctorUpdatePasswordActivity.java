/*
 * Lets the doctor change the password after checking it locally against the copy saved under "pwd"
 * in the "config.txt" preferences. onClick validates the three fields on the UI thread, then
 * update_password sends Const.mobile and the new password through DataCenter.retrievePassword on a
 * background thread. return_result stores the new password, closes the screen and shows a toast,
 * but only when the reply's "ret" is 0.
 */
package com.ixbero.union.myinfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.ClearEditText;
import com.ixbero.union.tools.Const;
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

/*
 * 
 * 
 * 修改密码
 */
@EActivity(R.layout.doctor_update_password)
public class DoctorUpdatePasswordActivity extends BaseActivity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.yuanmima)
	ClearEditText yuanmima;
	@ViewById(R.id.xinmima1)
	ClearEditText xinmima1;
	@ViewById(R.id.xinmima2)
	ClearEditText xinmima2;

	DataCenter dataCenter;
	PreferenceHelper preferenceHelper;
	SharedPreferences sp;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		sp = this.getSharedPreferences("config.txt", MODE_PRIVATE);
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "修改密码");
		// The title bar's right button acts as the confirm action handled under R.id.rightBtn in
		// onClick.
		bindRightButton(this, "确定");
	}

	@Background
	public void update_password() {
		try {
			// Only the first new-password field is sent; onClick has already required it to match
			// the second one.
			String statr = dataCenter.retrievePassword(Const.mobile,
					xinmima1.getText().toString());
			return_result(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@UiThread
	public void return_result(String statr) {
		try {
			JSONObject object = new JSONObject(statr);
			int ret = object.getInt("ret");
			if (ret == 0) {
				SharedPreferences.Editor editor = sp.edit();
				// Saving the new value keeps later changes comparing against the current password
				// instead of the old one.
				editor.putString("pwd", xinmima1.getText().toString());
				editor.commit();
				finish();
				// The toast is still shown after finish, because it does not depend on this
				// activity's window.
				Toast.makeText(DoctorUpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Click({ R.id.rightBtn, R.id.lyReturn })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			// Each of the three fields needs at least 6 characters: "12345" (length 5) is rejected
			// here, while "123456" passes.
			if (yuanmima.getText().toString() == null
					|| yuanmima.getText().toString().length() <= 5
					|| xinmima1.getText().toString() == null
					|| xinmima1.getText().toString().length() <= 5
					|| xinmima2.getText().toString() == null
					|| xinmima2.getText().toString().length() <= 5) {
				Toast.makeText(DoctorUpdatePasswordActivity.this, "请填写密码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The stored password defaults to "" when none was saved, and a field of 6 or more
				// characters can never equal that.
				String pwd = sp.getString("pwd", "");
				if (yuanmima.getText().toString().equals(pwd)) {
					// Only when the old password matches and both new fields are identical does
					// the request go out; each failure shows its own toast.
					if (xinmima2.getText().toString()
							.equals(xinmima1.getText().toString()))
						update_password();
					else
						Toast.makeText(DoctorUpdatePasswordActivity.this,
								"两次填写的密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DoctorUpdatePasswordActivity.this, "原密码不正确",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.lyReturn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}
}
