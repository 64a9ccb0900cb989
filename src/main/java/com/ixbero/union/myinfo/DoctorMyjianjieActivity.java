/*
 * Edits the doctor's signature, academic background and specialty, and saves them to the server.
 * The fields start from the static DoctorInfo values. The specialty is replaced by the "jibing"
 * string returned from SelectShanChangActivity_, which can only be opened once DoctorInfo.hospital
 * and DoctorInfo.twoSections are filled in. The save button starts update_info in the background
 * and closes the screen; update_data then copies the saved texts back into DoctorInfo only when
 * the server returns ret 0.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;
import com.ixbero.union.main.SelectShanChangActivity_;
import com.ixbero.union.tools.Const;
import com.ixbero.union.tools.DataCenter;
import com.ixbero.union.tools.DoctorInfo;
import com.ixbero.union.tools.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.doctor_myjianjie)
public class DoctorMyjianjieActivity extends BaseActivity {
	@ViewById(R.id.rightBtn)
	TextView rightBtn;

	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.beijing)
	EditText beijing;

	@ViewById(R.id.qianming)
	EditText qianming;

	@ViewById(R.id.shanchang)
	TextView shanchang;
	@ViewById(R.id.select_shanchang)
	TextView select_shanchang;
	PreferenceHelper preferenceHelper;
	DataCenter dataCenter;
	/**
	 * Holds the specialty text from the last selection result until init_jibing puts it on screen.
	 */
	String jibing;

	@AfterViews
	public void viewDidLoad() {
		initTitle();
		preferenceHelper = new PreferenceHelper(this);
		dataCenter = new DataCenter();
		init_data();
		MyExitApp.getInstance().addActivity(this);
	}

	public void initTitle() {
		setTitle(this, "个人简介");
		bindRightButton(this, "保存");
	}

	@UiThread
	public void init_data() {
		// Each null check leaves the layout's default text in place for any field that DoctorInfo
		// has no value for.
		if (DoctorInfo.personalSignature != null) {
			qianming.setText(DoctorInfo.personalSignature);
		}
		if (DoctorInfo.academicBackground != null) {
			beijing.setText(DoctorInfo.academicBackground);
		}
		if (DoctorInfo.goodAt != null) {
			shanchang.setText(DoctorInfo.goodAt);
		}

	}

	@UiThread
	public void init_jibing() {
		shanchang.setText(jibing);
	}

	@Background
	public void update_info() {
		try {
			// Sends the current text of the three fields after the uid, in the order signature,
			// specialty, background.
			String statr = dataCenter.updmineInfo(Const.uid, qianming.getText()
					.toString(), shanchang.getText().toString(), beijing
					.getText().toString());
			update_data(statr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void update_data(String statr) {
		try {
			JSONObject obj = new JSONObject(statr);
			int ret = obj.getInt("ret");
			// DoctorInfo changes only after the server accepts the update, so a rejected or
			// unparseable reply leaves the cached values as they were.
			if (ret == 0) {
				DoctorInfo.setPersonalSignature(qianming.getText().toString());
				DoctorInfo.setAcademicBackground(beijing.getText().toString());
				DoctorInfo.setGoodAt(shanchang.getText().toString());
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one used to start SelectShanChangActivity_, and on RESULT_OK
		// the returned Intent is read for "jibing".
		if (requestCode == 0 && resultCode == RESULT_OK) {
			jibing = data.getStringExtra("jibing");
			init_jibing();
		}
	}

	@Click({ R.id.rightBtn, R.id.lyReturn, R.id.select_shanchang })
	void onClick(View v) {
		switch (v.getId()) {

		case R.id.rightBtn:
			update_info();
			// finish is called right after starting the background save, so the screen closes
			// without waiting for the reply.
			finish();
			break;
		case R.id.lyReturn:
			finish();
			break;
		case R.id.select_shanchang:
			// This branch runs only when both hospital and twoSections have non-zero length;
			// otherwise a toast asks the user to complete the profile first.
			if (DoctorInfo.hospital != "" && DoctorInfo.hospital.length() > 0
					&& DoctorInfo.twoSections != ""
					&& DoctorInfo.twoSections.length() > 0) {
				Intent shanchang_intent = new Intent(this,
						SelectShanChangActivity_.class);
				shanchang_intent.putExtra("tt", "geren");
				startActivityForResult(shanchang_intent, 0);
			} else {
				Toast.makeText(this, "请先完善个人信息", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

}
