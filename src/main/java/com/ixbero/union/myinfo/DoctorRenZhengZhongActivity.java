/*
 * Shows that certification is under review. After the views are injected it sets the title and
 * registers with MyExitApp. Both the back icon and the ok button only finish the screen.
 */
package com.ixbero.union.myinfo;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shown after the certification photos are uploaded: the review is under way.
 */
@EActivity(R.layout.doctor_renzhengzhong)
public class DoctorRenZhengZhongActivity extends Activity {
	@ViewById(R.id.lyReturn)
	ImageView lyReturn;
	@ViewById(R.id.hpTitleTxt)
	TextView hpTitleTxt;
	@ViewById(R.id.ok)
	TextView ok;

	@AfterViews
	public void viewDidLoad() {
		hpTitleTxt.setText("医生认证");
		MyExitApp.getInstance().addActivity(this);
	}

	/**
	 * The back icon and the confirm button do the same thing; no result is returned to the caller.
	 */
	@Click({ R.id.lyReturn, R.id.ok })
	void onClick(View v) {
		finish();
	}
}
