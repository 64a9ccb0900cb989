package com.ixbero.union.circle;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbero.union.R;
import com.ixbero.union.main.MyExitApp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Only the cancel button does anything; listview is bound but not filled here.
 */
@EActivity(R.layout.circle_yaoqing_doctor)
public class CircleYaoQingDoctorActivity extends Activity{
	
	@ViewById(R.id.btn_Cancel) TextView btn_Cancel;
	@ViewById(R.id.listview) ListView listview;
	

	@AfterViews
	public void viewDidLoad() {
		MyExitApp.getInstance().addActivity(this);
	}
	
	/**
	 * btn_Cancel closes this screen.
	 */
	@Click({R.id.btn_Cancel})
	void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_Cancel:
			finish();
			break;
		}
	}
	
}
