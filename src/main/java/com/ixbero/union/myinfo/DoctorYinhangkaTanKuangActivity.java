/*
 * A confirmation screen for changing the bank card. yes returns RESULT_OK with gai set to 1. no
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 银行卡修改确认弹框: "修改" hands back gai=1 so the binding screen unlocks its fields.
 */
@EActivity(R.layout.doctor_yinhangka_tankuang)
public class DoctorYinhangkaTanKuangActivity extends Activity {
	@ViewById(R.id.yes)
	TextView yes;
	@ViewById(R.id.no)
	TextView no;

	@AfterViews
	public void viewDidLoad() {
		MyExitApp.getInstance().addActivity(this);
	}

	@Click({ R.id.yes, R.id.no })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			// Reuses the intent that started this screen, so its original extras go back to the
			// caller along with gai.
			Intent intent = getIntent();
			intent.putExtra("gai", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.no:
			finish();
			break;
		}
	}
}
