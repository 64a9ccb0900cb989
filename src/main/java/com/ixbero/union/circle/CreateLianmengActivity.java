/*
 * Collects an alliance name, rejects an empty one and sends a create request from a background
 * thread; the result is reported on the UI thread, which also closes the screen.
 */
package com.ixbero.union.circle;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.ToastProgressBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.create_lianmeng)
public class CreateLianmengActivity extends Activity {

	@ViewById(R.id.btn_Cancel)
	TextView btn_Cancel;

	@ViewById(R.id.create_groupname)
	EditText mNameEt;

	DataCenter dataCenter;
	String mAllianceName;

	@AfterViews
	public void viewDidLoad() {
		dataCenter = new DataCenter();
		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.btn_Cancel, R.id.btn_Ok })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Cancel:
			finish();
			break;
		case R.id.btn_Ok:
			mAllianceName = mNameEt.getText().toString().trim();
			// A name that is empty after trimming only shows a prompt and sends no request.
			if (mAllianceName == null || mAllianceName.length() <= 0) {
				Toast.makeText(CreateLianmengActivity.this, "请输入联盟名称",
						Toast.LENGTH_SHORT).show();
			} else {
				// create reads mAllianceName, set just above, on a background thread.
				create();
			}
			break;
		default:
			break;
		}
	}

	// 创建联盟
	@Background
	public void create() {
		// If the request throws, the string stays "". Parsing it then fails, so the failure toast
		// is shown.
		String backInfoString = "";
		try {
			backInfoString = dataCenter.creatAlliances(Const.getDoctorID(),
					mAllianceName, "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jsonObject = new JSONObject(backInfoString);
			String ret = jsonObject.getString("ret");

			// Only ret "0" counts as success; any other value gives the failure toast.
			if ("0".equals(ret)) {
				showToast("创建成功");
			} else {
				showToast("创建失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("创建失败");
		}
	}

	@UiThread
	public void showToast(String msg) {
		// The screen closes after every attempt, success or failure, before the toast is shown.
		finish();
		ToastProgressBar.showToast(CreateLianmengActivity.this, msg);
	}

}
