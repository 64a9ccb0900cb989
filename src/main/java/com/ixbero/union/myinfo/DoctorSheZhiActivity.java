/*
 * Settings menu built with AndroidAnnotations. After the views are injected it sets the title and
 * registers with MyExitApp. Each item opens its own screen: change password, push settings or
 * logout.
 */
package com.ixbero.union.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixbero.union.R;
import com.ixbero.union.base.BaseActivity;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/*
 * 设置：修改密码、推送设置、退出登录
 */
@EActivity(R.layout.doctor_shezhi)
public class DoctorSheZhiActivity extends BaseActivity {

	@AfterViews
	public void viewDidLoad() {
		setTitle(this, "设置");
		MyExitApp.getInstance().addActivity(this);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	/**
	 * Logout only opens DoctorTuiChuActivity_; nothing is cleared here.
	 */
	@Click({ R.id.lyReturn, R.id.xiugaimima, R.id.tuisongshezhi, R.id.tuichudenglu })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyReturn:
			finish();
			break;
		case R.id.xiugaimima:
			startActivity(new Intent(this, DoctorUpdatePasswordActivity_.class));
			break;
		case R.id.tuisongshezhi:
			startActivity(new Intent(this, DoctorTiXingActivity_.class));
			break;
		case R.id.tuichudenglu:
			startActivity(new Intent(this, DoctorTuiChuActivity_.class));
			break;
		default:
			break;
		}
	}
}
